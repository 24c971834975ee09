/*
 * Robolectric tests of the settings screen and of the screens that read its values, all sharing
 * the application's default SharedPreferences. The first test walks the screen's groups, sets each
 * list preference to its last entry value and flips each check box, then reads every key back with
 * the type its readers use. The second test opens the settings screen through the launcher's
 * options menu and sets a fixed mix of values. It then builds the search, author, song and chord
 * finder screens and checks each one shows those values. Each screen is built after the
 * preferences are written, so it reads them at start-up.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Every preference of the screen, changed as a person would, is read back as its readers read it. */
    @Test
    @SuppressWarnings("deprecation")
    public void changedPreferencesAreStoredUnderTheKeysAndTypesTheirReadersUse() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceScreen screen = activity.getPreferenceScreen();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Every top-level entry is cast to a PreferenceGroup, so the screen must hold only groups;
        // any other entry fails the test with a ClassCastException.
        for (int c = 0; c < screen.getPreferenceCount(); c++) {
            android.preference.PreferenceGroup group = (android.preference.PreferenceGroup) screen.getPreference(c);
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference preference = group.getPreference(i);
                if (preference instanceof ListPreference) {
                    ListPreference list = (ListPreference) preference;
                    // The last entry value is chosen so that the checks below have known values:
                    // the theme list must end in 6 and the ukulele bank list in 2.
                    CharSequence last = list.getEntryValues()[list.getEntryValues().length - 1];
                    list.setValue(last.toString());
                    assertEquals(last.toString(), prefs.getString(list.getKey(), null));
                } else {
                    // Anything that is not a ListPreference is cast to CheckBoxPreference, so a
                    // preference of any third kind fails the test here.
                    CheckBoxPreference check = (CheckBoxPreference) preference;
                    // The widget's own state is the fallback, so a key not yet written still gives
                    // a defined start. Flipping it then forces a change whatever the default was.
                    boolean before = prefs.getBoolean(check.getKey(), check.isChecked());
                    check.setChecked(!before);
                    // The fallback is the old value, so if setChecked wrote nothing, the read
                    // returns `before` and the assertion fails.
                    assertEquals(!before, prefs.getBoolean(check.getKey(), before));
                }
            }
        }
        // The readers parse these values: the theme and sizes as numbers, the font as an asset.
        assertEquals(6, Integer.parseInt(prefs.getString("theme", "0").trim()));
        // There is no assertion: the test passes only if the stored string parses, because a
        // NumberFormatException fails it.
        Float.parseFloat(prefs.getString("font_lists", "14.0"));
        Float.parseFloat(prefs.getString("font_lyrics", "14.0"));
        assertEquals(2, Integer.parseInt(prefs.getString("ukulele_bank", "0")));
        // This is false only if the box started checked, since the loop flipped it once.
        assertFalse(prefs.getBoolean("abc_all_songs", true));
    }

    /** Settings changed on the screen the launcher's menu opens, then the screens that read them. */
    @Test
    @SuppressWarnings("deprecation")
    public void changedSettingsTakeEffectOnTheScreensThatReadThem() {
        // The launcher is started first so that its menu can open the settings screen; the later
        // screens also take their intents from it.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_options));
        // The settings activity is built from the intent that MainActivity actually started, so
        // this fails if the menu item launches nothing.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Key and value pairs, read two at a time by the next loop.
        String[] lists = {"theme", "6", "font_lists", "20.0", "author_priority", "2", "font_lyrics", "40.0",
                "font_name", "NotoMono-Regular.ttf", "chords_color", "#FF0000", "chord_size", "5", "chord_type", "1",
                "guitar_bank", "1", "ukulele_bank", "2", "detect_chord_size", "1", "font_chord_lists", "24.0"};
        for (int i = 0; i < lists.length; i += 2) ((ListPreference) settings.findPreference(lists[i])).setValue(lists[i + 1]);
        for (String off : new String[]{"abc_all_songs", "font_bold", "chords_show", "wordwrap", "scroll", "transpose_autosave", "font_lyrics_autosave"}) {
            ((CheckBoxPreference) settings.findPreference(off)).setChecked(false);
        }
        ((CheckBoxPreference) settings.findPreference("font_shadow")).setChecked(true);

        // Lists: theme art, row size and no letter index; the author screen opens on its favourites.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivityTest.searchFromLauncher(0)).setup().get();
        SearchActivityTest.search(search, "маяк");
        // Theme 6 must give the notepad song picture on the first result row.
        assertEquals(SearchActivityTest.drawable("theme_notepad_song"), SearchActivityTest.column(search, R.id.listViewAllSongs, SearchActivity.IMGKEY).get(0));
        ListView rows = search.findViewById(R.id.listViewAllSongs);
        // The row text size follows font_lists, set to 20.0 above.
        assertEquals(20f, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_mylistview)).getTextSize(), 0);
        // With abc_all_songs off, the letter index beside the list is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.sideIndexAllSongs).getVisibility());
        Intent author = new Intent(main, AuthorMainActivity.class).putExtra("position", "ИВАН_ПЕТРОВ").putExtra("current_db", 0).putExtra("my_db", 0);
        AuthorMainActivity authorScreen = Robolectric.buildActivity(AuthorMainActivity.class, author).setup().get();
        // author_priority 2 must open the author screen on navigation tab index 2.
        assertEquals(2, authorScreen.getSupportActionBar().getSelectedNavigationIndex());

        // The song: lyrics size, font, weight, shadow, chord colour, hidden chord bar, no wrap,
        // huge ukulele diagrams, banks, no auto-scroll, no kept zoom, no kept transposition.
        SongActivity song = Robolectric.buildActivity(SongActivity.class, SearchActivityTest.tap(search, 0)).setup().get();
        // Posted main-looper work is run, so the lyrics and chord bar exist before they are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        TextView lyrics = song.findViewById(R.id.tv_song_text);
        Spanned text = (Spanned) lyrics.getText();
        assertEquals(40f, lyrics.getTextSize(), 0);
        assertNotSame(Typeface.MONOSPACE, lyrics.getTypeface());
        // font_bold is off, so no StyleSpan may be applied to the lyrics.
        assertEquals(0, text.getSpans(0, text.length(), StyleSpan.class).length);
        assertEquals(1f, lyrics.getShadowRadius(), 0);
        // chords_color #FF0000 becomes the opaque ARGB value 0xffff0000 on the chord spans.
        assertEquals(0xffff0000, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(View.GONE, song.findViewById(R.id.headerView2).getVisibility());
        // wordwrap is off, and the lyrics view is expected to carry a movement method.
        assertNotNull(lyrics.getMovementMethod());
        ViewGroup chords = song.findViewById(R.id.ll);
        // The drawable is taken from the image view (child 1) of the last cell in the chord bar.
        Drawable diagram = ((ImageView) ((ViewGroup) chords.getChildAt(chords.getChildCount() - 1)).getChildAt(1)).getDrawable();
        // chord_size 5 with chord_type 1 (ukulele) must give a 260 by 420 diagram.
        assertEquals(260, diagram.getIntrinsicWidth());
        assertEquals(420, diagram.getIntrinsicHeight());
        assertEquals("1", song.guitar_bank);
        // ukulele_bank "2" is expected to show up as tuning 3 on the song screen.
        assertEquals(3, song.ukulele_tuning);
        assertFalse(song.isPrefScroll);
        ((ViewGroup) song.findViewById(R.id.ll_bottom_bar)).getChildAt(4).performClick();
        // Bottom-bar item 4 changes the lyrics size, but font_lyrics_autosave is off, so the
        // stored value stays at 40.0.
        assertEquals("40.0", PreferenceManager.getDefaultSharedPreferences(song).getString("font_lyrics", ""));
        ((ViewGroup) chords.getChildAt(1)).getChildAt(1).performClick();
        // Cell 1 is a key-shift cell (Down or Up, depending on whether the bar starts with
        // Picking). With transpose_autosave off, the shift must leave songs_transposition empty.
        SQLiteDatabase fav = SQLiteDatabase.openDatabase(song.getDatabasePath("favorite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(0, DatabaseUtils.queryNumEntries(fav, "songs_transposition"));
        fav.close();

        // The chord finder: its list size and diagram size.
        Intent finder = new Intent(main, ChordActivity.class).putExtra("current_db", 0).putExtra("chord_type", "0");
        ChordActivity chordFinder = Robolectric.buildActivity(ChordActivity.class, finder).setup().get();
        // font_chord_lists 24.0 sets the text size of the chord finder's list.
        assertEquals(24f, chordFinder.tv_chord[0].getTextSize(), 0);
        // detect_chord_size "1" is expected to set chord_size to 1.
        assertEquals(1, chordFinder.chord_size);
    }
}
