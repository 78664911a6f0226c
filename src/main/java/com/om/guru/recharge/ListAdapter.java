/*
 * Adds nothing to ArrayAdapter: each string in the list fills one row built from the given layout
 * id.
 */
package com.om.guru.recharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The remembered numbers shown under a number field, one row layout per number.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
	}
}
