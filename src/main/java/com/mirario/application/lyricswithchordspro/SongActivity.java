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

public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private LinearLayout verticalOuterLayout;
    private ScrollView verticalScrollview;
    private int verticalScrollMax;
    private TimerTask scrollerSchedule;
    private TimerTask[] scrollerScheduleCounter;
    private Timer scrollTimer = null;
    private Timer[] scrollTimerCounter = null;
    private int scrollPos = 0;
    private int scrollDelay = 10000;
    private int scrollValue = 140;
    private int scrollStep = 20;
    private boolean isScroll = true;
    private boolean isFirstScroll = true;
    SharedPreferences prefs = null;
    DataBaseHelper myDbHelper;
    SQLiteDatabase myDb;
    DataBaseHelperEN myDbHelperEN;
    SQLiteDatabase myDbEN;
    DataBaseHelperUSER myDbHelperUSER;
    SQLiteDatabase myDbUSER;
    DataBaseHelperFavorite myDbHelperFav;
    SQLiteDatabase myDbFav;
    DataBaseHelperFavoriteEN myDbHelperFavEN;

    Cursor song;
    Cursor author;
    Cursor songs;
    Cursor chord;
    TextView song_text;
    ImageView im_chord;
    MediaPlayer mp[];
    int chord_sound;
    int chord_color;
    int chord_size;
    int prev_chord_size;
    int chord_length;
    int chord_press_counter;
    Canvas canvas;
    Bitmap layers;
    LayerDrawable layerDrawable;
    boolean init_font_size = true;
    int string_o;
    int string_x;
    int chord_base;
    int chord_base_unknown;
    int chord_base_width;
    int transposition = 0;
    int transposition_off = 0;
    String ending;
    String table_name;

    String theme_prefix;
    String theme_prefix_chord;
    String song_title;
    String author_name;
    String selected_songid;
    String selected_author;
    int my_db;
    public static String PACKAGE_NAME;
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
    int is_it_fav;
    int is_it_history;
    String chord_type;
    int ukulele_tuning;
    boolean flag_transposition = false;
    int permanent_views = 0;
    public String song_lyrics = "";
    public String temp_substring = "";
    public boolean resumeHasRun = false;

    private InterstitialAd interstitial;
    boolean isAdLoaded = false;

    /**
     * Several entries differ only by a trailing space or newline, as in "Cm " and "Cm\n". Those
     * characters are part of each entry and must stay as written.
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
     * A LinkedHashSet keeps the order chords were added in and ignores repeats, so each chord is
     * listed once, where it first appeared.
     */
    LinkedHashSet<String> Chords = new LinkedHashSet<String>();

    // Инциализация массивов настроек гитарных аккордов:
    String[] array_chord_root = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "B", "H"};
    /**
     * This array matches array_chord_root position by position, except at the last two, where
     * index 10 is "A#" instead of "B" and index 11 is "B" instead of "H". Indexes must therefore
     * mean the same pitch in both arrays.
     */
    String[] array_chord_root_EN = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * This holds 13 entries, both naming schemes merged, so it cannot be indexed in step with the
     * 12-entry root arrays.
     */
    String[] array_chord_all_basses = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B", "H"};
    String[] array_ukulele_tuning = new String[]{"7", "3", "5", "8", "0", "1", "2", "5", "8", "4", "6", "9"};
    Bitmap drawnBitmap = null;
    public BitmapFactory.Options o;
    public int x = 0;
    public int y = 0;
    public int density = 0;
    public int outWidth = 240;
    String subtitle_color = "#000000";
    boolean isPrefFontBold;
    boolean isPrefFontShadow;
    boolean isPrefWordwrap = true;
    boolean isPrefScroll = true;
    boolean isPrefTranspose = true;
    boolean isPrefChordsShow = true;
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
     * Menu.FIRST is 1, so this id is 2.
     */
    public static final int MENU_FAVORITE = Menu.FIRST + 1;

    /**
     * Read-only access to the database file named in DB_NAME, kept under the app's databases
     * directory.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "mysongs";

        //The Android's default system path of your application database.
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        private SQLiteDatabase myDataBase;

        public DataBaseHelper(Context context) {

            // Version 1 only matters for the helper's own getReadableDatabase and
            // getWritableDatabase. openDataBase ignores it.
            super(context, DB_NAME, null, 1);

        }


        public void openDataBase() throws SQLException {
            // SDK_INT is an int, so it is widened to a double for this comparison. When the test
            // holds, the path set by the field initializer is replaced by one built from the
            // application's data directory.
            if (android.os.Build.VERSION.SDK_INT >= 4.2) {
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            //Open the database
            String myPath = DB_PATH + DB_NAME;
            // The file is opened read-only, straight from its path rather than through the helper,
            // so it must already exist there. No schema is created for it, and no writes can go
            // through this handle.
            myDataBase = SQLiteDatabase.openDatabase("" + myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        /**
         * The handle opened in openDataBase is closed first, then whatever the parent helper
         * holds. The null check covers a helper whose openDataBase was never called.
         */
        @Override
        public synchronized void close() {

            if (myDataBase != null)
                myDataBase.close();

            super.close();

        }

        /**
         * SQLiteOpenHelper requires this, but it does nothing here. openDataBase bypasses the
         * helper's own open path, so neither this nor onUpgrade runs when that method opens the
         * file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    /**
     * Same layout as DataBaseHelper, but it opens the file named in its own DB_NAME.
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
            myDataBase = SQLiteDatabase.openDatabase("" + myPath, null, SQLiteDatabase.OPEN_READONLY);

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

}
