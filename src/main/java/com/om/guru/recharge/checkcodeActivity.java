/*
 * Grid screen listing mobile operators with their images, built from the static codename and
 * codeimage arrays and shown through MenuArrayAdapter. Tapping one of the first nine cells opens a
 * dimmed, untitled, full-width dialog inflated from that operator's code layout. The tenth cell
 * (EXIT) and the back key both finish this activity and start HomeScreenActivity. Grid positions
 * follow array order, so the switch cases, codename and codeimage must all keep the same order.
 */
package com.om.guru.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

public class checkcodeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);
		
		// Same title-bar styling as the settings screen; it needs the window's title view to
		// exist.
		View title = getWindow().findViewById(android.R.id.title);
	    View titleBar = (View) title.getParent();
	    titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
	    TextView txt = (TextView)((ViewGroup)titleBar).getChildAt(0);
	    txt.setGravity(Gravity.LEFT);
	    txt.setTextColor(Color.RED);

		GridView gv = (GridView) findViewById(R.id.gridView1);

		// Assigns references, not copies: codeItems and codefinal point at the static arrays until
		// codeItems is replaced on the next step.
		codeItems = codename;
		codefinal = codeimage;

		// Passes the labels through AppUtils.arrayToString and splits the result on commas. The
		// new array must still line up index for index with codefinal, so a label containing a
		// comma would shift the labels against their images.
		codeItems = AppUtils.arrayToString(codeItems).split(",");
		MenuArrayAdapter maa = new MenuArrayAdapter(getApplicationContext(),
				codeItems, codefinal, "");
		gv.setAdapter(maa);

		maa.notifyDataSetChanged();

		gv.setOnItemClickListener(new OnItemClickListener() {

			// each operator opens a dialog with its code list; the last item returns home
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position is the index into codename: 0 AIRCEL, 1 AIRTEL, 2 BSNL, 3 IDEA, 4
				// RELIANCE, 5 TATA DOCOMO, 6 TATA INDICOM, 7 VODAFONE, 8 UNINOR, 9 EXIT. Positions
				// outside 0 to 9 do nothing.
				switch (position) {
				case 0:

					// Each tap builds a new Dialog that is never kept, so tapping again opens
					// another one.
					Dialog viewDialog1 = new Dialog(checkcodeActivity.this);
					viewDialog1
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					// requestWindowFeature must come before setContentView; the platform throws if
					// a feature is requested after content is added.
					viewDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflating with a null parent drops the layout's root size parameters, which
					// is why setLayout below sets the window size explicitly.
					View dialogView1 = lin1.inflate(R.layout.codeaircel, null);
					viewDialog1.setContentView(dialogView1);
					// Done after setContentView so the dialog spans the full screen width and is
					// only as tall as its content.
					viewDialog1.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog1.show();

					break;
				case 1:

					// Same dialog steps as case 0, using the AIRTEL code layout.
					Dialog viewDialog2 = new Dialog(checkcodeActivity.this);
					viewDialog2
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin2 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView2 = lin2.inflate(R.layout.codeairtel, null);
					viewDialog2.setContentView(dialogView2);
					viewDialog2.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog2.show();
					break;
				case 2:

					// Same dialog steps as case 0, using the BSNL code layout.
					Dialog viewDialog3 = new Dialog(checkcodeActivity.this);
					viewDialog3
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin3 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView3 = lin3.inflate(R.layout.codebsnl, null);
					viewDialog3.setContentView(dialogView3);
					viewDialog3.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog3.show();
					break;
				case 3:

					// Same dialog steps as case 0, using the IDEA code layout.
					Dialog viewDialog4 = new Dialog(checkcodeActivity.this);
					viewDialog4
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin4 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView4 = lin4.inflate(R.layout.codeidea, null);
					viewDialog4.setContentView(dialogView4);
					viewDialog4.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog4.show();
					break;
				case 4:

					// Same dialog steps as case 0, using the RELIANCE code layout.
					Dialog viewDialog5 = new Dialog(checkcodeActivity.this);
					viewDialog5
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin5 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView5 = lin5.inflate(R.layout.codereliance, null);
					viewDialog5.setContentView(dialogView5);
					viewDialog5.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog5.show();
					break;
				case 5:

					// Same dialog steps as case 0, using the TATA DOCOMO code layout.
					Dialog viewDialog6 = new Dialog(checkcodeActivity.this);
					viewDialog6
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin6 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView6 = lin6.inflate(R.layout.codedocomo, null);
					viewDialog6.setContentView(dialogView6);
					viewDialog6.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog6.show();
					break;

				case 6:

					// Same dialog steps as case 0, using the TATA INDICOM code layout.
					Dialog viewDialog7 = new Dialog(checkcodeActivity.this);
					viewDialog7
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog7.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin7 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView7 = lin7.inflate(R.layout.codeindicom, null);
					viewDialog7.setContentView(dialogView7);
					viewDialog7.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog7.show();
					break;
				case 7:

					// Same dialog steps as case 0, using the VODAFONE code layout.
					Dialog viewDialog8 = new Dialog(checkcodeActivity.this);
					viewDialog8
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog8.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin8 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView8 = lin8.inflate(R.layout.codevodafone, null);
					viewDialog8.setContentView(dialogView8);
					viewDialog8.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog8.show();
					break;
				case 8:

					// Same dialog steps as case 0, using the UNINOR code layout.
					Dialog viewDialog9 = new Dialog(checkcodeActivity.this);
					viewDialog9
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin9 = (LayoutInflater) checkcodeActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView9 = lin9.inflate(R.layout.codeuninor, null);
					viewDialog9.setContentView(dialogView9);
					viewDialog9.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					viewDialog9.show();

					break;
				
				case 9:
					// EXIT cell. finish only marks this activity for closing, so starting the home
					// screen afterwards still works from this context.
					finish();
					Intent inten1 = new Intent(checkcodeActivity.this,
							HomeScreenActivity.class);
					startActivity(inten1);
					break;

				}

			}// end of innerclass

		});
	}

	/**
	 * Ten drawable ids in the same order as codename; the two arrays must keep equal length so
	 * every label has an image.
	 */
	static final Integer[] codeimage = { R.drawable.aircel_rgh,
		R.drawable.airtel_rgh, R.drawable.bsnl_rgh,
		R.drawable.idea_logo, R.drawable.reliance_rgh,
		R.drawable.tatadocomo_rgh, R.drawable.tataindicom_logo,
		R.drawable.vodafon_rgh, R.drawable.uninor, R.drawable.exit};
	static final String codename[] = { "AIRCEL", "AIRTEL", "BSNL", "IDEA",
		"RELIANCE", "TATA DOCOMO", "TATA INDICOM", "VODAFONE", "UNINOR", "EXIT"};
	/**
	 * Empty placeholders shared by every instance of this activity; onCreate reassigns both before
	 * the adapter is built.
	 */
	static Integer[] codefinal = new Integer[0];
	static String codeItems[] = new String[0];

	/**
	 * Back behaves like the EXIT cell: it closes this screen and opens the home screen instead of
	 * returning to whatever was below.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
		startActivity(homeScreenIntent);
	}
}
