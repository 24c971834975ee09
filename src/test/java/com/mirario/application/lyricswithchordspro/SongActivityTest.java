/*
 * Robolectric tests of the song screen, each run after MainActivity has started and auto-scroll
 * has been turned off in the default preferences. `open` builds the activity with the extras that
 * real callers send and then runs the main looper. Tests act on it through its chord bar (`tap`,
 * `press`) and read results back from the view tree (`text`, `labels`, `colourAt`) and straight
 * from the SQLite files (`query`, `shift`). Preferences written through `prefs()` are the ones
 * SongActivity reads. Several tests commit a change while a screen is open and expect it to show
 * without reopening. Others commit before `open` so that the first render uses the new value.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The song screen, opened with the extras its callers send once MainActivity has installed the databases. */
@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {
    /**
     * Opening lines of catalogue song 1. "Am" plus twelve spaces puts Dm at offset 14, and the
     * lyric line starts at offset 17.
     */
    static final String MORNING_TIDE = "Am            Dm\nMorning tide is rolling in,\n";
    MainActivity main;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Every test starts with auto-scroll off, so no scrolling runs while the looper is idled.
        // The scroll test starts it explicitly.
        prefs().edit().putBoolean("scroll", false).commit();
    }

    static SharedPreferences prefs() {
        // The application's default preferences, the same store SongActivity reads, so commits
        // made here reach open screens.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs the tasks queued on the main looper. `open` and `tap` call it so that views built
        // by posted work exist before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** author, song id, then my_db and current_db when the caller sends them (null: not sent). */
    static ActivityController<SongActivity> open(String author, String id, Integer myDb, Integer db) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongActivity.class)
                .putExtra("selected_author", author).putExtra("selected_songid", id);
        // A null argument leaves the extra out, so the test can mimic callers that send fewer
        // extras.
        if (myDb != null) intent.putExtra("my_db", myDb);
        if (db != null) intent.putExtra("current_db", db);
        // setup drives the activity through create, start and resume.
        ActivityController<SongActivity> controller = Robolectric.buildActivity(SongActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** A user author "Me" with one song, as the author screen and the song editor store them. */
    String userSong(String text) {
        SQLiteDatabase user = main.myDbHelperUSER.getWritableDatabase();
        ContentValues author = new ContentValues();
        author.put("author_short_name", "ME");
        author.put("name", "Me");
        author.put("users", 1);
        ContentValues song = new ContentValues();
        // The author's new row id becomes the song's author_id, stored as a string.
        song.put("author_id", String.valueOf(user.insert("user_authors", null, author)));
        song.put("title", "Mine");
        song.put("text", text);
        song.put("album", 0);
        song.put("song_order", 0);
        // The id is returned as a string because SongActivity takes selected_songid as a string
        // extra.
        String id = String.valueOf(user.insert("user_songs", null, song));
        user.close();
        return id;
    }

    static String text(SongActivity a) {
        return ((TextView) a.findViewById(R.id.tv_song_text)).getText().toString();
    }

    static LinearLayout cell(SongActivity a, int i) {
        // Each child of the chord bar is a cell holding a label TextView at index 0 and a diagram
        // at index 1.
        return (LinearLayout) ((LinearLayout) a.findViewById(R.id.ll)).getChildAt(i);
    }

    static List<String> labels(SongActivity a) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < ((LinearLayout) a.findViewById(R.id.ll)).getChildCount(); i++)
            labels.add(((TextView) cell(a, i).getChildAt(0)).getText().toString());
        return labels;
    }

    /** Taps the diagram under the bar cell with this label. */
    static void tap(SongActivity a, String label) {
        // An unknown label gives index -1, getChildAt returns null, and the test fails with a
        // NullPointerException.
        cell(a, labels(a).indexOf(label)).getChildAt(1).performClick();
        idle();
    }

    /** Colour of the chord-line span that starts at this offset of the lyrics, or null. */
    static Integer colourAt(SongActivity a, int start) {
        Spanned text = (Spanned) ((TextView) a.findViewById(R.id.tv_song_text)).getText();
        // getSpans also returns spans that only overlap the offset, so only one that starts
        // exactly here counts. For example, offset 17, the start of a lyric line, must give null.
        for (ForegroundColorSpan span : text.getSpans(start, start + 1, ForegroundColorSpan.class))
            if (text.getSpanStart(span) == start) return span.getForegroundColor();
        return null;
    }

    static String query(String db, String sql, String... args) {
        // Flags 0 open the file read-write. The value is the first column of the first row, or
        // null when the query has no rows.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(db).getPath(), null, 0);
        Cursor c = d.rawQuery(sql, args);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        d.close();
        return value;
    }

    static String shift(String db, String id) {
        // Null means no stored shift, which is also what a reset to 0 leaves.
        return query(db, "SELECT transposition FROM songs_transposition WHERE song_id=?", id);
    }

    @Test
    public void showsCatalogueAndUserSongsWithColouredChordsAndTheirDiagrams() {
        // Committed before `open`, so the first render already uses green chords, the asset font,
        // size 30 and a shadow.
        prefs().edit().putString("chords_color", "#00FF00").putString("font_name", "NotoMono-Regular.ttf")
                .putString("font_lyrics", "30.0").putBoolean("font_shadow", true).commit();
        // Album screen: no my_db.
        SongActivity a = open("ANNA_GRAY", "1", null, 1).get();
        assertEquals("Morning Tide", a.getSupportActionBar().getTitle().toString());
        assertEquals("Anna Gray – Morning Tide", a.getSupportActionBar().getSubtitle().toString());
        assertTrue(text(a).startsWith(MORNING_TIDE));
        assertEquals(0xFF00FF00, (int) colourAt(a, 0));
        // Offset 17 is the lyric line, which must carry no chord colour.
        assertNull(colourAt(a, 17));
        TextView lyrics = a.findViewById(R.id.tv_song_text);
        // font_bold is not set here, yet one StyleSpan is expected at the start of the text.
        assertEquals(1, ((Spanned) lyrics.getText()).getSpans(0, 1, StyleSpan.class).length);
        assertEquals(30f, lyrics.getTextSize(), 0);
        assertEquals(1f, lyrics.getShadowRadius(), 0);
        assertEquals("fonts/NotoMono-Regular.ttf", ((ShadowLegacyTypeface) Shadow.extract(lyrics.getTypeface())).getFontDescription().getFamilyName());
        // A catalogue song with a pattern gets a Picking cell before Down, Up and the shift cell
        // "0", followed by one cell per chord.
        assertEquals(Arrays.asList("Picking", "Down", "Up", "0", "Am", "Dm", "E", "G", "C"), labels(a));
        assertEquals("1", query("en_favorite", "SELECT song_id FROM songs_history"));

        // Sub-album screen: author and song only, so the Russian catalogue.
        a = open("ДАЛЬНЯЯ_ДОРОГА", "14", null, null).get();
        assertEquals("Дальняя дорога", a.getSupportActionBar().getSubtitle().toString());
        assertEquals(Arrays.asList("Down", "Up", "0", "Am", "C", "G", "E"), labels(a));
        assertEquals("14", query("favorite", "SELECT song_id FROM songs_history"));

        // A user's song; a chord with no row gets the unknown-chord cell.
        a = open("ME", userSong("Cmaj13  Am\nla la\n"), 1, 0).get();
        assertEquals("Mine", a.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Down", "Up", "0", "Cmaj13", "Am"), labels(a));
        tap(a, "Cmaj13");
        // A chord with no diagram row answers a tap with the song_no_chord toast.
        assertEquals(a.getString(R.string.song_no_chord), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transposesTextAndBarTogetherAndKeepsTheShiftPerSong() {
        SongActivity a = open("ANNA_GRAY", "1", 0, 1).get();
        // Two Ups shift by +2: Am to Bm, Dm to Em. The shift cell reads "+2", and the value 2 is
        // stored for song 1.
        tap(a, "Up");
        tap(a, "Up");
        assertTrue(text(a).startsWith("Bm            Em\n"));
        assertEquals(Arrays.asList("Picking", "Down", "Up", "+2", "Bm", "Em", "F#", "A", "D"), labels(a));
        assertEquals("2", shift("en_favorite", "1"));
        // Four Downs from +2 give -2, and one Up then gives -1; each step is stored.
        for (int i = 0; i < 4; i++) tap(a, "Down");
        assertEquals("-2", shift("en_favorite", "1"));
        tap(a, "Up");
        assertEquals("-1", shift("en_favorite", "1"));

        // Reopening restores -1. "G#m" is one letter longer than "Am", so it is followed by eleven
        // spaces instead of twelve, keeping C#m at offset 14.
        a = open("ANNA_GRAY", "1", 0, 1).get();
        assertTrue(text(a).startsWith("G#m           C#m\n"));
        assertEquals(Arrays.asList("Picking", "Down", "Up", "-1", "G#m", "C#m", "D#", "F#", "B"), labels(a));
        // Tapping the shift cell resets to 0, restores the original text and deletes the stored
        // row.
        tap(a, "-1");
        assertTrue(text(a).startsWith(MORNING_TIDE));
        assertEquals(Arrays.asList("Picking", "Down", "Up", "0", "Am", "Dm", "E", "G", "C"), labels(a));
        assertNull(shift("en_favorite", "1"));

        String id = userSong("Am  C\nla la\n");
        // For a user song the shift is stored in the user database and is applied when the song is
        // reopened: Am to Bm, C to C#.
        tap(open("ME", id, 1, 0).get(), "Up");
        assertEquals("1", shift("user", id));
        a = open("ME", id, 1, 0).get();
        assertEquals("Bm  C#\nla la\n", text(a));
        assertEquals(Arrays.asList("Down", "Up", "+1", "Bm", "C#"), labels(a));

        // With transpose_autosave off, the shift still changes the text but writes no row.
        prefs().edit().putBoolean("transpose_autosave", false).commit();
        tap(a = open("ANNA_GRAY", "2", 0, 1).get(), "Up");
        assertTrue(text(a).startsWith("Fm             C#\n"));
        assertNull(shift("en_favorite", "2"));
        // A rebuilt bar (here for the ukulele) has its shift cell put the text back too.
        prefs().edit().putString("chord_type", "1").commit();
        // After chord_type changes to ukulele the bar is rebuilt. Tapping its "+1" cell still
        // returns the text to its original key, Em.
        tap(a, "+1");
        assertTrue(text(a).startsWith("Em             C\n"));
    }

    @Test
    public void transposedChordLinesKeepEachNameTheirSpacingAndTheLastLine() {
        // Russian naming: A# is written B, and B is H. The text has no final newline.
        SongActivity a = open("ME", userSong("A#m  A#7  C Am\nla la\nCm/F   Am  F#/A#\nla\nC   Dm"), 1, 0).get();
        tap(a, "Up");
        // "A#m" becomes "Hm", so the gap widens to keep H7 at column 5. "C" becomes "C#" and
        // pushes Bm one column right, because a single space must remain. The last line keeps its
        // lack of a final newline.
        assertEquals("Hm   H7   C# Bm\nla la\nC#m/F# Bm  G/H\nla\nC#  D#m", text(a));
        // The chord line at the very end of the text, with no newline after it, is still coloured.
        // 0xFFFFFF00 is the colour expected when chords_color is not set.
        assertEquals(0xFFFFFF00, (int) colourAt(a, text(a).lastIndexOf("C#")));
        // A slash chord stays one cell, with both of its parts transposed.
        assertEquals(Arrays.asList("Down", "Up", "+1", "Hm", "H7", "C#", "Bm", "C#m/F#", "G/H", "D#m"), labels(a));

        // English naming has no H: such a name stays as written, the rest is transposed.
        a = open("ME", userSong("H7  Am/H  Am\nla\n"), 1, 1).get();
        tap(a, "Up");
        assertEquals("H7  Am/H  A#m\nla\n", text(a));
    }

    static DataSource asset(String name) throws Exception {
        // Only the descriptor's start offset is needed, so the descriptor is closed before the
        // offset is read.
        AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
        fd.close();
        // This matches the transform set in the sound test, which names every descriptor source by
        // its offset. The DataSource built here therefore equals the one the player received.
        return DataSource.toDataSource(String.valueOf(fd.getStartOffset()));
    }

    static void assertPlays(SongActivity a, String... sounds) throws Exception {
        for (int i = 0; i < sounds.length; i++) {
            // Each entry of `mp` is the player for one string. A null sound means that string must
            // have no data source and is not checked for STARTED.
            ShadowMediaPlayer player = shadowOf(a.mp[i]);
            assertEquals(sounds[i] == null ? null : asset(sounds[i]), player.getDataSource());
            if (sounds[i] != null) assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
    }

    @Test
    public void tappedDiagramPlaysTheChordsStringsAndTheSongsPatternIsDrawn() throws Exception {
        // Every source is given a 1000 ms duration, so the shadow players can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every sound lies in the resource package; its offset there names it.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        SongActivity a = open("ANNA_GRAY", "1", 0, 1).get();
        assertTrue(((ImageView) cell(a, 0).getChildAt(1)).getDrawable() != null);
        tap(a, "Am"); // x02210
        // Am (x02210) leaves the sixth string muted, so its player stays empty and the other five
        // play.
        assertPlays(a, null, "guitar/6.ogg", "guitar/13.ogg", "guitar/18.ogg", "guitar/21.ogg", "guitar/25.ogg");
        // Switching guitar_bank to 1 on the open screen changes the next tap to the "e" sound
        // files.
        prefs().edit().putString("guitar_bank", "1").commit();
        tap(a, "Am");
        assertPlays(a, null, "guitar/6e.ogg", "guitar/13e.ogg", "guitar/18e.ogg", "guitar/21e.ogg", "guitar/25e.ogg");

        // Ukulele bank 2 is expected to use tuning 3, with four strings and no Picking cell in the
        // bar.
        prefs().edit().putString("chord_type", "1").putString("ukulele_bank", "2").commit();
        assertEquals(Arrays.asList("Down", "Up", "0", "Am", "Dm", "E", "G", "C"), labels(a));
        tap(a, "Am"); // tuning 3: 0231
        assertPlays(a, "ukulele/8_0.ogg", "ukulele/4_2.ogg", "ukulele/6_3.ogg", "ukulele/9_1.ogg");
    }

    @Test
    public void favouriteTogglesTheSongAndAUsersSongIsSentByMail() {
        SongActivity a = open("ИВАН_ПЕТРОВ", "5", 0, 0).get();
        // Menu item 2 is the favourite toggle for a catalogue song and the send item for a user
        // song.
        MenuItem favourite = shadowOf(a).getOptionsMenu().findItem(2);
        assertEquals(a.getString(R.string.song_favorite_add), favourite.getTitle());
        a.onOptionsItemSelected(favourite);
        assertEquals("5", query("favorite", "SELECT song_id FROM songs_fav"));
        assertEquals(a.getString(R.string.song_favorite_delete), favourite.getTitle());
        // Drawables are compared through their constant state, since getDrawable may return a new
        // instance.
        assertEquals(a.getDrawable(a.icon_favorite_s).getConstantState(), favourite.getIcon().getConstantState());
        // Reopening the screen reads the stored state, so the item starts as "delete".
        a = open("ИВАН_ПЕТРОВ", "5", 0, 0).get();
        favourite = shadowOf(a).getOptionsMenu().findItem(2);
        assertEquals(a.getString(R.string.song_favorite_delete), favourite.getTitle());
        a.onOptionsItemSelected(favourite);
        assertNull(query("favorite", "SELECT song_id FROM songs_fav"));
        assertEquals(a.getString(R.string.song_favorite_add), favourite.getTitle());

        a = open("ME", userSong("Am  C\nla la\n"), 1, 0).get();
        assertEquals(a.getString(R.string.song_send), shadowOf(a).getOptionsMenu().findItem(2).getTitle());
        shadowOf(a).clickMenuItem(2);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject is the author's name, a dash, then the title; the body is the raw song text.
        assertEquals("Me - Mine", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Am  C\nla la\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    static Intent press(SongActivity a, int button) {
        // Both the bar item and its first child are clicked, so the press works whichever view
        // holds the listener. It returns the next started intent, or null.
        LinearLayout item = (LinearLayout) ((LinearLayout) a.findViewById(R.id.ll_bottom_bar)).getChildAt(button);
        item.performClick();
        item.getChildAt(0).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bottomBarsSearchToggleZoomEditAndScroll() throws Exception {
        SongActivity a = open("ANNA_GRAY", "1", 0, 1).get();
        // For a catalogue song, button 0 opens the search screen and passes current_db on.
        Intent search = press(a, 0);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("current_db", -1));
        // Button 1 builds a YouTube web search from the author's name and the title, with spaces
        // encoded as "+".
        assertEquals("https://www.youtube.com/results?search_query=Anna+Gray+Morning+Tide", press(a, 1).getDataString());
        // Button 2 hides the chord bar and stores chords_show as false.
        press(a, 2);
        assertEquals(View.GONE, a.findViewById(R.id.headerView2).getVisibility());
        assertFalse(prefs().getBoolean("chords_show", true));
        TextView lyrics = a.findViewById(R.id.tv_song_text);
        // Button 3 toggles horizontal scrolling of the lyrics, which turns word wrap off and then
        // on.
        press(a, 3);
        assertTrue(lyrics.isHorizontallyScrollable());
        press(a, 3);
        assertFalse(lyrics.isHorizontallyScrollable());
        // Button 4 is +1 and button 5 is -1: 28 to 29 to 28, each stored while autosave is on.
        press(a, 4);
        assertEquals(29f, lyrics.getTextSize(), 0);
        assertEquals("29.0", prefs().getString("font_lyrics", null));
        press(a, 5);
        assertEquals("28.0", prefs().getString("font_lyrics", null));
        prefs().edit().putBoolean("font_lyrics_autosave", false).commit();
        // With autosave off the size still changes to 29, but the stored value stays at 28.0.
        press(a, 4);
        assertEquals(29f, lyrics.getTextSize(), 0);
        assertEquals("28.0", prefs().getString("font_lyrics", null));

        StringBuilder long_text = new StringBuilder();
        // Forty repeated blocks make the text taller than the scroll view, leaving room to scroll.
        for (int i = 0; i < 40; i++) long_text.append("Am  C\nla la\n");
        String id = userSong(long_text.toString());
        ActivityController<SongActivity> user = open("ME", id, 1, 0);
        a = user.get();
        Intent youtube = press(a, 1);
        // For a user song, button 1 sends a search intent to the YouTube app with "author title"
        // as the query.
        assertEquals(Intent.ACTION_SEARCH, youtube.getAction());
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals("Me Mine", youtube.getStringExtra("query"));
        ScrollView scroll = a.findViewById(R.id.scrollView);
        // View 1001 starts auto-scroll, a real second passes, and the second click stops it.
        a.findViewById(1001).performClick();
        Thread.sleep(1000);
        a.findViewById(1001).performClick();
        idle();
        int scrolled = scroll.getScrollY();
        assertTrue(scrolled > 0);
        // A further wait with no change in position shows the scroll has stopped.
        Thread.sleep(500);
        idle();
        assertEquals(scrolled, scroll.getScrollY());

        // For a user song, button 0 opens the editor on this song instead of the search screen.
        Intent edit = press(a, 0);
        assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("selected_songid"));
        SongEditActivity editor = Robolectric.buildActivity(SongEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.song_edit_text)).setText("Dm  G\nnew words\n");
        editor.findViewById(R.id.song_edit_save).performClick();
        // The lifecycle is cycled so that the screen reloads the song saved by the editor.
        user.pause().stop().restart().resume();
        idle();
        assertEquals("Dm  G\nnew words\n", text(a));
        assertEquals(Arrays.asList("Down", "Up", "0", "Dm", "G"), labels(a));
    }

    @Test
    public void settingsChangesShowOnTheOpenSong() {
        ActivityController<SongActivity> controller = open("ANNA_GRAY", "1", 0, 1);
        SongActivity a = controller.get();
        tap(a, "Up");
        // The colour change is committed while the screen is open, and the already shifted text
        // (Am +1 is A#m) must be recoloured.
        prefs().edit().putString("chords_color", "#FF0000").commit();
        assertTrue(text(a).startsWith("A#m           D#m\n"));
        assertEquals(0xFFFF0000, (int) colourAt(a, 0));
        tap(a, "Up");
        assertEquals(0xFFFF0000, (int) colourAt(a, 0));
        // Chord labels in the bar take the same colour as the chords in the text.
        assertEquals(0xFFFF0000, ((Spanned) ((TextView) cell(a, 4).getChildAt(0)).getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        TextView lyrics = a.findViewById(R.id.tv_song_text);
        prefs().edit().putBoolean("font_bold", false).putString("font_name", "NotoMono-Regular.ttf").putBoolean("font_shadow", true).commit();
        assertEquals(0, ((Spanned) lyrics.getText()).getSpans(0, 1, StyleSpan.class).length);
        assertEquals("fonts/NotoMono-Regular.ttf", ((ShadowLegacyTypeface) Shadow.extract(lyrics.getTypeface())).getFontDescription().getFamilyName());
        assertEquals(1f, lyrics.getShadowRadius(), 0);
        prefs().edit().putString("font_lyrics", "34.0").commit();
        assertEquals(34f, lyrics.getTextSize(), 0);
        // Bar labels follow the lyrics size.
        assertEquals(34f, ((TextView) cell(a, 4).getChildAt(0)).getTextSize(), 0);
        int guitarWidth = cell(a, 4).getLayoutParams().width;
        prefs().edit().putString("chord_type", "1").commit();
        // The switch to ukulele keeps the +2 shift, and its cells are narrower than the guitar
        // cells.
        assertEquals(Arrays.asList("Down", "Up", "+2", "Bm", "Em", "F#", "A", "D"), labels(a));
        assertTrue(cell(a, 3).getLayoutParams().width < guitarWidth);

        prefs().edit().putBoolean("chords_show", false).commit();
        // chords_show is applied when the screen restarts.
        controller.pause().stop().restart().resume();
        assertEquals(View.GONE, a.findViewById(R.id.headerView2).getVisibility());
    }

    @Test
    public void menuOpensChordsTunerAndSettingsAndUpGoesBack() {
        SongActivity a = open("ANNA_GRAY", "1", 0, 1).get();
        int[] items = {R.id.menu_chord_generator, R.id.menu_tune, R.id.menu_chord_generator2, R.id.menu_tune_uk};
        Class<?>[] screens = {ChordActivity.class, TuneActivity.class, ChordActivity.class, TuneActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("current_db", -1));
            // The first two items open guitar screens (chord_type "0") and the last two open
            // ukulele screens ("1"), each passing current_db 1 on.
            assertEquals(i < 2 ? "0" : "1", next.getStringExtra("chord_type"));
        }
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_options));
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The home (up) item finishes the screen.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
