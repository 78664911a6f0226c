/*
 * Preference screen that builds the gateway-number choice list from a comma-separated string in
 * default shared preferences, and mirrors the chosen number into the preference summary and
 * AppUtils.RECHARGE_REQUEST_MOBILENO. onCreate fills the entries and enables or disables the list
 * by the stored mode. onResume registers this activity as a shared-preference listener and
 * refreshes once, and onPause unregisters it, so updatePreference runs on every resume and on each
 * key change while visible. Pressing back stores mode 1 and opens the home screen.
 */
package com.om.guru.recharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View title = getWindow().findViewById(
				android.R.id.title);
		// Styles the parent of the platform title view and treats its first child as the title
		// text, so the window must have a title bar.
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		TextView txt = (TextView) ((ViewGroup) titleBar).getChildAt(0);
		txt.setGravity(Gravity.LEFT);
		txt.setTextColor(Color.RED);
		addPreferencesFromResource(R.layout.setttings);
		ListView lv = getListView();
		lv.setCacheColorHint(0);
		lv.setBackgroundColor(Color.parseColor("#28166F"));// color
		lv.setPadding(5, 5, 5, 5);
		lv.setDividerHeight(4);

		// fill the gateway number list from the stored comma-separated numbers
		String val = PreferenceManager.getDefaultSharedPreferences(
				this).getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "");
		System.out.println("val gtwy nolist pref=" + val);
		// An empty or missing stored string leaves the list with no entries; for example "111,222"
		// gives two entries, each used as both label and value.
		String[] entries = new String[] {};
		if (val != null && !val.equals("")) {
			entries = val.split(",");
		}
		ListPreference gatewayNumberListPref = (ListPreference) getPreferenceScreen()
				.findPreference(AppUtils.GATEWAY_NUMBER_PREFERENCE);
		gatewayNumberListPref.setEntries(entries);
		gatewayNumberListPref.setEntryValues(entries);
		// Shows the picked value as the summary immediately; returning true lets the new value be
		// saved, which then fires onSharedPreferenceChanged.
		gatewayNumberListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				preference.setSummary(String.valueOf(newValue));
				preference.setDefaultValue(newValue);
				return true;
			}
		});

		// Mode defaults to 3 when unset. Mode 1 enables the list, 3 disables it, and any other
		// value leaves its enabled state untouched.
		int modetype = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(AppUtils.MODE_PREFERENCE, 3);
		if (modetype == 1) {
			gatewayNumberListPref.setEnabled(true);
		} else if (modetype == 3) {
			gatewayNumberListPref.setEnabled(false);
		}

	}

	@Override
	public void onBackPressed() {
		// Mode 1 is written before leaving, so the next time this screen opens the gateway list is
		// enabled. commit writes synchronously before the home screen starts.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(AppUtils.MODE_PREFERENCE, 1);
		editor.commit();

		finish();
		Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
		startActivity(homeScreenIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// Refreshes once on resume so the summary and the shared static number reflect the stored
		// choice even when no change event arrives.
		updatePreference(AppUtils.GATEWAY_NUMBER_PREFERENCE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregister the listener whenever a key changes
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		updatePreference(key);
	}

	/**
	 * Acts only on the gateway-number key. A non-empty chosen value becomes both the summary and
	 * AppUtils.RECHARGE_REQUEST_MOBILENO. An empty entry list, a null value or an empty value sets
	 * the fixed fallback number and the "Enter Mobile No" prompt instead.
	 */
	private void updatePreference(String key) {
		if (key.equals(AppUtils.GATEWAY_NUMBER_PREFERENCE)) {
			Preference preference = findPreference(key);
			if (preference instanceof ListPreference) {
				ListPreference listPreference = (ListPreference) preference;
				// An entry list of length zero, which happens when no numbers are stored, takes
				// the fallback branch at the end.
				if (listPreference != null
						&& listPreference.getEntries().length > 0) {

					Log.i("Settings:listp:",
							":" + listPreference.getValue());
					if (listPreference.getValue() != null) {

						if (!TextUtils.isEmpty(listPreference.getValue())) {
							preference.setSummary(listPreference.getValue());
							listPreference.setSummary(listPreference
									.getValue());
							AppUtils.RECHARGE_REQUEST_MOBILENO = listPreference
									.getValue();
						} else {
							AppUtils.RECHARGE_REQUEST_MOBILENO = "5550100000";
							listPreference
									.setSummary("Enter Mobile No");
						}

					} else {
						AppUtils.RECHARGE_REQUEST_MOBILENO = "5550100000";
						listPreference
								.setSummary("Enter Mobile No");
					}
				} else {
					AppUtils.RECHARGE_REQUEST_MOBILENO = "5550100000";
					listPreference
							.setSummary("Enter Mobile No");
				}

			}
		}
	}
}
