/*
 * Shows the authors from the read-only "mysongs" database whose priority matches a filter picked
 * by the selected author's short name, as a themed list with a clickable first-letter index beside
 * it. onCreate reads the theme and font-size preferences, applies the theme, resolves per-theme
 * icons, builds the layout and bottom bar, then my_Procedure fills the static row lists that both
 * adapters display. Tapping a row opens SubAlbumActivity for that row's short name, and the saved
 * scroll positions are restored when the activity resumes. The two action-bar toggles add the
 * selected author to, or remove it from, the white and black tables of a separate writable
 * "favorite" database, and keep the author out of both tables at once.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * The activity registers itself as a shared-preference listener in onCreate and in both zoom
 * handlers, but its callback body is empty, so preference changes are picked up only when onResume
 * rereads "font_lists".
 */
@SuppressWarnings("deprecation")
public class AuthorOtherActivity extends AppCompatActivity   implements OnSharedPreferenceChangeListener {

	/**
	 * Map keys shared by the adapters and my_Procedure. EXT_SHORT_NAME carries the selected author's
	 * short name.
	 */
	public static final String BOOKKEY = "bookname";
	/**
	 * Key of the letter label in each myBooksABC entry, shown by the letter-index adapter.
	 */
	public static final String BOOKKEY_ABC = "allsongssABC";
	/**
	 * Key of a drawable resource id (an int), not an image; SimpleAdapter binds it to R.id.img as
	 * an image resource.
	 */
	public static final String IMGKEY = "iconfromraw";
	/**
	 * Key of the myBooks row index that a letter-index entry jumps to.
	 */
	public static final String INDEXKEY = "allsongsABCindex";
	public static final String EXT_SHORT_NAME = "position";
	/**
	 * Int extra read in onCreate and passed unchanged to the search, chord and tune screens.
	 */
	public static final String EXT_CURRENT_DB = "current_db";
	/**
	 * Ids of the two toggle items that onCreateOptionsMenu adds after inflating menu_main;
	 * onOptionsItemSelected switches on them.
	 */
	public static final int MENU_WHITE = Menu.FIRST;
	public static final int MENU_BLACK = Menu.FIRST + 1;

	/**
	 * Static copy of the package name, used to build "package:drawable/name" lookups and to decide
	 * whether the ad layout is used.
	 */
	public static String PACKAGE_NAME;

	/**
	 * Handle to "mysongs", opened and closed several times over the activity's life rather than
	 * held open.
	 */
	SQLiteDatabase myDb;

	/**
	 * Helper and handle for the writable "favorite" database, which holds the white and black
	 * author lists.
	 */
	DataBaseHelperFavorite myDbHelperFav;
	SQLiteDatabase myDbFav;

	/**
	 * Opens or creates the local "favorite" database; SQLiteOpenHelper calls onCreate the first
	 * time the file is opened, which builds all its tables.
	 */
	public class DataBaseHelperFavorite extends SQLiteOpenHelper {
		private static final String DB_NAME = "favorite";
		/**
		 * The initializer calls the outer activity's getFilesDir, so a helper can be built only
		 * once the activity has a context, as it is in onCreate.
		 */
		String DB_PATH = getFilesDir().getParent() + "/databases/";

		private SQLiteDatabase myDataBase;

		final Context myContext;

		/**
		 * Version 1 is passed to SQLiteOpenHelper; since the version is not raised anywhere here,
		 * onUpgrade is not reached.
		 */
		public DataBaseHelperFavorite(Context context) {
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Opens the file read-only at DB_PATH plus DB_NAME on its own handle, separate from the
		 * handles returned by getReadableDatabase and getWritableDatabase.
		 */
		public void openDataBase() throws SQLException {
            if (android.os.Build.VERSION.SDK_INT >= 4.2) {
                DB_PATH = getApplicationInfo().dataDir + "/databases/";    	
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}

	    /**
	     * Closes the handle from openDataBase if one was opened, then lets SQLiteOpenHelper close
	     * its own cached handle.
	     */
	    @Override
		public synchronized void close() {
	    	    if(myDataBase != null)
	    		    myDataBase.close();
	    	    super.close();
		}

		/**
		 * Runs once, when the "favorite" file is first created. The two author tables share one
		 * shape, so the menu handlers can write the same ContentValues to either table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			// The priority column is TEXT and receives a copy of the author's priority from
			// "mysongs" when the author is added to a list.
			db.execSQL("CREATE TABLE " + "authors_white" + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name" + " TEXT, "
					+ "priority" + " TEXT"
					+ ");");

			db.execSQL("CREATE TABLE " + "authors_black" + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name" + " TEXT, "
					+ "priority" + " TEXT"
					+ ");");		
			
			db.execSQL("CREATE TABLE " + "songs_fav" + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id" + " INTEGER"
					+ ");");				
			
			db.execSQL("CREATE TABLE " + "songs_transposition" + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id" + " INTEGER, "
					+ "transposition" + " INTEGER"
					+ ");");							
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	DataBaseHelper myDbHelper;

	/**
	 * Helper for the song catalogue "mysongs". All access in this activity goes through
	 * getReadableDatabase.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "mysongs";
	String DB_PATH = getFilesDir().getParent() + "/databases/";
		private SQLiteDatabase myDataBase;

		final Context myContext;
		public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

	public void openDataBase() throws SQLException {
        if (android.os.Build.VERSION.SDK_INT >= 4.2) {
            DB_PATH = getApplicationInfo().dataDir + "/databases/";    	
        }
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	}

    @Override
	public synchronized void close() {

	    if(myDataBase != null)
		    myDataBase.close();

	    super.close();

	}

    /**
     * Creates no tables, so the queries on "authors" need a "mysongs" file that already contains
     * that table.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	}

	Cursor songs;

	/**
	 * One cursor field reused for several queries in a row; each query's cursor is closed before
	 * the field is reassigned.
	 */
	Cursor authors;
	String author_name;
	String selected_author;

	Cursor author_sql;
	/**
	 * Taken from the starting intent; getInt returns 0 when the extra is absent.
	 */
	int current_db;
	/**
	 * Same value as selected_author; my_Procedure compares it with the two short names that choose
	 * the priority filter.
	 */
	String author_short;
	/**
	 * Row counts from the white and black tables for selected_author; a value above 0 means the
	 * author is on that list.
	 */
	int is_it_white;
	int is_it_black;

	/**
	 * names[0][i] is the display name and names[1][i] is the short name of row i of myBooks. Both
	 * are filled in the same loop, so a list position indexes both arrays.
	 */
	String[][] names;

	/**
	 * Static, so the rows outlive one activity instance; my_Procedure clears and refills the list,
	 * and onResume rebuilds the adapters from it.
	 */
	public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();
	/**
	 * Scratch map; my_Procedure assigns a new one for every row before adding it to myBooks.
	 */
	public static HashMap<String, Object> hm = null;

	/**
	 * One entry for each run of names sharing a first character, each pointing at the first
	 * matching row of myBooks.
	 */
	public static final ArrayList<HashMap<String, Object>> myBooksABC = new ArrayList<HashMap<String, Object>>();
	public static HashMap<String, Object> hmABC;

	public ListView listView;
    /**
     * First visible positions of the two lists, saved before any click and restored in onCreate
     * and onResume. Being static, they carry over to a new instance of this activity.
     */
    public static int onresume_index = 0;
    public static int onresume_index_abc = 0;	
	/**
	 * Parsed from the "theme" preference; 0 to 6 pick a style, and any other value falls back to
	 * the style used for 0.
	 */
	int theme_id;
	/**
	 * Prefix added to every icon name, so one theme selects a whole set of drawables by name.
	 */
	String theme_prefix;
	/**
	 * Drawable ids looked up by name in onCreate; getIdentifier returns 0 when no drawable has the
	 * built name.
	 */
	int icon_author;
	int icon_author_favorite;
	int icon_author_blocked;
	int icon_author_many;
	int icon_author_many_favorite;
	int icon_author_many_blocked;
	int icon_author_one;
	int icon_author_one_favorite;
	int icon_author_one_blocked;
	int icon_black_s;
	int icon_black_w;	
	int icon_favorite_s;
	int icon_favorite_w;
	int icon_song;
	int icon_song_favorite;
	int icon_white_s;
	int icon_white_w;

	int icon_history;
	int icon_info;
	int icon_search;
	int icon_zoom_plus;
	int icon_zoom_minus;	
	/**
	 * Text size in sp for every list row, and the base of the letter-index width; the zoom buttons
	 * change it and write it back to "font_lists".
	 */
	public float listview_fontsize;
	
	/**
	 * The order matters: setTheme runs before super.onCreate and setContentView so that the
	 * inflated views take the chosen style. my_Theme_Changer must run before the adapters are
	 * attached, because it is what assigns the listView field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		PACKAGE_NAME = getApplicationContext().getPackageName();

		SharedPreferences prefs_theme = PreferenceManager.getDefaultSharedPreferences(this);
		prefs_theme.registerOnSharedPreferenceChangeListener(this);

		// The preference is stored as a string, for example "14.0"; text that Float.parseFloat
		// cannot read throws NumberFormatException here.
		String listview_fontsize_str = prefs_theme.getString("font_lists", "14.0");
		listview_fontsize = Float.parseFloat(listview_fontsize_str);

        // The value is trimmed before parsing, so " 3" still selects case 3; text that is not a
        // number throws.
        String theme_id_prefs = prefs_theme.getString("theme", "0");
        theme_id = Integer.parseInt(theme_id_prefs.trim());

        switch (theme_id) {
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                break;
            case 1:
                setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
                break;
            case 2:
                setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
                break;
            case 3:
                setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
                break;
            case 4:
                setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
                break;
            case 5:
                setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
                break;
            case 6:
                setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
                break;
            default:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                break;
        }

		// For example, theme 3 gives the prefix "theme_music_", so this looks up the drawable
		// named theme_music_author in this package.
		icon_author = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author",null, null);
		icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_favorite",null, null);
		icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_blocked",null, null);
		icon_author_many = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many",null, null);
		icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_favorite",null, null);
		icon_author_many_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_blocked",null, null);
		icon_author_one = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one",null, null);
		icon_author_one_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_favorite",null, null);
		icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_blocked",null, null);
		icon_black_s = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_s" ,null, null);
		icon_black_w = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_w" ,null, null);		
		icon_favorite_s = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_s",null, null);
		icon_favorite_w = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_w",null, null);
		icon_song = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song",null, null);
		icon_song_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song_favorite",null, null);
		icon_white_s = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_s" ,null, null);
		icon_white_w = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_w" ,null, null);

		icon_history = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"history",null, null);
		icon_info = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"info",null, null);
		icon_search = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"search",null, null);
		icon_zoom_plus = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_plus",null, null);
		icon_zoom_minus = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_minus",null, null);
		
		super.onCreate(savedInstanceState);
		// Only these two package names use a layout that contains the ad bar. Every other package
		// gets the plain layout, so no AdView is looked up there.
		if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")|| PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {

			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
				setContentView(R.layout.author_other_adv);
			}else
			{
				setContentView(R.layout.author_other_adv_en);				
			}

		    LayoutParams lp_bottom = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		    LinearLayout ll_adv =         (LinearLayout) findViewById(R.id.ll_adv);  			
		    ll_adv.setLayoutParams(lp_bottom);
		    ll_adv.setGravity(Gravity.CENTER);
		    ll_adv.setOrientation(LinearLayout.HORIZONTAL);

            // Matches the ad bar's background to the dark or light family of the theme; a theme_id
            // outside 0 to 6 leaves the layout's own background.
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
            }

			AdView adView = (AdView) this.findViewById(R.id.adView);

			AdRequest adRequest;

			// The string resource testing is parsed as an int and chooses between two request
			// builders that differ only in which test devices they register.
			if (Integer.parseInt(getResources().getString(R.string.testing)) == 0) {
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

			// The listener is attached after loadAd; a load failure only prints the error code to
			// standard output.
			adView.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}

				public void onAdFailedToLoad(int errorCode) {
					System.out.println("error ====== " + errorCode);
				}
			});
			
			// When testing_ads is 1, the bar is hidden after the ad request has already been sent.
			if (Integer.parseInt(getResources().getString(R.string.testing_ads)) == 1) {
				ll_adv.setVisibility(View.GONE);
			}
		}else
		{
			setContentView(R.layout.author_other);	
		}
		// Both calls look up views by id, so they must come after setContentView; my_Bottom_bar
		// also needs the icon ids resolved above.
		my_Theme_Changer();
		my_Bottom_bar();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// getReadableDatabase opens "mysongs" here; it is closed again at the end of the extras
		// branch and reopened on demand by the menu handlers.
		myDbHelper = new DataBaseHelper(this);
		myDb = myDbHelper.getReadableDatabase();

		myDbHelperFav = new DataBaseHelperFavorite(this);
		// getWritableDatabase is what triggers DataBaseHelperFavorite.onCreate the first time,
		// creating the tables the menu queries rely on.
		myDbFav = myDbHelperFav.getWritableDatabase();

		// Without extras, no rows are loaded, the lists stay empty, and the two databases opened
		// above are not closed here.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selected_author = extras.getString(EXT_SHORT_NAME);
			current_db = extras.getInt(EXT_CURRENT_DB);
			author_short = selected_author;

            // Declared final so that both click listeners below can read its first visible
            // position.
            final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);
			// Fills names, myBooks and myBooksABC from "mysongs" before the adapters wrap those
			// lists.
			my_Procedure();

			// Rows show the name in R.id.textView_mylistview and the themed icon id in R.id.img;
			// the letter-index adapter below binds only the letter.
			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });

			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });				
			
				
			final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
			// The letter strip widens with the font: with size 14.0 and display density 2.0 the
			// width is 14.0 × 2.0 × 3 = 84 pixels, and the cast drops any fraction.
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);				

			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);
		
			// Restores the positions saved by the last click, which may come from an earlier
			// instance because the fields are static.
			listView.setSelection(onresume_index);
			listViewABC.setSelection(onresume_index_abc);
			
			// Saves both scroll positions first so that onResume can restore them on return, then
			// opens SubAlbumActivity with request code 11.
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                onresume_index=listView.getFirstVisiblePosition();
	                onresume_index_abc=listViewABC.getFirstVisiblePosition();			    
					Intent intent = new Intent();
					intent.setClass(AuthorOtherActivity.this, SubAlbumActivity.class);

					// position indexes names directly because names and myBooks were filled in the
					// same order.
					intent.putExtra("selected_author", names[1][position]);
					intent.putExtra("selected_parent", selected_author);
					startActivityForResult(intent, 11);
				}
			});
			// Jumps the main list to the row stored under INDEXKEY for the tapped letter; it only
			// scrolls and opens nothing.
			listViewABC.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                onresume_index=listView.getFirstVisiblePosition();
	                onresume_index_abc=listViewABC.getFirstVisiblePosition();			    
					listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
				}
			});

			// закрываем подключение к БД
			myDb.close();
			// Both handles and both helpers are closed once the lists are built, since the rows
			// now live in memory. The menu handlers reopen the databases when they need them.
			myDbHelper.close();
			myDbFav.close();
			myDbHelperFav.close();
		}

	}
	/**
	 * Reopens both databases through their helpers; getReadableDatabase and getWritableDatabase
	 * open a new handle after a close.
	 */
	public void MY_OPEN_DB() {
		myDb = myDbHelper.getReadableDatabase();
		myDbFav = myDbHelperFav.getWritableDatabase();
	}

	/**
	 * Closes the helpers and then the handles; must follow each MY_OPEN_DB so the handles are
	 * released again.
	 */
	public void MY_CLOSE_DB() {
		myDbHelper.close();
		myDbHelperFav.close();
		myDb.close();
		myDbFav.close();
	}

	/**
	 * Also assigns the listView field, which onCreate then uses; calling onCreate's adapter code
	 * without this first would leave listView null.
	 */
	public void my_Theme_Changer() {
		
		listView = (ListView) findViewById(R.id.listViewAlbums);
		
        LinearLayout ll_bottom_bar =       (LinearLayout) findViewById(R.id.ll_author_other_bottom_bar);
        LinearLayout ll_back =       (LinearLayout) findViewById(R.id.ll_back);  		
        LinearLayout ll_ABC =       (LinearLayout) findViewById(R.id.sideIndexAllSongs);  		

		final int sdk = android.os.Build.VERSION.SDK_INT;

		// Case 0 clears the list background, and the other cases make it transparent; cases 2 to 6
		// also replace the background of ll_back with a theme image. A theme_id outside 0 to 6
		// changes none of these views.
		switch (theme_id) {
			case 0: 
				listView.setBackgroundResource(0);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.black_transparent_color_2)));
				break;
			case 1: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.white_transparent_color_2)));
				break;
			case 2: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.grunge_paper_transparent_color_2)));
				
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
				// deprecated setBackgroundDrawable, which the class-level suppression covers.
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { 
					ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
				}else{
					ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));				
				}	
				break;
			case 3: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.music_transparent_color_2)));
				
				// The bitmap is tiled in both directions, so a small pattern fills the whole
				// screen at any size.
				BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_music_background));
				navigationBackground.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { 
					ll_back.setBackgroundDrawable(navigationBackground);
				}else{
					ll_back.setBackground(navigationBackground);
				}					
				break;
			case 4: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.rose_transparent_color_2)));

				BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rose_background));
				navigationBackground_rose.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { 
					ll_back.setBackgroundDrawable(navigationBackground_rose);
				}else{
					ll_back.setBackground(navigationBackground_rose);
				}					
				break;
			case 5: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.jeans_transparent_color_2)));

				BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_jeans_background));
				navigationBackground_jeans.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { 
					ll_back.setBackgroundDrawable(navigationBackground_jeans);
				}else{
					ll_back.setBackground(navigationBackground_jeans);
				}					
				break;

			case 6: 
				listView.setBackgroundColor(Color.TRANSPARENT);
				ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
				ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.notepad_transparent_color_2)));
				
				BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
				navigationBackground_notepad.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { 
					ll_back.setBackgroundDrawable(navigationBackground_notepad);
				}else{
					ll_back.setBackground(navigationBackground_notepad);
				}					
				break;
		}
	}

	/**
	 * Builds three icon buttons in code and appends them to the bar, so each call adds another
	 * set; it is called once from onCreate.
	 */
	public void my_Bottom_bar() {

		LayoutParams lp_bottom = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		

	    LinearLayout ll_bottom_bar =       (LinearLayout) findViewById(R.id.ll_author_other_bottom_bar);  
	    ll_bottom_bar.setLayoutParams(lp_bottom);
	    ll_bottom_bar.setGravity(Gravity.CENTER);
	    ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

		// Each button is a LinearLayout around an ImageView. Search listens on the image itself,
		// while the zoom buttons listen on their wrapping layout.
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
		
		// Opens SearchActivity with the current database number and request code 31.
		im_item_search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AuthorOtherActivity.this, SearchActivity.class);
				intent.putExtra("current_db", current_db);
				startActivityForResult(intent, 31);
			}
		}); 
		
		// Raises the size by 1.0 and stores it back as text, for example 14.0 becomes "15.0". Only
		// the letter strip is resized here; rows take the new size as MySimpleAdapter.getView
		// binds them again.
		ll_bottom_item_zoom_plus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				SharedPreferences prefs_size_plus = PreferenceManager.getDefaultSharedPreferences(AuthorOtherActivity.this);
				prefs_size_plus.registerOnSharedPreferenceChangeListener(AuthorOtherActivity.this);			
				listview_fontsize = (float) (listview_fontsize + 1.0);
				prefs_size_plus.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

				final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
				LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3);
				ll_ABC.setLayoutParams(params);	
			}
		});
		// Lowers the size by 1.0 only while it is above 1.0: from 14.0 it stops at 1.0, but from
		// 1.5 it steps once more to 0.5. The preference is written even when the size does not
		// change.
		ll_bottom_item_zoom_minus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				SharedPreferences prefs_size_minus = PreferenceManager.getDefaultSharedPreferences(AuthorOtherActivity.this);
				prefs_size_minus.registerOnSharedPreferenceChangeListener(AuthorOtherActivity.this);
				if (listview_fontsize > 1.0) {
					listview_fontsize = (float) (listview_fontsize - 1.0);
				}
				prefs_size_minus.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

				final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
				LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3);
				ll_ABC.setLayoutParams(params);	
			}
		});		
	}
	
	/**
	 * Needs myDb open and selected_author and author_short set, as onCreate does before calling
	 * it. It reads the display name for the title, counts the rows matching the priority filter,
	 * and then walks the sorted rows to fill names, myBooks and myBooksABC.
	 */
	public void my_Procedure() {

		authors = myDb.query("authors", new String[] { "name" },
				"short_name=?", new String[] { String.valueOf(selected_author) }, null, null,
				null);
		// Expects at least one "authors" row with this short name. With none, moveToFirst returns
		// false and getString throws.
		authors.moveToFirst();
		author_name = authors
				.getString(authors.getColumnIndex("name"));
			authors.close();
			getSupportActionBar().setTitle(
			author_name);
			String priority_filter = "";
			// Only these two short names set a priority filter. Any other selected author leaves
			// priority_filter empty, and the query then matches priority=''.
			if (author_short.equals("\u041f\u0415\u0421_\u0418_\u041a")) {
			priority_filter = "1";
			}
			if (author_short.equals("\u041f\u0415\u0421_\u0418_\u041c")) {
			priority_filter = "2";
			}
			// The first query only sizes names; the second repeats the same filter in sorted
			// order. Both run on the same open handle with no writes between them, so their counts
			// match.
			authors = myDb.query("authors", null, "priority='" + priority_filter
			+ "'", null, null, null, null);
			int numRows = authors.getCount();
			authors.close();
			// numRows of 0 gives empty arrays and an empty loop, so both lists end up cleared and
			// empty.
			names = new String[2][numRows];
			// Sorting by name puts names with the same first character next to each other, which
			// the letter grouping below depends on.
			authors = myDb.query("authors", null, "priority='" + priority_filter
			+ "'", null, null, null, " priority ASC, name ASC");
			authors.moveToFirst();
            String prev_temp_ABC = "";
            String temp_ABC;
			myBooks.clear();
            myBooksABC.clear();
			// t counts from 1, so each array write uses t - 1; the cursor advances only while more
			// rows remain, leaving it on the last row at the end.
			for (int t = 1; t <= numRows; t++) {
				int NameColumn = authors.getColumnIndex("name");
				String Name = authors.getString(NameColumn);
				int ShortNameColumn = authors.getColumnIndex("short_name");
				String ShortName = authors.getString(ShortNameColumn);
				int PriorityColumn = authors.getColumnIndex("priority");
				String Priority = authors.getString(PriorityColumn);
				names[0][t - 1] = Name;
				names[1][t - 1] = ShortName;

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, names[0][t - 1]);
				if (Priority.equals("150") || Priority.equals("140")) {
					hm.put(IMGKEY, icon_author);	
				} else {
					hm.put(IMGKEY, icon_author);	
				}

				myBooks.add(hm);

                // A new letter entry is added only when the first character differs from the
                // previous row's. For example, "Alpha", "Avery", "Bravo" give entries A at row 0
                // and B at row 2. An empty name makes charAt(0) throw.
                if (!prev_temp_ABC.equals(""+Name.charAt(0))) {
                    temp_ABC = ""+Name.charAt(0);
                    hmABC = new HashMap<String, Object>();
                    hmABC.put(BOOKKEY_ABC, temp_ABC);
                    // Stores the row to jump to, t - 1 as in names, since t starts at 1. For
                    // example, if the first "B" author is the fifth row, the value is 4. The
                    // letter list's click handler passes this value to listView.setSelection.
                    hmABC.put(INDEXKEY, t - 1);
                    myBooksABC.add(hmABC);
                    prev_temp_ABC = temp_ABC;
                }

				if (t < numRows) authors.moveToNext();

			}
			authors.close();

	}

	/**
	 * Lets onResume skip its first call, which follows onCreate, because onCreate has just
	 * attached the adapters itself.
	 */
	public boolean resumeHasRun = false;

	@Override
	public void onResume() {
		super.onResume();

		// Later resumes, for example after returning from SubAlbumActivity or the settings screen,
		// fall through and rebind.
		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		}

		// Rereads the size so that a change made on another screen applies. New adapters are built
		// from the static lists, so the rows are not reloaded from the database.
		String listview_fontsize_str = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("font_lists", "14.0");
		listview_fontsize = Float.parseFloat(listview_fontsize_str);

		
		ListView listView = (ListView) findViewById(R.id.listViewAlbums);
        ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

		MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
				R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
				new int[] { R.id.textView_mylistview, R.id.img });

		MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
				R.layout.my_simple_list_item,
				new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });				
		
			
		final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

		LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
		params.width = (int) (listview_fontsize * metrics.density * 3);
		ll_ABC.setLayoutParams(params);				

		listView.setAdapter(adapter);
		listViewABC.setAdapter(adapterABC);
	
		// Restores the positions saved by the last click in either list.
		listView.setSelection(onresume_index);
		listViewABC.setSelection(onresume_index_abc);
		resumeHasRun = true;
	}
	/**
	 * Empty, so the registrations in onCreate and the zoom handlers have no effect beyond keeping
	 * this activity as a listener.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs , String key) {
	}
	/**
	 * Kept so that each toggle handler can reach the other toggle item and change its icon.
	 */
	public Menu optionsMenu;
	/**
	 * Reads the white and black state from the favorite database each time the menu is built, then
	 * adds the two toggles after the items from menu_main. The filled icon (_s) marks that the
	 * author is on the list, and the unfilled icon (_w) that it is not.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Открываем подключение
		MY_OPEN_DB();

		// Only the row count matters; a count above 0 is treated as "on the list", even if
		// duplicate rows exist.
		author_sql = myDbFav.query("authors_white", null,
				"author_short_name=?", new String[] { String.valueOf(selected_author) }, null,
				null, null);
		is_it_white = author_sql.getCount();
		author_sql.close();

		author_sql = myDbFav.query("authors_black", null,
				"author_short_name=?", new String[] { String.valueOf(selected_author) }, null,
				null, null);
		is_it_black = author_sql.getCount();
		author_sql.close();		
		
		// закрываем подключение к БД
		MY_CLOSE_DB();

		// The white toggle has an empty title, and SHOW_AS_ACTION_WITH_TEXT asks the action bar to
		// show it with text when there is room.
		if (is_it_white > 0) {
			menu.add(0, MENU_WHITE, 0, "")
					.setIcon(icon_white_s)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_IF_ROOM
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		} else {
			menu.add(0, MENU_WHITE, 0, "")
					.setIcon(icon_white_w)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_IF_ROOM
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		}

		// The black toggle's title changes between the remove and add strings to match its current
		// state.
		if (is_it_black > 0) {
			menu.add(0, MENU_BLACK, 0, "")
					.setIcon(icon_black_s)
					.setTitle(getResources().getString(R.string.authormain_black_remove))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		} else {
			menu.add(0, MENU_BLACK, 0, "")
					.setIcon(icon_black_w)
					.setTitle(getResources().getString(R.string.authormain_black_add))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}

		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * One Intent is created up front and is used only by the screen-opening cases. The chord,
	 * options and tune screens all start with request code 14.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				Intent intent = new Intent();
				switch (item.getItemId()) {

				case android.R.id.home:
						this.onBackPressed();
						return true;
						
				// Toggles white-list membership. The state is read again from the database instead
				// of trusting the fields, so it stays correct even if the menu is stale.
				case MENU_WHITE:
					// Открываем подключение
					MY_OPEN_DB();
					author_sql = myDbFav.query("authors_white", null,
							"author_short_name=?", new String[] { String.valueOf(selected_author) },
							null, null, null);
					is_it_white = author_sql.getCount();
					author_sql.close();

					author_sql = myDbFav.query("authors_black", null,
							"author_short_name=?", new String[] { String.valueOf(selected_author) }, null,
							null, null);
					is_it_black = author_sql.getCount();
					author_sql.close();
					
					// Deleting removes every row for this short name, so duplicates are cleared in
					// one call.
					if (is_it_white > 0) {
						myDbFav.delete("authors_white",
								"author_short_name=?", new String[] { String.valueOf(selected_author) });
						is_it_white = 0;

						item.setIcon(getResources().getDrawable(icon_white_w));
						

					} 
					else {
						
						// Before adding to the white list, the author is removed from the black
						// list, so the two lists never both hold the author through these
						// handlers.
						if (is_it_black > 0) {
							myDbFav.delete("authors_black",
									"author_short_name=?", new String[] { String.valueOf(selected_author) });
							is_it_black = 0;

							optionsMenu.getItem(1)
							.setIcon(getResources().getDrawable(icon_black_w));
						}						
						
						// Copies the author's priority from "mysongs" into the new row. If there
						// is no "authors" row for this short name, getString throws before
						// anything is inserted.
						authors = myDb.query("authors", null,
								"short_name=?", new String[] { String.valueOf(selected_author) }, null,
								null, null);
						authors.moveToFirst();
						int PriorityColumn = authors.getColumnIndex("priority");

						authors.moveToFirst();
						String priority = authors.getString(PriorityColumn);
						authors.close();

						// The new row stores the short name and the copied priority; _id is
						// assigned by AUTOINCREMENT.
						ContentValues values = new ContentValues();
						values.put("author_short_name", selected_author);
						values.put("priority", priority);
						myDbFav.insert("authors_white", null, values);

						item.setIcon(getResources().getDrawable(icon_white_s));
						

						is_it_white = 1;
					}

					// закрываем подключение к БД
					MY_CLOSE_DB();

					return true;
			// Mirrors the MENU_WHITE case with the two lists swapped: it removes the author from
			// the black list if present, and otherwise clears any white entry and inserts a black
			// row with the copied priority.
			case MENU_BLACK:
				// Открываем подключение
				myDb = myDbHelper.getReadableDatabase();
				myDbFav = myDbHelperFav.getWritableDatabase();
				
				// определяем есть ли в белом списке
				author_sql = myDbFav.query("authors_white", null,
						"author_short_name=?", new String[] { String.valueOf(selected_author) },
						null, null, null);
				is_it_white = author_sql.getCount();
				author_sql.close();				
				
				// определяем есть ли в черном списке
				author_sql = myDbFav.query("authors_black", null,
						"author_short_name=?", new String[] { String.valueOf(selected_author) },
						null, null, null);
				is_it_black = author_sql.getCount();
				author_sql.close();				

				// Deletes all black rows for this author and switches the icon back to unfilled.
				if (is_it_black > 0) {
					myDbFav.delete("authors_black",
							"author_short_name=?", new String[] { String.valueOf(selected_author) });

					item.setIcon(getResources().getDrawable(icon_black_w));
					is_it_black = 0;
					
				} 
				else {
					
					// Keeps the lists exclusive by clearing the white entry and resetting the icon
					// of the item at position 0 of optionsMenu.
					if (is_it_white > 0) {
						myDbFav.delete("authors_white",
								"author_short_name=?", new String[] { String.valueOf(selected_author) });
						is_it_white = 0;
						optionsMenu.getItem(0)
						.setIcon(getResources().getDrawable(icon_white_w));						
					}
					
					authors = myDb.query("authors", null,
							"short_name=?", new String[] { String.valueOf(selected_author) }, null,
							null, null);
					authors.moveToFirst();
			        int PriorityColumn = authors.getColumnIndex("priority"); 	
			        
					authors.moveToFirst();
					String priority = authors.getString(PriorityColumn);
					authors.close();
					
					ContentValues values = new ContentValues();
					values.put("author_short_name", selected_author);
					values.put("priority", priority);
					myDbFav.insert("authors_black", null, values);

					item.setIcon(getResources().getDrawable(icon_black_s));
					
					is_it_black = 1;
				}
				// закрываем подключение к БД
				myDb.close();
				myDbHelper.close();
				myDbFav.close();
				myDbHelperFav.close();
				return true;
			// The two chord-generator items open the same activity and differ only in the
			// "chord_type" string, "0" or "1"; the two tune items below follow the same pattern.
			case R.id.menu_chord_generator:
				intent.setClass(this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "0");
				startActivityForResult(intent, 14);
				return true;				
				
			case R.id.menu_chord_generator2:
				intent.setClass(this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "1");
				startActivityForResult(intent, 14);
				return true;				
		
			// Opens SettingsActivity. Changes made there, such as "font_lists", are read again in
			// onResume when the user comes back.
			case R.id.menu_options:
				intent.setClass(this, SettingsActivity.class);
				startActivityForResult(intent, 14);
				return true;
			case R.id.menu_tune:
				intent.setClass(this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "0");
				startActivityForResult(intent, 14);
				return true;
			case R.id.menu_tune_uk:
				intent.setClass(this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "1");
				startActivityForResult(intent, 14);
				return true;	
			default:
				return super.onOptionsItemSelected(item);
			}
		}

	/**
	 * A SimpleAdapter that applies the outer activity's current font size to
	 * R.id.textView_mylistview in every row. Both item layouts used here must therefore contain
	 * that id.
	 */
	public class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context,
							   List<? extends Map<String, ?>> data, int resource, String[] from,
							   int[] to) {

			super(context, data, resource, from, to);
		}
		/**
		 * The listener argument is not used; the adapter is built on the activity's base context
		 * instead.
		 */
		public MySimpleAdapter(OnClickListener onClickListener, ArrayList<HashMap<String, Object>> data,
							   int resource, String[] from, int[] to) {
			super(getBaseContext(), data, resource, from, to);
		}

		/**
		 * SimpleAdapter binds the mapped text and image first, then the size is set on the same
		 * TextView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			TextView rowText = (TextView) view.findViewById(R.id.textView_mylistview);
			// listview_fontsize is read on every bind, so a zoom change reaches each row the next
			// time the list binds it.
			rowText.setTextSize(listview_fontsize);

            return view;
		}
	}
}
