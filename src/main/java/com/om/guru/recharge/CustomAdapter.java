/*
 * Backs a spinner whose closed view and drop-down rows show a text and an image taken from the
 * same index of two parallel arrays. The constructor passes the texts to ArrayAdapter, so the
 * count and getItem come from them. getView and getDropDownView both build their row through
 * getCustomView, which inflates a new row on each call and fills its text and image for that
 * position.
 */
package com.om.guru.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Spinner adapter that shows each entry's text with the image at the same index. The selected
 * item is the entry's text.
 */
public class CustomAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	/**
	 * Drawable resource ids matched to values by index. It must hold at least as many entries as
	 * values, or getCustomView throws for the later positions.
	 */
	private final Integer[] valuesimages;

	public CustomAdapter(Context context, int textViewResourceId,
			String[] values, Integer[] images) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
		this.valuesimages = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	private View getCustomView(int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.spinnerimage, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.spinnerTarget1);
		ImageView imageview = (ImageView) rowView.findViewById(R.id.imageView11);
		textView.setText(values[position]);
		imageview.setImageResource(valuesimages[position]);
		return rowView;
	}
}
