/*
 * Walks each SMS-mode request from the home grid through its dialogs to the SMS it sends, checking
 * both the destination and the text. Each command joins a prefix with the entered values, with A
 * before an amount and P before a third value. The recharge screens also remember the numbers
 * used, and remembered numbers fill the search suggestions.
 */
package com.om.guru.recharge;

import static com.om.guru.recharge.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 to 8 in SMS mode: each request, from the home grid to the SMS that leaves. */
@RunWith(RobolectricTestRunner.class)
public class SmsRequestsTest {
	private Activity home;

	@Before
	public void startInSmsMode() throws Exception {
		home = home(SMS);
	}

	private void recharge(int menuItem, int operator, String number,
			String amount, String command) {
		// The call is qualified because this class's own recharge hides the statically imported
		// Ui.recharge, even though their parameters differ.
		Ui.recharge(home, menuItem, operator, number, amount);
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, command);
	}

	@Test
	public void mobileDthAndSpecialRechargeSendTheirCommandsAndRememberTheNumber() {
		// Menu items 0, 1 and 2 use the prefixes RA, DT and RB. The operator position picked in
		// the dialog's grid does not appear in these commands.
		recharge(0, 1, "9876543210", "100", "RA9876543210A100");
		recharge(1, 3, "1122334455667788", "250", "DT1122334455667788A250");
		recharge(2, 0, "9123456789", "50", "RB9123456789A50");
		// Numbers are kept together in one preference string, so this checks them by containment
		// only.
		String remembered = PreferenceManager.getDefaultSharedPreferences(home)
				.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE, "");
		assertTrue(remembered, remembered.contains("9876543210")
				&& remembered.contains("1122334455667788"));
	}

	@Test
	public void numberFieldIsCutToItsLength() {
		item(home, R.id.gridView1, 0);
		item(dialog(), R.id.gridView1recharge, 0);
		EditText number = field(dialog(), R.id.tableRow2);
		// The number field keeps only its first ten digits.
		number.setText("98765432101234");
		assertEquals("9876543210", number.getText().toString());
	}

	@Test
	public void fourDigitsShowRememberedNumbersAndTappingOneFillsTheField() {
		item(home, R.id.gridView1, 7);
		Dialog search = dialog();
		EditText number = field(search, R.id.tableRow1);
		android.view.ViewGroup row = search.findViewById(R.id.tableRow2);
		ListView list = (ListView) row.getChildAt(1);

		// With fewer than four digits the suggestion row stays hidden. At four digits it shows the
		// matching remembered numbers, and the list follows each change of the digits.
		number.setText("123");
		assertFalse(shown(row));
		number.setText("1234");
		assertTrue(shown(row));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1234567890", list.getAdapter().getItem(0));
		number.setText("0987");
		assertEquals("0987654321", list.getAdapter().getItem(0));

		// Tapping a suggestion copies it into the field and hides the row again.
		Ui.item(list, 0);
		assertEquals("0987654321", number.getText().toString());
		assertFalse(shown(row));
	}

	@Test
	public void fixedCommandsAskConfirmThenSend() {
		// Items 3, 6 and 8 send a fixed command after a single confirm, with no field to fill.
		int[] items = { 3, 6, 8 };
		String[] commands = { "CB", "CR", "COB" };
		for (int i = 0; i < items.length; i++) {
			item(home, R.id.gridView1, items[i]);
			click(dialog(), R.id.BTN_OK1);
			assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, commands[i]);
		}
	}

	@Test
	public void searchRechargeSendsTheNumber() {
		item(home, R.id.gridView1, 7);
		assertEquals("Search Recharge", text(dialog(), R.id.textViewtitle));
		field(dialog(), R.id.tableRow1).setText("9876543210");
		okConfirm();
		// Search sends CR followed by the number.
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "CR9876543210");
	}

	/**
	 * Opens a home item that shows a sub-menu, picks one of its entries and returns the dialog
	 * that entry opens.
	 */
	private Dialog submenu(int menuItem, int position) {
		item(home, R.id.gridView1, menuItem);
		item(dialog(), R.id.gridView1submenu, position);
		return dialog();
	}

	@Test
	public void ownerMenu() {
		// Item 4 is the owner menu: balance, transfer and revert use BAL, ADD and SUB, with A
		// before the amount.
		field(submenu(4, 0), R.id.tableRow1).setText("ACC7");
		assertEquals("Account Balance", text(dialog(), R.id.textViewtitle));
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "BAL" + "ACC7");

		Dialog transfer = submenu(4, 1);
		field(transfer, R.id.tableRow1).setText("ACC7");
		field(transfer, R.id.tableRow2).setText("500");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "ADDACC7A500");

		Dialog revert = submenu(4, 2);
		assertEquals("Payment Revert", text(revert, R.id.textViewtitle));
		field(revert, R.id.tableRow1).setText("ACC7");
		field(revert, R.id.tableRow2).setText("20");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "SUBACC7A20");
	}

	@Test
	public void distributorMenu() {
		// Item 5 is the distributor menu. Its transfer adds a third field after P. Its add command
		// replaces the spaces in the name with underscores and puts a comma between the name and
		// the number.
		field(submenu(5, 0), R.id.tableRow1).setText("R12");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "SBR12");

		Dialog transfer = submenu(5, 1);
		field(transfer, R.id.tableRow1).setText("R12");
		field(transfer, R.id.tableRow2).setText("300");
		field(transfer, R.id.tableRow3).setText("4321");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "STR12A300P4321");

		Dialog add = submenu(5, 2);
		field(add, R.id.tableRow1).setText("Ram Shop Two");
		field(add, R.id.tableRow2).setText("9000000001");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "SC Ram_Shop_Two,9000000001");

		Dialog change = submenu(5, 3);
		field(change, R.id.tableRow1).setText("9000000001");
		field(change, R.id.tableRow2).setText("9000000002");
		okConfirm();
		assertSms(AppUtils.RECHARGE_REQUEST_MOBILENO, "CA 9000000001,9000000002");
	}

	@Test
	public void cancelSendsNothing() {
		// Cancel on a confirm dialog sends nothing, whether that dialog came from a fixed command
		// or from OK on a field dialog.
		item(home, R.id.gridView1, 3);
		click(dialog(), R.id.BTN_CANCEL1);
		field(submenu(4, 0), R.id.tableRow1).setText("ACC7");
		click(dialog(), R.id.BTN_OK);
		click(dialog(), R.id.BTN_CANCEL1);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
