/*
 * Feeds a list of GcmMessage rows to a list view, filling the reportsrow layout with each
 * message's date, mobile number and message text.
 */
package com.om.guru.recharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapter extends BaseAdapter {

	private  Activity activity;
	private List<GcmMessage> data;
	private static LayoutInflater inflater = null;

	
	public LazyAdapter(Activity act,LinkedList<GcmMessage> messages) {
		activity = act;
		data = messages;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates reportsrow only otherwise.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.reportsrow, null);
		
		TextView txtrpdate=(TextView)vi.findViewById(R.id.txtrpdate);
		TextView txtrpmsg=(TextView)vi.findViewById(R.id.txtrpmsg);
		TextView txtrpmode=(TextView)vi.findViewById(R.id.txtrpmode);
						
		GcmMessage gcmmsg=data.get(position);
		// Concatenating with "" shows a null field as the text "null". Note that txtrpmsg receives
		// the mobile number and txtrpmode receives the message text.
		txtrpdate.setText(""+gcmmsg.getDate());
		txtrpmsg.setText(""+gcmmsg.getMob());
		txtrpmode.setText(""+gcmmsg.getMessage());

		return vi;
	}
}
