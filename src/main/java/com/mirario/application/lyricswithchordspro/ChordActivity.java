/*
 * Shows a chord picker with columns for root, chord type and bass (plus a tuning column for
 * ukulele) and draws the matching fingerings from a bundled SQLite database as bitmap diagrams
 * that play their notes when tapped. onCreate reads the theme, font and diagram-size preferences,
 * resolves themed drawables by name, copies or refreshes both databases from assets, builds the
 * selector columns and calls My_Draw_Chords. Each selection change updates a previous_* index and
 * calls My_Draw_Chords, which waits for layout, queries the matching rows and hands each one to
 * my_Draw_Chord after pointing im_chord at a fresh ImageView. Bottom-bar buttons only write
 * preferences, and onSharedPreferenceChanged applies the change by resizing labels or redrawing.
 * All shared state lives in the activity: selection indices, resource ids, database handles and
 * six MediaPlayers, one per string slot.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class ChordActivity extends AppCompatActivity implements
        OnSharedPreferenceChangeListener, ActionBar.TabListener {

	// Settings

	public static final String KEY_PREF_CHORD_SIZE = "detect_chord_size";
	/**
	 * Preference key for the label font size, stored as a float string; the zoom buttons in
	 * my_Bottom_bar write it and onSharedPreferenceChanged re-applies it to each selector column.
	 */
	public static final String KEY_PREF_FONT_SIZE = "font_chord_lists";
	/**
	 * A change to this preference rebuilds the whole activity in onSharedPreferenceChanged instead
	 * of patching labels in place.
	 */
	public static final String KEY_PREF_NOTE_SYSTEM = "note_system";

	/**
	 * Intent extra read as an int: 0 selects the _RU name arrays and the mysongs helper, 1 the _EN
	 * arrays and the ensongs helper that My_Draw_Chords opens.
	 */
	public static final String EXT_CURRENT_DB = "current_db";

	/**
	 * Intent extra read as a String: "0" selects the guitar table, assets and layouts, any other
	 * value the ukulele ones, and the tuning column is built only for "1". onCreate calls equals
	 * on it, so the caller must supply it.
	 */
	public static final String EXT_CHORD_TYPE = "chord_type";

	/**
	 * Stops the players that are playing at this moment, releases all six and clears their slots;
	 * the screen no longer hears preference changes.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration at the top of onCreate, so preference writes no longer call back
		// into this activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		// Six matches the array created in onCreate; a ukulele screen never uses slots 4 and 5,
		// but they are released here as well.
		for (int i = 0; i < 6; i++) {
			if (m[i].isPlaying()) {
				m[i].stop();
				m[i].reset();
			}
			m[i].release();
			m[i] = null;
		}
	}

	/**
	 * Filled in onCreate and read by the resource-name lookups in my_Draw_Chord, the layout choice
	 * and both ad checks; being static, it keeps its value across instances.
	 */
	public static String PACKAGE_NAME;

	public void onCreate(Bundle savedInstanceState) {

		// Sets default activity theme
		// SharedPreferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered first so that writes from the bottom-bar buttons and the tuning column reach
		// onSharedPreferenceChanged; onDestroy removes it again.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Gets data from SharedPreferences: font size for lists
		String listview_fontsize_str = prefs.getString("font_chord_lists", "14.0");
		// The size is kept as a string such as "14.0"; a stored value that is not a float makes
		// parseFloat throw here.
		listview_fontsize = Float.parseFloat(listview_fontsize_str);

		// Stored as a string "0" to "5", default "3". It picks a row of the size tables in
		// my_Draw_Chord and My_Draw_Chords.
		chord_size = Integer.parseInt(prefs.getString(KEY_PREF_CHORD_SIZE, "3"));
		prev_chord_size = chord_size;

		String theme_id_prefs = prefs.getString("theme", "0");
		// The theme index is stored as a string; trim lets surrounding spaces pass before parsing.
		theme_id = Integer.parseInt(theme_id_prefs.trim());

        // setTheme runs before setContentView, which inflates the views that read the style. Each
        // case also sets two prefixes: theme_prefix names the theme's own toolbar icons and type
        // highlight, while theme_prefix_chord is only ever theme_dark_ or theme_light_ and names
        // the diagram parts and scroll backgrounds. Theme 2, for example, gives theme_grungepaper_
        // and theme_light_.
        switch (theme_id) {
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";

		theme_prefix_chord = "theme_dark_";

                break;
            case 1:
                setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
	theme_prefix_chord = "theme_light_";
                break;
            case 2:
                setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
		theme_prefix_chord = "theme_light_";
                break;
            case 3:
                setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
		theme_prefix_chord = "theme_dark_";
                break;
            case 4:
                setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
		theme_prefix_chord = "theme_light_";
                break;
            case 5:
                setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
		theme_prefix_chord = "theme_dark_";
                break;
            case 6:
                setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
		theme_prefix_chord = "theme_light_";
                break;
            // Any index outside 0 to 6 falls back to the dark theme and its prefixes.
            default:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
		theme_prefix_chord = "theme_dark_";
                break;
        }

		// Gets data from intent
		// if current_db == 0 - RUSSIAN, if current_db == 1 - ENGLISH
		Bundle extras = getIntent().getExtras();
		// All remaining setup reads these extras, so it sits inside this check.
		if (extras != null) {
			current_db = extras.getInt(EXT_CURRENT_DB);
			chord_type = extras.getString(EXT_CHORD_TYPE);

			PACKAGE_NAME = getApplicationContext().getPackageName();

			// Guitar: chord_length 6 sets how many characters of each frets and fingers string
			// my_Draw_Chord reads and how many players sound, and 360 is the full-size diagram
			// width in pixels.
			if (chord_type.equals("0")) {
				table_name = "chords";

				// Sets chord icons - information about standard guitar
				// chord
				ending = "";

				chord_length = 6;
				chord_base_width = 360;

				array_spinner_type = array_spinner_type_guitar;

				array_spinner_type_new2 = array_spinner_type_guitar_2;
			} else {

				// Ukulele rows come from their own table, which My_Draw_Chords also filters by a
				// tuning column.
				table_name = "uk_chords";

				// The suffix is added only to the two base diagram names, so light ukulele screens
				// look up theme_light_chord_base_ukulele.
				ending = "_ukulele";

				// Four strings and a 260-pixel base; the size tables divide it with integer
				// division, so size 3 gives 260/3 = 86 pixels.
				chord_length = 4;
				chord_base_width = 260;

				array_spinner_type = array_spinner_type_ukulele;

				array_spinner_type_new2 = array_spinner_type_ukelele_2;
			}

			// getIdentifier resolves a drawable id from a name built at run time and returns 0
			// when no drawable has that name; theme 1 on guitar looks up theme_light_chord_base.
			chord_base = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base" + ending, null,
					null);
			chord_base_unknown = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base_unknown" + ending,
					null, null);

			// These three are shared by guitar and ukulele and differ only by the dark or light
			// prefix; my_Draw_Chord draws string_x above a string whose fret char is 'x' and
			// string_o above any other.
			chord_sound = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_sound", null, null);
			string_o = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "o", null, null);
			string_x = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "x", null, null);

			// The highlight uses the full theme prefix, while the empty background inserts chord_
			// before the dark/light prefix, giving names like
			// chord_theme_dark_chordbackgroundempty.
			chord_background_type = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix + "chordbackground_type", null, null);
			chord_background_empty = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/chord_" + theme_prefix_chord + "chordbackgroundempty", null,
					null);

			// The bottom-bar icons follow the full theme prefix; my_Bottom_bar places them in the
			// bar.
			guitar_tuner = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix + "guitar_tuner", null, null);

			zoom_plus = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null, null);
			zoom_minus = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null, null);

			chord_plus = this.getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix + "chord_plus", null, null);
			chord_minus = this.getResources()
					.getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "chord_minus", null, null);

			// Runs only after the theme is set and all drawable ids are resolved.
			super.onCreate(savedInstanceState);

			// When the package name equals this class's own Java package, the plain layouts are
			// used; any other package name gets the _adv layouts. Guitar and ukulele each come in
			// both forms.
			if (chord_type.equals("0")) {
				if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchordspro"))
					setContentView(R.layout.chord);
				else
					setContentView(R.layout.chord_adv);
			} else
            if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchordspro"))
					setContentView(R.layout.chord_ukulele);
				else
					setContentView(R.layout.chord_adv_ukulele);

			// Ad setup runs only for these two package names, and it needs ll_adv and adView to
			// exist in the layout just inflated.
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")
                    || PACKAGE_NAME
					.equals("com.mirario.application.lyricswithchordsen")) {

                LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

                LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
                ll_adv.setLayoutParams(lp_bottom);
                ll_adv.setGravity(Gravity.CENTER);
                ll_adv.setOrientation(LinearLayout.HORIZONTAL);

                // The ad bar follows the dark or light pairing of theme_prefix_chord: themes 0, 3
                // and 5 dark, 1, 2, 4 and 6 light; any other id keeps the layout's background.
                switch (theme_id) {
                    case 0:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
                        break;
                    case 1:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
                        break;
                    case 2:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
                        break;
                    case 3:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
                        break;
                    case 4:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
                        break;
                    case 5:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
                        break;
                    case 6:
                        ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
                        break;
                    default:
                        break;
                }


                // The banner starts loading at once; the interstitial is only created and loaded
                // here and is shown later by the third diagram tap in my_Draw_Chord.
                AdView adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Create the interstitial.
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getResources().getString(
                        R.string.admob_publisher_id_2));
                // Create ad request.
                AdRequest adRequest_3 = new AdRequest.Builder().build();
                // Begin loading your interstitial.
                interstitial.loadAd(adRequest_3);
                // Set Ad Listener to use the callbacks below
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }
                });

			}

			// Both bar helpers need the layout inflated above, and my_Bottom_bar also uses the
			// icon ids resolved earlier in this method.
			my_Theme_Changer();
			// Bottom bar

			my_Bottom_bar();

			// Labels for the three tuning rows; row i stands for tuning i+1.
			array_spinner_ukulele = new String[3];
			array_spinner_ukulele[0] = getResources().getString(
					R.string.dialog_ukulele_type1);
			array_spinner_ukulele[1] = getResources().getString(
					R.string.dialog_ukulele_type2);
			array_spinner_ukulele[2] = getResources().getString(
					R.string.dialog_ukulele_type3);

			// The up arrow is handled as back in onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			// One player per string slot: a guitar chord uses all six, a ukulele chord only m[0]
			// to m[3]. The same players are reset and reused on each tap and released in
			// onDestroy.
			m = new MediaPlayer[6];
			m[0] = new MediaPlayer();
			m[1] = new MediaPlayer();
			m[2] = new MediaPlayer();
			m[3] = new MediaPlayer();
			m[4] = new MediaPlayer();
			m[5] = new MediaPlayer();

			try {
				// The helper constructor already opens the file if it exists or copies it from
				// assets otherwise; the createDataBase call below then compares the stored version
				// and recopies when it differs.
				myDbHelper = new DataBaseHelper(this);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Drops any handle the constructor opened before createDataBase runs its version
			// check.
			myDbHelper.close();

			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				// A failed copy ends onCreate with an Error instead of continuing without a
				// database.
				throw new Error("Unable to create database");
			}

			try {
				myDbHelper.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}

			try {
				// The English database goes through the same construct, close, check-and-copy and
				// open sequence.
				myDbHelperEN = new DataBaseHelperEN(this);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			myDbHelperEN.close();

			try {
				myDbHelperEN.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			try {
				myDbHelperEN.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}

			// The readable handles are opened and closed straight away, so no database stays open
			// after onCreate; My_Draw_Chords reopens the one chosen by current_db each time it
			// builds the grid.
			myDb = myDbHelper.getReadableDatabase();
			myDbEN = myDbHelperEN.getReadableDatabase();

			myDbHelper.close();
			myDbHelperEN.close();
			myDb.close();
			myDbEN.close();

			// Any current_db other than 0 uses the English-style names, whose last two roots are
			// A# and B instead of B and H.
			if (current_db == 0) {
				array_spinner_root = array_spinner_root_RU;
				array_spinner_bass = array_spinner_bass_RU;
				array_spinner_main = array_spinner_main_RU;
			} else {
				array_spinner_root = array_spinner_root_EN;
				array_spinner_bass = array_spinner_bass_EN;
				array_spinner_main = array_spinner_main_EN;
			}

			// LEFT COLUMN - CHORD

			int max_width = 0;
			count = 0;
			root_pos = 0;

			// Left column: each root gets a LinearLayout wrapping one TextView, so the wrapper's
			// background can mark the selection. Row 0 starts highlighted to match previous_chord
			// = 0.
			ll_chord_back = new LinearLayout[array_spinner_root.length];
			tv_chord = new TextView[array_spinner_root.length];

			LayoutParams lp_chord = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ScrollView sv_chord = (ScrollView) findViewById(R.id.sv_chord);
			// Scroll backgrounds follow only the dark/light pairing, not the full theme.
			if (theme_prefix_chord.equals("theme_dark_"))
				sv_chord.setBackgroundResource(R.drawable.scrollback_dark_type);
			else
				sv_chord.setBackgroundResource(R.drawable.scrollback_light_type);

			ll_chord = new LinearLayout(getApplicationContext());
			ll_chord.setOrientation(LinearLayout.VERTICAL);

			sv_chord.addView(ll_chord);
			sv_chord.setVerticalScrollBarEnabled(false);

			for (int i = 0; i < array_spinner_root.length; i++) {
				ll_chord_back[i] = new LinearLayout(this);
				ll_chord_back[i].setOrientation(LinearLayout.VERTICAL);
				ll_chord.addView(ll_chord_back[i]);

				tv_chord[i] = new TextView(this);
				if (i == 0) {
					ll_chord_back[i].setBackgroundResource(chord_background_type);
				} else {
					ll_chord_back[i].setBackgroundResource(chord_background_empty);
				}
				tv_chord[i].setText(array_spinner_root[i]);
				tv_chord[i].setTextSize(listview_fontsize);

				// Widths are measured before any setWidth call, so max_width ends as the widest
				// label; the loop after the column then sets all labels to that width so the
				// highlight blocks line up.
				if (max_width < getTextViewWidth(tv_chord[i])) {
					max_width = getTextViewWidth(tv_chord[i]);
				}

				ll_chord_back[i].addView(tv_chord[i], lp_chord);

				// Copied into a final local so the click listener can capture this row's index.
				final int global_i = i;

				ll_chord_back[i].setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// A tap on the selected root does nothing. Otherwise the highlight moves,
						// the bass resets to row 0 (no bass), the chords are redrawn, and the type
						// column is rebuilt because its labels contain the root name.
						if (previous_chord != global_i) {

							// Zero makes My_Draw_Chords treat the layout as changed and rebuild
							// the grid.
							global_columns = 0;

							ll_chord_back[global_i]
									.setBackgroundResource(chord_background_type);
							ll_chord_back[previous_chord]
									.setBackgroundResource(chord_background_empty);

							previous_chord = global_i;

							// The old bass row is unmarked before previous_bass is reset, so
							// exactly one bass row stays highlighted.
							ll_bass_back[previous_bass]
									.setBackgroundResource(chord_background_empty);
							previous_bass = 0;
							ll_bass_back[previous_bass]
									.setBackgroundResource(chord_background_type);

							My_Draw_Chords();

							// Fresh arrays replace the old ones and the old rows are removed from
							// ll_type below; the highlight follows previous_type, so the chosen
							// type survives a root change.
							tv_type = new TextView[array_spinner_type.length];
							ll_type_back = new LinearLayout[array_spinner_type.length];
							LayoutParams lp_chord_type = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT);

							ll_type.removeAllViews();

							int max_width_type = 0;
							for (int i = 0; i < array_spinner_type.length; i++) {
								ll_type_back[i] = new LinearLayout(
										ChordActivity.this);
								ll_type_back[i]
										.setOrientation(LinearLayout.VERTICAL);
								ll_type.addView(ll_type_back[i]);

								tv_type[i] = new TextView(ChordActivity.this);
								if (i == previous_type) {
									ll_type_back[i]
											.setBackgroundResource(chord_background_type);
								} else {
									ll_type_back[i]
											.setBackgroundResource(chord_background_empty);
								}
								// Each label lists names one per line with ~ standing for the
								// root: root D and "~7\n~dom\n~dom7" show D7, Ddom and Ddom7.
								tv_type[i]
										.setText(array_spinner_type_new2[i][1]
												.replace(
														"~",
														array_spinner_main[previous_chord]));

								tv_type[i].setTextSize(listview_fontsize);

								if (max_width_type < getTextViewWidth(tv_type[i])) {
									max_width_type = getTextViewWidth(tv_type[i]);
								}

								ll_type_back[i].addView(tv_type[i], lp_chord_type);
								final int global_i1 = i;
								// These rebuilt rows behave like the ones made below: they move
								// the type highlight, reset the bass to row 0 and redraw.
								ll_type_back[i].setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										if (previous_type != global_i1) {

											global_columns = 0;

											ll_type_back[global_i1]
													.setBackgroundResource(chord_background_type);
											ll_type_back[previous_type]
													.setBackgroundResource(chord_background_empty);

											previous_type = global_i1;

											ll_bass_back[previous_bass]
													.setBackgroundResource(chord_background_empty);
											previous_bass = 0;
											ll_bass_back[previous_bass]
													.setBackgroundResource(chord_background_type);

											My_Draw_Chords();
										}
									}
								});
							}

							for (int i = 0; i < array_spinner_type.length; i++) {
								tv_type[i].setWidth(max_width_type);
							}

							// A bass note equal to the root is hidden, so root C hides /C; rows
							// hidden for an earlier root are shown again.
							for (int i = 0; i < array_spinner_bass.length; i++) {
								if (!array_spinner_bass[i][0]
										.equals(array_spinner_main[previous_chord])) {
									ll_bass_back[i]
											.setVisibility(LinearLayout.VISIBLE);
								} else {
									ll_bass_back[i]
											.setVisibility(LinearLayout.GONE);
								}
							}
						}
					}
				});
			}
			for (int i = 0; i < array_spinner_root.length; i++) {
				tv_chord[i].setWidth(max_width);
			}
			// Middle column, TYPE

			tv_type = new TextView[array_spinner_type.length];
			ll_type_back = new LinearLayout[array_spinner_type.length];
			// Middle column: labels start with root index 0, matching the initial previous_chord.
			LayoutParams lp_chord_type = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			ScrollView sv_type = (ScrollView) findViewById(R.id.sv_chord_type);

			ll_type = new LinearLayout(getApplicationContext());
			ll_type.setOrientation(LinearLayout.VERTICAL);

			sv_type.addView(ll_type);
			sv_type.setVerticalScrollBarEnabled(false);
			if (theme_prefix_chord.equals("theme_dark_"))
				sv_type.setBackgroundResource(R.drawable.scrollback_dark_type);
			else
				sv_type.setBackgroundResource(R.drawable.scrollback_light_type);

			max_width = 0;
			for (int i = 0; i < array_spinner_type.length; i++) {
				ll_type_back[i] = new LinearLayout(this);
				ll_type_back[i].setOrientation(LinearLayout.VERTICAL);
				ll_type.addView(ll_type_back[i]);

				tv_type[i] = new TextView(this);
				if (i == 0) {
					ll_type_back[i]
							.setBackgroundResource(chord_background_type);
				} else {
					ll_type_back[i]
							.setBackgroundResource(chord_background_empty);
				}
				// The first root name fills the ~ markers, so "~m\n~-\n~min" becomes Cm, C- and
				// Cmin.
				tv_type[i]
						.setText(array_spinner_type_new2[i][1].replace("~",
								array_spinner_main[0]));
				tv_type[i].setTextSize(listview_fontsize);

				if (max_width < getTextViewWidth(tv_type[i])) {
					max_width = getTextViewWidth(tv_type[i]);
				}

				ll_type_back[i].addView(tv_type[i], lp_chord_type);
				final int global_i = i;
				ll_type_back[i].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// A new type resets the bass to row 0 before redrawing, as in the rebuilt
						// type rows.
						if (previous_type != global_i) {

							global_columns = 0;

							ll_type_back[global_i]
									.setBackgroundResource(chord_background_type);
							ll_type_back[previous_type]
									.setBackgroundResource(chord_background_empty);

							previous_type = global_i;

							ll_bass_back[previous_bass]
									.setBackgroundResource(chord_background_empty);
							previous_bass = 0;
							ll_bass_back[previous_bass]
									.setBackgroundResource(chord_background_type);

							My_Draw_Chords();
						}
					}
				});
			}

			for (int i = 0; i < array_spinner_type.length; i++) {
				tv_type[i].setWidth(max_width);
			}

			// RIGHT COLUMN - BASS

			tv_bass = new TextView[array_spinner_bass.length];
			// Right column: row 0 has an empty value and an empty label and stands for no bass;
			// its empty value is what the queries bind for bass.
			ll_bass_back = new LinearLayout[array_spinner_bass.length];

			LayoutParams lp_chord_bass = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ScrollView sv_chord_bass = (ScrollView) findViewById(R.id.sv_chord_bass);
			if (theme_prefix_chord.equals("theme_dark_"))
				sv_chord_bass
						.setBackgroundResource(R.drawable.scrollback_dark_type);
			else
				sv_chord_bass
						.setBackgroundResource(R.drawable.scrollback_light_type);

			ll_bass = new LinearLayout(getApplicationContext());
			ll_bass.setOrientation(LinearLayout.VERTICAL);

			sv_chord_bass.addView(ll_bass);
			sv_chord_bass.setVerticalScrollBarEnabled(false);

			max_width = 0;
			for (int i = 0; i < array_spinner_bass.length; i++) {
				ll_bass_back[i] = new LinearLayout(this);
				ll_bass_back[i].setOrientation(LinearLayout.VERTICAL);
				ll_bass.addView(ll_bass_back[i]);

				tv_bass[i] = new TextView(this);
				if (i == 0) {
					ll_bass_back[i]
							.setBackgroundResource(chord_background_type);
				} else {
					ll_bass_back[i]
							.setBackgroundResource(chord_background_empty);
				}
				tv_bass[i].setText(array_spinner_bass[i][1]);
				tv_bass[i].setTextSize(listview_fontsize);

				if (max_width < getTextViewWidth(tv_bass[i])) {
					max_width = getTextViewWidth(tv_bass[i]);
				}

				ll_bass_back[i].addView(tv_bass[i], lp_chord_bass);
				final int global_i = i;
				ll_bass_back[i].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Changing the bass keeps root and type and only redraws.
						if (previous_bass != global_i) {

							global_columns = 0;

							ll_bass_back[global_i]
									.setBackgroundResource(chord_background_type);
							ll_bass_back[previous_bass]
									.setBackgroundResource(chord_background_empty);

							previous_bass = global_i;

							My_Draw_Chords();
						}
					}
				});

				// With the initial root C, the /C row starts hidden.
				if (array_spinner_bass[i][0]
						.equals(array_spinner_main[previous_chord])) {
					ll_bass_back[i].setVisibility(LinearLayout.GONE);
				}
			}

			for (int i = 0; i < array_spinner_bass.length; i++) {
				tv_bass[i].setWidth(max_width);
			}

			// sv_chords holds the diagram grid that My_Draw_Chords fills.
			ScrollView sv_chords = (ScrollView) findViewById(R.id.sv_chords);
			if (theme_prefix_chord.equals("theme_dark_"))
				sv_chords.setBackgroundResource(R.drawable.scrollback_dark_type);
			else
				sv_chords.setBackgroundResource(R.drawable.scrollback_light_type);

			// UKULELE
			if (chord_type.equals("1")) {
				// Tuning column for ukulele only, with three rows labelled from
				// array_spinner_ukulele.
				tv_ukulele = new TextView[array_spinner_root.length];

				ScrollView sv_ukulele = (ScrollView) findViewById(R.id.sv_ukulele);
				if (theme_prefix_chord.equals("theme_dark_"))
					sv_ukulele
							.setBackgroundResource(R.drawable.scrollback_dark_type);
				else
					sv_ukulele
							.setBackgroundResource(R.drawable.scrollback_light_type);

				ll_ukulele = new LinearLayout(getApplicationContext());
				ll_ukulele.setOrientation(LinearLayout.VERTICAL);

				sv_ukulele.addView(ll_ukulele);
				sv_ukulele.setVerticalScrollBarEnabled(false);

				ll_ukulele_back = new LinearLayout[3];

				for (int i = 0; i < 3; i++) {
					ll_ukulele_back[i] = new LinearLayout(this);
					ll_ukulele_back[i].setOrientation(LinearLayout.VERTICAL);
					ll_ukulele.addView(ll_ukulele_back[i]);

					tv_ukulele[i] = new TextView(this);
					if (i == 0) {
						ll_ukulele_back[i]
								.setBackgroundResource(chord_background_type);
					} else {
						ll_ukulele_back[i]
								.setBackgroundResource(chord_background_empty);
					}
					tv_ukulele[i].setText(array_spinner_ukulele[i]);
					tv_ukulele[i].setTextSize(listview_fontsize);

					if (max_width < getTextViewWidth(tv_ukulele[i])) {
						max_width = getTextViewWidth(tv_ukulele[i]);
					}

					ll_ukulele_back[i].addView(tv_ukulele[i], lp_chord);

					final int global_i = i;

					ll_ukulele_back[i].setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// Selecting a tuning stores it as 1 to 3 under ukulele_tuning; that
							// key matches none of the branches in onSharedPreferenceChanged, so
							// this handler redraws directly.
							if (previous_ukulele != global_i) {

								global_columns = 0;

								ll_ukulele_back[global_i]
										.setBackgroundResource(chord_background_type);
								ll_ukulele_back[previous_ukulele]
										.setBackgroundResource(chord_background_empty);

								previous_ukulele = global_i;

								// SharedPreferences
								prefs.registerOnSharedPreferenceChangeListener(ChordActivity.this);
								// Row index 0 to 2 maps to tuning 1 to 3, which is both the value
								// bound to the query's tuning filter and the block selector in
								// array_ukulele_tuning.
								ukulele_tuning = global_i + 1;
								prefs.edit()
										.putInt("ukulele_tuning",
												ukulele_tuning).commit();

								My_Draw_Chords();

								// The type column is rebuilt the same way as in the root handler,
								// using the current root and type.
								tv_type = new TextView[array_spinner_type.length];
								ll_type_back = new LinearLayout[array_spinner_type.length];
								LayoutParams lp_chord_type = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.MATCH_PARENT);

								ll_type.removeAllViews();

								int max_width_type = 0;
								for (int i = 0; i < array_spinner_type.length; i++) {
									ll_type_back[i] = new LinearLayout(
											ChordActivity.this);
									ll_type_back[i]
											.setOrientation(LinearLayout.VERTICAL);
									ll_type.addView(ll_type_back[i]);

									tv_type[i] = new TextView(
											ChordActivity.this);
									if (i == previous_type) {
										ll_type_back[i]
												.setBackgroundResource(chord_background_type);
									} else {
										ll_type_back[i]
												.setBackgroundResource(chord_background_empty);
									}
									tv_type[i]
											.setText(array_spinner_type_new2[i][1]
													.replace(
															"~",
															array_spinner_main[previous_chord]));

									tv_type[i].setTextSize(listview_fontsize);

									if (max_width_type < getTextViewWidth(tv_type[i])) {
										max_width_type = getTextViewWidth(tv_type[i]);
									}

									ll_type_back[i].addView(tv_type[i],
											lp_chord_type);
									final int global_i1 = i;
									ll_type_back[i]
											.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													if (previous_type != global_i1) {

														global_columns = 0;

														ll_type_back[global_i1]
																.setBackgroundResource(chord_background_type);
														ll_type_back[previous_type]
																.setBackgroundResource(chord_background_empty);

														previous_type = global_i1;

														ll_bass_back[previous_bass]
																.setBackgroundResource(chord_background_empty);
														previous_bass = 0;
														ll_bass_back[previous_bass]
																.setBackgroundResource(chord_background_type);

														My_Draw_Chords();
													}
												}
											});
								}

								for (int i = 0; i < array_spinner_type.length; i++) {
									tv_type[i].setWidth(max_width_type);
								}

								for (int i = 0; i < array_spinner_bass.length; i++) {
									if (!array_spinner_bass[i][0]
											.equals(array_spinner_main[previous_chord])) {
										ll_bass_back[i]
												.setVisibility(LinearLayout.VISIBLE);
									} else {
										ll_bass_back[i]
												.setVisibility(LinearLayout.GONE);
									}
								}
							}
						}
					});
				}

				// SharedPreferences
				ukulele_tuning = prefs.getInt("ukulele_tuning", 1);
				// The saved tuning, default 1, picks the highlighted row and previous_ukulele; row
				// 0 is cleared first because the loop above highlighted it by default.
				ll_ukulele_back[0].setBackgroundResource(chord_background_empty);
				ll_ukulele_back[ukulele_tuning - 1]
						.setBackgroundResource(chord_background_type);

				previous_ukulele = ukulele_tuning - 1;

			}

			// First grid build, after all selector indices and columns are set up.
			My_Draw_Chords();

		}
	}

	/**
	 * Rebuilds the activity on any configuration change it receives: recreate where available,
	 * otherwise restarting the same intent and finishing. The new instance starts from field
	 * initializers, so root, type and bass return to their first rows, while the ukulele tuning is
	 * read back from preferences.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			super.recreate();
		} else {
			startActivity(getIntent());
			finish();
		}
	}

	/**
	 * Shrinks the font one pixel at a time, starting from the view's current pixel size, until the
	 * text's drawn bounds are no wider than desiredWidth, then applies that size in pixels.
	 */
	public void correctWidth(TextView textView, int desiredWidth) {
		android.graphics.Paint paint = new android.graphics.Paint();
		android.graphics.Rect bounds = new android.graphics.Rect();
		paint.setTypeface(textView.getTypeface());
		float textSize = textView.getTextSize();
		paint.setTextSize(textSize);
		String text = textView.getText().toString();
		paint.getTextBounds(text, 0, text.length(), bounds);
		while (bounds.width() > desiredWidth) {
			textSize--;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	// Gets height of TextView
	public static int getTextViewHeight(TextView tv) {

		// Measures with the width capped at the screen width and the height unlimited, so wrapped
		// text reports its full height.
		WindowManager wm = (WindowManager) tv.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int deviceWidth = 0;
		// Display.getSize needs API 13; older releases fall back to getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			deviceWidth = size.x;
		} else {
			deviceWidth = display.getWidth();
		}

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(deviceWidth,
				MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		tv.measure(widthMeasureSpec, heightMeasureSpec);

		return tv.getMeasuredHeight();
	}

	// Gets width of TextView
	public static int getTextViewWidth(TextView tv) {
		// Measures with unlimited width, so the result is the natural width of the longest line; a
		// label with \n breaks reports its widest line. The height is only capped at the screen
		// height.
		WindowManager wm = (WindowManager) tv.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int deviceHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			deviceHeight = size.y;
		} else {
			deviceHeight = display.getHeight();
		}

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(deviceHeight,
				MeasureSpec.AT_MOST);
		tv.measure(widthMeasureSpec, heightMeasureSpec);

		return tv.getMeasuredWidth();
	}

	/**
	 * Copies the bundled mysongs database from assets into the app's databases directory and keeps
	 * it current. As an inner class, createDataBase writes the activity's env, db_version,
	 * versionName and dbUpdate fields. The stored version is the value column of the env row named
	 * version, compared with the string resource of the same name as the database; any difference
	 * triggers a fresh copy over the file. onCreate and onUpgrade do nothing, so the schema always
	 * comes from the copied asset.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "mysongs";

		public SQLiteDatabase myDataBase;

		private Context mycontext;

		/**
		 * Version 1 is passed to the base helper; an existing file is opened read-write into
		 * myDataBase, a missing one is copied from assets.
		 */
		public DataBaseHelper(Context context) throws IOException {

			super(context, DB_NAME, null, 1);
			mycontext = context;

			boolean dbexist = checkDataBase();

			if (dbexist) {
				openDataBase();
			} else {
				createDataBase();
			}
		}

		/**
		 * Creates a empty database on the system and rewrites it with your own
		 * database.
		 * */
		public void createDataBase() throws IOException {

			// For an existing file the stored version is read through a short-lived readable
			// handle that is closed before the comparison.
			boolean dbExist = checkDataBase();

			if (dbExist) {
				dbUpdate = false;
				SQLiteDatabase checkDb = this.getReadableDatabase();
				env = checkDb.query("env", new String[] { "value" },
						"name='version'", null, null, null, null);
				// Expects the env table to hold a version row; getString reads its value column.
				env.moveToFirst();
				int EnvValueColumn = env.getColumnIndex("value");
				db_version = env.getString(EnvValueColumn);
				env.close();
				checkDb.close();
				versionName = getResources().getString(R.string.mysongs);
				// Any mismatch triggers the recopy, not only an older stored value.
				if (!db_version.equals(versionName)) {
					dbUpdate = true;
					// The readable handle is opened and then closed by close() just before
					// copyDataBase, so no helper handle stays open on the file being replaced.
					this.getReadableDatabase();

					try {
						close();
						copyDataBase();
					} catch (IOException e) {
						throw new Error("Error copying database");
					}
				}
				// do nothing - database already exist

			} else {
				// By calling this method and empty database will be created
				// into the default system path
				// of your application so we are gonna be able to overwrite that
				// database with our database.
				this.getReadableDatabase();

				try {
					close();
					copyDataBase();
				} catch (IOException e) {
					throw new Error("Error copying database");
				}
			}
		}

		/**
		 * Check if the database already exist to avoid re-copying the file each
		 * time you open the application.
		 * 
		 * @return true if it exists, false if it doesn't
		 */
		private boolean checkDataBase() {
			boolean checkdb = false;
			// The databases folder sits beside the files directory; when SDK_INT is at least 5 the
			// path is built from applicationInfo.dataDir instead.
			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			try {
				String myPath = DB_PATH + DB_NAME;
				File dbfile = new File(myPath);
				// Only the file's existence is checked here; createDataBase checks its version.
				checkdb = dbfile.exists();
			} catch (SQLiteException e) {
				// database doesn't exist yet.

			}

			return checkdb;
		}

		/**
		 * Copies your database from your local assets-folder to the just
		 * created empty database in the system folder, from where it can be
		 * accessed and handled. This is done by transfering bytestream.
		 * */
		private void copyDataBase() throws IOException {
			// Open your local db as the input stream
			InputStream myInput = mycontext.getAssets().open(DB_NAME);

			// Uses the same path rule as checkDataBase and openDataBase, so the copy lands where
			// they look.
			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns -1 at the end of the asset;
			// FileOutputStream replaces any existing file.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}

		public void openDataBase() throws SQLException {

			// Open the database
			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			// Opened read-write into myDataBase, which close() releases together with the helper's
			// own handle.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		}

		@Override
		public synchronized void close() {

			// myDataBase is still null when createDataBase calls close() during construction of a
			// helper whose file was missing, hence the check.
			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Same copy-and-version logic as DataBaseHelper, for the ensongs asset and the ensongs string
	 * resource. It writes the same activity fields, so whichever helper ran last decides dbUpdate
	 * and db_version.
	 */
	public class DataBaseHelperEN extends SQLiteOpenHelper {

		private static final String DB_NAME = "ensongs";

		public SQLiteDatabase myDataBase;

		private Context mycontext;

		public DataBaseHelperEN(Context context) throws IOException {

			super(context, DB_NAME, null, 1);
			mycontext = context;

			boolean dbexist = checkDataBase();

			if (dbexist) {
				openDataBase();
			} else {
				System.out.println("Database doesn't exist");
				createDataBase();
			}
		}

		/**
		 * Creates a empty database on the system and rewrites it with your own
		 * database.
		 * */
		public void createDataBase() throws IOException {

			boolean dbExist = checkDataBase();

			if (dbExist) {
				dbUpdate = false;
				SQLiteDatabase checkDb = this.getReadableDatabase();
				env = checkDb.query("env", new String[] { "value" },
						"name='version'", null, null, null, null);
				env.moveToFirst();
				int EnvValueColumn = env.getColumnIndex("value");
				db_version = env.getString(EnvValueColumn);
				env.close();
				checkDb.close();
				versionName = getResources().getString(R.string.ensongs);

				// As in DataBaseHelper, any difference between stored and expected version causes
				// a full recopy.
				if (!db_version.equals(versionName)) {
					dbUpdate = true;
					this.getReadableDatabase();

					try {
						close();
						copyDataBase();
					} catch (IOException e) {
						throw new Error("Error copying database");
					}
				}
				// do nothing - database already exist

			} else {
				// By calling this method and empty database will be created
				// into the default system path
				// of your application so we are gonna be able to overwrite that
				// database with our database.
				this.getReadableDatabase();

				try {
					close();
					copyDataBase();
				} catch (IOException e) {
					throw new Error("Error copying database");
				}
			}
		}

		/**
		 * Check if the database already exist to avoid re-copying the file each
		 * time you open the application.
		 * 
		 * @return true if it exists, false if it doesn't
		 */
		private boolean checkDataBase() {
			boolean checkdb = false;
			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			try {
				String myPath = DB_PATH + DB_NAME;
				File dbfile = new File(myPath);
				checkdb = dbfile.exists();
			} catch (SQLiteException e) {
				// database doesn't exist yet.

			}

			return checkdb;
		}

		/**
		 * Copies your database from your local assets-folder to the just
		 * created empty database in the system folder, from where it can be
		 * accessed and handled. This is done by transfering bytestream.
		 * */
		private void copyDataBase() throws IOException {

			// Open your local db as the input stream
			InputStream myInput = mycontext.getAssets().open(DB_NAME);

			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}

		public void openDataBase() throws SQLException {

			// Open the database
			String DB_PATH = getFilesDir().getParent() + "/databases/";
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		}

		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Drawable ids resolved in onCreate from the theme prefixes; 0 when no drawable has the built
	 * name.
	 */
	int chord_background_type;
	int chord_background_empty;

	int guitar_tuner;

	int zoom_plus;
	int zoom_minus;

	int chord_plus;
	int chord_minus;

	/* Business logic and UI */
	// Global
	public float listview_fontsize;

	/**
	 * Column count of the last grid build; handlers set it to 0 before redrawing, and
	 * My_Draw_Chords resets it to 0 after each layout pass.
	 */
	int global_columns = 0;

	// Array for Type spinner

	// List for types
	String[][] array_spinner_type_guitar = { { "", "~maj" },
			{ "5", "~(no\u00a03rd)" }, { "6", "~maj6" },
			{ "7", "~dom, ~dom7" }, { "maj7", "~+7, ~M7, ~7+" },
			{ "9", "" }, { "maj9", "" }, { "11", "" }, { "13", "" },
			{ "maj13", "" }, { "m", "~-, ~min" }, { "m6", "" },
			{ "m7", "~-7" }, { "m9", "" }, { "m11", "" }, { "m13", "" },
			{ "m(maj7)", "~m+7" }, { "sus2", "" }, { "sus4", "" },
			{ "dim", "" }, { "aug", "~+, ~+5, ~#5" }, { "6/9", "~6add9" },
			{ "7sus4", "" }, { "7b5", "~7-5" }, { "7b9", "~7-9" },
			{ "7#9", "~7+9" }, { "9sus4", "" }, { "9b5", "~9-5, ~9dim5" },
			{ "add9", "" }, { "add11+", "" }, { "aug9", "~+9" },
			{ "-9", "" } };

	/**
	 * Active type table for the instrument: column 0 is the type stored in the database and
	 * appended to the root in the title, column 1 lists alternative names. Its rows must stay
	 * index-aligned with array_spinner_type_new2, whose column 1 supplies the labels.
	 */
	String[][] array_spinner_type;
	String[][] array_spinner_type_new2;

	/**
	 * Guitar labels, one name per line with ~ for the root, in the same 32 rows and order as
	 * array_spinner_type_guitar.
	 */
	String[][] array_spinner_type_guitar_2 = { { "", "~\n~maj" },
			{ "5", "~5\n~(no\u00a03rd)" }, { "6", "~6\n~maj6" },
			{ "7", "~7\n~dom\n~dom7" }, { "maj7", "~maj7\n~+7\n~M7\n~7+" },
			{ "9", "~9" }, { "maj9", "~maj9" }, { "11", "~11" },
			{ "13", "~13" }, { "maj13", "~maj13" }, { "m", "~m\n~-\n~min" },
			{ "m6", "~m6" }, { "m7", "~m7\n~-7" }, { "m9", "~m9" },
			{ "m11", "~m11" }, { "m13", "~m13" },
			{ "m(maj7)", "~m(maj7)\n~m+7" }, { "sus2", "~sus2" },
			{ "sus4", "~sus4" }, { "dim", "~dim" },
			{ "aug", "~aug\n~+\n~+5\n~#5" }, { "6/9", "~6/9\n~6add9" },
			{ "7sus4", "~7sus4" }, { "7b5", "~7b5\n~7-5" },
			{ "7b9", "~7b9\n~7-9" }, { "7#9", "~7#9\n~7+9" },
			{ "9sus4", "~9sus4" }, { "9b5", "~9b5\n~9-5\n~9dim5" },
			{ "add9", "~add9" }, { "add11+", "~add11+" },
			{ "aug9", "~aug9\n~+9" }, { "-9", "~-9" } };

	// List for types
	String[][] array_spinner_type_ukulele = { { "", "~maj" },
			{ "5", "~(no\u00a03rd)" }, { "6", "~maj6" },
			{ "7", "~dom, ~dom7" }, { "maj7", "" }, { "9", "" }, { "11", "" },
			{ "13", "" }, { "m", "~-, ~min" }, { "m6", "" }, { "m7", "~-7" },
			{ "m9", "" }, { "sus2", "" }, { "sus4", "" }, { "dim", "" },
			{ "dim7", "" }, { "aug", "~+, ~+5, ~#5" }, { "7sus4", "" },
			{ "m7b5", "" }, { "add9", "" } };

	/**
	 * Ukulele labels, index-aligned with the 20 rows of array_spinner_type_ukulele.
	 */
	String[][] array_spinner_type_ukelele_2 = { { "", "~\n~maj" },
			{ "5", "~5\n~(no\u00a03rd)" }, { "6", "~6\n~maj6" },
			{ "7", "~7\n~dom\n~dom7" }, { "maj7", "~maj7" }, { "9", "~9" },
			{ "11", "~11" }, { "13", "~13" }, { "m", "~m\n~-\n~min" },
			{ "m6", "~m6" }, { "m7", "~m7\n~-7" }, { "m9", "~m9" },
			{ "sus2", "~sus2" }, { "sus4", "~sus4" }, { "dim", "~dim" },
			{ "dim7", "~dim7" }, { "aug", "~aug\n~+\n~+5\n~#5" },
			{ "7sus4", "~7sus4" }, { "m7b5", "~m7b5" }, { "add9", "~add9" } };

	/**
	 * Labels for the three tuning rows, filled from string resources in onCreate.
	 */
	String[] array_spinner_ukulele;

	// Array for Bass spinner
	String[][] array_spinner_bass_RU = { { "", "" }, { "C", "/C" },
			{ "C#", "/C#" }, { "D", "/D" }, { "D#", "/D#" }, { "E", "/E" },
			{ "F", "/F" }, { "F#", "/F#" }, { "G", "/G" }, { "G#", "/G#" },
			{ "A", "/A" }, { "B", "/B" }, { "H", "/H" } };

	/**
	 * Column 0 is the bass value bound in the queries and compared with the root to hide that row;
	 * column 1 is the label and title suffix. Row 0 is empty in both, so no bass adds nothing to
	 * the title.
	 */
	String[][] array_spinner_bass_EN = { { "", "" }, { "C", "/C" },
			{ "C#", "/C#" }, { "D", "/D" }, { "D#", "/D#" }, { "E", "/E" },
			{ "F", "/F" }, { "F#", "/F#" }, { "G", "/G" }, { "G#", "/G#" },
			{ "A", "/A" }, { "A#", "/A#" }, { "B", "/B" } };

	/**
	 * Set in onCreate to one of the two bass tables according to current_db.
	 */
	String[][] array_spinner_bass;

	// Array for Root spinner
	String array_spinner_root_RU[] = { "C", "C#\nDb", "D", "D#\nEb", "E", "F",
			"F#\nGb", "G", "G#\nAb", "A", "A#\nB", "H" };
	/**
	 * Root labels with the flat spelling on a second line; array_spinner_main holds the matching
	 * plain names used in queries and titles.
	 */
	String array_spinner_root_EN[] = { "C", "C#\nDb", "D", "D#\nEb", "E", "F",
			"F#\nGb", "G", "G#\nAb", "A", "A#\nBb", "B" };

	String array_spinner_root[];

	String array_spinner_main_RU[] = { "C", "C#", "D", "D#", "E", "F", "F#",
			"G", "G#", "A", "B", "H" };
	/**
	 * Index-aligned with the root labels through previous_chord: index 1 shows "C#\nDb" and
	 * queries root C#.
	 */
	String array_spinner_main_EN[] = { "C", "C#", "D", "D#", "E", "F", "F#",
			"G", "G#", "A", "A#", "B" };

	String array_spinner_main[];

	int count = 0;
	/**
	 * Selected row in each column. All start at 0, the row onCreate highlights, and each handler
	 * unmarks the row at the old index before storing the new one.
	 */
	int previous_chord = 0;
	int previous_type = 0;
	int previous_bass = 0;
	int previous_ukulele = 0;

	// Database, cursors, helpers
	DataBaseHelper myDbHelper;
	DataBaseHelperEN myDbHelperEN;
	/**
	 * myDb is reassigned to whichever database My_Draw_Chords opens; myDbEN is only used in
	 * onCreate.
	 */
	SQLiteDatabase myDb;
	SQLiteDatabase myDbEN;

	/**
	 * Written by the helpers' createDataBase: env is the version cursor, db_version the stored
	 * value, versionName the expected value, dbUpdate whether a recopy happened.
	 */
	Cursor env;
	public boolean dbUpdate = false;
	String db_version;
	String versionName;
	boolean isAdLoaded = false;

	/**
	 * Created only under the two ad package names, and the diagram tap reads it only under the
	 * same check.
	 */
	private InterstitialAd interstitial;
	/**
	 * Counts diagram taps in the ad builds; it is compared with 3 by equality, so the show call is
	 * reached on the third tap only.
	 */
	int chord_press_counter = 0;
	/**
	 * Table named inside the query strings: chords for guitar, uk_chords for ukulele. It is
	 * concatenated rather than bound because SQL parameters cannot stand for table names.
	 */
	String table_name;
	String ending;
	/* UI components */
	ImageView im_chord;
	TextView[] tv_chord;
	TextView[] tv_type;
	TextView[] tv_bass;
	TextView[] tv_ukulele;

	LinearLayout[] ll_chord_back;
	LinearLayout[] ll_bass_back;
	LinearLayout[] ll_type_back;
	LinearLayout[] ll_ukulele_back;

	LinearLayout ll_chord;
	LinearLayout ll_type;
	LinearLayout ll_bass;
	LinearLayout ll_ukulele;

	/**
	 * Shared cursor: first the count query, then the row query; My_Draw_Chords closes each before
	 * moving on.
	 */
	Cursor chord;

	int chord_base;
	int chord_base_unknown;
	int chord_sound;
	int string_o;
	int string_x;
	/**
	 * Characters read from frets and fingers and players used per tap: 6 for guitar, 4 for
	 * ukulele.
	 */
	int chord_length;

	/**
	 * Full-size diagram width in pixels, 360 for guitar and 260 for ukulele; the size tables
	 * divide it.
	 */
	int chord_base_width; // height = 420

	int chord_size; // 0-5
	int prev_chord_size;

	int current_db;
	String chord_type;

	/**
	 * Twelve entries, four per tuning: tuning t and string i use index (t-1)*4+i, and the entry
	 * becomes the first part of the ukulele sound file name.
	 */
	String[] array_ukulele_tuning = { "7", "3", "5", "8", "0", "1", "2", "5",
			"8", "4", "6", "9" };
	/**
	 * Tuning 1 to 3; ukulele screens load it from preferences in onCreate and the tuning column
	 * updates it.
	 */
	int ukulele_tuning = 1;

	int root_pos;

	// AUDIO
	MediaPlayer[] m;

	/**
	 * Theme index 0 to 6 from the theme preference; the two bar helpers also use it to choose
	 * backgrounds.
	 */
	int theme_id;
	String theme_prefix;

	/**
	 * Only theme_dark_ or theme_light_, chosen per theme in onCreate.
	 */
	String theme_prefix_chord;

	/**
	 * Draws one chord diagram into a new bitmap and puts it on im_chord, which the caller must
	 * assign first. frets holds one char per string: 'x' mutes the string, anything else is a
	 * hex fret digit. fingers holds one char per string, '0' meaning no finger drawable. barre is
	 * "0" or three hex chars. first starts with the hex fret shown at the top row.
	 */
	public void my_Draw_Chord(String frets, String fingers, String barre,
			String first) {

		// The options carry inSampleSize into each layer decode; each size case pairs a bitmap
		// size with a sample factor and a canvas density.
		BitmapFactory.Options o = new BitmapFactory.Options();

		Bitmap drawnBitmap;
		Canvas canvas;
		int density = 0;
		System.out.println("! chord_size = " + chord_size);

		// Size table kept in step with the LayoutParams table in My_Draw_Chords: 0 is width/8 by
		// 52, 1 width/5 by 84, 2 width/4 by 105, 3 width/3 by 140, 4 width/2 by 210, 5 full width
		// by 420. The division is integer before Math.round, so guitar size 0 gives 360/8 = 45.
		// Any other value uses the size 4 row.
		switch (chord_size) {
		case 0:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width / 8), 52, Bitmap.Config.ARGB_8888);
			o.outWidth = Math.round(chord_base_width / 8);
			o.outHeight = 52;
			o.inSampleSize = 4;
			density = 72;
			break;
		case 1:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width / 5), 84, Bitmap.Config.ARGB_8888);
			o.outWidth = Math.round(chord_base_width / 5);
			o.outHeight = 84;
			o.inSampleSize = 2;
			density = 64;
			break;
		case 2:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width / 4), 105, Bitmap.Config.ARGB_8888);
			o.outWidth = Math.round(chord_base_width / 4);
			o.outHeight = 105;
			o.inSampleSize = 3;
			density = 120;
			break;
		case 3:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width / 3), 140, Bitmap.Config.ARGB_8888);
			o.inSampleSize = 2;
			o.outWidth = Math.round(chord_base_width / 3);
			o.outHeight = 140;
			density = 105;
			break;
		case 4:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width / 2), 210, Bitmap.Config.ARGB_8888);
			o.inSampleSize = 2;
			o.outWidth = Math.round(chord_base_width / 2);
			o.outHeight = 210;
			density = 160;
			break;
		case 5:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width), 420, Bitmap.Config.ARGB_8888);
			o.inSampleSize = 1;
			o.outWidth = Math.round(chord_base_width);
			o.outHeight = 420;
			density = 160;
			break;
		default:
			drawnBitmap = Bitmap.createBitmap(
					Math.round(chord_base_width) / 2, 210, Bitmap.Config.ARGB_8888);
			o.inSampleSize = 2;
			o.outWidth = Math.round(chord_base_width / 2);
			o.outHeight = 210;
			density = 160;
			break;
		}

		// Layer offsets below are scaled by density/(inSampleSize*160); at size 3 (density 105,
		// sample 2) a 300-unit offset becomes 300*105/320, about 98 pixels.
		canvas = new Canvas(drawnBitmap);
		canvas.setDensity(density);
		Bitmap layers;
		int temp_fret;
		int temp1;
		int temp1_barre;
		int res;

		// Unknown branch: only the base and the unknown overlay are drawn, and a tap shows the
		// chord_no_chord message instead of playing sound.
		if (frets.equals("000000")) { // unknown chord

			layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
			canvas.drawBitmap(layers, 0, 0, null);
			// Each decoded layer is recycled right after drawing, since its pixels are already
			// copied onto drawnBitmap.
			layers.recycle();

			layers = BitmapFactory.decodeResource(getResources(),
					chord_base_unknown, o);
			canvas.drawBitmap(layers, 0, 0, null);
			layers.recycle();

			im_chord.setImageBitmap(drawnBitmap);
			im_chord.setSoundEffectsEnabled(false);
			im_chord.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.chord_no_chord),
							Toast.LENGTH_SHORT).show();
				}
			});

		} else {

			layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
			canvas.drawBitmap(layers, 0, 0, null);
			layers.recycle();

			// String markers: string i sits at x = 300-(5-i)*50, so six guitar strings take 50 to
			// 300 and four ukulele strings 50 to 200, before scaling.
			for (int i = 0; i < chord_length; i++) {
				System.out.println("chord_root = " + frets);
				if (frets.charAt(i) == 'x') {
					layers = BitmapFactory.decodeResource(getResources(),
							string_x, o);
				} else {
					layers = BitmapFactory.decodeResource(getResources(),
							string_o, o);
				}
				canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50)
						* density / (o.inSampleSize * 160), 0, null);
				layers.recycle();
			}

			// The first character of first is a hex digit naming the fret shown at the top row;
			// its drawable is fret plus that character, e.g. fret5.
			int temp_first = Integer.parseInt("" + first.charAt(0), 16);
			res = getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "fret" + first.charAt(0),
					null, null);
			layers = BitmapFactory.decodeResource(getResources(), res, o);
			canvas.drawBitmap(layers, 0, 0, null);
			layers.recycle();

			// Barre "0" means none. Otherwise char 0 is the barre's fret and chars 1 and 2 pick
			// the drawable: barre "315" with first "1" lands on row 3-1+1 = 3, drawn 2*60 units
			// down, using barre15. Each digit is parsed as hex and printed in decimal, so a char a
			// becomes 10.
			if (!barre.equals("0")) {
				temp1_barre = Integer.parseInt("" + barre.charAt(0), 16)
						- Integer.parseInt("" + first.charAt(0), 16) + 1;
				res = getResources().getIdentifier(
						PACKAGE_NAME
								+ ":drawable/" + theme_prefix_chord + "barre"
								+ Integer.parseInt("" + barre.charAt(1), 16)
								+ Integer.parseInt("" + barre.charAt(2), 16),
						null, null);
				layers = BitmapFactory.decodeResource(getResources(), res, o);

				// Guitar barres start at x 0; ukulele barres are drawn 100 units further left,
				// scaled like the other offsets.
				if (chord_type.equals("0")) {
					canvas.drawBitmap(layers, 0, (temp1_barre - 1) * 60
							* density / (o.inSampleSize * 160), null);
				} else {
					canvas.drawBitmap(layers, -100.0F * density
							/ (o.inSampleSize * 160), (temp1_barre - 1) * 60
							* density / (o.inSampleSize * 160), null);
				}
				layers.recycle();
			}

			for (int i = 0; i < chord_length; i++) {

				// Muted strings get no dot. The char comparison also skips a string whose fret
				// char is one below first's digit: with first "1" that is '0', an open string,
				// which shows only its marker.
				if ((frets.charAt(i) != 'x')
						&& (frets.charAt(i) != (first.charAt(0) - 1))) {
					temp_fret = Integer.parseInt("" + frets.charAt(i), 16);
					// temp1 is the 1-based row below the top fret: fret 3 with first "1" gives row
					// 3, drawn (3-1)*60 = 120 units down before scaling.
					temp1 = temp_fret - temp_first + 1;

					res = getResources().getIdentifier(
							PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "note", null,
							null);
					layers = BitmapFactory.decodeResource(getResources(), res,
							o);
					canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50)
							* density / (o.inSampleSize * 160), (temp1 - 1)
							* 60 * density / (o.inSampleSize * 160), null);
					layers.recycle();

					// A fingers char of 0 means no finger number; any other char selects finger
					// plus that char, drawn at the same spot as the dot.
					if (fingers.charAt(i) != '0') {
						String temp_fingers = "" + fingers.charAt(i);
						res = getResources()
								.getIdentifier(
										PACKAGE_NAME
												+ ":drawable/" + theme_prefix_chord + "finger"
												+ temp_fingers, null, null);
						layers = BitmapFactory.decodeResource(getResources(),
								res, o);
						canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50)
								* density / (o.inSampleSize * 160),
								(temp1 - 1) * 60 * density / (o.inSampleSize * 160), null);
						layers.recycle();
					}
				}
			}

			im_chord.setImageBitmap(drawnBitmap);
			im_chord.setSoundEffectsEnabled(false);

			// Sound
			im_chord.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {

							AudioManager audio_manager;

							// The interstitial exists only for these package names, so the counter
							// and the show call sit inside the same check.
							if (PACKAGE_NAME
									.equals("com.mirario.application.lyricswithchords")
									|| PACKAGE_NAME
											.equals("com.mirario.application.lyricswithchordsen")) {
								// Interstitial is shown on the third chord press
								chord_press_counter++;

								// Taps after the third keep counting and never equal 3 again, so
								// the interstitial is not shown twice on one screen.
								if (chord_press_counter == 3) {
									if (interstitial.isLoaded()) {
										interstitial.show();
									}
								}

							}

							String[] note = new String[chord_length];
							int note_int = 0;

							for (int i = 0; i < chord_length; i++) {

								note[i] = "" + frets.charAt(i);

								// reset returns each player to its idle state so it can take a new
								// data source; a muted string is only reset and stays silent.
								if (m[i].isPlaying()) {
									m[i].stop();
									m[i].reset();
								} else {
									m[i].reset();
								}

								if (frets.charAt(i) != 'x') {
									// note_int is the hex fret plus 1. For guitar, strings 1 to 5
									// add 5, 10, 15, 19 and 24, and the result names the asset:
									// frets x32010 play guitar/9, 13, 16, 21 and 25.ogg on strings
									// 1 to 5.
									note_int = Integer.parseInt(""
											+ frets.charAt(i), 16) + 1;

									if (chord_type.equals("0")) {
										switch (i) {
										case 1:
											note_int = note_int + 5;
											break;
										case 2:
											note_int = note_int + 10;
											break;
										case 3:
											note_int = note_int + 15;
											break;
										case 4:
											note_int = note_int + 19;
											break;
										case 5:
											note_int = note_int + 24;
											break;
										default:
											break;
										}
									}

									m[i].setAudioStreamType(AudioManager.STREAM_MUSIC);

									// Looks up hidden media classes by name, builds a controller
									// whose mHandler field is replaced by a new Handler on this
									// thread, and passes it to setSubtitleAnchor. Any exception is
									// caught and ignored so preparation continues; only an
									// IllegalAccessException on the field returns from onClick,
									// leaving the later strings unprepared.
									try {
										Class timeProviderClass = Class
												.forName("android.media.MediaTimeProvider");
										Class controllerClass = Class
												.forName("android.media.SubtitleController");
										Class anchorClass = Class
												.forName("android.media.SubtitleController$Anchor");
										Class listenerClass = Class
												.forName("android.media.SubtitleController$Listener");

										Constructor constructor = controllerClass
												.getConstructor(new Class[] {
														Context.class, timeProviderClass,
														listenerClass });
										Object controller = constructor
												.newInstance(new Object[] {
														ChordActivity.this
																.getBaseContext(),
														null, null });

										Field handlerField = controllerClass
												.getDeclaredField("mHandler");

										handlerField.setAccessible(true);
										try {
											handlerField.set(controller, new Handler());
										} catch (IllegalAccessException e) {
											return;
										} finally {
											handlerField.setAccessible(false);
										}

										Method setsubtitleanchor = m[i]
												.getClass().getMethod(
														"setSubtitleAnchor",
														controllerClass, anchorClass);
										setsubtitleanchor.invoke(m[i], controller, null);
									} catch (Exception e) {

									}

									System.out.println("chord_type chord_type = = "
											+ note_int);

									// Ukulele files are named by the tuning table entry and the
									// plain fret: tuning 1, string 2, fret 3 gives
									// ukulele/5_3.ogg, since note_int-1 removes the +1.
									AssetFileDescriptor afd = null;
									try {
										if (chord_type.equals("0")) {
											afd = getAssets().openFd(
													"guitar/" + note_int
															+ ".ogg");
										} else {

											System.out
													.println("ukulele/"
															+ array_ukulele_tuning[(ukulele_tuning - 1)
																	* 4 + i]
															+ "_"
															+ (note_int - 1)
															+ ".ogg");
											afd = getAssets()
													.openFd(
															"ukulele/"
																	+ array_ukulele_tuning[(ukulele_tuning - 1)
																			* 4
																			+ i]
																	+ "_"
																	+ (note_int - 1)
																	+ ".ogg");
										}
									} catch (IOException e) {
										// A missing asset skips only this string; the others still
										// play.
										e.printStackTrace();
										continue;
									}

									try {
										m[i].setDataSource(
												afd.getFileDescriptor(),
												afd.getStartOffset(),
												afd.getLength());
										// Preparation is asynchronous; the listener set below
										// starts playback once it completes.
										m[i].prepareAsync();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									try {
										afd.close();
									} catch (IOException e) {
										e.printStackTrace();
									}

									audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
									m[i].setVolume(
											audio_manager
													.getStreamVolume(AudioManager.STREAM_MUSIC),
											audio_manager
													.getStreamVolume(AudioManager.STREAM_MUSIC));
									m[i].setLooping(false);

									m[i].setOnPreparedListener(new OnPreparedListener() {
										public void onPrepared(MediaPlayer mp) {
											mp.start();
										}
									});
									// A completed player is stopped, so the next tap finds it not
									// playing and only resets it before reuse.
									m[i].setOnCompletionListener(new OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
											mp.stop();
										}
									});
								}
							}
						}
					});
		}
	}

	// Theme Changer
	public void my_Theme_Changer() {

        // Sets the bottom-bar background and, for themes 2 to 6, a full-screen background on
        // ll_back; themes 0 and 1 and unknown ids keep the layout's own background.
        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_chord_bottom_bar);

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        int sdk = android.os.Build.VERSION.SDK_INT;

        switch (theme_id) {
            case 0:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                break;
            case 1:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                break;

            case 2:

                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                // setBackground exists from Jelly Bean on; older releases use
                // setBackgroundDrawable.
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));

                } else {
                    ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));

                }

                break;
            case 3:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                // Themes 3 to 6 wrap their background bitmap in a BitmapDrawable that repeats on
                // both axes, so the image tiles the whole area; theme 2 uses its drawable as is.
                BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.theme_music_background));
                navigationBackground.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackground(navigationBackground);

                } else {
                    ll_back.setBackgroundDrawable(navigationBackground);

                }

                break;
            case 4:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(
                        getResources(), R.drawable.theme_rose_background));
                navigationBackground_rose.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackground(navigationBackground_rose);

                } else {
                    ll_back.setBackgroundDrawable(navigationBackground_rose);

                }

                break;
            case 5:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(
                        getResources(), R.drawable.theme_jeans_background));
                navigationBackground_jeans.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackground(navigationBackground_jeans);

                } else {
                    ll_back.setBackgroundDrawable(navigationBackground_jeans);

                }
                break;
            case 6:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_notepad = new BitmapDrawable(
                        BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
                navigationBackground_notepad.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackground(navigationBackground_notepad);

                } else {
                    ll_back.setBackgroundDrawable(navigationBackground_notepad);

                }

                break;
            default:
                break;
        }

	}

	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Up acts as back. The chord and tuner entries start a new ChordActivity or TuneActivity
	 * carrying current_db and a fixed chord type, "0" guitar or "1" ukulele, so a guitar screen
	 * can open a ukulele one on top of itself. All use request code 14; unknown items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		boolean isSelected;

		intent = new Intent();
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			isSelected = true;
			break;
		case R.id.menu_chord_generator:
			intent.setClass(ChordActivity.this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "0");
			startActivityForResult(intent, 14);

			isSelected = true;
			break;
		case R.id.menu_chord_generator2:
			intent.setClass(ChordActivity.this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "1");
			startActivityForResult(intent, 14);

			isSelected = true;
			break;
		case R.id.menu_options:
			intent.setClass(ChordActivity.this, SettingsActivity.class);
			startActivityForResult(intent, 14);

			isSelected = true;
			break;
		case R.id.menu_tune:
			intent.setClass(ChordActivity.this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "0");
			startActivityForResult(intent, 14);

			isSelected = true;
			break;
		case R.id.menu_tune_uk:
			intent.setClass(ChordActivity.this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "1");
			startActivityForResult(intent, 14);

			isSelected = true;
			break;
		default:
			isSelected = super.onOptionsItemSelected(item);
		}

		return isSelected;
	}

	/**
	 * Refreshes the title at once and defers the grid to the next layout pass, because the number
	 * of columns depends on the measured width of ll_place_for_chord.
	 */
	public void My_Draw_Chords() {

		System.out.println("My_Draw_Chords..........");

		// Read again from preferences on each call, so the size table below matches the stored
		// value.
		chord_size = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(this).getString(KEY_PREF_CHORD_SIZE,
				"3"));

		// Title: label, root, type suffix and bass suffix, e.g. root A, type m7 and bass /G give
		// the label followed by Am7/G; spaces in the bass part are removed.
		getSupportActionBar().setTitle(
				getResources().getString(R.string.chord_chord) + " "
						+ array_spinner_main[previous_chord]
						+ array_spinner_type[previous_type][0]
						+ array_spinner_bass[previous_bass][1].replace(" ", ""));

		// DYNAMIC CHORD IMAGE WIDTH

		final LinearLayout ll_place_for_chord = (LinearLayout) findViewById(R.id.ll_place_for_chord);

		ViewTreeObserver vto = ll_place_for_chord.getViewTreeObserver();
		// The listener removes itself at the end, so each call builds the grid on a single layout
		// pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int width = ll_place_for_chord.getMeasuredWidth();

				LinearLayout ll_chords = (LinearLayout) findViewById(R.id.ll_chords);

				LayoutParams imParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imParams.gravity = Gravity.CENTER_HORIZONTAL;

				LayoutParams imParams1;
				switch (chord_size) {
				case 0:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/8, 52);
					break;
				case 1:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/5, 84);
					break;
				case 2:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/4, 105);
					break;
				case 3:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/3, 140);
					break;
				case 4:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/2, 210);
					break;
				case 5:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width, 420);
					break;
				default:
					imParams1 = new LinearLayout.LayoutParams(chord_base_width/2, 210);
					break;
				}

				// Columns: measured width minus a 20 dp margin, divided by the image width in
				// pixels, at least 1. At density 2 the margin is 40 px; with width 1000 px and
				// size 3 guitar images of 120 px that gives (1000-40)/120 = 8 columns.
				float scale = getResources().getDisplayMetrics().density;

				int columns = ((width - (int) (20 * scale + 0.5f)) / imParams1.width);

				if (columns == 0) {
					columns = 1;
				}

				// global_columns is reset to 0 at the end of each pass and columns is at least 1,
				// so this branch runs on every pass that reaches it.
				if (columns != global_columns) {

					// The helper for current_db is constructed again, which opens or copies its
					// file, and myDb takes its readable handle.
					switch (current_db) {
					case 0:
						try {
							myDbHelper = new DataBaseHelper(ChordActivity.this);
						} catch (IOException e) {
							e.printStackTrace();
						}
						myDb = myDbHelper.getReadableDatabase();
						break;
					case 1:
						try {
							myDbHelperEN = new DataBaseHelperEN(ChordActivity.this);
						} catch (IOException e) {
							e.printStackTrace();
						}

						myDb = myDbHelperEN.getReadableDatabase();
						break;
					default:
						break;
					}

					String[] bindArgsSongs;
					int total_chords = 0;

					// The count comes first, then the rows, with the same filters. Root, type and
					// bass are bound as parameters and ukulele adds the tuning, so C major with no
					// bass binds root C, type "" and bass "".
					if (chord_type.equals("0")) {
						bindArgsSongs = new String[] {
								array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0] };

						chord = myDb
								.rawQuery("SELECT count (*) FROM "
										+ table_name
										+ " WHERE root=? and type=? and bass=?",
										bindArgsSongs);
					} else {

						bindArgsSongs = new String[] {
								array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0],
								"" + ukulele_tuning };
						chord = myDb
								.rawQuery(
										"SELECT count (*) FROM "
												+ table_name
												+ " WHERE root=? and type=? and bass=? and tuning=?",
										bindArgsSongs);
					}

					chord.moveToFirst();
					total_chords = chord.getInt(0);
					chord.close();

					if (chord_type.equals("0")) {
						bindArgsSongs = new String[] {
								array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0] };

						chord = myDb
								.rawQuery(
										"SELECT chord, fingers, barre, first FROM "
												+ table_name
												+ " WHERE root=? and type=? and bass=?",
										bindArgsSongs);
					} else {

						bindArgsSongs = new String[] {
								array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0],
								"" + ukulele_tuning };
						chord = myDb
								.rawQuery(
										"SELECT chord, fingers, barre, first FROM "
												+ table_name
												+ " WHERE root=? and type=? and bass=? and tuning=?",
										bindArgsSongs);
					}

					chord.moveToFirst();

					// Example: 10 matches in 8 columns give 10/8+1 = 2 rows, the second with 2
					// images; 16 matches give 3 rows, and the third gets no images because end_j
					// is clamped to 15, below start_j 16.
					int rows = (total_chords / columns) + 1;
					if ((total_chords / columns) == rows) {
						rows = total_chords / columns;
					}

					global_columns = columns;

					ll_chords.setOrientation(LinearLayout.VERTICAL);
					// Old diagrams are removed before the new rows are added, so a redraw replaces
					// the grid instead of appending to it.
					ll_chords.removeAllViews();

					for (int i = 0; i < rows; i++) {

						LayoutParams lParams_select = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);

						LinearLayout ll_row = new LinearLayout(
								getApplicationContext());
						ll_chords.addView(ll_row, lParams_select);

						// Row i covers match indices i*columns to i*columns+columns-1, clamped to
						// the last match.
						int start_j = i * columns;
						int end_j = i * columns + (columns - 1);

						if (end_j >= total_chords) {
							end_j = total_chords - 1;
						}

						for (int j = start_j; j <= end_j; j++) {

							// my_Draw_Chord draws into the im_chord field, so the field must point
							// at the new ImageView before the call. Rows are consumed in cursor
							// order, one moveToNext per image.
							im_chord = new ImageView(getBaseContext());
							my_Draw_Chord(chord.getString(0),
									chord.getString(1), chord.getString(2),
									chord.getString(3));
							if (j != total_chords) {
								chord.moveToNext();
							}

							ll_row.addView(im_chord, imParams1);
						}
					}

					// When nothing matches, a single placeholder is drawn: "000000" is the
					// frets value my_Draw_Chord treats as unknown.
					if (total_chords == 0) {
						// With no matches, rows was 1 and that row got no images, so the grid ends
						// with an empty row followed by this placeholder row.
						LayoutParams lParams_select = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);

						LinearLayout ll_row = new LinearLayout(
								getApplicationContext());
						ll_chords.addView(ll_row, lParams_select);

						im_chord = new ImageView(getBaseContext());
						my_Draw_Chord("000000", "000000", "0", "1");

						ll_row.addView(im_chord, imParams1);

					}
					chord.close();

					// The cursor and the database are both closed after building, so each pass
					// opens and closes its own handle.
					switch (current_db) {
					case 0:
						myDbHelper.close();
						break;
					case 1:
						myDbHelperEN.close();
						break;
					default:
						break;
					}
					myDb.close();

				}

				global_columns = 0;
				// Removal uses the API 16 method where it exists and the older-named method
				// otherwise.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			        ll_place_for_chord.getViewTreeObserver()
			        	.removeOnGlobalLayoutListener(this);
			    else
			        ll_place_for_chord.getViewTreeObserver()
			        	.removeGlobalOnLayoutListener(this);

			}

		});
	}

	/**
	 * Reacts to three keys; any other key, such as ukulele_tuning written by the tuning column,
	 * passes through all checks without effect.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// NOTE SYSTEM
		if (key.equals(KEY_PREF_NOTE_SYSTEM)) {
			// recreate where available, otherwise restarting with the same intent, so the arrays
			// are chosen again from scratch.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				super.recreate();
			} else {
				startActivity(getIntent());
				finish();
			}

		}

		// Font change: applies the new size to each label in the root, type and bass columns, and
		// the tuning column for ukulele, re-equalises each column's width, then redraws the
		// chords.
		if (key.equals(KEY_PREF_FONT_SIZE)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_str = prefs.getString(KEY_PREF_FONT_SIZE,
					"14.0");
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			TextView ll_type_tv;
			LinearLayout ll_type_back1;

			int max_width = 0;
			for (int i = 0; i < ll_chord.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_chord
						.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setTextSize(listview_fontsize);

				// A fresh TextView is measured because the shown label already carries a fixed
				// width from setWidth, which would be reported instead of its text width.
				TextView tv_for_size = new TextView(this);
				tv_for_size.setText(ll_type_tv.getText().toString());
				tv_for_size.setTextSize(listview_fontsize);

				if (max_width < getTextViewWidth(tv_for_size)) {
					max_width = getTextViewWidth(tv_for_size);
				}
			}

			for (int i = 0; i < ll_chord.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_chord
						.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setWidth(max_width);
			}

			max_width = 0;
			for (int i = 0; i < ll_type.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_type.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setTextSize(listview_fontsize);

				TextView tv_for_size = new TextView(this);
				tv_for_size.setText(ll_type_tv.getText().toString());
				tv_for_size.setTextSize(listview_fontsize);

				if (max_width < getTextViewWidth(tv_for_size)) {
					max_width = getTextViewWidth(tv_for_size);
				}
			}

			for (int i = 0; i < ll_type.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_type
						.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setWidth(max_width);
			}

			max_width = 0;
			for (int i = 0; i < ll_bass.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_bass.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setTextSize(listview_fontsize);

				TextView tv_for_size = new TextView(this);
				tv_for_size.setText(ll_type_tv.getText().toString());
				tv_for_size.setTextSize(listview_fontsize);

				if (max_width < getTextViewWidth(tv_for_size)) {
					max_width = getTextViewWidth(tv_for_size);
				}
			}

			for (int i = 0; i < ll_bass.getChildCount(); i++) {
				ll_type_back1 = (LinearLayout) ll_bass.getChildAt(i);
				ll_type_tv = (TextView) ll_type_back1
						.getChildAt(0);
				ll_type_tv.setWidth(max_width);
			}

			// The tuning column, built only when chord_type is "1".
			if (chord_type.equals("1")) {

				// UKULELE
				LinearLayout ll_ukulele_back1;
				TextView ll_ukulele_tv;

				max_width = 0;
				for (int i = 0; i < ll_ukulele.getChildCount(); i++) {
					ll_ukulele_back1 = (LinearLayout) ll_ukulele
							.getChildAt(i);
					ll_ukulele_tv = (TextView) ll_ukulele_back1
							.getChildAt(0);
					ll_ukulele_tv.setTextSize(listview_fontsize);

					TextView tv_for_size = new TextView(this);
					tv_for_size.setText(ll_ukulele_tv.getText().toString());
					tv_for_size.setTextSize(listview_fontsize);

					if (max_width < getTextViewWidth(tv_for_size)) {
						max_width = getTextViewWidth(tv_for_size);
					}
				}

				for (int i = 0; i < ll_ukulele.getChildCount(); i++) {
					ll_ukulele_back1 = (LinearLayout) ll_ukulele
							.getChildAt(i);
					ll_ukulele_tv = (TextView) ll_ukulele_back1
							.getChildAt(0);
					ll_ukulele_tv.setWidth(max_width);
				}

			}

			My_Draw_Chords();

		}

		// A size change only needs a redraw; My_Draw_Chords reads the size again itself.
		if (key.equals(KEY_PREF_CHORD_SIZE)) {
			chord_size = Integer.parseInt(PreferenceManager
					.getDefaultSharedPreferences(this).getString(KEY_PREF_CHORD_SIZE,
					"3"));

			My_Draw_Chords();
		}

	}

	public void onTabSelected(Tab tab, FragmentTransaction ft) {
	}

	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

    /**
     * Builds five icon buttons in the bottom bar: tuner, bigger font, smaller font, bigger
     * diagrams and smaller diagrams. The four size buttons only write preferences; the resizing
     * happens when onSharedPreferenceChanged receives the write.
     */
    public void my_Bottom_bar() {

        android.widget.LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        android.widget.LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_chord_bottom_bar);

        ll_bottom_bar.setLayoutParams(lp_bottom);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

        // The same bottom-bar backgrounds as my_Theme_Changer sets.
        switch (theme_id) {
            case 0:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                break;
            case 1:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                break;

            case 2:

                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                break;
            case 3:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                break;
            case 4:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                break;
            case 5:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                break;
            case 6:
                ll_bottom_bar
                        .setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

                break;
            default:
                break;
        }

		// GUITAR_TUNER

		LinearLayout ll_bottom_item_guitar_tuner = new LinearLayout(getBaseContext());
		// Each icon is wrapped in a LinearLayout with a transparent background, and that wrapper
		// is the click target.
		ll_bottom_item_guitar_tuner.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_guitar_tuner = new ImageView(getBaseContext());
		im_item_guitar_tuner.setImageResource(guitar_tuner);
		ll_bottom_item_guitar_tuner.addView(im_item_guitar_tuner, lp_bottom_item);

		ll_bottom_bar.addView(ll_bottom_item_guitar_tuner);

		// ZOOM PLUS

		LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_plus
				.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_plus = new ImageView(getBaseContext());
		im_item_zoom_plus.setImageResource(zoom_plus);
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);

		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);

		// ZOOM MINUS

		LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_minus = new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(zoom_minus);
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);

		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);

		// CHORD PLUS

		LinearLayout ll_bottom_item_chord_plus = new LinearLayout(getBaseContext());
		ll_bottom_item_chord_plus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_chord_plus = new ImageView(getBaseContext());
		im_item_chord_plus.setImageResource(chord_plus);
		ll_bottom_item_chord_plus.addView(im_item_chord_plus, lp_bottom_item);

		ll_bottom_bar.addView(ll_bottom_item_chord_plus);

		// CHORD MINUS

		LinearLayout ll_bottom_item_chord_minus = new LinearLayout(getBaseContext());
		ll_bottom_item_chord_minus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_chord_minus = new ImageView(getBaseContext());
		im_item_chord_minus.setImageResource(chord_minus);
		ll_bottom_item_chord_minus.addView(im_item_chord_minus, lp_bottom_item);

		ll_bottom_bar.addView(ll_bottom_item_chord_minus);

		// Passes this screen's chord type, unlike the menu entries, which pass a fixed "0" or "1".
		ll_bottom_item_guitar_tuner.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChordActivity.this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, chord_type);
				startActivityForResult(intent, 14);
			}
		});

		ll_bottom_item_zoom_plus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				prefs.registerOnSharedPreferenceChangeListener(ChordActivity.this);

				// Adds 1 and stores the size as a float string such as "15.0"; the commit calls
				// the font branch of onSharedPreferenceChanged, which applies it.
				listview_fontsize = listview_fontsize + 1;

				prefs.edit()
						.putString("font_chord_lists",
								Float.toString(listview_fontsize)).commit();
			}
		});

		ll_bottom_item_zoom_minus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences prefs_minus = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				prefs_minus
						.registerOnSharedPreferenceChangeListener(ChordActivity.this);

				// A size of 1 or less is not reduced further, but the value is still written back.
				if (listview_fontsize > 1) {
					listview_fontsize = listview_fontsize - 1;
				}
				prefs_minus.edit()
						.putString("font_chord_lists",
								Float.toString(listview_fontsize)).commit();
			}
		});

		ll_bottom_item_chord_plus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				prefs.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// Stops at 5, the largest row of the size tables, and writes only an actual
				// change, e.g. 3 becomes "4"; the write calls onSharedPreferenceChanged, which
				// redraws.
				if (chord_size != 5) {
					chord_size = chord_size + 1;

					prefs.edit()
							.putString("detect_chord_size",
									Integer.toString(chord_size)).commit();
				}
			}
		});

		ll_bottom_item_chord_minus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				prefs.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// Stops at 0, the smallest row of the size tables.
				if (chord_size != 0) {
					chord_size = chord_size - 1;

					prefs.edit()
							.putString("detect_chord_size",
									Integer.toString(chord_size)).commit();
				}
			}
		});

	}
}
