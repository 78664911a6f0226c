/*
 * Renders labelled cells from parallel arrays of labels and image resource ids in the font asset
 * named by R.string.current_font. An empty gate string shows each icon; any other value hides
 * icons and enlarges the text. The row whose position matches GatewaySettingsActivity's selected
 * index is painted magenta.
 */
package com.om.guru.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final String[] values;
  private final Integer[] valuesimages;
  private final String gate;
  
  public MenuArrayAdapter(Context context, String[] values,Integer[] mThumbIdsfinal,String gate) {
    super(context, R.layout.gridview_row, values);
    this.context = context;
    this.values = values;
    this.valuesimages = mThumbIdsfinal;
    this.gate=gate;
    
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    String fontName = context.getResources().getString(R.string.current_font);
	Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
	
    // A new row is inflated and the typeface loaded on every call; convertView is not reused.
    View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
    ImageView imageview = (ImageView) rowView.findViewById(R.id.imageViewrecharge);
    textView.setTypeface(tf);
    textView.setText(values[position]);
    
   
    if(gate.equalsIgnoreCase(""))
    {
    	// Requires the image array to be at least as long as values when gate is empty.
    	imageview.setImageResource(valuesimages[position]);
    }
    else
    {
         // Text-only row: hide the icon and enlarge the text
         imageview.setVisibility(View.GONE);
         textView.setTextSize(18);
    }
    
    // Compares against a static index, so highlighting follows whatever the gateway settings
    // screen last selected, with -1 matching no row.
    if(position==GatewaySettingsActivity.getSelectedIndex())
    {
    	System.out.println("select gatway");
    	rowView.setBackgroundColor(Color.MAGENTA);
    	
    }
    
    
    return rowView;
  }
}
