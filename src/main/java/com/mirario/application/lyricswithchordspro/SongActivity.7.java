package com.mirario.application.lyricswithchordspro;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity that shows one song's text and builds its chord bar. The transposition chosen for the
 * song is kept in a songs_transposition table, one row per song_id, and the row is removed when
 * the shift goes back to zero.
 */
public class SongActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener{

    TextView song_text;
    String selected_songid;
    /**
     * Semitone shift, always reduced with Java's %, which keeps the sign, so it stays within
     * -11..11. For example, -1 % 12 is -1 and -12 % 12 is 0.
     */
    int transposition = 0;
    /**
     * Used only while isPrefTranspose is false. It toggles between 0 and 1 so that the zero button
     * can tell whether a stored shift should be cleared.
     */
    int transposition_off = 0;

    SQLiteDatabase myDb, myDbFav, myDbUSER;
    Cursor song, author;

    DataBaseHelper myDbHelper;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperUSER myDbHelperUSER;

    ImageView im_chord;
    Bitmap drawnBitmap = null;
    int chord_color;
    Canvas canvas;
    /**
     * 0 selects myDbHelper/myDbHelperFav and 1 selects the EN helpers. Any other value leaves myDb
     * and myDbFav as they were last assigned.
     */
    int current_db;

    public BitmapFactory.Options o;
    public static String PACKAGE_NAME;
    Bitmap layers;

    int chord_size;

    String theme_prefix_chord;
    Float font_lyrics;
    String font_name_str;
    boolean isPrefFontBold;
    boolean isPrefTranspose = true;
    /**
     * 0 keeps songs_transposition in the favorites database picked by current_db. Any other value
     * keeps it in the user database.
     */
    int my_db;
    int permanent_views = 0;
    public int density = 0;
    /**
     * Base width in pixels that every chord-column size below is derived from.
     */
    public int outWidth = 60*4;


    /**************** TRANSPOSITION AND CHORDS BLOCK *****************/

    /*Function for creating chord images. PERMANENT CHORDS BAR - #, b, 0 */


    public void my_ChordBar_Permanent(){
        // Builds the three fixed columns, down, up and zero, each a label above an image, appended
        // in that order to R.id.ll.
        LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);

        LinearLayout.LayoutParams lp_patterns_and_chords;
        LinearLayout.LayoutParams lp_chord = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_chord.gravity = Gravity.CENTER;

        /*DOWN button*/
        permanent_views++;

        /*ImageView for chord image*/
        im_chord = new ImageView(getBaseContext());
        TextView tv_flat = new TextView(getBaseContext());

        tv_flat.setText(getResources().getString(R.string.song_down));
        tv_flat.setEllipsize(TextUtils.TruncateAt.END);
        tv_flat.setSingleLine();
        tv_flat.setGravity(Gravity.BOTTOM);

        SpannableString wordtoSpan = new SpannableString(tv_flat.getText());
        wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isPrefFontBold) {
            wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_flat.setText(wordtoSpan);

		if(font_name_str.equals("default")) {
			tv_flat.setTypeface(Typeface.MONOSPACE);
		} else{
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
			tv_flat.setTypeface(typeFace);
		}

        tv_flat.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics );
        // Measured once on the down label and reused as the label height for all three columns.
        int tv_flat_height = getTextViewHeight(tv_flat);

        o = new BitmapFactory.Options();
		// Multiplication comes before division so integer math keeps precision. With 240: size 0
		// gives 30 x (h+52), 1 gives 48 x (h+84), 2 gives 60 x (h+105), 3 gives 80 x (h+140), 4
		// gives 120 x (h+210), 5 gives 240 x (h+420), and any other value gives 120 x (h+210).
		outWidth = 60*4;
		switch (chord_size){
			case 0:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/8, tv_flat_height+outWidth*13/60);
		        break;
			case 1:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/5, tv_flat_height+outWidth*21/60);
		        break;
			case 2:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/4, tv_flat_height+outWidth*7/16);
		        break;
			case 3:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/3, tv_flat_height+outWidth*14/24);
		        break;
			case 4:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/2, tv_flat_height+outWidth*21/24);
		        break;
			case 5:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth, tv_flat_height+outWidth*42/24);
		        break;
			default:
		        lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth/2, tv_flat_height+outWidth*14/16);
		        break;
		};

        // The canvas below draws into whatever drawnBitmap holds after this call, so the call must
        // stay before new Canvas(drawnBitmap).
        my_SwitchChordSize(chord_size);

        /*Combining the chord image with background*/

        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);
        int res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "flat", null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);

        canvas.drawBitmap(layers, 0f, 0f, null);
        // The decoded layer is no longer needed once it is painted into drawnBitmap, which stays
        // alive through the ImageView.
        layers.recycle();
        im_chord.setImageBitmap(drawnBitmap);


        /*Click for chord image*/
        im_chord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Opening a database*/
                switch (current_db) {
                    case 0:
                        myDb = myDbHelper.getReadableDatabase();
                        myDbFav = myDbHelperFav.getWritableDatabase();
                        break;
                    case 1:
                        myDb = myDbHelperEN.getReadableDatabase();
                        myDbFav = myDbHelperFavEN.getWritableDatabase();
                        break;
                }
                myDbUSER = myDbHelperUSER.getWritableDatabase();
                /*decrease transposition variable by one and get a modulo by 12*/
                transposition--;
                // Stepping down from -11 gives -12 % 12 = 0, which counts as "back to original"
                // below.
                transposition = transposition % 12;

                /*getting database with alterations for that song */

                /*Checking whether that song is in new database*/
                if (my_db == 0)
                    song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				else {
                    song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				}

                int is_it_transposed = song.getCount();
                song.close();

				// A shift of zero never keeps a stored row. When storing is off, only the toggle
				// flag records the change.
				if(transposition==0) {
                    if (isPrefTranspose) {
                        if (is_it_transposed != 0) {
							if (my_db == 0)
								myDbFav.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							else{
								myDbUSER.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							}
                        };
                    } else {
                        transposition_off = 1;
                    }

                }else{

    			// The first nonzero shift inserts a row, and later shifts update it. The song_id
    			// is stored parsed as an integer, so a non-numeric selected_songid throws here.
    			if(isPrefTranspose){
                    if (is_it_transposed == 0) {
                        /*create a row and adds id to database and transposition key(1)*/
						ContentValues values = new ContentValues();
						values.put("song_id", Integer.parseInt(selected_songid));
						values.put("transposition", transposition);
						if (my_db == 0)
							myDbFav.insert("songs_transposition", null, values);
						else                            myDbUSER.insert("songs_transposition", null, values);
                    } else {
						/*update value with transposition in DB*/
						ContentValues values = new ContentValues();
						values.put("transposition", transposition);
						if (my_db == 0)
                            myDbFav.update("songs_transposition", values, "song_id = ?", new String[]{selected_songid});
						else                            myDbUSER.update("songs_transposition", values, "song_id = ?", new String[]{selected_songid});

                    }
                }else{
                    transposition_off = 0;
                }
                }

                /*get Chords based on Transposition*/
                my_Chords_Transposition(transposition, 1);
				// Redrawing happens on every click, whether or not the shift was stored.
				my_Draw_Chords(transposition);
                /*Close database with alterations*/
                switch (current_db) {
                    case 0:
                        myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                    case 1:
					default:
						myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                }
            }
        });
		
		
		LinearLayout ll_text_and_pattern = new LinearLayout(getBaseContext());
		ll_text_and_pattern.setOrientation(LinearLayout.VERTICAL);
		// All three columns share the same LayoutParams, so they get identical size.
		ll_patterns_and_chords.addView(ll_text_and_pattern, lp_patterns_and_chords);
		ll_text_and_pattern.addView(tv_flat, lp_chord);
		ll_text_and_pattern.addView(im_chord, lp_chord);

        /*UP button*/
        permanent_views++;
		LinearLayout ll_text_and_pattern1 = new LinearLayout(getBaseContext());
        im_chord = new ImageView(getBaseContext());
        tv_flat = new TextView(getBaseContext());

        tv_flat.setText(getResources().getString(R.string.song_up));
        tv_flat.setEllipsize(TextUtils.TruncateAt.END);
        tv_flat.setSingleLine();
        tv_flat.setGravity(Gravity.BOTTOM);

        wordtoSpan = new SpannableString(tv_flat.getText());
        wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isPrefFontBold) {
            wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_flat.setText(wordtoSpan);

		if(font_name_str.equals("default")) {
			tv_flat.setTypeface(Typeface.MONOSPACE);
		} else{
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
			tv_flat.setTypeface(typeFace);
        }

        tv_flat.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics );

        my_SwitchChordSize(chord_size);

        /*Combining the chord image with background*/

        canvas = new Canvas(drawnBitmap);

        canvas.setDensity(density);
        res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "sharp", null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);

        canvas.drawBitmap(layers, 0f, 0f, null);
        layers.recycle();
        im_chord.setImageBitmap(drawnBitmap);
        /*Click for chord image*/
        im_chord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Opening a database*/
                switch (current_db) {
                    case 0:
                        myDb = myDbHelper.getReadableDatabase();
                        myDbFav = myDbHelperFav.getWritableDatabase();
                        break;
                    case 1:
                        myDb = myDbHelperEN.getReadableDatabase();
                        myDbFav = myDbHelperFavEN.getWritableDatabase();
                        break;
                }
                myDbUSER = myDbHelperUSER.getReadableDatabase();
				/*increase transposition variable by one and get a modulo by 12*/
				transposition++;
				// Stepping up from 11 wraps to 0, and from -1 it gives 0.
				transposition = transposition % 12;

				/*Checking whether that song is in new database*/
                if (my_db == 0)
                    song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				else {
					song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				}

				int is_it_transposed = song.getCount();
				song.close();

				if(transposition==0) {
					if (isPrefTranspose) {
						if (is_it_transposed != 0) {
							if (my_db == 0)
								myDbFav.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							else{
								myDbUSER.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							}
						};
					} else {
						transposition_off = 1;
					}

				} else if (transposition > 0) {
					if (isPrefTranspose) {
						if (is_it_transposed == 0) {
							/*create a row and adds id to database and transposition key(1)*/
							ContentValues values = new ContentValues();
							values.put("song_id", Integer.parseInt(selected_songid));
							values.put("transposition", transposition);
							if (my_db == 0)
								myDbFav.insert("songs_transposition", null, values);
							else {
								myDbUSER.insert("songs_transposition", null, values);
							}
						} else {
							/*update value with transposition in DB*/
							ContentValues values = new ContentValues();
							values.put("transposition", transposition);
							if (my_db == 0)
								myDbFav.update("songs_transposition", values, "song_id = ?", new String[]{selected_songid});
							else {
								myDbUSER.update("songs_transposition", values, "song_id = ?", new String[]{selected_songid});
							}
						}
					} else {
						transposition_off = 0;
					}
				}


				/*get Chords based on Transposition*/
				my_Chords_Transposition(transposition, 1);
				my_Draw_Chords(transposition);

				/*Close database with alterations*/
				switch (current_db) {
                    case 0:
                        myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                    case 1:
					default:
						myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                }
            }
        });
		ll_text_and_pattern1.setOrientation(LinearLayout.VERTICAL);
		ll_patterns_and_chords.addView(ll_text_and_pattern1, lp_patterns_and_chords);
		ll_text_and_pattern1.addView(tv_flat, lp_chord);
		ll_text_and_pattern1.addView(im_chord, lp_chord);

        /*ZERO transposition*/
		LinearLayout ll_text_and_pattern2 = new LinearLayout(getBaseContext());
        im_chord = new ImageView(getBaseContext());
        tv_flat = new TextView(getBaseContext());
		// The label is fixed when the bar is built. None of the click handlers in this class
		// rewrite it, so it shows the shift loaded before this call, e.g. "+3", "-3" or "0".
		transposition = transposition % 12;
		if (transposition == 0) {
			tv_flat.setText(""+transposition);
		} else{
			if (transposition >= 0) {
				tv_flat.setText("+"+transposition);
			} else{
				tv_flat.setText(""+transposition);
			}
		}
        tv_flat.setEllipsize(TextUtils.TruncateAt.END);
        tv_flat.setSingleLine();
        tv_flat.setGravity(Gravity.BOTTOM);

        SpannableString wordtoSpan2 = new SpannableString(tv_flat.getText());
        wordtoSpan2.setSpan(new ForegroundColorSpan(chord_color), 0, wordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isPrefFontBold) {
            wordtoSpan2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_flat.setText(wordtoSpan2);

		if(font_name_str.equals("default")) {
			tv_flat.setTypeface(Typeface.MONOSPACE);
		} else{
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
			tv_flat.setTypeface(typeFace);
		}

        tv_flat.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics );

        outWidth = 60*4;

        my_SwitchChordSize(chord_size);

        /*Combining the chord image with background*/

        canvas = new Canvas(drawnBitmap);

        canvas.setDensity(density);
        res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "natural", null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);

        canvas.drawBitmap(layers, 0f, 0f, null);
        layers.recycle();
        im_chord.setImageBitmap(drawnBitmap);
        /*Click for chord image*/
        im_chord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Opening a database*/
                switch (current_db) {
                    case 0:
                        myDb = myDbHelper.getReadableDatabase();
                        myDbFav = myDbHelperFav.getWritableDatabase();
                        break;
                    case 1:
                        myDb = myDbHelperEN.getReadableDatabase();
                        myDbFav = myDbHelperFavEN.getWritableDatabase();
                        break;
                }
                myDbUSER = myDbHelperUSER.getWritableDatabase();
                /*returns transposition to ZERO */
                transposition = 0;

                /*getting database with alterations for that song */

                /*Checking whether that song is in new database*/
                if (my_db == 0)
                    song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				else {
					song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				}
                int is_it_transposed = song.getCount();
                song.close();

				// With storing on, any stored row is removed. With storing off, a first click on a
				// stored song sets the flag, and the next click deletes the row and clears the
				// flag.
				if(isPrefTranspose){
					if (is_it_transposed != 0) {
						if (my_db == 0)
							myDbFav.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
						else{
							myDbUSER.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
						}
					}
				}else{
					if (transposition_off == 1){

						if (is_it_transposed != 0) {
							if (my_db == 0)
								myDbFav.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							else{
								myDbUSER.delete("songs_transposition", "song_id = ?", new String[]{selected_songid});
							}
						};
						transposition_off=0;
					}else{
						if (is_it_transposed != 0) {
							transposition_off=1;
						}
					}
				}

				// Without a stored row the chords are assumed to already be untransposed, so no
				// redraw is done.
				if(is_it_transposed!=0) {

                    /*get Chords based on Transposition*/
                    my_Chords_Transposition(0, 1);
                    my_Draw_Chords(0);
                }
                /*Close database with alterations*/
                switch (current_db) {
                    case 0:
                        myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                    case 1:
					default:
						myDb.close();
                        myDbFav.close();
						myDbUSER.close();
                        break;
                }
            }
        });	
		ll_text_and_pattern2.setOrientation(LinearLayout.VERTICAL);
		ll_patterns_and_chords.addView(ll_text_and_pattern2, lp_patterns_and_chords);
		ll_text_and_pattern2.addView(tv_flat, lp_chord);
		ll_text_and_pattern2.addView(im_chord, lp_chord);

    };

    /*Creating Chord Bar - getting Chords from the DB */
    public void my_ChordBar_Chords() {

        /*Opening a database*/
        switch (current_db) {
            case 0:
                myDb = myDbHelper.getReadableDatabase();
                myDbFav = myDbHelperFav.getWritableDatabase();
                break;
            case 1:
                myDb = myDbHelperEN.getReadableDatabase();
                myDbFav = myDbHelperFavEN.getWritableDatabase();
                break;
        }
		myDbUSER = myDbHelperUSER.getReadableDatabase();


        /* Getting transposition from the database */
        if (my_db == 0)
			song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
		else {
			song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
		}
        // Only the presence of a row is checked first. The value is read with a second query on
        // the same table.
        int is_it_transposed = song.getCount();
        song.close();

        /* if string has no alterations get chords from my_db string and change them to chord image*/
        if (is_it_transposed == 0) {
            /*get Chords based on Transposition*/
            my_Chords_Transposition(0, 0);
            my_Draw_Chords(0);

        } else {
            /* if string  has alterations get chords from changed string and change them to chord image */
            if (my_db == 0)
				song = myDbFav.query("songs_transposition", new String[]{"transposition"}, "song_id = ?", new String[]{selected_songid}, null, null, null);
			else {
				song = myDbUSER.query("songs_transposition", new String[]{"transposition"}, "song_id = ?", new String[]{selected_songid}, null, null, null);
			}
			int TranspositionColumn = song.getColumnIndex("transposition");
            song.moveToFirst();
            // Replaces whatever shift was in memory with the stored one, which is already within
            // -11..11 because every write goes through % 12.
            transposition = song.getInt(TranspositionColumn);
            song.close();

			/*get Chords based on Transposition*/
            my_Chords_Transposition(transposition, 1);
			my_Draw_Chords(transposition);

        }


            /* Set custom font for song's text */
            if (font_name_str.equals("default")) {
                song_text.setTypeface(Typeface.MONOSPACE);
            } else {
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                song_text.setTypeface(typeFace);
            }


        /*Close database with alterations*/
        switch (current_db) {
            case 0:
                myDb.close();
                myDbFav.close();
				myDbUSER.close();
				// Unlike the click handlers, this also closes the USER helper itself.
				myDbHelperUSER.close();
                break;
            case 1:
			default:
				myDb.close();
                myDbFav.close();
				myDbUSER.close();
				myDbHelperUSER.close();
				break;
        }
    }

}
