package com.mirario.application.lyricswithchordspro;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Activity that fills R.id.ll with chord cells, each a label above a fingering image. They follow
 * a leading cell that shows the current transposition and resets it when tapped.
 */
public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


    DataBaseHelper myDbHelper;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperUSER myDbHelperUSER;

    SQLiteDatabase myDb;
    SQLiteDatabase myDbFav;
    SQLiteDatabase myDbUSER;
    Cursor chord;

    Float font_lyrics;
    String font_name_str;
    int chord_size;
    int chord_base_width;
    int current_db;
    Canvas canvas;
    ImageView im_chord;
    Bitmap layers;
    public BitmapFactory.Options o;
    String table_name;
    boolean isPrefFontBold;
    boolean isPrefTranspose = true;
    boolean flag_transposition = false;
    int chord_length;
    int chord_color;
    int ukulele_tuning;
    String theme_prefix_chord;
    int my_db;
    String selected_songid;
    Cursor song;
    int transposition = 0;
    int transposition_off = 0;
    int permanent_views = 0;
    Bitmap drawnBitmap = null;
    /**
     * Accepted bass names, all upper case, listing both B and H.
     */
    String [] array_chord_all_basses = {"C","C#","D","D#","E","F","F#","G","G#","A","A#","B","H" };


    /**
     * For each chord in Chords, normalizes, splits and transposes the name, looks up its fingering
     * in table_name and appends one vertical cell to R.id.ll.
     */
    public void my_Draw_Chords (final int local_transposition){
        String Root;
        String Type;
        String Bass;
        for (String s : Chords) {

            temp_substring = s.toString();

            // A one-character chord such as "C" skips this block, since substring(0, 2) would
            // throw on it.
            if (temp_substring.length() > 1) {

                // Flat roots are rewritten as sharps. replace() hits every occurrence, so "Bb/Eb"
                // becomes "A#/D#", but a flat only in the bass, as in "C/Bb", is left as it is.
                if (temp_substring.substring(1, 2).equals("b")){

                    temp_substring = temp_substring.replace("Ab", "G#");
                    temp_substring = temp_substring.replace("Bb", "A#");
                    temp_substring = temp_substring.replace("Eb", "D#");
                    temp_substring = temp_substring.replace("Db", "C#");
                    temp_substring = temp_substring.replace("Gb", "F#");
                }
                // With database 0 a root of A# is renamed B, and this replace also renames an A#
                // bass, e.g. "A#/A#" becomes "B/B".
                if (temp_substring.substring(0, 2).equals("A#") && current_db == 0) {

                    temp_substring = temp_substring.replace("A#", "B");

                }
            }

            // The position of '#' sets the root length: at index 1 the root is two characters
            // ("F#m" gives F#). Absent or later ("C7#9", "D/F#"), the root is one letter. Chord
            // strings must be non-empty or substring(0, 1) throws.
            switch (temp_substring.indexOf("#")){

                case -1:

                    Root = temp_substring.substring(0, 1);
                    switch (temp_substring.indexOf("/")){

                        case -1:

                            Type = temp_substring.substring(1, temp_substring.length());
                            Bass = "";

                            break;

                        default:
                            Type = temp_substring.substring(1,temp_substring.indexOf("/"));

                            Bass = temp_substring.substring(temp_substring.indexOf("/") + 1,temp_substring.length());

                            // The bass is kept only when it exactly matches an entry of
                            // array_chord_all_basses, case included. Otherwise the slash part is
                            // folded back into the type, e.g. "C/9" gives type "/9" and an empty
                            // bass.
                            if (Arrays.asList(array_chord_all_basses).contains(Bass)){
                                Bass = Bass.toUpperCase();
                            }
                            else {
                                Type = Type + "/" + Bass;
                                Bass = "";
                            }
                    }

                    break;

                case 1:
                    Root = temp_substring.substring(0, 2);
                    switch (temp_substring.indexOf("/")){

                        case -1:

                            Type = temp_substring.substring(2, temp_substring.length());
                            Bass = "";

                            break;

                        default:
                            Type = temp_substring.substring(2,temp_substring.indexOf("/"));

                            Bass = temp_substring.substring(temp_substring.indexOf("/") + 1,temp_substring.length());

                            if (Arrays.asList(array_chord_all_basses).contains(Bass)){
                                Bass = Bass.toUpperCase();
                            }
                            else {
                                Type = Type + "/" + Bass;
                                Bass = "";
                            }
                    }

                    break;

                default:

                    Root = temp_substring.substring(0, 1);
                    switch (temp_substring.indexOf("/")){

                        case -1:

                            Type = temp_substring.substring(1, temp_substring.length());
                            Bass = "";

                            break;

                        default:
                            Type = temp_substring.substring(1,temp_substring.indexOf("/"));

                            Bass = temp_substring.substring(temp_substring.indexOf("/") + 1,temp_substring.length());

                            if (Arrays.asList(array_chord_all_basses).contains(Bass)){
                                Bass = Bass.toUpperCase();
                            }
                            else {
                                Type = Type + "/" + Bass;
                                Bass = "";
                            }
                    }

            }


            LinearLayout lin = new LinearLayout(getBaseContext());

            im_chord = new ImageView(getBaseContext());


            // Only names starting with a note letter are transposed; anything else is looked up
            // unchanged.
            if (Root.substring(0,1).equals("C") ||
                    Root.substring(0,1).equals("D") ||
                    Root.substring(0,1).equals("E") ||
                    Root.substring(0,1).equals("F") ||
                    Root.substring(0,1).equals("G") ||
                    Root.substring(0,1).equals("A") ||
                    Root.substring(0,1).equals("B") ||
                    Root.substring(0,1).equals("H"))
            {

                Root = Transposition(Root, local_transposition);


                if (Bass.length() != 0){
                    Bass = Transposition(Bass, local_transposition);
                }


            }
            /// check if there is fingering patterns for given chord in database

            if (chord_length == 6) {
                String[] bindArgsSongs = {Root, Type, Bass};
                chord = myDb.rawQuery("SELECT count (*) FROM " + table_name + " WHERE root=? and type=? and bass=?", bindArgsSongs);
            } else {
                // Lookups for chord lengths other than 6 also filter on the tuning column, passed
                // as text.
                String[] bindArgsSongs = {Root, Type, Bass, ukulele_tuning + ""};
                chord = myDb.rawQuery("SELECT count (*) FROM " + table_name + " WHERE root=? and type=? and bass=? and tuning=?", bindArgsSongs);
            }
            chord.moveToFirst();

            int is_it_chord = chord.getInt(0);

            chord.close();

            // The count is checked first; of the matching rows only the one with the lowest
            // inversion is drawn.
            if (is_it_chord != 0) {

                if (chord_length == 6) {
                    String[] bindArgsSongs = {Root, Type, Bass};
                    chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM " + table_name + " WHERE root=? and type=? and bass=? ORDER BY inversion ASC", bindArgsSongs);
                } else {
                    String[] bindArgsSongs = {Root, Type, Bass, ukulele_tuning + ""};
                    chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM " + table_name + " WHERE root=? and type=? and bass=? and tuning=? ORDER BY inversion ASC", bindArgsSongs);
                }
                chord.moveToFirst();
                my_Procedure(chord.getString(0), chord.getString(1), chord.getString(2), chord.getString(3));

                chord.close();
            }

            else

            {

                // With no matching row the same call is made with fixed default arguments, so
                // every chord still gets a cell.
                my_Procedure("000000","000000","0", "1");

            }


            LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(-2, -2);


            TextView tv_chord = new TextView(getBaseContext());

            // With flag_transposition set, the label is rebuilt from the normalized, transposed
            // parts; otherwise the chord is shown as written in the song.
            if (flag_transposition){
                if (Bass.equals("")) {
                    tv_chord.setText(Root + Type);
                }

                else {

                    tv_chord.setText(Root + Type + "/" + Bass);
                }
            }


            else
            {
                tv_chord.setText(s.toString());
            }


             tv_chord.setEllipsize(TextUtils.TruncateAt.END);
            tv_chord.setSingleLine();
            tv_chord.setGravity(Gravity.BOTTOM);


            Spannable wordtoSpan = new SpannableString(tv_chord.getText());
            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), 0, wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(isPrefFontBold) {

                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            }


            tv_chord.setText(wordtoSpan);
            // set font
            if(font_name_str.equals("default")) {
                tv_chord.setTypeface(Typeface.MONOSPACE);
            }
            else {
                // Any font name other than "default" must be a file under assets/fonts. The
                // typeface is loaded again for every chord.
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                tv_chord.setTypeface(typeFace);
            }

            tv_chord.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);



            imParams.gravity = Gravity.CENTER_HORIZONTAL;

            int tv_height = getTextViewHeight(tv_chord);

            LinearLayout.LayoutParams imParams_chords;



            // cell width is a fraction of chord_base_width, chosen by chord size
            switch (chord_size) {
                case 0:
                    // Integer division happens before Math.round, so nothing is rounded: a base
                    // width of 1001 gives 125 in case 0. Heights add a fixed image allowance to
                    // the label height. Unknown sizes fall back to case 3.
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 8), tv_height + 53);
                    break;

                case 1:
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 5), tv_height + 84);
                    break;
                case 2:
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 4), tv_height + 105);
                    break;
                case 3:
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 3), tv_height + 140);
                    break;
                case 4:
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 2), tv_height + 210);
                    break;
                case 5:
                    imParams_chords = new LinearLayout.LayoutParams(chord_base_width , tv_height + 420);
                    break;
                default:
                    imParams_chords = new LinearLayout.LayoutParams(Math.round(chord_base_width / 3), tv_height + 140);
                    break;

            }





            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);
            lin.setOrientation(LinearLayout.VERTICAL);
            ll_patterns_and_chords.addView(lin, imParams_chords);



            lin.addView(tv_chord, imParams);
            lin.addView(im_chord, imParams);
        }
    }

    /**
     * Does nothing unless trans_run is 1. Otherwise it clears the old cells and builds the
     * transposition cell.
     */
    public void my_Chords_Transposition (final int local_transposition, int trans_run) {

        if (trans_run == 1) {
            my_Span();

            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);
            // Keeps the first permanent_views children and drops every cell built by earlier
            // passes, so a redraw never stacks a second set. permanent_views must not exceed the
            // current child count.
            ll_patterns_and_chords.removeViews(permanent_views, ll_patterns_and_chords.getChildCount() - permanent_views);

            LinearLayout.LayoutParams lp_chord = new LinearLayout.LayoutParams(-2, -2);
            lp_chord.gravity = Gravity.CENTER;
            LinearLayout line = new LinearLayout(getBaseContext());

            LinearLayout ll_text_and_pattern = new LinearLayout(getBaseContext());

            TextView tv_flat = new TextView(getBaseContext());
            tv_flat.setText(getResources().getString(R.string.song_down));
            tv_flat.setEllipsize(TextUtils.TruncateAt.END);
            tv_flat.setSingleLine();
            tv_flat.setGravity(Gravity.BOTTOM);

            im_chord = new ImageView(getBaseContext());

            TextView tv_flat1 = new TextView(getBaseContext());
            // Zero and negatives print as they are ("-2"); positives get a plus sign ("+3").
            if (transposition <= 0 ) {
                tv_flat1.setText("" + transposition);
            }
            else {

                tv_flat1.setText("+" + transposition);
            }
            tv_flat1.setEllipsize(TextUtils.TruncateAt.END);
            tv_flat1.setSingleLine();
            tv_flat1.setGravity(Gravity.BOTTOM);

            Spannable wordtoSpan = new SpannableString(tv_flat1.getText());
            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color),0, wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(isPrefFontBold) {
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_flat1.setText(wordtoSpan);


            // set font
            if(font_name_str.equals("default")) {
                tv_flat1.setTypeface(Typeface.MONOSPACE);
            }
            else {
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                tv_flat1.setTypeface(typeFace);
            }
            tv_flat1.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_lyrics);

            // This cell always uses a fixed 240 px base, e.g. 30 px wide at size 0 and 80 px at
            // size 3. Its default matches case 4, not case 3 as for chord cells.
            outWidth = 240;

            int tv_flat_height = getTextViewHeight(tv_flat1);

            LinearLayout.LayoutParams lp_patterns_and_chords;

            switch (chord_size) {

                case 0:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 8, tv_flat_height + 52);
                    break;
                case 1:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 5, tv_flat_height + 84);
                    break;
                case 2:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 4, tv_flat_height + 105);
                    break;
                case 3:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 3, tv_flat_height + 140);
                    break;
                case 4:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 2, tv_flat_height + 210);
                    break;
                case 5:
                    lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth  , tv_flat_height + 420);
                    break;
                default: lp_patterns_and_chords = new LinearLayout.LayoutParams( outWidth / 2, tv_flat_height + 210);
            }



            my_SwitchChordSize(chord_size);

            // Canvas requires drawnBitmap to be non-null and mutable here.
            canvas = new Canvas(drawnBitmap);
            canvas.setDensity(density);
            // A drawable named theme_prefix_chord + "natural" must exist in PACKAGE_NAME, else the
            // identifier is 0 and nothing is decoded.
            int res=getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+ theme_prefix_chord + "natural",  null, null); // "natural" drawable of the current chord theme
            layers = BitmapFactory.decodeResource(getResources(), res, o);
            canvas.drawBitmap(layers,0,0, null);
            // Its pixels are already painted into drawnBitmap, so the source bitmap is freed at
            // once.
            layers.recycle();

            im_chord.setImageBitmap(drawnBitmap);


            // SET ONCLICK LISTENER ON IMAGEVIEW

            // resets the transposition of the song and redraws the chords
            im_chord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only values 0 and 1 reopen myDb and myDbFav; any other value reuses whatever
                    // handles the fields still hold.
                    switch (current_db){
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


                    // With my_db 0 saved transpositions live in the favourites database, otherwise
                    // in the user database.
                    if (my_db == 0){


                        song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[] {String.valueOf(selected_songid)}, null, null, null);

                    }


                    else {

                        song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[] {String.valueOf(selected_songid)}, null, null, null);

                    }

                    int is_it_transposed = song.getCount();
                    song.close();



                    // The shown transposition always returns to 0; what happens to the saved row
                    // depends on the preference.
                    transposition = 0;

                    // With transposition saving on, the tap deletes this song's saved row.
                    if (isPrefTranspose) {
                        if (is_it_transposed != 0) {

                            if (my_db == 0) {

                                myDbFav.delete("songs_transposition", "song_id = ?", new String[] {selected_songid});

                            }

                            else {
                                myDbUSER.delete("songs_transposition", "song_id = ?", new String[] {selected_songid});

                            }


                        }
                    }
                    else {
                        // With saving off, taps alternate. The first tap on a song with a saved
                        // row only sets transposition_off; the next deletes the row and clears the
                        // flag.
                        if (transposition_off == 1) {

                            if (is_it_transposed != 0) {


                                if (my_db == 0) {

                                    myDbFav.delete("songs_transposition", "song_id = ?", new String[] {selected_songid});

                                }

                                else {
                                    myDbUSER.delete("songs_transposition", "song_id = ?", new String[] {selected_songid});

                                }

                            }
                            transposition_off = 0;
                        }
                        else {
                            if (is_it_transposed != 0) {
                                transposition_off = 1;
                            }
                        }
                    }

                    // The transposition cell is rebuilt first because that call removes the old
                    // cells, and chord cells are appended after it. Both calls read myDb, so the
                    // databases are closed only afterwards.
                    my_Chords_Transposition(0, 1);
                    my_Draw_Chords(transposition);


                    myDb.close();
                    myDbFav.close();
                    myDbUSER.close();

                }
            });

            ll_text_and_pattern.setOrientation(LinearLayout.VERTICAL);
            ll_patterns_and_chords.addView(ll_text_and_pattern, lp_patterns_and_chords);

            ll_text_and_pattern.addView(tv_flat1, lp_chord);
            ll_text_and_pattern.addView(im_chord, lp_chord);



        }
    }


    /**
     * Insertion-ordered set: chords are drawn in first-use order, each once.
     */
    LinkedHashSet <String> Chords = new LinkedHashSet<String>();


    public static String PACKAGE_NAME;


    public String temp_substring = "";


    public int density= 0;


    public int outWidth = 240;
}
