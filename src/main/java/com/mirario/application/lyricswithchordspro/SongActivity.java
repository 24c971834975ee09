/*
 * Shows one song's lyrics with chord lines coloured, above a horizontal bar of chord,
 * picking-pattern and transposition cells drawn into bitmaps, and adds auto-scroll, zoom, word
 * wrap and per-string chord playback. onCreate reads the preferences and intent extras, applies
 * the theme, builds the layout and toolbar, and loads the song from a bundled or user database. It
 * then calls my_Span_find_Chords to fill Chords before the chord-bar builders draw a cell per
 * chord. The transposition field is shared by the step and reset buttons, my_Span,
 * my_Chords_Transposition and my_Draw_Chords, and is stored per song in a songs_transposition
 * table when that setting is on. Database handles are reopened from their helpers and closed
 * around each operation, and preference edits reach onSharedPreferenceChanged, which rebuilds what
 * they affect.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout.LayoutParams;
import android.text.TextUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.ViewGroup;
import android.text.Spanned;
import java.util.Arrays;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.graphics.Point;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;

/**
 * onCreate registers this activity as the preference listener, so settings-screen edits and this
 * activity's own commits (zoom size, chord toggle) reach onSharedPreferenceChanged while the
 * object exists. Most state lives in fields shared by the helper methods, so call order matters:
 * temp_substring, im_chord, drawnBitmap, canvas, o and outWidth are overwritten by each method
 * that uses them, and a method reading one assumes its caller has just set it.
 */
public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The linear layout inside the scroll view that holds the lyrics. Its measured height is the
     * full content height that auto-scroll compares with the visible height of verticalScrollview.
     * Both references are looked up again after word wrap or zoom changes, before a one-shot
     * layout listener measures again.
     */
    private LinearLayout verticalOuterLayout;
    private ScrollView verticalScrollview;
    /**
     * Content height in pixels, refreshed by getScrollMaxAmount just before each comparison.
     * Auto-scroll starts only when the visible scroll view height is at most this value, meaning
     * some text lies below the visible area. moveScrollView also uses it as the position at which
     * scrolling wraps back to the top.
     */
    private int verticalScrollMax;
    /**
     * Repeating task that posts moveScrollView to the UI thread. startAutoScrolling cancels any
     * leftover task before making a new one, so one scroll task drives the view at a time.
     */
    private TimerTask scrollerSchedule;
    /**
     * Eleven one-shot countdown tasks and their timers; onCreate creates the arrays with eleven
     * empty slots. Slots 0 to 9 change the play button image through a ten-step countdown, and
     * slot 10 puts the pause image back when the countdown ends. Once the user takes over, the
     * control handlers cancel and purge all eleven.
     */
    private TimerTask[] scrollerScheduleCounter;
    /**
     * Null whenever no scroll timer is running. startAutoScrolling schedules only when it is null,
     * and stopAutoScrolling cancels it and sets it back to null. The null check therefore works as
     * the running flag for the timer.
     */
    private Timer scrollTimer = null;
    private Timer[] scrollTimerCounter = null;
    private int scrollPos = 0;
    /**
     * Milliseconds before the first scroll step. The initial 10000 makes the first step coincide
     * with the end of the ten-second countdown. Every control handler, and every start after the
     * first, sets it to 0 so later starts move at once.
     */
    private int scrollDelay = 10000;
    /**
     * Period in milliseconds between one-pixel steps, so a smaller value scrolls faster; 140 ms is
     * about seven pixels a second. The speed-up button subtracts scrollStep only while the value
     * is above scrollStep, so 140 falls through 120, 100 and so on down to 20 and stops there. The
     * slow-down button adds scrollStep with no upper limit.
     */
    private int scrollValue = 140;
    private int scrollStep = 20;
    /**
     * True while the play/pause control is in its scrolling state. The play button toggles it, and
     * it is forced false when scrolling stops at the end or the text fits on screen.
     */
    private boolean isScroll = true;
    /**
     * True until the automatic countdown is given up. While it holds, starting the scroller also
     * schedules the countdown images. Any control press, a scroll preference of off, or text that
     * fits without scrolling clears it.
     */
    private boolean isFirstScroll = true;
    /**
     * Default shared preferences; this activity is registered as a listener on this same object.
     * Handlers that write back through it with commit make the listener run for the written key.
     */
    SharedPreferences prefs = null;
    /**
     * Helper and handle pairs for the bundled song database (mysongs or ensongs, chosen by
     * current_db), its favourites database and the user database. onCreate builds at most one of
     * the two bundled pairs. The handles are reopened from these helpers at the start of each
     * operation and closed again at its end.
     */
    DataBaseHelper myDbHelper;
    SQLiteDatabase myDb;
    DataBaseHelperEN myDbHelperEN;
    SQLiteDatabase myDbEN;
    DataBaseHelperUSER myDbHelperUSER;
    SQLiteDatabase myDbUSER;
    DataBaseHelperFavorite myDbHelperFav;
    SQLiteDatabase myDbFav;
    DataBaseHelperFavoriteEN myDbHelperFavEN;

    /**
     * Cursor fields reused by many methods. Each query closes its cursor before the field is
     * reused.
     */
    Cursor song;
    Cursor author;
    Cursor songs;
    Cursor chord;
    TextView song_text;
    ImageView im_chord;
    /**
     * One player per instrument string; index i plays string i of the pressed chord. Six are
     * always made so guitar and ukulele share one array. onPause releases every player and sets
     * its slot to null, and the chord click handler recreates any null slot before using it.
     */
    MediaPlayer mp[];
    int chord_sound;
    /**
     * Packed ARGB colour parsed from the chords_color preference. It is applied as a foreground
     * span to chord lines and to every label in the chord bar.
     */
    int chord_color;
    /**
     * Size step 0 to 5 from the chord_size preference; any other value falls to each switch's
     * default branch. prev_chord_size keeps the step the views were built with, so onResume can
     * tell when the listener has changed it and restart the activity.
     */
    int chord_size;
    int prev_chord_size;
    /**
     * Number of strings: 6 for guitar, 4 for ukulele. It bounds every loop over the frets and
     * fingers strings and picks the query shape used for fingerings.
     */
    int chord_length;
    /**
     * Count of presses on chord diagrams, set to 0 when either ad layout is built.
     */
    int chord_press_counter;
    Canvas canvas;
    /**
     * Temporary bitmap decoded from a drawable. It is drawn onto canvas and recycled straight
     * away, so it holds a live bitmap only between those two calls.
     */
    Bitmap layers;
    LayerDrawable layerDrawable;
    /**
     * Stays true until onCreate has read and rounded the font size. This keeps
     * onSharedPreferenceChanged from resizing song_text when the rounding writes the size back,
     * before song_text exists.
     */
    boolean init_font_size = true;
    /**
     * Drawable ids for the open-string and muted-string markers drawn above each string, found by
     * name under the chord theme prefix.
     */
    int string_o;
    int string_x;
    /**
     * Ids of the empty chord grid and of the overlay drawn on it when no fingering is found; for
     * ukulele the names carry the _ukulele ending. chord_base_width is the nominal width used as
     * outWidth when sizing diagram bitmaps: 360 for guitar, 260 for ukulele.
     */
    int chord_base;
    int chord_base_unknown;
    int chord_base_width;
    /**
     * Current shift in semitones for this song. The buttons apply % 12 after each step, and Java's
     * remainder keeps the sign, so the value stays between -11 and 11. Going up from 11 gives 12 %
     * 12 = 0, and going down from -11 gives 0 as well.
     */
    int transposition = 0;
    /**
     * Read only when storing transpositions is off. The step buttons set it to 1 when the shift
     * returns to 0 and to 0 when it leaves 0. The reset handlers use it to decide whether to
     * delete a stored row or only flip the flag.
     */
    int transposition_off = 0;
    /**
     * Drawable name suffix for instrument-specific grids: empty for guitar, _ukulele for ukulele.
     * table_name is the table searched for fingerings: chords or uk_chords.
     */
    String ending;
    String table_name;

    /**
     * Prefix for toolbar and menu icon names, one per theme. theme_prefix_chord picks only between
     * the dark and the light chord-bar drawables, because each theme maps onto one of those two.
     */
    String theme_prefix;
    String theme_prefix_chord;
    String song_title;
    String author_name;
    String selected_songid;
    String selected_author;
    /**
     * 0 when the song comes from a bundled song database, 1 for a song the user entered. It
     * chooses the toolbar builder, which tables the song is read from, and which database stores
     * the transposition.
     */
    int my_db;
    /**
     * Application package name, written in onCreate and in both toolbar builders. It forms
     * getIdentifier names of the form package:drawable/name, and it decides whether the ad layout
     * and ads are used.
     */
    public static String PACKAGE_NAME;
    /**
     * 0 selects the mysongs and favorite databases and the first note table; 1 selects ensongs,
     * en_favorite and the English note table. Any other value matches no branch of the database
     * switches.
     */
    int current_db;
    int icon_song;
    int icon_history;
    int icon_song_favorite;
    int icon_author;
    int icon_author_one;
    int icon_author_many;
    int icon_author_blocked;
    int icon_author_one_blocked;
    int icon_author_many_blocked;
    int icon_author_favorite;
    int icon_author_one_favorite;
    int icon_author_many_favorite;
    int theme_id;
    int icon_white_w;
    int icon_zoom_plus;
    int icon_zoom_minus;
    int icon_youtube_w;
    int icon_wordwrap_w;
    int icon_wordwrap_s;
    int icon_send_song;
    int icon_favorite_w;
    int icon_favorite_s;
    int icon_chords_w;
    int icon_search;
    int icon_black_w;
    int icon_black_s;
    int icon_white_s;
    int icon_info;
    int icon_edit_song;
    String guitar_bank;
    String ukulele_bank;
    String font_name_str;
    Float font_lyrics;
    /**
     * Number of rows for this song in songs_fav; above 0 means the song is a favourite.
     */
    int is_it_fav;
    int is_it_history;
    /**
     * "0" means guitar; any other string is treated as ukulele. ukulele_tuning is the ukulele_bank
     * preference plus one, so bank "0" gives tuning 1.
     */
    String chord_type;
    int ukulele_tuning;
    /**
     * Transposition sets this the first time it is asked for a nonzero shift, and nothing in this
     * activity clears it. From then on my_Draw_Chords labels each cell with the rebuilt, shifted
     * name instead of the name as written in the lyrics.
     */
    boolean flag_transposition = false;
    /**
     * Index of the first chord-bar cell that a redraw may remove. It counts one per picking
     * pattern plus the down and up buttons; removals start at this index so those cells survive.
     * The listener resets it to 0 when it clears the whole bar.
     */
    int permanent_views = 0;
    /**
     * Raw song text. For database 0, my_Span may rewrite it in place, so later passes read the
     * rewritten text.
     */
    public String song_lyrics = "";
    /**
     * Scratch string shared by the parsing and drawing methods. Each method that uses it assigns
     * it first, so its value between calls means nothing.
     */
    public String temp_substring = "";
    /**
     * False only for the onResume that directly follows onCreate. That call skips the reload,
     * since onCreate has just loaded everything.
     */
    public boolean resumeHasRun = false;

    /**
     * Full-screen ad, created only in the ad-supported packages; onBackPressed checks the package
     * name before it touches the ad.
     */
    private InterstitialAd interstitial;
    boolean isAdLoaded = false;

    /**
     * Substrings that mark a line as a chord line when contains finds any of them in it. The
     * trailing characters matter: entries ending in a space need another token after them, and
     * entries ending in a line break match only at the end of a line. Every line is tested against
     * the whole array. A line that also contains any ex_ordinals string is not treated as a chord
     * line.
     */
    String ordinals[] = {"C ", "D ", "E ", "F ", "G ", "H ", "B ", "Bb ",
            "Cm ", "Dbm ", "Dm ", "Ebm ", "Em ", "Fm ", "Gbm ", "Gm ", "Abm ", "Am ", "Bm ", "Bbm ", "Hm ",
            "Cm6", "Dm6", "Em6", "Fm6", "Gm6", "Am6", "Bm6", "Bbm6", "Hm6",
            "Cm7", "Dm7", "Em7", "Fm7", "Gm7", "Am7", "Bm7", "Bbm7", "Hm7",
            "Cm\n", "Dbm\n", "Dm\n", "Ebm\n", "Em\n", "Fm\n", "Gbm\n", "Gm\n", "Abm\n", "Am\n", "Bm\n", "Bbm\n", "Hm\n",
            "Cb\n", "Db\n", "Eb\n", "Fb\n", "Gb\n", "Ab\n", "Bb\n", "Hb\n",
            "C9", "D9", "E9", "F9", "G9", "A9", "B9", "Bb9", "H9", "Cm9", "Dm9", "Em9", "Fm9", "Gm9", "Am9", "Bm9", "Bbm9", "Hm9",
            "C7", "D7", "E7", "F7", "G7", "A7", "B7", "Bb7", "H7",
            "C7\n", "D7\n", "E7\n", "F7\n", "G7\n", "A7\n", "B7\n", "Bb7\n", "H7\n", "Db7\n", "Eb7\n", "Gb7\n", "Ab7\n", "C+7",
            "C6", "D6", "E6", "F6", "G6", "A6", "B6", "Bb6", "H6",
            "C5", "D5", "E5", "F5", "G5", "A5", "B5", "Bb5", "H5",
            "C\n", "D\n", "E\n", "F\n", "G\n", "A\n", "B\n", "Bb\n", "H\n",
            "sus2", "sus4", "sus7", "7b9",
            "#", "|", "[", "(V)", "(5)", "(III)", "maj7", "Cmaj\n", "b+", "b7m",
            "add2", "add9", "add11", "add13",
            "/A", "/B", "/C", "/D", "/E", "/F", "/G", "/H",
            "Dm+", "A+", " A-", "C+7", "D+7", "E+7", "F+7", "G+7", "A+7", "B+7", "Bb+7", "H+7",
            "Cm+7", "Dm+7", "Em+7", "Fm+7", "Gm+7", "Am+7", "Bm+7", "Bbm+7", "Hm+7",
            "Cm+9", "Dm+9", "Em+9", "Fm+9", "Gm+9", "Am+9", "Bm+9", "Bbm+9", "Hm+9",
            "Dm*", "H!", "Cm!", "C*", "Em9",
            "Cdim", "Ddim", "Edim", "Fdim", "Gdim", "Adim", "Bdim", "Bbdim", "Hdim",
            "Caug\n", "Daug\n", "Eaug\n", "Faug\n", "Gaug\n", "Aaug\n", "Baug\n", "Bbaug\n", "Haug\n",
            "Em2"
    };

    // Extended ordinals
    String ex_ordinals[] = {"CD", "H -", "\u0420\u00b6/\u0420\u0491", "AC/DC", "\u0420\u00b1/\u0421\u0453", "CBGB",
            "MC D", "\u0420\u045a/\u0420\u2013", "USA", "3D", "2D", "4D", "AD", "hm", "A-a", "A-t", "A--", "UMC",
            "C,", "D,", "E,", "F,", "G,", "A,", "H,", "B,", "[Chorus", "[Verse", "Am I"
    };

    /**
     * Distinct chord names in the order they first appear in the lyrics. my_Draw_Chords draws one
     * cell per entry in this order; a LinkedHashSet ignores a repeated add and keeps first-seen
     * order.
     */
    LinkedHashSet<String> Chords = new LinkedHashSet<String>();

    // Инциализация массивов настроек гитарных аккордов:
    String[] array_chord_root = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "B", "H"};
    /**
     * Twelve note names in semitone order starting at C, used when current_db is not 0.
     * array_chord_root above holds the same scale but names its two highest steps B and H.
     * Transposition moves a name by its index modulo 12, so a name must be spelled the way its
     * table spells it to be found.
     */
    String[] array_chord_root_EN = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * Thirteen accepted bass names, the union of both tables. Text after a slash counts as a bass
     * note only when it equals one of these exactly; otherwise it stays part of the chord type, so
     * Am/x keeps /x in its type.
     */
    String[] array_chord_all_basses = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B", "H"};
    /**
     * Prefixes of ukulele sample asset names, read at index 4 * (ukulele_tuning - 1) + string.
     * Each tuning owns four consecutive entries, tuning 1 uses the first four, and the twelve
     * entries cover tunings 1 to 3.
     */
    String[] array_ukulele_tuning = new String[]{"7", "3", "5", "8", "0", "1", "2", "5", "8", "4", "6", "9"};
    /**
     * Bitmap of the cell being drawn. my_SwitchChordSize allocates a new one on each call, so each
     * ImageView keeps the bitmap it was given while the field moves on to the next cell.
     */
    Bitmap drawnBitmap = null;
    /**
     * Decode options shared by all bitmap drawing. inSampleSize, set by my_SwitchChordSize,
     * shrinks each decoded drawable by that factor, and drawing offsets are divided by the same
     * factor so the layers stay aligned.
     */
    public BitmapFactory.Options o;
    /**
     * Pixel width and height of the cell bitmap, chosen by my_SwitchChordSize.
     */
    public int x = 0;
    public int y = 0;
    /**
     * Density given to each canvas, also used to convert offsets written for 160 dpi into bitmap
     * pixels: an offset d becomes d * density / (inSampleSize * 160).
     */
    public int density = 0;
    /**
     * Base width that my_SwitchChordSize divides by the size step. Each drawing method sets it
     * before calling: 240 for the transposition buttons, chord_base_width for diagrams, and (beats
     * + 2) * 60 for picking patterns.
     */
    public int outWidth = 240;
    /**
     * Hex colour text for the action bar subtitle. onCreate builds it by masking off the alpha
     * byte of the theme colour, so 0xFF8A8A8A becomes "#8a8a8a".
     */
    String subtitle_color = "#000000";
    boolean isPrefFontBold;
    boolean isPrefFontShadow;
    boolean isPrefWordwrap = true;
    boolean isPrefScroll = true;
    boolean isPrefTranspose = true;
    boolean isPrefChordsShow = true;
    /**
     * Intent extra names and preference keys. The code below reads and writes the same keys as
     * string literals, so renaming a constant here does not rename its uses.
     */
    public static final String EXT_SONGID = "selected_songid";
    public static final String EXT_AUTHOR = "selected_author";
    public static final String EXT_MY_DB = "my_db";
    public static final String EXT_CURRENT_DB = "current_db";
    public static final String KEY_PREF_CHORDS_SIZE = "chord_size";
    public static final String KEY_PREF_CHORDS_SHOW = "chords_show";
    public static final String KEY_PREF_CHORDS_COLOR = "chords_color";
    public static final String KEY_PREF_SCROLL = "scroll";
    public static final String KEY_PREF_FONT_NAME = "font_name";
    public static final String KEY_PREF_LYRICS_FONT = "font_lyrics";
    public static final String KEY_PREF_LYRICS_FONT_AUTOSAVE = "font_lyrics_autosave";
    public static final String KEY_PREF_TRANSPOSE = "transpose_autosave";
    public static final String KEY_PREF_CHORD_TYPE = "chord_type";
    public static final String KEY_PREF_FONT_BOLD = "font_bold";
    public static final String KEY_PREF_FONT_SHADOW = "font_shadow";
    public static final String KEY_PREF_WORDWRAP = "wordwrap";
    public static final String KEY_PREF_GUITAR_BANK = "guitar_bank";
    public static final String KEY_PREF_UKULELE_BANK = "ukulele_bank";
    /**
     * Menu.FIRST is 1, so this equals 2, the id that onCreateOptionsMenu gives the favourite/send
     * item as a literal and that onOptionsItemSelected matches.
     */
    public static final int MENU_FAVORITE = Menu.FIRST + 1;

    /**
     * Reads the display preferences and applies the theme, then builds the screen from the intent
     * extras: layout and toolbar, text styling, song and author rows, history entry, chord bars
     * and the auto-scroll overlay. The theme has to be set before super.onCreate and before any
     * layout is inflated, which is why all preference reads come first. Without extras nothing
     * after super.onCreate runs, so no content view is set.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Get preference package to get the settings from the settings screen
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // The listener is registered before the font-size write-back below, so that write already
        // reaches onSharedPreferenceChanged; init_font_size keeps it from resizing the text then.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // The size step is stored as a string; parseInt throws NumberFormatException on
        // non-numeric text. prev_chord_size starts equal to it, so onResume restarts only after a
        // real change.
        String chord_size_str = prefs.getString("chord_size", getResources().getString(R.string.default_chord_size));
        chord_size = Integer.parseInt(chord_size_str);
        prev_chord_size = chord_size;

        String chords_color = prefs.getString("chords_color", "#FFFF00");
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException for anything else. The yellow default applies only when the key
        // is absent.
        chord_color = Color.parseColor(chords_color);
        font_name_str = prefs.getString("font_name", "default");

        // The font size is stored as a float string in pixels. A fractional value is rounded to a
        // whole pixel and saved back: 23.6 becomes 24.0 and is written as "24.0", so the zoom
        // buttons later step by whole pixels from there.
        String font_lyrics_str = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
        font_lyrics = Float.parseFloat(font_lyrics_str);
        if (Math.round(font_lyrics) != font_lyrics) {
            font_lyrics = (float) Math.round(font_lyrics);
            prefs.edit().putString("font_lyrics", Float.toString(font_lyrics)).commit();
        }
        // From here on, the listener resizes song_text when font_lyrics changes.
        init_font_size = false;

        isPrefWordwrap = prefs.getBoolean("wordwrap", true);
        isPrefScroll = prefs.getBoolean("scroll", true);
        isPrefTranspose = prefs.getBoolean("transpose_autosave", true);
        isPrefFontShadow = prefs.getBoolean("font_shadow", false);
        isPrefFontBold = prefs.getBoolean("font_bold", true);
        isPrefChordsShow = prefs.getBoolean("chords_show", true);

        // The theme index is a string preference; trim tolerates surrounding spaces before
        // parsing.
        String theme_id_prefs = prefs.getString("theme", "0");
        theme_id = Integer.parseInt(theme_id_prefs.trim());

        chord_type = prefs.getString("chord_type", "0");
        guitar_bank = prefs.getString("guitar_bank", "0");
        ukulele_bank = prefs.getString("ukulele_bank", "0");
        // Bank "0" gives tuning 1, which selects the first four entries of array_ukulele_tuning
        // and the rows of uk_chords whose tuning is 1.
        ukulele_tuning = Integer.parseInt(ukulele_bank) + 1;

        // Themes 0 to 6 each get a style, an icon prefix and a chord-drawable prefix, and an
        // unknown id falls back to the dark theme. The dark, music and jeans themes use dark chord
        // drawables; grunge paper, rose, notepad and light use light ones.
        switch (theme_id) {
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                theme_prefix_chord = "theme_dark_";
                // The alpha byte is dropped so the colour can go into an HTML font tag;
                // Integer.toHexString then prints the remaining 24 bits.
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

        // Instrument settings: guitar reads the chords table with six strings and a 360 base
        // width; ukulele reads uk_chords with four strings and 260. The ending picks
        // instrument-specific grid drawables.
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

        // getIdentifier finds each icon by its full package:drawable/name and returns 0 when no
        // such drawable exists, so every theme prefix needs a drawable for each of these names.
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

        // Chord-bar drawables combine the chord prefix with the instrument ending, so the light
        // ukulele grid is theme_light_chord_base_ukulele. The chord_sound, o and x names have no
        // ending and serve both instruments.
        chord_base = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base" + ending, null, null);
        chord_base_unknown = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_base_unknown" + ending, null, null);
        chord_sound = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_sound", null, null);
        string_o = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "o", null, null);
        string_x = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "x", null, null);

        // super.onCreate runs only after setTheme, so the chosen style is in effect when the
        // layout is inflated below.
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Everything that builds the screen depends on these extras; without them only the theme
        // and fields are set.
        if (extras != null) {
            selected_author = extras.getString("selected_author");
            selected_songid = extras.getString("selected_songid");
            my_db = extras.getInt("my_db");
            current_db = extras.getInt("current_db");

            // Both builders call setContentView, so this switch must run before any findViewById
            // below; a my_db other than 0 or 1 leaves the activity without a layout.
            switch (my_db) {
                case 0:
                    my_BottomBar();
                    break;

                case 1:
                    my_BottomBar_User();
                    break;
            }

            my_Theme_Changer();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Each player starts itself once prepared and stops at completion, so the chord click
            // handler only has to set a data source and prepare it.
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

            // Eleven slots: ten countdown steps plus the final step that restores the pause image.
            scrollTimerCounter = new Timer[11];
            scrollerScheduleCounter = new TimerTask[11];

            // With auto-scroll turned off there is no countdown, so the first press of a control
            // takes effect at once.
            if (!isPrefScroll) {
                isFirstScroll = false;
            }

            // headerView2 holds the whole chord bar; its visibility follows the chords_show
            // preference.
            LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
            if (!isPrefChordsShow) {
                chordLayout.setVisibility(View.GONE);
            } else {
                chordLayout.setVisibility(View.VISIBLE);
            }

            song_text = (TextView) findViewById(R.id.tv_song_text);
            // Size is set in raw pixels, and getTextSize also returns pixels, which lets the zoom
            // buttons add or subtract exactly one pixel.
            song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);

            // The shadow colour contrasts with the theme: white on the dark-backed themes, gray on
            // the light-backed ones, with radius 1 and no offset. A radius of 0 removes the
            // shadow.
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
                song_text.setShadowLayer(0, 0, 0, 0);
            }

            // Lyrics colour and chord-bar background for each theme; an unknown theme id changes
            // neither.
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
            // With word wrap off, long lines stay on one line and the text view scrolls sideways
            // through its movement method. With it on, the movement method is removed so the
            // enclosing ScrollView handles vertical drags.
            if (!isPrefWordwrap) {
                song_text.setHorizontallyScrolling(true);
                song_text.setHorizontalScrollBarEnabled(true);
                song_text.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                song_text.setHorizontallyScrolling(false);
                song_text.setHorizontalScrollBarEnabled(false);
                song_text.setMovementMethod(null);
            }

            // Opens the bundled song database for reading and its favourites database for writing,
            // chosen by current_db. The user database is opened for either song source.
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
                            // Checks sqlite_master for songs_transposition in the favourites
                            // database and creates the table when the file lacks it. Both
                            // current_db branches run the same statements because myDbFav already
                            // points at the right file.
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
                    // The author's display name comes from authors by short name. The first
                    // matching row is used and the cursor is closed at once.
                    author = myDb.query("authors", authors, "short_name=?", new String[]{selected_author}, null, null, null);
                    int AuthorColumn = author.getColumnIndex("name");
                    author.moveToFirst();
                    author_name = author.getString(AuthorColumn);
                    author.close();

                    String[] songs_table = new String[]{"title", "text", "album"};
                    where_song = "_id=?";
                    // Title, text and album index of the selected song, found by its _id string.
                    songs = myDb.query("songs", songs_table, where_song, new String[]{selected_songid}, null, null, null);
                    int SongTitleColumn = songs.getColumnIndex("title");
                    int SongTextColumn = songs.getColumnIndex("text");
                    int SongAlbumColumn = songs.getColumnIndex("album");
                    songs.moveToFirst();
                    song_title = songs.getString(SongTitleColumn);
                    song_lyrics = songs.getString(SongTextColumn);
                    String song_album = songs.getString(SongAlbumColumn);
                    songs.close();

                    // Album "0" means the song is on no album, so the subtitle shows just the
                    // author. Otherwise the album title is fetched by author and album_order and
                    // appended after an en dash. Html.fromHtml applies the theme's subtitle
                    // colour.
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
                    // database. No helper creates its table, so it is made here on first use.
                    myDbFav.execSQL("CREATE TABLE IF NOT EXISTS songs_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
                    // Number of history rows already stored for this song.
                    String where_history = "song_id=?";
                    song = myDbFav.query("songs_history", null, where_history, new String[]{selected_songid}, null, null, null);
                    is_it_history = song.getCount();
                    song.close();

                    // move the song to the end of the history
                    if (is_it_history == 0) {
                        // AUTOINCREMENT gives each inserted row a higher _id than any earlier one.
                        // Deleting an existing entry and inserting it again therefore makes this
                        // song the newest history row.
                        ContentValues values = new ContentValues();
                        values.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_history", null, values);
                    } else {
                        myDbFav.delete("songs_history", where_history, new String[]{selected_songid});
                        ContentValues values = new ContentValues();
                        values.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_history", null, values);
                    }
                    break;

                case 1:
                    // User songs take the author from user_authors and the song from user_songs;
                    // no history row is written for them.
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

            String testing = getResources().getString(R.string.testing);
            // When the testing string resource is 1, the title is prefixed with the song id, for
            // example "42 Title".
            if (Integer.parseInt(testing) == 1) {
                getSupportActionBar().setTitle(selected_songid + " " + song_title);
            } else {
                getSupportActionBar().setTitle(song_title);
            }

            if (song_lyrics == null) {
                song_lyrics = "";
            }

            // Fills Chords and shows the coloured lyrics. It has to run before the chord bars,
            // which read Chords.
            my_Span_find_Chords();

            // Picking patterns are drawn only for bundled songs on guitar.
            if (my_db == 0 && chord_length == 6) {
                my_ChordBar_Song_Pattern();
            }

            // The call order sets the bar layout: pattern cells, then the down, up and reset
            // cells, then chord cells. permanent_views counts only the pattern cells and the two
            // step buttons, so the reset cell is replaced whenever my_Chords_Transposition
            // rebuilds the rest of the bar.
            my_ChordBar_Permanent();
            my_ChordBar_Chords();

            // autoscroll controls: increase (1000), play/pause (1001), decrease (1002)
            RelativeLayout rl_textview = (RelativeLayout) findViewById(R.id.rl_textview);
            // The auto-scroll controls are built in code as an overlay on the text area. Their
            // fixed ids 1000, 1001 and 1002 stack them upward from the bottom-right corner through
            // ABOVE rules, and the scroller methods find the play/pause image through id 1001.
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
            // Speeds the scroll up. The first press abandons the countdown and shows the pause
            // image. A Timer's period is fixed when it is scheduled, so while scrolling the timer
            // is stopped, the period shortened and the timer started again; while paused only the
            // period changes and the next play uses it. Example: 140 becomes 120.
            image_increase.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isFirstScroll) {
                        isFirstScroll = false;
                        scrollDelay = 0;
                        // Cancels each pending countdown step and purges it from its timer, so no
                        // countdown image later replaces the image set below.
                        for (int i = 0; i <= 10; i++) {
                            scrollerScheduleCounter[i].cancel();
                            scrollTimerCounter[i].purge();
                        }
                        ImageView image = (ImageView) findViewById(1001);
                        int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
                        image.setBackgroundResource(pause);
                    }

                    scrollDelay = 0;
                    // Keeps the period positive: at 20 with a step of 20, no further speed-up
                    // happens.
                    if (scrollValue > scrollStep) {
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
                    // Toggles scrolling only when the content is at least as tall as the visible
                    // area; otherwise there is nothing to scroll and the press does nothing.
                    getScrollMaxAmount();
                    if (verticalScrollview.getHeight() <= verticalScrollMax) {
                        if (isFirstScroll) {
                            isFirstScroll = false;
                            scrollDelay = 0;
                            for (int i = 0; i <= 10; i++) {
                                scrollerScheduleCounter[i].cancel();
                                scrollTimerCounter[i].purge();
                            }
                        }

                        // Pausing shows the play image and stops the timer; resuming shows pause
                        // and starts it again. isScroll is flipped after either action.
                        if (isScroll) {
                            int play = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_play", null, null);
                            image_play.setBackgroundResource(play);
                            stopAutoScrolling();
                            isScroll = !isScroll;
                        } else {
                            int pause = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null);
                            image_play.setBackgroundResource(pause);
                            startAutoScrolling();
                            isScroll = !isScroll;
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
            // Slows the scroll by adding scrollStep to the period, for example 140 to 160. The
            // first press cancels the countdown and the timer is restarted as in the speed-up
            // button, but there is no upper limit.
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
            // The overlay fills the text container, so the RelativeLayout rules put the buttons at
            // its bottom-right corner.
            rl_textview.addView(relativeLayout1, rlp);

            verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
            verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);

            // Heights are known only after layout, so the decision to start auto-scroll waits for
            // the first global layout pass. The listener removes itself after one run; API 16
            // renamed the removal method, hence the version check.
            ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getScrollMaxAmount();
                    // Scrolls when some text is hidden and the scroll preference is on. Otherwise
                    // the button shows play, and with isFirstScroll cleared the countdown is
                    // skipped.
                    if (verticalScrollview.getHeight() <= verticalScrollMax && isPrefScroll) {
                        startAutoScrolling();
                    } else {
                        isScroll = false;
                        isFirstScroll = false;
                        ImageView image = (ImageView) findViewById(1001);
                        int play = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_play", null, null);
                        image.setBackgroundResource(play);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Each time the activity comes back after its first start, a user song is reloaded. If the row
     * is gone the activity goes back; otherwise title and text are read again and the chord bar is
     * rebuilt, with the stored transposition applied if there is one. After that, the chord-bar
     * visibility preference is applied, and a changed chord size restarts the activity.
     */
    @Override
    public void onResume(){
        super.onResume();

        // if it is the first launch, we don't need to compare the connected DB
        if (!resumeHasRun) {
            resumeHasRun=true;
        } else { // it's not the first run
            if (my_db==1) { // USER IS VIA SONGS
                myDbUSER = myDbHelperUSER.getReadableDatabase();
                song = myDbUSER.query("user_songs", null, "_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);
                // No row means the user song no longer exists, so the handle is closed and the
                // activity goes back to the previous screen.
                int is_it_exist = song.getCount(); // is it exist?

                song.close();
                //Объект- БД обязательно надо закрыть
                if (is_it_exist == 0) { // not exist
                    myDbUSER.close();
                    // exit to chooser
                    onBackPressed();
                } else { // exist
                    switch (current_db) {
                        case 0:
                            // The bundled and favourites handles are opened as well, because
                            // my_Draw_Chords looks fingerings up in myDb even for user songs.
                            myDb = myDbHelper.getReadableDatabase();
                            myDbFav = myDbHelperFav.getWritableDatabase();
                            break;
                        case 1:
                            myDb = myDbHelperEN.getReadableDatabase();
                            myDbFav = myDbHelperFavEN.getWritableDatabase();
                            break;
                    }

                    songs = myDbUSER.query("user_songs", new String[]{"text", "title"},
                            "_id=?", new String[]{String.valueOf(selected_songid)},
                            null, null, null);

                    int SongTitleColumnUSER = songs.getColumnIndex("title");
                    int SongTextColumnUSER = songs.getColumnIndex("text");

                    songs.moveToFirst();
                    song_title = songs.getString(SongTitleColumnUSER);
                    song_lyrics = songs.getString(SongTextColumnUSER);

                    songs.close();

                    // проверяем на необходимость тестирования и отображение номера треков
                    String testing=getResources().getString(R.string.testing);
                    if (Integer.parseInt(testing)==1) {
                        getSupportActionBar().setTitle(selected_songid+" "+song_title);
                    } else {
                        getSupportActionBar().setTitle(song_title);
                    }

                    if (song_lyrics==null) song_lyrics="";

                    //рисуем аккорды

                    //проверяем а транспонирована ли?
                    song = myDbUSER.query("songs_transposition", null, "song_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);
                    // User songs keep their shift in songs_transposition inside the user database;
                    // a count of 0 means the song is shown untransposed.
                    int is_it_transposed = song.getCount();
                    song.close();

                    // if it's not transposed - clear chords and draw them
                    if (is_it_transposed == 0) {
                        LinearLayout ll_patterns_and_chords = findViewById(R.id.ll);
                        // Keeps the first permanent_views + 1 cells and removes the rest. With
                        // permanent_views at 3 and ten children, six views are removed starting at
                        // index 4, and four cells remain.
                        ll_patterns_and_chords.removeViews(permanent_views+1,ll_patterns_and_chords.getChildCount()-permanent_views-1); // 1  - это заголовок с аккордами, чтоб его оставить

                        // Chords is cleared and filled again from the reloaded text before the
                        // untransposed diagrams are drawn.
                        Chords.clear();
                        my_Span_find_Chords();
                        my_Draw_Chords(0);
                    } else { // if it's transposed - we don't need to clear chords. Just transpose them

                        // Chords is filled from the new text. my_Chords_Transposition then redraws
                        // the lyrics with the stored shift and replaces every cell after the
                        // permanent ones before the shifted diagrams are appended.
                        my_Span_find_Chords();

                        song = myDbUSER.query("songs_transposition", new String[]{"transposition"}, "song_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);

                        int TranspositionColumn = song.getColumnIndex("transposition");
                        song.moveToFirst();
                        transposition = song.getInt(TranspositionColumn);
                        song.close();


                        my_Chords_Transposition(transposition, 1);
                        my_Draw_Chords(transposition);
                    }
                    //Объект- БД обязательно надо закрыть
                    myDb.close();
                    myDbFav.close();
                    myDbUSER.close();
                }
            }
        }

        LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
        // искали только настройки, т.к. базу чекаем лишь при старте, когда аккорды будут отрисовываться
        isPrefChordsShow = prefs.getBoolean("chords_show", true);

        // Only the visibility preference is read again here; the bars themselves are not rebuilt
        // on resume.
        if (isPrefChordsShow==false) {
            chordLayout.setVisibility(View.GONE);
        } else {
            chordLayout.setVisibility(View.VISIBLE);
        }

        // chord size changed - restart the activity
        if (prev_chord_size!=chord_size) {
            // The listener changes chord_size but never rebuilds the bar for it, so a mismatch
            // means the size was changed while another screen was in front. Finishing and starting
            // again with the same intent rebuilds every cell at the new size.
            prev_chord_size=chord_size;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Releases every player, stopping any that is still sounding, and sets its slot to null so the
     * next chord press creates a new one. A running scroll is stopped so no timer keeps moving the
     * view while the activity is paused.
     */
    @Override
    public void onPause(){
        super.onPause();
        // Если ушли с приложения, нужно остановить звучание аккордов
        for (int i = 0; i < 6; i++) {
            if (mp[i] != null) {
                if (mp[i].isPlaying()) {
                    mp[i].stop();
                    mp[i].release();
                    mp[i] = null;
                } else {
                    mp[i].release();
                    mp[i] = null;
                }
            }
        }
        // если ушли, то автоскролл останавливаем
        if(isScroll) {
            stopAutoScrolling();
        }
    }

    /**
     * The package name is tested first, and && stops the test there in packages without ads, where
     * interstitial was never created. The ad is shown only after it has loaded, and normal back
     * handling follows either way.
     */
    @Override
    public void onBackPressed() {
        // Показываем рекламу только в тех приложениях, где она есть и только если она загрузилась и готова к показу
        if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") ||
                PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) && interstitial.isLoaded()) {
            interstitial.show();
        }
        super.onBackPressed();
    }

    /**
     * Measured height of the lyrics layout; it is meaningful only after a layout pass.
     */
    public void getScrollMaxAmount() {
        verticalScrollMax = verticalOuterLayout.getMeasuredHeight();
    }

    /**
     * Starts the one-pixel scroller and, on the very first start, a ten-second countdown.
     * Countdown step i runs after i seconds and shows image scroll_(10 - i): scroll_10 at once,
     * scroll_1 after nine seconds. Step 10 restores the pause image at ten seconds, exactly when
     * scrollDelay lets the first scroll step run. A slot is scheduled only while it is null, so
     * calling again does not add a second countdown.
     */
    public void startAutoScrolling() {
        if (isFirstScroll==true) {
            for (int i = 0; i <= 10; i++) {
                if (i==10) { // It's a pause
                    if (scrollTimerCounter[i] == null) {
                        // The timer is only scheduled if it is NULL which it will
                        // only be when a scroll is not currently running.
                        scrollTimerCounter[i] = new Timer();

                        final Runnable Timer_Tick = new Runnable() {
                            public void run() {
                                ImageView image = findViewById(1001);
                                image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null));
                            }
                        };

                        scrollerScheduleCounter[i] = new TimerTask() {
                            @Override
                            public void run() {
                                // We must use this runOnUiThread for accessing the user interface
                                runOnUiThread(Timer_Tick);
                            }
                        };

                        // one-shot update of the counter image after the countdown
                        scrollTimerCounter[i].schedule(scrollerScheduleCounter[i], 10000);
                    }
                } else {
                    final int temp_i=i;
                    if (scrollTimerCounter[i] == null) {
                        // The timer is only scheduled if it is NULL which it will
                        // only be when a scroll is not currently running.
                        scrollTimerCounter[i] = new Timer();

                        final Runnable Timer_Tick = new Runnable() {
                            public void run() {
                                ImageView image = findViewById(1001);
                                // Example: slot 3 runs three seconds after the start and shows
                                // scroll_7.
                                image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_" + (10 - temp_i), null, null));
                            }
                        };

                        scrollerScheduleCounter[i] = new TimerTask() {
                            @Override
                            public void run() {
                                // We must use this runOnUiThread for accessing the user interface
                                runOnUiThread(Timer_Tick);
                            }
                        };

                        // one-shot update of the counter image after i seconds
                        scrollTimerCounter[i].schedule(scrollerScheduleCounter[i], i*1000);
                    }
                }
            }
        } else { // if not a first scroll - we shouldn't show "counter"
            // Starts after the first one skip the countdown and begin moving at once.
            scrollDelay=0;
        }
        // The timer is only scheduled if it is NULL which it will
        // only be when a scroll is not currently running.
        if (scrollTimer == null) {
            scrollTimer=new Timer();

            // this Runnable creates an action that can be sent to the UI thread.
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };
            // Any task left over from an earlier run is cancelled so only the new task moves the
            // view.
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }
            //prepare the scheduled task
            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    // We must use this runOnUiThread for accessing the user interface
                    runOnUiThread (Timer_Tick);
                }
            };

            // Fixed-delay repetition: moveScrollView is first posted after scrollDelay ms, then
            // every scrollValue ms.
            scrollTimer.schedule(scrollerSchedule, scrollDelay,scrollValue);
        }
    }

    /**
     * Moves the view down one pixel per tick and wraps to the top once the position reaches the
     * content height. It stops when the position before this tick already showed the bottom: with
     * 2000 px of content and an 800 px view, a tick at scrollY 1200 gives scrollPos 1201, and 1200
     * + 800 = 2000, so the scroller halts and shows play. It also stops when the text now fits in
     * the view.
     */
    public void moveScrollView () {
        getScrollMaxAmount();
        scrollPos = verticalScrollview.getScrollY() + 1;
        if (scrollPos >= verticalScrollMax){
            scrollPos = 0;
        }
        verticalScrollview.scrollTo(0, scrollPos);

        // проверяем не дошли ли мы до конца
        if (scrollPos-1+verticalScrollview.getHeight() == verticalScrollMax || verticalScrollview.getHeight()>verticalScrollMax) {
            stopAutoScrolling();
            isScroll=false;
            ImageView image=(ImageView) findViewById(1001);
            image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/" + theme_prefix_chord + "scroll_play", null, null));
        }
    }

    /**
     * Timer.cancel discards the timer and its scheduled task. Setting the field to null lets the
     * next start build a new timer at the current speed. With no timer running, the call does
     * nothing.
     */
    public void stopAutoScrolling(){
        if (scrollTimer!= null){
            scrollTimer.cancel();
            scrollTimer=null;
        }
    }

    /**
     * Opens the bundled song database and its favourites database for current_db through the
     * helpers made in onCreate. Pair it with MY_CLOSE_DB.
     */
    public void MY_OPEN_DB() {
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
    }
    /**
     * Closes both helpers for current_db, then the two handles obtained from them.
     */
    public void MY_CLOSE_DB() {
        switch (current_db) {
            case 0:
                myDbHelper.close();
                myDbHelperFav.close();
                break;
            case 1:
                myDbHelperEN.close();
                myDbHelperFavEN.close();
                break;
        }
        //Объект- БД обязательно надо закрыть
        myDb.close();
        myDbFav.close();
    }

    /**
     * From the outWidth the caller has set, chooses the cell bitmap size, sample factor and canvas
     * density for size step ch_size, and allocates a new drawnBitmap. With outWidth 240 and step 2
     * it makes a 60 by 105 bitmap with inSampleSize 3 and density 120, so a 50 px offset at 160
     * dpi becomes 50 * 120 / (3 * 160) = 12.5 px. Step 4 and the default give a scale of 0.5, step
     * 5 a scale of 1. o must already exist.
     */
    public void my_SwitchChordSize(int ch_size) {
        switch (ch_size) {
            case 0: // tiny
                x = outWidth / 8;
                y = 52;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 4;
                density = 72;
                break;
            case 1: //small
                x = outWidth / 5;
                y = 84;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 2;
                density = 64;
                break;
            case 2: // Medium/normal
                x = outWidth / 4;
                y = 105;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 3;
                density = 120;
                break;
            case 3: //medium/normal2
                x = outWidth / 3;
                y = 140;
                drawnBitmap = Bitmap.createBitmap( x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 105;
                break;
            case 4: //large
                x = outWidth / 2;
                y = 210;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
            case 5: //huge
                x = outWidth;
                y = 420;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 1;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
            default: //normal
                x = outWidth / 2;
                y = 210;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
        }
    }

    /**
     * Applies theme backgrounds to the toolbar strip and the page. Themes 2 to 6 also set a page
     * background, and themes 3 to 6 use a bitmap tiled in both directions. setBackground exists
     * from API 16, so older versions use setBackgroundDrawable. A theme outside 0 to 6 leaves both
     * unchanged.
     */
    public void my_Theme_Changer () {
        //Параметры цветовых тем
        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        int sdk = Build.VERSION.SDK_INT;
        switch (theme_id) {
            case 0: // dark
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                break;

            case 1: // light
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                break;

            case 2: // grungepaper

                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                } else {
                    ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                }
                break;

            case 3: // music
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_music_background));
                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackgroundDrawable(navigationBackground);
                } else {
                    ll_back.setBackground(navigationBackground);
                }
                break;
            case 4: // rose
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rose_background));
                navigationBackground_rose.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackgroundDrawable(navigationBackground_rose);
                } else {
                    ll_back.setBackground(navigationBackground_rose);
                }
                break;
            case 5: // jeans

                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_jeans_background));
                navigationBackground_jeans.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackgroundDrawable(navigationBackground_jeans);
                } else {
                    ll_back.setBackground(navigationBackground_jeans);
                }
                break;
            case 6: // notepad

                ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
                navigationBackground_notepad.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
                    ll_back.setBackgroundDrawable(navigationBackground_notepad);
                } else {
                    ll_back.setBackground(navigationBackground_notepad);
                }
                break;
        } // close switch theme
    }

    /**
     * Sets the layout and builds the toolbar for bundled songs: search, YouTube, chord-bar toggle,
     * word wrap, zoom in and zoom out, in that order. The two ad-supported packages get a layout
     * with an ad strip, a banner request and an interstitial; any other package gets the plain
     * layout. Every theme branch for the buttons picks the same transparent background.
     */
    public void my_BottomBar() {
        // Ad layout and ads only in the ad-supported packages
        PACKAGE_NAME = getApplicationContext().getPackageName();
	
        if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")||PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
                // Of the two ad-supported packages, one gets the song_adv layout and the other
                // song_adv_en.
                if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
                    setContentView(R.layout.song_adv);
                else
                    setContentView(R.layout.song_adv_en);

                LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
                // The ad strip is a centred horizontal row whose background follows the theme's
                // dark or light look.
                LinearLayout ll_adv = (LinearLayout)findViewById(R.id.ll_adv);
                ll_adv.setLayoutParams(lp_bottom);
                ll_adv.setGravity(Gravity.CENTER);
                ll_adv.setOrientation(LinearLayout.HORIZONTAL);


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
                                ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
				break;
			}			

                AdView adView = (AdView)findViewById(R.id.adView);

                AdRequest adRequest;
	
		// The banner request registers one test device when the testing resource is 0 and two
		// otherwise.
		if(Integer.parseInt(getResources().getString(R.string.testing)) == 0)
		{
                        adRequest = new AdRequest.Builder()
                                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                 .build();
		}
		else
		{
                       adRequest = new AdRequest.Builder()
                                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                .addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8")
                                                 .build();
                }

		adView.loadAd(adRequest);
     
		// The interstitial's unit id depends on the package. It is created here, loaded on chord
		// presses and shown on back navigation.
		interstitial = new InterstitialAd(SongActivity.this);                
  
		if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
                    interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_2));
                else
                    interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_en_2));
		
		// A testing_ads resource of 1 hides the banner strip.
		if(Integer.parseInt(getResources().getString(R.string.testing_ads)) == 1) {
			ll_adv.setVisibility(View.GONE);
		}
		
		interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(){
                }
                });
		chord_press_counter = 0;
        }
        else
        {
		setContentView(R.layout.song);
        }
             
        LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);                                
        
        LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(         
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // Toolbar row: a centred horizontal strip in which each button is an ImageView inside its
        // own LinearLayout.
        LinearLayout ll_bottom_bar = (LinearLayout)findViewById(R.id.ll_bottom_bar);
        ll_bottom_bar.setLayoutParams(lp_bottom);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
        
        // Search in db
        LinearLayout ll_bottom_search = new LinearLayout(getBaseContext());                
        switch (theme_id) {
                    case 0:
			ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                }			
		
		ImageView im_item_search = new ImageView(getBaseContext()); 
		im_item_search.setImageResource(icon_search);
		ll_bottom_search.addView(im_item_search, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_search);
    	    
                // Youtube
		LinearLayout ll_bottom_item_youtube = new LinearLayout(getBaseContext());                
		switch (theme_id) {
                    case 0:
			ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                } 
                
                ImageView im_item_youtube = new ImageView(getBaseContext()); 
		im_item_youtube.setImageResource(icon_youtube_w);
		ll_bottom_item_youtube.addView(im_item_youtube, lp_bottom_item);
                ll_bottom_bar.addView(ll_bottom_item_youtube);	
                
                
                // Show/hide chords
                LinearLayout ll_bottom_item_chords = new LinearLayout(getBaseContext());                
		switch (theme_id) {
                    case 0:
			ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                } 
                
                ImageView im_item_chords = new ImageView(getBaseContext()); 
		im_item_chords.setImageResource(icon_chords_w);
		
		ll_bottom_item_chords.addView(im_item_chords, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_chords);	
                
	    
                // Word wrap
                LinearLayout ll_bottom_item_ww = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
			}
			
		
		final ImageView im_item_ww = new ImageView(getBaseContext()); 
                if(!isPrefWordwrap)
			im_item_ww.setImageResource(icon_wordwrap_w);
		else
			im_item_ww.setImageResource(icon_wordwrap_s);
				
		ll_bottom_item_ww.addView(im_item_ww, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_ww);

	    
                //Zoom +
                LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                        }
                        
		ImageView im_item_zoom_plus = new ImageView(getBaseContext()); 
		im_item_zoom_plus.setImageResource(icon_zoom_plus);
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);
		
		
		//Zoom -
                LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                        }
                        
		ImageView im_item_zoom_minus = new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);
               
		// Opens search with request code 31 and passes current_db so the search uses the same song
		// database.
		im_item_search.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v){    		
                        Intent intent = new Intent();
                        intent.setClass(SongActivity.this, SearchActivity.class); 
                        intent.putExtra("current_db", current_db);
                        startActivityForResult(intent, 31);
		}
	});        
	
	// Prefers the YouTube app: getPackageInfo throws when the app is not installed, and that, or
	// any failure to start the intent, falls through to the web results page in a browser. The
	// query is the author name followed by the title.
	im_item_youtube.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Context context = v.getContext();
                        try {
                            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                            Intent intent = new Intent(Intent.ACTION_SEARCH);
                            intent.setPackage("com.google.android.youtube");
                            intent.putExtra("query", author_name+" "+song_title);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            // Spaces become '+' in the web query. Example: author "The Band",
                            // title "My Song" gives search_query=The+Band+My+Song. Other characters
                            // are percent-encoded, so "&", "#" and "+" stay in the query.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(author_name+" "+song_title).replace("%20","+")));
                            startActivity(intent);
                        }	
		}
	});
	
	// Shows or hides the chord bar and commits the choice to chords_show, which onCreate and
	// onResume read. The listener has no branch for that key.
	im_item_chords.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
                        LinearLayout   chordLayout = (LinearLayout)findViewById(R.id.headerView2);
                        
                        if(isPrefChordsShow) {
				chordLayout.setVisibility(View.GONE);
                                isPrefChordsShow = false;
			}
			else {
				chordLayout.setVisibility(View.VISIBLE);
                                isPrefChordsShow = true;
			}
			
			prefs.edit().putBoolean("chords_show", isPrefChordsShow).commit();
			
		}
	});

	
	// Flips word wrap for this screen only; unlike the chord toggle, the flag is not written to
	// preferences. Wrapping changes the text height, so the height is checked again after the next
	// layout: if the countdown is still pending and the text now fits, scrolling is cancelled and
	// play is shown.
	im_item_ww.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                        isPrefWordwrap = !(isPrefWordwrap);
			if(!isPrefWordwrap){
				song_text.setHorizontallyScrolling(true);
                                song_text.setHorizontalScrollBarEnabled(true);
                                song_text.setMovementMethod(ScrollingMovementMethod.getInstance());				
				
				im_item_ww.setImageResource(icon_wordwrap_w);
			}
			else {
                                song_text.setHorizontallyScrolling(false);
                                song_text.setHorizontalScrollBarEnabled(false);
				song_text.setMovementMethod(null);
				
				im_item_ww.setImageResource(icon_wordwrap_s);
			}
			
			verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
			// recheck the scroll range once the text has been laid out again
			verticalOuterLayout = (LinearLayout)findViewById(R.id.ll_textview);
			ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override
			    public void onGlobalLayout() {
                                           
			    	getScrollMaxAmount();

                                // Acts only while the initial countdown is still pending;
                                // otherwise scrolling is left as it is.
                                if(isFirstScroll) {
			    		if(verticalScrollview.getHeight()>verticalScrollMax) { 
			    			stopAutoScrolling();
			    			isScroll = false;
			    			ImageView image = (ImageView) findViewById(1001);
			    			image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));
			    			isFirstScroll = false;
			    			scrollDelay = 0;
			    			for (int i=0;i<=10;i++)
			    			{
			    				scrollerScheduleCounter[i].cancel();	
			    				scrollTimerCounter[i].purge();
			    			}
			    		}            
			    	}
			    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) { 
			    			SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
			    		} else { 
			    			SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			    		} 
			    } 
			}); 
			
		}}
	);




        // Enlarges the text by one pixel from its current size, for example 40.0 to 41.0. With
        // autosave on, the size is committed to font_lyrics first; that write reaches
        // onSharedPreferenceChanged, which rebuilds the chord bar at the new label size. Larger
        // text only adds height, so no scroll check follows.
        ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 Float font_lyrics_temp = song_text.getTextSize();
                 font_lyrics_temp=font_lyrics_temp+1;

                 Boolean font_lyrics_autosave_temp = prefs.getBoolean("font_lyrics_autosave", true);
                 if(font_lyrics_autosave_temp) {
                        prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();
                 }

                 song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp);
            }
        }
        );

        // Shrinks the text by one pixel and saves it as the plus button does, then checks the
        // scroll range again after layout, since smaller text may now fit without scrolling. There
        // is no lower limit.
        ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {

           @Override
            public void onClick(View v) {
                 Float font_lyrics_temp_minus = song_text.getTextSize();
                 font_lyrics_temp_minus=font_lyrics_temp_minus-1;

                 Boolean font_lyrics_autosave_temp_minus = prefs.getBoolean("font_lyrics_autosave", true);
                 if(font_lyrics_autosave_temp_minus) {
                     prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp_minus)).commit();
                 }

                 song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp_minus);

                 verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
                 // recheck the scroll range once the text has been laid out again
                 verticalOuterLayout = (LinearLayout)findViewById(R.id.ll_textview);
                 ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
                 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {

                            getScrollMaxAmount();

                         if(isFirstScroll) {
                                 if(verticalScrollview.getHeight()>verticalScrollMax) {
                                         stopAutoScrolling();
                                         isScroll = false;
                                         ImageView image = (ImageView) findViewById(1001);
                                         image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));
                                         isFirstScroll = false;
                                         scrollDelay = 0;
                                         for (int i=0;i<=10;i++)
                                         {
                                                 scrollerScheduleCounter[i].cancel();
                                                 scrollTimerCounter[i].purge();
                                         }
                                 }
                             }
                                 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                                         SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                 } else {
                                         SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                 }
                     }
                 });
            }
        }
        );
    }
	// END Scroller
	    
   
	public void my_BottomBar_User() {
		
		// Toolbar builder for user songs. It chooses the layout and ads as my_BottomBar does, but
		// puts an edit button first in place of search, sends its banner request without test
		// devices, and starts the YouTube app search with no browser fallback. Button backgrounds
		// are set directly rather than per theme.
		LayoutParams lp_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lp_bottom_item = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		PACKAGE_NAME = getApplicationContext().getPackageName();	    	
		if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
				setContentView(R.layout.song_adv);
			} else {
				setContentView(R.layout.song_adv_en);			
			}
			LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
			ll_adv.setLayoutParams(lp_bottom);
			ll_adv.setGravity(Gravity.CENTER);
			ll_adv.setOrientation(LinearLayout.HORIZONTAL);
			switch(theme_id){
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
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
			}
						
			// Begin Admob
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest;
			adRequest = new AdRequest.Builder()
		        .build();
			adView.loadAd(adRequest);
			
			// make your ad full screen size
			interstitial = new InterstitialAd(this);
					
			// what is your full screen ad id
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
				interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_2));
			} else {
				interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_en_2));
			}
					
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
			});
			
			chord_press_counter = 0;
		}else{
			setContentView(R.layout.song);
		}
			    			
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		ll_bottom_bar.setLayoutParams(lp_bottom);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout ll_bottom_edit = new LinearLayout(getBaseContext());
		ll_bottom_edit.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_edit = new ImageView(getBaseContext());
		im_item_edit.setImageResource(icon_edit_song);		
		ll_bottom_edit.addView(im_item_edit, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_edit);

		LinearLayout ll_bottom_item_youtube = new LinearLayout(getBaseContext());
		ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_youtube = new ImageView(getBaseContext());
		im_item_youtube.setImageResource(icon_youtube_w);		
		ll_bottom_item_youtube.addView(im_item_youtube, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_youtube);
		
		LinearLayout ll_bottom_item_chords = new LinearLayout(getBaseContext());
		ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_chords = new ImageView(getBaseContext());
		im_item_chords.setImageResource(icon_chords_w);		
		ll_bottom_item_chords.addView(im_item_chords, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_chords);
    	
		LinearLayout ll_bottom_item_ww = new LinearLayout(getBaseContext());
		ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);		
		final ImageView im_item_ww = new ImageView(getBaseContext());
		if(!isPrefWordwrap){
			im_item_ww.setImageResource(icon_wordwrap_w);
		}else{
			im_item_ww.setImageResource(icon_wordwrap_s);
		}
		ll_bottom_item_ww.addView(im_item_ww, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_ww);
		
		LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_zoom_plus = new ImageView(getBaseContext());
		im_item_zoom_plus.setImageResource(icon_zoom_plus);		
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);
				
		LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_zoom_minus = new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);		
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);
		
		// Opens the editor with request code 12 for this song id; when the activity returns,
		// onResume reloads the song from user_songs.
		im_item_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SongActivity.this, SongEditActivity.class);
				intent.putExtra("selected_songid", selected_songid);
				startActivityForResult(intent,12);
			}
			
		});

		// Builds the same app search intent as the bundled-song toolbar, with author and title as
		// the query, but without the check for the app and the web fallback.
		im_item_youtube.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent("android.intent.action.SEARCH");
				intent.setPackage("com.google.android.youtube");
				intent.putExtra("query", author_name + " " + song_title);
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			
		});
		
		im_item_chords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
				if(isPrefChordsShow){
					chordLayout.setVisibility(View.GONE);
					isPrefChordsShow = false;
				}else{
					chordLayout.setVisibility(View.VISIBLE);
					isPrefChordsShow = true;
				}
				prefs.edit().putBoolean("chords_show", isPrefChordsShow).commit();
			}
			
		});

		// Same word-wrap toggle and scroll check after layout as in the bundled-song toolbar.
		im_item_ww.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPrefWordwrap = !isPrefWordwrap;
				if(!isPrefWordwrap){
					song_text.setHorizontallyScrolling(true);
					song_text.setHorizontalScrollBarEnabled(true);
					song_text.setMovementMethod(ScrollingMovementMethod.getInstance());
					im_item_ww.setImageResource(icon_wordwrap_w);
				}else{
					song_text.setHorizontallyScrolling(false);
					song_text.setHorizontalScrollBarEnabled(false);
					song_text.setMovementMethod(null);
					im_item_ww.setImageResource(icon_wordwrap_s);
				}

				// Scroller
				verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
				verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);
				ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {	    		
						getScrollMaxAmount();
						if(isFirstScroll){
				    		if(verticalScrollview.getHeight()>verticalScrollMax){
				    			stopAutoScrolling();
								isScroll = false;
								ImageView image = (ImageView) findViewById(1001);								
								image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));								
								isFirstScroll=false;
								scrollDelay=0;
						        for(int i=0;i<=10;i++){
						        	scrollerScheduleCounter[i].cancel();
						        	scrollTimerCounter[i].purge();
						        }
				    		}
						}
			    		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    		        verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			    		    } else {
			    		        verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    		    }
					}
				});
			}
			
		});
		
		// Same one-pixel zoom and optional save as in my_BottomBar; a saved size reaches the
		// listener and rebuilds the chord bar.
		ll_bottom_item_zoom_plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Float font_lyrics_temp = song_text.getTextSize();				
				font_lyrics_temp = font_lyrics_temp + 1;
				Boolean font_lyrics_autosave_temp = prefs.getBoolean("font_lyrics_autosave", true);
				if(font_lyrics_autosave_temp) prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();
				song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp);
			}
			
		});

		ll_bottom_item_zoom_minus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Float font_lyrics_temp_minus = song_text.getTextSize();				
				font_lyrics_temp_minus = font_lyrics_temp_minus - 1;
				Boolean font_lyrics_autosave_temp_minus = prefs.getBoolean("font_lyrics_autosave", true);
				if(font_lyrics_autosave_temp_minus) prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp_minus)).commit();
				song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp_minus);

				// Scroller
				verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
				verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);
				ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {	    		
						getScrollMaxAmount();
						if(isFirstScroll){
				    		if(verticalScrollview.getHeight()>verticalScrollMax){
				    			stopAutoScrolling();
								isScroll = false;
								ImageView image = (ImageView) findViewById(1001);								
								image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));								
								isFirstScroll=false;
								scrollDelay=0;
						        for(int i=0;i<=10;i++){
						        	scrollerScheduleCounter[i].cancel();
						        	scrollTimerCounter[i].purge();
						        }
				    		}
						}
			    		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    		        verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			    		    } else {
			    		        verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    		    }
					}
				});
			}
			
		});							
    }

    /**
     * Walks the lyrics line by line, colours every chord line, collects its chord tokens into
     * Chords, and then shows the text. i_b is the newline index in the remaining text and i_a the
     * start of the current line in the full text, so a line spans i_a to i_a + i_b + 1. Text
     * without a newline runs the loop once on an empty first piece and is handled entirely as the
     * last line. With the bold preference on, one bold span covers the whole text.
     */
    public void my_Span_find_Chords() {

        boolean isOrdinal_temp;

        if(song_lyrics==null) song_lyrics = "";
        // Spannable
        int i_a,i_b;
        i_a=0;
        // Chords is rebuilt from scratch on each call.
        Chords.clear();
        String temp_song_lyrics = song_lyrics;
        i_b = temp_song_lyrics.indexOf("\n");
        Spannable wordtoSpan = new SpannableString(song_lyrics);

        if (isPrefFontBold) {
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        do {
            temp_substring = temp_song_lyrics.substring(0, i_b + 1);
            temp_song_lyrics = temp_song_lyrics.substring(i_b + 1, temp_song_lyrics.length());

            // A line counts as a chord line when it contains any ordinal and none of the
            // exceptions. Each later ordinal that matches tests the exceptions again and gets the
            // same result.
            isOrdinal_temp = false;
            // Проверка на порядковые числительные
            for (String ordinal : ordinals) {
                if (temp_substring.contains(ordinal)) {
                    isOrdinal_temp = true;
                    for (String ex_ordinal : ex_ordinals) {
                        if (temp_substring.contains(ex_ordinal))
                            isOrdinal_temp = false;
                    }
                }
            }

            // Example: the line "Am  C  G7" with its newline is coloured, the newline is dropped,
            // and splitting on spaces yields Am, C and G7 in that order.
            if (isOrdinal_temp) {
                // Цвет
                wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), i_a, i_a + i_b + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Узнаем аккорд

                // Убираем последний символ (перевод строки)
                temp_substring = temp_substring.substring(0, temp_substring.length() - 1);
                // add Chord
                if(temp_substring.indexOf(" ")==-1 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                // Убираем "!"
                temp_substring = temp_substring.replace("!", "");
                // Цикл прохода по аккордам, пока есть пробелы и нет "["
                while (temp_substring.indexOf(" ")!=-1 && !temp_substring.contains("[")) {
                    // Движение вправо по аккорду, минуя начальные пробелы
                    while (temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                        temp_substring = temp_substring.substring(1);
                    }
                    // Tokens are taken left to right after leading spaces, bars and colons are
                    // skipped; t counts entries already equal to the token. Tokens starting with x
                    // are skipped. A line containing [ contributes only when it has no spaces at
                    // all, because the token loop does not run on it.
                    int t = 0;
                    // Возвращаем позиция пробела
                    int next_space = temp_substring.indexOf(" ");
                    // With no space left this is the line's last token; an empty remainder after
                    // stripping is not added.
                    if (next_space == -1) {
                        // Последнее слово
                        for (String s : Chords) {
                            if (s.equals(temp_substring)) {
                                t++;
                            }
                        }
                        if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                    } else {
                        for (String s : Chords) {
                            if (s.equals(temp_substring.substring(0, next_space))) {
                                t++;
                            }
                        }
                        if (t == 0 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring.substring(0, next_space));
                        // The remainder keeps its leading spaces, and the inner loop strips them
                        // in the next round.
                        temp_substring = temp_substring.substring(next_space);
                    }
                }
            }

            // Moves to the next line: its start offset passes this line and its newline.
            i_a = i_a + i_b + 1;
            i_b = temp_song_lyrics.indexOf("\n");
        } while (i_b != -1);
        // Последняя строка
        i_b = temp_song_lyrics.length();
        // The text after the final newline, possibly empty, is checked the same way. Its colour
        // runs to the end of the lyrics because there is no newline to include.
        temp_substring = temp_song_lyrics.substring(0, i_b);
        if(i_b - 1>=0) temp_song_lyrics.substring(i_b - 1, temp_song_lyrics.length());
        // Проверка на порядковые числительные
        isOrdinal_temp = false;
        for (String ordinal : ordinals) {
            if (temp_substring.contains(ordinal)) {
                isOrdinal_temp = true;
                for (String ex_ordinal : ex_ordinals) {
                    if (temp_substring.contains(ex_ordinal)) isOrdinal_temp = false;
                }
            }
        }

        if(isOrdinal_temp) {
            // Цвет
            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), i_a, song_lyrics.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Узнаем аккорд
            if(temp_substring.indexOf(" ")==-1 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
            // Убираем "!"
            temp_substring = temp_substring.replace("!", "");
            while (temp_substring.indexOf(" ")!=-1 && !temp_substring.contains("[")) {
                // Движение вправо по аккорду, минуя начальные пробелы
                while (temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                    temp_substring = temp_substring.substring(1);
                }
                int t = 0;
                // Возвращаем позиция пробела
                int next_space = temp_substring.indexOf(" ");
                if (next_space == -1) {
                    // Последнее слово
                    for (String s : Chords) {
                        if (s.equals(temp_substring)) {
                            t++;
                        }
                    }
                    if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                } else {
                    for (String s : Chords) {
                        if (s.equals(temp_substring.substring(0, next_space))) {
                            t++;
                        }
                    }
                    if (t == 0 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring.substring(0, next_space));
                    temp_substring = temp_substring.substring(next_space);
                }

            }
        }

        // Текст
        song_text.setText(wordtoSpan);
        // END Spannable
    }


    // Transpose chord lines and wrap them with Spannable elements = color chords (it happens in the song only visually)
    public void my_Span() {

        // Rebuilds the displayed text with chord lines shifted by the transposition field and
        // coloured. For database 0, every A# followed by lowercase letters or digits is first
        // rewritten in song_lyrics itself, so "A#m C" becomes "Bm  C"; the added space keeps the
        // next chord in its column. replaceAll covers all matches, even though find tested only
        // the first.
        if (song_lyrics.length() != 0) {

            // For current_db 0 - replace "A#" by "B"
            if (current_db == 0) {
                Pattern sharp_pattern = Pattern.compile("(A#)([a-z0-9]+)");
                Matcher sharp_matcher = sharp_pattern.matcher(song_lyrics);
                if (sharp_matcher.find()) {
                    sharp_matcher.group(0);
                    sharp_matcher.group(1);
                    // Updating 'song_lyrics'
                    song_lyrics = sharp_matcher.replaceAll("B$2 ");
                }
            }


            String input = song_lyrics + "\n";
            String temp_substring_out = "";


            // Chord lines contain an ordinal and none of the exceptions; only these are transposed
            int counter = 0;
            // A newline is added so the last line is cut, transposed and coloured like the others;
            // it is dropped again when the text is shown.
            int hit_enter = input.indexOf("\n");
            do {
                temp_substring = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean is_chord_line = false;
                // Same chord-line rule as my_Span_find_Chords: at least one ordinal present and no
                // exception present.
                for (String ordinal : ordinals) {
                            if (temp_substring.contains(ordinal)) {
                                // Check for the exceptions
                                is_chord_line = true;
                                for (String ex_ordinal : ex_ordinals) {
                                    if (temp_substring.contains(ex_ordinal)) {
                                        // Don't transpose this line
                                        is_chord_line = false;
                                    }
                                }
                            }
                }

                if (is_chord_line) {


                    // replace flats by sharps
                    temp_substring = temp_substring.replace("Ab", "G#");
                    temp_substring = temp_substring.replace("Bb", "A#");
                    temp_substring = temp_substring.replace("Eb", "D#");
                    temp_substring = temp_substring.replace("Db", "C#");
                    temp_substring = temp_substring.replace("Gb", "F#");

                    // Flats are respelled as sharps so every root can be found in the note tables,
                    // and database 0 then writes A# as B: Bb7 becomes A#7 and then B7.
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



                    // Each token before a space is shifted if it starts with a note letter, then
                    // the line is realigned. len_temp is the new length minus the old. A token
                    // that shrinks by 1 or 2 is padded with spaces; one that grows by 1 or 2
                    // swallows that many following spaces while at least one is left. With +1 on
                    // database 1, "C   G" gives C#, one space swallowed and two copied, then G# at
                    // the same column: "C#  G#".
                    int len_temp = 0;
                    int len_trans = 0;
                    String temp_substring_before = "";

                    int space = temp_substring.indexOf(" ");

                    String temp_substring_new = "";

                    while (space != -1) {
                        // A positive index means a token comes before the space. Index 0 means a
                        // run of spaces, which is copied one space at a time.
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
                                // The token grew, so as many following spaces as it grew by are
                                // skipped, leaving at least one before the next chord.
                                case 1:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + (temp_substring.startsWith("  ", space) ? 1 : 0), temp_substring.length());
                                    break;
                                case 2:
                                    temp_substring_new = temp_substring_new + temp_substring_before;
                                    temp_substring = temp_substring.substring(space + (temp_substring.startsWith("   ", space) ? 2 : temp_substring.startsWith("  ", space) ? 1 : 0), temp_substring.length());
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
                        // The last token has no space after it, so it needs no realignment.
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


                    // The newline stripped earlier is put back after the rebuilt line.
                    temp_substring_out = temp_substring_out + temp_substring_new + "\n";


                } else {

                    // Lines that are not chord lines are copied unchanged, newline included.
                    temp_substring_out = temp_substring_out + temp_substring;

                }


                counter = counter + hit_enter + 1;
                // When no newline is left, the loop ends.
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
            // A second pass over the rebuilt text applies the colour spans, because transposing
            // changed the offsets. counter is the start of each line in the new text.
            counter = 0;
            hit_enter = input.indexOf("\n");
            do {
                String line = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean is_exception = false;
                for (String ordinal : ordinals) {
                    if (line.contains(ordinal)) {
                        // Check for the exceptions
                        for (String ex_ordinal : ex_ordinals) {
                            if (line.contains(ex_ordinal)) {
                                // Don't color this line
                                is_exception = true;
                            }
                        }
                        // Mark span if is a not exception element
                        if (!is_exception) {
                            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), counter, counter + hit_enter + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }


                counter = counter + hit_enter + 1;
                hit_enter = input.indexOf("\n");

            } while (hit_enter != -1);


            // Show the resulting song text
            song_text.setText(wordtoSpan.subSequence(0, wordtoSpan.length() - 1));

        }


    }






    // Transpose chord lines and wrap them with Spannable elements = color chords (it happens in the song only visually)
    public void my_Span_Original() {

        // Same transposition and colouring as my_Span, with three differences. No newline is
        // appended, so the text after the last newline is copied without shifting and left
        // uncoloured. Flats are not respelled. A token that grows by 1 or 2 always swallows
        // exactly one following space. Database 0 gets the same A# rewrite.
        if (song_lyrics.length() != 0) {

            // For current_db 0 - replace "A#" by "B"
            if (current_db == 0) {
                Pattern sharp_pattern = Pattern.compile("(A#)([a-z0-9]+)");
                Matcher sharp_matcher = sharp_pattern.matcher(song_lyrics);
                if (sharp_matcher.find()) {
                    sharp_matcher.group(0);
                    sharp_matcher.group(1);
                    // Updating 'song_lyrics'
                    song_lyrics = sharp_matcher.replaceAll("B$2 ");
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
                boolean is_chord_line = false;
                for (String ordinal : ordinals) {
                    if (temp_substring.contains(ordinal)) {
                        // Check for the exceptions
                        is_chord_line = true;
                        for (String ex_ordinal : ex_ordinals) {
                            if (temp_substring.contains(ex_ordinal)) {
                                // Don't transpose this line
                                is_chord_line = false;
                            }
                        }
                    }
                }

                if (is_chord_line) {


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
                String line = input.substring(0, hit_enter + 1);
                input = input.substring(hit_enter + 1, input.length());



                // Check each element
                boolean is_exception = false;
                for (String ordinal : ordinals) {
                    if (line.contains(ordinal)) {
                        // Check for the exceptions
                        for (String ex_ordinal : ex_ordinals) {
                            if (line.contains(ex_ordinal)) {
                                // Don't color this line
                                is_exception = true;
                            }
                        }
                        // Mark span if is a not exception element
                        if (!is_exception) {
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
     * For bundled songs, adds one cell per picking pattern linked to the song in songs_patterns,
     * each holding a label and a drawn pattern, and counts each cell as permanent. Columns 1 to 6
     * of the pattern row go to my_Draw_Pattern. Cell width grows with the beat count: (beats + 2)
     * * 60 gives 600 for eight beats, divided per size step to 300 at step 4, and the height adds
     * the label height to that step's diagram height.
     */
    public void my_ChordBar_Song_Pattern() {

        if (my_db == 0) {

            // DB initialization ------------------------------------------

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



            // Counts first, so the cursor walk below reads exactly that many rows.
            chord = myDb.rawQuery("SELECT count (*) FROM songs_patterns WHERE song_id=?", new String[]{ selected_songid } );
            chord.moveToFirst();
            int total_patterns =  chord.getInt(0);
            chord.close();
            if (total_patterns != 0) {
                songs = myDb.query("songs_patterns", new String[] { "pattern_id" }, "song_id=?", new String[]{ selected_songid }, null, null, null);
            int PatternColumn = songs.getColumnIndex("pattern_id");
            songs.moveToFirst();
            for(int i = 0;i < total_patterns; i++) {

                permanent_views++;

                String pattern_id = songs.getString(PatternColumn);
                final LinearLayout ll_text_and_pattern = new LinearLayout(getBaseContext());
                // im_chord must be the new view before my_Draw_Pattern runs, because that method
                // draws into whatever im_chord holds.
                im_chord = new ImageView(getBaseContext());




                // The pattern row is read by column position, so the column order of the patterns
                // table is part of this code's assumptions.
                chord = myDb.rawQuery("SELECT * FROM patterns WHERE _id=?", new String[]{ pattern_id } );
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

                tv_chord.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);


                int block_width = (chord.getString(1).length() + 2)*60;

                // The label is measured before it is attached, so the cell can be sized now.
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

                switch (chord_size) {
                    case 0:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 8, tv_height + 52
                        );
                        break;
                    case 1:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 5, tv_height + 84
                        );
                        break;
                    case 2:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 4, tv_height + 105
                        );
                        break;
                    case 3:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 3, tv_height + 140
                        );
                        break;
                    case 4:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 2, tv_height + 210
                        );
                        break;
                    case 5:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width, tv_height + 420
                        );
                        break;
                    default:
                        lp_patterns_and_chords = new LinearLayout.LayoutParams(
                                block_width / 2, tv_height + 210
                        );
                }




                // Add chord images
                my_Draw_Pattern(chord.getString(1),chord.getString(2), chord.getString(3), chord.getString(4), chord.getString(5), chord.getString(6));

                chord.close();



                ll_text_and_pattern.setOrientation(LinearLayout.VERTICAL);

                ll_patterns_and_chords.addView(ll_text_and_pattern, lp_patterns_and_chords);

                // Add text and pattern to layout
                ll_text_and_pattern.addView(tv_chord, lp_chord);

                ll_text_and_pattern.addView(im_chord, lp_chord);


                // Advances the cursor, except after the last row.
                if (i != total_patterns - 1) {
                    songs.moveToNext();
                }


            }
                songs.close();

            }






            // Every handle is closed here, including the user helper.
            myDb.close();
            myDbFav.close();
            myDbUSER.close();

            myDbHelperUSER.close();

        }

    }


    /**************** TRANSPOSITION AND CHORDS BLOCK *****************/

    /*Function for creating chord images. PERMANENT CHORDS BAR - #, b, 0 */


    public void my_ChordBar_Permanent(){
        // Adds three fixed cells to the chord bar: down one semitone, up one semitone, and a reset
        // cell labelled with the current shift. Each click handler opens the databases, changes
        // transposition, stores or clears the song's row when storing is on, then redraws the text
        // and diagrams. The two step buttons raise permanent_views; the reset cell is not counted,
        // so my_Chords_Transposition replaces it.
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
        int tv_flat_height = getTextViewHeight(tv_flat);

        // With outWidth 240, cell heights follow the diagram height of each step: 240 * 13 / 60 =
        // 52, then 84, 105, 140, 210 and 420 for steps 1 to 5, matching y in my_SwitchChordSize.
        o = new BitmapFactory.Options();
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

        // Has to come after outWidth is set and before the canvas is made, since it allocates the
        // bitmap the canvas draws into.
        my_SwitchChordSize(chord_size);

        /*Combining the chord image with background*/

        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);
        int res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "flat", null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);

        canvas.drawBitmap(layers, 0f, 0f, null);
        layers.recycle();
        im_chord.setImageBitmap(drawnBitmap);


        /*Click for chord image*/
        im_chord.setOnClickListener(new View.OnClickListener() {
            // Down one semitone. The shift is reduced modulo 12, so -11 becomes 0 rather than -12.
            // A shift back at 0 deletes the stored row when storing is on; any other shift inserts
            // or updates the row for this song, in the favourites database for bundled songs or
            // the user database for user songs. With storing off nothing is written, and
            // transposition_off records whether the last step reached 0.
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
                transposition = transposition % 12;

                /*getting database with alterations for that song */

                /*Checking whether that song is in new database*/
                if (my_db == 0)
                    song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				else {
                    song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[]{selected_songid}, null, null, null);
				}

                // Number of stored rows for this song, which decides between insert, update and
                // delete.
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

                }else{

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
				// The text and the cells after the permanent ones are rebuilt first, then diagrams
				// for the new shift are appended.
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
            // Up one semitone, the mirror of the down button: 11 becomes 12 % 12 = 0, and the row
            // is stored, updated or deleted under the same rules.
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

				} else {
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
		// Label of the reset cell: 0 shows as "0", a positive shift as "+2", a negative one as
		// "-3".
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
            // Sets the shift back to 0. With storing on, a stored row is deleted. With storing
            // off, a stored row is deleted only when transposition_off is 1, which the step
            // buttons set on reaching 0; otherwise an existing row only sets transposition_off to
            // 1, so the next reset deletes it.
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

				// With storing on, no stored row means the chords are already untransposed, so no
				// redraw is done; with storing off the shift lives only in memory.
				if(is_it_transposed!=0 || !isPrefTranspose) {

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
            // Draws the chord cells. Without a stored transposition the diagrams use the chords as
            // written. With one, the stored shift is loaded, the lyrics and trailing cells are
            // rebuilt shifted, and the diagrams are drawn after them. The method also sets the
            // lyrics typeface. The handles are opened here because my_Draw_Chords queries myDb.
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
            // The stored shift replaces the field, so the step buttons continue from it.
            transposition = song.getInt(TranspositionColumn);
            song.close();

			/*get Chords based on Transposition*/
            my_Chords_Transposition(transposition, 1);
			my_Draw_Chords(transposition);

        }


            /* Set custom font for song's text */
            if (font_name_str.equals("default")) {
                // Monospace keeps each chord above the same column of its lyric line; any other
                // name is loaded from the fonts folder in assets.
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


    /**
     * Adds one cell per entry of Chords. Each name is split into root, type and bass; root and
     * bass are shifted by local_transposition; and the first fingering found in the chord table is
     * drawn, or a placeholder when none matches. myDb must be open. Example: "F#m/E" splits into
     * root F#, type m and bass E, and at +2 on database 1 it becomes G#m/F#.
     */
    public void my_Draw_Chords (final int local_transposition){
        String Root;
        String Type;
        String Bass;
        for (String s : Chords) {

            temp_substring = s;

            if (temp_substring.length() > 1) {

                // Only names whose second character is b are respelled, so Bb7 becomes A#7 while a
                // b later in a name is left alone.
                if (temp_substring.substring(1, 2).equals("b")){

                    temp_substring = temp_substring.replace("Ab", "G#");
                    temp_substring = temp_substring.replace("Bb", "A#");
                    temp_substring = temp_substring.replace("Eb", "D#");
                    temp_substring = temp_substring.replace("Db", "C#");
                    temp_substring = temp_substring.replace("Gb", "F#");
                }
                // With database 0 an A# root or bass is renamed B, e.g. "F#/A#" becomes "F#/B".
                if (temp_substring.contains("A#") && current_db == 0) {

                    temp_substring = temp_substring.replace("A#", "B");

                }
            }

            // A # at index 1 marks a two-character root. In every other case, including a # later
            // in the name, the root is one character. The text after the root up to a slash is the
            // type.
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

                            // A known bass stays separate, so C/E keeps E as its bass. Anything
                            // else goes back into the type: Am/x becomes type m/x with no bass.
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


            // Only names starting with a note letter are shifted; anything else is looked up as
            // written.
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
                // Guitar rows match on root, type and bass; ukulele rows must also match the
                // current tuning number. Counting first decides between a real diagram and the
                // placeholder.
                String[] bindArgsSongs = {Root, Type, Bass};
                chord = myDb.rawQuery("SELECT count (*) FROM " + table_name + " WHERE root=? and type=? and bass=?", bindArgsSongs);
            } else {
                String[] bindArgsSongs = {Root, Type, Bass, ukulele_tuning + ""};
                chord = myDb.rawQuery("SELECT count (*) FROM " + table_name + " WHERE root=? and type=? and bass=? and tuning=?", bindArgsSongs);
            }
            chord.moveToFirst();

            int is_it_chord = chord.getInt(0);

            chord.close();

            if (is_it_chord != 0) {

                if (chord_length == 6) {
                    String[] bindArgsSongs = {Root, Type, Bass};
                    // Lowest inversion first; only that row is drawn.
                    chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM " + table_name + " WHERE root=? and type=? and bass=? ORDER BY inversion ASC", bindArgsSongs);
                } else {
                    String[] bindArgsSongs = {Root, Type, Bass, ukulele_tuning + ""};
                    chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM " + table_name + " WHERE root=? and type=? and bass=? and tuning=? ORDER BY inversion ASC", bindArgsSongs);
                }
                chord.moveToFirst();
                my_Draw_Chord(chord.getString(0), chord.getString(1), chord.getString(2), chord.getString(3));

                chord.close();
            }

            else

            {

                // The frets string "000000" makes my_Draw_Chord draw the grid with the
                // unknown-chord overlay and a toast on click.
                my_Draw_Chord("000000","000000","0", "1");

            }


            LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            TextView tv_chord = new TextView(getBaseContext());

            // After any nonzero shift the label is the rebuilt name, for example C#m7; before that
            // the name appears exactly as in the lyrics.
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
                tv_chord.setText(s);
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
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_str);
                tv_chord.setTypeface(typeFace);
            }

            tv_chord.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics);



            imParams.gravity = Gravity.CENTER_HORIZONTAL;

            int tv_height = getTextViewHeight(tv_chord);

            LinearLayout.LayoutParams imParams_chords;



            // cell width is a fraction of chord_base_width, chosen by chord size
            switch (chord_size) {
                // Example: guitar at step 3 gives a cell 360 / 3 = 120 pixels wide, ukulele one
                // 260 / 3 = 86 wide; the height is the label height plus that step's diagram
                // height.
                case 0:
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





            // Cells are appended after whatever the bar already holds, so callers clear the bar
            // first when a redraw is needed.
            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);
            lin.setOrientation(LinearLayout.VERTICAL);
            ll_patterns_and_chords.addView(lin, imParams_chords);



            lin.addView(tv_chord, imParams);
            lin.addView(im_chord, imParams);
        }
    }

    /**
     * With trans_run 1, redraws the lyrics through my_Span using the transposition field, removes
     * every cell after the permanent ones (the old reset cell and all chord cells), and appends a
     * new reset cell labelled with the shift. The caller then adds chord cells with
     * my_Draw_Chords. With any other trans_run the method does nothing.
     */
    public void my_Chords_Transposition (final int local_transposition, int trans_run) {

        if (trans_run == 1) {
            my_Span();

            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);
            ll_patterns_and_chords.removeViews(permanent_views, ll_patterns_and_chords.getChildCount() - permanent_views);

            LinearLayout.LayoutParams lp_chord = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
            // 0 and negative shifts are shown as they are, such as "0" or "-3"; positive shifts
            // get a plus, such as "+2".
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

            // 240 matches the width the step buttons use; it is set again because my_Draw_Chord
            // leaves outWidth at the chord base width.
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

            canvas = new Canvas(drawnBitmap);
            canvas.setDensity(density);
            int res=getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+ theme_prefix_chord + "natural",  null, null); // "natural" drawable of the current chord theme
            layers = BitmapFactory.decodeResource(getResources(), res, o);
            canvas.drawBitmap(layers,0,0, null);
            layers.recycle();

            im_chord.setImageBitmap(drawnBitmap);


            // SET ONCLICK LISTENER ON IMAGEVIEW

            // resets the transposition of the song and redraws the chords
            im_chord.setOnClickListener(new View.OnClickListener() {
                // Same reset rules as the reset cell in my_ChordBar_Permanent, followed by a
                // redraw with no shift.
                @Override
                public void onClick(View v) {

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


                    if (my_db == 0){


                        song = myDbFav.query("songs_transposition", null, "song_id = ?", new String[] {String.valueOf(selected_songid)}, null, null, null);

                    }


                    else {

                        song = myDbUSER.query("songs_transposition", null, "song_id = ?", new String[] {String.valueOf(selected_songid)}, null, null, null);

                    }

                    int is_it_transposed = song.getCount();
                    song.close();



                    transposition = 0;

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
     * frets holds one character per string, 'x' for muted or a hex fret, and "000000" marks a
     * chord with no diagram; first's first character is the hex fret at the top of the chart,
     * barre is "0" or three hex characters, and a fingers character of '0' means no finger label.
     */
    public void my_Draw_Chord(String frets, String fingers, String barre, String first) {

        // Draws one chord diagram into im_chord and sets its click handler. Layers go on in this
        // order: grid, an o or x marker above each string, the starting-fret label, an optional
        // barre, then a dot and a finger number for each fretted string. String i sits at x = 300
        // - (5 - i) * 50 at 160 dpi, that is 50 to 300 for guitar and 50 to 200 for ukulele,
        // scaled by density / (inSampleSize * 160).
        final String final_frets = frets;

        // New options and the chord base width are set before the size call, so the bitmap is
        // sized for a diagram and not for whatever was drawn last.
        o = new BitmapFactory.Options();
        outWidth = chord_base_width;
        my_SwitchChordSize(chord_size);


        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);

        // Placeholder diagram: the grid plus the unknown overlay, with a click that shows a toast
        // instead of playing.
        if (frets.equals("000000")) {
            layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            layers = BitmapFactory.decodeResource(getResources(), chord_base_unknown, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            im_chord.setImageBitmap(drawnBitmap);
            im_chord.setSoundEffectsEnabled(false);
            im_chord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.song_no_chord),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            int i;
            for (i = 0; i < chord_length; i++) {
                if (frets.charAt(i) == 'x') {
                    layers = BitmapFactory.decodeResource(getResources(), string_x, o);
                } else {
                    layers = BitmapFactory.decodeResource(getResources(), string_o, o);
                }
                // Marker position: i = 0 gives 50 and i = 5 gives 300 before scaling; at size step
                // 4 these become 25 and 150.
                canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160), 0, null);
                layers.recycle();
            }

            // The chart's first fret, read as one hex digit: "1" gives 1 and "a" gives 10.
            int temp_first = Integer.parseInt("" + first.charAt(0), 16);

            int res = getResources().getIdentifier(
                    PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "fret" + first.charAt(0), null, null);

            layers = BitmapFactory.decodeResource(getResources(), res, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            // The barre row is its fret minus the chart's first fret plus one. With barre "315"
            // and first "1" that is row 3, drawn 2 * 60 = 120 px down at 160 dpi, using drawable
            // barre15 built from the decimal values of the second and third characters. On ukulele
            // the barre is drawn 100 px further left.
            if (!barre.equals("0")) {
                int temp_1_barre = Integer.parseInt("" + barre.charAt(0), 16) - Integer.parseInt("" + first.charAt(0), 16)
                        + 1;

                res = getResources().getIdentifier(
                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "barre"
                                + Integer.parseInt("" + barre.charAt(1), 16) + Integer.parseInt("" + barre.charAt(2), 16),
                        null, null);

                layers = BitmapFactory.decodeResource(getResources(), res, o);
                if (chord_length == 6) {
                    canvas.drawBitmap(layers, 0,
                            (temp_1_barre - 1) * 60 * density / (o.inSampleSize * 160), null);
                } else {
                    canvas.drawBitmap(layers, (float) -100 * density / (o.inSampleSize * 160),
                            (temp_1_barre - 1) * 60 * density / (o.inSampleSize * 160), null);
                }
                layers.recycle();
            }

            for (i = 0; i < chord_length; i++) {
                // Skips muted strings and strings whose fret character is one below the first-fret
                // character; with first "1" that character is '0', so open strings get no dot.
                if (frets.charAt(i) != 'x' && frets.charAt(i) != first.charAt(0) - 1) {
                    int temp_fret = Integer.parseInt("" + frets.charAt(i), 16);
                    // Row of the dot: fret 3 on a chart starting at 1 is row 3, drawn 120 px down
                    // at 160 dpi.
                    int temp1 = temp_fret - temp_first + 1;

                    res = getResources().getIdentifier(
                            PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "note", null, null);

                    layers = BitmapFactory.decodeResource(getResources(), res, o);
                    canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160),
                            (temp1 - 1) * 60 * density / (o.inSampleSize * 160), null);
                    layers.recycle();

                    if (fingers.charAt(i) != '0') {
                        String temp_fingers = "" + fingers.charAt(i);

                        res = getResources().getIdentifier(
                                PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger" + temp_fingers,
                                null, null);
                        layers = BitmapFactory.decodeResource(getResources(), res, o);
                        canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160),
                                (temp1 - 1) * 60 * density / (o.inSampleSize * 160), null);
                        layers.recycle();
                    }
                }
            }

            im_chord.setImageBitmap(drawnBitmap);
            im_chord.setSoundEffectsEnabled(false);

            im_chord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each press is counted, and in the ad-supported packages it loads a new
                    // interstitial that back navigation may show.
                    chord_press_counter++;

                    if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals(
                            "com.mirario.application.lyricswithchordsen")) && chord_press_counter > 0) {
                        // --- request new ad ---
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                    }

                    String[] note = new String[chord_length];

                    // Each string has its own player, so all strings sound together.
                    for (int i = 0; i < chord_length; i++) {
                        note[i] = "" + final_frets.charAt(i);

                        if (mp[i] == null) {
                            mp[i] = new MediaPlayer();

                            mp[i].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                public void onPrepared(MediaPlayer player) {
                                    player.start();
                                }
                            });

                            mp[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.stop();
                                }
                            });
                        }

                        // reset returns the player to its idle state, which setDataSource
                        // requires.
                        if (mp[i].isPlaying()) {
                            mp[i].stop();
                            mp[i].reset();
                        } else {
                            mp[i].reset();
                        }

                        if (final_frets.charAt(i) != 'x') {

                            // Sample number: fret + 1, plus the guitar string's offset of 0, 5,
                            // 10, 15, 19 or 24 for strings 0 to 5. Fret 3 on string 1 gives 3 + 1
                            // + 5 = 9, so bank 0 plays guitar/9.ogg and bank 1 plays
                            // guitar/9e.ogg. Ukulele strings get no offset.
                            int note_int = Integer.parseInt("" + final_frets.charAt(i), 16) + 1;

                            if (chord_length == 6) {
                                switch (i) {
                                    case 1:
                                        note_int += 5;
                                        break;
                                    case 2:
                                        note_int += 10;
                                        break;
                                    case 3:
                                        note_int += 15;
                                        break;
                                    case 4:
                                        note_int += 19;
                                        break;
                                    case 5:
                                        note_int += 24;
                                        break;
                                }
                            }

                            mp[i].setAudioStreamType(AudioManager.STREAM_MUSIC);

                            // Attach a subtitle controller through the hidden API before setting the data source
                            try {
                                // Looks up hidden framework classes by name. Any exception in this
                                // block is caught below and ignored, and the string then plays
                                // without the controller.
                                Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                                Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
                                Class<?> iSubtitleControllerAnchor = Class
                                        .forName("android.media.SubtitleController$Anchor");
                                Class<?> iSubtitleControllerListener = Class
                                        .forName("android.media.SubtitleController$Listener");

                                Constructor<?> constructor = cSubtitleController.getConstructor(new Class[] {
                                        Context.class, cMediaTimeProvider, iSubtitleControllerListener });

                                Object subtitleInstance = constructor.newInstance(getBaseContext(), null, null);

                                Field f = cSubtitleController.getDeclaredField("mHandler");

                                f.setAccessible(true);
                                // If the field cannot be written, the whole click handler returns
                                // at once and the remaining strings are not played. The field is
                                // made inaccessible again in either case.
                                try {
                                    f.set(subtitleInstance, new Handler());
                                } catch (IllegalAccessException e) {
                                    return;
                                } finally {
                                    f.setAccessible(false);
                                }

                                Method setsubtitleanchor = mp[i].getClass().getMethod(
                                        "setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

                                setsubtitleanchor.invoke(mp[i], subtitleInstance, null);
                            } catch (Exception e) {
                            }

                            AssetFileDescriptor afd = null;

                            try {
                                // A null or empty bank falls back to "0".
                                if (guitar_bank == null || guitar_bank.equals("")) guitar_bank = "0";
                                if (chord_length == 6) {
                                    switch (Integer.parseInt(guitar_bank)) {
                                        case 1:
                                            afd = getAssets().openFd("guitar/" + note_int + "e.ogg");
                                            break;
                                        case 2:
                                            afd = getAssets().openFd("guitar/" + note_int + "d.ogg");
                                            break;
                                        case 3:
                                            afd = getAssets().openFd("guitar/" + note_int + "p.ogg");
                                            break;

                                        case 0:
                                        default:
                                            afd = getAssets().openFd("guitar/" + note_int + ".ogg");
                                            break;
                                    }
                                } else {
                                    // Ukulele file name: this string's tuning prefix, an
                                    // underscore, then the fret. Tuning 1, string 0, fret 2 gives
                                    // ukulele/7_2.ogg.
                                    afd = getAssets().openFd("ukulele/"
                                            + array_ukulele_tuning[4 * (ukulele_tuning - 1) + i] + "_" + (note_int - 1)
                                            + ".ogg");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A missing sample skips only this string; the other strings still
                                // play.
                                continue;
                            }
                            try {
                                mp[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                // Synchronous prepare. No start call follows, because the
                                // OnPreparedListener attached when the player was made calls
                                // start.
                                mp[i].prepare();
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

                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            mp[i].setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC),
                                    audio.getStreamVolume(AudioManager.STREAM_MUSIC));

                            mp[i].setLooping(false);
                        }
                    }
                }
            });
        }
    }
    /**
     * Draws a picking pattern into im_chord, one column 60 px wide at 160 dpi per beat, over the
     * drawable pattern_base_ plus the beat count. Per column: a v or ^ beat draws the arrow named
     * by that column's start and stop characters; a beat digit 1 to 7 is read as three bits; other
     * holds * for the muffle mark or c for the change-chord mark; a bass_shift digit from 4 to 6
     * places finger_p on that row; fingers letters a to g encode a finger bit mask.
     */
    public void my_Draw_Pattern(String beat, String bass_shift, String start, String stop, String fingers,
                                     String other) {
        o = new BitmapFactory.Options();
        // Width at 160 dpi: one column per beat plus two more, so eight beats give 600.
        outWidth = (beat.length() + 2) * 60;

        my_SwitchChordSize(chord_size);

        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);

        int res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "pattern_base_"
                + beat.length(), null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);
        canvas.drawBitmap(layers, 0, 0, null);
        layers.recycle();

        for (int i = 0; i <= beat.length() - 1; i++) {
            int temp_beat = beat.charAt(i) - '0';
            int temp_bass_shift = bass_shift.charAt(i) - '0';
            // Letter a gives 1, b gives 2, and so on up to g for 7, the same three-bit range as a
            // beat digit.
            int temp_fingers = fingers.charAt(i) - 'a' + 1;

            if (("" + beat.charAt(i)).equals("v") || ("" + beat.charAt(i)).equals("^")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "arrow_"
                        + start.charAt(i) + stop.charAt(i), null, null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            if (("" + other.charAt(i)).equals("*")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "muffle", null,
                        null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }
            if (("" + other.charAt(i)).equals("c")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "changechord",
                        null, null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            // Row (n - 1) * 50: digit 4 puts the finger_p mark 150 px down at 160 dpi.
            if (temp_bass_shift >= 4 && temp_bass_shift <= 6) {
                int finger_position = temp_bass_shift;
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_p", null,
                        null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), (finger_position - 1)
                        * 50 * density / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            // Each set bit of the finger mask picks a finger drawn at the next set bit of the beat mask
            if (temp_beat >= 1 && temp_beat <= 7) {
                String binary_beat = Integer.toString(temp_beat, 2);
                String binary_fingers = Integer.toString(temp_fingers, 2);
                int index = 0;
                // Example: beat 5 is binary 101 and fingers c is 11. The first finger bit, worth
                // 2, draws finger_m at the first 1 of the beat: row 3, 100 px down. The next bit,
                // worth 1, draws finger_a at the following 1: row 1, at the top. A bit worth 4
                // draws finger_i.
                for (int j = 0; j <= binary_fingers.length() - 1; j++) {
                    if (("" + binary_fingers.charAt(j)).equals("1")) {
                        switch (binary_fingers.length() - j) {
                            case 1:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_a", null, null);
                                break;
                            case 2:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_m", null, null);
                                break;
                            case 3:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_i", null, null);
                                break;
                        }
                        int finger_position = binary_beat.length() - binary_beat.indexOf("1", index);
                        index = binary_beat.indexOf("1", index) + 1;

                        layers = BitmapFactory.decodeResource(getResources(), res, o);
                        canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160),
                                (finger_position - 1) * 50 * density / (o.inSampleSize * 160), null);
                        layers.recycle();
                    }
                }
            }
        }
        // The pattern has no click action, and the view's sound effects are turned off.
        im_chord.setImageBitmap(drawnBitmap);
        im_chord.setSoundEffectsEnabled(false);
    }


    /**
     * Shifts the root, and a slash bass when it is a known bass name, by trans_value semitones
     * within the note table for current_db, and returns the new name; the type is carried over
     * unchanged. A zero shift returns the input as is. On database 1, C#m7 at +2 gives D#m7, C/E
     * at +1 gives C#/F, and C at -1 gives B through ((-1 % 12) + 0 + 12) % 12 = 11; on database 0
     * index 11 is H.
     */
    public String Transposition(String chord, int trans_value){
        String chord_root = "", chord_other = "", chord_bass = "";
        boolean exit = true, is_bass;
        int i = 0, j = 0;

        if (trans_value != 0 && !flag_transposition) {
            flag_transposition = true;
        }

        if (trans_value != 0) {
            is_bass = chord.contains("/");

            // Splits by length: one character is a bare root; two characters are a sharp root, or
            // a root plus a one-letter type; longer names split after the root and at a slash.
            switch (chord.length()) {
                case 1:
                    chord_root = chord;
                    break;
                case 2:
                    if (chord.substring(1, 2).equals("#")) {
                        chord_root = chord;
                    } else {
                        chord_root = chord.substring(0, 1);
                        chord_other = chord.substring(1, 2);
                    }
                    break;
                default:
                    if (chord.substring(1, 2).equals("#")) {
                        chord_root = chord.substring(0, 2);
                           if (is_bass){
                            chord_other = chord.substring(2,chord.indexOf("/"));
                            chord_bass = chord.substring(chord.indexOf("/")+1,chord.length());
                            if(Arrays.asList(array_chord_all_basses).contains(chord_bass)){
                                is_bass = true;
                                chord_bass = chord_bass.toUpperCase();
                                chord_other += "/";
                            }
                            else{is_bass = false;chord_other += ("/" + chord_bass);chord_bass = "";}
                        } else chord_other = chord.substring(2, chord.length());
                    } else {
                        chord_root = chord.substring(0, 1);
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
                        else chord_other = chord.substring(1, chord.length());

                    }
                    break;
            }
            // The search scans the table chosen by current_db (0 selects array_chord_root,
            // anything else array_chord_root_EN). A chord whose root, or kept bass, is not spelled
            // as that table spells it (H in English naming) is returned as it came.
            do {
               if (current_db == 0) {
                    if (chord_root.equals(array_chord_root[i])) {
                        if (is_bass){
                            do {
                                if (chord_bass.equals(array_chord_root[j])) {
                                    // (shift % 12 + index + 12) % 12 keeps the result between 0
                                    // and 11 for any shift, negative ones included.
                                    chord = array_chord_root[(((trans_value % array_chord_root.length) + i + array_chord_root.length) % array_chord_root.length)] + chord_other + array_chord_root[(((trans_value % array_chord_root.length) + j + array_chord_root.length) % array_chord_root.length)];
                                    exit = false;
                                } else {
                                    j++;
                                    exit=true;
                                }
                            } while (exit && j < array_chord_root.length);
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
                            }while (exit && j < array_chord_root_EN.length);
                        }
                        else {
                            chord = array_chord_root_EN[(((trans_value % array_chord_root_EN.length) + i + array_chord_root_EN.length) % array_chord_root_EN.length)] + chord_other;
                            exit = false;
                        }
                    } else {
                        i++;
                    }
                }
            } while (exit && i < array_chord_root.length && j < array_chord_root.length);
        }
        return chord;
    }


    /**
     * Measures a view that is not yet attached, with its width limited to the screen width and its
     * height unlimited, and returns the measured height. The chord-bar builders use it to size
     * each cell before adding it. Below API 13 the width comes from the deprecated getWidth.
     */
    public static int getTextViewHeight(TextView textView) {
        WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width;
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

    /**
     * Applies one changed preference to the live screen. A chord size change is only stored here
     * for onResume; shadow, word wrap, scroll and transposition flags take effect at once. Bank,
     * instrument or font-size changes clear and rebuild the whole chord bar, and colour, bold or
     * font changes restyle every bar label and the lyrics. Writes this activity makes itself, such
     * as the zoom buttons saving font_lyrics, also arrive here.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs,
                                          String key) {

        String chords_color;
        Spannable wordtoSpan;
        int i, t;

        if (key.equals("guitar_bank")) {
            guitar_bank = prefs.getString("guitar_bank", null);
        }
        // Only stored here; onResume compares it with prev_chord_size and restarts the activity.
        if (key.equals("chord_size")) {
            String chord_size_str = prefs.getString("chord_size", getResources().getString(R.string.default_chord_size));
            chord_size = Integer.parseInt(chord_size_str);
        }
        if (key.equals("font_lyrics")) {
            String font_lyrics_str = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
            Float new_font_lyrics = Float.parseFloat(font_lyrics_str);
            // Ignored until onCreate has finished reading the font size.
            if (!init_font_size) {
                song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, new_font_lyrics);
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

        // Rebuild: every setting that shapes the bar is read again, all cells are removed and
        // permanent_views is reset, then the bars are built in the same order as in onCreate.
        // Picking patterns are rebuilt only for guitar, and my_ChordBar_Song_Pattern itself does
        // nothing for user songs.
        if (key.equals("ukulele_bank") || key.equals("guitar_bank") || key.equals("chord_type") || key.equals("font_lyrics")) {
            chord_type = prefs.getString("chord_type", "0");
            guitar_bank = prefs.getString("guitar_bank", "0");
            ukulele_bank = prefs.getString("ukulele_bank", "0");
            ukulele_tuning = Integer.parseInt(ukulele_bank) + 1;
            String str_temp = prefs.getString("font_lyrics", getResources().getString(R.string.default_font_lyrics_size));
            font_lyrics = Float.parseFloat(str_temp);
            LinearLayout ll_patterns_and_chords = (LinearLayout) findViewById(R.id.ll);

            ll_patterns_and_chords.removeAllViews();
            permanent_views = 0;

            if (chord_type.equals("0")) {
                table_name = "chords";
                ending = "";
                chord_length = 6;
                chord_base_width = 360;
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
            chord_color = Color.parseColor(chords_color);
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


            // Child 0 of each cell is its label TextView, so each label gets the new colour, bold
            // style, font and size.
            for (i = 0; i < ll_patterns_and_chords.getChildCount(); i++) {
                LinearLayout temp_ll = new LinearLayout(getBaseContext());
                LinearLayout ll_text_and_pattern = (LinearLayout) ll_patterns_and_chords.getChildAt(i);
                TextView tv_chord = (TextView) ll_text_and_pattern.getChildAt(0);//chord name in pattern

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


            // Redraws the lyrics with the new colour and bold style, using the same line rules as
            // my_Span_find_Chords. Chords is added to without being cleared, and the set ignores
            // names it already holds.
            if (song_lyrics.length() != 0) {
            String temp_song_lyrics = song_lyrics;
            int index_a = 0, index_b;
            boolean is_chord_line, is_exception;

            index_b = temp_song_lyrics.indexOf("\n");
            wordtoSpan = new SpannableString(song_lyrics);

            if (isPrefFontBold) {
                wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // colour every chord line and collect the chord names it holds
            do {
                temp_substring = temp_song_lyrics.substring(0, index_b + 1);
                temp_song_lyrics = temp_song_lyrics.substring(index_b + 1, temp_song_lyrics.length());

                is_chord_line = false;
                for (String str : ordinals) {
                    if (temp_substring.contains(str)) {
                        is_chord_line = true;
                        is_exception = false;
                        for (String str2 : ex_ordinals) {
                            if (temp_substring.contains(str2)) {
                                is_exception = true;break;
                            }
                        }
                        // Finding one exception is enough, so the inner loop breaks there.
                        is_chord_line =! is_exception;
                    }
                }

                if (is_chord_line) {

                    wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), index_a, index_a + index_b + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    temp_substring = temp_substring.substring(0,temp_substring.length()-1);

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

                index_a = index_a + index_b + 1;
                index_b = temp_song_lyrics.indexOf("\n");

            } while (index_b != -1);

            // the last line has no trailing line break
            index_b = temp_song_lyrics.length();
            temp_substring = temp_song_lyrics.substring(0, index_b);

                is_chord_line = false;
                for (String str : ordinals) {
                    if (temp_substring.contains(str)) {
                        is_chord_line = true;
                        is_exception = false;
                        for (String str2 : ex_ordinals) {
                            if (temp_substring.contains(str2)) {
                                is_exception = true;break;

                            }
                        }
                        is_chord_line =! is_exception;
                    }
                }

                if (is_chord_line) {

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
            song_text.setText(wordtoSpan);
            // A transposed song is shown transposed again, in the new style.
            if (transposition != 0) my_Span();
            }

        }

        // Changing the autosave setting saves the size currently shown. That write arrives here
        // again as a font_lyrics change and rebuilds the chord bar.
        if (key.equals("font_lyrics_autosave")) {
            Float font_lyrics_temp = song_text.getTextSize();
            prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();

        }

        // Same wrap handling as in onCreate, applied to the live text view.
        if (key.equals("wordwrap")) {
            isPrefWordwrap = prefs.getBoolean("wordwrap", true);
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

        // The stored value is read back into the field that onCreate's layout listener consults
        // when deciding whether to scroll.
        if (key.equals("scroll")) {
            prefs.edit().putBoolean("scroll", !isPrefScroll);
            isPrefScroll = prefs.getBoolean("scroll", true);

        }

        // isPrefTranspose decides whether the step and reset buttons write songs_transposition
        // rows or keep the shift in memory only.
        if (key.equals("transpose_autosave")) {
            prefs.edit().putBoolean("transpose_autosave", !isPrefTranspose);
            isPrefTranspose = prefs.getBoolean("transpose_autosave", true);
        }
    }

    /**
     * Inflates the main menu and adds item 2, always shown as an action. For bundled songs it is a
     * star reflecting whether songs_fav holds this song, with the remove title when it does; for
     * user songs it is a send icon. The favourites database is opened and closed just for that
     * count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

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


    /**
     * The tool screens receive current_db and a chord_type of "0" for guitar or "1" for ukulele,
     * all with request code 14, as does settings. The home arrow acts like back, including the
     * possible interstitial. Item 2 toggles the favourite for bundled songs, or composes an e-mail
     * with the song for user songs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = false;

        final Intent intent = new Intent();

        switch (item.getItemId()) {

            // App chord generator.
            case  R.id.menu_chord_generator:
                intent.setClass(SongActivity.this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App tune.
            case R.id.menu_tune:
                intent.setClass(SongActivity.this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App chord generator.
            case  R.id.menu_chord_generator2:
                intent.setClass(SongActivity.this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App tune.
            case R.id.menu_tune_uk:
                intent.setClass(SongActivity.this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // User option
            case R.id.menu_options:
                intent.setClass(SongActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 14);
                success = true;
                break;

            // Pressing the logo on the Action Bar bring back.
            case android.R.id.home:
                onBackPressed();
                success = true;
                break;

            // Adding the song to or removing it from the favorite list
            case 2:
                // Toggle: with no row, one is inserted and the star filled; with a row, it is
                // deleted and the star emptied. The item is changed in place, so the menu needs no
                // rebuild.
                if (my_db == 0) {
                    // Toggle the song in the favorite list.

                    // Open database
                    MY_OPEN_DB();

                    // Check whether the song is already a favorite.
                    song = myDbFav.query(
                            "songs_fav",
                            null,
                            "song_id=?",
                            new String[]{selected_songid},
                            null, null, null
                    );
                    is_it_fav = song.getCount();

                    song.close();

                    if (is_it_fav == 0) {

                        // Inserting the data.
                        ContentValues cv_fav;
                        cv_fav = new ContentValues();
                        cv_fav.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_fav", null, cv_fav);

                        // Changing the star icon.
                        item.setIcon(getResources().getDrawable(icon_favorite_s));
                        item.setTitle(getResources().getString(R.string.song_favorite_delete));

                    } else {

                        // deleting
                        myDbFav.delete("songs_fav", "song_id=?", new String[]{selected_songid});

                        // Changing the star icon.
                        item.setIcon(getResources().getDrawable(icon_favorite_w));
                        item.setTitle(getResources().getString(R.string.song_favorite_add));
                    }

                    // Close database
                    MY_CLOSE_DB();

                    // Checking if the application is for testing.
                    String testing_value = getResources().getString(R.string.testing);
                    int is_testing = Integer.parseInt(testing_value);
                    // In testing builds a favourite toggle also opens a mail draft with author,
                    // title and the displayed song text.
                    if (is_testing == 1) {
                        // Mail collection test.
                        String recepientEmail = "feedback@mail.example";
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:" + recepientEmail));
                        i.putExtra(Intent.EXTRA_SUBJECT, author_name + " - "+song_title);
                        i.putExtra(Intent.EXTRA_TEXT, song_text.getText().toString());
                        startActivity(i);
                    }

                } else {
                    // Otherwise only compose an e-mail with the song; it doesn't go to the favorite list.

                    // Mail collection test.
                    String recepientEmail = "feedback@mail.example";
                    // The draft body is the text as displayed, so a transposed song is sent
                    // transposed.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:" + recepientEmail));
                    i.putExtra(Intent.EXTRA_SUBJECT, author_name + " - "+song_title);
                    i.putExtra(Intent.EXTRA_TEXT, song_text.getText().toString());
                    startActivity(i);
                }

                success = true;
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    /**
     * Helper for the bundled song database named mysongs. onCreate and onUpgrade do nothing, so
     * the tables this activity queries must already exist in the file. It is an inner class so its
     * field initialiser can call the activity's getFilesDir.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "mysongs";

        //The Android's default system path of your application database.
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        private SQLiteDatabase myDataBase;

        public DataBaseHelper(Context context) {

            super(context, DB_NAME, null, 1);

        }


        /**
         * Opens the file read-only by its full path under the app data directory and keeps the
         * handle in myDataBase, which close releases along with the helper's own database.
         */
        public void openDataBase() throws SQLException {
            if (android.os.Build.VERSION.SDK_INT >= 4.2) {
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            //Open the database
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        /**
         * Closes the handle from openDataBase if one was opened, then the database managed by the
         * helper.
         */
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
     * Same helper for the ensongs database, used when current_db is 1.
     */
    public class DataBaseHelperEN extends SQLiteOpenHelper {

        private static final String DB_NAME = "ensongs";

        //The Android's default system path of your application database.
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        private SQLiteDatabase myDataBase;

        public DataBaseHelperEN(Context context) {

            super(context, DB_NAME, null, 1);

        }


        public void openDataBase() throws SQLException {
            if (android.os.Build.VERSION.SDK_INT >= 4.2) {
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            //Open the database
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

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


    // "favorite" database
    public class DataBaseHelperFavorite extends SQLiteOpenHelper {

        /**
         * Favourites database for current_db 0. Unlike the song helpers it creates its tables the
         * first time it is opened: white and black author lists, favourite songs and per-song
         * transpositions.
         */
        final static private String DB_NAME="favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperFavorite(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        /**
         * Ignores the listener argument and uses the activity's base context.
         */
        public DataBaseHelperFavorite(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        /**
         * Runs once, when the file does not yet exist. songs_history is not among these tables;
         * the activity creates it with IF NOT EXISTS.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }

    // "en_favorite" database
    public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper {

        /**
         * Same tables for the en_favorite database, used when current_db is 1.
         */
        final static private String DB_NAME="en_favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperFavoriteEN(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public DataBaseHelperFavoriteEN(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }


    // "user" database
    public class DataBaseHelperUSER extends SQLiteOpenHelper {

        /**
         * User database. On creation it gets author and song tables for user entries, plus its own
         * favourites table and the songs_transposition table that holds the shift for user songs.
         */
        final static private String DB_NAME="user";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperUSER(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public DataBaseHelperUSER(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            // The activity reads user_authors by author_short_name and user_songs by _id.
            DB_CREATE =  "CREATE TABLE user_authors (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE user_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT, song_order TINYINT, title TEXT, text TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }
}
