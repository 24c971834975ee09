package com.mirario.application.lyricswithchordspro;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that shows a song with transposed, colored chord lines and, below it, the picking
 * patterns stored for the song. It listens for shared preference changes.
 */
public class SongActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    TextView song_text;
    Cursor chord, songs;
    SQLiteDatabase myDb;
    SQLiteDatabase myDbFav;
    SQLiteDatabase myDbUSER;
    DataBaseHelper myDbHelper;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperUSER myDbHelperUSER;
    int my_db, current_db;
    ImageView im_chord;
    String selected_songid;
    Float font_lyrics;
    String font_name_str;
    int chord_color;
    int chord_size;
    boolean isPrefFontBold;

    /**
     * Passed to Transposition for every chord token on a chord line. At 0 the chords are still
     * rewritten (flats to sharps, "!" removed) but keep their names as far as the code here goes.
     */
    int transposition = 0;
    int permanent_views = 0;


    /**
     * my_Span rewrites this field when current_db is 0, so later calls see the already rewritten
     * text.
     */
    public String song_lyrics = "";
    /**
     * Scratch line buffer for the first pass of my_Span. The coloring pass declares a local with
     * the same name that shadows it.
     */
    public String temp_substring = "";


    /**
     * my_ChordBar_Song_Pattern declares a local outWidth that shadows this field, so this value of
     * 240 is not used there.
     */
    public int outWidth = 240;


    // Transpose chord lines and wrap them with Spannable elements = color chords (it happens in the song only visually)
    public void my_Span() {

        if (song_lyrics.length() != 0) {

            // For current_db 0 - replace "A#" by "B"
            if (current_db == 0) {
                Pattern r_sharp_temp = Pattern.compile("(A#)([a-z0-9]+)");
                String input1 = song_lyrics;
                Matcher m1 = r_sharp_temp.matcher(input1);
                // Runs only when at least one "A#" followed by lowercase letters or digits is
                // found. Otherwise song_lyrics is left untouched.
                if (m1.find()) {
                    m1.group(0);
                    m1.group(1);
                    // Updating 'song_lyrics'
                    song_lyrics = m1.replaceAll("B" + m1.group(2) + " ");
                }
            }


            String input = song_lyrics;
            String temp_substring_out = "";


            // Chord lines contain an ordinal and none of the exceptions; only these are transposed
            int counter = 0;
            // If the text has no newline, the first pass sees an empty line and the whole text is
            // appended unchanged after the loop.
            int hit_enter = input.indexOf("\n");
            do {
                temp_substring = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean check_als_akkorde = false;
                // A line counts as a chord line when it contains any entry of ordinals and no
                // entry of ex_ordinals. An exception anywhere in the line wins, whatever order the
                // entries are checked in.
                for (String ordinal : ordinals) {
                            if (temp_substring.contains(ordinal)) {
                                // Check for the exceptions
                                check_als_akkorde = true;
                                for (String ex_ordinal : ex_ordinals) {
                                    if (temp_substring.contains(ex_ordinal)) {
                                        // Don't transpose this line
                                        check_als_akkorde = false;
                                    }
                                }
                            }
                }

                if (check_als_akkorde) {


                    // replace flats by sharps
                    temp_substring = temp_substring.replace("Ab", "G#");
                    temp_substring = temp_substring.replace("Bb", "A#");
                    temp_substring = temp_substring.replace("Eb", "D#");
                    temp_substring = temp_substring.replace("Db", "C#");
                    temp_substring = temp_substring.replace("Gb", "F#");

                    // This runs after the flat rewrite, so with current_db 0 a "Bb" becomes "A#"
                    // and then "B". Lines containing "H" still pass the chord-letter test below.
                    if (current_db == 0) {
                        temp_substring = temp_substring.replace("A#", "B");
                    }


                    // Chord lines always end in "\n" here because they were cut at a newline. It
                    // is added back when the line is written out.
                    temp_substring = temp_substring.substring(0, temp_substring.length() - 1);      // clear from /n


                    // Check if there are spaces
                    if (temp_substring.indexOf(" ") == -1 && !temp_substring.substring(0, 1).equals("x")) {
                        // There is only one chord

                    }

                    // Clear all "!" symbols from chord
                    temp_substring = temp_substring.replace("!","");



                    int len_temp = 0;
                    int len_trans = 0;
                    String temp_substring_before = "";

                    int space = temp_substring.indexOf(" ");

                    String temp_substring_new = "";

                    // Walks the line token by token. Each run of spaces is consumed one space at a
                    // time through the space == 0 branch, which copies the space unchanged.
                    while (space != -1) {
                        if (space > 0) {
                            temp_substring_before = temp_substring.substring(0, space);

                            // Transpose only if the first letter is a chord letter
                            if (temp_substring_before.substring(0, 1).equals("C") ||
                                    temp_substring_before.substring(0, 1).equals("D") ||
                                    temp_substring_before.substring(0, 1).equals("E") ||
                                    temp_substring_before.substring(0, 1).equals("F") ||
                                    temp_substring_before.substring(0, 1).equals("G") ||
                                    temp_substring_before.substring(0, 1).equals("A") ||
                                    temp_substring_before.substring(0, 1).equals("B") ||
                                    temp_substring_before.substring(0, 1).equals("H")
                                    ) {
                                // Only tokens starting with C, D, E, F, G, A, B or H are passed to
                                // Transposition. Other tokens are copied as they are.
                                temp_substring_before = Transposition(temp_substring_before, transposition);
                            }
                            // Keep the line alignment when the chord length changes
                            len_trans = temp_substring_before.length();
                            // len_temp is how much the token grew or shrank, and the cases pad or
                            // drop spaces so the next chord stays over the same lyric column. For
                            // example, in "Am  C", if "Am" becomes a 3-character chord, then
                            // len_temp = 3 - 2 = 1. One of the two spaces is dropped, and "C"
                            // still starts at column 4.
                            len_temp = len_trans - space;
                            switch (len_temp) {
                                // The token shrank, so trailing spaces are added. The remaining
                                // text is kept from the space on, so that space is copied in the
                                // next round.
                                case -2:
                                    temp_substring_new = temp_substring_new + temp_substring_before + "  ";
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                case -1:
                                    temp_substring_new = temp_substring_new + temp_substring_before + " ";
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                case 0:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                // The token grew, so the space right after it is skipped to take
                                // up the extra width.
                                case 1:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                                    break;
                                case 2:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                                    break;
                                default:
                            }
                        } else {
                            // if there is space at the beginning of the string
                            temp_substring_new = temp_substring_new + temp_substring.substring(0, space + 1);
                            // The single leading space has just been copied, so the rest starts
                            // after it.
                            temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                        }
                        // Find next space
                        space = temp_substring.indexOf(" ");
                    }




                    // Transpose last element if it is chord
                    if (temp_substring.length() != 0) {
                        // The text after the last space has no following space, so it is checked
                        // and transposed here, without any padding.
                        if (temp_substring.substring(0, 1).equals("C") ||
                                temp_substring.substring(0, 1).equals("D") ||
                                temp_substring.substring(0, 1).equals("E") ||
                                temp_substring.substring(0, 1).equals("F") ||
                                temp_substring.substring(0, 1).equals("G") ||
                                temp_substring.substring(0, 1).equals("A") ||
                                temp_substring.substring(0, 1).equals("B") ||
                                temp_substring.substring(0, 1).equals("H")
                                ) {
                            temp_substring_new = temp_substring_new + Transposition(temp_substring, transposition);
                        } else {
                            temp_substring_new = temp_substring_new + temp_substring;
                        }

                    }


                    // The newline removed before tokenizing is restored, so the line count of the
                    // output matches the input.
                    temp_substring_out = temp_substring_out + temp_substring_new + "\n";


                } else {

                    // Non-chord lines are copied verbatim, including their own newline.
                    temp_substring_out = temp_substring_out + temp_substring;

                }


                counter = counter + hit_enter + 1;
                // When no newline is left, the loop ends. The text after the last newline is
                // appended unchanged below, so it is never transposed or colored.
                hit_enter = input.indexOf("\n");


            } while (hit_enter != -1);



            // Adding last piece of input
            temp_substring_out = temp_substring_out + input;


            // Make bold all song text
            Spannable wordtoSpan = new SpannableString(temp_substring_out);

            // Bold covers the whole text and is applied before the color spans. Both span types
            // sit on the same SpannableString.
            if (isPrefFontBold) {
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,  wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Color chord lines
            input = temp_substring_out;
            // The coloring pass rescans the transposed output rather than song_lyrics because
            // transposition can change line lengths. Here counter is the start offset of the
            // current line within temp_substring_out.
            counter = 0;
            hit_enter = input.indexOf("\n");
            do {
                String temp_substring = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean check_italic = false;
                for (String ordinal : ordinals) {
                    if (temp_substring.contains(ordinal)) {
                        // Check for the exceptions
                        for (String ex_ordinal : ex_ordinals) {
                            // Once an exception is found, the flag stays set for the rest of this
                            // line.
                            if (temp_substring.contains(ex_ordinal)) {
                                // Don't color this line
                                check_italic = true;
                            }
                        }
                        // Mark span if is a not exception element
                        if (!check_italic) {
                            // The span runs from the line start through its newline, i.e.
                            // hit_enter + 1 characters.
                            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), counter, counter + hit_enter + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }


                counter = counter + hit_enter + 1;
                hit_enter = input.indexOf("\n");

            } while (hit_enter != -1);


            // Show the resulting song text
            song_text.setText(wordtoSpan);

        }


    }






    // Transpose chord lines and wrap them with Spannable elements = color chords (it happens in the song only visually)
    public void my_Span_Original() {

        // Same as my_Span, except that flats are not rewritten as sharps before transposing.
        if (song_lyrics.length() != 0) {

            // For current_db 0 - replace "A#" by "B"
            if (current_db == 0) {
                Pattern r_sharp_temp = Pattern.compile("(A#)([a-z0-9]+)");
                String input1 = song_lyrics;
                Matcher m1 = r_sharp_temp.matcher(input1);
                if (m1.find()) {
                    m1.group(0);
                    m1.group(1);
                    // Updating 'song_lyrics'
                    song_lyrics = m1.replaceAll("B" + m1.group(2) + " ");
                }
            }


            String input = song_lyrics;
            String temp_substring_out = "";


            // Chord lines contain an ordinal and none of the exceptions; only these are transposed
            int counter = 0;
            int hit_enter = input.indexOf("\n");
            do {
                temp_substring = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean check_als_akkorde = false;
                for (String ordinal : ordinals) {
                    if (temp_substring.contains(ordinal)) {
                        // Check for the exceptions
                        check_als_akkorde = true;
                        for (String ex_ordinal : ex_ordinals) {
                            if (temp_substring.contains(ex_ordinal)) {
                                // Don't transpose this line
                                check_als_akkorde = false;
                            }
                        }
                    }
                }

                if (check_als_akkorde) {


                    if (current_db == 0) {
                        temp_substring = temp_substring.replace("A#", "B");
                    }


                    temp_substring = temp_substring.substring(0, temp_substring.length() - 1);      // clear from /n


                    // Check if there are spaces
                    if (temp_substring.indexOf(" ") == -1 && !temp_substring.substring(0, 1).equals("x")) {
                        // There is only one chord

                    }

                    // Clear all "!" symbols from chord
                    temp_substring = temp_substring.replace("!","");



                    int len_temp = 0;
                    int len_trans = 0;
                    String temp_substring_before = "";

                    int space = temp_substring.indexOf(" ");

                    String temp_substring_new = "";

                    while (space != -1) {
                        if (space > 0) {
                            temp_substring_before = temp_substring.substring(0, space);

                            // Transpose only if the first letter is a chord letter
                            if (temp_substring_before.substring(0, 1).equals("C") ||
                                    temp_substring_before.substring(0, 1).equals("D") ||
                                    temp_substring_before.substring(0, 1).equals("E") ||
                                    temp_substring_before.substring(0, 1).equals("F") ||
                                    temp_substring_before.substring(0, 1).equals("G") ||
                                    temp_substring_before.substring(0, 1).equals("A") ||
                                    temp_substring_before.substring(0, 1).equals("B") ||
                                    temp_substring_before.substring(0, 1).equals("H")
                                    ) {
                                temp_substring_before = Transposition(temp_substring_before, transposition);
                            }
                            // Keep the line alignment when the chord length changes
                            len_trans = temp_substring_before.length();
                            len_temp = len_trans - space;
                            switch (len_temp) {
                                case -2:
                                    temp_substring_new = temp_substring_new + temp_substring_before + "  ";
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                case -1:
                                    temp_substring_new = temp_substring_new + temp_substring_before + " ";
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                case 0:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space, temp_substring.length());
                                    break;
                                case 1:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                                    break;
                                case 2:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                                    break;
                                default:
                            }
                        } else {
                            // if there is space at the beginning of the string
                            temp_substring_new = temp_substring_new + temp_substring.substring(0, space + 1);
                            temp_substring = temp_substring.substring(space + 1, temp_substring.length());
                        }
                        // Find next space
                        space = temp_substring.indexOf(" ");
                    }




                    // Transpose last element if it is chord
                    if (temp_substring.length() != 0) {
                        if (temp_substring.substring(0, 1).equals("C") ||
                                temp_substring.substring(0, 1).equals("D") ||
                                temp_substring.substring(0, 1).equals("E") ||
                                temp_substring.substring(0, 1).equals("F") ||
                                temp_substring.substring(0, 1).equals("G") ||
                                temp_substring.substring(0, 1).equals("A") ||
                                temp_substring.substring(0, 1).equals("B") ||
                                temp_substring.substring(0, 1).equals("H")
                                ) {
                            temp_substring_new = temp_substring_new + Transposition(temp_substring, transposition);
                        } else {
                            temp_substring_new = temp_substring_new + temp_substring;
                        }

                    }


                    temp_substring_out = temp_substring_out + temp_substring_new + "\n";


                } else {

                    temp_substring_out = temp_substring_out + temp_substring;

                }


                counter = counter + hit_enter + 1;
                hit_enter = input.indexOf("\n");






            } while (hit_enter != -1);



            // Adding last piece of input
            temp_substring_out = temp_substring_out + input;


            // Make bold all song text
            Spannable wordtoSpan = new SpannableString(temp_substring_out);

            if (isPrefFontBold) {
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,  wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }



            // Color chord lines
            input = temp_substring_out;
            counter = 0;
            hit_enter = input.indexOf("\n");
            do {
                String temp_substring = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean check_italic = false;
                for (String ordinal : ordinals) {
                    if (temp_substring.contains(ordinal)) {
                        // Check for the exceptions
                        for (String ex_ordinal : ex_ordinals) {
                            if (temp_substring.contains(ex_ordinal)) {
                                // Don't color this line
                                check_italic = true;
                            }
                        }
                        // Mark span if is a not exception element
                        if (!check_italic) {
                            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), counter, counter + hit_enter + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }


                counter = counter + hit_enter + 1;
                hit_enter = input.indexOf("\n");

            } while (hit_enter != -1);




            // Show the resulting song text
            song_text.setText(wordtoSpan);

        }


    }




    /**
     * For the current song, adds one vertical block per row of songs_patterns to the layout
     * R.id.ll. Each block holds a caption and a pattern image.
     */
    public void my_ChordBar_Song_Pattern() {

        // Does nothing unless my_db is 0. All database handles opened here are closed again at the
        // end.
        if (my_db == 0) {

            // DB initialization ------------------------------------------

            switch (current_db) {
                // Only values 0 and 1 of current_db select a database pair here.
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



            String bindArgsSongs_is_it = selected_songid;
            chord = myDb.rawQuery("SELECT count (*) FROM songs_patterns WHERE song_id=?", new String[]{ bindArgsSongs_is_it } );
            // A count query always returns exactly one row, so column 0 can be read without
            // checking moveToFirst.
            chord.moveToFirst();
            int total_patterns =  chord.getInt(0);
            chord.close();
            if (total_patterns != 0) {
                songs = myDb.query("songs_patterns", new String[] { "pattern_id" }, "song_id=?", new String[]{ selected_songid }, null, null, null);
            int PatternColumn = songs.getColumnIndex("pattern_id");
            songs.moveToFirst();
            // The loop runs total_patterns times, using the count taken before this query.
            for(int i = 0;i < total_patterns; i++) {

                permanent_views++;

                String pattern_id = songs.getString(PatternColumn);
                final LinearLayout ll_text_and_pattern = new LinearLayout(getBaseContext());
                // im_chord is replaced for every pattern. The new image is the one added to this
                // block below.
                im_chord = new ImageView(getBaseContext());




                String bindArgsSongs_pattern = pattern_id;
                // Columns 1 to 6 of this row are read by position further down, so the order of
                // the patterns table columns matters.
                chord = myDb.rawQuery("SELECT * FROM patterns WHERE _id=?", new String[]{ bindArgsSongs_pattern } );
                chord.moveToFirst();


                // Add chord name
                TextView tv_chord = new TextView(getBaseContext());
                tv_chord.setText(getResources().getString(R.string.song_picking));
                tv_chord.setEllipsize( TextUtils.TruncateAt.END );
                tv_chord.setSingleLine();
                tv_chord.setGravity(Gravity.BOTTOM);
                SpannableString wordtoSpan = new SpannableString(tv_chord.getText());
                wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), 0,  wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (isPrefFontBold) {
                    wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,  wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tv_chord.setText(wordtoSpan);

                if (font_name_str.equals("default")) {
                    tv_chord.setTypeface(Typeface.MONOSPACE);
                } else {
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                    tv_chord.setTypeface(typeFace);
                }

                // Typeface and size are set before getTextViewHeight is called, so that height is
                // taken with the final text settings.
                tv_chord.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);


                // Block width grows with the length of column 1. For example, a 4-character value
                // gives (4 + 2) * 60 = 360.
                int outWidth = (chord.getString(1).length() + 2)*60;

                int tv_height = getTextViewHeight(tv_chord);


                final LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);

                // Pattern with chord layout params
                LinearLayout.LayoutParams lp_chord = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                lp_chord.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

                // Pattern with chord layout params
                LinearLayout.LayoutParams lp_patterns_and_chords;

                // Each step divides the width and adds 420 divided by the same divisor to the
                // height. For example, size 0 with a width of 360 gives 45 px wide and tv_height +
                // 52 high. Any other value falls back to the size 4 layout.
                switch (chord_size) {
                    case 0:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 8, tv_height + 52
                        );
                        break;
                    case 1:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 5, tv_height + 84
                        );
                        break;
                    case 2:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 4, tv_height + 105
                        );
                        break;
                    case 3:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 3, tv_height + 140
                        );
                        break;
                    case 4:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 2, tv_height + 210
                        );
                        break;
                    case 5:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth, tv_height + 420
                        );
                        break;
                    default:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                outWidth / 2, tv_height + 210
                        );
                }




                // Add chord images
                my_Procedure_pattern(chord.getString(1),chord.getString(2), chord.getString(3), chord.getString(4), chord.getString(5), chord.getString(6));

                // All columns of the pattern row must be read before this close.
                chord.close();



                ll_text_and_pattern.setOrientation(LinearLayout.VERTICAL);

                // The block is attached to the parent before its caption and image are added. Both
                // children share the same centered layout params.
                ll_patterns_and_chords.addView(ll_text_and_pattern, lp_patterns_and_chords);

                // Add text and pattern to layout
                ll_text_and_pattern.addView(tv_chord, lp_chord);

                ll_text_and_pattern.addView(im_chord, lp_chord);


                // The cursor is not advanced after the last row.
                if (i != total_patterns - 1) {
                    songs.moveToNext();
                }


            }
                songs.close();

            }






            // Closes the song, favorite and user databases opened above, and the user helper. A
            // later call reopens them through the helpers.
            myDb.close();
            myDbFav.close();
            myDbUSER.close();

            myDbHelperUSER.close();

        }

    }


}
