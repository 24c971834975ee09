/*
 * Shows the songs of one album by one author as a themed, zoomable list, and opens the chosen song
 * in SongActivity. onCreate reads the theme and font-size preferences and applies the theme before
 * super.onCreate. It then resolves themed icons by name, picks a layout by package name (some
 * layouts carry an ad banner) and builds the bottom bar. It then uses the current_db extra to open
 * a song database and a favorites database. my_Procedure fills the shared myBooks list and the
 * names array from those databases, MySimpleAdapter binds the rows, and the databases are closed
 * again. Each later onResume reopens the same helpers, reloads the list and scrolls back to the
 * last tapped row.
 */
package com.mirario.application.lyricswithchordspro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a preference listener, but onSharedPreferenceChanged is empty. Font-size
 * changes reach the list because onResume rereads the font_lists preference and the zoom buttons
 * update the field directly.
 */
public class AlbumActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Keys of each row map in myBooks: BOOKKEY holds the song title and IMGKEY a drawable id.
     * MySimpleAdapter binds them to the row's text view and image view.
     */
    public static final String BOOKKEY = "bookname";
    public static final String IMGKEY = "iconfromraw";
    /**
     * Intent extra keys, used both to read this activity's input and to pass the same kinds of
     * values on to the activities it starts.
     */
    public static final String EXT_AUTHOR = "selected_author";
    /**
     * Carries an album _id into this activity, while the item click handler sends a song _id out
     * under the same key.
     */
    public static final String EXT_ALBUMID = "selected_songid";
    public static final String EXT_CURRENT_DB = "current_db";

    //logic vars
    String selected_author;
    /**
     * Album _id from the intent, matched against albums._id in my_Procedure.
     */
    String selected_albumid;
    /**
     * 0 selects the mysongs and favorite databases, 1 selects ensongs and en_favorite; any other
     * value opens no database.
     */
    int current_db;
    /**
     * Song count for the album, taken from the first songs query in my_Procedure; it sizes names
     * and bounds the fill loop.
     */
    int numRowsS;
    /**
     * Row text size, read by MySimpleAdapter.getView on every bind. It is stored in the font_lists
     * preference as a string such as "14.0".
     */
    public float listview_fontsize;
    /**
     * Theme index 0 to 6 from the theme preference. Other values fall back to the dark style in
     * onCreate, but my_Theme_Changer and the ad bar switch set no backgrounds for them.
     */
    int theme_id;
    /**
     * Drawable ids resolved by name in onCreate from theme_prefix; getIdentifier returns 0 when no
     * drawable has that name. Of these, only the song, search and zoom icons are used in this
     * class.
     */
    int icon_author, icon_author_favorite, icon_author_blocked;
    int icon_author_many, icon_author_many_favorite, icon_author_many_blocked;
    int icon_author_one, icon_author_one_favorite, icon_author_one_blocked;
    int icon_black_s,  icon_black_w;
    int icon_favorite_s,  icon_favorite_w;
    int icon_song, icon_song_favorite;
    int icon_white_s, icon_white_w;
    int icon_history;
    int icon_info;
    int icon_search;
    int icon_zoom_plus;
    int icon_zoom_minus;
    /**
     * Name prefix that selects the themed drawable set, e.g. "theme_light_" for theme 1.
     */
    String theme_prefix;
    /**
     * "#rrggbb" text placed in the HTML font tag of the action bar subtitle; onCreate replaces
     * this black default with the theme's tertiary text color.
     */
    String subtitle_color = "#000000";
    public static String PACKAGE_NAME;

    /**
     * One map per song row, rebuilt by my_Procedure. It is static, so every instance shares it,
     * and every adapter made here wraps this same list, so clearing it empties the bound list
     * until it is refilled.
     */
    public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<>();
    /**
     * Row map most recently built by my_Procedure; being static, it outlives the activity.
     */
    public static HashMap<String, Object> hm = null;
    /**
     * Position of the last tapped row; onResume scrolls back to it. Being static, it carries over
     * to new instances.
     */
    public static int onresume_song_index = 0;

    // database vars
    SQLiteDatabase myDb;
    SQLiteDatabase myDbFav;
    DataBaseHelper myDbHelper;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    /**
     * Cursors used only inside my_Procedure, each closed there after use.
     */
    Cursor author;
    Cursor album;
    Cursor songs;
    /**
     * names[0][t] is the t-th song title and names[1][t] its _id, both in song_order. The click
     * handler maps a list position to a song id through names[1].
     */
    String[][] names;
    Cursor song;

    /**
     * False until the first onResume. That call comes right after onCreate has already loaded the
     * list, so it only flips this flag.
     */
    public boolean resumeHasRun = false;

    /**
     * Order matters here: the theme style must be set before super.onCreate and setContentView so
     * that inflated views and the action bar use it. The icons must be resolved before
     * my_Bottom_bar uses them, and the databases must be open before my_Procedure runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The package name decides which layout is used and is the package part of every icon
        // lookup below.
        PACKAGE_NAME = getApplicationContext().getPackageName();


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumActivity.this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Preferences hold the size as a string; a stored value that is not a number makes
        // parseFloat throw.
        String listview_fontsize_str = prefs.getString("font_lists","14.0");
        listview_fontsize = Float.parseFloat(listview_fontsize_str);
        String theme_id_prefs = prefs.getString("theme", "0");
        theme_id = Integer.parseInt(theme_id_prefs.trim());
        // Each case sets the style, the drawable prefix and the subtitle color. Masking with
        // 0x00ffffff drops the alpha byte, so a color 0xFF8A8A8A becomes "#8a8a8a".
        switch (theme_id){
            case 0:
                this.setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.black_color_tertiary_text) & 0x00ffffff);
                break;
            case 1:
                this.setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.white_color_tertiary_text) & 0x00ffffff);
                break;
            case 2:
                this.setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.grunge_paper_color_tertiary_text) & 0x00ffffff);
                break;
            case 3:
                this.setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.music_color_tertiary_text) & 0x00ffffff);
                break;
            case 4:
                this.setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.rose_color_tertiary_text) & 0x00ffffff);
                break;
            case 5:
                this.setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.jeans_color_tertiary_text) & 0x00ffffff);
                break;
            case 6:
                this.setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.notepad_color_tertiary_text) & 0x00ffffff);
                break;
            default:
                this.setTheme(R.style.MyAppTheme);
                subtitle_color = "#" + Integer.toHexString(ContextCompat.getColor(AlbumActivity.this, R.color.black_color_tertiary_text) & 0x00ffffff);
                theme_prefix = "theme_dark_";
                break;
        }


            // Each lookup forms a name from the theme prefix, e.g. with theme 1 the search icon is
            // the drawable theme_light_search in this package.
            icon_author             = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null, null);
            icon_author_favorite    = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite", null, null);
            icon_author_blocked     = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked", null, null);
            icon_author_many        = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many", null, null);
            icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_favorite", null, null);
            icon_author_many_blocked= getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_blocked",null,null);
            icon_author_one         = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one",null,null);
            icon_author_one_favorite= getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_favorite",null,null);
            icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_blocked", null, null);
            icon_black_s            = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_s",null,null);
            icon_black_w            = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_w",null,null);
            icon_favorite_s         = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_s",null,null);
            icon_favorite_w         = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_w",null,null);
            icon_song               = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song",null,null);
            icon_song_favorite      = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song_favorite",null,null);
            icon_white_s            = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_s",null,null);
            icon_white_w            = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_w",null,null);
            icon_history            = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix +"history",null,null);
            icon_info               = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix +"info",null,null);
            icon_search             = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "search", null, null);
            icon_zoom_plus          = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null, null);
            icon_zoom_minus         = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null, null);

        // Called only after setTheme so the chosen style is in place when the window is set up.
        super.onCreate(savedInstanceState);

        // Only the two listed package names get a layout with an ad bar, each its own; every other
        // package gets the plain album layout.
        if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
            if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
                setContentView(R.layout.album_adv);
            } else {
                setContentView(R.layout.album_adv_en);
            }

            LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
            ll_adv.setLayoutParams(lp_bottom);
            ll_adv.setGravity(Gravity.CENTER);
            ll_adv.setOrientation(LinearLayout.HORIZONTAL);

            // Themes 1, 2, 4 and 6 get the light bar background and 0, 3 and 5 the dark one; with
            // no default case, other ids keep the layout's background.
            switch (theme_id){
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
            }

            // The R.string.testing resource decides how many test devices the request lists: "0"
            // gives one, any other number gives two. A non-numeric value throws
            // NumberFormatException.
            AdView adView = (AdView) this.findViewById(R.id.adView);
            String testing = getResources().getString(R.string.testing);
            AdRequest adRequest;
            if (Integer.parseInt(testing) == 0) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
            } else {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8")
                        .build();
            }

            adView.loadAd(adRequest);
            // The listener only reports failures, printing the error code to standard output.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    System.out.println("error ====== " + error);
                }
            });

            // With testing_ads set to "1" the bar is hidden, though the ad request above has
            // already been sent.
            String testing_ads = getResources().getString(R.string.testing_ads);
            if (Integer.parseInt(testing_ads) == 1) {
                ll_adv.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.album);
        }

        // Both helpers look up views by id, so they need the content view set above.
        this.my_Theme_Changer();
        this.my_Bottom_bar();

        //back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final ListView listView = (ListView) findViewById(R.id.listViewAlbum);

        // Without extras, no database is opened and the list gets no adapter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selected_author = extras.getString(EXT_AUTHOR);
            selected_albumid = extras.getString(EXT_ALBUMID);
            current_db = extras.getInt(EXT_CURRENT_DB);

            // The helpers are kept in fields so onResume can reopen the same databases later.
            switch (current_db){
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
                default:
                    break;
            }

            // Must run before the adapter is built, since it fills myBooks and names from the open
            // databases.
            this.my_Procedure();
            MySimpleAdapter adapter = new MySimpleAdapter(AlbumActivity.this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saved so onResume can scroll back to this row after SongActivity returns.
                    onresume_song_index = position;
                    Intent intent = new Intent();
                    intent.setClass(AlbumActivity.this, SongActivity.class);
                    intent.putExtra(EXT_AUTHOR, selected_author);
                    // Sends the tapped song's _id, found by list position in names[1].
                    intent.putExtra(EXT_ALBUMID, names[1][position]);
                    intent.putExtra(EXT_CURRENT_DB, current_db);
                    startActivityForResult(intent, 12);
                }
            });
            // Safe to close here because the adapter reads only the in-memory myBooks list and
            // my_Procedure has closed its cursors; onResume reopens the databases through the
            // helpers.
            myDb.close();
            myDbFav.close();
        }
    }
    /**
     * Loads the author and album headers and then the album's songs, filling names and myBooks in
     * song_order. Each row gets a favorite icon when the favorites database has a songs_fav row
     * for that song's _id. It needs myDb and myDbFav open and assumes the author short name and
     * the album _id each match a row, since getString is called right after moveToFirst.
     */
    public void my_Procedure( ){


        author = myDb.query("authors",
                new String[] {"name"},
                "short_name=?", new String[] {selected_author}, null, null, null);
        int AuthorColumn = author.getColumnIndex("name");
        author.moveToFirst();
        String author_name = author.getString(AuthorColumn);
        // The author's full name becomes the subtitle, colored by the theme's subtitle_color.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='"+subtitle_color+"'>" + author_name + "</font>"));
        author.close();


        // Both columns sit in one string; it is placed as written into the SELECT list, so both
        // columns come back.
        album = myDb.query("albums",
                new String[] {"album_title, album_order"},
                "_id=?", new String[] {selected_albumid}, null, null, null);
        int AlbumColumn = album.getColumnIndex("album_title");
        int AlbumNoColumn = album.getColumnIndex("album_order");
        album.moveToFirst();
        String album_name = album.getString(AlbumColumn);
        // album_order, not the album _id, is the value songs.album is matched against below.
        String selected_album_no = album.getString(AlbumNoColumn);
        album.close();
        getSupportActionBar().setTitle(album_name);

        // This first query is used only to count the rows.
        songs = myDb.query("songs",
                new String[] {"title", "text"},
                "author_short_name=? AND " + "album=?",
                new String[] {selected_author, String.valueOf(selected_album_no)}, null, null, " song_order"+" ASC");

        numRowsS = songs.getCount();

        // Row 0 holds titles and row 1 ids, each numRowsS long.
        this.names = new String[2][numRowsS];

        songs.moveToFirst();
        songs.close();

        // Same filter and order as the count query, now with all columns, so _id is available; the
        // loop reads numRowsS rows from it.
        songs = myDb.query("songs",
                null,
                "author_short_name=? AND " + "album=?",
                new String[] {selected_author, String.valueOf(selected_album_no)}, null, null," song_order"+" ASC");

        int SongTitleColumn = songs.getColumnIndex("title");
        int SongIDColumn = songs.getColumnIndex("_id");
        songs.moveToFirst();

        // Cleared first so repeated calls from onResume replace the rows instead of appending to
        // them.
        myBooks.clear();

        int is_it_fav;

            for (int t = 0; t <= numRowsS - 1; t++) {
                String SongTitle = songs.getString(SongTitleColumn);
                String SongID = songs.getString(SongIDColumn);

                this.names[0][t] = SongTitle;
                this.names[1][t] = SongID;

                hm = new HashMap<>();
                hm.put(BOOKKEY, names[0][t]);

                // One lookup per song in the favorites database; any number of matching rows
                // greater than zero counts as a favorite.
                song = myDbFav.query("songs_fav",
                        null,
                        "song_id=?",
                        new String[] {String.valueOf(SongID)}, null, null, null);

                is_it_fav = song.getCount();
                song.close();

                // E.g. a song whose _id appears once in songs_fav gets icon_song_favorite; one
                // that appears zero times gets icon_song.
                if (is_it_fav>0) {
                    hm.put(IMGKEY, icon_song_favorite);
                } else {
                    hm.put(IMGKEY, icon_song);
                }

                myBooks.add(hm);

                // Advances to the next row; after the last row the cursor moves past the end, and
                // the loop then exits without reading it.
                if (t != this.numRowsS) {
                    songs.moveToNext();
                }

            }
            songs.close();

    }
    /**
     * Applies per-theme backgrounds to the list, the bottom bar and the root layout. Themes 3 to 6
     * tile a bitmap over the root, theme 2 sets its drawable as is, and themes 0 and 1 leave the
     * root's layout background. Any other theme id changes nothing.
     */
    public void my_Theme_Changer(){
        ListView listView = (ListView) findViewById(R.id.listViewAlbum);
        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_album_bottom_bar);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        BitmapDrawable navigationBackground;
        // setBackground exists only from Jelly Bean on, so older releases use
        // setBackgroundDrawable.
        int sdk = Build.VERSION.SDK_INT;
        switch (theme_id) {
            case 0:
                // A resource id of 0 removes the list's background.
                listView.setBackgroundResource(0);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                break;
            case 1:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                break;
            case 2:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                    ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                } else {
                    ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                }
                break;
            case 3:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                // Repeat tiling on both axes lets a small bitmap cover the whole root layout.
                navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_music_background));
                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                    ll_back.setBackgroundDrawable(navigationBackground);
                } else {
                    ll_back.setBackground(navigationBackground);
                }
                break;
            case 4:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_rose_background));
                navigationBackground_rose.setTileModeXY(Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                    ll_back.setBackgroundDrawable(navigationBackground_rose);
                } else {
                    ll_back.setBackground(navigationBackground_rose);
                }
                break;
            case 5:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_jeans_background));
                navigationBackground_jeans.setTileModeXY(Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                    ll_back.setBackgroundDrawable(navigationBackground_jeans);
                } else {
                    ll_back.setBackground(navigationBackground_jeans);
                }
                break;
            case 6:
                listView.setBackgroundColor(Color.TRANSPARENT);
                ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
                BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_notepad_background));
                navigationBackground_notepad.setTileModeXY(Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                    ll_back.setBackgroundDrawable(navigationBackground_notepad);
                } else {
                    ll_back.setBackground(navigationBackground_notepad);
                }
                break;

        }
    }
    /**
     * Builds the search, zoom-in and zoom-out buttons at runtime inside ll_album_bottom_bar, using
     * icon ids that onCreate resolved earlier. Zoom changes go straight into listview_fontsize and
     * the font_lists preference and rebind the list.
     */
    public void my_Bottom_bar() {
        LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_album_bottom_bar);
        ll_bottom_bar.setLayoutParams(lp_bottom);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

        // Each button is an ImageView wrapped in its own LinearLayout with the shared transparent
        // background.
        LinearLayout ll_bottom_search = new LinearLayout(getBaseContext());
        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView im_item_search = new ImageView(getBaseContext());
        im_item_search.setImageResource(icon_search);
        ll_bottom_search.addView(im_item_search, lp_bottom_item);
        ll_bottom_bar.addView(ll_bottom_search);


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

        // The search listener sits on the image itself, while the zoom listeners sit on their
        // wrapper layouts.
        im_item_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AlbumActivity.this, SearchActivity.class);
                intent.putExtra(EXT_CURRENT_DB, current_db);
                startActivityForResult(intent,31);
            }
        });

        // Adds 1 to the size, e.g. 14.0 becomes 15.0, stored as "15.0". commit writes
        // synchronously, so the next onResume reads the new value.
        ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumActivity.this);
                prefs.registerOnSharedPreferenceChangeListener(AlbumActivity.this);

                listview_fontsize += 1;
                prefs.edit().putString("font_lists",Float.toString(listview_fontsize)).commit();
                ListView listView = (ListView) findViewById(R.id.listViewAlbum);
                // A fresh adapter makes every visible row rebind with the new size. Inside the
                // listener "this" is the listener, so the MySimpleAdapter overload that takes one
                // is used.
                MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img});
                listView.setAdapter(adapter);

            }
        });
        ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs_minus= PreferenceManager.getDefaultSharedPreferences(AlbumActivity.this);
                prefs_minus.registerOnSharedPreferenceChangeListener(AlbumActivity.this);
                // The size shrinks only while it is above 1.0: 2.0 goes to 1.0 and then stays
                // there, while 1.5 would go to 0.5.
                if(listview_fontsize>1.0) {
                    listview_fontsize -= 1;
                }
                prefs_minus.edit().putString("font_lists",Float.toString(listview_fontsize)).commit();
                ListView listView_minus = (ListView) findViewById(R.id.listViewAlbum);
                MySimpleAdapter adapter_minus = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img});
                listView_minus.setAdapter(adapter_minus);

            }
        });


    }
    /**
     * Opens the "mysongs" database at version 1. Its onCreate and onUpgrade create nothing, so the
     * authors, albums and songs tables read by my_Procedure must already be in the file.
     */
    public class DataBaseHelper extends SQLiteOpenHelper{

        private static final String DB_NAME = "mysongs";
        private SQLiteDatabase myDataBase;
        /**
         * Built when the helper is constructed, from the parent of the activity's files directory.
         */
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public DataBaseHelper(Context context ) {
            super(context, DB_NAME, null, 1);

        }

        /**
         * Opens a second, read-only handle kept in myDataBase, separate from the ones
         * getReadableDatabase returns; close() also closes this handle.
         */
        public void openDataBase() throws SQLException{
            if (Build.VERSION.SDK_INT >= 4.2){
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            String myPath = DB_PATH + DB_NAME;

            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }
        @Override
        public synchronized void close() {

            if(myDataBase != null)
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
     * Same as DataBaseHelper but for the "ensongs" database, which is used when current_db is 1.
     */
    public class DataBaseHelperEN extends SQLiteOpenHelper{

        private static final String DB_NAME = "ensongs";
        private SQLiteDatabase myDataBase;
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public DataBaseHelperEN(Context context ) {
            super(context, DB_NAME, null, 1);

        }

        public void openDataBase() throws SQLException{
            if (Build.VERSION.SDK_INT >= 4.2){
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            String myPath = DB_PATH + DB_NAME;

            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }
        @Override
        public synchronized void close() {

            if(myDataBase != null)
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
     * Opens the "favorite" database. When the file is first created, onCreate sets up four tables;
     * this activity only reads songs_fav, matching its song_id against song _ids.
     */
    public class DataBaseHelperFavorite extends SQLiteOpenHelper{

        private static final String DB_NAME = "favorite";
        String DB_PATH = getFilesDir().getParent() + "/databases/";
        private SQLiteDatabase myDataBase;
        /**
         * Stored from the constructor argument.
         */
        private final Context myContext;

        public DataBaseHelperFavorite(Context context ) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException{
            if (Build.VERSION.SDK_INT >= 4.2){
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }
        @Override
        public synchronized void close() {
            if(myDataBase != null)
                myDataBase.close();
            super.close();
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Author lists keyed by author_short_name, each row with a text priority.
            db.execSQL("CREATE TABLE authors_white ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " author_short_name TEXT," + " priority TEXT);"
            );
            db.execSQL("CREATE TABLE authors_black ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " author_short_name TEXT," + " priority TEXT);"
            );
            // A song counts as a favorite here when at least one row holds its id.
            db.execSQL("CREATE TABLE songs_fav ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " song_id INTEGER);"
            );
            // One transposition value stored per song_id.
            db.execSQL("CREATE TABLE songs_transposition ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " song_id INTEGER,"
                            + " transposition INTEGER);"
            );
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Same schema as DataBaseHelperFavorite, kept in the "en_favorite" database and used when
     * current_db is 1.
     */
    public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper{

        private static final String DB_NAME = "en_favorite";
        String DB_PATH = getFilesDir().getParent() + "/databases/";
        private SQLiteDatabase myDataBase;
        private final Context myContext;

        public DataBaseHelperFavoriteEN(Context context ) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        /**
         * Ignores its argument and uses the activity's base context.
         */
        public DataBaseHelperFavoriteEN(View.OnClickListener onClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }


        public void openDataBase() throws SQLException{
            if (Build.VERSION.SDK_INT >= 4.2){
                DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }
        @Override
        public synchronized void close() {
            if(myDataBase != null)
                myDataBase.close();
            super.close();
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE authors_white ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " author_short_name TEXT," + " priority TEXT);"
            );
            db.execSQL("CREATE TABLE authors_black ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " author_short_name TEXT," + " priority TEXT);"
            );
            db.execSQL("CREATE TABLE songs_fav ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " song_id INTEGER);"
            );
            db.execSQL("CREATE TABLE songs_transposition ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " song_id INTEGER,"
                            + " transposition INTEGER);"
            );
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    /**
     * Skips the first call, which follows onCreate. Later calls reread the font size, reopen the
     * databases through the helpers created in onCreate, rebuild the rows and restore the last
     * tapped position. A helper whose database was closed opens it again on getReadableDatabase or
     * getWritableDatabase.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(!resumeHasRun){
            resumeHasRun = true;
        } else {
            String listview_fontsize_str = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("font_lists", "14.0");
            listview_fontsize = Float.parseFloat(listview_fontsize_str);

            // Relies on onCreate having created the helpers for this same current_db.
            switch (current_db){
                case 0:
                    myDb = myDbHelper.getReadableDatabase();
                    myDbFav = myDbHelperFav.getWritableDatabase();
                    break;
                case 1:
                    myDb = myDbHelperEN.getReadableDatabase();
                    myDbFav = myDbHelperFavEN.getWritableDatabase();
                    break;
                    default:
                    break;
            }

            this.my_Procedure();
            ListView listView = (ListView) findViewById(R.id.listViewAlbum);

            MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img});
            listView.setAdapter(adapter);
            // Scrolls to the row saved in the click handler, e.g. position 5 after the sixth song
            // was opened.
            listView.setSelection(onresume_song_index);

            myDb.close();
            myDbFav.close();
            // Already true here; the flag is only ever set to true.
            resumeHasRun = true;
        }

    }
    /**
     * SimpleAdapter that binds the title and icon, then applies the current listview_fontsize to
     * each row's text.
     */
    public class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);
        }

        /**
         * Lets listener code pass itself in place of a context; the activity's base context is
         * used instead.
         */
        public MySimpleAdapter(View.OnClickListener onClickListener, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
            super(getBaseContext(), data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // The parent class binds BOOKKEY to the text view and IMGKEY to the image, reusing
            // convertView when given.
            View returnView = super.getView(position,convertView,parent);
            TextView rowText = (TextView) returnView.findViewById(R.id.textView_mylistview);
            // The float form of setTextSize uses scaled pixels, so 14.0 means 14sp.
            rowText.setTextSize(listview_fontsize);
            return returnView;
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts as back. The other entries start settings, chord or tuning screens, passing
     * current_db to all but settings. For the chord and tuning screens, chord_type "0" or "1"
     * tells apart the two menu entries that open the same activity.
     */
    @SuppressLint("CutPasteId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();

        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_options:
                intent.setClass(this, SettingsActivity.class);
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_chord_generator:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra(EXT_CURRENT_DB, current_db);
                intent.putExtra("chord_type","0");
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_chord_generator2:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra(EXT_CURRENT_DB, current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_tune:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra(EXT_CURRENT_DB, current_db);
                intent.putExtra("chord_type","0");
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_tune_uk:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra(EXT_CURRENT_DB, current_db);
                intent.putExtra("chord_type","1");
                startActivityForResult(intent,14);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
