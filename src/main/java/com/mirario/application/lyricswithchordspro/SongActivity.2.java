package com.mirario.application.lyricswithchordspro;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one song's lyrics with its chord bars and auto-scroll controls, and listens for preference
 * changes while alive.
 */
public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * PRIVATE FIELDS
     **/
    // background view to hold the text
    private ScrollView verticalScrollview;
    // LinearLayout inside the scroll view
    private LinearLayout verticalOuterLayout;
    // scroll max amount
    private int verticalScrollMax;


    /**
     * Set to false once the stored font size has been read.
     */
    boolean init_font_size = true;
    boolean isPrefWordwrap = true;
    boolean isPrefScroll = true;
    boolean isPrefTranspose = true;
    boolean isPrefChordsShow = true;

    boolean isPrefFontShadow;
    boolean isPrefFontBold;

    /**
     * Drawable resource ids for chord pictures, looked up by theme and instrument.
     */
    int chord_base, chord_base_unknown, chord_sound, string_o, string_x, chord_base_width;
    int chord_size, prev_chord_size, chord_color, theme_id;
    Float font_lyrics;
    String font_name_str;

    String ending;

    String theme_prefix;
    String theme_prefix_chord;

    public static String PACKAGE_NAME;

    public String song_lyrics = "";
    String song_title;
    String selected_author;
    String selected_songid;
    String subtitle_color = "#000000";

    DataBaseHelper myDbHelper;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperUSER myDbHelperUSER;
    SQLiteDatabase myDb, myDbUSER, myDbFav;
    Cursor author;
    Cursor songs;
    Cursor song;
    TextView song_text;

    /**
     * One player for each possible string.
     */
    MediaPlayer[] mp;
    /**
     * TIMER FIELDS
     **/
    private Timer[] scrollTimerCounter = null;
    private TimerTask[] scrollerScheduleCounter;

    /**
     * Cleared to 0 on the first touch of any scroll control.
     */
    private int scrollDelay = 10000;
    /**
     * Changed in steps of scrollStep by the speed buttons.
     */
    private int scrollValue = 140;
    private int scrollStep = 20;
    private boolean isScroll = true;
    private boolean isFirstScroll = true;
    SharedPreferences prefs = null;
    String ukulele_bank;
    String guitar_bank;

    String author_name;
    String table_name;
    String chord_type;

    int icon_white_w, icon_black_w, icon_favorite_w, icon_youtube_w, icon_search;
    int icon_author, icon_author_one, icon_author_many, icon_author_favorite, icon_author_one_favorite, icon_author_many_favorite;
    int icon_black_s, icon_white_s, icon_favorite_s;
    int icon_song, icon_song_favorite;
    int icon_wordwrap_s, icon_wordwrap_w, icon_chords_w;
    int icon_zoom_plus, icon_zoom_minus;
    int icon_edit_song, icon_send_song, icon_author_blocked, icon_author_many_blocked, icon_author_one_blocked;
    int icon_history, icon_info;
    int current_db, is_it_history, my_db;
    int chord_length;
    int ukulele_tuning;

    /**
     * Order matters: read preferences, pick the theme and drawable ids, call super, then build
     * views and read the song from the databases.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Get preference package to get the settings from the settings screen
        PACKAGE_NAME = getApplicationContext().getPackageName();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        String chord_size_str = prefs.getString("chord_size", getResources().getString(R.string.default_chord_size));
        chord_size = Integer.parseInt(chord_size_str);
        prev_chord_size = chord_size;

        String chords_color = prefs.getString("chords_color", "#FFFF00");
        chord_color = Color.parseColor(chords_color);
        font_name_str = prefs.getString("font_name", "default");

        String font_lyrics_str = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
        font_lyrics = Float.parseFloat(font_lyrics_str);
        // Fractional sizes are rounded to whole pixels, for example 17.6 becomes 18.
        if (Math.round(font_lyrics) != font_lyrics) {
            font_lyrics = (float) Math.round(font_lyrics);
            prefs.edit().putString("font_lyrics", Float.toString(font_lyrics));
        }
        init_font_size = false;

        isPrefWordwrap = prefs.getBoolean("wordwrap", true);
        isPrefScroll = prefs.getBoolean("scroll", true);
        isPrefTranspose = prefs.getBoolean("transpose_autosave", true);
        isPrefFontShadow = prefs.getBoolean("font_shadow", false);
        isPrefFontBold = prefs.getBoolean("font_bold", true);
        isPrefChordsShow = prefs.getBoolean("chords_show", true);

        String theme_id_prefs = prefs.getString("theme", "0");
        // Spaces around the theme number are trimmed before parsing. Numbers outside 0 to 6 fall
        // to the dark default.
        theme_id = Integer.parseInt(theme_id_prefs.trim());

        chord_type = prefs.getString("chord_type", "0");
        guitar_bank = prefs.getString("guitar_bank", "0");
        ukulele_bank = prefs.getString("ukulele_bank", "0");
        // Bank "0" gives tuning 1. Any bank string that is not an integer throws here.
        ukulele_tuning = Integer.parseInt(ukulele_bank) + 1;

        switch (theme_id) {
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                theme_prefix_chord = "theme_dark_";
                // Masking with 0x00ffffff drops the alpha byte, so 0xFF808080 becomes "#808080"
                // for the subtitle font tag.
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.black_color_tertiary_text) & 0x00ffffff);
                break;
            case 1:
                setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
                theme_prefix_chord = "theme_light_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.white_color_tertiary_text) & 0x00ffffff);
                break;
            case 2:
                setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
                theme_prefix_chord = "theme_light_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.grunge_paper_color_tertiary_text) & 0x00ffffff);
                break;
            case 3:
                setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
                theme_prefix_chord = "theme_dark_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.music_color_tertiary_text) & 0x00ffffff);
                break;
            case 4:
                setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
                theme_prefix_chord = "theme_light_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.rose_color_tertiary_text) & 0x00ffffff);
                break;
            case 5:
                setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
                theme_prefix_chord = "theme_dark_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.jeans_color_tertiary_text) & 0x00ffffff);
                break;
            case 6:
                setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
                theme_prefix_chord = "theme_light_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.notepad_color_tertiary_text) & 0x00ffffff);
                break;
            default:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                theme_prefix_chord = "theme_dark_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(SongActivity.this, R.color.black_color_tertiary_text) & 0x00ffffff);
                break;
        }

        // "0" selects six-string guitar data. Any other value selects the four-string ukulele
        // table, the "_ukulele" drawable suffix and a narrower chord base.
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

        // getIdentifier returns 0 when no drawable has that name, so a theme missing an icon gives
        // id 0.
        icon_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null, null);
        icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite", null, null);
        icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked", null, null);
        icon_author_many = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many", null, null);
        icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_favorite", null, null);
        icon_author_many_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_blocked", null, null);
        icon_author_one = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one", null, null);
        icon_author_one_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_favorite", null, null);
        icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_blocked", null, null);
        icon_black_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_s", null, null);
        icon_black_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_w", null, null);
        icon_favorite_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_s", null, null);
        icon_favorite_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_w", null, null);
        icon_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song", null, null);
        icon_song_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song_favorite", null, null);
        icon_white_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_s", null, null);
        icon_white_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_w", null, null);
        icon_history = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "history", null, null);
        icon_info = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "info", null, null);
        icon_search = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "search", null, null);
        icon_zoom_plus = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null, null);
        icon_zoom_minus = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null, null);
        icon_youtube_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "youtube_w", null, null);
        icon_wordwrap_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "wordwrap_w", null, null);
        icon_wordwrap_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "wordwrap_s", null, null);
        icon_chords_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "chords_w", null, null);
        icon_edit_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "edit_song", null, null);
        icon_send_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "email", null, null);

        // Chord drawables use theme_prefix_chord, which maps each theme onto either the dark or
        // the light chord set.
        chord_base = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base" + ending, null, null);
        chord_base_unknown = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base_unknown" + ending, null, null);
        chord_sound = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_sound", null, null);
        string_o = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "o", null, null);
        string_x = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "x", null, null);

        // The theme, preferences and icon ids are all set before super.onCreate, because setTheme
        // only takes effect on views built after it; moving this call up would show every screen
        // in the manifest theme.
        super.onCreate(savedInstanceState);

        // Without extras no view, database or control is set up, and the activity stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selected_author = extras.getString("selected_author");
            selected_songid = extras.getString("selected_songid");
            my_db = extras.getInt("my_db");
            current_db = extras.getInt("current_db");

            // my_db 0 reads the built-in song tables and my_db 1 reads the user tables. Each has
            // its own bottom bar.
            switch (my_db) {
                case 0:
                    my_BottomBar();
                    break;

                case 1:
                    my_BottomBar_2();
                    break;
            }

            my_Theme_Changer();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Six players cover the largest chord_length. Each one starts itself once prepared and
            // stops when done.
            mp = new MediaPlayer[6];
            for (int i = 0; i < 6; i++) {
                mp[i] = new MediaPlayer();
                mp[i].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mp[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                    }
                });
            }

            // Eleven timer slots, indexed 0 to 10 by the cancel loops below.
            scrollTimerCounter = new Timer[11];
            scrollerScheduleCounter = new TimerTask[11];

            // With auto scroll off there is no queued start to cancel, so the first-touch handling
            // is skipped.
            if (!isPrefScroll) {
                isFirstScroll = false;
            }

            LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
            if (!isPrefChordsShow) {
                chordLayout.setVisibility(View.GONE);
            } else {
                chordLayout.setVisibility(View.VISIBLE);
            }

            song_text = (TextView) findViewById(R.id.tv_song_text);
            // The size is applied in raw pixels, not scaled units.
            song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);

            if (isPrefFontShadow) {
                switch (theme_id) {
                    case 0:
                        song_text.setShadowLayer(1, 0, 0, Color.WHITE);
                        break;

                    case 1:
                        song_text.setShadowLayer(1, 0, 0, Color.GRAY);
                        break;

                    case 2:
                        song_text.setShadowLayer(1, 0, 0, Color.GRAY);
                        break;

                    case 3:
                        song_text.setShadowLayer(1, 0, 0, Color.WHITE);
                        break;

                    case 4:
                        song_text.setShadowLayer(1, 0, 0, Color.GRAY);
                        break;

                    case 5:
                        song_text.setShadowLayer(1, 0, 0, Color.WHITE);
                        break;

                    case 6:
                        song_text.setShadowLayer(1, 0, 0, Color.GRAY);
                        break;
                }
            } else {
                // A radius of 0 removes any shadow.
                song_text.setShadowLayer(0, 0, 0, 0);
            }

            // This is the same header view as chordLayout above.
            LinearLayout ll = (LinearLayout) findViewById(R.id.headerView2);
            switch (theme_id) {
                case 0:
                    song_text.setTextColor(Color.parseColor("#BEBEBE"));
                    ll.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                    break;

                case 1:
                    song_text.setTextColor(Color.BLACK);
                    ll.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                    break;

                case 2:
                    song_text.setTextColor(Color.BLACK);
                    ll.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                    break;

                case 3:
                    song_text.setTextColor(Color.parseColor("#BEBEBE"));
                    ll.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                    break;

                case 4:
                    song_text.setTextColor(Color.BLACK);
                    ll.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                    break;

                case 5:
                    song_text.setTextColor(Color.parseColor("#DEDEDE"));
                    ll.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                    break;

                case 6:
                    song_text.setTextColor(Color.BLACK);
                    ll.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                    break;
            }
            // With word wrap off, long lines scroll sideways instead of wrapping.
            if (!isPrefWordwrap) {
                song_text.setHorizontallyScrolling(true);
                song_text.setHorizontalScrollBarEnabled(true);
                song_text.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                song_text.setHorizontallyScrolling(false);
                song_text.setHorizontalScrollBarEnabled(false);
                song_text.setMovementMethod(null);
            }

            switch (current_db) {
                case 0:
                    myDbHelper = new DataBaseHelper(this);
                    myDb = myDbHelper.getReadableDatabase();
                    myDbHelperFav = new DataBaseHelperFavorite(this);
                    myDbFav = myDbHelperFav.getWritableDatabase();
                    break;
                case 1:
                    myDbHelperEN = new DataBaseHelperEN(this);
                    myDb = myDbHelperEN.getReadableDatabase();
                    myDbHelperFavEN = new DataBaseHelperFavoriteEN(this);
                    myDbFav = myDbHelperFavEN.getWritableDatabase();
                    break;
            }

            myDbHelperUSER = new DataBaseHelperUSER(this);
            myDbUSER = myDbHelperUSER.getReadableDatabase();

            String where_song;
            switch (my_db) {
                case 0:
                    switch (current_db) {
                        case 0:
                            // The transposition table is created on first use by checking
                            // sqlite_master. Both languages run the same statement against their
                            // own favorites database.
                            Cursor cursor = myDbFav.rawQuery("select DISTINCT tbl_name" + " from sqlite_master where tbl_name = 'songs_transposition'", null);
                            if (cursor != null) {
                                if (cursor.getCount() <= 0) {
                                    myDbFav.execSQL("CREATE TABLE songs_transposition (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "song_id INTEGER, transposition INTEGER);");
                                }
                            }
                            cursor.close();
                            break;
                        case 1:
                            Cursor cursorEN = myDbFav.rawQuery("select DISTINCT tbl_name" + " from sqlite_master where tbl_name = 'songs_transposition'", null);
                            if (cursorEN != null) {
                                if (cursorEN.getCount() <= 0) {
                                    myDbFav.execSQL("CREATE TABLE songs_transposition (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "song_id INTEGER, transposition INTEGER);");
                                }
                            }
                            cursorEN.close();
                            break;
                    }

                    String[] authors = new String[]{"name"};
                    // moveToFirst is assumed to find a row. An unknown short name leaves the
                    // cursor with no row to read.
                    author = myDb.query("authors", authors, "short_name=?", new String[]{selected_author}, null, null, null);
                    int AuthorColumn = author.getColumnIndex("name");
                    author.moveToFirst();
                    author_name = author.getString(AuthorColumn);
                    author.close();

                    String[] songs_table = new String[]{"title", "text", "album"};
                    where_song = "_id=?";
                    songs = myDb.query("songs", songs_table, where_song, new String[]{selected_songid}, null, null, null);
                    int SongTitleColumn = songs.getColumnIndex("title");
                    int SongTextColumn = songs.getColumnIndex("text");
                    int SongAlbumColumn = songs.getColumnIndex("album");
                    songs.moveToFirst();
                    song_title = songs.getString(SongTitleColumn);
                    song_lyrics = songs.getString(SongTextColumn);
                    String song_album = songs.getString(SongAlbumColumn);
                    songs.close();

                    // Album "0" means no album, so the subtitle shows only the author.
                    if (song_album.equals("0")) {
                        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>" + author_name + "</font>"));
                    } else {
                        String[] cursor_albums = new String[]{"album_title"};
                        String where_album = "author_short_name=? and album_order =?";
                        songs = myDb.query("albums", cursor_albums, where_album, new String[]{selected_author, song_album}, null, null, null);
                        int AlbumTitleColumn = songs.getColumnIndex("album_title");
                        songs.moveToFirst();
                        String album_title = songs.getString(AlbumTitleColumn);
                        songs.close();
                        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>" + author_name + " – " + album_title + "</font>"));
                    }

                    // The history is read and written in the favorites database, not the song
                    // database.
                    String where_history = "song_id=?";
                    song = myDbFav.query("songs_history", null, where_history, new String[]{selected_songid}, null, null, null);
                    is_it_history = song.getCount();
                    song.close();

                    // move the song to the end of the history
                    if (is_it_history == 0) {
                        ContentValues values = new ContentValues();
                        values.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_history", null, values);
                    } else {
                        // The delete removes every row for this song, so after the insert exactly
                        // one row remains, written last.
                        myDbFav.delete("songs_history", where_history, new String[]{selected_songid});
                        ContentValues values = new ContentValues();
                        values.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_history", null, values);
                    }
                    break;

                case 1:
                    String[] authorsUSER = new String[]{"name"};
                    author = myDbUSER.query("user_authors", authorsUSER, "author_short_name=?", new String[]{selected_author}, null, null, null);
                    int AuthorColumnUSER = author.getColumnIndex("name");
                    author.moveToFirst();
                    author_name = author.getString(AuthorColumnUSER);
                    author.close();

                    String[] songs_tableUSER = new String[]{"title", "text", "album"};
                    where_song = "_id=?";
                    songs = myDbUSER.query("user_songs", songs_tableUSER, where_song, new String[]{selected_songid}, null, null, null);
                    int SongTitleColumnUSER = songs.getColumnIndex("title");
                    int SongTextColumnUSER = songs.getColumnIndex("text");
                    int SongAlbumColumnUSER = songs.getColumnIndex("album");
                    songs.moveToFirst();
                    song_title = songs.getString(SongTitleColumnUSER);
                    song_lyrics = songs.getString(SongTextColumnUSER);
                    String song_albumUSER = songs.getString(SongAlbumColumnUSER);
                    songs.close();

                    if (song_albumUSER.equals("0")) {
                        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>" + author_name + "</font>"));
                    } else {
                        String[] cursor_albums = new String[]{"album_title"};
                        String where_album = "author_short_name=? and album_order =?";
                        songs = myDbUSER.query("albums", cursor_albums, where_album, new String[]{selected_author, song_albumUSER}, null, null, null);
                        int AlbumTitleColumn = songs.getColumnIndex("album_title");
                        songs.moveToFirst();
                        String album_title = songs.getString(AlbumTitleColumn);
                        songs.close();
                        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>" + author_name + " – " + album_title + "</font>"));
                    }
                    break;
            }

            //Close DataBases
            myDb.close();
            myDbFav.close();
            myDbUSER.close();
            myDbHelperUSER.close();

            // The testing string must parse as an integer. With 1, the song id is shown before the
            // title.
            String testing = getResources().getString(R.string.testing);
            if (Integer.parseInt(testing) == 1) {
                getSupportActionBar().setTitle(selected_songid + " " + song_title);
            } else {
                getSupportActionBar().setTitle(song_title);
            }

            // A null text column becomes an empty string so chord parsing always gets a non-null
            // string.
            if (song_lyrics == null) {
                song_lyrics = "";
            }

            my_Span_find_Chords();

            // The song pattern bar is built only for built-in songs (my_db 0) with six-string
            // guitar chords.
            if (my_db == 0 && chord_length == 6) {
                my_ChordBar_Song_Pattern();
            }

            my_ChordBar_Permanent();
            my_ChordBar_Chords();

            // autoscroll controls: increase (1000), play/pause (1001), decrease (1002)
            RelativeLayout ll_adv = (RelativeLayout) findViewById(R.id.rl_textview);
            // The overlay holds the three scroll controls. Ids 1000 to 1002 are used both to stack
            // them with ABOVE rules and to find the play button from other handlers.
            final RelativeLayout relativeLayout1 = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            final ImageView image_increase = new ImageView(this);
            int increase = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_increase", null, null);
            image_increase.setBackgroundResource(increase);
            image_increase.setId(1000);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            image_increase.setLayoutParams(lp1);
            relativeLayout1.addView(image_increase);
            image_increase.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Eleven timer tasks are queued before the first touch. Touching any control
                    // cancels all eleven (indices 0 to 10) and shows the pause icon, so the queued
                    // tasks cannot restart scrolling after the user has taken over.
                    if (isFirstScroll) {
                        isFirstScroll = false;
                        scrollDelay = 0;
                        for (int i = 0; i <= 10; i++) {
                            scrollerScheduleCounter[i].cancel();
                            scrollTimerCounter[i].purge();
                        }
                        ImageView image = (ImageView) findViewById(1001);
                        int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
                        image.setBackgroundResource(pause);
                    }

                    scrollDelay = 0;
                    // The guard keeps scrollValue from falling to zero or below: from 140 with a
                    // step of 20 it goes 120, 100 and on down to 20, and stops there. The decrease
                    // button has no such bound.
                    if (scrollValue > scrollStep) {
                        // A running scroll is stopped and restarted so the new scrollValue takes
                        // effect now. When paused, the value is only stored and is used on the
                        // next play.
                        if (isScroll) {
                            stopAutoScrolling();
                            scrollValue -= scrollStep;
                            startAutoScrolling();
                        } else {
                            scrollValue -= scrollStep;
                        }
                    }
                }
            });

            final ImageView image_play = new ImageView(this);
            int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
            image_play.setBackgroundResource(pause);
            image_play.setId(1001);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp2.addRule(RelativeLayout.ABOVE, 1000);
            image_play.setLayoutParams(lp2);
            relativeLayout1.addView(image_play);
            image_play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getScrollMaxAmount();
                    // Play and pause do nothing unless the scroll view height is no greater than
                    // verticalScrollMax, the same test the layout listener uses before it starts
                    // scrolling.
                    if (verticalScrollview.getHeight() <= verticalScrollMax) {
                        if (isFirstScroll) {
                            isFirstScroll = false;
                            scrollDelay = 0;
                            for (int i = 0; i <= 10; i++) {
                                scrollerScheduleCounter[i].cancel();
                                scrollTimerCounter[i].purge();
                            }
                        }

                        if (isScroll) {
                            int play = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_play", null, null);
                            image_play.setBackgroundResource(play);
                            stopAutoScrolling();
                            // isScroll is flipped only after the icon and timers are switched, so
                            // each branch reads the state from before the tap.
                            isScroll = isScroll ? false : true;
                        } else {
                            int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
                            image_play.setBackgroundResource(pause);
                            startAutoScrolling();
                            isScroll = isScroll ? false : true;
                        }
                    }
                }
            });

            ImageView image_decrease = new ImageView(this);
            image_decrease.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_decrease", null, null));
            image_decrease.setId(1002);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp3.addRule(RelativeLayout.ABOVE, 1001);
            image_decrease.setLayoutParams(lp3);
            relativeLayout1.addView(image_decrease);
            image_decrease.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isFirstScroll) {
                        isFirstScroll = false;
                        scrollDelay = 0;
                        for (int i = 0; i <= 10; i++) {
                            scrollerScheduleCounter[i].cancel();
                            scrollTimerCounter[i].purge();
                        }
                        ImageView image = (ImageView) findViewById(1001);
                        int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
                        image.setBackgroundResource(pause);
                    }

                    scrollDelay = 0;
                    if (isScroll) {
                        stopAutoScrolling();
                        scrollValue += scrollStep;
                        startAutoScrolling();
                    } else {
                        scrollValue += scrollStep;
                    }
                }
            });
            ll_adv.addView(relativeLayout1, rlp);

            verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
            verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);

            ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
            // Heights are only known after the first layout pass, so the scroll check waits for
            // it. The listener removes itself and runs only once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // If the content does not need scrolling, or the scroll preference is off, the
                    // state is set to paused and the play icon is shown instead of pause.
                    getScrollMaxAmount();
                    if (verticalScrollview.getHeight() <= verticalScrollMax && isPrefScroll) {
                        startAutoScrolling();
                    } else {
                        isScroll = false;
                        isFirstScroll = false;
                        ImageView image = (ImageView) findViewById(1001);
                        int play = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_play", null, null);
                        image.setBackgroundResource(play);
                    }

                    // API 16 renamed the remove call. The old name is kept for older devices.
                    if (Build.VERSION.SDK_INT >= 16) {
                        SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Inner class, so it can use the activity's data directory. The empty onCreate means a missing
     * file yields an empty database with no tables.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "mysongs";
        String DB_PATH;
        private SQLiteDatabase myDataBase;

        public DataBaseHelper(Context context) {
            super(context, DB_NAME, null, 1);
            this.DB_PATH = SongActivity.this.getFilesDir().getParent() + "/databases/";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void openDataBase() throws SQLException {
            // SDK_INT is widened to double for this compare, which holds for every level from 5
            // up.
            if (Build.VERSION.SDK_INT >= 4.2) {
                this.DB_PATH = SongActivity.this.getApplicationInfo().dataDir + "/databases/";
            }
            // Opened read-only at the path above. close() releases this handle as well as the
            // helper's own.
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }
    }

    /**
     * Same as DataBaseHelper but for the "ensongs" file used when current_db is 1.
     */
    public class DataBaseHelperEN extends SQLiteOpenHelper {

        private static final String DB_NAME = "ensongs";
        String DB_PATH;
        private SQLiteDatabase myDataBase;

        public DataBaseHelperEN(Context context) {
            super(context, DB_NAME, null, 1);
            this.DB_PATH = SongActivity.this.getFilesDir().getParent() + "/databases/";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void openDataBase() throws SQLException {
            if (Build.VERSION.SDK_INT >= 4.2) {
                this.DB_PATH = SongActivity.this.getApplicationInfo().dataDir + "/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }
    }
}
