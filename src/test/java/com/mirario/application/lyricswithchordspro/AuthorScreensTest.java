/*
 * Robolectric tests that drive the launcher and the author, group, album, sub-album, song and
 * song-edit screens as a user would. Each test starts MainActivity, selects a tab and taps a name,
 * then builds the started activity from the captured Intent and checks its lists, icons and
 * visibility. The screens keep scroll indices and row lists in static fields, so those are reset
 * before each test and read directly. A return from a child screen is played by walking the
 * parent's controller through pause, stop, restart and resume, and database effects are checked by
 * counting rows in the SQLite files.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Author, group, album and sub-album screens from the launcher. The short screen shows less than
 * one row, so a list scrolled to row n shows n first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h200dp")
public class AuthorScreensTest {
    /**
     * Display name of a catalogue group author; tapping it on tab 0 opens AuthorOtherActivity.
     */
    static final String K = "Песни из кинофильмов";

    @Before
    public void reset() {
        // Static indices outlive a test in the same JVM, so each test starts with every screen at
        // row 0.
        AuthorMainActivity.onresume_songalbum_index = AuthorMainActivity.onresume_songalbum_index_abc = 0;
        AuthorOtherActivity.onresume_index = AuthorOtherActivity.onresume_index_abc = 0;
        AlbumActivity.onresume_song_index = 0;
        pref("scroll", false);
    }

    /**
     * commit writes at once, so the value is stored before the next screen reads it; only Boolean
     * and String values are handled, and any other type fails the cast.
     */
    static void pref(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value); else e.putString(key, (String) value);
        e.commit();
    }

    /**
     * Runs main-looper work due within 100 ms, so posted work such as list scrolling has run
     * before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Row texts, or the letters of an index list. */
    static List<String> rows(List<HashMap<String, Object>> books) {
        List<String> out = new ArrayList<String>();
        // Index rows carry allsongssABC instead of bookname; a row with neither key shows as the
        // text "null".
        for (HashMap<String, Object> row : books) out.add(String.valueOf(row.containsKey("bookname") ? row.get("bookname") : row.get("allsongssABC")));
        return out;
    }

    static Object img(int row) {
        // Reads the drawable id stored for a row of AuthorMainActivity's static list.
        return AuthorMainActivity.myBooks.get(row).get(AuthorMainActivity.IMGKEY);
    }

    /** The launcher's tap on a name in one of its tabs, and the screen it opens. */
    static <T extends Activity> ActivityController<T> launch(MainActivity main, int tab, String name, Class<T> cls) {
        // Selecting the tab runs MainActivity's onTabSelected, which refills the list before the
        // name is looked up.
        main.getSupportActionBar().setSelectedNavigationItem(tab);
        return open(cls, MainActivityTest.tap(main, name));
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // Fails here when the tap started a screen other than the expected one.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so its lists are
        // filled before the checks.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** Back on a screen after the one it opened has closed. */
    static void back(ActivityController<?> c) {
        // Matches the calls a screen gets when the one it opened closes, so its onResume refill
        // runs.
        c.pause().stop().restart().resume();
        idle();
    }

    static Intent tap(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(null, position, position);
        idle();
        // getNextStartedActivity returns null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static int first(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getFirstVisiblePosition();
    }

    static int icon(Activity a, String name) {
        // Builds theme 0's drawable names, the theme the tests run with.
        return a.getResources().getIdentifier(a.getPackageName() + ":drawable/theme_dark_" + name, null, null);
    }

    static Object mainIcon(MainActivity m, String name) {
        // Finds the launcher row by its shown name and returns its drawable id.
        return m.myBooks.get(MainActivityTest.names(m).indexOf(name)).get(MainActivity.IMGKEY);
    }

    static int menuIcon(MenuItem item) {
        // Compares menu icons by the resource their drawable was loaded from.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    static void bar(Activity a, int barId, int button, boolean image) {
        View v = ((ViewGroup) a.findViewById(barId)).getChildAt(button);
        (image ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        idle();
    }

    /** OK or Yes on the latest dialog, after typing the text into its form if one is given. */
    static void ok(String text) {
        // Acts on the latest dialog, so it must run after the button that opened it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) d.findViewById(R.id.nameEditText)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static long count(Activity a, String db, String sql, String... args) {
        // Opens the file anew for each count, so it sees what the screen has already written and
        // closed.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(a.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long n = DatabaseUtils.longForQuery(d, sql, args);
        d.close();
        return n;
    }

    @Test
    public void catalogueAuthorListsAlbumsSongsAndLinksAndOpensThem() {
        // The catalogue author on tab 0 opens on tab 0 of four, listing its albums and songs in
        // order.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AuthorMainActivity author = launch(main, 0, "Иван Петров", AuthorMainActivity.class).get();
        assertEquals("Иван Петров", author.getSupportActionBar().getTitle().toString());
        assertEquals(4, author.getSupportActionBar().getTabCount());
        assertEquals(0, author.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(Arrays.asList("Первый снег", "Дорога домой", "Бессонница", "Новая весна", "Письмо"),
                rows(AuthorMainActivity.myBooks));
        assertEquals(icon(author, "album_under"), img(1));
        // The letter index is hidden on the album tab.
        assertEquals(View.GONE, author.findViewById(R.id.sideIndexAllSongs).getVisibility());

        Intent song = tap(author, R.id.listViewAlbumsOrSongs, 4);
        // Row 4 is a song and sends its id as a string.
        assertEquals("5", song.getStringExtra("selected_songid"));
        assertEquals("Письмо", open(SongActivity.class, song).get().getSupportActionBar().getTitle().toString());

        AlbumActivity album = open(AlbumActivity.class, tap(author, R.id.listViewAlbumsOrSongs, 1)).get();
        assertEquals("Дорога домой", album.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Дорога домой", "Вокзал"), rows(AlbumActivity.myBooks));
        song = tap(album, R.id.listViewAlbum, 1);
        assertEquals("Вокзал", open(SongActivity.class, song).get().getSupportActionBar().getTitle().toString());

        // Tab 3 lists linked authors, and tapping one opens its own author screen.
        author.getSupportActionBar().setSelectedNavigationItem(3);
        assertEquals(Arrays.asList("Группа Ветер"), rows(AuthorMainActivity.myBooks));
        assertEquals(icon(author, "author_many"), img(0));
        AuthorMainActivity linked = open(AuthorMainActivity.class, tap(author, R.id.listViewAlbumsOrSongs, 0)).get();
        assertEquals("Группа Ветер", linked.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void songTabsJumpByLetterOpenSongsAndComeBackRebuiltAtTheSameRow() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 1 is the ensongs catalogue, so the song Intent below carries current_db 1.
        ActivityController<AuthorMainActivity> c = launch(main, 1, "Anna Gray", AuthorMainActivity.class);
        AuthorMainActivity author = c.get();
        author.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals("Night Station \u2013 Paper Boats", rows(AuthorMainActivity.myBooks).get(2));
        assertEquals(Arrays.asList("M", "N", "P", "S", "T"), rows(AuthorMainActivity.myBooksABC));
        assertEquals(View.VISIBLE, author.findViewById(R.id.sideIndexAllSongs).getVisibility());
        // P is index 2 of the letters M, N, P, S, T; the jump leaves song row 4 as the first
        // visible row on the short screen.
        tap(author, R.id.listViewAllSongsABC, 2);
        assertEquals(4, first(author, R.id.listViewAlbumsOrSongs));

        Intent intent = tap(author, R.id.listViewAlbumsOrSongs, 4);
        assertEquals("ANNA_GRAY", intent.getStringExtra("selected_author"));
        assertEquals("3", intent.getStringExtra("selected_songid"));
        assertEquals(1, intent.getIntExtra("current_db", -1));
        // The author screen is stopped before the song opens and restarted after it, as when Back
        // returns to it.
        c.pause().stop();
        SongActivity song = open(SongActivity.class, intent).get();
        assertEquals("Paper Boats", song.getSupportActionBar().getTitle().toString());
        song.onOptionsItemSelected(new RoboMenuItem(SongActivity.MENU_FAVORITE));
        c.restart().resume();
        idle();
        // On return the song's favorite icon shows and the scroll position is kept.
        assertEquals(icon(author, "song_favorite"), img(4));
        assertEquals(4, first(author, R.id.listViewAlbumsOrSongs));

        author.getSupportActionBar().setSelectedNavigationItem(2);
        // Tab 2 holds the single song of the album tab's Paper Boats album.
        assertEquals(Arrays.asList("Paper Boats \u2013 Paper Boats"), rows(AuthorMainActivity.myBooks));
        assertEquals("3", tap(author, R.id.listViewAlbumsOrSongs, 0).getStringExtra("selected_songid"));

        // Up from an album: the author screen comes back at the row it left.
        author.getSupportActionBar().setSelectedNavigationItem(0);
        ((ListView) author.findViewById(R.id.listViewAlbumsOrSongs)).setSelection(1);
        idle();
        ActivityController<AlbumActivity> album = open(AlbumActivity.class, tap(author, R.id.listViewAlbumsOrSongs, 1));
        c.pause().stop();
        album.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(album.get().isFinishing());
        back(c);
        assertEquals(Arrays.asList("Morning Tide", "Paper Boats", "New Spring", "Sleepless", "The Letter"),
                rows(AuthorMainActivity.myBooks));
        assertEquals(1, first(author, R.id.listViewAlbumsOrSongs));
    }

    @Test
    public void abcPreferenceHidesTheLetterIndexOfBothSongTabs() {
        // Set before launch, so the letter index stays hidden on both song tabs and again after
        // each return.
        pref("abc_all_songs", false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<AuthorMainActivity> c = launch(main, 0, "Иван Петров", AuthorMainActivity.class);
        for (int tab = 1; tab <= 2; tab++) {
            c.get().getSupportActionBar().setSelectedNavigationItem(tab);
            assertEquals(View.GONE, c.get().findViewById(R.id.sideIndexAllSongs).getVisibility());
            back(c);
            assertEquals(View.GONE, c.get().findViewById(R.id.sideIndexAllSongs).getVisibility());
        }
    }

    @Test
    public void authorPriorityPicksTheTabOfThatKindAmongTheTabsPresent() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String[][] cases = {  // priority, author, tab chosen; Народные песни has no albums and no links
                {"2", "Иван Петров", "2"}, {"3", "Иван Петров", "3"}, {"2", "Народные песни", "1"}, {"3", "Народные песни", "0"}};
        for (String[] k : cases) {
            // The preference is set before each launch; the tab chosen depends on which tabs the
            // author has.
            pref("author_priority", k[0]);
            AuthorMainActivity a = launch(main, 0, k[1], AuthorMainActivity.class).get();
            assertEquals(k[1] + " " + k[0], Integer.parseInt(k[2]), a.getSupportActionBar().getSelectedNavigationIndex());
        }
        main.getSupportActionBar().setSelectedNavigationItem(2);
        MainActivityTest.addAuthor(main, "Solo");
        AuthorMainActivity solo = launch(main, 2, "Solo", AuthorMainActivity.class).get();  // one tab, priority 3
        assertEquals("Solo", solo.getSupportActionBar().getTitle().toString());
        bar(solo, R.id.ll_author_album_bottom_bar, 2, true);  // delete, no songs: one question
        ok(null);
        assertTrue(solo.isFinishing());
        // Deleting the user author removes its row from the user database.
        assertEquals(0, count(solo, "user", "SELECT count(*) FROM user_authors"));
    }

    @Test
    public void whiteAndBlackListsToggleOneAuthorAndShowInTheLists() {
        // Built through a controller so the launcher can later be walked through a return.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ActivityController<AuthorMainActivity> c = launch(main, 0, "Иван Петров", AuthorMainActivity.class);
        AuthorMainActivity author = c.get();
        // Item 0 is the white list and item 1 the black list; their icons switch between the _w
        // and _s drawables.
        MenuItem white = author.optionsMenu.getItem(0), black = author.optionsMenu.getItem(1);
        assertEquals(icon(author, "white_w"), menuIcon(white));
        author.onOptionsItemSelected(white);
        assertEquals(icon(author, "white_s"), menuIcon(white));
        assertEquals(1, count(author, "favorite", "SELECT count(*) FROM authors_white WHERE author_short_name=?", "ИВАН_ПЕТРОВ"));
        // Black-listing removes the author from the white list, so a single author is never on
        // both.
        author.onOptionsItemSelected(black);
        assertEquals(icon(author, "white_w"), menuIcon(white));
        assertEquals(icon(author, "black_s"), menuIcon(black));
        assertEquals(0, count(author, "favorite", "SELECT count(*) FROM authors_white"));
        assertEquals(1, count(author, "favorite", "SELECT count(*) FROM authors_black WHERE author_short_name=?", "ИВАН_ПЕТРОВ"));

        // A linked author put on the white list shows so in the links tab on return.
        author.getSupportActionBar().setSelectedNavigationItem(3);
        AuthorMainActivity linked = open(AuthorMainActivity.class, tap(author, R.id.listViewAlbumsOrSongs, 0)).get();
        c.pause().stop();
        // White-lists the linked author from its own screen, then goes up.
        linked.onOptionsItemSelected(linked.optionsMenu.getItem(0));
        linked.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(linked.isFinishing());
        back(c);
        assertEquals(icon(author, "author_many_favorite"), img(0));

        author.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(author.isFinishing());
        back(mc);
        // The launcher shows the black-listed author as blocked and the linked author as favorite.
        assertEquals(icon(main, "author_one_blocked"), mainIcon(main, "Иван Петров"));
        assertEquals(icon(main, "author_many_favorite"), mainIcon(main, "Группа Ветер"));
    }

    @Test
    public void zoomChangesListTextSizeAndLetterColumnWidth() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AuthorMainActivity author = launch(main, 0, "Иван Петров", AuthorMainActivity.class).get();
        author.getSupportActionBar().setSelectedNavigationItem(1);
        View column = author.findViewById(R.id.sideIndexAllSongs);
        float density = author.getResources().getDisplayMetrics().density;
        // Button 1 raises the list size from 14 to 15; the letter column width is the size times
        // density times 3.
        bar(author, R.id.ll_author_album_bottom_bar, 1, false);
        assertEquals("15.0", PreferenceManager.getDefaultSharedPreferences(author).getString("font_lists", ""));
        assertEquals((int) (15 * density * 3), column.getLayoutParams().width);
        bar(author, R.id.ll_author_album_bottom_bar, 2, false);
        // Two taps of button 2 lower 15 to 13, so each step is 1.0.
        bar(author, R.id.ll_author_album_bottom_bar, 2, false);
        assertEquals("13.0", PreferenceManager.getDefaultSharedPreferences(author).getString("font_lists", ""));
        assertEquals((int) (13 * density * 3), column.getLayoutParams().width);
        ListView list = author.findViewById(R.id.listViewAlbumsOrSongs);
        View row = list.getAdapter().getView(0, null, list);
        // getTextSize gives pixels; dividing by scaledDensity gives back the size in sp.
        assertEquals(13f, ((TextView) row.findViewById(R.id.textView_mylistview)).getTextSize() / author.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void userAuthorAddsSongsEditsAndDeletesThemselves() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportActionBar().setSelectedNavigationItem(2);
        MainActivityTest.addAuthor(main, "My Band");
        ActivityController<AuthorMainActivity> c = launch(main, 2, "My Band", AuthorMainActivity.class);
        AuthorMainActivity author = c.get();
        int bar = R.id.ll_author_album_bottom_bar;
        // Button 0 adds a song titled Zebra and opens SongEditActivity on its new row id.
        bar(author, bar, 0, true);
        ok("Zebra");
        Intent edit = shadowOf(author).getNextStartedActivity();
        assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
        String id = edit.getStringExtra("selected_songid");
        assertEquals(1, count(author, "user", "SELECT count(*) FROM user_songs WHERE _id=? AND title='Zebra'", id));
        bar(author, bar, 0, true);
        // An empty title adds no song and opens no screen, so the count stays at 1.
        ok("");
        assertNull(shadowOf(author).getNextStartedActivity());
        assertEquals(1, count(author, "user", "SELECT count(*) FROM user_songs"));
        back(c);
        assertEquals(Arrays.asList("Zebra"), rows(AuthorMainActivity.myBooks));
        assertEquals(Arrays.asList("Z"), rows(AuthorMainActivity.myBooksABC));
        Intent song = tap(author, R.id.listViewAlbumsOrSongs, 0);
        assertEquals(id, song.getStringExtra("selected_songid"));
        // Songs of a user author open with my_db 1.
        assertEquals(1, song.getIntExtra("my_db", -1));

        // Button 1 edits the author: an empty name keeps the title, and "other" stores users 0
        // with the upper-case short name.
        bar(author, bar, 1, true);
        ok("");
        assertEquals("My Band", author.getSupportActionBar().getTitle().toString());
        bar(author, bar, 1, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.otherRadioButton).performClick();
        ok("Duo");
        assertEquals("Duo", author.getSupportActionBar().getTitle().toString());
        assertEquals(1, count(author, "user", "SELECT count(*) FROM user_authors WHERE author_short_name='DUO' AND name='Duo' AND users=0"));

        // A transposition row for the song, so the delete must also remove it.
        SQLiteDatabase user = author.myDbHelperUSER.getWritableDatabase();
        ContentValues t = new ContentValues();
        t.put("song_id", id);
        t.put("transposition", 2);
        user.insert("songs_transposition", null, t);
        user.close();
        bar(author, bar, 2, true);
        // With songs present the delete asks twice; after the first OK the author still exists.
        ok(null);
        assertEquals(1, count(author, "user", "SELECT count(*) FROM user_authors"));
        ok(null);
        assertTrue(author.isFinishing());
        // After the second OK the author, its song and the transposition are all gone.
        assertEquals(0, count(author, "user", "SELECT (SELECT count(*) FROM user_authors) + (SELECT count(*) FROM user_songs)"
                + " + (SELECT count(*) FROM songs_transposition)"));
    }

    @Test
    @Config(qualifiers = "w140dp-h150dp")
    public void groupAuthorListsItsAuthorsByLetterAndOpensTheirSongs() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AuthorOtherActivity> c = launch(mc.get(), 0, K, AuthorOtherActivity.class);
        AuthorOtherActivity group = c.get();
        assertEquals(K, group.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Дальняя дорога", "Зимний вечер"), rows(AuthorOtherActivity.myBooks));
        assertEquals(Arrays.asList("Д", "З"), rows(AuthorOtherActivity.myBooksABC));
        tap(group, R.id.listViewAllSongsABC, 1);
        assertEquals(1, first(group, R.id.listViewAlbums));
        tap(group, R.id.listViewAllSongsABC, 0);
        assertEquals(0, first(group, R.id.listViewAlbums));
        tap(group, R.id.listViewAllSongsABC, 1);

        // Tapping a member author opens SubAlbumActivity with its short name.
        Intent intent = tap(group, R.id.listViewAlbums, 1);
        assertEquals("ЗИМНИЙ_ВЕЧЕР", intent.getStringExtra("selected_author"));
        c.pause().stop();
        SubAlbumActivity sub = open(SubAlbumActivity.class, intent).get();
        assertEquals("Зимний вечер", sub.getSupportActionBar().getTitle().toString());
        assertEquals(K, sub.getSupportActionBar().getSubtitle().toString());
        assertEquals(Arrays.asList("Зимний вечер"), rows(SubAlbumActivity.myBooks));
        assertEquals("Зимний вечер", open(SongActivity.class, tap(sub, R.id.listViewAlbum, 0)).get().getSupportActionBar().getTitle().toString());
        sub.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(sub.isFinishing());
        back(c);
        // Back on the group screen the list keeps the row it left.
        assertEquals(1, first(group, R.id.listViewAlbums));

        group.onOptionsItemSelected(group.optionsMenu.getItem(0));
        assertEquals(icon(group, "white_s"), menuIcon(group.optionsMenu.getItem(0)));
        group.onOptionsItemSelected(group.optionsMenu.getItem(1));
        assertEquals(icon(group, "white_w"), menuIcon(group.optionsMenu.getItem(0)));
        assertEquals(0, count(group, "favorite", "SELECT count(*) FROM authors_white"));
        // The group is stored on the black list under GROUP_FILMS, its short name.
        assertEquals(1, count(group, "favorite", "SELECT count(*) FROM authors_black WHERE author_short_name=?", MainActivity.GROUP_FILMS));
        bar(group, R.id.ll_author_other_bottom_bar, 1, false);
        assertEquals("15.0", PreferenceManager.getDefaultSharedPreferences(group).getString("font_lists", ""));
        assertEquals((int) (15 * group.getResources().getDisplayMetrics().density * 3),
                group.findViewById(R.id.sideIndexAllSongs).getLayoutParams().width);
        group.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(group.isFinishing());
        back(mc);
        // The launcher shows the group with the generic icon in its blocked state.
        assertEquals(icon(group, "author_blocked"), mainIcon(mc.get(), K));
    }
}
