/*
 * Runs the launcher screen: onCreate applies the theme from the "theme" preference, copies the two
 * bundled song databases from assets when needed, then builds the bottom bar, the list tap handler
 * and three action-bar tabs. Tab selection sets active_tab and current_db, which my_Fill_Authors
 * and my_Bottom_bar both read to decide what to query and which buttons to show. my_Fill_Authors
 * rebuilds the parallel lists myBooks (shown rows) and short_names (row keys) from a catalogue
 * database plus its favorite file, or from the user database. onResume repeats the fill so returns
 * from other screens show fresh state.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The first screen. It installs the bundled song databases, then lists the authors of mysongs
 * (tab 0), of ensongs (tab 1) and the user's own authors (tab 2), and opens the author screens.
 */
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {

	/**
	 * Keys of each row map in myBooks, bound by MySimpleAdapter to the row's text view and image
	 * view; the tests read rows through the same keys.
	 */
	public static final String BOOKKEY = "bookname";
	public static final String IMGKEY = "iconfromraw";
	// The two group authors whose authors AuthorOtherActivity lists (priority 1 and 2).
	public static final String GROUP_FILMS = "\u041f\u0415\u0421_\u0418_\u041a";
	public static final String GROUP_CARTOONS = "\u041f\u0415\u0421_\u0418_\u041c";

	// Indexed by the "theme" preference 0–6, as the switch in the other screens picks them.
	static final int[] THEMES = {R.style.MyAppTheme, R.style.Theme_White, R.style.Theme_Grunge_Paper,
			R.style.Theme_Music, R.style.Theme_Rose, R.style.Theme_Jeans, R.style.Theme_Notepad};
	/**
	 * The tables below hold seven entries each, so every theme_id from 0 to 6 indexes all of them
	 * in step; a new theme needs an entry in each.
	 */
	static final int[] DIALOG_THEMES = {R.style.Black_Dialog, R.style.White_Dialog, R.style.GrungeTheme_Dialog,
			R.style.Music_Dialog, R.style.Rose_Dialog, R.style.Jeans_Dialog, R.style.Notepad_Dialog};
	/**
	 * Prepended to drawable names looked up at run time: for theme 0 the icon "search" resolves to
	 * drawable theme_dark_search.
	 */
	static final String[] THEME_PREFIXES = {"theme_dark_", "theme_light_", "theme_grungepaper_",
			"theme_music_", "theme_rose_", "theme_jeans_", "theme_notepad_"};
	/**
	 * Bottom bar background per theme; several themes share the same dark or light drawable.
	 */
	static final int[] BOTTOM_BARS = {R.drawable.bottom_transparent_dark_holo, R.drawable.bottom_transparent_light_holo,
			R.drawable.bottom_transparent_light_holo, R.drawable.bottom_transparent_dark_holo,
			R.drawable.bottom_transparent_light_holo, R.drawable.bottom_transparent_dark_holo,
			R.drawable.theme_notepad_bottom_transparent_light_holo};
	// Themes 3–6 tile a bitmap behind the screen; theme 2 lays a drawable.
	static final int[] BACKGROUNDS = {0, 0, R.drawable.theme_grungepaper_background, R.drawable.theme_music_background,
			R.drawable.theme_rose_background, R.drawable.theme_jeans_background, R.drawable.theme_notepad_background};

	/**
	 * active_tab is the selected tab position 0–2 and current_db is 0 for mysongs or 1 for
	 * ensongs; both start at 0, are set in onTabSelected and are passed to the screens opened from
	 * here.
	 */
	int theme_id, current_db, active_tab;
	/**
	 * Read from "font_lists" on every fill and applied by MySimpleAdapter, so a size changed in
	 * another screen shows on return.
	 */
	float listview_fontsize;
	String theme_prefix;
	SharedPreferences prefs;
	DataBaseHelperUSER myDbHelperUSER;
	/**
	 * Parallel lists: row i of myBooks is shown and short_names holds its key at index i. Both are
	 * cleared and refilled together in my_Fill_Authors.
	 */
	final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();
	final ArrayList<String> short_names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string; a value outside 0–6 falls back to 0 so every theme
		// table index stays in range.
		theme_id = Integer.parseInt(prefs.getString("theme", "0").trim());
		if (theme_id < 0 || theme_id > 6) theme_id = 0;
		// setTheme runs before super.onCreate and setContentView so the inflated views take the
		// theme's attributes.
		setTheme(THEMES[theme_id]);
		theme_prefix = THEME_PREFIXES[theme_id];
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Theme 2 sets its drawable as it is; themes above 2 decode the bitmap and tile it in both
		// directions over ll_back.
		if (theme_id == 2) findViewById(R.id.ll_back).setBackgroundResource(BACKGROUNDS[theme_id]);
		if (theme_id > 2) {
			BitmapDrawable navigationBackground = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), BACKGROUNDS[theme_id]));
			navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			findViewById(R.id.ll_back).setBackground(navigationBackground);
		}

		// Both installs run before any list is filled, because my_Fill_Authors opens these files
		// read-only and cannot create them.
		installDataBase("mysongs", getString(R.string.mysongs));
		installDataBase("ensongs", getString(R.string.ensongs));
		// Creating the helper opens nothing; the "user" file and its tables are made on the first
		// getReadableDatabase or getWritableDatabase.
		myDbHelperUSER = new DataBaseHelperUSER(this);

		my_Bottom_bar();
		ListView listView = (ListView) findViewById(R.id.listViewAuthors);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes short_names exactly as it indexes myBooks, so the key sent on
				// matches the tapped row.
				String short_name = short_names.get(position);
				Intent intent = new Intent();
				intent.putExtra("position", short_name);
				intent.putExtra("current_db", current_db);
				// On the user tab my_db 1 is sent and the group check is skipped, so a user author
				// whose short name equals a group's still opens as an author.
				if (active_tab == 2) {
					intent.setClass(MainActivity.this, AuthorMainActivity.class);
					intent.putExtra("my_db", 1);
				} else if (short_name.equals(GROUP_FILMS) || short_name.equals(GROUP_CARTOONS)) {
					intent.setClass(MainActivity.this, AuthorOtherActivity.class);
				} else {
					intent.setClass(MainActivity.this, AuthorMainActivity.class);
					intent.putExtra("my_db", 0);
				}
				// This class defines no onActivityResult; onResume refreshes the list whatever the
				// result.
				startActivityForResult(intent, 10);
			}
		});

		ActionBar actionBar = getSupportActionBar();
		// Tab navigation calls onTabSelected on selection, which sets the tab state and refills
		// the list.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		int[] labels = {R.string.main_tab_mysongs, R.string.main_tab_ensongs, R.string.main_tab_user};
		for (int label : labels) {
			actionBar.addTab(actionBar.newTab().setText(label).setTabListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Screens opened from here change authors, lists and sizes, so the list is read again.
		my_Fill_Authors();
	}

	/**
	 * Copies the asset of the same name into the databases folder when the copy is missing or its
	 * env row 'version' differs from the given version, the rule ChordActivity follows.
	 */
	public void installDataBase(String name, String version) {
		// A present copy is opened read-only only to read env's version row. A file with no such
		// row counts as different and is overwritten; with "2" in the resource and "1" in the
		// file, the copy is replaced.
		File file = getDatabasePath(name);
		if (file.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor env = db.rawQuery("SELECT value FROM env WHERE name=?", new String[]{"version"});
			boolean same = env.moveToFirst() && version.equals(env.getString(0));
			env.close();
			db.close();
			if (same) return;
		}
		// mkdirs makes the databases folder on a first install, before FileOutputStream needs it.
		file.getParentFile().mkdirs();
		try {
			InputStream myInput = getAssets().open(name);
			OutputStream myOutput = new FileOutputStream(file);
			// Copies in 1 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			throw new Error("Error copying database");
		}
	}

	/**
	 * Fills the list of the active tab: catalogue authors without the ones listed under the two
	 * groups, with icons by users (0 generic, 1 one, 2 many) and white/black state, or the user's
	 * own authors.
	 */
	public void my_Fill_Authors() {
		// Defaults to 14.0 when the preference is unset.
		listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));
		myBooks.clear();
		short_names.clear();
		if (active_tab == 2) {
			// Tab 2 goes through the helper, which creates the user file with the
			// DataBaseHelperUSER schema on first use.
			SQLiteDatabase myDbUSER = myDbHelperUSER.getReadableDatabase();
			Cursor authors = myDbUSER.query("user_authors", new String[]{"author_short_name", "name", "users"},
					null, null, null, null, "name ASC");
			while (authors.moveToNext()) add_Row(authors, "");
			authors.close();
			myDbUSER.close();
		} else {
			// Tabs 0 and 1 read the bundled file chosen by current_db; when the matching favorite
			// file does not exist, every author is shown with no state.
			SQLiteDatabase myDb = SQLiteDatabase.openDatabase(getDatabasePath(current_db == 0 ? "mysongs" : "ensongs").getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
			File fav = getDatabasePath(current_db == 0 ? "favorite" : "en_favorite");
			SQLiteDatabase myDbFav = fav.exists() ? SQLiteDatabase.openDatabase(fav.getPath(), null, SQLiteDatabase.OPEN_READONLY) : null;
			// Priority 1 and 2 rows are the authors listed under the two groups, so they are left
			// out here.
			Cursor authors = myDb.query("authors", new String[]{"short_name", "name", "users"},
					"priority<>? AND priority<>?", new String[]{"1", "2"}, null, null, "name ASC");
			while (authors.moveToNext()) {
				String state = "";
				// The white list is checked first: an author on both lists shows as _favorite.
				// With theme 0 and users 1, a white-listed author gets drawable
				// theme_dark_author_one_favorite.
				if (myDbFav != null && count(myDbFav, "authors_white", authors.getString(0)) > 0) state = "_favorite";
				else if (myDbFav != null && count(myDbFav, "authors_black", authors.getString(0)) > 0) state = "_blocked";
				add_Row(authors, state);
			}
			authors.close();
			myDb.close();
			if (myDbFav != null) myDbFav.close();
		}
		ListView listView = (ListView) findViewById(R.id.listViewAuthors);
		// On a return the list keeps its place; a tab switch starts at the top.
		int position = listView.getAdapter() == null ? 0 : listView.getFirstVisiblePosition();
		listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
				new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img}));
		// setSelection restores the first visible row; onTabSelected clears the adapter first, so
		// a switch lands on row 0.
		listView.setSelection(position);
	}

	/**
	 * count(*) always yields one row, so moveToFirst always lands on it. The table name is joined
	 * into the SQL text; the calls here pass only authors_white and authors_black.
	 */
	long count(SQLiteDatabase db, String table, String short_name) {
		Cursor c = db.rawQuery("SELECT count(*) FROM " + table + " WHERE author_short_name=?", new String[]{short_name});
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}

	/** One row from a cursor of (short name, name, users). */
	void add_Row(Cursor authors, String state) {
		// users picks the icon kind, and a value outside 0–2 falls back to the generic author
		// icon. With prefix theme_dark_, users 2 and state _favorite the name is
		// theme_dark_author_many_favorite.
		String[] kinds = {"author", "author_one", "author_many"};
		int users = authors.getInt(2);
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put(BOOKKEY, authors.getString(1));
		// getIdentifier returns 0 when no drawable has that name.
		hm.put(IMGKEY, getResources().getIdentifier(getPackageName() + ":drawable/" + theme_prefix
				+ kinds[users >= 0 && users <= 2 ? users : 0] + state, null, null));
		myBooks.add(hm);
		short_names.add(authors.getString(0));
	}

	/** Bottom bar: search, help and, on the user's tab, a new author. */
	public void my_Bottom_bar() {
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_main_bottom_bar);
		// Clearing first lets this run again on each tab switch without stacking buttons.
		ll_bottom_bar.removeAllViews();
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setBackgroundResource(BOTTOM_BARS[theme_id]);
		// The add button exists only on tab 2, whose authors are the user's own.
		String[] icons = active_tab == 2 ? new String[]{"search", "info", "add_author"} : new String[]{"search", "info"};
		for (final String icon : icons) {
			LinearLayout ll_item = new LinearLayout(this);
			ll_item.setBackgroundResource(R.drawable.bottom_transparent);
			ImageView im_item = new ImageView(this);
			im_item.setImageResource(getResources().getIdentifier(getPackageName() + ":drawable/" + theme_prefix + icon, null, null));
			ll_item.addView(im_item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ll_bottom_bar.addView(ll_item);
			ll_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (icon.equals("search")) {
						Intent intent = new Intent(MainActivity.this, SearchActivity.class);
						intent.putExtra("current_db", current_db);
						// Search receives current_db so it looks in the database of the active
						// tab.
						startActivityForResult(intent, 31);
					} else if (icon.equals("info")) {
						startActivity(new Intent(MainActivity.this, InfoActivity.class));
					} else {
						// Only add_author reaches here, because only three icon names are ever
						// built.
						my_Add_Author();
					}
				}
			});
		}
	}

	/** Form R.layout.dialog; stores the author as AuthorMainActivity's edit-author does. */
	public void my_Add_Author() {
		// Inflated with no parent, so the dialog's view takes its layout params from setView.
		final View formElementsView = getLayoutInflater().inflate(R.layout.dialog, null, false);
		final EditText nameEditText = (EditText) formElementsView.findViewById(R.id.nameEditText);
		final RadioGroup typeRadioGroup = (RadioGroup) formElementsView.findViewById(R.id.genderRadioGroup);
		// Preselected, so OK always finds a checked button; a radio group cannot be cleared by
		// tapping.
		typeRadioGroup.check(R.id.authorRadioButton);
		new AlertDialog.Builder(this, DIALOG_THEMES[theme_id])
				.setView(formElementsView)
				.setTitle(getResources().getString(R.string.dialog_add_author))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String name = nameEditText.getText().toString();
						// An empty name closes the dialog without storing anything.
						if (name.length() == 0) return;
						// Child 0 (author) stores 1, child 1 (band) 2, child 2 (other) 0.
						int[] users = {1, 2, 0};
						ContentValues values = new ContentValues();
						// The short name is the name in upper case, so "Duo" is stored as DUO. A
						// repeated name adds a second row, since user_authors has no unique
						// column.
						values.put("author_short_name", name.toUpperCase());
						values.put("name", name);
						// The checked id is turned back into its view and then into its child
						// index, which the table above maps to the stored value: band, child 1,
						// stores 2.
						values.put("users", users[typeRadioGroup.indexOfChild(
								formElementsView.findViewById(typeRadioGroup.getCheckedRadioButtonId()))]);
						SQLiteDatabase myDbUSER = myDbHelperUSER.getWritableDatabase();
						myDbUSER.insert("user_authors", null, values);
						myDbUSER.close();
						// Refills at once, because onResume does not run after a dialog.
						my_Fill_Authors();
					}
				})
				.setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu screen gets current_db; the two chord items and the two tune items each share
		// one activity and differ only in chord_type "0" or "1".
		Intent intent = new Intent();
		intent.putExtra("current_db", current_db);
		switch (item.getItemId()) {
			case R.id.menu_options:
				intent.setClass(this, SettingsActivity.class);
				break;
			case R.id.menu_chord_generator:
			case R.id.menu_chord_generator2:
				intent.setClass(this, ChordActivity.class);
				intent.putExtra("chord_type", item.getItemId() == R.id.menu_chord_generator ? "0" : "1");
				break;
			case R.id.menu_tune:
			case R.id.menu_tune_uk:
				intent.setClass(this, TuneActivity.class);
				intent.putExtra("chord_type", item.getItemId() == R.id.menu_tune ? "0" : "1");
				break;
			default:
				// Items not handled here go to the superclass, and no screen is started.
				return super.onOptionsItemSelected(item);
		}
		startActivityForResult(intent, 14);
		return true;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		active_tab = tab.getPosition();
		// The user's authors belong to no song database; their songs open with mysongs.
		current_db = active_tab == 1 ? 1 : 0;
		// Order matters: the bar depends on active_tab, and the adapter is nulled so
		// my_Fill_Authors starts the new list at row 0, not at the old tab's scroll position.
		my_Bottom_bar();
		((ListView) findViewById(R.id.listViewAuthors)).setAdapter(null);
		my_Fill_Authors();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/** Applies the list font size to every row, as the other screens' adapters do. */
	public class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super binds the text and the image from the row map; the size is set afterwards, in
			// sp, so recycled rows also take the current listview_fontsize.
			View returnView = super.getView(position, convertView, parent);
			((TextView) returnView.findViewById(R.id.textView_mylistview)).setTextSize(listview_fontsize);
			return returnView;
		}
	}

	/** The user's own authors and songs; the same schema as AuthorMainActivity creates. */
	public class DataBaseHelperUSER extends SQLiteOpenHelper {

		public DataBaseHelperUSER(Context context) {
			// File "user" at version 1; with onUpgrade empty, raising the version would leave the
			// existing tables as they are.
			super(context, "user", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// All five tables are made in one go, only when the file is first created; the columns
			// match what AuthorMainActivity and SongEditActivity read.
			db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			db.execSQL("CREATE TABLE user_authors (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);");
			db.execSQL("CREATE TABLE user_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT,"
					+ " song_order TINYINT, title TEXT, text TEXT);");
			db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
