/*
 * Helpers shared by the tests that drive the app under Robolectric. home sets the mode and starts
 * the launcher, and next starts whichever activity the last one asked for. item and click act on
 * grids and on the latest dialog, and both idle the main looper afterwards so posted work finishes
 * before the test checks state.
 */
package com.om.guru.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Drives the app's screens as a user does: launcher start, grid items, dialog fields and buttons. */
final class Ui {
	/**
	 * The values stored under MODE_PREFERENCE for the two modes; the stored value decides which
	 * home menu appears.
	 */
	static final int SMS = 1, ONLINE = 3;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the mode, then starts the manifest's launcher activity. */
	static Activity home(int mode) throws Exception {
		// Clearing the last SMS first means assertSms and the null checks see only what was sent
		// after this start.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putInt(AppUtils.MODE_PREFERENCE, mode).commit();
		// The launch intent comes from the manifest, so the tests follow whichever activity the
		// app declares as its launcher.
		return start(context().getPackageManager()
				.getLaunchIntentForPackage(context().getPackageName()));
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume and makes it visible; idle
		// then runs the work posted during startup.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return start(intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void item(Activity screen, int gridId, int position) {
		item((AdapterView<?>) screen.findViewById(gridId), position);
	}

	static void item(Dialog dialog, int gridId, int position) {
		item((AdapterView<?>) dialog.findViewById(gridId), position);
	}

	static void item(AdapterView<?> list, int position) {
		// With a null view, performItemClick calls the item click listener and passes the position
		// as both the position and the id.
		list.performItemClick(null, position, position);
		idle();
	}

	static Dialog dialog() {
		// Returns the most recently shown dialog, so callers read it right after the action that
		// opens it.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		idle();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The field that the code adds to a row of the mydialog layout, after its label. */
	static EditText field(Dialog dialog, int rowId) {
		ViewGroup row = (ViewGroup) dialog.findViewById(rowId);
		// Takes the row's last child, so the field has to stay after its label in the row.
		return (EditText) row.getChildAt(row.getChildCount() - 1);
	}

	/** A recharge from the home grid: operator, number and amount, OK, then Confirm. */
	static void recharge(Activity home, int menuItem, int operator, String number,
			String amount) {
		item(home, R.id.gridView1, menuItem);
		item(dialog(), R.id.gridView1recharge, operator);
		field(dialog(), R.id.tableRow2).setText(number);
		field(dialog(), R.id.tableRow33).setText(amount);
		okConfirm();
	}

	/** Presses OK on the request dialog, then Confirm. */
	static void okConfirm() {
		click(dialog(), R.id.BTN_OK);
		// Fails early if OK did not open the confirm dialog, for example when a field check
		// refused the input.
		assertEquals("Confirm Details", text(dialog(), R.id.textViewtitle1));
		click(dialog(), R.id.BTN_OK1);
	}

	static void assertSms(String to, String text) {
		// Only the last SMS is kept, so a test that sends several has to check each one right
		// after it is sent.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("no SMS sent", sms);
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
