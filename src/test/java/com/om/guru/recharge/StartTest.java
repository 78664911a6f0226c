/*
 * Starts the app through its launcher in Online mode and counts the home grid's items, then
 * switches to SMS mode and counts again. menu reads the item labels from the grid's adapter, and
 * the other tests use it to tell which mode's home is showing.
 */
package com.om.guru.recharge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsHomeMenu() throws Exception {
		Activity home = Ui.home(Ui.ONLINE);
		List<String> menu = menu(home);
		System.out.println("Home menu: " + menu);
		assertEquals(16, menu.size());
		assertEquals("Online Setting", menu.get(14));

		home.findViewById(R.id.btnsms).performClick();
		assertEquals(15, menu(Ui.next(home)).size());
	}

	static List<String> menu(Activity home) {
		ListAdapter adapter = ((GridView) home.findViewById(R.id.gridView1)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}
}
