/*
 * Runs the app in Online mode against a local chat server that is created fresh for each test. A
 * second chat connection, logged in as the gateway or support account, receives what the app sends
 * and can reply. Account details reach the app either through preferences stored before home
 * starts or through the Online Setting dialog. Login runs on the app's worker thread, so each test
 * waits for the login progress dialog to close before it touches the home grid, and it polls for
 * any later results.
 */
package com.om.guru.recharge;

import static com.om.guru.recharge.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import chat.ChatServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11, 17, 18 and 19: Online mode against the stand-in chat server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * The three accounts on the local server: the app logs in as the first, requests go to the
	 * second and complaints go to the third.
	 */
	static final String RETAILER = "retailer@gmail.com", GATEWAY = "gateway@gmail.com",
			SUPPORT = "support@gmail.com";
	private ChatServer server;
	/**
	 * Connection opened by peer, kept here so that stopServer can close it before the server
	 * stops.
	 */
	private XMPPConnection peer;

	/** A fresh server for each test, started inside the test's sandbox. */
	@Before
	public void startServer() throws Exception {
		server = new ChatServer(RETAILER, "retail-pw", GATEWAY, "gateway-pw",
				SUPPORT, "support-pw");
	}

	@After
	public void stopServer() {
		// peer is set only in tests that call peer(), so it can be null here.
		if (peer != null) {
			peer.disconnect();
		}
		server.stop();
	}

	/** Logs an account in beside the app and collects the chat messages it receives. */
	private PacketCollector peer(String user, String password) throws Exception {
		peer = new XMPPConnection(new ConnectionConfiguration("talk.google.com",
				ChatServer.PORT, ChatServer.DOMAIN));
		peer.connect();
		peer.login(user, password);
		// The collector is created after login and keeps only chat messages, so presence and other
		// packets never reach body.
		return peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
	}

	/**
	 * Stores the login, the password and both recipients under the keys the app reads, so home
	 * starts already configured. Only the password changes between tests, which lets them reach
	 * the failed-login paths. commit writes the values before the activity starts.
	 */
	private static void storeAccount(String password) {
		SharedPreferences.Editor prefs = PreferenceManager
				.getDefaultSharedPreferences(context()).edit();
		prefs.putString(AppUtils.GTALK_USERID_PREFERENCE, RETAILER);
		prefs.putString(AppUtils.GTALK_PASSWORD_PREFERENCE, password);
		prefs.putString(AppUtils.GTALK_RECIPIENT_PREFERENCE, GATEWAY);
		prefs.putString(AppUtils.GTALK_RECIPIENT_PREFERENCE_COMPLAINT, SUPPORT);
		prefs.commit();
	}

	/** Lets a login on the app's worker thread finish, and its outcome reach the screen. */
	private static void await(BooleanSupplier done) throws Exception {
		// Checks at most 100 times, 100 ms apart (about ten seconds in all). Each pass idles the
		// main looper, so posted results such as toasts and dialog dismissals get to run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		// If the condition never held, this final check fails the test with the message timed out.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Starts home in Online mode and waits out the login check behind its progress dialog. */
	private static Activity homeAfterLoginCheck() throws Exception {
		Activity home = home(ONLINE);
		// Right after start, the latest dialog is the progress dialog shown while the login is
		// checked.
		Dialog progress = dialog();
		await(() -> !progress.isShowing());
		return home;
	}

	private static String body(PacketCollector inbox) {
		// nextResult waits up to five seconds and returns null if nothing arrived.
		Message message = (Message) inbox.nextResult(5000);
		assertNotNull("no chat message arrived", message);
		return message.getBody();
	}

	private static Dialog onlineSetting(Activity home, String user, String password,
			String recipient, String complaintRecipient) throws Exception {
		// In Online mode, grid item 14 opens the Online Setting dialog, which StartTest also
		// checks by its label.
		item(home, R.id.gridView1, 14);
		Dialog setting = dialog();
		((EditText) setting.findViewById(R.id.gtalkuserid)).setText(user);
		((EditText) setting.findViewById(R.id.gtalkpassword)).setText(password);
		((EditText) setting.findViewById(R.id.gtalkrecipientuserid)).setText(recipient);
		((EditText) setting.findViewById(R.id.gtalkrecipientuseridcomplaint))
				.setText(complaintRecipient);
		// Counting toasts before the click lets the wait tell a new toast from an earlier one.
		int toasts = ShadowToast.shownToastCount();
		click(setting, R.id.btngtalksave);
		// A closed dialog means every field passed and a login started on the worker thread; its
		// result toast comes later, so the helper waits for it. When a field is refused, the
		// dialog stays open and its toast is already shown.
		if (!setting.isShowing()) {
			await(() -> ShadowToast.shownToastCount() > toasts);
		}
		return setting;
	}

	@Test
	public void onlineSettingChecksEachField() throws Exception {
		Activity home = homeAfterLoginCheck();
		// Each case breaks one field: a login address in another domain, an empty password, a
		// recipient with no domain, or an empty complaint recipient. The last column holds the
		// expected toast.
		String[][] cases = {
				{ "retailer@example.com", "pw", GATEWAY, SUPPORT, "Please enter valid EmailId." },
				{ RETAILER, "", GATEWAY, SUPPORT, "Please enter valid Password." },
				{ RETAILER, "pw", "gateway", SUPPORT, "Please enter valid Recipient EmailId." },
				{ RETAILER, "pw", GATEWAY, "", "Please enter valid Recipient EmailId for Complaint." } };
		for (String[] c : cases) {
			Dialog setting = onlineSetting(home, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertTrue(setting.isShowing());
			setting.dismiss();
		}
		// No case was saved, so the login preference is still unset.
		assertNull(PreferenceManager.getDefaultSharedPreferences(home).getString(
				AppUtils.GTALK_USERID_PREFERENCE, null));
	}

	@Test
	public void saveLogsInAndWrongPasswordOffersSmsMode() throws Exception {
		Activity home = homeAfterLoginCheck();
		// A valid save closes the dialog, logs in and stores the recipient.
		assertFalse(onlineSetting(home, RETAILER, "retail-pw", GATEWAY, SUPPORT).isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith("Logged in as " + RETAILER));
		assertEquals(GATEWAY, PreferenceManager.getDefaultSharedPreferences(home)
				.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE, ""));

		Dialog setting = onlineSetting(home, RETAILER, "wrong-pw", GATEWAY, SUPPORT);
		assertEquals("Failed to log in as " + RETAILER, ShadowToast.getTextOfLatestToast());
		// After the failed-login toast, a new dialog replaces the setting dialog. Its OK button
		// offers SMS mode, and pressing it starts home with the 15-item SMS menu.
		await(() -> dialog() != setting);
		assertEquals("SMS Mode", text(dialog(), R.id.BTN_OK1));
		click(dialog(), R.id.BTN_OK1);
		assertEquals(15, StartTest.menu(next(home)).size());
	}

	@Test
	public void requestReachesGatewayAndItsReplyIsReported() throws Exception {
		PacketCollector gateway = peer(GATEWAY, "gateway-pw");
		storeAccount("retail-pw");
		Activity home = homeAfterLoginCheck();

		// The mobile recharge item builds the same command text as in SMS mode, but it arrives as
		// a chat message to the gateway account instead of an SMS.
		recharge(home, 0, 1, "9876543210", "100");
		assertEquals("RA9876543210A100", body(gateway));

		// The gateway's reply goes to the app's account. The loop waits up to five seconds for the
		// app to store it before the report is opened.
		peer.sendPacket(reply("RA9876543210A100 Success"));
		for (int i = 0; i < 50 && HomeScreenActivity.gcmMessageDataSource.get().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// In Online mode, grid item 10 opens the report dialog that lists stored messages.
		item(home, R.id.gridView1, 10);
		ListView report = dialog().findViewById(R.id.lvreportrecords);
		assertEquals(1, report.getAdapter().getCount());
		View row = report.getAdapter().getView(0, null, report);
		// In a report row, txtrpmsg shows the stored request text and txtrpmode shows the reply,
		// so each row pairs what was sent with what came back.
		assertEquals("RA9876543210A100", ((TextView) row.findViewById(R.id.txtrpmsg)).getText());
		assertEquals("RA9876543210A100 Success",
				((TextView) row.findViewById(R.id.txtrpmode)).getText());
		assertTrue(((TextView) row.findViewById(R.id.txtrpdate)).getText().length() > 0);

		// Delete all clears both the list on screen and the store.
		click(dialog(), R.id.BTN_DELETEALL);
		assertEquals(0, report.getAdapter().getCount());
		assertTrue(HomeScreenActivity.gcmMessageDataSource.get().isEmpty());
	}

	@Test
	public void requestThatCannotBeSentSaysSo() throws Exception {
		storeAccount("retail-pw");
		Activity home = homeAfterLoginCheck();
		// Stopping the server after the login check leaves the app holding a connection the server
		// has closed, so the failure shows up when the request is sent.
		server.stop();
		Thread.sleep(1000); // the app's connection sees the server close it
		recharge(home, 0, 1, "9876543210", "100");
		assertEquals("Error in sending request. Please check internet connection or Login"
				+ " with correct details.", ShadowToast.getTextOfLatestToast());
	}

	private static Message reply(String text) {
		Message message = new Message(RETAILER, Message.Type.chat);
		message.setBody(text);
		return message;
	}

	@Test
	public void complaintGoesToTheComplaintRecipient() throws Exception {
		PacketCollector support = peer(SUPPORT, "support-pw");
		storeAccount("retail-pw");
		Activity home = homeAfterLoginCheck();
		// Grid item 9 opens the complaint dialog. With the default issue selected, the message
		// body puts the user id, the issue and the remark on separate lines.
		item(home, R.id.gridView1, 9);
		Dialog complaint = dialog();
		((EditText) complaint.findViewById(R.id.edt24userid)).setText("R12");
		((EditText) complaint.findViewById(R.id.edt24remark)).setText("late");
		click(complaint, R.id.BTN_OK124);
		assertEquals("UserId = R12\nComplaint = Recharge Done By Mistake\nRemark = late",
				body(support));
	}

	@Test
	public void guardsShowTheirInfoInsteadOfSending() throws Exception {
		// gateway is read only at the end, to show that none of the three blocked commands went
		// out.
		PacketCollector gateway = peer(GATEWAY, "gateway-pw");
		// With no account stored, a fixed command shows the invalid login message instead of
		// asking to confirm.
		item(homeAfterLoginCheck(), R.id.gridView1, 3);
		assertEquals("EmailId is not valid.", text(dialog(), R.id.textViewmsg1));

		// A stored password of x is stopped by the password check before anything is sent.
		storeAccount("x");
		item(homeAfterLoginCheck(), R.id.gridView1, 6);
		assertEquals("Password is not valid.", text(dialog(), R.id.textViewmsg1));

		// A wrong password passes both checks, but the login fails. Home then shows the SMS Mode
		// offer, and item 8 reports that the app is not logged in.
		storeAccount("wrong-pw");
		Activity home = homeAfterLoginCheck();
		assertEquals("SMS Mode", text(dialog(), R.id.BTN_OK1));
		item(home, R.id.gridView1, 8);
		click(dialog(), R.id.BTN_OK1);
		assertEquals("You are not Login in Online.", text(dialog(), R.id.textViewmsg1));
		// Half a second with no message shows that nothing reached the gateway.
		assertNull(gateway.nextResult(500));
	}
}
