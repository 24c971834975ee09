/*
 * Shows a string tuner for guitar or ukulele: each string gets a themed key, and tapping a key
 * loops that string's reference sample and redraws a chord diagram with only that string open.
 * onCreate reads preferences and intent extras, picks the theme and the guitar or ukulele
 * geometry, then calls my_Start. my_Start builds the diagram and the key row and creates the
 * MediaPlayer that the lifecycle callbacks and menu later stop. my_Draw_Chord builds the diagram
 * from drawables looked up by name, so chord_base, string_o, string_x, chord_length and
 * PACKAGE_NAME must be set first. For ukuleles an extra list of three tunings is built; choosing
 * one releases the player and runs my_Start again with the new row of notes and samples.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

	public class TuneActivity extends AppCompatActivity {

		public static final String EXT_CHORD_TYPE = "chord_type";
		/**
		 * Set in onCreate before any resource name is built; every getIdentifier call here puts it
		 * in front to form "package:drawable/name" or "package:string/name".
		 */
		public static String PACKAGE_NAME;
		public static final String EXT_SONGID = "selected_songid";
		public static final String EXT_AUTHOR = "selected_author";
		public static final String EXT_CURRENT_DB = "current_db";

		/**
		 * One row per ukulele tuning, three in all; the selected row shows chord_background_type
		 * and the others chord_background_empty.
		 */
		LinearLayout[] ll_ukulele_back;
		/**
		 * Index into ll_ukulele_back of the highlighted tuning row; after each change it equals
		 * ukulele_tuning - 1.
		 */
		int previous_ukulele;
		TextView[] tv_tuning;
		ImageView im_chord;
		LinearLayout ll_tunings;
		/**
		 * Row of array_notes and array_samples used for ukulele strings, read from the preference
		 * with default 1; row 0 is the guitar row.
		 */
		int ukulele_tuning;
		int chord_background_type;
		int chord_background_empty;
		public float listview_fontsize;

		/**
		 * theme_prefix names background drawables for the full theme, while theme_prefix_chord is
		 * limited to the dark or light set used for the diagram pieces.
		 */
		String theme_prefix_chord, theme_prefix;
		int theme_id;
		/**
		 * current_on is the index in tv_string of the key now sounding, or -1 when none is on.
		 */
		int current_on = -1, count = 0;
		TextView[] tv_string;

		int current_db;
		String chord_type;
		Cursor author, songs, chord;

		/**
		 * Row 0 holds guitar string names; rows 1 to 3 are ukulele tunings padded with empty
		 * strings to six columns. Each entry completes a string resource name "layout_desc_" +
		 * note.
		 */
		String[][] array_notes = { { "E", "A", "D", "G", "B", "E" },
				{ "G", "C", "E", "A", "", "" }, { "D", "G", "B", "E", "", "" },
				{ "A", "D", "Fis", "B", "", "" }, };

		/**
		 * Asset paths of the looping samples, laid out in the same rows and columns as
		 * array_notes, so one [row][string] pair picks both the label and the sound.
		 */
		String[][] array_samples = { { "guitar/1.ogg", "guitar/6.ogg", "guitar/11.ogg", "guitar/16.ogg",
				"guitar/20.ogg", "guitar/25.ogg" }, { "ukulele/7_0.ogg", "ukulele/3_0.ogg", "ukulele/5_0.ogg", "ukulele/8_0.ogg", "", "" },
				{ "ukulele/0_0.ogg", "ukulele/1_0.ogg", "ukulele/2_0.ogg", "ukulele/5_0.ogg", "", "" },
				{ "ukulele/8_0.ogg", "ukulele/4_0.ogg", "ukulele/6_0.ogg", "ukulele/9_0.ogg", "", "" }, };

		/**
		 * Created in my_Start and replaced each time my_Start runs again after a tuning change.
		 */
		MediaPlayer mediaPlayer;

		int chord_base;
		int chord_base_unknown;
		int string_o;
		int string_x;

		/**
		 * chord_length is 6 for guitar and 4 for ukulele; it bounds the key row and every loop
		 * over frets in my_Draw_Chord. chord_base_width is the full-size width in pixels that
		 * my_Draw_Chord scales down.
		 */
		int chord_length;
		int chord_base_width;

		String ending;
		String table_name;

        int root_pos;
        Object root1;


		/**
		 * Stops and resets only while playing, which leaves the player in the Idle state, ready
		 * for a new data source.
		 */
		public void onStop() {
			super.onStop();
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
		}

		/**
		 * Same stop-and-reset as onStop, run as soon as the activity leaves the foreground.
		 */
		public void onPause() {
			super.onPause();
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			// Released whether or not it was playing; the field is then nulled.
			mediaPlayer.release();
			mediaPlayer = null;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The theme is stored as a string preference and parsed; a value that is not a number
			// throws NumberFormatException here.
			String theme_id_prefs = prefs.getString("theme", "0");
			theme_id = Integer.parseInt(theme_id_prefs.trim());

			ukulele_tuning = prefs.getInt("ukulele_tuning", 1);

			String listview_fontsize_str = prefs.getString(
					"font_chord_lists", "14.0");
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			Bundle extras = getIntent().getExtras();
			// All setup, including setContentView and my_Start, happens only when extras are
			// present.
			if (extras != null) {
				current_db = extras.getInt(EXT_CURRENT_DB);
				chord_type = extras.getString(EXT_CHORD_TYPE);

				// Get package name
				PACKAGE_NAME = getApplicationContext().getPackageName();

				// setTheme runs before setContentView so the chosen style applies to the inflated
				// views. Diagram pieces use only the dark or light prefix: theme 2, for example,
				// uses "theme_grungepaper_" for backgrounds but "theme_light_" for chord
				// drawables.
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
				default:
					setTheme(R.style.MyAppTheme);
					theme_prefix = "theme_dark_";
					theme_prefix_chord = "theme_dark_";
				}

				// Any chord_type other than "0" selects the ukulele geometry: four strings, a
				// 260-pixel base width, and "_ukulele" added to the base drawable names.
				if (chord_type.equals("0")) {
					table_name = "chords";
					ending = "";
					chord_length = 6;
					chord_base_width = 360;

				} else {
					table_name = "uk_chords";
					ending = "_ukulele";
					chord_length = 4;
					chord_base_width = 260;
				}

				// Names are built at run time, e.g. theme 0 on guitar gives
				// "theme_dark_chord_base"; getIdentifier returns 0 when no drawable has that name.
				chord_base = this
						.getResources()
						.getIdentifier(
								PACKAGE_NAME + ":drawable/"
										+ theme_prefix_chord + "chord_base"
										+ ending, null, null);
				chord_base_unknown = this.getResources().getIdentifier(
						PACKAGE_NAME + ":drawable/" + theme_prefix_chord
								+ "chord_base_unknown" + ending, null, null);
				// The open and muted string markers carry no instrument suffix, so guitar and
				// ukulele share them.
				string_o = this
						.getResources()
						.getIdentifier(
								PACKAGE_NAME + ":drawable/" + theme_prefix_chord
										+ "o", null, null);
				string_x = this
						.getResources()
						.getIdentifier(
								PACKAGE_NAME + ":drawable/" + theme_prefix_chord
										+ "x", null, null);

				// Both layouts are looked up for ll_back, ll_image and ll_tune by my_Theme_Changer
				// and my_Start, so each must contain them.
				if (chord_type.equals("0")) {
					setContentView(R.layout.tune); // set layout
				} else {
					setContentView(R.layout.tune_ukulele); // set layout
				}

				my_Theme_Changer();
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				// The ukulele layout also has sv_ukulele, whose backdrop follows the dark or light
				// chord prefix.
				if (chord_type.equals("1")) {
					// FOR UKULELES
					ScrollView sv_ukulele = (ScrollView) this
							.findViewById(R.id.sv_ukulele);
					if (theme_prefix_chord.equals("theme_dark_"))
						sv_ukulele
								.setBackgroundResource(R.drawable.scrollback_dark_type);
					else
						sv_ukulele
								.setBackgroundResource(R.drawable.scrollback_light_type);
				}

				// Builds the diagram, the key row and the MediaPlayer; it runs before the tuning
				// list below, whose click handler releases that player.
				my_Start();

				if (chord_type.equals("1")) {
					String[] ukulele_tuning_names = {
							getResources().getString(
									R.string.dialog_ukulele_type1),
							getResources().getString(
									R.string.dialog_ukulele_type2),
							getResources().getString(
									R.string.dialog_ukulele_type3) };

					chord_background_type = this
							.getResources()
							.getIdentifier(
									PACKAGE_NAME + ":drawable/"
											+ theme_prefix
											+ "chordbackground_type", null, null);

					// This name has "chord_" before the chord prefix, e.g.
					// "chord_theme_dark_chordbackgroundempty".
					chord_background_empty = this
							.getResources()
							.getIdentifier(
									PACKAGE_NAME + ":drawable/chord_"
											+ theme_prefix_chord
											+ "chordbackgroundempty", null, null);

					ll_ukulele_back = new LinearLayout[3];
					// Vertical container for the three tuning rows inside the scroll view.
					ll_tunings = new LinearLayout(this.getApplicationContext());
					ll_tunings.setOrientation(LinearLayout.VERTICAL);

					ScrollView sv_ukulele = (ScrollView) this
							.findViewById(R.id.sv_ukulele);
					sv_ukulele.addView(ll_tunings);
					sv_ukulele.setVerticalScrollBarEnabled(false);

					tv_tuning = new TextView[3]; // set array length
					LinearLayout.LayoutParams lp_tuning = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Converts the 1-based tuning to the 0-based row index, e.g. preference 2
					// highlights ll_ukulele_back[1].
					previous_ukulele = ukulele_tuning - 1;

					for (int i = 0; (i < 3); i++) {
						ll_ukulele_back[i] = new LinearLayout(this);
						ll_ukulele_back[i]
								.setOrientation(LinearLayout.VERTICAL);
						ll_tunings.addView(ll_ukulele_back[i]);

						tv_tuning[i] = new TextView(this);
						if (i == (ukulele_tuning - 1))
							ll_ukulele_back[i]
									.setBackgroundResource(chord_background_type);
						else
							ll_ukulele_back[i]
									.setBackgroundResource(chord_background_empty);
						tv_tuning[i].setText(ukulele_tuning_names[i]);
						tv_tuning[i].setTextSize(listview_fontsize);
						ll_ukulele_back[i].addView(tv_tuning[i], lp_tuning);

						// Copied into a final local so each listener keeps its own row index.
						final int global_i = i;

						ll_ukulele_back[i]
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Tapping the row already selected does nothing. Otherwise
										// the highlight moves, the tuning becomes row + 1, and a
										// playing sample is stopped after the diagram is cleared
										// and current_on set back to -1.
										if (previous_ukulele != global_i) {

											ll_ukulele_back[global_i]
													.setBackgroundResource(chord_background_type);
											ll_ukulele_back[previous_ukulele]
													.setBackgroundResource(chord_background_empty);
											previous_ukulele = global_i;
											ukulele_tuning = global_i + 1;

											if (mediaPlayer.isPlaying()) {
												my_Draw_Chord("xxxxxx", "000000",
														"0", "1");
												current_on = -1;
												mediaPlayer.stop();
											} else {
												mediaPlayer.reset();
											}
											// The old player is released and my_Start creates a
											// new one, rebuilding the keys with labels and samples
											// from the new array_notes row.
											mediaPlayer.release();

											my_Start();

										}
									}
								});

					}
				}
			}
		}

		/**
		 * Method to inflate menu items on ActionBar if available
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.menu_main, menu);
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// A single Intent is filled in by whichever branch matches; each branch first halts
			// playback.
			Intent intent = new Intent();
			switch (item.getItemId()) {
			case android.R.id.home:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				onBackPressed();
				break;
			case R.id.menu_chord_generator:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				// Both chord generator entries open ChordActivity and differ only in the chord
				// type extra: "0" for guitar, "1" for ukulele.
				intent.setClass(TuneActivity.this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, "0");
				startActivityForResult(intent, 14);
				break;
			case R.id.menu_chord_generator2:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				intent.setClass(TuneActivity.this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, "1");
				startActivityForResult(intent, 14);
				break;
			case R.id.menu_tune:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				// The tune entries start a new TuneActivity on top of this one with the requested
				// instrument type.
				intent.setClass(TuneActivity.this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, "0");
				startActivityForResult(intent, 14);
				break;
			case R.id.menu_tune_uk:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				intent.setClass(TuneActivity.this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, "1");
				startActivityForResult(intent, 14);
				break;
			case R.id.menu_options:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				intent.setClass(TuneActivity.this, SettingsActivity.class);
				startActivityForResult(intent, 14);
				break;
			default:
				return super.onOptionsItemSelected(item);
			}
			// Every handled item returns true; unmatched items go to the superclass.
			return true;
		}

		/**
		 * Draws a chord diagram into im_chord from layered drawables. frets, fingers, barre
		 * and first are read by character position as hex digits or markers. im_chord must exist
		 * before the call.
		 */
		public void my_Draw_Chord(String frets, String fingers,
				String barre, String first) {

			Bitmap drawnBitmap;
			Canvas canvas;
			BitmapFactory.Options options = new BitmapFactory.Options();

			// chord_size is fixed at 4, so the switch always takes case 4: a bitmap of
			// chord_base_width / 2 by 210, i.e. 180 x 210 for guitar or 130 x 210 for ukulele,
			// with pieces decoded at inSampleSize 2.
			int chord_size = 4;
			int density;

			switch (chord_size) {
			case 1:
				drawnBitmap = Bitmap.createBitmap(
						Math.round(chord_base_width / 5), 84,
						Bitmap.Config.ARGB_8888);

				options.outWidth = Math.round(chord_base_width / 5);
				options.outHeight = 84;
				options.inSampleSize = 3;

				density = 80;
				break;
			case 2:
				drawnBitmap = Bitmap.createBitmap(
						Math.round(chord_base_width / 4), 105,
						Bitmap.Config.ARGB_8888);

				options.outWidth = Math.round(chord_base_width / 4);
				options.outHeight = 105;
				options.inSampleSize = 3;

				density = 120;
				break;
			case 3:
				drawnBitmap = Bitmap.createBitmap(
						Math.round(chord_base_width / 3), 140,
						Bitmap.Config.ARGB_8888);

				options.inSampleSize = 2;
				options.outWidth = Math.round(chord_base_width / 3);
				options.outHeight = 140;

				density = 100;
				break;
			case 4:
				drawnBitmap = Bitmap.createBitmap(
						Math.round(chord_base_width / 2), 210,
						Bitmap.Config.ARGB_8888);

				options.inSampleSize = 2;
				options.outWidth = Math.round(chord_base_width / 2);
				options.outHeight = 210;

				density = 160;
				break;
			case 5:
				drawnBitmap = Bitmap.createBitmap(chord_base_width, 420,
						Bitmap.Config.ARGB_8888);

				options.inSampleSize = 1;
				options.outWidth = chord_base_width;
				options.outHeight = 420;

				density = 160;
				break;
			default:
				drawnBitmap = Bitmap.createBitmap(
						Math.round(chord_base_width / 2), 210,
						Bitmap.Config.ARGB_8888);

				options.inSampleSize = 2;
				options.outWidth = Math.round(chord_base_width / 2);
				options.outHeight = 210;
				density = 160;
				break;
			}

			canvas = new Canvas(drawnBitmap);
			// density also scales every offset below by density / (inSampleSize * 160); with case
			// 4 that factor is 160 / 320 = 0.5.
			canvas.setDensity(density);

			int res;
			Bitmap layers;

			// An all-zero fret string gets the base plus the unknown overlay, and a tap on the
			// diagram shows a toast instead of string markers.
			if (frets.equals("000000")) {
				layers = BitmapFactory.decodeResource(this.getResources(),
						chord_base, options);
				canvas.drawBitmap(layers, 0, 0, null);
				canvas.drawBitmap(layers, 0, 0, null);
				layers.recycle();

				layers = BitmapFactory.decodeResource(this.getResources(),
						chord_base_unknown, options);
				canvas.drawBitmap(layers, 0, 0, null);
				layers.recycle();
				im_chord.setImageBitmap(drawnBitmap);
				im_chord.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.chord_no_chord),
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				layers = BitmapFactory.decodeResource(this.getResources(),
						chord_base, options);
				canvas.drawBitmap(layers, 0, 0, null);
				canvas.drawBitmap(layers, 0, 0, null);
				layers.recycle();

                int i;

				// frets has one char per string: 'x' mutes the string, anything else draws
				// the open marker. Only the first chord_length chars are read, so a 6-char string
				// serves both guitar and ukulele.
				for (i = 0; i < chord_length; i++) {
					if (frets.charAt(i) == 'x') {
						layers = BitmapFactory.decodeResource(
								this.getResources(), string_x, options);
					} else {
						layers = BitmapFactory.decodeResource(
								this.getResources(), string_o, options);
					}
					// Before scaling, string i sits at x = 300 - (5 - i) * 50: guitar strings 0 to
					// 5 land at 50..300, which is 25..150 pixels at the 0.5 factor; ukulele
					// strings 0 to 3 land at 25..100.
					canvas.drawBitmap(
							layers,
							(float) (300 - ((5 - i) * 50)) * density
									/ (options.inSampleSize * 160), 0, null);
					canvas.drawBitmap(
							layers,
							(float) (300 - ((5 - i) * 50)) * density
									/ (options.inSampleSize * 160), 0, null);
					layers.recycle();
				}

				// first is the lowest fret shown, read as one hex digit ("1" gives 1); its
				// character also names the fret-number drawable, such as "theme_dark_fret1".
				int temp_first = Integer.parseInt(first.charAt(0) + "", 16);

				res = this
						.getResources()
						.getIdentifier(
								PACKAGE_NAME + ":drawable/" + theme_prefix_chord
										+ "fret" + first.charAt(0), null, null);

				layers = BitmapFactory.decodeResource(this.getResources(), res,
						options);
				canvas.drawBitmap(layers, 0, 0, null);
				canvas.drawBitmap(layers, 0, 0, null);
				layers.recycle();

				// barre "0" means no barre. Otherwise barre character 0 is the barre fret in hex
				// and characters 1 and 2 name the drawable. Example: barre "315" with first "1"
				// loads "barre15" at row 3 - 1 + 1 = 3, drawn at y = 2 * 60 * 0.5 = 60.
				if (!barre.equals("0")) {
					int temp_1_barre = Integer.parseInt(barre.charAt(0) + "",
							16)
							- Integer.parseInt(first.charAt(0) + "", 16) + 1;
					res = this.getResources().getIdentifier(
							PACKAGE_NAME + ":drawable/" + theme_prefix_chord
									+ "barre"
									+ Integer.parseInt(barre.charAt(1) + "", 16)
									+ Integer
											.parseInt(barre.charAt(2) + "", 16),
							null, null);
					layers = BitmapFactory.decodeResource(this.getResources(),
							res, options);
					canvas.drawBitmap(layers, 0, (temp_1_barre - 1) * 60
							* density / (options.inSampleSize * 160), null);
					layers.recycle();
				}

				for (i = 0; i < chord_length; i++) {
					// Compares a char with the int first.charAt(0) - 1, the character just before
					// first; with first "1" that is '0', so open strings get no note dot, only the
					// open marker from the loop above. The tuner's "0xxxxx" therefore draws one
					// open marker and five muted ones.
					if ((frets.charAt(i) != 'x')
							&& (frets.charAt(i) != (first.charAt(0) - 1))) {
						int temp_fret = Integer
								.parseInt(frets.charAt(i) + "", 16);
						// Row of the note relative to first: fret 3 with first 1 gives row 3,
						// drawn at y = (3 - 1) * 60 * 0.5 = 60.
						int temp1 = temp_fret - temp_first + 1;
						res = this.getResources().getIdentifier(
								PACKAGE_NAME + ":drawable/" + theme_prefix_chord
										+ "note", null, null);
						layers = BitmapFactory.decodeResource(
								this.getResources(), res, options);
						canvas.drawBitmap(layers, (float) (300 - ((5 - i) * 50))
								* density / (options.inSampleSize * 160),
								(temp1 - 1) * 60 * density
										/ (options.inSampleSize * 160), null);
						layers.recycle();

						// A finger of '0' draws no number; any other digit names a drawable such
						// as "finger2", placed over the note dot.
						if (fingers.charAt(i) != '0') {
							String temp_fingers = (fingers.charAt(i)) + "";
							res = this.getResources().getIdentifier(
									PACKAGE_NAME + ":drawable/"
											+ theme_prefix_chord + "finger"
											+ temp_fingers, null, null);
							layers = BitmapFactory.decodeResource(
									this.getResources(), res, options);
							canvas.drawBitmap(layers,
									(float) (300 - ((5 - i) * 50)) * density
											/ (options.inSampleSize * 160),
									(temp1 - 1) * 60 * density
											/ (options.inSampleSize * 160),
									null);
							layers.recycle();
						}
					}
				}
				im_chord.setImageBitmap(drawnBitmap);
			}
		}

		/**
		 * For themes 2 to 6, ll_back gets that theme's background; themes 3 to 6 tile a bitmap in
		 * both directions. Themes 0 and 1 and unknown ids keep the layout's own background.
		 */
		public void my_Theme_Changer() {
			LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
			int sdk = android.os.Build.VERSION.SDK_INT;
			switch (theme_id) {
			case 3:
				BitmapDrawable navigationBackground = new BitmapDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.theme_music_background));
				navigationBackground.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				// setBackground exists only from Jelly Bean on, so older releases use
				// setBackgroundDrawable.
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(navigationBackground);
				} else {
					ll_back.setBackground(navigationBackground);
				}
				break;
			case 2:
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.theme_grungepaper_background));
				} else {
					ll_back.setBackground(getResources().getDrawable(
							R.drawable.theme_grungepaper_background));
				}
				break;
			case 4:
				BitmapDrawable navigationBackground_rose = new BitmapDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.theme_rose_background));
				navigationBackground_rose.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(navigationBackground_rose);
				} else {
					ll_back.setBackground(navigationBackground_rose);
				}
				break;
			case 5:
				BitmapDrawable navigationBackground_jeans = new BitmapDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.theme_jeans_background));
				navigationBackground_jeans.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(navigationBackground_jeans);
				} else {
					ll_back.setBackground(navigationBackground_jeans);
				}
				break;
			case 6:
				BitmapDrawable navigationBackground_notepad = new BitmapDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.theme_notepad_background));
				navigationBackground_notepad.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(navigationBackground_notepad);
				} else {
					ll_back.setBackground(navigationBackground_notepad);
				}
			default:
				break;
			}
		}

		public void my_Start() {
			// Each call makes a new key array and a new MediaPlayer; a caller that runs it again
			// releases the old player first, as the tuning listener does.
			tv_string = new TextView[chord_length];

			mediaPlayer = new MediaPlayer();

			LinearLayout ll_tune_bar;

			LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
			// Emptied first because my_Start can run again on a tuning change and would otherwise
			// stack a second diagram.
			ll_image.removeAllViews();
			ll_image.setLayoutParams(lp_bottom);
			ll_image.setGravity(Gravity.CENTER);

			// CREATE IMAGE CHORD
			im_chord = new ImageView(getBaseContext());
			// im_chord must be created before my_Draw_Chord draws into it; all strings muted gives
			// the empty diagram.
			my_Draw_Chord("xxxxxx", "000000", "0", "1");
			ll_image.addView(im_chord, lp_bottom);

			// CREATE TUNE BAR
			ll_tune_bar = (LinearLayout) findViewById(R.id.ll_tune);

            // Cleared for the same reason, so a rerun does not add a second row of keys.
            ll_tune_bar.removeAllViews();
			ll_tune_bar.setLayoutParams(lp_bottom);
			ll_tune_bar.setGravity(Gravity.CENTER);
			ll_tune_bar.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; (i < chord_length); i++) {
				tv_string[i] = new TextView(getBaseContext());

				// Off-state key background per theme; the on-state drawables chosen in the click
				// listener differ for themes 3 and 4.
				switch (theme_id) {
				case 0:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				case 1:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo);
					tv_string[i].setTextColor(Color.BLACK);
					break;
				case 2:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				case 3:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				case 4:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				case 5:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				case 6:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				default:
					tv_string[i]
							.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
					tv_string[i].setTextColor(Color.WHITE);
					break;
				}

				tv_string[i].setGravity(Gravity.CENTER);

				// The label is a string resource id found by name: guitar string 2 uses
				// "layout_desc_D", and ukulele tuning 3 string 2 uses "layout_desc_Fis".
				if (chord_type.equals("0")) {
					tv_string[i].setText(getResources().getIdentifier(
							PACKAGE_NAME + ":string/layout_desc_"
									+ array_notes[0][i], null, null));
					// If a key measures 20 px, guitar keys become 40 px tall and ukulele keys
					// (int) (20 * 1.75) = 35 px.
					tv_string[i]
							.setHeight(getTextViewHeight(tv_string[i]) * 2);
				} else {
                    tv_string[i].setText(getResources().getIdentifier(
                            PACKAGE_NAME + ":string/layout_desc_"
                                    + array_notes[ukulele_tuning][i], null, null));

                    tv_string[i].setHeight((int) (getTextViewHeight(tv_string[i]) * (1.75)));
				}
				ll_tune_bar.addView(tv_string[i], lp_bottom_item);

				final int global_i = i;
				tv_string[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Switches off whichever key is on: the diagram goes back to all muted,
						// that key gets its off drawable, and the player is stopped or reset.
						if (current_on != -1) {
							LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
							ll_image.removeAllViews();
							ll_image.setLayoutParams(lp_bottom);
							im_chord = new ImageView(getBaseContext());
							my_Draw_Chord("xxxxxx", "000000", "0", "1");
							ll_image.addView(im_chord, lp_bottom);
							switch (theme_id) {
							case 0:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 1:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo);
								break;
							case 2:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
								break;
							case 3:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 4:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 5:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo);
								break;
							case 6:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
								break;
							default:
								tv_string[current_on]
										.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;

							}

							// After stop() the player no longer reports playing, so the later
							// check in this handler goes to reset(), returning it to Idle.
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							} else {
								mediaPlayer.reset();
							}
						}

						// Only a second tap on the sounding key lands here; it ends with nothing
						// playing and current_on at -1.
						if (current_on == global_i) {
							LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
							ll_image.removeAllViews();
							ll_image.setLayoutParams(lp_bottom);
							im_chord = new ImageView(getBaseContext());
							my_Draw_Chord("xxxxxx", "000000", "0", "1");
							ll_image.addView(im_chord, lp_bottom);
							switch (theme_id) {
							case 0:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 1:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo);
								break;
							case 2:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
								break;
							case 3:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 4:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;
							case 5:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo);
								break;
							case 6:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo);
								break;
							default:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo);
								break;

							}
							current_on = -1;

							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							} else {
								mediaPlayer.reset();
							}
						} else {
							LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
							ll_image.removeAllViews();
							ll_image.setLayoutParams(lp_bottom);
							im_chord = new ImageView(getBaseContext());

							// Draws the diagram with only the tapped string open; a ukulele reads
							// only the first four characters, so cases 4 and 5 are reached only by
							// guitar keys.
							switch (global_i) {
							case 0:
								my_Draw_Chord("0xxxxx", "000000", "0", "1");
								break;
							case 1:
								my_Draw_Chord("x0xxxx", "000000", "0", "1");
								break;
							case 2:
								my_Draw_Chord("xx0xxx", "000000", "0", "1");
								break;
							case 3:
								my_Draw_Chord("xxx0xx", "000000", "0", "1");
								break;
							case 4:
								my_Draw_Chord("xxxx0x", "000000", "0", "1");
								break;
							case 5:
								my_Draw_Chord("xxxxx0", "000000", "0", "1");
								break;
							}
							ll_image.addView(im_chord, lp_bottom);

							switch (theme_id) {
							case 0:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_on_holo);
								break;
							case 1:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_on_holo);
								break;
							case 2:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_on_holo);
								break;
							case 3:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_music_normal_on_holo);
								break;
							case 4:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_rose_normal_on_holo);
								break;
							case 5:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_on_holo);
								break;
							case 6:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_on_holo);
								break;
							default:
								v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_on_holo);
								break;

							}
							// Remembered so that the next tap can switch this key off.
							current_on = global_i;

							// reset() puts the player in Idle, the state setDataSource below
							// needs.
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							} else {
								mediaPlayer.reset();
							}
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

							// Uses reflection to build a SubtitleController with a Handler on this
							// thread and attach it through the hidden setSubtitleAnchor. Any
							// exception, including classes absent on a release, is swallowed. An
							// IllegalAccessException on the field returns from onClick before any
							// sample is loaded.
							try {
								Class<?> c_mediaTP = Class.forName("android.media.MediaTimeProvider");
								Class<?> c_subController = Class.forName("android.media.SubtitleController");
								Class<?> i_subControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
								Class<?> i_subControllerListener = Class.forName("android.media.SubtitleController$Listener");
								Constructor<?> constructor = c_subController.getConstructor(new Class[]{Context.class, c_mediaTP, i_subControllerListener});
								Object controller = constructor.newInstance(getBaseContext(), null, null);
								Field handlerField = c_subController.getDeclaredField("mHandler");
								handlerField.setAccessible(true);
								try {
									handlerField.set(controller, new Handler());
								} catch (IllegalAccessException e) {
									return;
								} finally {
									handlerField.setAccessible(false);
								}
								// Calls the hidden MediaPlayer.setSubtitleAnchor(SubtitleController, Anchor)
								Method setsubtitleanchor = mediaPlayer.getClass().getMethod("setSubtitleAnchor", c_subController, i_subControllerAnchor);
								setsubtitleanchor.invoke(mediaPlayer, controller, null);
							} catch (Exception e) {
							}

							System.out.println("global_i global_i == " + global_i);

							// The sample comes from the same row and column as the label: row 0
							// for guitar, row ukulele_tuning for ukulele.
							AssetFileDescriptor descriptor = null;
							try {
								if (chord_type.equals("0")) {
									descriptor = getAssets().openFd(array_samples[0][global_i]);
								} else {
									descriptor = getAssets().openFd(array_samples[ukulele_tuning][global_i]);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							try {
								// Offset and length are passed because the descriptor points into
								// the package file, and only this sample's slice of it should be
								// read.
								mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							try {
								// Closed once setDataSource has returned.
								descriptor.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

							final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							// The current music stream volume is passed as both the left and the
							// right volume.
							mediaPlayer.setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC),
									audio.getStreamVolume(AudioManager.STREAM_MUSIC));
							// Looping keeps the tone sounding until the key is tapped again or
							// another key is chosen. prepareAsync returns at once, and playback
							// starts in the prepared listener.
							mediaPlayer.setLooping(true);
							mediaPlayer.prepareAsync();
							mediaPlayer
									.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
										public void onPrepared(MediaPlayer mp) {
											mp.start();
										}
									});

						}
					}
				});
			}
		}

		/**
		 * Measures the view off screen, with width capped at the display width and height
		 * unconstrained; the key row scales the measured height.
		 */
		public static int getTextViewHeight(TextView textView) {
			android.view.WindowManager wm = (android.view.WindowManager) textView
					.getContext().getSystemService(
							android.content.Context.WINDOW_SERVICE);
			android.view.Display display = wm.getDefaultDisplay();
			int deviceWidth;
			int mode = android.view.View.MeasureSpec.AT_MOST;
			// Display.getSize is used from Honeycomb MR2 on; older releases fall back to getWidth.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				android.graphics.Point size = new android.graphics.Point();
				display.getSize(size);
				deviceWidth = size.x;
			} else {
				deviceWidth = display.getWidth();
			}
			int widthMeasureSpec = android.view.View.MeasureSpec
					.makeMeasureSpec(deviceWidth, mode);
			int heightMeasureSpec = android.view.View.MeasureSpec
					.makeMeasureSpec(0, android.view.View.MeasureSpec
							.UNSPECIFIED);
			textView.measure(widthMeasureSpec, heightMeasureSpec);
			return textView.getMeasuredHeight();
		}


    }
