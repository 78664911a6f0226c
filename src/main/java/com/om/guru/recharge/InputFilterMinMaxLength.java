/*
 * Runs as an Android InputFilter: filter is called on every edit before the text changes. A null
 * result accepts the inserted text as typed, and any other result replaces it.
 */
package com.om.guru.recharge;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text length within min..max: input past max is cut to fit, and an edit that
 * would leave fewer than min characters is refused.
 */
public class InputFilterMinMaxLength implements InputFilter {
	private final int min, max;

	public InputFilterMinMaxLength(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// kept counts the characters outside the replaced range. For example, with max 10, 9
		// characters kept and 4 typed, room is 1, so only the first typed character is returned.
		int kept = dest.length() - (dend - dstart);
		if (kept + (end - start) < min) {
			return dest.subSequence(dstart, dend);
		}
		int room = max - kept;
		if (room <= 0) {
			return "";
		} else if (room >= end - start) {
			return null;
		}
		return source.subSequence(start, start + room);
	}
}
