/*
 * Shows a help screen of seven entries, styled by the theme number stored under "theme" in the
 * default shared preferences. onCreate reads that number, applies the matching style, and keeps a
 * "theme_dark_" or "theme_light_" prefix that is used to look up drawables by name. For each entry
 * i from 1 to 7 it resolves string and drawable resources whose names are built from i and that
 * prefix, adding an icon and a text line with a bold title. Any touch closes the screen.
 */
package com.mirario.application.lyricswithchordspro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoActivity extends Activity {

	public static String PACKAGE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PACKAGE_NAME = getApplicationContext().getPackageName();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String theme_id_prefs = prefs.getString( "theme", "0");

		// The preference is stored as text, so it is trimmed and parsed; for example "2" selects
		// the grunge paper style with the dark prefix, and any unlisted number falls to the
		// default dark style.
		int theme_id_int = Integer.parseInt(theme_id_prefs.trim());
		String theme_name = "";
		switch (theme_id_int){
			case 0:
				//Dark
				setTheme(R.style.MyAppTheme);
				theme_name = "theme_dark_";
				break;
			case 1:
				setTheme(R.style.Theme_White);
				theme_name = "theme_light_";
				break;
			case 2:
				setTheme(R.style.Theme_Grunge_Paper);
				theme_name = "theme_dark_";
				break;
			case 3:
				setTheme(R.style.Theme_Music);
				theme_name = "theme_dark_";
				break;
			case 4:
				setTheme(R.style.Theme_Rose);
				theme_name = "theme_light_";
				break;
			default:
				setTheme(R.style.MyAppTheme);
				theme_name = "theme_dark_";
				break;
		}
		// setTheme runs before this call so that the layout is inflated with the chosen style.
		setContentView(R.layout.info);

		LinearLayout.LayoutParams lp_help_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_help = (LinearLayout) findViewById(R.id.ll_help);
		ll_help.setOrientation(LinearLayout.VERTICAL);

		// For the light prefix this resolves the name
		// "<package>:drawable/theme_light_help_background".
		int idResource = getResources().getIdentifier(PACKAGE_NAME+":drawable/" + theme_name + "help_background", null, null);
		ll_help.setBackgroundResource(idResource);

		for (int i=1; i <= 7; i++) {
			LinearLayout ll_help_item = new LinearLayout(getBaseContext());
			ll_help_item.setBackgroundResource(R.drawable.bottom_transparent);
			ll_help_item.setOrientation(LinearLayout.HORIZONTAL);

			ImageView im_item_icon = new ImageView(getBaseContext());
			int idResource_icon_string = getResources().getIdentifier( PACKAGE_NAME + ":string/" + "help_main_" + i + "_icon", null, null);
			// The icon string holds only a name suffix; for i = 3 under a dark theme the drawable
			// looked up is "theme_dark_" followed by the text of help_main_3_icon.
			int idResource_icon = getResources().getIdentifier( PACKAGE_NAME + ":drawable/" + theme_name + getResources().getString(idResource_icon_string), null, null);
			im_item_icon.setImageResource(idResource_icon);
			ll_help_item.addView(im_item_icon, lp_help_item);

			int idResource_string_title = getResources().getIdentifier( PACKAGE_NAME + ":string/" + "help_main_" + i + "_title", null, null);
			int idResource_string_desc = getResources().getIdentifier( PACKAGE_NAME + ":string/" + "help_main_" + i + "_desc", null, null);
			Spannable wordtoSpan = new SpannableString( getResources().getString(idResource_string_title) + getResources().getString(idResource_string_desc) );
			// The title comes first in the combined text, so bolding from 0 to the title's length
			// covers the title and leaves the description plain.
			wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, getResources().getString(idResource_string_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			TextView tv_item_title = new TextView(getBaseContext());
			tv_item_title.setText(wordtoSpan);
			// Text is white on dark-prefixed themes and black on light ones.
			if (theme_name.equals("theme_dark_")) {
				tv_item_title.setTextColor(Color.parseColor("#ffffff"));
			}else{
				tv_item_title.setTextColor(Color.parseColor("#000000"));
			}
			ll_help_item.addView(tv_item_title, lp_help_item);

			ll_help.addView(ll_help_item);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return false;
	}
}
