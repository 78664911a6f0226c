/*
 * Home screen of a recharge client that sends short text commands either as SMS or as chat
 * messages over an XMPP connection. An integer mode preference picks the channel: 1 is SMS, 3 is
 * online, and 3 is the default. A tap on the grid sets the static selectedMenuIndex and, by label
 * or by position, opens a form dialog. The form's OK button turns the fields into a command
 * through getCommandString, createConfirmDialog confirms it, and doRequest sends it. In online
 * mode onResume logs in on background threads, and setConnection installs a listener that files
 * each chat reply with the last request in GcmMessageDataSource, which reportMethod lists;
 * switching modes rewrites the preference and restarts this activity.
 */
package com.om.guru.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Keeps the connection, the data source, the menu arrays and the selected index in static fields,
 * so they outlive each instance and the restarts done on every mode switch; cont always points at
 * the instance created most recently.
 */
public class HomeScreenActivity extends Activity {

	/**
	 * Stamps outgoing online requests; doRequest stores the formatted time in requestDateTime, and
	 * the reply listener saves it with each incoming reply.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss");
	/**
	 * The single shared chat connection. Each login attempt replaces it, setConnection(null)
	 * clears it on failure, and onResume and onDestroy disconnect it. doRequest and supportMethod
	 * send only while it is non-null.
	 */
	private static XMPPConnection connection;
	/**
	 * The last created instance. The static getGTALKInfoDialog builds its dialog on it and
	 * restarts the activity through it, so it must be an Activity.
	 */
	static Context cont;
	private GridView gv;
	private Button btnonline, btnsms;
	private Dialog myDialog;
	private EditText editText1, editText2, editText3;
	/**
	 * Saved recharge numbers, split from the comma-separated preference. The text watchers filter
	 * it by prefix into rechnumlistselected, and clicks on the suggestion list index into that
	 * filtered list.
	 */
	private List<String> rechnumlist = new ArrayList<String>();
	private List<String> rechnumlistselected = new ArrayList<String>();
	private ListView listvrech;

	/**
	 * requestMessage and requestDateTime hold the last command sent online. The reply listener
	 * pairs every incoming chat body with them, so a reply is always stored against the most
	 * recently sent request.
	 */
	static String requestMessage = "";
	static String requestDateTime = "";
	/**
	 * Backing list for the report screen's LazyAdapter; reportMethod refills it from the data
	 * source, and Delete All empties it.
	 */
	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
	static LazyAdapter adaptermsg;
	static GcmMessageDataSource gcmMessageDataSource;

	static Typeface tf;
	/**
	 * Lets setConnection, which is called from worker threads after a failed login, post the info
	 * dialog instead of building it on that thread.
	 */
	static Handler mHandler = new Handler();
	/**
	 * mThumbIds is parallel to defaultMenuItemsSMS (15 entries each), and mThumbIds3 is parallel
	 * to defaultMenuItemsGTALK (16 each). Icon i belongs to label i, so adding or moving a label
	 * needs the same change in the matching icon array.
	 */
	static final Integer[] mThumbIds = { R.drawable.recharge, R.drawable.dth,
			R.drawable.specialrecharge, R.drawable.balanceinquiry,
			R.drawable.owner, R.drawable.distributor,
			R.drawable.lasttentransaction, R.drawable.searchmobileno,
			R.drawable.opbalance, R.drawable.reportdispute,
			R.drawable.balcheck, R.drawable.sts, R.drawable.setting,
			R.drawable.settinggatway, R.drawable.exit };
	static final Integer[] mThumbIds3 = { R.drawable.recharge, R.drawable.dth,
			R.drawable.specialrecharge, R.drawable.balanceinquiry,
			R.drawable.owner, R.drawable.distributor,
			R.drawable.lasttentransaction, R.drawable.searchmobileno,
			R.drawable.opbalance, R.drawable.reportdispute,
			R.drawable.reportdispute, R.drawable.balcheck, R.drawable.plan,
			R.drawable.sts, R.drawable.webstng, R.drawable.exit };
	/**
	 * The active menu icons and operator icons; onResume and methodOperatorSelect choose them.
	 */
	static Integer[] mThumbIdsfinal = {};
	static Integer[] mThumbIdsfinalrech = {};

	/**
	 * The labels drive dispatch. onItemClick first matches some labels by name, and every other
	 * label goes to getDialog by position, which handles only 0 to 8. Both menus share their first
	 * ten labels, so positions 0 to 8 mean the same action in either mode.
	 */
	static final String[] defaultMenuItemsSMS = { "Mobile Recharge",
			"DTH Recharge", "Special Recharge", "Balance Check",
			"Only For Owner", "Only For Distributor", "Last3 Transaction",
			"Search Recharge", "Operator Balance", "Complaint",
			"Balance Check Code", "Helpline", "Settings", "ServerNo Settings",
			"Exit" };
	static final String[] defaultMenuItemsGTALK = { "Mobile Recharge",
			"DTH Recharge", "Special Recharge", "Balance Check",
			"Only For Owner", "Only For Distributor", "Last3 Transaction",
			"Search Recharge", "Operator Balance", "Complaint", "Report",
			"Balance Check Code", "Plan Check", "Helpline", "Online Setting",
			"Exit" };
	/**
	 * menuItems holds the labels of the current mode; getMyDialog uses
	 * menuItems[selectedMenuIndex] as the form title for positions 0 to 8. The recharge arrays are
	 * filled per category by methodOperatorSelect.
	 */
	static String[] menuItems = {};
	static String[] menuItemsrech = {};
	static String[] menuItemsrechoperatorshort = {};
	/**
	 * Operator names, command codes and logos are parallel arrays. The grid position picked in
	 * methodOperatorSelect indexes both the name and the short code, so each name must stay at its
	 * code's index; for example, position 1 gives the second name with code "RA".
	 */
	static final String[] mobileProviderArray = { "AIRCEL", "AIRTEL", "BSNL",
			"DOCOMO", "IDEA", "RELIANCE", "RELIANCE GSM", "RELIANCE CDMA",
			"Tata Indicom", "UNINOR", "VODAFONE" };
	static final String[] mobileProviderArrayShortCode = { "RC", "RA", "TB",
			"RD", "RI", "RR", "RR", "RR", "RD", "RU", "RV" };
	static final Integer[] mobileProviderArrayImages = { R.drawable.aircel_rgh,
			R.drawable.airtel_rgh, R.drawable.bsnl_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.idea_logo,
			R.drawable.reliance_rgh, R.drawable.reliance_rgh,
			R.drawable.reliance_rgh, R.drawable.tataindicom_logo,
			R.drawable.uninor, R.drawable.vodafon_rgh };
	/**
	 * Operator set for Special Recharge, menu position 2; names and codes are read at the same
	 * index.
	 */
	static final String[] stvProviders = { "BSNL", "DOCOMO", "UNINOR" };
	static final String[] stvProvidersShortCode = { "RB", "TD", "TU" };
	static final Integer[] stvProvidersImages = { R.drawable.bsnl_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.uninor,
			R.drawable.videocon_logo };
	/**
	 * Operator set for DTH Recharge, menu position 1; six names match six codes and six logos.
	 */
	static final String[] dthProviders = { "AIRTEL DTH", "BIG TV", "DISH TV",
			"TATA SKY", "VIDEOCON DTH", "SUN DIRECT" };
	static final String[] dthProvidersShortCode = { "TA", "DB", "DD", "DT",
			"DV", "DS" };
	static final Integer[] dthProvidersImages = { R.drawable.airtel_dth,
			R.drawable.bigtv_dth, R.drawable.dishtv_dth,
			R.drawable.tatasky_dth, R.drawable.videocon_dth,
			R.drawable.sun_dth };

	/**
	 * Complaint issue labels and their icons for the spinner in supportMethod; the selected
	 * label's text goes into the complaint message.
	 */
	static final String[] issuearray = { "Recharge Done By Mistake",
			"Recharge Showing as success, but not received",
			"Recharge Done On Wrong Number", "Operator Not Available",
			"Billing Details", "Other Support" };
	static final Integer[] issuearrImages = { R.drawable.one, R.drawable.two,
			R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six };

	/**
	 * The current action: -1 before any choice, 0 to 8 for a main grid position, 20 to 23 for the
	 * distributor submenu and 30 to 32 for the owner submenu. It must be set before getMyDialog
	 * (title) and getCommandString (command prefix) run. Being static, it survives restarts.
	 */
	private static int selectedMenuIndex = -1;

	/**
	 * Builds the layout, styles the title bar, wires the two mode buttons and the grid, and opens
	 * the message store. The grid's contents are filled in onResume, because the mode can change
	 * between visits.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);

		cont = this;

		// Needs the window's default title view: its parent is treated as the title bar, and that
		// bar's first child as the title text.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		TextView txt = (TextView) ((ViewGroup) titleBar).getChildAt(0);
		txt.setGravity(Gravity.LEFT);
		txt.setTextColor(Color.RED);

		gv = (GridView) findViewById(R.id.gridView1);
		btnonline = (Button) findViewById(R.id.btnonline);
		btnsms = (Button) findViewById(R.id.btnsms);

		// Switching to online mode acts only from SMS mode (1). It stores 3, finishes, and starts
		// a fresh instance, so onCreate and onResume rebuild the menu and log in.
		btnonline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int modetype = PreferenceManager.getDefaultSharedPreferences(
						HomeScreenActivity.this).getInt(AppUtils.MODE_PREFERENCE, 3);
				if (modetype == 3) {
					Toast.makeText(HomeScreenActivity.this,
							"You are allready in Online Mode.", Toast.LENGTH_LONG)
							.show();
				} else if (modetype == 1) {
					SharedPreferences sharedPrefs1 = PreferenceManager
							.getDefaultSharedPreferences(HomeScreenActivity.this);
					Editor editor1 = sharedPrefs1.edit();
					editor1.putInt(AppUtils.MODE_PREFERENCE, 3);
					editor1.commit();

					finish();
					Intent inten1 = new Intent(HomeScreenActivity.this,
							HomeScreenActivity.class);
					startActivity(inten1);
				}
			}
		});

		// Switching to SMS mode acts only from online mode (3). It stores 1 and restarts the same
		// way; any other stored mode does nothing.
		btnsms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int modetype = PreferenceManager.getDefaultSharedPreferences(
						HomeScreenActivity.this).getInt(AppUtils.MODE_PREFERENCE, 3);
				if (modetype == 3) {
					SharedPreferences sharedPrefs1 = PreferenceManager
							.getDefaultSharedPreferences(HomeScreenActivity.this);
					Editor editor1 = sharedPrefs1.edit();
					editor1.putInt(AppUtils.MODE_PREFERENCE, 1);
					editor1.commit();

					finish();
					Intent inten1 = new Intent(HomeScreenActivity.this,
							HomeScreenActivity.class);
					startActivity(inten1);
				} else if (modetype == 1) {
					Toast.makeText(HomeScreenActivity.this,
							"You are allready in SMS Mode.", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Label matching is case-insensitive and runs before the position switch in getDialog.
		// Labels whose positions differ between the two menus, such as Helpline at 11 or 13,
		// therefore still reach the right action.
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Stored before dispatch so that getDialog, getMyDialog and getCommandString all
				// see the tapped position.
				selectedMenuIndex = position;
				String selectedMenu = menuItems[position];

				if (selectedMenu.equalsIgnoreCase("Exit")) {
					exitMethod();
				} else if (selectedMenu.equalsIgnoreCase("Helpline")) {
					aboutusMethod();
				} else if (selectedMenu.equalsIgnoreCase("Report")) {
					reportMethod();
				} else if (selectedMenu.equalsIgnoreCase("Plan Check")) {
					try {
						String menuurl = "http://www.ireff.in";
						System.out.println("menuurl==" + menuurl);

						// Prefers the stock browser component. Any failure to start the view
						// intent is printed and ignored, so the grid stays usable.
						Intent internetIntent = new Intent(
								Intent.ACTION_VIEW, Uri.parse(menuurl));
						internetIntent
								.setComponent(new ComponentName(
										"com.android.browser",
										"com.android.browser.BrowserActivity"));
						// without the stock browser, any browser opens the site
						if (getPackageManager().resolveActivity(internetIntent, 0) == null) {
							internetIntent.setComponent(null);
						}
						internetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(internetIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (selectedMenu.equalsIgnoreCase("Online Setting")) {
					gtalkMethod();

				} else if (selectedMenu.equalsIgnoreCase("Settings")) {

					// Settings, ServerNo Settings and Balance Check Code each finish this screen
					// before starting their own activity.
					finish();
					Intent settingsIntent = new Intent(HomeScreenActivity.this,
							SettingsActivity.class);
					startActivity(settingsIntent);
				} else if (selectedMenu.equalsIgnoreCase("ServerNo Settings")) {

					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this,
							GatewaySettingsActivity.class);
					startActivity(gatewayIntent);
				} else if (selectedMenu.equalsIgnoreCase("Balance Check Code")) {

					finish();
					Intent settingsIntent = new Intent(HomeScreenActivity.this,
							checkcodeActivity.class);
					startActivity(settingsIntent);
				} else if (selectedMenu.equalsIgnoreCase("Complaint")) {
					supportMethod();
				} else {
					// Every label not matched above goes to getDialog by its position.
					getDialog();
				}
			}
		});

		// Replacing the static store here means the reply listener and reportMethod always use a
		// store opened on the current instance.
		if (gcmMessageDataSource != null) {
			// the screen this one replaces opened it
			gcmMessageDataSource.close();
		}
		gcmMessageDataSource = new GcmMessageDataSource(this);
		gcmMessageDataSource.open();
	}

	/**
	 * Shows the complaint form and sends its text as three lines, "UserId = …", "Complaint = …"
	 * and "Remark = …". In online mode it goes as a chat message to the complaint recipient;
	 * otherwise it goes as an SMS to a fixed number. The user id and remark must both be non-empty
	 * after trimming, and the issue comes from the spinner.
	 */
	protected void supportMethod() {

		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.supportdialog, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final EditText edt24userid = (EditText) dialogView112
				.findViewById(R.id.edt24userid);
		final EditText edt24remark = (EditText) dialogView112
				.findViewById(R.id.edt24remark);
		final Spinner spin24issue = (Spinner) dialogView112
				.findViewById(R.id.spin24issue);

		Button BTN_OK124 = (Button) dialogView112.findViewById(R.id.BTN_OK124);
		Button BTN_CANCEL124 = (Button) dialogView112
				.findViewById(R.id.BTN_CANCEL124);

		// The spinner shows issuearray with issuearrImages; the item text the spinner returns is
		// what goes into the complaint.
		CustomAdapter adapter = new CustomAdapter(this, R.layout.spinner,
				issuearray, issuearrImages);
		spin24issue.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		BTN_OK124.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String usrid24 = edt24userid.getText().toString().trim();
				String remrk24 = edt24remark.getText().toString().trim();
				String issue24 = spin24issue.getSelectedItem().toString()
						.trim();

				// Checks the user id first, then the remark, and reports only the first empty
				// field while keeping the form open.
				if (usrid24.length() < 1) {
					Toast.makeText(HomeScreenActivity.this,
							"Enter valid UserId.", Toast.LENGTH_LONG).show();
				} else if (remrk24.length() < 1) {
					Toast.makeText(HomeScreenActivity.this,
							"Enter valid Remark.", Toast.LENGTH_LONG).show();
				} else {
					// The form closes before sending, so a failed online send leaves only an info
					// dialog or a printed stack trace.
					viewDialog112.dismiss();
					String finalcomplaint = "UserId = " + usrid24 + "\n"
							+ "Complaint = " + issue24 + "\n" + "Remark = "
							+ remrk24;

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(HomeScreenActivity.this);
					int modetype = sharedPrefs.getInt(AppUtils.MODE_PREFERENCE, 3);
					// In online mode the complaint recipient must be longer than 11 characters,
					// the login id longer than 10 and the password longer than 2. Each failed
					// check shows its own info dialog, and nothing is sent.
					if (modetype == 3) {
						String recusnm = sharedPrefs.getString(
								AppUtils.GTALK_RECIPIENT_PREFERENCE_COMPLAINT,
								AppUtils.GTALK_ID_COMPLAINT);
						if (recusnm.length() > 11) {
							String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE,
									"");
							String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE,
									"");
							if (usernm.length() > 10 && passwo.length() > 2) {

								if (connection != null) {

									try {
										System.out
												.println("Sending text ["
														+ finalcomplaint
														+ "] to [" + recusnm
														+ "]");
										// Unlike doRequest, this path does not set requestMessage
										// or requestDateTime, so a reply to a complaint is filed
										// under the previous request. Send errors are only
										// printed.
										Message msg = new Message(recusnm,
												Message.Type.chat);
										msg.setBody(finalcomplaint);
										connection.sendPacket(msg);

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									getInfoDialog("You are not Login in Online.");
								}
							} else {
								getInfoDialog("Please enter valid EmailId/Password.");
							}
						} else {
							getInfoDialog("Please enter valid Recipient EmailId for Complaint.");
						}
					} else {
						// Any mode other than 3 sends by SMS to this fixed number, not to
						// AppUtils.RECHARGE_REQUEST_MOBILENO.
						sendSMS("5550100002", finalcomplaint);
					}
				}
			}
		});

		BTN_CANCEL124.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog112.dismiss();
			}
		});
		viewDialog112.show();
	}

	/**
	 * Disconnects the static connection if it is still connected when this instance is destroyed;
	 * the reference itself is left in place.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			System.out.println("connection not null resume");
			if (connection.isConnected()) {
				System.out.println("connection is connected resume");
				connection.disconnect();
			}
		}
	}

	/**
	 * Runs on every return to the screen. It drops any current chat session, reloads the saved
	 * recharge numbers, rebuilds the grid for the current mode and, in online mode, logs in again
	 * in the background. Modes other than 1 and 3 leave the grid as it was.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Disconnecting first means every resume in online mode starts again from the fresh login
		// further down.
		if (connection != null) {
			System.out.println("connection not null resume");
			if (connection.isConnected()) {
				System.out.println("connection is connected resume");
				connection.disconnect();
			}
		}

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int modetype = sharedPrefs.getInt(AppUtils.MODE_PREFERENCE, 3);

		// The default "1234567890,0987654321" splits into two entries; an empty stored string
		// splits into one empty entry.
		String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
				"1234567890,0987654321");
		rechnumlist.clear();
		String[] rechn = rechnums.split(",");
		// A new list replaces the field; the clear() above affects only the old list.
		rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
		System.out.println("rechnumlist==" + rechnumlist);

		if (modetype == 1) {
			menuItems = defaultMenuItemsSMS;
			mThumbIdsfinal = mThumbIds;

			// The labels are passed through AppUtils.arrayToString and split on commas. The grid
			// and getMyDialog read this result, so each label must come back at its original
			// index.
			menuItems = AppUtils.arrayToString(menuItems).split(",");

			// The font asset named by R.string.current_font becomes the static tf, which every
			// dialog button and generated field uses afterwards.
			String fontName = getResources().getString(R.string.current_font);
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					fontName);

			MenuArrayAdapter maa = new MenuArrayAdapter(HomeScreenActivity.this,
					menuItems, mThumbIdsfinal, "");
			gv.setAdapter(maa);
			maa.notifyDataSetChanged();

			SharedPreferences gtPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// In SMS mode the request number is chosen here only when the stored gateway-list
			// value is null or equal to the literal; otherwise AppUtils.RECHARGE_REQUEST_MOBILENO
			// keeps its previous value.
			String val = gtPrefs.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "");
			System.out.println("val gtwy nolist pref=" + val);
			String[] entries = {};

			if (val == null || val.equalsIgnoreCase("550100001")) {
				List<String> stringList = new ArrayList<String>(
						Arrays.asList(entries));
				String num = sharedPrefs.getString(AppUtils.GATEWAY_NUMBER_PREFERENCE, "1112");
				if (stringList.contains(num)) {
					AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString(
							AppUtils.GATEWAY_NUMBER_PREFERENCE, "5550100001");
				} else {
					AppUtils.RECHARGE_REQUEST_MOBILENO = "5550100001";
				}
			}

			// The button backgrounds mark the active mode: gradient_codered goes on the SMS button
			// in SMS mode and on the online button in online mode.
			btnonline.setBackgroundResource(R.drawable.gradient_titlebarrr);
			btnsms.setBackgroundResource(R.drawable.gradient_codered);
		} else if (modetype == 3) {
			menuItems = defaultMenuItemsGTALK;
			mThumbIdsfinal = mThumbIds3;

			menuItems = AppUtils.arrayToString(menuItems).split(",");

			String fontName = getResources().getString(R.string.current_font);
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					fontName);

			MenuArrayAdapter maa = new MenuArrayAdapter(HomeScreenActivity.this,
					menuItems, mThumbIdsfinal, "");
			gv.setAdapter(maa);
			maa.notifyDataSetChanged();

			btnsms.setBackgroundResource(R.drawable.gradient_titlebarrr);
			btnonline.setBackgroundResource(R.drawable.gradient_codered);

			// The progress dialog stays up until the login worker below finishes, whether or not
			// credentials are present.
			final ProgressDialog progressDialog = ProgressDialog.show(this,
					"Checking Login!!!", "Please Wait...");

			System.out
					.println("progressbarrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");

			// checking gtalk login
			Thread loginCheckThread = new Thread() {

				// res1 is never changed, so the bundle always carries an empty text, and the
				// handler does not read it.
				String res1 = "";

				@Override
				public void run() {

					// Waits one second, then sends what = 2 to loginCheckHandler, whose case 2
					// does the login. The bundle is set on both the normal path and the exception
					// path, so the message is always sent.
					android.os.Message loginCheckMessage = android.os.Message
							.obtain();
					loginCheckMessage.what = 2;
					try {

						// Wait
						Thread.sleep(1000);
						Bundle b = new Bundle();
						b.putString("text", res1);
						loginCheckMessage.setData(b);

					} catch (Exception e) {
						e.printStackTrace();
						Bundle b = new Bundle();
						b.putString("text", res1);
						loginCheckMessage.setData(b);

					}

					loginCheckHandler.sendMessage(loginCheckMessage);
				}

				// Created in the thread object's field initialiser, which runs in onResume on the
				// UI thread, so handleMessage runs on the UI thread. That is why it starts yet
				// another thread for the blocking connect and login.
				private Handler loginCheckHandler = new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);

						switch (msg.what) {

						case 2:
							// online
							SharedPreferences sharedPrefs = PreferenceManager
									.getDefaultSharedPreferences(HomeScreenActivity.this);
							final String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
							final String passwo = sharedPrefs
									.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");
							// connect and log in off the UI thread
							new Thread() {
								@Override
								public void run() {
									// Without a login id longer than 10 characters and a password
									// longer than 2, no connection is tried, and the worker only
									// dismisses the progress dialog.
									if (usernm.length() > 10 && passwo.length() > 2) {

										Calendar c = Calendar.getInstance();
										SimpleDateFormat df = new SimpleDateFormat(
												"HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										// formattedDate have current date/time
										System.out
												.println("ifffff formattedDate="
														+ formattedDate);

										String host = "talk.google.com";
										String port = "5222";
										String service = "gmail.com";

										// Builds a connection to the chat server on port 5222 with
										// the service name set in the code. It is stored in the
										// static field at once, before connect, so other code can
										// see an unconnected connection in the meantime.
										ConnectionConfiguration connConfig = new ConnectionConfiguration(
												host, Integer.parseInt(port), service);
										connection = new XMPPConnection(connConfig);

										try {
											if (connection != null) {
												connection.connect();

												Calendar c1 = Calendar.getInstance();
												SimpleDateFormat df1 = new SimpleDateFormat(
														"HH:mm:ss");
												String formattedDate2 = df1.format(c1
														.getTime());
												System.out
														.println("if connect tryyyyy formattedDate="
																+ formattedDate2);
												System.out
														.println("resume connect [SettingsDialog] Connected to "
																+ connection.getHost());
											}

										} catch (Exception ex) {
											System.out
													.println("resume catch [SettingsDialog] Failed to connect to "
															+ connection.getHost());
											ex.printStackTrace();
											// A failed connect clears the connection through
											// setConnection. That skips the login step below and
											// posts the dialog offering SMS mode.
											setConnection(null);
										}
										try {
											if (connection != null) {

												// After login, an available presence is sent, and
												// setConnection attaches the reply listener. A login
												// failure clears the connection the same way a
												// connect failure does.
												connection.login(usernm, passwo);

												Calendar c1 = Calendar.getInstance();

												SimpleDateFormat df1 = new SimpleDateFormat(
														"HH:mm:ss");
												String formattedDate22 = df1.format(c1
														.getTime());
												System.out
														.println("if login tryyyyy formattedDate="
																+ formattedDate22);

												// This code runs on a worker thread, so the toast is
												// posted to the UI thread.
												runOnUiThread(new Runnable() {
													public void run() {
														Toast.makeText(
																HomeScreenActivity.this,
																"Logged in as "
																		+ connection.getUser(),
																Toast.LENGTH_SHORT).show();
													}
												});

												System.out
														.println("resume Logged in as "
																+ connection
																		.getUser());

												Presence presence = new Presence(
														Presence.Type.available);
												connection.sendPacket(presence);
												setConnection(connection);
											}

										} catch (Exception ex) {
											runOnUiThread(new Runnable() {
												public void run() {
													Toast.makeText(
															HomeScreenActivity.this,
															"Failed to log in as " + usernm,
															Toast.LENGTH_SHORT).show();
												}
											});
											System.out
													.println("resume catch [SettingsDialog] Failed to log in as "
															+ usernm);
											ex.printStackTrace();
											setConnection(null);
										}
									}

									System.out
											.println("end progressbarrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
									// Reached on every path of the worker, so the progress dialog
									// always closes, even when no login was tried.
									progressDialog.dismiss();
								}
							}.start();

							break;
						}
					}
				};
			};

			loginCheckThread.start();

		}

	}

	/**
	 * Shows the full-screen online settings form, filled from the preferences. Save validates all
	 * four fields, stores them, replaces the shared connection and logs in on a worker thread. The
	 * dialog is not cancelable, so only its buttons close it.
	 */
	protected void gtalkMethod() {
		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.gtalk, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		viewDialog112.show();

		final EditText gtalkuserid = (EditText) dialogView112
				.findViewById(R.id.gtalkuserid);
		final EditText gtalkpassword = (EditText) dialogView112
				.findViewById(R.id.gtalkpassword);
		final EditText gtalkrecipientuserid = (EditText) dialogView112
				.findViewById(R.id.gtalkrecipientuserid);
		final EditText gtalkrecipientuseridcompl = (EditText) dialogView112
				.findViewById(R.id.gtalkrecipientuseridcomplaint);

		Button btngtalksave = (Button) dialogView112
				.findViewById(R.id.btngtalksave);
		Button btngtalkcancel = (Button) dialogView112
				.findViewById(R.id.btngtalkcancel);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The login id and password default to empty. The two recipients default to
		// AppUtils.GTALK_ID and AppUtils.GTALK_ID_COMPLAINT.
		String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
		String recusnmcomplain = sharedPrefs.getString(
				AppUtils.GTALK_RECIPIENT_PREFERENCE_COMPLAINT, AppUtils.GTALK_ID_COMPLAINT);
		String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");
		String recusnm = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE,
				AppUtils.GTALK_ID);

		gtalkuserid.setText(usernm);
		gtalkpassword.setText(passwo);
		gtalkrecipientuserid.setText(recusnm);
		gtalkrecipientuseridcompl.setText(recusnmcomplain);

		btngtalkcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog112.dismiss();
			}
		});

		btngtalksave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any live session is disconnected before validation, so even a save rejected by
				// the checks below leaves the app offline until the next login.
				if (connection != null) {
					System.out.println("connection not null");
					if (connection.isConnected()) {
						System.out.println("connection is connected");
						connection.disconnect();
					}
				}

				String host = "talk.google.com";
				String port = "5222";
				String service = "gmail.com";

				final String user = gtalkuserid.getText().toString().trim();
				final String pass = gtalkpassword.getText().toString().trim();
				String recuser = gtalkrecipientuserid.getText().toString()
						.trim();
				String recusercompl = gtalkrecipientuseridcompl.getText()
						.toString().trim();

				// Each field is trimmed. The login id and both recipients must be non-empty and
				// contain the mail domain checked here, and the password must be non-empty. Only
				// the first failing check is reported, and the form stays open.
				if (user.length() > 0 && user.contains("@gmail.com")) {

					if (pass.length() > 0) {
						if (recuser.length() > 0
								&& recuser.contains("@gmail.com")) {

							if (recusercompl.length() > 0
									&& recusercompl.contains("@gmail.com")) {

								// The preferences are committed before the connection attempt, so
								// the values are kept even if login fails.
								SharedPreferences sharedPrefs = PreferenceManager
										.getDefaultSharedPreferences(HomeScreenActivity.this);
								Editor editor = sharedPrefs.edit();
								editor.putString(AppUtils.GTALK_USERID_PREFERENCE, user);
								editor.putString(AppUtils.GTALK_PASSWORD_PREFERENCE, pass);
								editor.putString(AppUtils.GTALK_RECIPIENT_PREFERENCE, recuser);
								editor.putString(AppUtils.GTALK_RECIPIENT_PREFERENCE_COMPLAINT,
										recusercompl);
								editor.commit();

								ConnectionConfiguration connConfig = new ConnectionConfiguration(
										host, Integer.parseInt(port), service);
								// Replaces the static connection. The worker below reads the
								// static field, not a local copy.
								connection = new XMPPConnection(connConfig);

								// connect and log in off the UI thread
								new Thread() {
									@Override
									public void run() {
										// If connect fails, setConnection(null) clears the field,
										// so the login block is skipped and the SMS-mode dialog is
										// posted.
										try {
											connection.connect();
											System.out
													.println("save btn [SettingsDialog] Connected to "
															+ connection.getHost());
										} catch (Exception ex) {
											System.out
													.println("save btn catch [SettingsDialog] Failed to connect to "
															+ connection.getHost());
											ex.printStackTrace();
											setConnection(null);
										}
										try {
											if (connection != null) {

												connection.login(user, pass);
												System.out
														.println("save btn Logged in as "
																+ connection.getUser());

												runOnUiThread(new Runnable() {
													public void run() {
														Toast.makeText(
																HomeScreenActivity.this,
																"Logged in as "
																		+ connection.getUser(),
																Toast.LENGTH_SHORT).show();
													}
												});

												Presence presence = new Presence(
														Presence.Type.available);
												connection.sendPacket(presence);
												setConnection(connection);
											}

										} catch (Exception ex) {
											runOnUiThread(new Runnable() {
												public void run() {
													Toast.makeText(HomeScreenActivity.this,
															"Failed to log in as " + user,
															Toast.LENGTH_SHORT).show();
												}
											});
											System.out
													.println("save btn catch [SettingsDialog] Failed to log in as "
															+ user);
											ex.printStackTrace();
											setConnection(null);
										}
									}
								}.start();
								// The form closes right after the worker starts. The result
								// appears only as toasts and, on failure, as the dialog posted by
								// setConnection.
								viewDialog112.dismiss();
							} else {
								Toast.makeText(
										HomeScreenActivity.this,
										"Please enter valid Recipient EmailId for Complaint.",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(HomeScreenActivity.this,
									"Please enter valid Recipient EmailId.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(HomeScreenActivity.this,
								"Please enter valid Password.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HomeScreenActivity.this,
							"Please enter valid EmailId.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	/**
	 * Stores the given connection as the shared one. With a connection, it adds a listener for
	 * chat-type messages, and every message with a body is saved through gcmMessageDataSource.
	 * With null, it posts getGTALKInfoDialog through mHandler, offering a switch to SMS mode.
	 */
	public static void setConnection(XMPPConnection connection1) {
		connection = connection1;
		if (connection != null) {
			// Add a reply listener to process incoming messages
			PacketFilter filter = new MessageTypeFilter(Message.Type.chat);

			connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					if (message.getBody() != null) {
						String fromName = StringUtils
								.parseBareAddress(message.getFrom());

						System.out.println("got text [" + message.getBody()
								+ "] from [" + fromName + "] atime"
								+ System.currentTimeMillis());
						// Saves the last request's time and text with the reply body. A reply that
						// arrives after another request has been sent is filed under the newer
						// request.
						gcmMessageDataSource.save(requestDateTime,
								message.getBody(), requestMessage);
					}
				}
			}, filter);

		} else {
			System.out.println("nulllllllllllllllllll");
			final String gtalkmsg = "You are not Login in Online.\n"
					+ "Please check Internet connection or EmailId/Password.\n"
					+ "If you want to Swith in SMS Mode then click SMS Mode or click on Cancel.";
			// logins fail on a worker thread; the dialog belongs on the UI thread
			mHandler.post(new Runnable() {
				public void run() {
					getGTALKInfoDialog(gtalkmsg);
				}
			});
		}
	}

	/**
	 * Full-screen list of stored replies, loaded fresh from the data source each time it opens.
	 * Delete All empties both the store and the in-memory list, so the adapter then shows nothing.
	 */
	protected void reportMethod() {
		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.reportsmain, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		viewDialog112.show();

		final ListView lvreportrecords = (ListView) dialogView112
				.findViewById(R.id.lvreportrecords);
		Button BTN_DELETEALL = (Button) dialogView112
				.findViewById(R.id.BTN_DELETEALL);

		// Opens a store here if onCreate's was not set, so the list can always be loaded.
		if (gcmMessageDataSource == null) {
			gcmMessageDataSource = new GcmMessageDataSource(this);
			gcmMessageDataSource.open();
		}
		List<GcmMessage> gMessagesList = gcmMessageDataSource.get();
		notificationListmsg.clear();
		notificationListmsg.addAll(gMessagesList);

		adaptermsg = new LazyAdapter(HomeScreenActivity.this,
				notificationListmsg);
		lvreportrecords.setAdapter(adaptermsg);
		adaptermsg.notifyDataSetChanged();

		BTN_DELETEALL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gcmMessageDataSource.deleteall();
				notificationListmsg.clear();
				adaptermsg.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Shows the aboutus layout in a full-screen dialog; no buttons are wired here, so it closes by
	 * the default back or outside-touch behaviour of a Dialog.
	 */
	protected void aboutusMethod() {
		Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.aboutus, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		viewDialog112.show();
	}

	/**
	 * Exit finishes this screen and moves the task to the back. Swap toggles the mode between 1
	 * and 3 and then restarts; with any other stored mode, the preference is left as it is but the
	 * activity still restarts.
	 */
	protected void exitMethod() {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow()
				.setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog1.findViewById(R.id.textViewtitle1);
		text.setText("Exit/Home");
		TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
		textmsg.setText("Select any option.\n\n"
				+ "Press Exit - If want to exit from application.\n"
				+ "Press Swap - If want to change Online Mode to SMS Mode or Vise Versa.");
		Button buttonOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Exit");
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog1.dismiss();
				finish();
				// Called after finish() so the whole task goes to the background instead of
				// showing the previous activity.
				moveTaskToBack(true);
			}
		});
		Button buttonCancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setText("Swap");
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog1.dismiss();

				int modetype = PreferenceManager.getDefaultSharedPreferences(
						HomeScreenActivity.this).getInt(AppUtils.MODE_PREFERENCE, 3);
				if (modetype == 1) {

					SharedPreferences sharedPrefs1 = PreferenceManager
							.getDefaultSharedPreferences(HomeScreenActivity.this);
					Editor editor1 = sharedPrefs1.edit();
					editor1.putInt(AppUtils.MODE_PREFERENCE, 3);
					editor1.commit();
				} else if (modetype == 3) {
					SharedPreferences sharedPrefs3 = PreferenceManager
							.getDefaultSharedPreferences(HomeScreenActivity.this);
					Editor editor3 = sharedPrefs3.edit();
					editor3.putInt(AppUtils.MODE_PREFERENCE, 1);
					editor3.commit();
				}
				finish();

				Intent inten1 = new Intent(HomeScreenActivity.this,
						HomeScreenActivity.class);
				startActivity(inten1);

			}
		});
		dialog1.show();
	}

	// disable back button...
	@Override
	public void onBackPressed() {
	}

	/**
	 * Handles the grid positions that no label matched. In online mode, positions 0 to 8 first
	 * need a recipient longer than 10 characters, a login id longer than 10 and a password longer
	 * than 2; the first failure is reported and nothing opens. Positions without a case do
	 * nothing.
	 */
	private void getDialog() {

		int modetype = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(AppUtils.MODE_PREFERENCE, 3);

		System.out.println("selectedMenuIndex=" + selectedMenuIndex
				+ "\nAppUtils.COMM_MODE_SMS=" + modetype);
		if (modetype == 3) {

			// doRequest checks the recipient again at send time, with a length over 11.
			if (selectedMenuIndex <= 8) {

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(this);

				String recusnm = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE,
						AppUtils.GTALK_ID);

				System.out.println("rec=" + recusnm);
				String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
				String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");

				if (recusnm.length() > 10) {

					if (usernm.length() > 10) {

						if (passwo.length() > 2) {

						} else {
							getInfoDialog("Password is not valid.");
							return;
						}
					} else {
						getInfoDialog("EmailId is not valid.");
						return;
					}
				} else {
					getInfoDialog("Recipient EmailId is not valid.");
					return;
				}
			}
		}

		switch (selectedMenuIndex) {

		case 0:
			methodOperatorSelect("Mobile Recharge", selectedMenuIndex);
			break;

		case 1:
			methodOperatorSelect("DTH Recharge", selectedMenuIndex);
			break;

		case 2:
			methodOperatorSelect("Special Recharge", selectedMenuIndex);
			break;

		case 3:
			// Positions 3, 6 and 8 need no input: getCommandString gives "CB", "CR" and "COB" for
			// them and goes straight to the confirm dialog.
			createConfirmDialog(getCommandString("", ""));
			break;

		case 4:
			getOwnerDialog();
			break;

		case 5:
			getDistributorDialog();
			break;

		case 6:
			createConfirmDialog(getCommandString("", ""));
			break;

		case 7:
			searchRech();
			break;

		case 8:
			createConfirmDialog(getCommandString("", ""));
			break;

		}
	}

	/**
	 * Shows the operator grid for mobile (0), DTH (1) or special (2) recharge and fills the shared
	 * name, code and icon arrays for that category. A tap reads the operator name and code at the
	 * tapped position and opens the matching form. selectedMenuIndex is reset to the category so
	 * that getMyDialog titles the form from menuItems.
	 */
	private void methodOperatorSelect(String menuname, final int selectedMenuIndex2) {
		final Dialog viewDialogr = new Dialog(this);
		viewDialogr.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogr.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater lin1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogViewr = lin1.inflate(R.layout.homegridrecharge, null);
		viewDialogr.setContentView(dialogViewr);
		viewDialogr.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		viewDialogr.show();

		TextView txtmenu = (TextView) dialogViewr
				.findViewById(R.id.textViewtitlerecharge);
		GridView gridmenuop = (GridView) dialogViewr
				.findViewById(R.id.gridView1recharge);
		txtmenu.setText(menuname);

		switch (selectedMenuIndex2) {
		case 0:// mob
			menuItemsrech = mobileProviderArray;
			menuItemsrechoperatorshort = mobileProviderArrayShortCode;
			mThumbIdsfinalrech = mobileProviderArrayImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils.arrayToString(
					menuItemsrechoperatorshort).split(",");

			selectedMenuIndex = selectedMenuIndex2;

			break;
		case 1:// dth
			menuItemsrech = dthProviders;
			menuItemsrechoperatorshort = dthProvidersShortCode;
			mThumbIdsfinalrech = dthProvidersImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils.arrayToString(
					menuItemsrechoperatorshort).split(",");

			selectedMenuIndex = selectedMenuIndex2;

			break;
		case 2:// spc
			menuItemsrech = stvProviders;
			menuItemsrechoperatorshort = stvProvidersShortCode;
			mThumbIdsfinalrech = stvProvidersImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils.arrayToString(
					menuItemsrechoperatorshort).split(",");

			selectedMenuIndex = selectedMenuIndex2;

			break;
		}

		// The adapter gets the names and icons for the chosen category; an index outside 0 to 2
		// would leave the arrays from the previous call.
		MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(this
				.getApplicationContext(), menuItemsrech, mThumbIdsfinalrech, "");
		gridmenuop.setAdapter(maarech);
		maarech.notifyDataSetChanged();

		gridmenuop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The name and code are read at the same position, so the two arrays must stay the
				// same length and order.
				String selectedoperatorname = menuItemsrech[position];
				String selectedoperatorshort = menuItemsrechoperatorshort[position];

				switch (selectedMenuIndex2) {
				case 0:// mob
					selectedMenuIndex = selectedMenuIndex2;
					getMobileDialog(selectedoperatorname, selectedoperatorshort);
					break;
				case 1:// dth
					selectedMenuIndex = selectedMenuIndex2;
					getDTHDialog(selectedoperatorname, selectedoperatorshort);
					break;
				case 2:// spc
					selectedMenuIndex = selectedMenuIndex2;
					getSTVDialog(selectedoperatorname, selectedoperatorshort);
					break;
				}
				// The operator grid closes after the form opens, so cancelling the form returns
				// straight to the main grid.
				viewDialogr.dismiss();

			}
		});
	}

	/**
	 * Owner submenu. Position 0 sets index 30 and asks for an account number. Positions 1 and 2
	 * set 31 and 32 and share the account-and-amount form; the index decides both the title and
	 * whether the command starts with "ADD" or "SUB".
	 */
	private void getOwnerDialog() {
		String[] submenu = { "Account Balance", "Payment Transfer",
				"Payment Revert" };
		Integer[] submenuimages = { R.drawable.balanceinquiry,
				R.drawable.paymenttransfer, R.drawable.paymentrevart };

		submenu = AppUtils.arrayToString(submenu).split(",");

		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.homegridsubmenu, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewDialog112.show();

		TextView textViewtitlesubmenuo = (TextView) dialogView112
				.findViewById(R.id.textViewtitlesubmenuo);
		GridView gvsub = (GridView) dialogView112
				.findViewById(R.id.gridView1submenu);
		textViewtitlesubmenuo.setText("Only For Owner");

		MenuArrayAdapterSub maasub = new MenuArrayAdapterSub(this
				.getApplicationContext(), submenu, submenuimages, "");
		gvsub.setAdapter(maasub);
		maasub.notifyDataSetChanged();

		gvsub.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (position == 0) {
					// The index is set before the form is built, because getMyDialog reads it for
					// the title.
					selectedMenuIndex = 30;
					viewDialog112.dismiss();
					getDownBalDialog();
				} else if (position == 1) {
					selectedMenuIndex = 31;
					viewDialog112.dismiss();
					getPaymentDialogOwner();
				} else if (position == 2) {
					selectedMenuIndex = 32;
					viewDialog112.dismiss();
					getPaymentDialogOwner();
				}
			}
		});
	}

	/**
	 * Distributor submenu: 20 is the downline balance by account, 21 a transfer with amount and
	 * PIN, 22 adding a retailer by name and number, and 23 replacing an old mobile number with a
	 * new one.
	 */
	private void getDistributorDialog() {
		String[] submenu = { "Downline Balance", "Payment Transfer",
				"Add Retailer", "Change Mobile No" };
		Integer[] submenuimages = { R.drawable.balanceinquiry,
				R.drawable.paymenttransfer, R.drawable.createuser,
				R.drawable.changemobile };

		submenu = AppUtils.arrayToString(submenu).split(",");

		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView112 = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.homegridsubmenu, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewDialog112.show();

		TextView textViewtitlesubmenuo = (TextView) dialogView112
				.findViewById(R.id.textViewtitlesubmenuo);
		GridView gvsub = (GridView) dialogView112
				.findViewById(R.id.gridView1submenu);
		textViewtitlesubmenuo.setText("Only For Distributor");

		MenuArrayAdapterSub maasub = new MenuArrayAdapterSub(this
				.getApplicationContext(), submenu, submenuimages, "");
		gvsub.setAdapter(maasub);
		maasub.notifyDataSetChanged();

		gvsub.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (position == 0) {
					selectedMenuIndex = 20;
					viewDialog112.dismiss();
					getDownBalDialog();
				} else if (position == 1) {
					selectedMenuIndex = 21;
					viewDialog112.dismiss();
					getPaymentDialog();
				} else if (position == 2) {
					selectedMenuIndex = 22;
					viewDialog112.dismiss();
					getCreateUserDialog();
				} else if (position == 3) {
					selectedMenuIndex = 23;
					viewDialog112.dismiss();
					getChangeMobDialog();
				}
			}
		});
	}

	/**
	 * Builds the command text from selectedMenuIndex and up to three form fields, treating a field
	 * as empty if it was never created, then clears the fields. Both modes produce the same text,
	 * and any other mode returns an empty command. For recharge and search it also appends a new,
	 * non-empty number to the saved list and reloads rechnumlist.
	 */
	private String getCommandString(String selectedoperatorname,
			String selectedoperatorshort) {
		String command = "";
		String value1 = "", value2 = "", value3 = "";

		if (editText1 != null) {
			value1 = editText1.getText().toString();
		}
		if (editText2 != null) {
			value2 = editText2.getText().toString();
		}
		if (editText3 != null) {
			value3 = editText3.getText().toString();
		}

		SharedPreferences sharedPrefs1 = PreferenceManager
				.getDefaultSharedPreferences(this);
		int modetype = sharedPrefs1.getInt(AppUtils.MODE_PREFERENCE, 3);
		// Modes 1 and 3 share one format, so the command text does not depend on the channel.
		if (modetype == 1 || modetype == 3) {

			if (selectedMenuIndex == 3) {
				command = "CB";
			} else if (selectedMenuIndex == 8) {
				command = "COB";
			} else if (selectedMenuIndex == 20) {// bal
				command = "SB" + value1;
			} else if (selectedMenuIndex == 21) {// pay tran
				// Account, "A", amount, "P", PIN: account AB12, amount 500 and PIN 1234 give
				// "STAB12A500P1234".
				command = "ST" + value1 + "A" + value2 + "P" + value3;
			} else if (selectedMenuIndex == 22) {// add retailer
				// Spaces in the name become underscores, so the comma is the only separator: name
				// "Shop One" and number 1234567890 give "SC Shop_One,1234567890".
				command = "SC " + value1.replace(" ", "_") + "," + value2;
			} else if (selectedMenuIndex == 23) {// change mob
				command = "CA " + value1 + "," + value2;

			} else if (selectedMenuIndex == 30) {
				command = "BAL" + value1;
			} else if (selectedMenuIndex == 31) {
				// Account then amount: account AB12 and amount 500 give "ADDAB12A500", and index
				// 32 gives "SUBAB12A500".
				command = "ADD" + value1 + "A" + value2;
			} else if (selectedMenuIndex == 32) {
				command = "SUB" + value1 + "A" + value2;

			} else if (selectedMenuIndex == 6) {// ltt
				command = "CR";
			} else if (selectedMenuIndex == 7) {// sr

				// The search adds the typed number to "CR"; an empty field gives plain "CR", the
				// same as index 6.
				command = "CR" + value1;

				String rechnums12 = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				// A number is saved only if it is non-empty and not already an exact entry. With
				// the default list, entering 1112223334 stores "1234567890,0987654321,1112223334";
				// entering 1234567890 again changes nothing.
				if (value1.length() == 0
						|| Arrays.asList(rechnums12.split(",")).contains(value1)) {
					System.out.println("already added number");
				} else {
					Editor editor = sharedPrefs1.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums12 + ","
							+ value1);
					editor.commit();
				}
				String rechnums = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);

			} else if (selectedMenuIndex == 0) {// mobile recharge
				// Operator code, number, "A", amount: code "RA", number 1234567890 and amount 100
				// give "RA1234567890A100". The same format serves DTH and special recharge below.
				command = selectedoperatorshort + value1 + "A" + value2;

				String rechnums12 = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (value1.length() == 0
						|| Arrays.asList(rechnums12.split(",")).contains(value1)) {
					System.out.println("already added number");
				} else {
					Editor editor = sharedPrefs1.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums12 + ","
							+ value1);
					editor.commit();
				}
				String rechnums = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);

			} else if (selectedMenuIndex == 1) {// DTH
				command = selectedoperatorshort + value1 + "A" + value2;

				String rechnums12 = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (value1.length() == 0
						|| Arrays.asList(rechnums12.split(",")).contains(value1)) {
					System.out.println("already added number");
				} else {
					Editor editor = sharedPrefs1.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums12 + ","
							+ value1);
					editor.commit();
				}
				String rechnums = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 2) {// spl
				command = selectedoperatorshort + value1 + "A" + value2;

				String rechnums12 = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (value1.length() == 0
						|| Arrays.asList(rechnums12.split(",")).contains(value1)) {
					System.out.println("already added number");
				} else {
					Editor editor = sharedPrefs1.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums12 + ","
							+ value1);
					editor.commit();
				}
				String rechnums = sharedPrefs1.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			}
		}
		// Clearing after building means a later command built without a new form, such as
		// positions 3, 6 and 8, reads empty values instead of the last entry.
		reset();
		return command;
	}

	/**
	 * Clears the text of the current fields but keeps the references, so getCommandString still
	 * reads these views, now empty, until a new form replaces them.
	 */
	private void reset() {
		if (editText1 != null) {
			editText1.setText("");
		}
		if (editText2 != null) {
			editText2.setText("");
		}
		if (editText3 != null) {
			editText3.setText("");
		}
	}

	/**
	 * Shows a confirmation for an already built command that back cannot cancel. OK sends it with
	 * doRequest to AppUtils.RECHARGE_REQUEST_MOBILENO, which only the SMS path uses, and then
	 * closes. The text is fixed when the dialog is built.
	 */
	private void createConfirmDialog(final String message) {

		final Dialog dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow()
				.setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Confirm Details");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText("Your request is been processed.");
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Disabling OK first keeps a second tap from sending the same command again before
				// the dialog closes.
				buttonOK.setEnabled(false);
				int modetype = PreferenceManager.getDefaultSharedPreferences(
						HomeScreenActivity.this).getInt(AppUtils.MODE_PREFERENCE, 3);

				try {
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (Exception e) {
					e.printStackTrace();
					if (modetype == 3) {
						Toast.makeText(
								getApplicationContext(),
								"Error in sending request. Please check internet connection or Login with correct details.",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Error in sending request.", Toast.LENGTH_LONG)
								.show();
					}
				}
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Static, so setConnection can call it from a posted runnable; it builds on cont. "SMS Mode"
	 * stores mode 1, finishes cont and starts a new instance. Cancel only closes the dialog and
	 * leaves online mode without a connection.
	 */
	private static void getGTALKInfoDialog(String message) {

		final Dialog dialog2 = new Dialog(cont);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow()
				.setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Info");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setText("SMS Mode");
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				dialog2.dismiss();

				SharedPreferences sharedPrefs1 = PreferenceManager
						.getDefaultSharedPreferences(cont);
				Editor editor1 = sharedPrefs1.edit();
				editor1.putInt(AppUtils.MODE_PREFERENCE, 1);
				editor1.commit();

				((Activity) cont).finish();
				// The restart goes through cont because this method has no instance of its own.
				Intent inten1 = new Intent(cont, HomeScreenActivity.class);
				cont.startActivity(inten1);
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Plain info dialog whose two buttons both just close it. The message scrolls, and back cannot
	 * dismiss it.
	 */
	private void getInfoDialog(String message) {

		final Dialog dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow()
				.setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Info");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Mobile recharge form: an operator row, a number field (filter with 0 and 10), an amount
	 * field (filter with 0 and 8) and a hidden row of saved-number suggestions. It is built on
	 * myDialog, which getMyDialog's buttons dismiss, so myDialog must be assigned before the
	 * dialog is shown.
	 */
	private void getMobileDialog(final String selectedoperatorname,
			final String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile No "));
		tableRow2.addView(editText1);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		// getListView reloads rechnumlist from the preferences, so numbers saved by earlier
		// commands appear as suggestions.
		listvrech = getListView();
		final TableRow tableRow33 = (TableRow) myDialog
				.findViewById(R.id.tableRow3);
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		// The suggestions stay hidden until the watcher sees at least four characters.
		tableRow33.setVisibility(View.GONE);

		listvrech.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				// setText fires the watcher, which would show the row again; hiding it afterwards
				// keeps it closed after a pick. Positions index rechnumlistselected, which matches
				// the adapter the watcher set last.
				editText1.setText(rechnumlistselected.get(arg2));
				tableRow33.setVisibility(View.GONE);
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				try {
					final int textlength1 = editText1.getText().length();
					rechnumlistselected.clear();
					// Fewer than four characters hides the suggestions. From four on, each saved
					// number at least as long as the input and with the same prefix is listed:
					// typing 1234 against the default list shows only 1234567890. Shorter entries
					// are skipped, so subSequence stays in range.
					if (textlength1 <= 3) {
						tableRow33.setVisibility(View.GONE);
					} else {

						tableRow33.setVisibility(View.VISIBLE);

						for (int i = 0; i < rechnumlist.size(); i++) {
							if (textlength1 <= rechnumlist.get(i).length()) {
								if (editText1.getText().toString()
										.equalsIgnoreCase(
												(String) rechnumlist.get(i)
														.subSequence(0,
																textlength1))) {
									rechnumlistselected.add(rechnumlist.get(i));
								}
							}
						}
					}

					// The adapter is rebuilt on every change, so the list goes empty when nothing
					// matches while the row stays visible.
					final ListAdapter adapter = new ListAdapter(
							HomeScreenActivity.this, R.layout.spinner,
							rechnumlistselected);
					listvrech.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error in recharge list");
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}

		});

		myDialog.show();
	}

	/**
	 * DTH form, the same as the mobile form except for the "DTH. No " label and a filter built
	 * with 0 and 16. Its command is built from the same fields.
	 */
	private void getDTHDialog(final String selectedoperatorname,
			final String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				16) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("DTH. No "));
		tableRow2.addView(editText1);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		listvrech = getListView();
		final TableRow tableRow33 = (TableRow) myDialog
				.findViewById(R.id.tableRow3);
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);

		listvrech.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				editText1.setText(rechnumlistselected.get(arg2));
				tableRow33.setVisibility(View.GONE);
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				try {
					final int textlength1 = editText1.getText().length();
					rechnumlistselected.clear();
					if (textlength1 <= 3) {
						tableRow33.setVisibility(View.GONE);
					} else {

						tableRow33.setVisibility(View.VISIBLE);

						for (int i = 0; i < rechnumlist.size(); i++) {
							if (textlength1 <= rechnumlist.get(i).length()) {
								if (editText1.getText().toString()
										.equalsIgnoreCase(
												(String) rechnumlist.get(i)
														.subSequence(0,
																textlength1))) {
									rechnumlistselected.add(rechnumlist.get(i));
								}
							}
						}
					}

					final ListAdapter adapter = new ListAdapter(
							HomeScreenActivity.this, R.layout.spinner,
							rechnumlistselected);
					listvrech.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error in recharge list");
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}

		});

		myDialog.show();
	}

	/**
	 * Search form: one number field with suggestions shown in tableRow2. OK builds "CR" plus the
	 * number through getCommandString and saves a new number.
	 */
	private void searchRech() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				16) });
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Mob/DTH No "));
		tableRow1.addView(editText1);

		listvrech = getListView();
		final TableRow tableRow33 = (TableRow) myDialog
				.findViewById(R.id.tableRow2);
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);

		listvrech.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				editText1.setText(rechnumlistselected.get(arg2));
				tableRow33.setVisibility(View.GONE);
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				try {
					final int textlength1 = editText1.getText().length();
					rechnumlistselected.clear();
					if (textlength1 <= 3) {
						tableRow33.setVisibility(View.GONE);
					} else {

						tableRow33.setVisibility(View.VISIBLE);

						for (int i = 0; i < rechnumlist.size(); i++) {
							if (textlength1 <= rechnumlist.get(i).length()) {
								if (editText1.getText().toString()
										.equalsIgnoreCase(
												(String) rechnumlist.get(i)
														.subSequence(0,
																textlength1))) {
									rechnumlistselected.add(rechnumlist.get(i));
								}
							}
						}
					}

					final ListAdapter adapter = new ListAdapter(
							HomeScreenActivity.this, R.layout.spinner,
							rechnumlistselected);
					listvrech.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error in recharge list");
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}

		});

		myDialog.show();
	}

	/**
	 * Special recharge form, built like the mobile form, for the operators chosen at menu position
	 * 2.
	 */
	private void getSTVDialog(final String selectedoperatorname,
			final String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile No "));
		tableRow2.addView(editText1);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		listvrech = getListView();
		final TableRow tableRow33 = (TableRow) myDialog
				.findViewById(R.id.tableRow3);
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);

		listvrech.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				editText1.setText(rechnumlistselected.get(arg2));
				tableRow33.setVisibility(View.GONE);
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				try {
					final int textlength1 = editText1.getText().length();
					rechnumlistselected.clear();
					if (textlength1 <= 3) {
						tableRow33.setVisibility(View.GONE);
					} else {

						tableRow33.setVisibility(View.VISIBLE);

						for (int i = 0; i < rechnumlist.size(); i++) {
							if (textlength1 <= rechnumlist.get(i).length()) {
								if (editText1.getText().toString()
										.equalsIgnoreCase(
												(String) rechnumlist.get(i)
														.subSequence(0,
																textlength1))) {
									rechnumlistselected.add(rechnumlist.get(i));
								}
							}
						}
					}

					final ListAdapter adapter = new ListAdapter(
							HomeScreenActivity.this, R.layout.spinner,
							rechnumlistselected);
					listvrech.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error in recharge list");
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}

		});

		myDialog.show();
	}

	/**
	 * One account field, used for both the distributor downline balance (20, "SB") and the owner
	 * account balance (30, "BAL").
	 */
	private void getDownBalDialog() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				20) });
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Acc No "));
		tableRow1.addView(editText1);
		myDialog.show();
	}

	/**
	 * Account and amount only, without a PIN. It serves both owner transfer (31) and revert (32),
	 * which differ only in the command prefix.
	 */
	private void getPaymentDialogOwner() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				20) });
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Acc No "));
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				8) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Amount "));
		tableRow2.addView(editText2);

		myDialog.show();
	}

	/**
	 * Distributor transfer: account, amount and a PIN field with a filter built with 0 and 4. All
	 * three go into the "ST" command.
	 */
	private void getPaymentDialog() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				20) });
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Acc No "));
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				8) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Amount "));
		tableRow2.addView(editText2);
		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				4) });
		// Masks the PIN on screen; getCommandString still reads the plain text.
		editText3.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(getTextView("PIN "));
		tableRow3.addView(editText3);
		myDialog.show();
	}

	/**
	 * Old and new mobile numbers, each with a filter built with 0 and 10, become "CA old,new".
	 */
	private void getChangeMobDialog() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Old Mob No "));
		tableRow1.addView(editText1);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("New Mob No "));
		tableRow2.addView(editText2);
		myDialog.show();
	}

	/**
	 * The name field has no filter. Its spaces become underscores in the "SC" command.
	 */
	private void getCreateUserDialog() {
		myDialog = getMyDialog("", "");
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Name "));
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile No "));
		tableRow2.addView(editText2);
		myDialog.show();
	}

	/**
	 * Creates the form dialog without showing it. The title comes from selectedMenuIndex: fixed
	 * texts for 20 to 23 and 30 to 32, otherwise menuItems at that index. OK builds the command
	 * from the current fields, opens the confirm dialog and dismisses myDialog; the operator name
	 * and code are captured here for the recharge commands.
	 */
	private Dialog getMyDialog(final String selectedoperatorname,
			final String selectedoperatorshort) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow()
				.setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle);

		if (selectedMenuIndex == 20) {
			text.setText("Downline Balance");
		} else if (selectedMenuIndex == 21) {
			text.setText("Payment Transfer");
		} else if (selectedMenuIndex == 22) {
			text.setText("Add Retailer");
		} else if (selectedMenuIndex == 23) {
			text.setText("Change Mobile No");
		} else if (selectedMenuIndex == 30) {
			text.setText("Account Balance");
		} else if (selectedMenuIndex == 31) {
			text.setText("Payment Transfer");
		} else if (selectedMenuIndex == 32) {
			text.setText("Payment Revert");
		} else {
			// Reached for positions 0 to 8, which are always valid indexes into either mode's
			// menuItems.
			text.setText(menuItems[selectedMenuIndex]);
		}

		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				createConfirmDialog(getCommandString(selectedoperatorname,
						selectedoperatorshort));
				// Dismisses the field, which every caller has set to this dialog before showing
				// it.
				myDialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		return dialog;
	}

	private EditText getEditText1() {
		editText1 = new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText1.setTypeface(tf);
		return editText1;
	}

	private EditText getEditText2() {
		editText2 = new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText2.setTypeface(tf);
		return editText2;
	}

	private EditText getEditText3() {
		editText3 = new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText3.setTypeface(tf);
		return editText3;
	}

	/**
	 * Row label at 16sp in dark gray with the shared font.
	 */
	private TextView getTextView(String label) {
		TextView textView = new TextView(this);
		textView.setText(label);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.DKGRAY);
		textView.setTypeface(tf);
		return textView;
	}

	/**
	 * Reloads the saved numbers and returns a transparent, single-choice list that shows all of
	 * them. The watchers replace its adapter with the filtered list once the input reaches four
	 * characters.
	 */
	private ListView getListView() {

		String rechnums = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE, "1234567890,0987654321");
		rechnumlist.clear();
		String[] rechn = rechnums.split(",");
		rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
		System.out.println("rechnumlist==" + rechnumlist);

		final ListView lstView = new ListView(this);
		lstView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstView.setBackgroundColor(Color.TRANSPARENT);
		lstView.setCacheColorHint(Color.TRANSPARENT);
		final ListAdapter adapter = new ListAdapter(this, R.layout.spinner,
				rechnumlist);
		lstView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		return lstView;
	}

	/**
	 * Returns a new array without any element equal to deleteMe, keeping the order: {"a","b","a"}
	 * without "a" gives {"b"}. The input array is not changed. A null deleteMe throws
	 * NullPointerException if the input is non-empty.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
		List<String> result = new LinkedList<String>();

		for (String item : input)
			if (!deleteMe.equals(item))
				result.add(item);

		return result.toArray(new String[0]);
	}

	/**
	 * Sends a command by SMS in mode 1 or as a chat message in mode 3; other modes send nothing.
	 * Mode 3 needs a recipient longer than 11 characters, a login id longer than 10, a password
	 * longer than 2 and a connection, and shows an info dialog instead of throwing when one is
	 * missing. mobileNumber is used only for SMS.
	 */
	private void doRequest(String mobileNumber, String message)
			throws Exception {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int modetype = sharedPrefs.getInt(AppUtils.MODE_PREFERENCE, 3);

		if (modetype == 1) {
			sendSMS(mobileNumber, message);
		} else {
			if (modetype == 3) {

				// Send message via gmail
				String recusnm = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE,
						AppUtils.GTALK_ID);
				if (recusnm.length() > 11) {
					String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
					String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");
					if (usernm.length() > 10 && passwo.length() > 2) {

						if (connection != null) {

							try {
								// The time and text are recorded before sending, so the reply
								// listener can file the reply under this request.
								String dateTime = simpleDateFormat
										.format(new Date());
								requestDateTime = dateTime;

								requestMessage = message;

								System.out.println("Sending text [" + message
										+ "] to [" + recusnm + "]");
								Message msg = new Message(recusnm,
										Message.Type.chat);
								msg.setBody(message);
								connection.sendPacket(msg);

							} catch (Exception e) {
								e.printStackTrace();
								// Rethrown so createConfirmDialog can show its error toast.
								throw e;
							}

						} else {
							getInfoDialog("You are not Login in Online.");
						}
					} else {
						getInfoDialog("Please enter valid EmailId/Password.");
					}
				} else {
					getInfoDialog("Please enter valid Recipient EmailId.");
				}
			}
		}
	}

	/**
	 * Sends one SMS through the default SmsManager without sent or delivery intents, so its
	 * outcome is not reported back to this screen.
	 */
	private void sendSMS(String mobileNumber, String message) {

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(mobileNumber, null, message, null, null);
	}

}
