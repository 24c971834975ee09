/*
 * Shows one song author as a set of action bar tabs, reading from three SQLite stores: the song
 * catalogue, its matching favourites store, and a separate store of user-made authors and songs.
 * onCreate applies the saved theme, resolves themed icons, picks a layout and adds tabs from the
 * intent extras. The first onResume selects the preferred tab, and the tab listener fills the
 * shared static row lists and attaches adapters; later resumes rebuild the list named by
 * active_tab. MY_OPEN_DB and MY_CLOSE_DB bracket catalogue reads, and list clicks read the names
 * array by row position.
 */
package com.mirario.application.lyricswithchordspro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
 * A catalogue author (my_db 0) gets up to four tabs: albums, all songs, favourites and links. A
 * user author (my_db 1) gets one song tab and a bottom bar with add, edit and delete buttons. The
 * activity is its own tab listener and preference listener, and it starts itself again for a
 * linked author, so the static fields below are shared between stacked instances.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class AuthorMainActivity extends AppCompatActivity
implements SharedPreferences.OnSharedPreferenceChangeListener, 
ActionBar.TabListener  {

	// Map keys for one row of myBooks. BOOKKEY holds the visible text and IMGKEY the drawable id,
	// and MySimpleAdapter binds them to textView_mylistview and img.
	public static final String BOOKKEY = "bookname";
	public static final String IMGKEY = "iconfromraw";
	// Ids for the two items added in onCreateOptionsMenu. Menu.FIRST is 1, so the white-list item
	// gets 1 and the black-list item 2, and onOptionsItemSelected switches on these values.
	public static final int MENU_WHITE = Menu.FIRST;
	public static final int MENU_BLACK = Menu.FIRST + 1;

	// Keys for one row of myBooksABC. BOOKKEY_ABC is the letter shown in the side index, and
	// INDEXKEY is the Integer row of myBooks where that letter starts.
	public static final String BOOKKEY_ABC = "allsongssABC";
	public static final String INDEXKEY = "allsongsABCindex";

	// Intent extra names passed between instances of this activity and to the song and album
	// screens. EXT_SHORT_NAME carries the author short name, even though its text is "position".
	public static final String EXT_TAB_STATE = "tab_state";
	public static final String EXT_MY_DB = "my_db";
	public static final String EXT_CURRENT_DB = "current_db";
	public static final String EXT_SHORT_NAME = "position";

	// Rows of the main list. The list is static, so every instance of this activity fills the same
	// list, including one opened for a linked author. Each fill clears it first, and an adapter is
	// built after each fill.
	public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();

	// Scratch row used by the fill loops. A new map is assigned for each row before that row is
	// added to myBooks.
	public static HashMap<String, Object> hm = null;
	// Parallel arrays indexed by list position: names[0][i] is the row label and names[1][i] is
	// the id passed on when row i is clicked (an album or song _id, or a linked author's short
	// name). Each fill reallocates it, so click handlers read the array built by the most recent
	// fill.
	String[][] names;
	String selected_author;
	// Cursors kept as fields. Each query assigns one, and the code closes it once its rows have
	// been read.
	Cursor albums;
	Cursor users;
	Cursor authors;
	Cursor links;
	Cursor song;
	Cursor songfav;
	Cursor songs;
	Cursor author_sql;
	Cursor white; // check in white list
	Cursor black; // check in black list
	// Row counts: numRowsA for albums, numRowsL for linked authors and numRowsS for songs. They
	// decide which tabs onCreate adds and size the names array. In the albums list, numRowsA also
	// decides whether a clicked position is an album or a song.
	int numRowsA;
	int numRowsL;
	int numRowsS;
	// variables for author_sql
	String author_name;
	String author_short;
	// Counts of matching white- and black-list rows for the current author, or 0/1 flags inside
	// the links loop. Any value above 0 means the author is listed.
	int is_it_white;
	int is_it_black;
	// "yes" limits my_Fill_All_Songs to favourite songs.
	String favorite_view = "";

	// Side-index rows, one for each change of first letter in the song list. The list is static,
	// and the song fill methods clear it the same way as myBooks.
	public static final ArrayList<HashMap<String, Object>> myBooksABC = new ArrayList<HashMap<String, Object>>();
	public static HashMap<String, Object> hmABC = null;

	// First visible positions saved before leaving a list. They are static so that a later
	// onResume can scroll the main list and the side index back.
	public static int onresume_songalbum_index = 0;
	public static int onresume_songalbum_index_abc = 0; 

	// Helpers for the catalogue (mysongs or ensongs) and its favourites store (favorite or
	// en_favorite). onCreate creates only the pair that matches current_db, and MY_OPEN_DB reads
	// Db and DbFav from that pair.
	DataBaseHelper myDbHelper;
	SQLiteDatabase Db;
	DataBaseHelperEN myDbHelperEN;

	DataBaseHelperFavorite myDbHelperFav;
	DataBaseHelperFavoriteEN myDbHelperFavEN;
	SQLiteDatabase DbFav;

	// Store for user authors. The helper is created on the my_db 1 path, and myDbUSER is opened
	// and closed around each read or write.
	DataBaseHelperUSER myDbHelperUSER;
	SQLiteDatabase myDbUSER;

	SharedPreferences prefs = null;
	// Stays false until the first onResume, which only selects the preferred tab. Later resumes
	// rebuild the list for active_tab instead.
	public boolean resumeHasRun=false;
	public Menu optionsMenu;
	// Records which list is on screen: "0" albums, "1" all songs, "2" favourites, "3" links.
	// onTabSelected sets it, and onResume and the zoom buttons read it.
	String active_tab;

	// current_db picks the catalogue pair (0 or 1) that MY_OPEN_DB opens. my_db is 0 for a
	// catalogue author and 1 for a user author.
	int current_db;
	int my_db;
	boolean tab_state;

	// theme_id comes from the "theme" preference. theme_prefix begins every themed drawable name
	// looked up in onCreate.
	int theme_id;
	String theme_prefix;
	// Text size in sp that MySimpleAdapter.getView applies to each row. It is stored as a string
	// under "font_lists" and changed by the zoom buttons.
	public float listview_fontsize;
	// Index of the tab to select on the first resume. It is read from the "author_priority"
	// preference and shifted in onCreate to match the tabs actually added.
	public int author_priority;
	// Style for the AlertDialogs built here, chosen to match the theme in onCreate.
	int theme_dialog=R.style.MyAppTheme;

	// icons for themes
	int icon_album;
	int icon_album_short;
	int icon_album_under;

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

	int icon_delete_author;
	int icon_add_song;
	int icon_edit_author;

	// Package name of the running app, set in onCreate. It is used to build resource names and to
	// choose the layout.
	public static String PACKAGE_NAME;

	// Reads preferences, sets the theme before super.onCreate, chooses the layout and adds the
	// tabs. It fills no list itself; lists are filled when a tab is selected or the activity
	// resumes.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		PACKAGE_NAME = getApplicationContext().getPackageName();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// "font_lists" is stored as a float string such as "14.0" and "author_priority" as an
		// integer string. A value that does not parse throws NumberFormatException here.
		String listview_fontsize_str = prefs.getString("font_lists", "14.0");
		listview_fontsize = Float.parseFloat(listview_fontsize_str);
		String author_priority_str = prefs.getString("author_priority", "0");
		author_priority = Integer.parseInt(author_priority_str);

		// Theme ids 0 to 6 each set a style, a drawable prefix and a dialog style. Any other id
		// falls back to the dark prefix, and in that case dialogs use MyAppTheme as well.
		String theme_id_prefs = prefs.getString("theme", "0"); // Theme
		theme_id = Integer.parseInt(theme_id_prefs.trim()); 

		// Theme selection
		switch (theme_id) {
		case 0:
			setTheme(R.style.MyAppTheme);
			theme_prefix="theme_dark_";
			theme_dialog=R.style.Black_Dialog;
			break;
		case 1:
			setTheme(R.style.Theme_White);
			theme_prefix="theme_light_";
			theme_dialog=R.style.White_Dialog;
			break;
		case 2:
			setTheme(R.style.Theme_Grunge_Paper);
			theme_prefix="theme_grungepaper_";
			theme_dialog=R.style.GrungeTheme_Dialog;
			break;
		case 3:
			setTheme(R.style.Theme_Music);
			theme_prefix="theme_music_";
			theme_dialog=R.style.Music_Dialog;
			break;
		case 4:
			setTheme(R.style.Theme_Rose);
			theme_prefix="theme_rose_";
			theme_dialog=R.style.Rose_Dialog;
			break;
		case 5:
			setTheme(R.style.Theme_Jeans);
			theme_prefix="theme_jeans_";
			theme_dialog=R.style.Jeans_Dialog;
			break;
		case 6:
			setTheme(R.style.Theme_Notepad);
			theme_prefix="theme_notepad_";
			theme_dialog=R.style.Notepad_Dialog;
			break;
		default:
			setTheme(R.style.MyAppTheme);
			theme_prefix="theme_dark_";
			theme_dialog=R.style.MyAppTheme;
			break;
		}
		// Get resources
		icon_album=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"album", null, null);
		// Each themed icon is found by building "<package>:drawable/<prefix><name>"; for example,
		// theme 1 gives theme_light_album_short. Changing only the prefix gives each theme its own
		// icon set without any per-theme code.
		icon_album_short=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"album_short", null, null);
		icon_album_under=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"album_under", null, null);
		icon_author=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author", null, null);
		icon_author_favorite=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_favorite", null, null);
		icon_author_blocked=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_blocked", null, null);
		icon_author_many=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many", null, null);
		icon_author_many_favorite=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_favorite", null, null);
		icon_author_many_blocked=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_blocked", null, null);
		icon_author_one=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one", null, null);
		icon_author_one_favorite=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_favorite", null, null);
		icon_author_one_blocked=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_blocked", null, null);
		icon_black_s=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_s", null, null);
		icon_black_w=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_w", null, null);
		icon_favorite_s=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_s", null, null);
		icon_favorite_w=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_w", null, null);
		icon_song=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song", null, null);
		icon_song_favorite=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song_favorite", null, null);
		icon_white_s=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_s", null, null);
		icon_white_w=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_w", null, null);

		icon_history=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"history", null, null);
		icon_info=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"info", null, null);
		icon_search=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"search", null, null);

		icon_zoom_plus=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_plus", null, null);
		icon_zoom_minus=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_minus", null, null);

		// for custom user tab
		icon_author=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author", null, null);
		// These author icons are looked up again with the same names as above, so they resolve to
		// the same ids.
		icon_author_favorite=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_favorite", null, null);
		icon_author_blocked=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_blocked", null, null);
		// Icons for the user-author bottom bar that my_Bottom_bar_User builds.
		icon_edit_author=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"edit_author", null, null);
		icon_delete_author=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"delete_author", null, null);
		icon_add_song=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"add_song", null, null);

		// setTheme runs before super.onCreate and setContentView, so the inflated views take the
		// chosen theme.
		super.onCreate(savedInstanceState);
		// Two package names get a layout that includes an ad bar, one for each language layout.
		// Any other package gets the plain author layout, and the ad code below is skipped.
		if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) 
					setContentView(R.layout.author_adv);
			else setContentView(R.layout.author_adv_en);
			// ads bar (with linear layout)
			LinearLayout.LayoutParams lp_bottom=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The ad bar is made full width, centred and horizontal in code rather than in the
			// layout.
			LinearLayout ll_adv = (LinearLayout)findViewById(R.id.ll_adv);
			ll_adv.setLayoutParams(lp_bottom);
			ll_adv.setGravity(Gravity.CENTER);
			ll_adv.setOrientation(LinearLayout.HORIZONTAL);

			// Themes 0, 3 and 5 get the dark bar background, and themes 1, 2, 4 and 6 get the
			// light one. Any other theme id keeps the background set by the layout.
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

			// Google Mobile Ads
			AdView adView = (AdView)this.findViewById(R.id.adView);

			AdRequest adRequest;
			// The "testing" string resource is parsed as an integer and decides which test devices
			// the request registers. A non-numeric value there throws when the activity starts.
			if (Integer.parseInt(getResources().getString(R.string.testing)) == 0)
				adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			else adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8")
						.build();
			// The listener is attached after loadAd and only logs the error code when loading
			// fails. The whole ad bar is hidden afterwards when "testing_ads" is 1.
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
				@Override
				public void onAdFailedToLoad(int error) {
					System.out.println("error ====== "+error);
				}
			});
			// Kill ads
			if (Integer.parseInt(getResources().getString(R.string.testing_ads)) == 1)
				ll_adv.setVisibility(View.GONE);
		} else setContentView(R.layout.author);

		// Default tab state before the extras are read. my_Theme_Changer styles the list, bottom
		// bar and side index for theme_id.
		active_tab="0";
		my_Theme_Changer();

		// The up arrow arrives as android.R.id.home in onOptionsItemSelected, which calls
		// onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	

		// Without extras, no tabs are added and no database helper is created.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selected_author = extras.getString(EXT_SHORT_NAME);
			current_db = extras.getInt(EXT_CURRENT_DB);
			my_db = extras.getInt(EXT_MY_DB);
			// Both my_db branches below replace the active_tab value taken from the extras.
			active_tab = extras.getString(EXT_TAB_STATE);

			// Switches the action bar to tab navigation. Each addTab below registers this activity
			// as the tab listener.
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			switch  (my_db) {
			case 0:
				switch  (current_db) {
				case 0:
					// Only the helper pair for current_db is created. Any other current_db value
					// leaves both pairs null.
					myDbHelper = new DataBaseHelper(this);
					myDbHelperFav = new DataBaseHelperFavorite(this);
					break;
				case 1:
					myDbHelperEN = new DataBaseHelperEN(this);
					myDbHelperFavEN = new DataBaseHelperFavoriteEN(this);
					break;
				}
				active_tab="0";
				MY_OPEN_DB();

				albums = Db.query("albums", new String[]{"album_title"}, "author_short_name=?", new String[]{selected_author}, null, null,
						" album_order ASC");
				// These queries only count rows, so each cursor is closed at once. The album and
				// link counts decide whether those two tabs are added.
				numRowsA = albums.getCount();
				albums.close();

				// Linked authors of selected_author. numRowsL is kept so the names array can be
				// sized when the links tab is filled.
				links = Db.query("links", new String[]{"linked_author"}, "author=?", new String[]{selected_author}, null, null, null);
				numRowsL = links.getCount();
				links.close();

				// The stores are closed again here; each tab fill reopens them.
				MY_CLOSE_DB();

				// Tab indices depend on which tabs exist. With albums present: 0 albums, 1 all
				// songs, 2 favourites, 3 links. Without albums, a stored priority of 2
				// (favourites) becomes 1, which is still favourites.
				if (numRowsA != 0) {
					ActionBar.Tab tab_albums = getSupportActionBar().newTab();
					tab_albums.setText(getResources().getString(R.string.authormain_albums));
					tab_albums.setTabListener(this);
					tab_albums.setContentDescription(R.string.authormain_albums);
					getSupportActionBar().addTab(tab_albums); }
				else { if (author_priority > 0) author_priority--; }
				// Without an albums tab every later tab moves one place left, and so does a
				// priority past albums: 1 becomes 0 so all songs is still the tab chosen.
				ActionBar.Tab tab_all_songs = getSupportActionBar().newTab();
				tab_all_songs.setText(getResources().getString(R.string.authormain_all_songs));
				tab_all_songs.setTabListener(this);
				tab_all_songs.setContentDescription(R.string.authormain_all_songs);
				getSupportActionBar().addTab(tab_all_songs);

				// On this path the favourites tab is added without any condition, directly after
				// all songs.
				ActionBar.Tab tab_favorite = getSupportActionBar().newTab();
				tab_favorite.setText(getResources().getString(R.string.authormain_favorite));
				tab_favorite.setTabListener(this);
				tab_favorite.setContentDescription(R.string.authormain_favorite);
				getSupportActionBar().addTab(tab_favorite);

				// Example for the check below: with no albums and no links only two tabs exist. A
				// stored priority of 3 becomes 2 after the albums shift, and then 0 here.
				if (numRowsL != 0) {
					ActionBar.Tab tab_links = getSupportActionBar().newTab();
					tab_links.setText(getResources().getString(R.string.authormain_links));
					tab_links.setTabListener(this);
					tab_links.setContentDescription(R.string.authormain_links);
					getSupportActionBar().addTab(tab_links); 
				}
				// Without a links tab a priority of links points past the tabs: the first is chosen.
				else { if (author_priority >= getSupportActionBar().getTabCount()) author_priority=0; }
				break;
			// User-author path. Its store is the separate "user" database, and active_tab starts
			// at "1", the value the zoom buttons of my_Bottom_bar_User test.
			case 1:
				// This path has a single tab, so the priority becomes 0.
				author_priority=0;
				myDbHelperUSER = new DataBaseHelperUSER(this);
				active_tab="1";

				ActionBar.Tab tab_user_songs = getSupportActionBar().newTab();
				tab_user_songs.setText(getResources().getString(R.string.authormain_all_songs));
				tab_user_songs.setTabListener(this);
				tab_user_songs.setContentDescription(R.string.authormain_all_songs);
				getSupportActionBar().addTab(tab_user_songs);
				break;
			}
		}
	}

	// On the first resume, selecting the preferred tab calls the tab listener, which shows that
	// list. Later resumes, such as a return from a song or album screen, rebuild the list for
	// active_tab so stored changes appear, and restore the saved scroll positions.
	@Override
	public void onResume() {
		super.onResume();// Always call the superclass method first

		if (!resumeHasRun) {
			// Select tab...
			getSupportActionBar().setSelectedNavigationItem(author_priority);
			resumeHasRun = true;
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.removeCallbacksAndMessages(null);
			// In each branch, break leaves the switch and runs the index-column line after it. The
			// catalogue song tabs have set the column by abc_all_songs and return before it, as
			// do missing extras.
			if (active_tab.equals("0")) {
				switch  (my_db) {
				case 0:
					my_Theme_Changer();
					my_Bottom_bar();

					// The font size is read again because the zoom buttons store their changes in
					// "font_lists".
					listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						selected_author = extras.getString(EXT_SHORT_NAME);
						current_db = extras.getInt(EXT_CURRENT_DB);

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

						// my_Fill_Albums opens and closes the stores itself, unlike the song
						// fills, so no MY_OPEN_DB call is needed here.
						my_Fill_Albums();

						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						listView.setAdapter(adapter);
						// Scrolls back to the first row that was visible at the last click. The
						// index is static, so it can come from another instance's list.
						listView.setSelection(onresume_songalbum_index);

						// column click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								// Saved before leaving, so the next onResume can scroll back to
								// this point.
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								Intent intent = new Intent();
								// Rows before numRowsA are albums and the rest are songs without
								// an album, in the order my_Fill_Albums added them. For example,
								// with 3 albums, row 4 is the second song and opens SongActivity
								// with names[1][4].
								if (position < numRowsA) {
									intent.setClass(AuthorMainActivity.this, AlbumActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,11);
								} else {
									intent.setClass(AuthorMainActivity.this, SongActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);

									intent.putExtra(EXT_MY_DB, my_db);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,12);
								}
							}
						}); break; }
					// Without extras the method returns here: the list stays as it was and the
					// side-index step after the switch is skipped.
					return;
				default: break;
				}

				// The albums list has no letter index, so the side column is hidden.
				LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
				ll_ABC.setVisibility(View.GONE);
			}
			if (active_tab.equals("1")) {
				switch  (my_db) {
				case 0:
					my_Theme_Changer();
					my_Bottom_bar();

					// "abc_all_songs" (default true) decides whether the side index is shown for
					// the song lists.
					boolean abc_all_songs = prefs.getBoolean("abc_all_songs", true);
					String listview_fontsize_str = prefs.getString("font_lists", "14.0");
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						// "no" makes my_Fill_All_Songs keep every song of the author. That fill
						// needs Db and DbFav already open, so MY_OPEN_DB runs first.
						favorite_view="no";
						MY_OPEN_DB();
						listview_fontsize = Float.parseFloat(listview_fontsize_str);

						if (abc_all_songs == false) {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.GONE);
						} else {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.VISIBLE);
						}

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
						final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

						my_Fill_All_Songs();

						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						// The side index has its own adapter over myBooksABC and uses a simpler
						// row layout.
						MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
								new String[] { BOOKKEY_ABC },
								new int[] { R.id.textView_mylistview });
						// The side column width scales with the text size. For example, font 14 on
						// a screen of density 2.0 gives 14 * 2.0 * 3 = 84 px.
						DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
						LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
						params.width = (int)(listview_fontsize*metrics.density*3);
						ll_ABC.setLayoutParams(params);

						listView.setAdapter(adapter);
						listViewABC.setAdapter(adapterABC);	    		

						listView.setSelection(onresume_songalbum_index);
						// Both lists scroll back to the positions saved at the last click.
						listViewABC.setSelection(onresume_songalbum_index_abc);

						// column click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();

								Intent intent = new Intent();
								if (position < numRowsS) {
									intent.setClass(AuthorMainActivity.this, SongActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);

									intent.putExtra(EXT_MY_DB, my_db);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,12);
								} else {
									intent.setClass(AuthorMainActivity.this, AuthorMainActivity.class);
									intent.putExtra(EXT_SHORT_NAME, names[1][position]);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									intent.putExtra(EXT_TAB_STATE, active_tab);
									startActivityForResult(intent,10);
								}
							}
						});

						listViewABC.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
								// Jumps the main list to the first song with that letter. With
								// titles Apple, Avenue and Blue, tapping the second index row (B)
								// reads INDEXKEY 2 and selects row 2.
								listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
							}
						});

						// The scroll position is applied again after the listeners are attached.
						// The stores are then closed; the adapters hold only the static lists.
						listView.setSelection(onresume_songalbum_index);
						MY_CLOSE_DB(); return; }
					return;
				// User-author path: the song list comes from the user store, with the user bottom
				// bar.
				case 1:
					my_Theme_Changer();
					my_Bottom_bar_User();

					// User authors live in a separate database, opened here for my_Fill_User_Songs. It
					// is closed once the adapters are built, since they hold only myBooks and no
					// cursors.
					myDbHelperUSER = new DataBaseHelperUSER(this);
					myDbUSER = myDbHelperUSER.getReadableDatabase();

					final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

					// Needs myDbUSER open. The fill also sets author_name and the action bar
					// title, which the edit and delete dialogs use.
					my_Fill_User_Songs();

					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
						new String[] { BOOKKEY, IMGKEY }, 
						new int[] { R.id.textView_mylistview, R.id.img });	    		
					MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
							new String[] { BOOKKEY_ABC },
							new int[] { R.id.textView_mylistview });
					// ABC scroll (right column)	    		
					DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics.density*3);
					ll_ABC.setLayoutParams(params);

					listView.setAdapter(adapter);
					listViewABC.setAdapter(adapterABC);	    		

					listView.setSelection(onresume_songalbum_index);
					listViewABC.setSelection(onresume_songalbum_index_abc);

					// click on song's name
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, 
								int position, long id) { 
							onresume_songalbum_index = listView.getFirstVisiblePosition();

							Intent intent = new Intent();
							intent.setClass(AuthorMainActivity.this, SongActivity.class);
							intent.putExtra("selected_author", selected_author);
							// names[1] holds user_songs _id values. SongActivity receives one of
							// them together with my_db 1.
							intent.putExtra("selected_songid", names[1][position]);

							intent.putExtra(EXT_MY_DB, my_db);
							intent.putExtra(EXT_CURRENT_DB, current_db);
							startActivityForResult(intent,12);
						}
					});

					// click on ABC
					listViewABC.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, 
								int position, long id) { 
							onresume_songalbum_index = listView.getFirstVisiblePosition();
							onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
						}
					});

					myDbUSER.close();
					myDbHelperUSER.close();
					break;
				}

				LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
				ll_ABC.setVisibility(View.VISIBLE);		
			}
			if (active_tab.equals("2")) {
				switch  (my_db) {
				case 0:
					my_Theme_Changer();
					my_Bottom_bar();

					boolean abc_all_songs = prefs.getBoolean("abc_all_songs", true);
					String listview_fontsize_str = prefs.getString("font_lists", "14.0");

					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						// Same flow as the all-songs list. The flag set here changes only which
						// rows my_Fill_All_Songs keeps.
						favorite_view="yes";
						MY_OPEN_DB();
						listview_fontsize = Float.parseFloat(listview_fontsize_str);

						if (abc_all_songs == false) {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.GONE);
						} else {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.VISIBLE);
						}

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
						final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

						my_Fill_All_Songs();

						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
								new String[] { BOOKKEY_ABC },
								new int[] { R.id.textView_mylistview });
						DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
						LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
						params.width = (int)(listview_fontsize*metrics.density*3);
						ll_ABC.setLayoutParams(params);

						listView.setAdapter(adapter);
						listViewABC.setAdapter(adapterABC);	    		

						listView.setSelection(onresume_songalbum_index);
						listViewABC.setSelection(onresume_songalbum_index_abc);

						// column click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();

								Intent intent = new Intent();
								if (position < numRowsS) {
									intent.setClass(AuthorMainActivity.this, SongActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);

									intent.putExtra(EXT_MY_DB, my_db);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,12);
								} else {
									intent.setClass(AuthorMainActivity.this, AuthorMainActivity.class);
									intent.putExtra(EXT_SHORT_NAME, names[1][position]);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									intent.putExtra(EXT_TAB_STATE, active_tab);
									startActivityForResult(intent,10);
								}
							}
						});

						listViewABC.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
								listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
							}
						});

						listView.setSelection(onresume_songalbum_index);
						MY_CLOSE_DB(); return; }
					return;
				default: break;
				}

				LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
				ll_ABC.setVisibility(View.VISIBLE);	
			}
			// Links list. It is built inline instead of by a fill method, and follows the same
			// steps as the links branch of onTabSelected.
			if (active_tab.equals("3")) {
				switch  (my_db) {
				case 0:
					my_Theme_Changer();
					my_Bottom_bar();

					listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						// The extras are read again, so selected_author is the author this
						// instance was started for.
						selected_author = extras.getString(EXT_SHORT_NAME);
						current_db = extras.getInt(EXT_CURRENT_DB);

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

						MY_OPEN_DB();

						myBooks.clear();

						// numRowsL comes from the count made in onCreate, and the loop below reads
						// exactly that many link rows.
						names = new String[2][numRowsL];
						// Sorted by linked_author, so rows follow short-name order rather than
						// display-name order.
						links = Db.query("links", null, "author=?", new String[]{selected_author}, null, null,
								" linked_author ASC");
						int LinkedAuthorColumn = links.getColumnIndex("linked_author"); // индекс колонки linked_author

						links.moveToFirst();

						// For each link, the linked author's row supplies its display name and
						// short name. The short name stored in names[1] is what a click passes on.
						for (int i=0;i<=numRowsL-1;i++) {
							String LinkedAuthorTitle = links.getString(LinkedAuthorColumn);

							authors = Db.query("authors", null, "short_name='"+LinkedAuthorTitle+"'", null, null, null,
									" name ASC");
							authors.moveToFirst();

							int NameColumn = authors.getColumnIndex("name"); // индекс колонки name
							int ShortNameColumn = authors.getColumnIndex("short_name"); // индекс колонки short_name
							authors.moveToFirst();

							String Name = authors.getString(NameColumn);
							String ShortName = authors.getString(ShortNameColumn);
							names[0][i]=Name;
							names[1][i]=ShortName;
							authors.close();

							hm = new HashMap<String, Object>();
							hm.put(BOOKKEY, names[0][i]);

							// FAVORITE BLOCK FROM DB (users + black + white list check)
							authors = Db.query("authors", null, "short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							authors.moveToFirst();
							int UsersColumn = authors.getColumnIndex("users");
							int Users = authors.getInt(UsersColumn);
							authors.close();

							// check in white list
							is_it_white = 0;
							// White- and black-list membership is checked in the favourites store.
							// Here the fields are used as flags, set to 1 when any row matches.
							white = DbFav.query("authors_white", 
									null, "author_short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							if(white.getCount()>0) is_it_white = 1;
							white.close();
							// check in black list
							is_it_black = 0;
							black = DbFav.query("authors_black", 
									null, "author_short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							if(black.getCount()>0) is_it_black = 1;
							black.close();

							// Writting icons
							if (is_it_white > 0) { 
								// White-list membership is tested first, so an author found in
								// both lists gets the favourite icon.
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author_favorite); break;
								case 1: hm.put(IMGKEY, icon_author_one_favorite); break;
								case 2: hm.put(IMGKEY, icon_author_many_favorite); break;
								default: hm.put(IMGKEY, icon_author_favorite); break;
								}
							}
							else if (is_it_black > 0) { 
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author_blocked); break;
								case 1: hm.put(IMGKEY, icon_author_one_blocked); break;
								case 2: hm.put(IMGKEY, icon_author_many_blocked); break;
								default: hm.put(IMGKEY, icon_author_blocked); break;
								}
							}
							else {
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author); break;
								case 1: hm.put(IMGKEY, icon_author_one); break;
								case 2: hm.put(IMGKEY, icon_author_many); break;
								default: hm.put(IMGKEY, icon_author); break;
								}
							}

							myBooks.add(hm);

							// The cursor advances only before the last row, so it stays on a valid
							// row when the loop ends.
							if (i<numRowsL-1) links.moveToNext();
						}
						links.close();

						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		

						listView.setAdapter(adapter);

						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) {  
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								// when click list item - start new activity (AuthorMainActivity)
								// send link short_name to new activity 	    				 
								Intent intent = new Intent();
								// Starts a new instance for the linked author. No EXT_MY_DB extra
								// is put, so the new instance reads my_db 0 through
								// Bundle.getInt's default, and its onCreate replaces the passed
								// tab state with "0".
								intent.setClass(AuthorMainActivity.this, AuthorMainActivity.class);
								intent.putExtra(EXT_SHORT_NAME, names[1][position]);
								intent.putExtra(EXT_CURRENT_DB, current_db);
								intent.putExtra(EXT_TAB_STATE, active_tab);
								startActivityForResult(intent,10);
							}
						});	 
						// break leaves the switch, so the side index below is hidden. Without
						// extras the method returns instead.
						MY_CLOSE_DB(); break; }
					return;
				default: break;
				}


				LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
				ll_ABC.setVisibility(View.GONE);
			}				
			resumeHasRun = true;
		}
	}

	// Undoes the registration made in onCreate; the listener method itself is empty.
	@Override
	public void onDestroy() {	    
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		   
	}

	// OPEN DB
	public void MY_OPEN_DB()
	{
		// Opens the catalogue for reading and the favourites store for writing, because the menu
		// toggles write white- and black-list rows. It needs the helpers that onCreate created for
		// this current_db; any other value leaves Db and DbFav as they were.
		switch  (current_db) {
		case 0:
			Db = myDbHelper.getReadableDatabase();
			DbFav = myDbHelperFav.getWritableDatabase(); break;
		case 1:
			Db = myDbHelperEN.getReadableDatabase();
			DbFav = myDbHelperFavEN.getWritableDatabase(); break;
		}		
	}

	// CLOSE DB
	public void MY_CLOSE_DB()
	{
		// Closes the helpers before Db and DbFav. It dereferences Db and DbFav, so MY_OPEN_DB must
		// have run first, and callers run it only after their reads are done.
		switch  (current_db) {
		case 0:
			myDbHelper.close();
			myDbHelperFav.close(); break;
		case 1:
			myDbHelperEN.close();
			myDbHelperFavEN.close(); break;
		}
		Db.close();
		DbFav.close();
	}

	// Theme changer
	public void my_Theme_Changer()
	{
		// Applies theme backgrounds to the list, the bottom bar, the side index and the root
		// layout. It runs on every list rebuild, although theme_id changes only in onCreate.
		ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
		LinearLayout ll_bottom_bar = (LinearLayout)findViewById(R.id.ll_author_album_bottom_bar);
		LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);

		int sdk = android.os.Build.VERSION.SDK_INT;

		LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);

		switch (theme_id) {
		case 0:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			// The colour resources are read as strings and parsed, so each one must resolve to
			// text that Color.parseColor accepts.
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.black_transparent_color_2)));
			break;
		case 1:
			listView.setBackgroundColor(Color.TRANSPARENT);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.white_transparent_color_2)));
			break;
		case 2:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.grunge_paper_transparent_color_2)));
			// setBackground exists from API 16 (JELLY_BEAN); older versions use the deprecated
			// setBackgroundDrawable.
			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
				ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
				else ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
			break;
		case 3:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.music_transparent_color_2)));
			// The background image is tiled in both directions, so it fills the root layout at any
			// size.
			BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.theme_music_background));
			navigationBackground.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
				ll_back.setBackgroundDrawable(navigationBackground);
				else ll_back.setBackground(navigationBackground);
			break;
		case 4:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.rose_transparent_color_2)));
			BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.theme_rose_background));
			navigationBackground_rose.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
				ll_back.setBackgroundDrawable(navigationBackground_rose);
				else ll_back.setBackground(navigationBackground_rose);
			break;
		case 5:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.jeans_transparent_color_2)));
			BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.theme_jeans_background));
			navigationBackground_jeans.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
				ll_back.setBackgroundDrawable(navigationBackground_jeans);
				else ll_back.setBackground(navigationBackground_jeans);
			break;
		case 6:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color.parseColor(getString(R.color.notepad_transparent_color_2)));
			BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.theme_notepad_background));
			navigationBackground_notepad.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
				ll_back.setBackgroundDrawable(navigationBackground_notepad);
				else ll_back.setBackground(navigationBackground_notepad);
			break;
		}		
	}	

	// Build bottom bar
	public void my_Bottom_bar()
	{
		// Rebuilds the catalogue bottom bar from scratch with three buttons: search, zoom in and
		// zoom out.
		LinearLayout.LayoutParams lp_bottom=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_bottom_item=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout ll_bottom_bar = (LinearLayout)findViewById(R.id.ll_author_album_bottom_bar);			    
		// The old buttons are removed first, because this method runs on every tab switch and
		// resume and would otherwise stack another set of buttons each time.
		ll_bottom_bar.removeAllViews();

		ll_bottom_bar.setLayoutParams(lp_bottom);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

		// create linear layout (one of 3), inside it - image view. After it -
		// put everything in the bottom bar.

		LinearLayout ll_bottom_search = new LinearLayout(this.getBaseContext());
		// Each button is an ImageView inside its own LinearLayout with the bottom_transparent
		// background. The search click is attached to the image, while the zoom clicks are
		// attached to the wrapper.
		ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_search = new ImageView(this.getBaseContext());
		im_item_search.setImageResource(icon_search);		    	    
		ll_bottom_search.addView(im_item_search, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_search);

		LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(this.getBaseContext());
		ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_plus = new ImageView(this.getBaseContext());
		im_item_zoom_plus.setImageResource(icon_zoom_plus);		    	    
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);		    

		LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(this.getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_minus = new ImageView(this.getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);		    	    
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);	

		//  Listeners

		// create a search window
		im_item_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  					
				// Opens search for the same catalogue by passing current_db.
				intent.setClass(AuthorMainActivity.this, SearchActivity.class);   		    						

				intent.putExtra(EXT_CURRENT_DB, current_db);
				startActivityForResult(intent,31);				
			}
		});

		// zoom +. Increase font size of list's text
		ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds 1 to the text size and saves it at once; for example, 14.0 becomes "15.0"
				// in "font_lists" through Float.toString.
				listview_fontsize+=1;
				prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
				DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
				// The song lists only widen the side column; their rows take the new size as
				// getView rebinds them. Other lists get a new adapter over the same myBooks, which
				// redraws every row at the new size.
				if (active_tab.equals("1") || active_tab.equals("2")) {
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics.density*3);
					ll_ABC.setLayoutParams(params);
				} else { 
					ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					// Inside the listener, `this` is the OnClickListener, so this call uses the
					// MySimpleAdapter constructor that takes the activity's base context.
					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
					new String[] { BOOKKEY, IMGKEY }, 
					new int[] { R.id.textView_mylistview, R.id.img });	    		
					listView.setAdapter(adapter); 
				}
			}});
		// zoom -. Decrease font size of list's text
		ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like zoom in, with a lower limit: the size is lowered only while it is
				// above 1, so starting from 14.0 it stops at 1.0.
				SharedPreferences prefs_minus = PreferenceManager.getDefaultSharedPreferences(AuthorMainActivity.this);
				prefs_minus.registerOnSharedPreferenceChangeListener(AuthorMainActivity.this);
				if (listview_fontsize > 1) listview_fontsize-=1;
				prefs_minus.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
				DisplayMetrics metrics_minus = getApplicationContext().getResources().getDisplayMetrics();
				if (active_tab.equals("1") || active_tab.equals("2")) {
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics_minus.density*3);
					ll_ABC.setLayoutParams(params);
					} else {
					ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
						new String[] { BOOKKEY, IMGKEY }, 
						new int[] { R.id.textView_mylistview, R.id.img });	    		
					listView.setAdapter(adapter); 
					}
			}});
	}

	// Build bottom bar
	public void my_Bottom_bar_User()
	{
		// Bottom bar for a user author with add song, edit author, delete author, zoom in and zoom
		// out. It is also rebuilt from scratch on each call.
		LinearLayout.LayoutParams lp_bottom=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_bottom_item=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout ll_bottom_bar = (LinearLayout)findViewById(R.id.ll_author_album_bottom_bar);			    
		ll_bottom_bar.removeAllViews();

		ll_bottom_bar.setLayoutParams(lp_bottom);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout ll_bottom_add_song = new LinearLayout(this.getBaseContext());
		ll_bottom_add_song.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_add_song = new ImageView(this.getBaseContext());
		im_item_add_song.setImageResource(icon_add_song);		    	    
		ll_bottom_add_song.addView(im_item_add_song, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_add_song);

		LinearLayout ll_bottom_edit_author = new LinearLayout(this.getBaseContext());
		ll_bottom_edit_author.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_edit_author = new ImageView(this.getBaseContext());
		im_item_edit_author.setImageResource(icon_edit_author);		    	    
		ll_bottom_edit_author.addView(im_item_edit_author, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_edit_author);

		LinearLayout ll_bottom_delete_author = new LinearLayout(this.getBaseContext());
		ll_bottom_delete_author.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_delete_author = new ImageView(this.getBaseContext());
		im_item_delete_author.setImageResource(icon_delete_author);		    	    
		ll_bottom_delete_author.addView(im_item_delete_author, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_delete_author);

		LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(this.getBaseContext());
		ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_plus = new ImageView(this.getBaseContext());
		im_item_zoom_plus.setImageResource(icon_zoom_plus);		    	    
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);		    

		LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(this.getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_minus = new ImageView(this.getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);		    	    
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);	

		//  Listeners

		// one of 5 buttons - click!
		// edit author's name and type
		im_item_edit_author.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("CutPasteId") @Override
			public void onClick(View v) {
			    // Edit dialog. The name field starts with author_name, and the type radio button
			    // is set from the users value stored for selected_author.
			    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    final View formElementsView = inflater.inflate(R.layout.dialog, null, false);

			    TextView nameView = (TextView)formElementsView.findViewById(R.id.nameEditText);
			    nameView.setText(author_name);

				// Opened only to read the users value, and closed before the dialog appears. The
				// OK handler opens the store again.
				myDbUSER = myDbHelperUSER.getWritableDatabase();

				// Find user authors
				users = myDbUSER.query("user_authors", new String[]{"users"}, "author_short_name=?", 
						new String[]{selected_author}, null, null, null);
				users.moveToFirst();
				String users_radio = users.getString(users.getColumnIndex("users"));
				users.close();
				myDbUSER.close();
				// users 0 checks "other", 1 "author" and 2 "band"; any other value leaves every
				// button unchecked. The stored value must be an integer string, or parseInt
				// throws.
				switch (Integer.parseInt(users_radio))
				{
				case 0: AppCompatRadioButton otherRadioButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.otherRadioButton);
						otherRadioButton.setChecked(true); break;
				case 1: AppCompatRadioButton authorRadioButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.authorRadioButton);
						authorRadioButton.setChecked(true); break;
				case 2: AppCompatRadioButton bandRadioButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.bandRadioButton);
						bandRadioButton.setChecked(true); break;
				}
										
				final RadioGroup typeRadioGroup = (RadioGroup)formElementsView.findViewById(R.id.genderRadioGroup);
				final EditText nameEditText = (EditText)formElementsView.findViewById(R.id.nameEditText);
			    AppCompatRadioButton authorButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.authorRadioButton);
			    // Each radio button shows the matching author icon of the current theme.
			    authorButton.setCompoundDrawablesWithIntrinsicBounds(icon_author_one, 0, 0, 0);

			    AppCompatRadioButton bandButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.bandRadioButton);
			    bandButton.setCompoundDrawablesWithIntrinsicBounds(icon_author_many, 0, 0, 0);

			    AppCompatRadioButton otherButton = (AppCompatRadioButton)formElementsView.findViewById(R.id.otherRadioButton);
			    otherButton.setCompoundDrawablesWithIntrinsicBounds(icon_author, 0, 0, 0);

			    // OK applies the edit. Cancel just closes the dialog without touching the store.
			    new AlertDialog.Builder(AuthorMainActivity.this, theme_dialog)		        			        
			    		.setView(formElementsView)
			            .setTitle(getResources().getString(R.string.dialog_edit_name))
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                @SuppressLint("DefaultLocale") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
							public void onClick(DialogInterface dialog, int id) {

			        			myDbUSER = myDbHelperUSER.getWritableDatabase();

			                    int selectedId = typeRadioGroup.getCheckedRadioButtonId();
			                    AppCompatRadioButton selectedRadioButton = (AppCompatRadioButton) formElementsView.findViewById(selectedId);
			        		    // With an empty name the record stays unchanged, but the store and
			        		    // the dialog are still closed.
			        		    if (nameEditText.getText().length() > 0) {
			        		    	// first - find author ID for user_authors (for next modification)
			        				authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE name='"+author_name.replace("'", "''")+"'", null);
			        				authors.moveToFirst();
			        				String author_id = authors.getString(0);
			        				authors.close();

			        				ContentValues values = new ContentValues();
			        		    	// The stored users value follows the checked button's child
			        		    	// position inside typeRadioGroup, not its id. Position 0
			        		    	// stores 1, position 1 stores 2 and position 2 stores 0.
			        		    	// Reordering the buttons in the dialog layout changes what is
			        		    	// saved, while the loading switch above picks buttons by id.
			        		    	// findViewById on the selected button with its own id returns
			        		    	// that same button.
			        		    	switch (typeRadioGroup.indexOfChild(selectedRadioButton.findViewById(typeRadioGroup.getCheckedRadioButtonId()))) { 
					                    case 0:	            	
					                        values.put("author_short_name", nameEditText.getText().toString().toUpperCase());
					                        values.put("name", nameEditText.getText().toString());
					                        values.put("users", 1);
					                        myDbUSER.update("user_authors", values, "_id='"+author_id+"'", null);
					                    	break;
					            	case 1:             		
					                    values.put("author_short_name", nameEditText.getText().toString().toUpperCase());
					                    values.put("name", nameEditText.getText().toString());
					                    values.put("users", 2);
					                    myDbUSER.update("user_authors", values, "_id='"+author_id+"'", null);
					                    break;
					            	case 2:		            		
					                    values.put("author_short_name", nameEditText.getText().toString().toUpperCase());
					                    values.put("name", nameEditText.getText().toString());
					                    values.put("users", 0);
					               		myDbUSER.update("user_authors", values, "_id='"+author_id+"'", null);
					            	}
			                		// The new short name is the new name in upper case, as stored
			                		// above, so later queries by selected_author find the edited
			                		// row.
			                		author_name=nameEditText.getText().toString();
			                		selected_author=nameEditText.getText().toString().toUpperCase();

			            			// Only the title is updated here. The song list is rebuilt on
			            			// the next resume or tab selection.
			            			getSupportActionBar().setTitle(author_name);
			        		    }
			    				myDbUSER.close();
			        			dialog.cancel(); 
			        			}
			            })
			            .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
			            .show();
				}});

		// delete author (and the author's songs)
		im_item_delete_author.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete confirmation. A second confirmation follows when the author still has
				// songs.
				AlertDialog.Builder builder = new AlertDialog.Builder(AuthorMainActivity.this, theme_dialog);
				builder.setMessage(getResources().getString(R.string.dialog_delete_b)+author_name+getResources().getString(R.string.dialog_delete_e))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					myDbUSER = myDbHelperUSER.getReadableDatabase();

					// find author ID (user_authors) for user_songs find (later, for delete)
					authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE author_short_name=?", new String[]{selected_author});
					authors.moveToFirst();
					final String author_id = authors.getString(0);
					authors.close();

					// find songs to user_songs
					songs = myDbUSER.query("user_songs", null, "author_id='"+author_id+"'",	null, null, null, null);
					numRowsS = songs.getCount();
					songs.close();
					// An author with no songs is removed at once. With songs, the second dialog
					// removes the transpositions, the songs and then the author.
					if (numRowsS != 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AuthorMainActivity.this, theme_dialog);
						builder.setMessage(getResources().getString(R.string.dialog_delete_s_b)+author_name+getResources().getString(R.string.dialog_delete_s_e))
						.setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// find songs to user_songs
							songs = myDbUSER.query("user_songs", new String[]{"_id"}, "author_id='"+author_id+"'",	null, null, null, null);
							numRowsS = songs.getCount();
							songs.close();

							if (numRowsS > 0) {
								songs = myDbUSER.query("user_songs", new String[]{"_id"}, "author_id='"+author_id+"'", null, null, null, null);
								int SongIDColumn = songs.getColumnIndex("_id");	// get ID
								songs.moveToFirst();

								// Removes the transposition rows of each song before the songs
								// themselves, because those rows point at songs only through
								// song_id.
								for (int i=0;i<=numRowsS-1;i++) {
									String SongID = songs.getString(SongIDColumn); // содержит ID песни
									// delete Songs from BD songs_transposition
									myDbUSER.delete("songs_transposition", "song_id='"+SongID+"'", null);
									if (i<numRowsS-1) songs.moveToNext();
								}
								songs.close();
							}
							// delete ALL songs
							myDbUSER.delete("user_songs", "author_id='"+author_id+"'", null);
							// delete ITSELF
							myDbUSER.delete("user_authors", "author_short_name=?", new String[]{selected_author});
							// Deletion order is transpositions, then songs, then the author row.
							// The store is closed before finish().
							myDbUSER.close();

							// finish() leaves this screen, since the author it shows no longer
							// exists.
							AuthorMainActivity.this.finish();
						}})
				.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
				// Declining the second dialog closes the store that the first confirmation opened.
				public void onClick(DialogInterface dialog, int id) { myDbUSER.close(); dialog.cancel(); }});
				AlertDialog alert = builder.create();
				alert.show();
						} else {
							myDbUSER.delete("user_authors", "author_short_name=?", new String[]{selected_author});
							myDbUSER.close();    			

							AuthorMainActivity.this.finish();
							}}})				
	        	.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
	        	// Declining the first dialog only closes it; the store was not opened on that
	        	// path.
	        	public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }});
				AlertDialog alert = builder.create();
				alert.show();
				}
			});

		// call activity for add song
		im_item_add_song.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams") @Override
			public void onClick(View v) {
			    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    // Add-song dialog. A non-empty title creates a user_songs row for this author and
			    // opens it in SongEditActivity.
			    final View formElementsView = inflater.inflate(R.layout.dialog_song, null, true);

				final EditText nameEditText = (EditText)formElementsView.findViewById(R.id.nameEditText);     
			    new AlertDialog.Builder(AuthorMainActivity.this, theme_dialog)
			    		.setView(formElementsView)
			            .setTitle(getResources().getString(R.string.dialog_add_song))
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {

				        	    if (nameEditText.getText().length() > 0) {
			        			myDbUSER = myDbHelperUSER.getWritableDatabase();

									// The author's _id becomes the author_id of the new song.
									authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE author_short_name=?", new String[]{selected_author});
				        			authors.moveToFirst();
				        			String author_id = authors.getString(0);
				        			authors.close();

					        		ContentValues values = new ContentValues();
					                values.put("author_id", author_id);
					                values.put("title", nameEditText.getText().toString());
					                // album 0 keeps the new song in the album-less list that
					                // my_Fill_User_Songs reads with album='0'. song_order 0 and empty
					                // text are its starting values.
					                values.put("album", 0);
					                values.put("text", "");
					                values.put("song_order", 0);
					                myDbUSER.insert("user_songs", null, values);

		        				// The new row is taken to be the one with the highest _id.
		        				// user_songs is declared AUTOINCREMENT, so the row just inserted
		        				// has the largest id.
		        				song = myDbUSER.rawQuery("SELECT _id FROM user_songs ORDER BY _id DESC", null);
		        				song.moveToFirst();
		        				String song_id = song.getString(0);
		        				song.close();

						        myDbUSER.close();

						        // Open new song which was added now
				        		Intent intent = new Intent();
								intent.setClass(AuthorMainActivity.this, SongEditActivity.class);
								intent.putExtra("selected_songid", song_id);
								// Request code 120. The editor receives only the new song's id.
								startActivityForResult(intent,120);
				        	    }
			        			}})
			            .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
			            .show();
				}});

		// zoom +. Increase font size of list's text
		ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview_fontsize+=1;
				prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
				DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
				// On the user path active_tab is set to "1", so this branch only resizes the side
				// column.
				if (active_tab.equals("1")) {
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics.density*3);
					ll_ABC.setLayoutParams(params);
					} else {
					ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
						new String[] { BOOKKEY, IMGKEY }, 
						new int[] { R.id.textView_mylistview, R.id.img });	    		
					listView.setAdapter(adapter);
					}
			}});
		// zoom -. Decrease font size of list's text
		ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs_minus = PreferenceManager.getDefaultSharedPreferences(AuthorMainActivity.this);
				prefs_minus.registerOnSharedPreferenceChangeListener(AuthorMainActivity.this);
				// Same lower limit as the catalogue bar: from 14.0 the size stops at 1.0.
				if (listview_fontsize > 1) listview_fontsize-=1;
				prefs_minus.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
				DisplayMetrics metrics_minus = getApplicationContext().getResources().getDisplayMetrics();
				if (active_tab.equals("1")) {
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics_minus.density*3);
					ll_ABC.setLayoutParams(params);
					} else {
					ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
						new String[] { BOOKKEY, IMGKEY }, 
						new int[] { R.id.textView_mylistview, R.id.img });	    		
					listView.setAdapter(adapter);
					}
			}});
	}

	// albums first, then songs without an album
	public void my_Fill_Albums()
	{
		// Builds the albums list: album rows first, then songs whose album is '0'. Unlike the song
		// fills, it opens and closes the stores itself.
		MY_OPEN_DB();

		author_short = selected_author;
		// Sets author_name from the catalogue and shows it as the action bar title.
		authors = Db.query("authors", new String[]{"name"}, "short_name=?", new String[]{selected_author}, null, null, null);
		authors.moveToFirst();
		author_name = authors.getString(authors.getColumnIndex("name"));
		authors.close();
		getSupportActionBar().setTitle(author_name);

		// Refreshes the white and black counts for the current author.
		author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
		is_it_white = author_sql.getCount();
		author_sql.close();
		author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
		is_it_black = author_sql.getCount();
		author_sql.close();

		albums = Db.query("albums", new String[]{"album_title"}, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
		numRowsA = albums.getCount(); 
		albums.close();

		// Counts only the songs without an album. The sort order here does not change the count,
		// and the rows below are read sorted by title.
		songs = Db.query("songs", new String[]{"title", "text"}, 
				"author_short_name=? AND album='0'", new String[]{selected_author}, null, null, " album ASC, song_order ASC");
		numRowsS = songs.getCount();
		songs.close();

		// One slot per row. For 3 albums and 5 songs, names has 8 columns, and the songs start at
		// index 3.
		names = new String[2][numRowsA+numRowsS];
		myBooks.clear();

		if (numRowsA > 0) {
			albums = Db.query("albums", null, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
			int AlbumTitleColumn = albums.getColumnIndex("album_title"); // индекс колонки album_title
			int AlbumIDColumn = albums.getColumnIndex("_id");	// get ID
			int AlbumStateColumn = albums.getColumnIndex("album_state"); // get STATE
			albums.moveToFirst();
			for (int i = 0; i <= numRowsA-1; i++)
			{
				String AlbumTitle = albums.getString(AlbumTitleColumn); // содержит названия
				String AlbumID = albums.getString(AlbumIDColumn);
				int AlbumState = albums.getInt(AlbumStateColumn);
				names[0][i]=AlbumTitle;
				names[1][i]=AlbumID;

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, names[0][i]);
				// album_state 0, 1 and 10 pick the album, album_under and album_short icons. For
				// any other state no IMGKEY is put for that row.
				switch (AlbumState) 
				{
				case 0: hm.put(IMGKEY, icon_album); break;
				case 1: hm.put(IMGKEY, icon_album_under); break;
				case 10: hm.put(IMGKEY, icon_album_short); break;
				}
				myBooks.add(hm);
				// The cursor advances only before the last album, so it stays on a valid row.
				if (i<numRowsA-1) albums.moveToNext();
			}
			albums.close();
		}

		// ... and songs after
		if (numRowsS > 0) {
			// This second query fetches all columns; _id becomes the id passed to SongActivity.
			songs = Db.query("songs", null, "author_short_name=? AND album='0'", new String[]{selected_author}, null, null, " title ASC");
			int SongTitleColumn = songs.getColumnIndex("title"); // индекс колонки title
			int SongIDColumn = songs.getColumnIndex("_id");	// get ID
			songs.moveToFirst();
			for (int i=0;i<=numRowsS-1;i++) {
				String SongTitle = songs.getString(SongTitleColumn); // содержит заголовки
				String SongID = songs.getString(SongIDColumn); // содержит ID песни
				names[0][numRowsA+i]=SongTitle;
				names[1][numRowsA+i]=SongID;

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, names[0][numRowsA+i]);

				// check in favorite list
				song = DbFav.query("songs_fav", null, "song_id='"+SongID+"'", null, null, null, null);
				// A song counts as a favourite when songs_fav holds any row with its _id.
				int is_it_fav = song.getCount();
				song.close();

				// Writting icons
				if (is_it_fav > 0) hm.put(IMGKEY, icon_song_favorite);
				else hm.put(IMGKEY, icon_song);

				myBooks.add(hm);

				if (i<numRowsS-1) songs.moveToNext();	    	
			}
			songs.close();			    
		}		
		MY_CLOSE_DB();
	}

	// all songs (or only favorite ones) with the ABC index
	public void my_Fill_All_Songs()
	{
		// Requires Db and DbFav open. Callers run MY_OPEN_DB first and MY_CLOSE_DB after building
		// their adapters.
		String[] bindArgsSongs = new String[1];
		bindArgsSongs[0] = selected_author;

		// Both views read the display name with the same query and show it as the title.
		if (favorite_view.equals("yes")) {
			authors = Db.rawQuery("SELECT name FROM authors WHERE short_name=?", bindArgsSongs);
			authors.moveToFirst();
			author_name = authors.getString(0);
			authors.close();
		} else {
			authors = Db.rawQuery("SELECT name FROM authors WHERE short_name=?", bindArgsSongs);
			authors.moveToFirst();
			author_name = authors.getString(0);
			authors.close();
		}
		getSupportActionBar().setTitle(author_name);

		author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
		is_it_white = author_sql.getCount();
		author_sql.close();
		author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
		is_it_black = author_sql.getCount();
		author_sql.close();

		// numRowsA is refreshed here, but the song rows below do not offset by it.
		albums = Db.query("albums", new String[]{"album_title"}, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
		numRowsA = albums.getCount(); 
		albums.close();
		if (numRowsA == 0) { }

		// All songs of the author, with or without an album, sorted by title. In the favourites
		// view the count is reduced below.
		songs = Db.query("songs", new String[]{"_id"}, "author_short_name=?", new String[]{selected_author}, null, null, " title ASC");
		numRowsS = songs.getCount();
		int numRowsS_temp=numRowsS;
		songs.moveToFirst(); 

		// count only favorite songs
		if (favorite_view.equals("yes")) {
			// Each song with no songs_fav row lowers numRowsS, so it ends as the number of
			// favourites; for example, 10 songs with 3 favourites gives 3.
			for (int i=0;i<=numRowsS_temp-1;i++) {
				String[] bindArgsSongsA = new String[1];
				bindArgsSongsA[0] = songs.getString(0);

				songfav = DbFav.rawQuery("SELECT count(*) FROM songs_fav WHERE song_id=?", bindArgsSongsA);
				songfav.moveToFirst();

	    		if (songfav.getInt(0) == 0) numRowsS--;
				songfav.close();

				songs.moveToNext();
			} }
		songs.close();

		// Sized to the rows that will be shown, so row i of the list matches names[*][i].
		names = new String[2][numRowsS];
		// Starts empty, so the first song always opens an index entry.
		String prev_temp_ABC="";
		myBooks.clear();
		myBooksABC.clear();

		// writting songs
		if (numRowsS > 0) {
			songs = Db.query("songs", null, "author_short_name=?", new String[]{selected_author}, null, null, " title ASC");
			int SongTitleColumn = songs.getColumnIndex("title"); // индекс колонки title 	    	
			int SongIDColumn = songs.getColumnIndex("_id");	// get ID
			int SongIDAlbumColumn = songs.getColumnIndex("album");	// get album order

			songs.moveToFirst();
			// In the favourites view, the inner loop moves the cursor past songs without a
			// songs_fav row. Because numRowsS equals the favourite count, each pass stops on the
			// next favourite.
			for (int i=0;i<=numRowsS-1;i++) {

				// skip songs that are not in the favorite list
				if (favorite_view.equals("yes"))
					for (boolean exit=false; exit==false;) {
						String[] bindArgsSongsA = new String[1];
						bindArgsSongsA[0] = songs.getString(SongIDColumn);

						songfav = DbFav.rawQuery("SELECT count(*) FROM songs_fav WHERE song_id=?", bindArgsSongsA);
						songfav.moveToFirst();

			    		if (songfav.getInt(0) == 0) songs.moveToNext(); else exit=true;
						songfav.close();
					}

				String SongTitle = songs.getString(SongTitleColumn); // содержит заголовки
				String SongID = songs.getString(SongIDColumn); // содержит ID песни
				// The album column holds an album_order value, and "0" means the song has no
				// album.
				String SongIDAlbumOrder = songs.getString(SongIDAlbumColumn); // находим порядок альбома	

				// find an album for this song 
				if (SongIDAlbumOrder.equals("0") == false) {
					// The album title is found by author and album_order, and the label becomes
					// title, en dash, album; for example, "Intro – Live".
					albums = Db.query("albums", null, "author_short_name=? AND album_order =?", new String[]{selected_author, SongIDAlbumOrder}, null, null, null);
					int AlbumTitleColumn = albums.getColumnIndex("album_title"); // индекс колонки album_title			
					albums.moveToFirst();
					String AlbumTitle = albums.getString(AlbumTitleColumn); // содержит название альбома
					albums.close();
					names[0][i]=SongTitle+" \u2013 "+AlbumTitle;
				}
				else names[0][i]=SongTitle;
				names[1][i]=SongID;      			

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, names[0][i]);

				// check in favorite list
				song = DbFav.query("songs_fav", null, "song_id='"+SongID+"'", null, null, null, null);
				int is_it_fav = song.getCount();
				song.close();

				// Writting icons
				if (is_it_fav > 0) hm.put(IMGKEY, icon_song_favorite);
				else hm.put(IMGKEY, icon_song);

				myBooks.add(hm);

				
				// ABC
				if (SongTitle.length()==0) SongTitle=" ";
				// Empty titles count as a space, so charAt(0) exists. A new entry starts when the
				// first character differs from the previous entry's, case-sensitively: Apple,
				// Avenue, Blue, boat give A at 0, B at 2 and b at 3.
				String temp_ABC;
				if (prev_temp_ABC.equals(""+SongTitle.charAt(0))==false) {
					temp_ABC=""+SongTitle.charAt(0);
					hmABC = new HashMap<String, Object>();
					hmABC.put(BOOKKEY_ABC, temp_ABC);
					// INDEXKEY stores row i of myBooks, which the side-index click passes to
					// setSelection.
					hmABC.put(INDEXKEY, i);
					myBooksABC.add(hmABC);
					prev_temp_ABC=temp_ABC;
					}
				// The cursor advances only before the last row. In the favourites view the skip
				// loop above may also have moved it.
				if (i<numRowsS-1) songs.moveToNext();
				}
			songs.close();
			}
		}

	// songs of a user author with the ABC index
	@SuppressLint("DefaultLocale") public void my_Fill_User_Songs()
	{
		// Builds the user author's song list from the user store. myDbUSER must be open before the
		// call.
		author_short = selected_author;
		// The display name and _id come from user_authors, and the _id selects the author's songs.
		authors = myDbUSER.query("user_authors", new String[]{"name", "_id"}, "author_short_name=?",	new String[]{selected_author}, null, null, null);
		authors.moveToFirst();
		author_name = authors.getString(authors.getColumnIndex("name"));
		String author_id = authors.getString(authors.getColumnIndex("_id"));
		authors.close();
		getSupportActionBar().setTitle(author_name);

		// Counts and lists only songs with album '0', which includes every song added through the
		// add-song dialog.
		songs = myDbUSER.query("user_songs", new String[]{"title", "text"}, "author_id='"+author_id+"' AND album='0'", 
				null, null, null, " album ASC, song_order ASC");
		numRowsS = songs.getCount();
		songs.close();

		// numRowsA is assigned only in my_Fill_Albums and my_Fill_All_Songs, which run on the my_db 0
		// path. For a user author it keeps its default 0, so rows start at index 0, matching the
		// positions stored in INDEXKEY as i.
		names = new String[2][numRowsA+numRowsS];
		String prev_temp_ABC="";
		myBooks.clear();
		myBooksABC.clear();

		if (numRowsS > 0) {
			// Sorted by lower(title), so the order ignores case.
			songs = myDbUSER.query("user_songs", null, "author_id='"+author_id+"' AND album='0'",
					null, null, null, " lower(title) ASC");
			int SongTitleColumn = songs.getColumnIndex("title"); // индекс колонки title 	    	
			int SongIDColumn = songs.getColumnIndex("_id");	// get ID

			songs.moveToFirst();
			for (int i=0;i<=numRowsS-1;i++) {
				String SongTitle = songs.getString(SongTitleColumn); // содержит заголовки
				String SongID = songs.getString(SongIDColumn); // содержит ID песни
				
				names[0][numRowsA+i]=SongTitle;
				names[1][numRowsA+i]=SongID;

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, names[0][numRowsA+i]);
				// User songs get the plain song icon; no favourites check is made for them.
				hm.put(IMGKEY, icon_song);
				myBooks.add(hm);

				// ABC
				if (SongTitle.length()==0) SongTitle=" ";
				// Both sides are upper-cased before comparing, so Apple, Avenue, blue, Boat give
				// index entries A at 0 and B at 2 only, shown in upper case.
				if (prev_temp_ABC.toUpperCase().equals((""+SongTitle.charAt(0)).toUpperCase()) == false) {
					String temp_ABC=""+SongTitle.charAt(0);
					temp_ABC = temp_ABC.toUpperCase();
					hmABC = new HashMap<String, Object>();
					hmABC.put(BOOKKEY_ABC, temp_ABC);
					hmABC.put(INDEXKEY, i);
					myBooksABC.add(hmABC);
					prev_temp_ABC=temp_ABC;
				}
				if (i<numRowsS-1) songs.moveToNext();
				
				}
			songs.close();
			}
		}

	// Required by the listener interface. Preference changes still appear because every list
	// rebuild reads the preferences again.
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}

	// For a catalogue author, adds white- and black-list items with filled or outline icons,
	// depending on the stored membership. A user author gets only the inflated menu.
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		switch  (my_db) {
		case 0:
		    MY_OPEN_DB();
			// check in white list
			author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_white = author_sql.getCount();
			author_sql.close();
			// check in black list
			author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_black = author_sql.getCount();
			author_sql.close();
 			MY_CLOSE_DB();

			if (is_it_white > 0)
				menu.add(0, MENU_WHITE, 0, "").
				setIcon(icon_white_s).setTitle(getResources().getString(R.string.authormain_white_remove)).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			else
				menu.add(0, MENU_WHITE, 0, "").
				setIcon(icon_white_w).setTitle(getResources().getString(R.string.authormain_white_add)).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			if (is_it_black > 0)
				menu.add(0, MENU_BLACK, 0, "").
				setIcon(icon_black_s).setTitle(getResources().getString(R.string.authormain_black_remove)).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			else menu.add(0, MENU_BLACK, 0, "").
				setIcon(icon_black_w).setTitle(getResources().getString(R.string.authormain_black_add)).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			break;
			}

			// Kept so onOptionsItemSelected can reach menu items by index when a toggle changes
			// both lists.
			optionsMenu = menu;
			return super.onCreateOptionsMenu(menu); 
		}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean handled = false;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		// The white-list toggle re-reads both lists first, so it acts on the stored state rather
		// than on flags from when the menu was built.
		case MENU_WHITE:

			MY_OPEN_DB();
			// check in white list
			author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_white = author_sql.getCount();
			author_sql.close();
			// check in black list
			author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_black = author_sql.getCount();
			author_sql.close();

			if (is_it_white > 0) {
				DbFav.delete("authors_white","author_short_name=?",new String[]{selected_author});
				is_it_white = 0;
				item.setIcon(getResources().getDrawable(icon_white_w));
			}	
			else {
				// Adding to the white list first removes the author from the black list and sets
				// the outline black icon on the item at index 1 of the stored menu.
				if (is_it_black > 0) {
					DbFav.delete("authors_black","author_short_name=?",new String[]{selected_author});
					is_it_black = 0;
					optionsMenu.getItem(1).setIcon(getResources().getDrawable(icon_black_w));
				}

				// The author's priority column is copied from the catalogue into the new list row.
				authors = Db.query("authors", null, "short_name=?", new String[]{selected_author}, null, null, null);
	    		authors.moveToFirst();
	    		int PriorityColumn = authors.getColumnIndex("priority"); // индекс колонки priority
	    		authors.moveToFirst();
	    		String priority = authors.getString(PriorityColumn);
	    		authors.close(); 
	    				    						            	
	            ContentValues values = new ContentValues();
				values.put("author_short_name",selected_author);
				values.put("priority",priority);
		    	DbFav.insert("authors_white",null,values);

				item.setIcon(getResources().getDrawable(icon_white_s));
				// The field is updated so the activity's state matches the store without another
				// query.
				is_it_white = 1; // change status in Activity
			}
			MY_CLOSE_DB();

			handled = true;
			break;

		case MENU_BLACK:	
            				
			MY_OPEN_DB();
			// check in white list
			author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_white = author_sql.getCount();
			author_sql.close();
			// check in black list
			author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
			is_it_black = author_sql.getCount();
			author_sql.close();					
    					
			// The black-list toggle mirrors the white one. If listed, the author is removed;
			// otherwise the author is removed from the white list and inserted here with the
			// copied priority.
			if (is_it_black > 0) {
				DbFav.delete("authors_black","author_short_name=?",new String[]{selected_author});
				item.setIcon(getResources().getDrawable(icon_black_w));
				is_it_black = 0;    				
			}	
			else {
				if (is_it_white > 0) {
					DbFav.delete("authors_white","author_short_name=?",new String[]{selected_author});
					optionsMenu.getItem(0).setIcon(getResources().getDrawable(icon_white_w));
					is_it_white = 0;
				}
				authors = Db.query("authors", null, "short_name=?", new String[]{selected_author}, null, null, null);
				authors.moveToFirst();
				String priority = authors.getString(authors.getColumnIndex("priority"));
				authors.close();

	            ContentValues values = new ContentValues();
				values.put("author_short_name",selected_author);
				values.put("priority",priority);
		    	DbFav.insert("authors_black",null,values);

				item.setIcon(getResources().getDrawable(icon_black_s));
				is_it_black = 1;
			}
			MY_CLOSE_DB();
								      
			handled = true;
			break;

		// Up behaves like Back.
		case android.R.id.home:
			this.onBackPressed();
			handled = true;
			break;
		// Settings, the chord screens and the tune screens share request code 14. The chord and
		// tune screens receive current_db and a chord_type string of "0" or "1".
		case R.id.menu_options:
			// Settings
			intent.setClass(this, SettingsActivity.class);
			startActivityForResult(intent,14);
			handled = true;
			break;
		case R.id.menu_chord_generator:
			// Chord generator, chord type 0
			intent.setClass(this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra("chord_type", "0");
			startActivityForResult(intent,14);
			handled = true;
			break;
		case R.id.menu_chord_generator2:
			// Chord generator, chord type 1
			intent.setClass(this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra("chord_type", "1");
			startActivityForResult(intent,14);
			handled = true;
			break;
		case R.id.menu_tune:
			// Tune, chord type 0
			intent.setClass(this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra("chord_type", "0");
			startActivityForResult(intent,14);
			handled = true;
			break;
		case R.id.menu_tune_uk:
			// Tune, chord type 1
			intent.setClass(this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra("chord_type", "1");
			startActivityForResult(intent,14);
			handled = true;
			break;
		// Items not handled here go to the superclass.
		default: handled = super.onOptionsItemSelected(item);
		}
		return handled; 
	}

	// Fills and shows the list for the selected tab. The tab is identified by its content
	// description, which onCreate set from the same string resources. Each branch records
	// active_tab first, so onResume and the zoom buttons know which list is on screen.
	@SuppressLint("CutPasteId")
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {

		if (tab.getContentDescription().equals(getResources().getString(R.string.authormain_albums))) {
			System.out.println("======= = "+my_db);
			switch  (my_db) {
			   case 0:
		    		active_tab="0";

					my_Theme_Changer();
					my_Bottom_bar();

					String listview_fontsize_str = prefs.getString("font_lists", "14.0");
					listview_fontsize = Float.parseFloat(listview_fontsize_str);
					// The author and catalogue come from the intent extras again. Without extras
					// the branch returns before filling the list.
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						selected_author = extras.getString(EXT_SHORT_NAME);
						current_db = extras.getInt(EXT_CURRENT_DB);

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

						// Unlike onResume, these tab branches leave the list at its first row. The
						// user song list is the one exception: it restores both saved positions.
						my_Fill_Albums();
		
						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						listView.setAdapter(adapter);

						// column click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								Intent intent = new Intent();
								// Same split as in onResume: album rows come first, then the songs
								// without an album.
								if (position < numRowsA) {
									intent.setClass(AuthorMainActivity.this, AlbumActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,11);
								} else {
									intent.setClass(AuthorMainActivity.this, SongActivity.class);
									intent.putExtra("selected_author", selected_author);
									intent.putExtra("selected_songid", names[1][position]);

									intent.putExtra(EXT_MY_DB, my_db);
									intent.putExtra(EXT_CURRENT_DB, current_db);
									startActivityForResult(intent,12);
								}
							}
						}); break; }
					return;
				default: break;
				}

			LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
			ll_ABC.setVisibility(View.GONE);
		}

		if (tab.getContentDescription().equals(getResources().getString(R.string.authormain_all_songs))) {
			switch  (my_db) {
			   case 0:
		    		active_tab="1";

					my_Theme_Changer();
					my_Bottom_bar();

					boolean abc_all_songs = prefs.getBoolean("abc_all_songs", true);

					String listview_fontsize_str = prefs.getString("font_lists", "14.0");
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						// "no" keeps every song of the author.
						favorite_view="no";

						MY_OPEN_DB();
						listview_fontsize = Float.parseFloat(listview_fontsize_str);

						if (abc_all_songs == false) {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.GONE);
						} else {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.VISIBLE);
						}

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
						final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

						my_Fill_All_Songs();
		
						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
								new String[] { BOOKKEY_ABC },
								new int[] { R.id.textView_mylistview });

						// ABC scroll (right column)
						DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
						LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
						params.width = (int)(listview_fontsize*metrics.density*3);
						ll_ABC.setLayoutParams(params);

						listView.setAdapter(adapter);
						listViewABC.setAdapter(adapterABC);	    		

						// column click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								// Only the main list position is saved on this click.
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								Intent intent = new Intent();
								intent.setClass(AuthorMainActivity.this, SongActivity.class);
								intent.putExtra("selected_author", selected_author);
								intent.putExtra("selected_songid", names[1][position]);

								intent.putExtra(EXT_MY_DB, my_db);
								intent.putExtra(EXT_CURRENT_DB, current_db);
								startActivityForResult(intent,12);
							}
						});

						listViewABC.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
								listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
							}
						});

						MY_CLOSE_DB(); return; }
					return;
			// Song tab for a user author, the only tab on that path.
			case 1:
		    		active_tab="1";

					my_Theme_Changer();
					my_Bottom_bar_User();

					// A new helper replaces the one made in onCreate. The database and the helper
					// are both closed once the adapters are set.
					myDbHelperUSER = new DataBaseHelperUSER(this);
					myDbUSER = myDbHelperUSER.getReadableDatabase();

					final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
					final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

					my_Fill_User_Songs();
	    			
					MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
							new String[] { BOOKKEY, IMGKEY }, 
							new int[] { R.id.textView_mylistview, R.id.img });	    		
					MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
							new String[] { BOOKKEY_ABC },
							new int[] { R.id.textView_mylistview });

					// ABC scroll (right column)
					DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
					LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
					params.width = (int)(listview_fontsize*metrics.density*3);
					ll_ABC.setLayoutParams(params);

					listView.setAdapter(adapter);
					listViewABC.setAdapter(adapterABC);	    		

					listView.setSelection(onresume_songalbum_index);
					listViewABC.setSelection(onresume_songalbum_index_abc);

					// click on song's name
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, 
								int position, long id) { 
							onresume_songalbum_index = listView.getFirstVisiblePosition();

							Intent intent = new Intent();
							intent.setClass(AuthorMainActivity.this, SongActivity.class);
							intent.putExtra("selected_author", selected_author);
							intent.putExtra("selected_songid", names[1][position]);

							intent.putExtra(EXT_MY_DB, my_db);
							intent.putExtra(EXT_CURRENT_DB, current_db);
							startActivityForResult(intent,12);
						}
					});

					// click on ABC
					listViewABC.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, 
								int position, long id) { 
							onresume_songalbum_index = listView.getFirstVisiblePosition();
							onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
						}
					});

					// Closing is safe for the lists because the adapters hold only myBooks and
					// myBooksABC.
					myDbUSER.close();
					myDbHelperUSER.close(); break;
			}

			LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
			ll_ABC.setVisibility(View.VISIBLE);
		}

		// Favourites tab: same steps as all songs, but with the favourites flag set.
		if (tab.getContentDescription().equals(getResources().getString(R.string.authormain_favorite))) {			
			switch  (my_db) {
			   case 0:
		    		active_tab="2";

					my_Theme_Changer();
					my_Bottom_bar();

					boolean abc_all_songs = prefs.getBoolean("abc_all_songs", true);

					String listview_fontsize_str = prefs.getString("font_lists", "14.0");
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						// "yes" makes my_Fill_All_Songs keep only songs that have a songs_fav row.
						favorite_view="yes";
						MY_OPEN_DB();
						listview_fontsize = Float.parseFloat(listview_fontsize_str);

						if (abc_all_songs == false) {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.GONE);
						} else {
							LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
							ll_ABC.setVisibility(View.VISIBLE);
						}

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
						final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

						my_Fill_All_Songs();
		
						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		
						MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item, 
								new String[] { BOOKKEY_ABC },
								new int[] { R.id.textView_mylistview });

						// ABC scroll (right column)
						DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
						LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC.getLayoutParams();
						params.width = (int)(listview_fontsize*metrics.density*3);
						ll_ABC.setLayoutParams(params);

						listView.setAdapter(adapter);
						listViewABC.setAdapter(adapterABC);

						// song click
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								Intent intent = new Intent();
								intent.setClass(AuthorMainActivity.this, SongActivity.class);
								intent.putExtra("selected_author", selected_author);
								intent.putExtra("selected_songid", names[1][position]);

								intent.putExtra(EXT_MY_DB, my_db);
								intent.putExtra(EXT_CURRENT_DB, current_db);
								startActivityForResult(intent,12);
							}
						});

						listViewABC.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) { 
								onresume_songalbum_index = listView.getFirstVisiblePosition();
								onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
								listView.setSelection((Integer) myBooksABC.get(position).get(INDEXKEY));
							}
						});

						MY_CLOSE_DB(); return; }
					return;
				default: break;
				}

			LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
			ll_ABC.setVisibility(View.VISIBLE);
		}

		// Links tab: builds the list of linked authors inline, in the same way as onResume's links
		// branch.
		if (tab.getContentDescription().equals(getResources().getString(R.string.authormain_links))) {
			switch  (my_db) {
			   case 0:
		    		active_tab="3";

					my_Theme_Changer();
					my_Bottom_bar();

					listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						selected_author = extras.getString(EXT_SHORT_NAME);
						current_db = extras.getInt(EXT_CURRENT_DB);

						final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

						MY_OPEN_DB();

						myBooks.clear();

						// Sized by the link count from onCreate, and filled in linked_author
						// order.
						names = new String[2][numRowsL];
						links = Db.query("links", null, "author=?", new String[]{selected_author}, null, null,
								" linked_author ASC");
						int LinkedAuthorColumn = links.getColumnIndex("linked_author"); // индекс колонки linked_author

						links.moveToFirst();

						for (int i=0;i<=numRowsL-1;i++) {
							String LinkedAuthorTitle = links.getString(LinkedAuthorColumn);

							authors = Db.query("authors", null, "short_name='"+LinkedAuthorTitle+"'", null, null, null,
									" name ASC");
							authors.moveToFirst();

							int NameColumn = authors.getColumnIndex("name"); // индекс колонки name
							int ShortNameColumn = authors.getColumnIndex("short_name"); // индекс колонки short_name
							authors.moveToFirst();

							String Name = authors.getString(NameColumn);
							String ShortName = authors.getString(ShortNameColumn);
							names[0][i]=Name;
							names[1][i]=ShortName;
							authors.close();

							hm = new HashMap<String, Object>();
							hm.put(BOOKKEY, names[0][i]);

							// FAVORITE BLOCK FROM DB (users + black + white list check)
							authors = Db.query("authors", null, "short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							authors.moveToFirst();
							int UsersColumn = authors.getColumnIndex("users");
							int Users = authors.getInt(UsersColumn);
							authors.close();

							// check in white list
							is_it_white = 0;
							white = DbFav.query("authors_white", 
									null, "author_short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							if(white.getCount()>0) is_it_white = 1;
							white.close();
							// check in black list
							is_it_black = 0;
							black = DbFav.query("authors_black", 
									null, "author_short_name='"+LinkedAuthorTitle+"'", null, null, null, null);
							if(black.getCount()>0) is_it_black = 1;
							black.close();

							// Writting icons
							if (is_it_white > 0) { 
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author_favorite); break;
								case 1: hm.put(IMGKEY, icon_author_one_favorite); break;
								case 2: hm.put(IMGKEY, icon_author_many_favorite); break;
								default: hm.put(IMGKEY, icon_author_favorite); break;
								}
							}
							else if (is_it_black > 0) { 
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author_blocked); break;
								case 1: hm.put(IMGKEY, icon_author_one_blocked); break;
								case 2: hm.put(IMGKEY, icon_author_many_blocked); break;
								default: hm.put(IMGKEY, icon_author_blocked); break;
								}
							}
							else {
								switch (Users)
								{
								case 0: hm.put(IMGKEY, icon_author); break;
								case 1: hm.put(IMGKEY, icon_author_one); break;
								case 2: hm.put(IMGKEY, icon_author_many); break;
								default: hm.put(IMGKEY, icon_author); break;
								}
							}

							myBooks.add(hm);

							if (i<numRowsL-1) links.moveToNext();
						}
						links.close();

						MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, 
								new String[] { BOOKKEY, IMGKEY }, 
								new int[] { R.id.textView_mylistview, R.id.img });	    		

						listView.setAdapter(adapter);

						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, 
									int position, long id) {  
								onresume_songalbum_index = listView.getFirstVisiblePosition();

								// when click list item - start new activity (AuthorMainActivity)
								// send link short_name to new activity 	    				 
								Intent intent = new Intent();
								// Opens the linked author in a new instance, which takes the
								// catalogue path because no EXT_MY_DB extra is passed.
								intent.setClass(AuthorMainActivity.this, AuthorMainActivity.class);
								intent.putExtra(EXT_SHORT_NAME, names[1][position]);
								intent.putExtra(EXT_CURRENT_DB, current_db);
								intent.putExtra(EXT_TAB_STATE, active_tab);
								startActivityForResult(intent,10);
				   			}
						});
						MY_CLOSE_DB(); break; }
					return;
				default: break;
				}

			LinearLayout ll_ABC = (LinearLayout)findViewById(R.id.sideIndexAllSongs); // получаем ссылку на LinearLayout
			ll_ABC.setVisibility(View.GONE);
		}
	}

	// Leaving a tab needs no cleanup, and reselecting a tab does not rebuild its list.
	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	// Helper for the "user" store. On first open it creates the user tables, plus favourite and
	// transposition tables of its own. The schema is version 1 with an empty onUpgrade, so editing
	// these statements does not change an existing file.
	public class DataBaseHelperUSER extends SQLiteOpenHelper{

		 private static final String DB_NAME = "user";
		 //путь к базе 
		 @SuppressLint("SdCardPath") 
		String DB_PATH = getFilesDir().getParent() + "/databases/";

		 private SQLiteDatabase myDataBase; 
		 final Context myContext;

		 /**
		  * Takes its context from the enclosing activity's base context and does not keep the
		  * listener argument.
		  */
		 public DataBaseHelperUSER(View.OnClickListener onClickListener) {
			super(getBaseContext(), DB_NAME, null, 1); 
			this.myContext = getBaseContext();
			}		

		 public DataBaseHelperUSER(Context context) 
		 {
			super(context, DB_NAME, null, 1); 
			this.myContext = context;
			}	

		 //открыть базу
		 public void openDataBase() throws SQLException
			{
		   // Opens DB_PATH plus DB_NAME read-only into myDataBase, a separate connection from the
		   // helper's own. SDK_INT is compared with 4.2 as a number, so from level 5 up the folder
		   // becomes dataDir.
		   if (android.os.Build.VERSION.SDK_INT >= 4.2)
		   {
		    DB_PATH = getApplicationInfo().dataDir + "/databases/";
		   }
			   String path = DB_PATH + DB_NAME; 
			   myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}
		/**
		 * Closes the connection from openDataBase, if one was opened, and then the helper's own.
		 */
		@Override
		public synchronized void close() 
		    {
		       if(myDataBase != null)
			   myDataBase.close();
		       super.close();
		}

		/**
		 * user_authors holds the short name, display name, priority and users type. user_songs
		 * points to an author by author_id and keeps album, order, title and text.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) { 

			db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			db.execSQL("CREATE TABLE user_authors (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);");
			db.execSQL("CREATE TABLE user_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT,"
					+" song_order TINYINT, title TEXT, text TEXT);");
			db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
			}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }		
		}

	// Favourites store for current_db 0 ("favorite"): white and black author lists, favourite song
	// ids and transpositions, all created on first open.
	public class DataBaseHelperFavorite extends SQLiteOpenHelper{

		private static final String DB_NAME = "favorite";
		 //путь к базе 
		 @SuppressLint("SdCardPath") 
		String DB_PATH = getFilesDir().getParent() + "/databases/";

		 private SQLiteDatabase myDataBase; 
		 final Context myContext;
			
		 public DataBaseHelperFavorite(Context context) 
		 {
			super(context, DB_NAME, null, 1); 
			this.myContext = context;
			}	

		 //открыть базу
		  public void openDataBase() throws SQLException{
		   if (android.os.Build.VERSION.SDK_INT >= 4.2)
		   {
		    DB_PATH = getApplicationInfo().dataDir + "/databases/";
		   }
			   String path = DB_PATH + DB_NAME; 
			   myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}
				@Override
				public synchronized void close() 
			    {
			       if(myDataBase != null)
				   myDataBase.close();
			       super.close();
			}
			 @Override
			 public void onCreate(SQLiteDatabase db) { 
			 // authors_black exists here but not in the user store; the list toggles query it
			 // through DbFav.
			 db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			 db.execSQL("CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			 db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			 db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
			 }

			 @Override
			 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	}

	// Same schema as the favourites store, in "en_favorite", used for current_db 1.
	public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper{

		private static final String DB_NAME = "en_favorite";
		 //путь к базе 
		 @SuppressLint("SdCardPath") 
		 String DB_PATH = getFilesDir().getParent() + "/databases/";
		 
		 private SQLiteDatabase myDataBase; 
		 final Context myContext;
			
		 public DataBaseHelperFavoriteEN(Context context) 
		 {
			super(context, DB_NAME, null, 1); 
			this.myContext = context;
			}	

		 //открыть базу
		  public void openDataBase() throws SQLException{
		   if (android.os.Build.VERSION.SDK_INT >= 4.2)
		   {
		    DB_PATH = getApplicationInfo().dataDir + "/databases/";
		   }
			   String path = DB_PATH + DB_NAME; 
			   myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}
				@Override
				public synchronized void close() 
			    {
			       if(myDataBase != null)
				   myDataBase.close();
			       super.close();
			}
			 @Override
			 public void onCreate(SQLiteDatabase db) { 
			 db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			 db.execSQL("CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			 db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			 db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
			 }

			 @Override
			 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	}

	// Catalogue for current_db 1 ("ensongs"). onCreate adds no tables, so the file must already
	// hold authors, albums, songs and links when the activity queries it.
	public class DataBaseHelperEN extends SQLiteOpenHelper{

		private static final String DB_NAME = "ensongs";
		 //путь к базе 
		 @SuppressLint("SdCardPath") 
		 String DB_PATH = getFilesDir().getParent() + "/databases/";
		 
		 private SQLiteDatabase myDataBase; 
		 final Context myContext;
			
		 public DataBaseHelperEN(Context context) 
		 {
			super(context, DB_NAME, null, 1); 
			this.myContext = context;
			}	

		 //открыть базу
		  public void openDataBase() throws SQLException{
		   if (android.os.Build.VERSION.SDK_INT >= 4.2)
		   {
		    DB_PATH = getApplicationInfo().dataDir + "/databases/";
		   }
			   String path = DB_PATH + DB_NAME; 
			   myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}
				@Override
				public synchronized void close() 
			    {
			       if(myDataBase != null)
				   myDataBase.close();
			       super.close();
			}
			 @Override
			 public void onCreate(SQLiteDatabase db) { }

			 @Override
			 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	}

	// Catalogue for current_db 0 ("mysongs"). Like the other catalogue helper it creates no
	// tables, and this activity only reads from it.
	public class DataBaseHelper extends SQLiteOpenHelper{

		private static final String DB_NAME = "mysongs";
		 //путь к базе 
		 @SuppressLint("SdCardPath") 
		 String DB_PATH = getFilesDir().getParent() + "/databases/";
		 
		 private SQLiteDatabase myDataBase; 
		 final Context myContext;
			
		 public DataBaseHelper(Context context) 
		 {
			super(context, DB_NAME, null, 1); 
			this.myContext = context;
			}	

		 //открыть базу
		  public void openDataBase() throws SQLException{
		   if (android.os.Build.VERSION.SDK_INT >= 4.2)
		   {
		    DB_PATH = getApplicationInfo().dataDir + "/databases/";
		   }
			   String path = DB_PATH + DB_NAME; 
			   myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}
				@Override
				public synchronized void close() 
			    {
			       if(myDataBase != null)
				   myDataBase.close();
			       super.close();
			}
			 @Override
			 public void onCreate(SQLiteDatabase db) { }

			 @Override
			 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	}

	// SimpleAdapter that sets each row's text size from the activity's listview_fontsize when the
	// row is bound.
	public class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Used from click listeners, where `this` is not a Context. It uses the activity's base
		 * context instead.
		 */
		public MySimpleAdapter(View.OnClickListener onClickListener,
				ArrayList<HashMap<String, Object>> data, int resource,
				String[] from, int[] to) {
			super(getBaseContext(), data, resource, from, to);
		}

		// apply the current list font size to every row
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // setTextSize(float) takes sp, so 14.0 shows 14 sp text. The field is read when each
	        // row is bound, so rows bound after a zoom click use the new size.
	        View returnView = super.getView(position, convertView, parent);
	        TextView rowText = (TextView)returnView.findViewById(R.id.textView_mylistview);
	        rowText.setTextSize(listview_fontsize);
	        return returnView;
	    }
	}
	}
