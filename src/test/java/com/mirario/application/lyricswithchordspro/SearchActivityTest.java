/*
 * Exercises the search screen: word search over the songs, its "Newest" and "Previous" tabs, the
 * letter index beside the song list, and how list places and results survive opening a song and
 * coming back. The restore indexes onresume_all_index and onresume_all_index_abc are static, so
 * `reset` zeroes them before each test to keep one test's scroll place out of the next. Search
 * screens are built from the intent of the launcher's search icon, so current_db follows the
 * launcher tab. `column` reads one key from each map row of a list's adapter, and gives an empty
 * list when no adapter is set.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void reset() {
        SearchActivity.onresume_all_index = 0;
        SearchActivity.onresume_all_index_abc = 0;
        // commit() writes "scroll" synchronously, so it is off before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("scroll", false).commit();
    }

    /** The launcher's search icon (tab 0 mysongs, tab 1 ensongs) gives the intent of the search screen. */
    static Intent searchFromLauncher(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportActionBar().setSelectedNavigationItem(tab);
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom_bar)).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the words, clicks the add button, and idles so the result lists are filled before the
     * caller reads them.
     */
    static void search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.text)).setText(words);
        activity.findViewById(R.id.add).performClick();
        idle();
    }

    static List<Object> column(SearchActivity activity, int list, String key) {
        List<Object> values = new ArrayList<Object>();
        ListAdapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
        // The adapter null check in the loop condition lets a list that has no adapter yet read as
        // empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) values.add(((Map<?, ?>) adapter.getItem(i)).get(key));
        return values;
    }

    static List<Object> rows(SearchActivity activity) {
        return column(activity, R.id.listViewAllSongs, SearchActivity.BOOKKEY);
    }

    static Intent tap(SearchActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.listViewAllSongs)).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static int drawable(String name) {
        // Looks up a drawable id by name in the app package. A name that does not exist gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", MainActivity.class.getPackage().getName());
    }

    @Test
    public void wordsListTheSongsHoldingThemAndATapOpensTheSong() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchFromLauncher(0)).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        // Song 14 is a favourite (the search screen has made the favourites database by now).
        SQLiteDatabase fav = SQLiteDatabase.openDatabase(activity.getDatabasePath("favorite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        fav.execSQL("INSERT INTO songs_fav (song_id) VALUES (14)");
        fav.close();

        // An empty search shows no rows and leaves the tab title as "Search".
        search(activity, "");
        assertEquals(0, rows(activity).size());
        assertEquals("Search", bar.getTabAt(0).getText().toString());

        search(activity, "маяк");
        // Rows read "author – title". Song 14, marked as a favourite above, takes the favourite
        // icon, and the other row keeps the plain one.
        assertEquals(Arrays.asList("Дальняя дорога – Дальняя дорога", "Иван Петров – Дорога домой"), rows(activity));
        assertEquals(Arrays.asList(drawable("theme_dark_song_favorite"), drawable("theme_dark_song")),
                column(activity, R.id.listViewAllSongs, SearchActivity.IMGKEY));
        // The letter index holds each row's first letter, in row order.
        assertEquals(Arrays.asList("Д", "И"), column(activity, R.id.listViewAllSongsABC, SearchActivity.BOOKKEY_ABC));
        // After a search the first tab's title becomes the words in quotes.
        assertEquals("\"маяк\"", bar.getTabAt(0).getText().toString());
        // An empty field changes nothing: coming back to the first tab shows the same search.
        search(activity, "");
        bar.setSelectedNavigationItem(2);
        bar.setSelectedNavigationItem(0);
        assertEquals("\"маяк\"", bar.getTabAt(0).getText().toString());
        assertEquals(2, rows(activity).size());

        // Tapping the first result opens that song, titled with the song's name.
        Intent open = tap(activity, 0);
        assertEquals(SongActivity.class.getName(), open.getComponent().getClassName());
        SongActivity song = Robolectric.buildActivity(SongActivity.class, open).setup().get();
        assertEquals("Дальняя дорога", song.getSupportActionBar().getTitle().toString());

        // "Newest" are the songs above prev_songs (15–19), "Previous" those above prev_prev_songs (12–14).
        bar.setSelectedNavigationItem(1);
        assertEquals(Arrays.asList("Ёжик и облако – Облако", "Дальняя дорога – Привал", "Зимний вечер – Зимний вечер",
                "Иван Петров – Новая весна", "Кот на крыше – Кот на крыше"), rows(activity));
        // The letter index follows the rows.
        assertEquals(Arrays.asList("Ё", "Д", "З", "И", "К"), column(activity, R.id.listViewAllSongsABC, SearchActivity.BOOKKEY_ABC));
        // Row 3 of the "Newest" tab is song 19.
        assertEquals("19", tap(activity, 3).getStringExtra("selected_songid"));
        bar.setSelectedNavigationItem(2);
        // The third tab lists these three rows from the bundled songs.
        assertEquals(Arrays.asList("Northern Lights – Harbor Lights", "Northern Lights – Salt and Stone",
                "Дальняя дорога – Дальняя дорога"), rows(activity));

        // A second search screen, opened from launcher tab 1, searches ensongs. Its taps carry
        // current_db 1.
        SearchActivity english = Robolectric.buildActivity(SearchActivity.class, searchFromLauncher(1)).setup().get();
        search(english, "lighthouse");
        assertEquals(Arrays.asList("Anna Gray – Paper Boats", "Blue Harbor – Salt and Stone"), rows(english));
        open = tap(english, 1);
        assertEquals(1, open.getIntExtra("current_db", -1));
        assertEquals("13", open.getStringExtra("selected_songid"));
    }

    /** The letter list comes back where it was, not where the song list was, when a song is closed. */
    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void letterListKeepsItsOwnPlaceAcrossASong() {
        // A large list font makes few rows fit on screen, so the song list and the letter list can
        // sit at different places.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("font_lists", "40.0").commit();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, searchFromLauncher(0)).setup();
        SearchActivity activity = controller.get();
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        ListView songs = activity.findViewById(R.id.listViewAllSongs);
        ListView letters = activity.findViewById(R.id.listViewAllSongsABC);
        songs.setSelection(4);
        idle();
        // Clicking letter 0 moves the song list to its top, and the letter list must stay at 0.
        letters.performItemClick(null, 0, 0);
        idle();
        assertEquals(0, songs.getFirstVisiblePosition());
        assertEquals(0, letters.getFirstVisiblePosition());
        tap(activity, 0);
        // Opening a song and coming back must restore the letter list to its own position.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(0, letters.getFirstVisiblePosition());
    }

    /** Search, song, the song's search icon, a second search, back twice: the first results still open their songs. */
    @Test
    public void aSecondSearchScreenLeavesTheFirstOnesResults() {
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class, searchFromLauncher(0)).setup();
        search(first.get(), "маяк");
        SongActivity song = Robolectric.buildActivity(SongActivity.class, tap(first.get(), 0)).setup().get();
        // The first screen is paused and stopped before the second one is built, as when a song is
        // opened on top of it.
        first.pause().stop();
        ViewGroup songBar = song.findViewById(R.id.ll_bottom_bar);
        ((ViewGroup) songBar.getChildAt(0)).getChildAt(0).performClick();
        ActivityController<SearchActivity> second = Robolectric.buildActivity(SearchActivity.class, shadowOf(song).getNextStartedActivity()).setup();
        search(second.get(), "lighthouse");
        // The second search screen is destroyed, and the first is then brought back.
        second.pause().stop().destroy();
        first.restart().resume();
        idle();
        assertEquals("Дальняя дорога – Дальняя дорога", rows(first.get()).get(0));
        // The first screen's results still hold song 14 at row 0 after the other search screen has
        // come and gone.
        assertEquals("14", tap(first.get(), 0).getStringExtra("selected_songid"));
    }
}
