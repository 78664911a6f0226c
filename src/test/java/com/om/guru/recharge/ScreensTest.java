/*
 * Drives the screens beside the request flows, each from a freshly started home: the complaint
 * dialog's checks and its SMS, the operator code screen, the helpline and plan links, exit, and
 * switching between SMS and Online mode. The mode is read back from the same preference that
 * Ui.home writes. Each change of screen is followed by starting the requested activity through
 * Ui.next.
 */
package com.om.guru.recharge;

import static com.om.guru.recharge.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 9, 12, 13, 14 and 20: the screens and dialogs beside the requests. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the stored mode, or 0 when it is unset; the values compared against it are Ui.SMS and
	 * Ui.ONLINE.
	 */
	private static int mode(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt(
				AppUtils.MODE_PREFERENCE, 0);
	}

	@Test
	public void complaintNeedsUserIdAndRemarkThenGoesBySms() throws Exception {
		Activity home = home(SMS);
		item(home, R.id.gridView1, 9);
		Dialog complaint = dialog();
		EditText user = complaint.findViewById(R.id.edt24userid);
		EditText remark = complaint.findViewById(R.id.edt24remark);
		Spinner issue = complaint.findViewById(R.id.spin24issue);

		// Each check runs with the other field filled in, so the toast names only the missing one.
		// A remark of a single space counts as blank.
		remark.setText("late");
		click(complaint, R.id.BTN_OK124);
		assertToast("Enter valid UserId.");
		user.setText("R12");
		remark.setText(" ");
		click(complaint, R.id.BTN_OK124);
		assertToast("Enter valid Remark.");
		// No SMS is sent while either check fails.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		remark.setText("late");
		// The adapter's row for position 2 shows the issue text that the SMS will carry.
		issue.setSelection(2);
		assertEquals("Recharge Done On Wrong Number",
				((TextView) issue.getAdapter().getView(2, null, issue)
						.findViewById(R.id.spinnerTarget1)).getText().toString());
		click(complaint, R.id.BTN_OK124);
		assertSms("5550100002", "UserId = R12\nComplaint = Recharge Done On Wrong Number\nRemark = late");
	}

	/** The text of the layout that a dialog shows. */
	private static String content(Dialog dialog) {
		// Works only when the dialog's layout is a single TextView placed directly in the content
		// frame.
		android.view.ViewGroup frame = dialog.findViewById(android.R.id.content);
		return ((TextView) frame.getChildAt(0)).getText().toString();
	}

	@Test
	public void balanceCheckCodeShowsEachOperatorAndReturnsHome() throws Exception {
		Activity home = home(SMS);
		// In SMS mode, item 10 opens the operator code screen; in Online mode the same position
		// opens the report.
		item(home, R.id.gridView1, 10);
		Activity codes = next(home);
		assertTrue(codes instanceof checkcodeActivity);
		// Ten items: nine operators, then a last item that returns home.
		assertEquals(10, StartTest.menu(codes).size());
		String[] names = { "AIRCEL", "AIRTEL", "BSNL", "IDEA", "RELIANCE",
				"TATA DOCOMO", "TATA INDICOM", "VODAFONE", "UNINOR" };
		for (int i = 0; i < names.length; i++) {
			item(codes, R.id.gridView1, i);
			assertEquals(names[i], content(dialog()));
		}
		// The tenth item finishes the screen and starts home; the back key, checked below, does
		// the same.
		item(codes, R.id.gridView1, 9);
		assertTrue(codes.isFinishing());
		assertTrue(next(codes) instanceof HomeScreenActivity);

		home = home(SMS);
		item(home, R.id.gridView1, 10);
		codes = next(home);
		codes.onBackPressed();
		assertTrue(codes.isFinishing());
		assertTrue(next(codes) instanceof HomeScreenActivity);
	}

	@Test
	public void helplineOpensAboutUs() throws Exception {
		item(home(SMS), R.id.gridView1, 11);
		assertTrue(dialog().isShowing());
		assertEquals("Helpline", content(dialog()));
	}

	@Test
	public void planCheckOpensTheBrowser() throws Exception {
		// only activities that are installed start; this device has a browser, not the stock one
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName other = new ComponentName("org.example.browser", "org.example.Browser");
		ComponentName stock = new ComponentName("com.android.browser",
				"com.android.browser.BrowserActivity");
		ShadowPackageManager packages = shadowOf(context().getPackageManager());
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		// At first only a generic handler for web links is installed, so the app has to fall back
		// to an implicit intent.
		packages.addActivityIfNotPresent(other);
		packages.addIntentFilterForActivity(other, web);

		Activity home = home(ONLINE);
		item(home, R.id.gridView1, 12);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertNotNull("the site did not open", browser);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.ireff.in", browser.getDataString());
		// With no component set, the system picks any installed handler for the link.
		assertNull(browser.getComponent());

		// Once the stock browser is installed, the app targets it by an explicit component.
		packages.addActivityIfNotPresent(stock);
		packages.addIntentFilterForActivity(stock, web);
		item(home, R.id.gridView1, 12);
		assertEquals(stock, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void exitFinishesAndSwapFlipsTheMode() throws Exception {
		Activity home = home(SMS);
		// In SMS mode, item 14 is Exit/Home. Its cancel button switches to Online mode and reopens
		// home with the 16-item menu.
		item(home, R.id.gridView1, 14);
		assertEquals("Exit/Home", text(dialog(), R.id.textViewtitle1));
		click(dialog(), R.id.BTN_CANCEL1);
		assertEquals(ONLINE, mode(home));
		Activity online = next(home);
		assertEquals(16, StartTest.menu(online).size());

		// In Online mode the exit dialog is item 15, and its OK button finishes the activity.
		item(online, R.id.gridView1, 15);
		click(dialog(), R.id.BTN_OK1);
		assertTrue(online.isFinishing());
	}

	@Test
	public void modeButtonsSwitchAndTheActiveOneOnlyToasts() throws Exception {
		Activity home = home(SMS);
		// Pressing the active mode's button only shows a toast and starts nothing. Pressing the
		// other button stores the new mode and starts home again.
		home.findViewById(R.id.btnsms).performClick();
		assertToast("You are allready in SMS Mode.");
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.btnonline).performClick();
		assertEquals(ONLINE, mode(home));
		Activity online = next(home);
		online.findViewById(R.id.btnonline).performClick();
		assertToast("You are allready in Online Mode.");
		online.findViewById(R.id.btnsms).performClick();
		assertEquals(SMS, mode(online));
		assertEquals(15, StartTest.menu(next(online)).size());
	}
}
