package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Shows one song's lyrics with coloured chord lines and a chord bar, and applies preference
 * changes to them as they happen.
 */
public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static String PACKAGE_NAME;
    public String song_lyrics = "", temp_substring="";
    String guitar_bank, ukulele_bank, table_name, chord_type, ending;
    Float font_lyrics;
    int chord_base_width, chord_base, chord_base_unknown, chord_size, chord_color, chord_length;
    int current_db, my_db, theme_id, icon_favorite_s, icon_favorite_w, icon_send_song, is_it_fav, ukulele_tuning;
    int permanent_views = 0;
    String font_name_str, selected_songid, theme_prefix_chord;
    TextView song_text;
    SQLiteDatabase myDbFav;
    Cursor song;
    boolean init_font_size = true, isPrefFontBold, isPrefFontShadow;
    boolean isPrefWordwrap = true, isPrefScroll = true, isPrefTranspose = true, flag_transposition = false;
    /**
     * Each chord name is kept once, in the order it first appears in the lyrics.
     */
    LinkedHashSet<String> Chords = new LinkedHashSet<String>();

    /**
     * Each table has 12 entries, one per semitone, so an index step of 1 is one semitone. The two
     * tables differ only in their last two names.
     */
    String array_chord_root[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "B", "H"};
    String array_chord_root_EN[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * Holds both naming sets so a bass note is recognised whichever table is in use.
     */
    String array_chord_all_basses[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B", "H"};


    public String Transposition(String chord, int trans_value){
        String chord_root = "", chord_other = "", chord_bass = "";
        boolean exit = true, is_bass;
        int i = 0, j = 0;

        // Once any nonzero shift has been applied, flag_transposition stays true; this method
        // never clears it.
        if (trans_value != 0 && !flag_transposition) {
            flag_transposition = true;
        }

        // A shift of 0 returns the chord exactly as given, without parsing it.
        if (trans_value != 0) {
            is_bass = chord.contains("/");

            // Splits the chord into root, suffix and optional bass. "G" is all root; "F#" is all
            // root; "Am" gives root "A" and suffix "m"; "C#m7/G#" gives root "C#", suffix "m7/"
            // and bass "G#".
            switch (chord.length()) {
                case 1:
                    chord_root = chord;
                    break;
                case 2:
                    if (chord.substring(1, 2).equals("#")) {
                        chord_root = chord;
                    } else {
                        chord_root = (String) chord.subSequence(0, 1);
                        chord_other = (String) chord.subSequence(1, 2);
                    }
                    break;
                default:
                    if (chord.substring(1, 2).equals("#")) {
                        chord_root = (String) chord.subSequence(0, 2);
                           if (is_bass){
                            chord_other = chord.substring(2,chord.indexOf("/"));
                            chord_bass = chord.substring(chord.indexOf("/")+1,chord.length());
                            // A part after "/" that is not one of the listed note names stays in
                            // the suffix untouched, so only the root is transposed. Example:
                            // "Am/xyz" becomes root "A", suffix "m/xyz" and no bass.
                            if(Arrays.asList(array_chord_all_basses).contains(chord_bass)){
                                is_bass = true;
                                chord_bass = chord_bass.toUpperCase();
                                chord_other += "/";
                            }
                            else{is_bass = false;chord_other += ("/" + chord_bass);chord_bass = "";}
                        } else chord_other = (String) chord.subSequence(2, chord.length());
                    } else {
                        chord_root = (String) chord.subSequence(0, 1);
                        if (is_bass){
                            chord_other = chord.substring(1,chord.indexOf("/"));
                            chord_bass = chord.substring(chord.indexOf("/")+1,chord.length());

                            if(Arrays.asList(array_chord_all_basses).contains(chord_bass)){
                                is_bass = true;
                                chord_bass = chord_bass.toUpperCase();
                                chord_other += "/";
                            }
                            else{is_bass = false;chord_other += ("/" + chord_bass);chord_bass = "";}
                        }
                        else chord_other = (String) chord.subSequence(1, chord.length());

                    }
                    break;
            }
            // The search scans the table chosen by current_db (0 selects array_chord_root,
            // anything else array_chord_root_EN). It ends only when chord_root, and chord_bass if
            // one is kept, equal an entry of that table, so both must be spelled as the table
            // spells them.
            do {
               if (current_db == 0) {
                    if (chord_root.equals(array_chord_root[i])) {
                        if (is_bass){
                            do {
                                if (chord_bass.equals(array_chord_root[j])) {
                                    // Java's % keeps the sign of trans_value, so trans_value % 12
                                    // lies in -11..11; adding the table length before the second %
                                    // keeps the index in 0..11. Example: trans_value -14 on root
                                    // "C" (i 0) gives -14 % 12 = -2, then (-2 + 0 + 12) % 12 = 10,
                                    // the eleventh name of the table.
                                    chord = array_chord_root[(((trans_value % array_chord_root.length) + i + array_chord_root.length) % array_chord_root.length)] + chord_other + array_chord_root[(((trans_value % array_chord_root.length) + j + array_chord_root.length) % array_chord_root.length)];
                                    exit = false;
                                } else {
                                    j++;
                                    exit=true;
                                }
                            } while (exit);
                        }
                        else {
                            chord = array_chord_root[(((trans_value % array_chord_root.length) + i + array_chord_root.length) % array_chord_root.length)] + chord_other;
                            exit = false;
                        }
                    } else {
                        i++;
                    }
                } else {
                    if (chord_root.equals(array_chord_root_EN[i])) {
                        if (is_bass){
                            do {
                                if (chord_bass.equals(array_chord_root_EN[j])) {
                                    chord = array_chord_root_EN[(((trans_value % array_chord_root_EN.length) + i + array_chord_root_EN.length) % array_chord_root_EN.length)] + chord_other + array_chord_root_EN[(((trans_value % array_chord_root_EN.length) + j + array_chord_root_EN.length) % array_chord_root_EN.length)];
                                    exit = false;
                                } else {
                                    j++;
                                    exit=true;
                                }
                            }while (exit);
                        }
                        else {
                            chord = array_chord_root_EN[(((trans_value % array_chord_root_EN.length) + i + array_chord_root_EN.length) % array_chord_root_EN.length)] + chord_other;
                            exit = false;
                        }
                    } else {
                        i++;
                    }
                }
            } while (exit);
        }
        return chord;
    }


    /**
     * Measures with the screen width as the upper bound and no height limit, so the result is the
     * height of the whole wrapped text rather than of the visible part.
     */
    public static int getTextViewHeight(TextView textView) {
        WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width;
        // Display.getSize exists only from HONEYCOMB_MR2 on; older systems fall back to getWidth.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs,
                                          String key) {

        String chords_color;
        Spannable wordtoSpan;
        int i, t;

        // One key can run several blocks below. For "guitar_bank", this read with a null default
        // is replaced by the later read that defaults to "0".
        if (key.equals("guitar_bank")) {
            guitar_bank = prefs.getString("guitar_bank", null);
        }
        if (key.equals("chord_size")) {
            String chord_size_str = prefs.getString("chord_size", getResources().getString(R.string.default_chord_size));
            chord_size = Integer.parseInt(chord_size_str);
        }
        if (key.equals("font_lyrics")) {
            String font_lyrics_str = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
            Float font_lyrics = Float.parseFloat(font_lyrics_str);
            if (!init_font_size) {
                song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);
            }
        }

        if (key.equals("font_shadow")) {
            isPrefFontShadow = prefs.getBoolean("font_shadow", false);
            if (isPrefFontShadow) {
                switch (theme_id) {
                    case 0: {
                        song_text.setShadowLayer(1f, 0, 0, Color.WHITE);
                        break;
                    }
                    case 1: {
                        song_text.setShadowLayer(1f, 0, 0, Color.GRAY);
                        break;
                    }
                    case 2: {
                        song_text.setShadowLayer(1f, 0, 0, Color.GRAY);
                        break;
                    }
                    case 3: {
                        song_text.setShadowLayer(1f, 0, 0, Color.WHITE);
                        break;
                    }
                    case 4: {
                        song_text.setShadowLayer(1f, 0, 0, Color.GRAY);
                        break;
                    }
                    case 5: {
                        song_text.setShadowLayer(1f, 0, 0, Color.WHITE);
                        break;
                    }
                    case 6: {
                        song_text.setShadowLayer(1f, 0, 0, Color.GRAY);
                        break;
                    }
                }
            } else {
                song_text.setShadowLayer(0f, 0, 0, 0);
            }
        }

        // Changing any of these keys rebuilds the whole chord bar. The old views are removed and
        // permanent_views returns to 0 before the bars are added again.
        if (key.equals("ukulele_bank") || key.equals("guitar_bank") || key.equals("chord_type") || key.equals("font_lyrics")) {
            chord_type = prefs.getString("chord_type", "0");
            guitar_bank = prefs.getString("guitar_bank", "0");
            ukulele_bank = prefs.getString("ukulele_bank", "0");
            // The bank index is stored as a string starting at "0", while the tuning counts from
            // 1. Bank "0" gives tuning 1.
            ukulele_tuning = Integer.parseInt(ukulele_bank) + 1;
            String str_temp = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
            font_lyrics = Float.parseFloat(str_temp);
            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);

            ll_patterns_and_chords.removeAllViews();
            permanent_views = 0;

            // Chord type "0" selects guitar: 6 strings, the "chords" table, a 360 base width and
            // drawables with no suffix. Only guitar gets the song pattern bar, and it is built
            // before the permanent and chord bars.
            if (chord_type.equals("0")) {
                table_name = "chords";
                ending = "";
                chord_length = 6;
                chord_base_width = 360;
                // The drawable is looked up by name at runtime, so a missing theme or suffix
                // combination yields resource id 0 instead of a build error.
                chord_base = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base" + ending, null, null);
                chord_base_unknown = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base_unknown" + ending, null, null);

                my_ChordBar_Song_Pattern();

                my_ChordBar_Permanent();
                my_ChordBar_Chords();
            } else {
                table_name = "uk_chords";
                ending = "_ukulele";
                chord_length = 4;
                chord_base_width = 260;
                chord_base = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base" + ending, null, null);
                chord_base_unknown = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base_unknown" + ending, null, null);

                my_ChordBar_Permanent();
                my_ChordBar_Chords();
            }
        }


        if (key.equals("font_bold") || key.equals("chords_color") || key.equals("font_name")) {

            chords_color = prefs.getString("chords_color", "#FFFF00");
            // Color.parseColor throws for a string it cannot parse, so the stored value must be a
            // colour string such as "#FFFF00".
            int chord_color = Color.parseColor(chords_color);
            isPrefFontBold = prefs.getBoolean("font_bold", true);

            font_name_str = prefs.getString("font_name", "default");
            ukulele_bank = prefs.getString("ukulele_bank", "0");
            ukulele_tuning = Integer.parseInt(ukulele_bank) + 1;

            if (font_name_str.equals("default")) {
                song_text.setTypeface(Typeface.MONOSPACE);
            } else {
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                song_text.setTypeface(typeFace);
            }

            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);


            // Each child of the chord bar is expected to be a LinearLayout whose first child is
            // the TextView holding the chord name.
            for (i = 0; i < ll_patterns_and_chords.getChildCount(); i++) {
                LinearLayout temp_ll = new LinearLayout(getBaseContext());
                LinearLayout ll_text_and_pattern = (LinearLayout) ll_patterns_and_chords.getChildAt(i);
                TextView tv_chord = new TextView(getBaseContext());
                tv_chord = (TextView) ll_text_and_pattern.getChildAt(0);//chord name in pattern

                wordtoSpan = new SpannableString(tv_chord.getText());

                wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                if (isPrefFontBold) {
                    wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tv_chord.setText(wordtoSpan);

                if (font_name_str.equals("default")) {
                    tv_chord.setTypeface(Typeface.MONOSPACE);
                } else {
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                    tv_chord.setTypeface(typeFace);
                }
                tv_chord.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);

            }


            if (song_lyrics.length() != 0) {
            String temp_song_lyrics = song_lyrics;
            int index_a = 0, index_b;
            boolean broken, broken2;

            // index_a is the offset of the current line inside song_lyrics and index_b is the
            // length of that line. Example: "Am C\nla la" first yields index_b 4, colours offsets
            // 0 to 5 including the break, and moves index_a to 5.
            index_b = temp_song_lyrics.indexOf("\n");
            wordtoSpan = new SpannableString(song_lyrics);

            if (isPrefFontBold) {
                wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // colour every chord line and collect the chord names it holds
            do {
                temp_substring = temp_song_lyrics.substring(0, index_b + 1);
                temp_song_lyrics = temp_song_lyrics.substring(index_b + 1, temp_song_lyrics.length());

                broken = false;
                // A line counts as a chord line when it holds at least one entry of ordinals and
                // no entry of ex_ordinals. The inner test does not depend on str, so repeated
                // matches all reach the same result.
                for (String str : ordinals) {
                    if (temp_substring.contains(str)) {
                        broken = true;
                        broken2 = false;
                        for (String str2 : ex_ordinals) {
                            if (temp_substring.contains(str2)) {
                                broken2 = true;break;
                            }
                        }
                        broken =! broken2;
                    }
                }

                if (broken) {

                    wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), index_a, index_a + index_b + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Drops the trailing line break before the line is split into chord names.
                    temp_substring = temp_substring.substring(0,temp_substring.length()-1);

                    // A chord line without spaces is taken whole as one chord, unless it starts
                    // with "x".
                    if (temp_substring.indexOf(" ") == -1 && !temp_substring.substring(0, 1).equals("x")) {
                        Chords.add(temp_substring);
                    }
                    temp_substring = temp_substring.replace("!","");

                    // Splits on spaces after removing "!" marks. Leading spaces, "|" and ":" are
                    // skipped, and tokens starting with "x" are never collected. Lines containing
                    // "[" are not split. Example: "| Am  C |" yields "Am" and "C"; the trailing "
                    // |" strips to an empty string, which is ignored.
                    while ((temp_substring.indexOf(" ") != -1) && !temp_substring.contains("[")) {
                        while ( temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                            temp_substring = temp_substring.substring(1);
                        }
                        i = temp_substring.indexOf(" ");
                        if (i == -1) {
                            t = 0;
                            for (String str : Chords) {
                                if (str.equals(temp_substring)) {
                                    t++;
                                }
                            }
                            if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0, 1).equals("x")) {
                                Chords.add(temp_substring);
                            }
                        } else {
                            t = 0;
                            for (String str : Chords) {
                                if (str.equals(temp_substring.substring(0, i))) {
                                    t++;
                                }
                            }
                            if (t == 0 && !temp_substring.substring(0, 1).equals("x")) {
                                Chords.add(temp_substring.substring(0, i));
                            }
                            temp_substring = temp_substring.substring(i);
                        }
                    }
                }

                index_a = index_a + index_b + 1;
                index_b = temp_song_lyrics.indexOf("\n");

            } while (index_b != -1);

            // the last line has no trailing line break
            index_b = temp_song_lyrics.length();
            temp_substring = temp_song_lyrics.substring(0, index_b);

                broken = false;
                for (String str : ordinals) {
                    if (temp_substring.contains(str)) {
                        broken = true;
                        broken2 = false;
                        for (String str2 : ex_ordinals) {
                            if (temp_substring.contains(str2)) {
                                broken2 = true;break;

                            }
                        }
                        broken =! broken2;
                    }
                }

                if (broken) {

                    wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), index_a, song_lyrics.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    if (temp_substring.indexOf(" ") == -1 && !temp_substring.substring(0, 1).equals("x")) {
                        Chords.add(temp_substring);
                    }

                    temp_substring = temp_substring.replace("!","");
                    while ((temp_substring.indexOf(" ") != -1) && !temp_substring.contains("[")) {
                        while ( temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                            temp_substring = temp_substring.substring(1);
                        }
                        i = temp_substring.indexOf(" ");

                        if (i == -1) {
                            t = 0;
                            for (String str : Chords) {
                                if (str.equals(temp_substring)) {
                                    t++;
                                }
                            }
                            if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0, 1).equals("x")) {
                                Chords.add(temp_substring);
                            }
                        } else {
                            t = 0;
                            for (String str : Chords) {
                                if (str.equals(temp_substring.substring(0, i))) {
                                    t++;
                                }
                            }
                            if (t == 0 && !temp_substring.substring(0, 1).equals("x")) {
                                Chords.add(temp_substring.substring(0, i));
                            }
                            temp_substring = temp_substring.substring(i);
                        }
                    }

            }
            // Replaces the plain lyrics with the styled copy. The styling is rebuilt from
            // song_lyrics each time, so repeated preference changes do not stack spans.
            song_text.setText(wordtoSpan);
            }

        }

        if (key.equals("font_lyrics_autosave")) {
            Float font_lyrics_temp = song_text.getTextSize();
            // getTextSize returns pixels, matching the COMPLEX_UNIT_PX used when the size is
            // applied. commit writes the value at once.
            prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();

        }

        if (key.equals("wordwrap")) {
            isPrefWordwrap = prefs.getBoolean("wordwrap", true);
            // With wrapping off, long lines scroll sideways instead of breaking. The movement
            // method is what makes the TextView respond to the drag.
            if (!isPrefWordwrap) {
                song_text.setHorizontallyScrolling(true);
                song_text.setHorizontalScrollBarEnabled(true);
                song_text.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                song_text.setHorizontallyScrolling(false);
                song_text.setHorizontalScrollBarEnabled(false);
                song_text.setMovementMethod(null);
            }
        }

        if (key.equals("scroll")) {
            prefs.edit().putBoolean("scroll", !isPrefScroll);
            isPrefScroll = prefs.getBoolean("scroll", true);

        }

        if (key.equals("transpose_autosave")) {
            prefs.edit().putBoolean("transpose_autosave", !isPrefTranspose);
            isPrefTranspose = prefs.getBoolean("transpose_autosave", true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // When my_db is 0 the favourites table is queried on every menu build to choose between
        // the add and remove items. The database is closed again at once. Both branches use item
        // id 2, so one click handler serves them all.
        if (my_db == 0) {
            MY_OPEN_DB();

            song = myDbFav.query("songs_fav", null, "song_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);
            is_it_fav = song.getCount();
            song.close();
            MY_CLOSE_DB();

            if (is_it_fav > 0) {
                menu.add(0, 2, 0, getResources().getString(R.string.song_favorite_delete)).setIcon(icon_favorite_s).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, 2, 0, getResources().getString(R.string.song_favorite_add)).setIcon(icon_favorite_w).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } else {
            menu.add(0, 2, 0, getResources().getString(R.string.song_send)).setIcon(icon_send_song).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

}
