/*
 * Searches the song database by lyric text and lists songs whose _id falls above, or just below,
 * id thresholds kept in the env table. Each row reads "author – title" with a favorite icon, and
 * an optional side column of first letters jumps the list. onCreate settles the theme and its icon
 * ids, builds the tabs and bottom bar, and creates the SQLiteOpenHelper pair chosen by the
 * current_db extra. Every later fill reopens those databases with my_OPEN_DB, loads myBooks,
 * myBooksABC and the parallel names array, closes them with my_CLOSE_DB, and rebinds the two
 * adapters. A tapped row opens SongActivity using the author short name and song id that names
 * holds at that row position.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own ActionBar.TabListener for the three tabs and as the preference listener that
 * shows or hides the letter column. The helper classes below are non-static inner classes, so they
 * can read the activity's files directory and application info.
 */
@SuppressLint("CutPasteId")
public class SearchActivity extends AppCompatActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		ActionBar.TabListener {

	/*
	 * ****************************** vars for SQL
	 */

	DataBaseHelper myDbHelper;
	/**
	 * Song database from whichever helper matches current_db. my_OPEN_DB reassigns it before each
	 * fill and my_CLOSE_DB closes it afterwards, so it is only usable between those two calls.
	 */
	SQLiteDatabase myDb;
	/**
	 * Created only when current_db is 1, just as myDbHelper and myDbHelperFav are created only
	 * when it is 0.
	 */
	DataBaseHelperEN myDbHelperEN;
	SQLiteDatabase myDBen;
	DataBaseHelperFavorite myDbHelperFav;
	/**
	 * Favorites database, read here only for songs_fav counts; it comes from the favorite helper
	 * matching current_db.
	 */
	SQLiteDatabase myDbFav;
	DataBaseHelperFavoriteEN myDbHelperFavEN;
	/**
	 * Cursor fields shared by every fill; each is closed as soon as its rows are read, so none
	 * stays open between calls.
	 */
	Cursor authors, black, white, songs,
			song, links, albums, author_sql, env;

	/**
	 * Parallel arrays indexed by list row: [0] title, [1] song _id as text, [2] author short name.
	 * Each fill reallocates it to the row count, so a ListView position maps straight to
	 * names[1][position] and names[2][position]; three matches give String[3][3].
	 */
	String[][] names;
	String author_name;
	String selected_author;
	int is_it_white;
	int is_it_black;
	// var to set active DB ************************************
	int current_db;
	/**
	 * Last non-empty search text. Tab 0 re-runs it when selected again, and the bottom search
	 * button resets it to "" so the tab shows an empty search box instead.
	 */
	String current_search = "";

	/**
	 * Filled in place; each fill clears them first. hm and hmABC only hold the row map currently
	 * being built.
	 */
	public final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<>();
	public static HashMap<String, Object> hm = null;
	public final ArrayList<HashMap<String, Object>> myBooksABC = new ArrayList<>();
	public static HashMap<String, Object> hmABC;
	/**
	 * Static, so the saved scroll position outlives this instance within the process. It is
	 * written when a row is tapped and read back by onResume and by tab selection, whichever list
	 * is showing.
	 */
	public static int onresume_all_index = 0;
	/**
	 * First visible position of the letter column, saved when a letter is tapped and restored with
	 * onresume_all_index.
	 */
	public static int onresume_all_index_abc = 0;
	/**
	 * Row map key for the "author – title" label, bound to textView_mylistview.
	 */
	public static final String BOOKKEY = "bookname";
	/**
	 * Row map key for the drawable resource id shown in the row image.
	 */
	public static final String IMGKEY = "iconfromraw";
	/**
	 * Letter column key for the single character shown.
	 */
	public static final String BOOKKEY_ABC = "allsongssABC";
	/**
	 * Letter column key for the main-list row where that letter's run starts; the letter click
	 * handlers pass it to setSelection.
	 */
	public static final String INDEXKEY = "allsongsABCindex";

	// img ************************************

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

	/**
	 * Row icon for a song with no songs_fav entry; icon_song_favorite marks a song with at least
	 * one.
	 */
	int icon_song;

	int icon_song_favorite;

	int icon_white_s;

	int icon_white_w;

	int icon_history;

	int icon_info;

	/**
	 * Image of the first bottom-bar button, which shows the search box again.
	 */
	int icon_search;

	/**
	 * Images of the bottom-bar buttons that change the list font size by one step.
	 */
	int icon_zoom_plus;
	int icon_zoom_minus;

	public ImageView img_add_black;
	public ImageView img_add_white;

	// Theme set ************************************
	int theme_id;
	/**
	 * Prefix such as "theme_dark_", joined with a suffix like "song" to find a drawable by name,
	 * so each theme needs its own set of icon drawables.
	 */
	String theme_prefix;
	/**
	 * Set at the start of onCreate and used as the package part of "package:drawable/name"
	 * lookups.
	 */
	public static String PACKAGE_NAME;

	/**
	 * Extra key carrying the database choice (0 or 1) into this activity and on to the activities
	 * it starts.
	 */
	public static final String EXT_CURRENT_DB = "current_db";

	// Options Preferences ************************************
	public static final String KEY_PREF_ABC_ALL_SONGS = "abc_all_songs";
	/**
	 * Row text size in sp, applied by MySimpleAdapter.getView. Multiplied by screen density and 3,
	 * it also gives the letter column width in pixels.
	 */
	public float listview_fontsize;

	/**
	 * numRowsS holds the result of the count(*) query; it sizes names and bounds the fill loop.
	 */
	int numRowsS, numRowsA, numRowsL;
	/**
	 * "0" search, "1" latest, "2" previous. onTabSelected sets it and onResume reads it to decide
	 * which list to rebuild.
	 */
	String active_tab;

	/**
	 * The theme and icon ids are settled before super.onCreate and setContentView, because
	 * setTheme only affects views inflated after it is called.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needed first, because every icon lookup below builds its name from it.
		PACKAGE_NAME = getApplicationContext().getPackageName();

		// Options Preferences ************************************
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Registers the activity, so later preference writes, including the zoom buttons' own,
		// call onSharedPreferenceChanged.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Stored as a string, defaulting to "14.0"; it is parsed into listview_fontsize further
		// down, only when extras are present.
		String listview_fontsize_str = prefs.getString("font_lists", "14.0");
		String theme_id_prefs = prefs.getString("theme", "0");
		// Surrounding spaces are trimmed before parsing; a non-numeric value throws
		// NumberFormatException.
		theme_id = Integer.parseInt(theme_id_prefs.trim());

		// Any id outside 0..6 falls back to the dark theme and its prefix, the same as 0.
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

		// img
		icon_author = getResources()
		 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
		 +"author", null, null);
		
		// getIdentifier returns 0 when no drawable has that name, for example
		// "theme_light_author_favorite" with theme 1, and a 0 id shows no image.
		icon_author_favorite = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_favorite", null, null);
		icon_author_blocked = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_blocked", null, null);
		icon_author_many = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_many", null, null);
		icon_author_many_favorite = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_many_favorite", null, null);
		icon_author_many_blocked = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_many_blocked", null, null);
		icon_author_one = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_one", null, null);
		icon_author_one_favorite = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_one_favorite", null, null);
		icon_author_one_blocked = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"author_one_blocked", null, null);
		
		icon_black_s = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"black_s", null, null);
		icon_black_w = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"black_w", null, null);
		icon_favorite_s = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"favorite_s", null, null);
		icon_favorite_w = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"favorite_w", null, null);
		
		icon_song = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"song", null, null);
		icon_song_favorite = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"song_favorite", null, null);
		icon_white_s = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"white_s", null, null);
		
		icon_white_w = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"white_w", null, null);
		icon_history = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"history", null, null);
		icon_info = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"info", null, null);
		icon_search = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"search", null, null);
		
		icon_zoom_plus = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"zoom_plus", null, null);
		icon_zoom_minus = getResources()
				 .getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix
				 +"zoom_minus", null, null);
		// ****************************************

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// Needs the inflated layout: it sets list, bottom bar and letter column backgrounds for
		// theme_id.
		my_Theme_Changer();
		my_Bottom_bar();
		// Calls the listener by hand so the letter column starts with its saved visibility before
		// any preference changes.
		onSharedPreferenceChanged(prefs, KEY_PREF_ABC_ALL_SONGS);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Set before the tabs are added. Adding the first tab selects it and calls onTabSelected,
		// which sets "0" again and, with current_search still "", shows the empty search box.
		active_tab = "0";


		// The add order below fixes positions 0 search, 1 latest, 2 previous, which onTabSelected
		// reads through getPosition.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Create the first tab
		ActionBar.Tab tab_search = getSupportActionBar().newTab();
		tab_search.setText(getResources().getString(R.string.common_search));
		tab_search.setTabListener(this);
		getSupportActionBar().addTab(tab_search);

		// Create the second tab
		ActionBar.Tab tab_prev_0 = getSupportActionBar().newTab();
		tab_prev_0.setText(getResources().getString(R.string.search_latest));
		tab_prev_0.setTabListener(this);
		getSupportActionBar().addTab(tab_prev_0);

		// Create the third tab
		ActionBar.Tab tab_prev_1 = getSupportActionBar().newTab();
		tab_prev_1.setText(getResources().getString(R.string.search_last));
		tab_prev_1.setTabListener(this);
		getSupportActionBar().addTab(tab_prev_1);

		// Without extras no helper is created, the font size is not parsed, and the list, letter
		// and search handlers below are never attached.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 if the key is missing, which selects the first helper pair.
			current_db = extras.getInt(EXT_CURRENT_DB);
			switch (current_db) {
			case 0:
				myDbHelper = new DataBaseHelper(this);
				myDb = myDbHelper.getReadableDatabase();
				myDbHelperFav = new DataBaseHelperFavorite(this);
				// The first getWritableDatabase on a new favorites file runs the helper's
				// onCreate, which creates its tables.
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

			// Closes at once; the helpers stay referenced so my_OPEN_DB can reopen them for each
			// fill.
			my_CLOSE_DB();

			// A non-numeric stored value throws here; the zoom buttons always store Float.toString
			// output.
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			myBooks.clear();
			myBooksABC.clear();

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			// The column is sized from the text size: 14 sp on a density-2.0 screen gives 14 * 2.0
			// * 3 = 84 pixels.
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			// Both adapters wrap the same myBooks and myBooksABC instances that later fills clear
			// and refill; setting the adapter again makes the views redraw from them.
			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });
			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });

			// no soft keyboard on start activity
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The lists are still empty here; the search button fills them.
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Saves the scroll position before leaving. The tapped position indexes names,
					// which the last fill built in the same order as myBooks.
					onresume_all_index = listView.getFirstVisiblePosition();
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);
					intent.putExtra("selected_author", names[2][position]);
					intent.putExtra("selected_songid", names[1][position]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					// Request code 12 marks song views; 14 is used for the menu activities.
					startActivityForResult(intent, 12);
				}
			});

			// scroll by letter ****************************
			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Saves where the letter list was before jumping to the first row for
							// the chosen letter.
							onresume_all_index_abc = listViewABC.getFirstVisiblePosition();
							// INDEXKEY holds a boxed int row index. With letters A→0 and B→2,
							// tapping B scrolls the main list to row 2.
							listView.setSelection((Integer) myBooksABC.get(position).get(
											INDEXKEY));
						}
					});


			Button add = (Button) findViewById(R.id.add);
			final EditText text = (EditText) findViewById(R.id.text);

			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String data = text.getText().toString();
					
					// Empty input is ignored: nothing is queried and the lists and tab label stay
					// as they were.
					if(!data.equals(""))
					{
					current_search = data;
					
					my_OPEN_DB();

					// Wraps the text in % for a substring match. Binding it as an argument keeps
					// quotes in the text out of the SQL syntax, but % and _ typed by the user
					// still act as LIKE wildcards.
					String[] bindArgsSongs = new String[] { '%'
							+ text.getText().toString() + '%' };
					// The count query sizes names first, then the same filter runs again for the
					// rows, so the two WHERE clauses must match.
					songs = myDb
							.rawQuery(
									"SELECT count(*) FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC",
									bindArgsSongs);
					songs.moveToFirst();
					numRowsS = songs.getInt(0);
					songs.close();

					// Reallocated before the lists are cleared, so names and myBooks always
					// describe the same fill.
					names = new String[3][numRowsS];

					String prev_temp_ABC = "";
					myBooks.clear();
					myBooksABC.clear();
					// Zero matches leave both lists and names empty.
					if (numRowsS > 0) {
						songs = myDb
								.rawQuery(
										"SELECT title, _id, author_short_name FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC",
										bindArgsSongs);
						songs.moveToFirst();

						// The cursor advances after every row except the last, so it never moves
						// past the end. This relies on the row query returning exactly numRowsS
						// rows.
						for (int t = 0; t <= numRowsS - 1; t++) {
							String SongTitle = songs.getString(0);
							String SongID = songs.getString(1);
							String short_name = songs.getString(2);
							names[0][t] = SongTitle;
							names[1][t] = SongID;
							names[2][t] = short_name;

							// One lookup per row turns the short name into the display name; it
							// expects an authors row for every short_name, since getString on an
							// empty cursor throws.
							String[] bindArgsSongsA = new String[] { short_name };
							authors = myDb
									.rawQuery(
											"SELECT name FROM authors WHERE short_name=?",
											bindArgsSongsA);
							authors.moveToFirst();
							String name = authors.getString(0);
							authors.close();

							hm = new HashMap<String, Object>();
							// Label is the author's display name, an en dash, then the title, e.g.
							// "Name – Title".
							hm.put(BOOKKEY, name + " – " + names[0][t]);

							String[] bindArgsSongsFav = new String[] { SongID };
							// Favorite status comes from the separate favorites database; any
							// count above 0 selects icon_song_favorite.
							song = myDbFav
									.rawQuery(
											"SELECT count(*) FROM songs_fav WHERE song_id=?",
											bindArgsSongsFav);
							song.moveToFirst();
							int is_it_fav = song.getInt(0);
							song.close();

							if (is_it_fav > 0) {
								hm.put(IMGKEY, icon_song_favorite);
							} else {
								hm.put(IMGKEY, icon_song);
							}

							myBooks.add(hm);

							// ABC **********************************************
							if (!prev_temp_ABC.equals("" + name.charAt(0))) {
								String temp_ABC = "" + name.charAt(0);
								hmABC = new HashMap<String, Object>();

								hmABC.put(BOOKKEY_ABC, temp_ABC);
								hmABC.put(INDEXKEY, t);

								myBooksABC.add(hmABC);
								prev_temp_ABC = temp_ABC;
							}

							if (t < numRowsS - 1) {
								songs.moveToNext();
							}
						}
						songs.close();

					}
					// Closes before the UI work, since the row maps already hold everything the
					// adapters need.
					my_CLOSE_DB();

					// no soft keyboard on start activity
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// Setting the existing adapters again refreshes both views from the refilled
					// lists.
					listView.setAdapter(adapter);
					listViewABC.setAdapter(adapterABC);

					// Tab 0 shows the query in quotes, e.g. "love", until the bottom search button
					// resets it.
					getSupportActionBar().getTabAt(0)
							.setText("\""+ current_search+"\"");
 					
					// Clears the field only; current_search keeps the text so tab 0 can run it
					// again.
					text.setText("");
				}
				}
			});
		}

	}

	/**
	 * The first call is skipped, because onCreate and the first tab selection have just filled the
	 * view. Later calls, such as on return from SongActivity, rebuild the list for active_tab so
	 * favorite icons reflect any changes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Flips only once per instance; the flag is an instance field and starts false for each
		// new activity.
		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		}

		// The search tab keeps its current list on resume.
		if (active_tab.equals("0")) {
		}
		
		// Rebuilds the latest list: hides the search box, re-reads the font size, refills, and
		// restores both scroll positions.
		if (active_tab.equals("1")) {
			
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_str = prefs
					.getString("font_lists", "14.0");

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
			mainLayout.setVisibility(View.GONE);

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			// Uses listview_fontsize as it stood before the preference is parsed again below.
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			myBooks.clear();
			myBooksABC.clear();

			// fill with my_procedure ****************************************

			my_OPEN_DB();
			// Re-read after each resume, so a font size changed in the settings screen applies
			// here.
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			// Reads through myDb and myDbFav, so it must run between my_OPEN_DB and my_CLOSE_DB.
			my_Fill_Latest();

			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });
			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });

			// no soft keyboard on start activity
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);
			// Restores the static positions saved by the last row or letter tap.
			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			// Set again on each rebuild; each call replaces the previous listener on the same
			// view.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					onresume_all_index = listView.getFirstVisiblePosition();
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);
					intent.putExtra("selected_author", names[2][position]);
					intent.putExtra("selected_songid", names[1][position]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					startActivityForResult(intent, 12);
				}
			});
			// scroll by letter ****************************
			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							onresume_all_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(
											INDEXKEY));
						}
					});
			my_CLOSE_DB();
		}
		// Same steps for the previous list, filled by my_Fill_Previous.
		if (active_tab.equals("2")) {
			
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_str = prefs
					.getString("font_lists", "14.0");

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
			mainLayout.setVisibility(View.GONE);

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			myBooks.clear();
			myBooksABC.clear();

			// fill with my_procedure ****************************************

			my_OPEN_DB();
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			my_Fill_Previous();

			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });
			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });

			// no soft keyboard on start activity
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);
			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					onresume_all_index = listView.getFirstVisiblePosition();
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);
					intent.putExtra("selected_author", names[2][position]);
					intent.putExtra("selected_songid", names[1][position]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					startActivityForResult(intent, 12);
				}
			});
			// scroll by letter ****************************
			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							onresume_all_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(
											INDEXKEY));
						}
					});

			my_CLOSE_DB();
		}
	}

	/* ********************************** ON RESUME END ************************** */

	public boolean resumeHasRun = false;

	/**
	 * Passes the change on without extra handling.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Gets fresh handles from the helpers created in onCreate; SQLiteOpenHelper reopens a database
	 * closed earlier. For a current_db other than 0 or 1 both fields keep their old values.
	 */
	public void my_OPEN_DB() {
		switch (current_db) {
		case 0:
			myDb = myDbHelper.getReadableDatabase();
			myDbFav = myDbHelperFav.getWritableDatabase();
			break;
		case 1:
			myDb = myDbHelperEN.getReadableDatabase();
			myDbFav = myDbHelperFavEN.getWritableDatabase();
			break;

		// Unknown database ids leave the fields unchanged.
		default:
			break;
		}
	}

	/**
	 * The switch closes only the helper pair created in onCreate for current_db, then closes the
	 * two handles this activity holds.
	 */
	public void my_CLOSE_DB() {
		switch (current_db) {
		case 0:
			myDbHelper.close();
			myDbHelperFav.close();
			break;
		case 1:
			myDbHelperEN.close();
			myDbHelperFavEN.close();
			break;

		default:
			break;
		}
		// Also closes the handles fetched by my_OPEN_DB.
		myDb.close();
		myDbFav.close();
	}

	// Theme changes
	@SuppressWarnings("deprecation")
	public void my_Theme_Changer() {
		// Looks up views in the inflated layout, so it must run after setContentView.
		final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_search_bottom_bar);
		LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);


        // Picks setBackgroundDrawable below API 16 (JELLY_BEAN) and setBackground, added in API
        // 16, from there on.
        int sdk = android.os.Build.VERSION.SDK_INT;
		switch (theme_id) {
		case 0:
			// Theme 0 clears the list background resource; the other themes set color 0, which is
			// fully transparent.
			listView.setBackgroundResource(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			// getString on a color resource gives the color's text form, which Color.parseColor
			// turns back into an int for the letter column.
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.black_transparent_color_2)));
			break;
		case 1:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.white_transparent_color_2)));
			break;
		case 2:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.grunge_paper_transparent_color_2)));
	        // The grunge paper drawable is used as is and is not tiled.
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	            ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
	        } else {
	            ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
	        }	        
			break;
		case 3:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.music_transparent_color_2)));
			// Themes 3 to 6 decode a bitmap and repeat it in both directions so a small image
			// fills ll_back.
			BitmapDrawable navigationBackground = new BitmapDrawable(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.theme_music_background));
			navigationBackground
					.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	            ll_back.setBackgroundDrawable(navigationBackground);
	        } else {
	            ll_back.setBackground(navigationBackground);
	        }	
			break;
		case 4:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.rose_transparent_color_2)));

			BitmapDrawable navigationBackground_rose = new BitmapDrawable(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.theme_rose_background));
			navigationBackground_rose.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	            ll_back.setBackgroundDrawable(navigationBackground_rose);
	        } else {
	            ll_back.setBackground(navigationBackground_rose);
	        }		
			break;
		case 5:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.jeans_transparent_color_2)));

			BitmapDrawable navigationBackground_jeans = new BitmapDrawable(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.theme_jeans_background));
			navigationBackground_jeans.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	            ll_back.setBackgroundDrawable(navigationBackground_jeans);
	        } else {
	            ll_back.setBackground(navigationBackground_jeans);
	        }
			break;
		case 6:
			listView.setBackgroundColor(0);
			ll_bottom_bar
					.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
			ll_ABC.setBackgroundColor(Color
					.parseColor(getString(R.color.notepad_transparent_color_2)));
			BitmapDrawable navigationBackground_notepad = new BitmapDrawable(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.theme_notepad_background));
			navigationBackground_notepad.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	            ll_back.setBackgroundDrawable(navigationBackground_notepad);
	        } else {
	            ll_back.setBackground(navigationBackground_notepad);
	        }			
			break;

		// An unknown theme leaves all backgrounds at their layout defaults, while onCreate has
		// applied the dark theme.
		default:
			break;
		}

	}


	// PROCEDURES ****************************************************************
	public void my_Fill_Latest() {

		// Reads the prev_songs threshold: with value "500", the list shows songs with _id above
		// 500. A row named prev_songs must exist, since getString on an empty cursor throws.
		env = myDb.query(
				"env", new String[] { "value" }, "name='prev_songs'",
				null, null, null, null); 
	     env.moveToFirst(); 
	     String prev_songs = env.getString(env.getColumnIndex("value"));
	     env.close();

		String[] bindArgsSongs = new String[] { prev_songs };

		// Uses the same count-then-select pattern as the search, with an id filter instead of
		// LIKE.
		songs = myDb
				.rawQuery(
						"SELECT count(*) FROM songs WHERE _id>? ORDER BY author_short_name ASC, title ASC",
						bindArgsSongs);
		songs.moveToFirst();
		numRowsS = songs.getInt(0);
		songs.close();

		// Sized to the count so positions in myBooks index straight into names.
		names = new String[3][numRowsS];

		String prev_temp_ABC = "";
		myBooks.clear();
		myBooksABC.clear();
		// With no songs above the threshold, both lists stay empty.
		if (numRowsS > 0) {
			songs = myDb
					.rawQuery(
							"SELECT title, _id, author_short_name FROM songs WHERE _id>? ORDER BY author_short_name ASC, title ASC",
							bindArgsSongs);
			songs.moveToFirst();

			// Builds each row exactly as the search does: author lookup, favorite check, then the
			// letter entry.
			for (int t = 0; t <= numRowsS - 1; t++) {
				String SongTitle = songs.getString(0);
				String SongID = songs.getString(1);
				String short_name = songs.getString(2);
				names[0][t] = SongTitle;
				names[1][t] = SongID;
				names[2][t] = short_name;

				String[] bindArgsSongsA = new String[] { short_name };
				authors = myDb
						.rawQuery(
								"SELECT name FROM authors WHERE short_name=?",
								bindArgsSongsA);
				authors.moveToFirst();
				String name = authors.getString(0);
				authors.close();

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, name + " – " + names[0][t]);

				String[] bindArgsSongsFav = new String[] { SongID };
				song = myDbFav.rawQuery(
						"SELECT count(*) FROM songs_fav WHERE song_id=?",
						bindArgsSongsFav);
				song.moveToFirst();
				int is_it_fav = song.getInt(0);
				song.close();

				if (is_it_fav > 0) {
					hm.put(IMGKEY, icon_song_favorite);
				} else {
					hm.put(IMGKEY, icon_song);
				}

				myBooks.add(hm);

				// ABC **********************************************
				if (!prev_temp_ABC.equals("" + name.charAt(0))) {
					String temp_ABC = "" + name.charAt(0);
					hmABC = new HashMap<String, Object>();

					hmABC.put(BOOKKEY_ABC, temp_ABC);
					hmABC.put(INDEXKEY, t);

					myBooksABC.add(hmABC);
					prev_temp_ABC = temp_ABC;
				}

				if (t < numRowsS - 1) {
					songs.moveToNext();
				}
			}
			songs.close();

		}

	}

	// PROCEDURES ****************************************************************
	public void my_Fill_Previous() {

		// Reads two thresholds from env. With prev_songs 500 and prev_prev_songs 420 it lists ids
		// 421 to 500, so this list and my_Fill_Latest (above 500) do not overlap.
		env = myDb.query(
				"env", new String[] { "value" }, "name='prev_songs'",
				null, null, null, null); 
	     env.moveToFirst(); 
	     String prev_songs = env.getString(env.getColumnIndex("value"));
	     env.close();
		
		env = myDb.query(
				"env", new String[] { "value" }, "name='prev_prev_songs'",
				null, null, null, null); 
	     env.moveToFirst(); 
	     String prev_prev_songs = env.getString(env.getColumnIndex("value"));
	     env.close();

		// Binding order matches the placeholders: prev_songs is the inclusive upper bound and
		// prev_prev_songs the exclusive lower bound.
		String[] bindArgsSongs = new String[] { prev_songs, prev_prev_songs };

		songs = myDb
				.rawQuery(
						"SELECT count(*) FROM songs WHERE _id<=? AND _id>? ORDER BY author_short_name ASC, title ASC",
						bindArgsSongs);
		songs.moveToFirst();
		numRowsS = songs.getInt(0);
		songs.close();

		names = new String[3][numRowsS];

		String prev_temp_ABC = "";
		myBooks.clear();
		myBooksABC.clear();
		if (numRowsS > 0) {
			songs = myDb
					.rawQuery(
							"SELECT title, _id, author_short_name FROM songs WHERE _id<=? AND _id>? ORDER BY author_short_name ASC, title ASC",
							bindArgsSongs);
			songs.moveToFirst();

			for (int t = 0; t <= numRowsS - 1; t++) {
				String SongTitle = songs.getString(0);
				String SongID = songs.getString(1);
				String short_name = songs.getString(2);
				names[0][t] = SongTitle;
				names[1][t] = SongID;
				names[2][t] = short_name;

				String[] bindArgsSongsA = new String[] { short_name };
				authors = myDb
						.rawQuery(
								"SELECT name FROM authors WHERE short_name=?",
								bindArgsSongsA);
				authors.moveToFirst();
				String name = authors.getString(0);
				authors.close();

				hm = new HashMap<String, Object>();
				hm.put(BOOKKEY, name + " – " + names[0][t]);

				String[] bindArgsSongsFav = new String[] { SongID };
				song = myDbFav.rawQuery(
						"SELECT count(*) FROM songs_fav WHERE song_id=?",
						bindArgsSongsFav);
				song.moveToFirst();
				int is_it_fav = song.getInt(0);
				song.close();

				if (is_it_fav > 0) {
					hm.put(IMGKEY, icon_song_favorite);
				} else {
					hm.put(IMGKEY, icon_song);
				}

				myBooks.add(hm);

				// ABC **********************************************
				if (!prev_temp_ABC.equals("" + name.charAt(0))) {
					String temp_ABC = "" + name.charAt(0);
					hmABC = new HashMap<String, Object>();

					hmABC.put(BOOKKEY_ABC, temp_ABC);
					hmABC.put(INDEXKEY, t);

					myBooksABC.add(hmABC);
					prev_temp_ABC = temp_ABC;
				}

				if (t < numRowsS - 1) {
					songs.moveToNext();
				}
			}
			songs.close();

		}

	}

	/* ********************************** layout ************************** */

	public void my_Bottom_bar() {
		// bottom layout
		LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// LL.TV.ImageView
		LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// bottom layout
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_search_bottom_bar);
		// The bar fills the width and centers its three buttons in a row.
		ll_bottom_bar.setLayoutParams(lp_bottom);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);


			// Настройка иконки и фона
			LinearLayout ll_bottom_search = new LinearLayout(
					getBaseContext());
			// Each button is an ImageView inside its own LinearLayout with the bottom_transparent
			// background, added left to right as search, zoom plus, zoom minus.
			ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			ImageView im_item_search = new ImageView(
					getBaseContext());
			im_item_search.setImageResource(icon_search);
			ll_bottom_search.addView(im_item_search, lp_bottom_item);
			ll_bottom_bar.addView(ll_bottom_search);

			// Настройка иконки и фона
			LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(
					getBaseContext());
			ll_bottom_item_zoom_plus
					.setBackgroundResource(R.drawable.bottom_transparent);
			ImageView im_item_zoom_plus = new ImageView(
					getBaseContext());
			im_item_zoom_plus.setImageResource(icon_zoom_plus);
			ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
			ll_bottom_bar.addView(ll_bottom_item_zoom_plus);

			// Настройка иконки и фона
			LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(
					getBaseContext());
			ll_bottom_item_zoom_minus
					.setBackgroundResource(R.drawable.bottom_transparent);
			ImageView im_item_zoom_minus = new ImageView(
					getBaseContext());
			im_item_zoom_minus.setImageResource(icon_zoom_minus);
			ll_bottom_item_zoom_minus.addView(im_item_zoom_minus,
					lp_bottom_item);
			ll_bottom_bar.addView(ll_bottom_item_zoom_minus);

		// This listener sits on the image itself, while the zoom listeners sit on their wrapper
		// layouts.
		im_item_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the search box again, empties both lists by removing their adapters, and
				// clears current_search so tab 0 will not re-run the old query.
				LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
				mainLayout.setVisibility(View.VISIBLE);

				// view scaling ***************************************
				DisplayMetrics metrics = getApplicationContext().getResources()
						.getDisplayMetrics();
				LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
						.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3);
				ll_ABC.setLayoutParams(params);

				final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
				// ListView abc search **********************************
				final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

				// Only the views are cleared; myBooks and names keep their rows until the next
				// fill.
				listView.setAdapter(null);
				listViewABC.setAdapter(null);
				current_search = "";

				// From another tab this calls onTabSelected for tab 0. If tab 0 is already
				// selected it counts as a reselect, which does nothing, so the label reset after
				// it is still needed.
				getSupportActionBar().setSelectedNavigationItem(0);
				getSupportActionBar()
						.getTabAt(0)
						.setText(getResources().getString(R.string.common_search));
			}
		});

		ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(SearchActivity.this);
				// Register the listener whenever a key changes
				prefs.registerOnSharedPreferenceChangeListener(SearchActivity.this);
				// Steps up by one with no upper bound, e.g. 14.0 to 15.0.
				listview_fontsize = listview_fontsize + 1;
				// Stored as a string such as "15.0" to match how every reader fetches it with
				// getString. commit writes synchronously and fires onSharedPreferenceChanged,
				// which only re-applies the letter column visibility.
				prefs.edit().putString("font_lists",
						Float.toString(listview_fontsize)).commit();

				// view scaling ***************************************
				DisplayMetrics metrics_plus = getApplicationContext()
						.getResources().getDisplayMetrics();
				LinearLayout ll_ABC_plus = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params_plus = (LinearLayout.LayoutParams) ll_ABC_plus
						.getLayoutParams();
				// The column width follows at once; row text takes the new size as getView
				// produces rows.
				params_plus.width = (int) (listview_fontsize * metrics_plus.density * 3);
				ll_ABC_plus.setLayoutParams(params_plus);
			}
		});
		ll_bottom_item_zoom_minus
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences prefs_minus = PreferenceManager
								.getDefaultSharedPreferences(SearchActivity.this);
						// Register the listener whenever a key changes
						prefs_minus
								.registerOnSharedPreferenceChangeListener(SearchActivity.this);
						// Lowers the size only while it is above 1, e.g. 14.0 to 13.0; a value of
						// 1 or less stays as is.
						if (listview_fontsize > 1) {
							listview_fontsize = listview_fontsize - 1;
							
						}
						// The value is saved even when unchanged.
						prefs_minus.edit()
								.putString("font_lists",
										Float.toString(listview_fontsize))
								.commit();

						// view scaling ***************************************
						DisplayMetrics metrics_minus = getApplicationContext()
								.getResources().getDisplayMetrics();
						LinearLayout ll_ABC_minus = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params_minus = (LinearLayout.LayoutParams) ll_ABC_minus
								.getLayoutParams();
						params_minus.width = (int) (listview_fontsize
								* metrics_minus.density * 3);
						ll_ABC_minus.setLayoutParams(params_minus);
					}
				});

	}

	/**
	 * Each position runs its own branch; position 0 either re-runs the stored search or shows an
	 * empty search box.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (tab.getPosition() == 0) {
			active_tab = "0";
			
						
			// A stored query is run again, so returning to tab 0 shows its matches instead of the
			// latest or previous rows left in myBooks.
			if(!current_search.equals(""))
			{
				
				my_OPEN_DB();

				String[] bindArgsSongs = new String[] { '%'
						+ current_search + '%' };
				songs = myDb
						.rawQuery(
								"SELECT count(*) FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC",
								bindArgsSongs);
				songs.moveToFirst();
				numRowsS = songs.getInt(0);
				songs.close();

				names = new String[3][numRowsS];

				String prev_temp_ABC = "";
				// Cleared after names is reallocated, as in the other fills.
				myBooks.clear();
				myBooksABC.clear();
				if (numRowsS > 0) {
					songs = myDb
							.rawQuery(
									"SELECT title, _id, author_short_name FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC",
									bindArgsSongs);
					songs.moveToFirst();

					for (int t = 0; t <= numRowsS - 1; t++) {
						String SongTitle = songs.getString(0);
						String SongID = songs.getString(1);
						String short_name = songs.getString(2);
						names[0][t] = SongTitle;
						names[1][t] = SongID;
						names[2][t] = short_name;

						String[] bindArgsSongsA = new String[] { short_name };
						authors = myDb
								.rawQuery(
										"SELECT name FROM authors WHERE short_name=?",
										bindArgsSongsA);
						authors.moveToFirst();
						String name = authors.getString(0);
						authors.close();

						hm = new HashMap<String, Object>();
						hm.put(BOOKKEY, name + " – " + names[0][t]);

						String[] bindArgsSongsFav = new String[] { SongID };
						song = myDbFav
								.rawQuery(
										"SELECT count(*) FROM songs_fav WHERE song_id=?",
										bindArgsSongsFav);
						song.moveToFirst();
						int is_it_fav = song.getInt(0);
						song.close();

						if (is_it_fav > 0) {
							hm.put(IMGKEY, icon_song_favorite);
						} else {
							hm.put(IMGKEY, icon_song);
						}

						myBooks.add(hm);

						// ABC **********************************************
						if (!prev_temp_ABC.equals("" + name.charAt(0))) {
							String temp_ABC = "" + name.charAt(0);
							hmABC = new HashMap<String, Object>();

							hmABC.put(BOOKKEY_ABC, temp_ABC);
							hmABC.put(INDEXKEY, t);

							myBooksABC.add(hmABC);
							prev_temp_ABC = temp_ABC;
						}

						if (t < numRowsS - 1) {
							songs.moveToNext();
						}
					}
					songs.close();

				}
				// Closed before binding, since the rows are already in memory.
				my_CLOSE_DB();
				
				
				final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
				// ListView abc search **********************************
				final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

				// view scaling ***************************************
				DisplayMetrics metrics = getApplicationContext().getResources()
						.getDisplayMetrics();
				LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
						.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3);
				ll_ABC.setLayoutParams(params);
				
				MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
						R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
						new int[] { R.id.textView_mylistview, R.id.img });
				MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
						R.layout.my_simple_list_item,
						new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });
				
				// no soft keyboard on start activity
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// No click listeners are set here. Those attached earlier stay on these same views
				// and read names, which this fill has just rebuilt.
				listView.setAdapter(adapter);
				listViewABC.setAdapter(adapterABC);
				
				// The static positions are shared by all tabs, so they may come from a tap in
				// another list.
				listView.setSelection(onresume_all_index);
				listViewABC.setSelection(onresume_all_index_abc);

				getSupportActionBar()
						.getTabAt(0)
						.setText("\""+ current_search+"\"");
				
				
			} else {
			// With no stored query, tab 0 shows the search box over empty lists.
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
			mainLayout.setVisibility(View.VISIBLE);

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			listView.setAdapter(null);
			listViewABC.setAdapter(null);

			// Tab 0 is already selected here, so this counts as a reselect and does not run
			// onTabSelected again.
			getSupportActionBar().setSelectedNavigationItem(0);
			getSupportActionBar().getTabAt(0).setText(getResources().getString(R.string.common_search));
			}
		}
		// Hides the search box, re-reads the font size, then refills from my_Fill_Latest between
		// opening and closing the databases.
		if (tab.getPosition() == 1) {
			active_tab = "1";
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Registering again keeps the activity notified of font and letter column changes.
			prefs.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_str = prefs
					.getString("font_lists", "14.0");

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
			mainLayout.setVisibility(View.GONE);

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			myBooks.clear();
			myBooksABC.clear();

			// fill with my_procedure ****************************************

			my_OPEN_DB();
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			my_Fill_Latest();

			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });
			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });

			// no soft keyboard on start activity
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);
			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					onresume_all_index = listView.getFirstVisiblePosition();
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);
					intent.putExtra("selected_author", names[2][position]);
					intent.putExtra("selected_songid", names[1][position]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					startActivityForResult(intent, 12);
				}
			});
			// scroll by letter ****************************
			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							onresume_all_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(
											INDEXKEY));
						}
					});
			my_CLOSE_DB();
		}
		// Same steps as tab 1, but fills from my_Fill_Previous.
		if (tab.getPosition() == 2) {
			active_tab = "2";
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_str = prefs
					.getString("font_lists", "14.0");

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_search);
			mainLayout.setVisibility(View.GONE);

			// view scaling ***************************************
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			LinearLayout ll_ABC = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ABC
					.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3);
			ll_ABC.setLayoutParams(params);

			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			// ListView abc search **********************************
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			myBooks.clear();
			myBooksABC.clear();

			// fill with my_procedure ****************************************

			my_OPEN_DB();
			listview_fontsize = Float.parseFloat(listview_fontsize_str);

			my_Fill_Previous();

			MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY },
					new int[] { R.id.textView_mylistview, R.id.img });
			MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
					R.layout.my_simple_list_item,
					new String[] { BOOKKEY_ABC }, new int[] { R.id.textView_mylistview });

			// no soft keyboard on start activity
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);
			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					onresume_all_index = listView.getFirstVisiblePosition();
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);
					intent.putExtra("selected_author", names[2][position]);
					intent.putExtra("selected_songid", names[1][position]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					startActivityForResult(intent, 12);
				}
			});
			// scroll by letter ****************************
			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							onresume_all_index_abc = listViewABC.getFirstVisiblePosition();
							listView.setSelection((Integer) myBooksABC.get(position).get(
											INDEXKEY));
						}
					});

			my_CLOSE_DB();
		}
		
	}

	/**
	 * Nothing is released when a tab loses selection; the next onTabSelected rebuilds the lists.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Does nothing, which is what lets the bottom search button select tab 0 while it is already
	 * showing.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	// Options preferences SharedPreferences.OnSharedPreferenceChangeListener
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// The key is ignored: any preference change re-reads abc_all_songs, which defaults to
		// true, so the column shows unless it is turned off.
		boolean abc_all_songs = prefs.getBoolean(KEY_PREF_ABC_ALL_SONGS, true);

		if (!abc_all_songs) {
			((LinearLayout) findViewById(R.id.sideIndexAllSongs))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.sideIndexAllSongs))
					.setVisibility(View.VISIBLE);
		}
	}

	// menu ****************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_main; the items are handled in onOptionsItemSelected.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@SuppressLint("CutPasteId")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass.
        boolean retval = true;
        Intent intent = new Intent();
        switch (item.getItemId() ) {
        // The up arrow behaves like the back button.
        case android.R.id.home:
            onBackPressed();
            break;
           // Both chord generator entries open ChordActivity, with chord_type "0" or "1",
           // current_db forwarded and request code 14; the tuner entries follow the same pattern.
           case R.id.menu_chord_generator:
        	   intent.setClass(this, ChordActivity.class);
        	   intent.putExtra(EXT_CURRENT_DB, current_db);
        	   intent.putExtra("chord_type", "0");
        	   startActivityForResult(intent, 14);
           break;
           case R.id.menu_chord_generator2:
        	   intent.setClass(this, ChordActivity.class);
        	   intent.putExtra(EXT_CURRENT_DB, current_db);
        	   intent.putExtra("chord_type", "1");
        	   startActivityForResult(intent, 14);
           break;
           case R.id.menu_tune:
        	   intent.setClass(this, TuneActivity.class);
        	   intent.putExtra(EXT_CURRENT_DB, current_db);
        	   intent.putExtra("chord_type", "0");
        	   startActivityForResult(intent, 14);
           break;
           case R.id.menu_tune_uk:
        	   intent.setClass(this, TuneActivity.class);
        	   intent.putExtra(EXT_CURRENT_DB, current_db);
        	   intent.putExtra("chord_type", "1");
        	   startActivityForResult(intent, 14);
           break;
           // Settings gets no current_db extra; font and letter column changes made there reach
           // this activity through the preference listener and onResume.
           case R.id.menu_options:
        	   intent.setClass(this, SettingsActivity.class);
        	   startActivityForResult(intent, 14);
           break;

           default:
              // Lets the superclass handle ids not listed above.
              retval = super.onOptionsItemSelected(item);
           break;
        }
        return retval;

     }

	/*******************************
	 * DB
	 **************************************************************************/
	/* Help classes */
	public class DataBaseHelper extends SQLiteOpenHelper {
		// The Android's default system path of your application database.
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		// sql file name
		private static final String DB_NAME = "mysongs";
		/**
		 * Set only by openDataBase; close() releases it if it was opened.
		 */
		private SQLiteDatabase myDataBase;
		final Context myContext;

		/**
		 * Constructor Takes and keeps a reference of the passed context in
		 * order to access to the application assets and resources.
		 * 
		 * @param context
		 */
		public DataBaseHelper(Context context) {

			// Version 1 with empty onCreate and onUpgrade. The file named mysongs must already
			// hold the songs, authors and env tables the queries read, because this helper creates
			// none.
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Opens the database
		 * 
		 * @throws SQLException
		 *             if database does not exist
		 */
		public void openDataBase() throws SQLException {

			if (Build.VERSION.SDK_INT >= 4.2) {
				this.DB_PATH = SearchActivity.this.getApplicationInfo().dataDir
						+ "/databases/";
			}
			// Full path of the file opened read-only. DB_PATH starts as the parent of
			// getFilesDir() plus /databases/ and is replaced with the dataDir form when the check
			// above passes.
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}

		@Override
		public synchronized void close() {

			// Closes the handle from openDataBase, if any, then lets SQLiteOpenHelper close the
			// database it manages.
			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		/**
		 * Creates nothing, so a missing mysongs file becomes an empty database.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		}

	}
	

	/* Help classes */
	public class DataBaseHelperFavorite extends SQLiteOpenHelper {
		// The Android's default system path of your application database.
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		// sql file name
		private static final String DB_NAME = "favorite";
		/**
		 * Set only by openDataBase, as in DataBaseHelper.
		 */
		private SQLiteDatabase myDataBase;
		final Context myContext;

		/**
		 * Constructor Takes and keeps a reference of the passed context in
		 * order to access to the application assets and resources.
		 * 
		 * @param context
		 */
		public DataBaseHelperFavorite(Context context) {

			// Manages the favorite file; its getWritableDatabase is what onCreate and my_OPEN_DB
			// use.
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Opens the database
		 * 
		 * @throws SQLException
		 *             if database does not exist
		 */
		public void openDataBase() throws SQLException {

			if (Build.VERSION.SDK_INT >= 4.2) {
				this.DB_PATH = SearchActivity.this.getApplicationInfo().dataDir
						+ "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}

		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		/**
		 * Runs only when the favorite file is first created and makes four tables. Here only
		 * songs_fav is read, counting rows per song_id.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// таблицы белого и чёрного списка авторов

			sqLiteDatabase.execSQL("CREATE TABLE authors_white ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name TEXT, " + "priority TEXT);");

			sqLiteDatabase.execSQL("CREATE TABLE authors_black ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name TEXT, " + "priority TEXT);");

			// таблица для песен
			sqLiteDatabase.execSQL("CREATE TABLE songs_fav ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id INTEGER);");

			// Holds one transposition value per song_id row.
			sqLiteDatabase.execSQL("CREATE TABLE songs_transposition ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id INTEGER, " + "transposition INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		}

	}
	

	/* Help classes */
	public class DataBaseHelperEN extends SQLiteOpenHelper {
		// The Android's default system path of your application database.
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		// sql file name
		private static final String DB_NAME = "ensongs";
		private SQLiteDatabase myDataBase;
		final Context myContext;

		/**
		 * Constructor Takes and keeps a reference of the passed context in
		 * order to access to the application assets and resources.
		 * 
		 * @param context
		 */
		public DataBaseHelperEN(Context context) {

			// Manages the ensongs file, which is expected to have the same songs, authors and env
			// tables as mysongs.
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Opens the database
		 * 
		 * @throws SQLException
		 *             if database does not exist
		 */
		public void openDataBase() throws SQLException {

			if (Build.VERSION.SDK_INT >= 4.2) {
				this.DB_PATH = SearchActivity.this.getApplicationInfo().dataDir
						+ "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}

		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		/**
		 * Creates nothing, so the ensongs file must already exist with its tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		}

	}
	

	/* Help classes */
	public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper {
		// The Android's default system path of your application database.
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		// sql file name
		private static final String DB_NAME = "en_favorite";
		/**
		 * Set only by openDataBase, as in the other helpers.
		 */
		private SQLiteDatabase myDataBase;
		final Context myContext;

		/**
		 * Constructor Takes and keeps a reference of the passed context in
		 * order to access to the application assets and resources.
		 * 
		 * @param context
		 */
		public DataBaseHelperFavoriteEN(Context context) {

			// Manages the en_favorite file; it pairs with DataBaseHelperEN when current_db is 1.
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Opens the database
		 * 
		 * @throws SQLException
		 *             if database does not exist
		 */
		public void openDataBase() throws SQLException {

			if (Build.VERSION.SDK_INT >= 4.2) {
				this.DB_PATH = SearchActivity.this.getApplicationInfo().dataDir
						+ "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}

		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		/**
		 * Creates the same four tables as DataBaseHelperFavorite, in en_favorite.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// таблицы белого и чёрного списка авторов

			sqLiteDatabase.execSQL("CREATE TABLE authors_white ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name TEXT, " + "priority TEXT);");

			sqLiteDatabase.execSQL("CREATE TABLE authors_black ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "author_short_name TEXT, " + "priority TEXT);");

			// таблица для песен
			sqLiteDatabase.execSQL("CREATE TABLE songs_fav ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id INTEGER);");

			sqLiteDatabase.execSQL("CREATE TABLE songs_transposition ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "song_id INTEGER, " + "transposition INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		}

	}
	

	// help classes
	public class MySimpleAdapter extends SimpleAdapter {

		/**
		 * Standard SimpleAdapter binding: each key in from fills the view at the same index in to.
		 */
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Uses the activity's base context for the superclass instead of the first argument.
		 */
		public MySimpleAdapter(View.OnClickListener onClickListener,
				ArrayList<HashMap<String, Object>> data, int resource,
				String[] from, int[] to) {
			super(SearchActivity.this.getBaseContext(), data, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass creates or reuses the row and binds its text and image first.
			View returnView = super.getView(position, convertView, parent);

			TextView rowText = (TextView) returnView
					.findViewById(R.id.textView_mylistview);
			// Applied on every call, so recycled rows also take the current size. Both row layouts
			// must contain textView_mylistview, or rowText is null.
			rowText.setTextSize(listview_fontsize);

			return returnView;
		}
	}
	
}
