/*
 * Tests the gateway number screen and the settings screen. The gateway screen edits a comma-joined
 * list held in one preference through add, update and remove dialogs. On the settings screen, a
 * list preference picks which of those numbers SMS requests go to. Each edit is checked both on
 * screen and in the stored string.
 */
package com.om.guru.recharge;

import static com.om.guru.recharge.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 15 and 16: the gateway number list and the choice of the number that SMS requests go to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Reads the message of the most recent AlertDialog, which the screen uses both for warnings
	 * and for the remove confirmation.
	 */
	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String stored(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getString(
				AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, null);
	}

	/**
	 * Opens the number dialog with the given button, types into its only field and presses OK. The
	 * dialog is returned so that a test can cancel it when the entry is refused.
	 */
	private static Dialog enter(Activity screen, int buttonId, String number) {
		screen.findViewById(buttonId).performClick();
		Dialog edit = dialog();
		field(edit, R.id.tableRow1).setText(number);
		click(edit, R.id.BTN_OK);
		return edit;
	}

	@Test
	public void serverNumbersAddUpdateRemove() throws Exception {
		Activity home = home(SMS);
		item(home, R.id.gridView1, 13);
		Activity gateways = next(home);
		ListView list = gateways.findViewById(R.id.lvgatway);
		// With nothing stored, the list starts with one number.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("5550100123", list.getAdapter().getItem(0));

		// Update and remove both need a selected row first.
		gateways.findViewById(R.id.btngsupdate).performClick();
		assertEquals("Please select item.", alertMessage());
		gateways.findViewById(R.id.btngsremove).performClick();
		assertEquals("Please select item.", alertMessage());

		// An empty entry is refused with a warning, and the dialog stays open until it is
		// cancelled.
		Dialog blank = enter(gateways, R.id.btngsadd, "");
		assertEquals("Number field is blank.", alertMessage());
		click(blank, R.id.BTN_CANCEL);
		enter(gateways, R.id.btngsadd, "5550100999");
		assertEquals("5550100123,5550100999", stored(gateways));
		assertEquals(2, list.getAdapter().getCount());

		// With row 1 selected, update replaces that entry in place and keeps the order of the
		// stored list.
		item(list, 1);
		enter(gateways, R.id.btngsupdate, "5550100888");
		assertEquals("5550100123,5550100888", stored(gateways));

		item(list, 0);
		gateways.findViewById(R.id.btngsremove).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", alertMessage());
		// Removal happens only after the confirm dialog's positive button is pressed, and idle
		// lets its handler run.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("5550100888", stored(gateways));
		assertEquals("5550100888", list.getAdapter().getItem(0));

		// Back returns home in the mode that was active.
		gateways.onBackPressed();
		assertTrue(next(gateways) instanceof HomeScreenActivity);
		assertEquals(SMS, PreferenceManager.getDefaultSharedPreferences(home)
				.getInt(AppUtils.MODE_PREFERENCE, 0));
	}

	@Test
	public void numberChosenInSettingsReceivesTheNextRequest() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		// The two stored numbers become the two entries of the list preference.
		prefs.edit().putString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,
				"5550100123,5550100777").commit();
		Activity home = home(SMS);
		item(home, R.id.gridView1, 12);
		PreferenceActivity settings = (PreferenceActivity) next(home);
		ListPreference numbers = (ListPreference) settings.findPreference(
				AppUtils.GATEWAY_NUMBER_PREFERENCE);
		assertEquals(2, numbers.getEntries().length);

		ListView screen = settings.getListView();
		// Clicking the first row opens the list preference's choice dialog. Picking row 1 stores
		// that number and shows it as the summary.
		screen.performItemClick(null, 0, 0);
		idle();
		item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
		assertEquals("5550100777", numbers.getSummary().toString());

		settings.onBackPressed();
		home = next(settings);
		// Item 3, once confirmed, sends CB, now to the chosen number.
		item(home, R.id.gridView1, 3);
		click(dialog(), R.id.BTN_OK1);
		assertSms("5550100777", "CB");
	}
}
