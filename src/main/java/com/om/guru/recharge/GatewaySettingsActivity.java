/*
 * Lets the user keep a list of gateway numbers, stored as one comma-separated string in the
 * default shared preferences, and edit it through add, update and remove dialogs. Each edit writes
 * a new string, then resetListView reloads the array from preferences and gives the ListView a
 * fresh adapter. A tapped row's position is kept in a static field that MenuArrayAdapter reads
 * through getSelectedIndex, and update and remove refuse to act while it is -1. Going back sets
 * the mode preference to 1 and opens the home screen.
 */
package com.om.guru.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class GatewaySettingsActivity extends Activity {
	/**
	 * Array behind the current adapter; update and remove write into it in place before it is
	 * joined back into the preference string.
	 */
	private String[] gatewayNos = new String[0];
	private ListView lvgatway;
	private SharedPreferences gatewayPreferences;
	private EditText gtNumberEditText;
	/**
	 * Static, so its value is shared by every instance and read by MenuArrayAdapter; -1 means
	 * nothing is selected.
	 */
	private static int selectedItemIndex = -1;
	private ArrayAdapter<String> gatwayAdapter;
	private Dialog myDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The default title bar is reached through the window before setContentView, then given a
		// gradient background and a left-aligned red title.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		TextView txt = ((TextView) ((ViewGroup) titleBar).getChildAt(0));
		txt.setGravity(Gravity.LEFT);
		txt.setTextColor(Color.RED);
		setContentView(R.layout.gatwaysettings);
		lvgatway = (ListView) findViewById(R.id.lvgatway);
		Button btngsadd = (Button) findViewById(R.id.btngsadd);
		Button btngsupdate = (Button) findViewById(R.id.btngsupdate);
		Button btngsremove = (Button) findViewById(R.id.btngsremove);
		// Cleared on each creation because the static value may remain from an earlier instance.
		selectedItemIndex=-1;
		gatewayPreferences = PreferenceManager
				.getDefaultSharedPreferences(GatewaySettingsActivity.this);

		// This first call may also seed the preferences with the default number; see
		// getAllGatewayNumbers.
		gatewayNos = getAllGatewayNumbers();
		gatwayAdapter = new ArrayAdapter<String>(GatewaySettingsActivity.this,
				R.layout.gatwayrow, gatewayNos);
		lvgatway.setAdapter(gatwayAdapter);
		gatwayAdapter.notifyDataSetChanged();
		lvgatway.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvgatway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				selectedItemIndex = position;

			}
		});

		btngsadd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A new EditText per dialog, kept in the field so the OK listener can read it.
				gtNumberEditText = new EditText(GatewaySettingsActivity.this);
				gtNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Digits only, through a filter built with the bounds 0 and 10.
				gtNumberEditText.setFilters(new InputFilter[] { new InputFilterMinMaxLength(
						0, 10) });

				myDialog = new Dialog(GatewaySettingsActivity.this);
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myDialog.setContentView(R.layout.mydialog);
				// Not cancelable, so the dialog closes only through OK with a non-blank number or
				// through Cancel.
				myDialog.setCancelable(false);
				((TextView) myDialog.findViewById(R.id.textViewtitle))
						.setText("Add Server Number");
				TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						1.0f);
				gtNumberEditText.setLayoutParams(fieldparams);

				TableRow tableRow = (TableRow) myDialog
						.findViewById(R.id.tableRow1);
				tableRow.addView(gtNumberEditText);
				Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
				buttonOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String newNumber = gtNumberEditText.getText()
								.toString();

						if (newNumber.equals("")) {
							createDialog("Number field is blank.");
						} else {
							// Rejoining the current array drops blank entries before the new
							// number is appended; with an empty list the new number becomes the
							// whole string, e.g. {"123"} plus "456" is saved as "123,456".
							String gtNumbers = AppUtils
									.arrayToString(gatewayNos);
							if (gtNumbers.equals("")) {
								gtNumbers = newNumber;
							} else {
								gtNumbers = gtNumbers + "," + newNumber;
							}
							updateGatewayNumbersPreferences(gtNumbers);
							resetListView();
							myDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"Record added.", Toast.LENGTH_LONG).show();

						}
					}
				});
				Button buttonCancel = (Button) myDialog
						.findViewById(R.id.BTN_CANCEL);
				buttonCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();

					}
				});
				myDialog.show();

			}
		});

		btngsupdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (selectedItemIndex < 0) {
					createDialog("Please select item.");
				} else {
					gtNumberEditText = new EditText(GatewaySettingsActivity.this);
					// The selected row's current text, put back into the field if the user clears
					// it and presses OK.
					final String gtNumberText = gatwayAdapter.getItem(selectedItemIndex);
					gtNumberEditText.setText(gtNumberText);
					gtNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
					gtNumberEditText.setFilters(new InputFilter[] { new InputFilterMinMaxLength(
							0, 10) });

					myDialog = new Dialog(GatewaySettingsActivity.this);
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.mydialog);
					myDialog.setCancelable(false);
					((TextView) myDialog.findViewById(R.id.textViewtitle))
							.setText("Update Server Number");
					TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					gtNumberEditText.setLayoutParams(fieldparams);

					TableRow tableRow = (TableRow) myDialog
							.findViewById(R.id.tableRow1);
					tableRow.addView(gtNumberEditText);
					Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
					buttonOK.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String newNumber = gtNumberEditText.getText()
									.toString();

							if (newNumber.equals("")) {
								createDialog("Number field is blank.");
								gtNumberEditText.setText(gtNumberText);
							} else {

								// Replaces the entry in place; the array is then joined and saved,
								// and resetListView rebuilds the list and clears the selection.
								gatewayNos[selectedItemIndex] = newNumber;

								String gtNumbers = AppUtils
										.arrayToString(gatewayNos);
								updateGatewayNumbersPreferences(gtNumbers);
								resetListView();
								myDialog.dismiss();

								Toast.makeText(getApplicationContext(),
										"Record updated.", Toast.LENGTH_LONG)
										.show();
							}

						}
					});

					Button buttonCancel = (Button) myDialog
							.findViewById(R.id.BTN_CANCEL);
					buttonCancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();

						}
					});
					myDialog.show();
				}

			}
		});

		btngsremove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedItemIndex < 0) {
					createDialog("Please select item.");
				} else {

					// Deletion waits for a Yes in the confirmation dialog.
					createConfirmDialog();
				}
			}
		});

	}

	/**
	 * Yes removes the selected number by blanking its array entry, which arrayToString then skips,
	 * e.g. {"123","456"} with index 0 selected is saved as "456".
	 */
	private void createConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure?")
				.setCancelable(false)
				.setTitle("Confirm Delete...")
				.setIcon(android.R.drawable.ic_delete)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								gatewayNos[selectedItemIndex] = "";
								String gtNumbers = AppUtils
										.arrayToString(gatewayNos);
								updateGatewayNumbersPreferences(gtNumbers);
								resetListView();
								dialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"Record deleted.", Toast.LENGTH_LONG)
										.show();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		ad.setIcon(android.R.drawable.ic_dialog_alert);
		ad.show();
	}

	/**
	 * Clears the selection, stores mode 1 with commit so it is written before leaving, finishes
	 * this activity and starts HomeScreenActivity.
	 */
	public void onBackPressed() {
		selectedItemIndex = -1;
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(GatewaySettingsActivity.this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(AppUtils.MODE_PREFERENCE, 1);
		editor.commit();
		finish();
		Intent homeScreenIntent = new Intent(GatewaySettingsActivity.this,
				HomeScreenActivity.class);
		startActivity(homeScreenIntent);
	}

	/**
	 * Read by MenuArrayAdapter to highlight the row at this position.
	 */
	public static int getSelectedIndex() {

		return selectedItemIndex;

	}

	/**
	 * Shows a one-button, non-cancelable message for input errors.
	 */
	private void createDialog(String message) {
		AlertDialog ad = new AlertDialog.Builder(GatewaySettingsActivity.this)
				.create();
		ad.setCancelable(false);
		ad.setMessage(message);
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		ad.show();
	}

	/**
	 * Reloads from preferences rather than reusing the array, so the view shows exactly what was
	 * saved, and clears the selection because positions may have shifted after a removal.
	 */
	private void resetListView() {
		gatewayNos = getAllGatewayNumbers();
		gatwayAdapter = new ArrayAdapter<String>(GatewaySettingsActivity.this,
				R.layout.gatwayrow, gatewayNos);
		lvgatway.setAdapter(gatwayAdapter);
		gatwayAdapter.notifyDataSetChanged();
		selectedItemIndex = -1;
	}

	/**
	 * Once the status flag is true, returns the stored list split on commas, or an empty array
	 * when it is empty. Until then, the stored value or the built-in default is written back as
	 * the list and the flag is set, so this seeding happens once; when nothing is stored yet, the
	 * result is the single default number. If the stored value is empty, nothing is written and
	 * the flag stays false.
	 */
	private String[] getAllGatewayNumbers() {
		boolean gatst=gatewayPreferences.getBoolean(AppUtils.GATEWAY_Status_PREFERENCE, false);
		if(gatst)
		{
		String val = gatewayPreferences.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "");
		if ((val != null) && !val.equals("")) {
			return val.split(",");
		} else {
			return new String[0];
		}
		}
		else
		{
			// First run: store the default gateway number and mark it as initialised
			String val = gatewayPreferences.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "5550100123");
			if ((val != null) && !val.equals("")) {
				updateGatewayNumbersPreferences(val);
				SharedPreferences.Editor editor=gatewayPreferences.edit();
				editor.putBoolean(AppUtils.GATEWAY_Status_PREFERENCE, true);
				editor.commit();
				return val.split(",");
			} else
			{
				return new String[0];
			}
		}
	}

	/**
	 * Uses commit, so the string is written synchronously before the list is reloaded from it.
	 */
	private void updateGatewayNumbersPreferences(String data) {
		SharedPreferences.Editor editor = gatewayPreferences.edit();
		editor.putString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, data);
		editor.commit();
		System.out.println("update list pref="+data);
	}
}
