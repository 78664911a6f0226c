/*
 * Checks the message store against a real SQLite database provided by Robolectric. Setup opens the
 * store and saves three rows, two of them with the request text CB. The tests read rows back
 * through get and remove them by a column filter, by a date cutoff, by id and all at once,
 * checking the remaining replies after each step.
 */
package com.google.android.gcm.demo.sqlite;

import static org.junit.Assert.assertEquals;

import com.om.guru.recharge.GcmMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the message store's saves, reads and deletes on a real database. */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageDataSourceTest {
	private GcmMessageDataSource store;

	@Before
	public void openWithThreeRows() {
		store = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
		store.open();
		store.save("2026-01-05 10:00:00", "ok one", "CB");
		store.save("2026-03-05 10:00:00", "ok two", "CR");
		// This row's date is written day first, which the date cutoff in the delete test depends
		// on.
		store.save("05-02-2026 10:00:00", "ok three", "CB");
	}

	private List<String> replies() {
		List<String> replies = new ArrayList<String>();
		for (GcmMessage message : store.get()) {
			replies.add(message.getMessage());
		}
		return replies;
	}

	@Test
	public void getReturnsNewestFirstWithEachColumn() {
		// Index 0 is the last row saved, not the one whose date text sorts latest, so the expected
		// order follows save order.
		GcmMessage newest = store.get().get(0);
		assertEquals("05-02-2026 10:00:00", newest.getDate());
		assertEquals("ok three", newest.getMessage());
		assertEquals("CB", newest.getMob());
		assertEquals("[ok three, ok two, ok one]", replies().toString());
	}

	@Test
	public void deletesByWhereClauseIdDateAndAll() {
		// Deletes by a raw where clause with a bound argument; only the CR row goes, and both CB
		// rows stay.
		store.deleteallmsg(MySQLiteHelper.COLUMN_MOB + " = ?", new String[] { "CR" });
		assertEquals("[ok three, ok one]", replies().toString());

		// Only rows whose date SQLite can read are compared, so the dd-MM-yyyy row stays.
		store.delete("2026-02-01 00:00:00");
		assertEquals("[ok three]", replies().toString());

		// Id 3 is expected to belong to the third row saved, which is the only one left.
		store.deletemsg(3);
		assertEquals("[]", replies().toString());

		// A fresh row gives the final deleteall something to remove.
		store.save("2026-04-01 09:00:00", "ok four", "COB");
		store.deleteall();
		assertEquals(0, store.get().size());
	}
}
