/*
 * Holds shared preference keys and default values, plus a helper that turns the gateway number
 * array back into the comma-separated string kept in preferences.
 */
package com.om.guru.recharge;

public class AppUtils {
	public static final String GATEWAY_NUMBER_PREFERENCE = "gatewaynumber";
	public static final String GATEWAY_NUMBERS_LIST_PREFERENCE = "all_gatewaynumbers";
	public static final String RECHARGE_NUMBER_PREFERENCE = "rechargenumber";
	public static final String MODE_PREFERENCE = "modeonlinesms";
	public static final String GTALK_USERID_PREFERENCE = "gtalkuser";
	public static final String GTALK_PASSWORD_PREFERENCE = "gtalkpass";
	public static final String GTALK_RECIPIENT_PREFERENCE = "gtalkrecipient";
	public static final String GTALK_RECIPIENT_PREFERENCE_COMPLAINT = "gtalkrecipientcomplaint";
	
	public static String RECHARGE_REQUEST_MOBILENO = "5550100123";
	public static String GTALK_ID = "gateway@chat.example";
	public static String GTALK_ID_COMPLAINT = "gateway-complaint@chat.example";
	public static String GATEWAY_Status_PREFERENCE= "gatewayststusnumber";

	
	/**
	 * Joins the non-null, non-empty entries with commas and skips the rest, so a blanked entry
	 * disappears; e.g. {"", "123", null, "456"} appends "123" at index 1 (rv still empty) and
	 * ",456" at index 3, giving "123,456". An empty array gives "".
	 */
	public static String arrayToString(String[] data) {
		StringBuilder rv = new StringBuilder();

		for (int i = 0; i < data.length; i++) {
			if (i == 0) {
				if ((data[i] != null) && !data[i].equals("")) {
					rv.append(data[i]);
				}

			} else
			{
				if ((data[i] != null) && !data[i].equals("")) {
					rv.append(rv.length() > 0 ? "," + data[i] : data[i]);
				}
			}
		}

		return rv.toString();
	}
}
