/*
 * Turns parallel arrays of labels and drawable ids into grid rows, inflating gridview_row for each
 * position. When gate is empty the row shows its image; any other gate value hides the image and
 * enlarges the text.
 */
package com.om.guru.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapterSub extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final Integer[] valuesimages;
	private final String gate;

	public MenuArrayAdapterSub(Context context, String[] values,
			Integer[] mThumbIdsfinal, String gate) {
		super(context, R.layout.gridview_row, values);
		this.context = context;
		this.values = values;
		this.valuesimages = mThumbIdsfinal;
		this.gate = gate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No convertView reuse: every call inflates a fresh row, even while scrolling.
		View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
		ImageView imageview = (ImageView) rowView
				.findViewById(R.id.imageViewrecharge);

		textView.setText(values[position]);

		// gate must be non-null. valuesimages is only read on this branch, so it needs an entry
		// per position only when gate is empty.
		if (gate.equalsIgnoreCase("")) {
			imageview.setImageResource(valuesimages[position]);
		} else {
			imageview.setVisibility(View.GONE);
			textView.setTextSize(18);
		}

		return rowView;
	}
}
