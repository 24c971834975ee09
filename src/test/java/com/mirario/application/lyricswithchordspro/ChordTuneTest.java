/*
 * Drives the chord finder and tuner screens under Robolectric, opening each one from the
 * launcher's menu and checking its labels, diagrams, saved preferences and which sounds play.
 * Media is faked. Every data source reports a 1000 ms clip with no preparation delay, and each
 * asset descriptor is reduced to its start offset, so `sounds` and `playing` both build DataSource
 * sets the same way and can be compared. `open` goes through `started`, so each screen is built
 * only from the intent the previous screen really sent, after its target class and "chord_type"
 * extra are asserted. Most checks click a view, then call `idle` so posted work runs before
 * asserting.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChordTuneTest {

    @Before
    public void hostPlaysSilence() {
        // Gives every data source the same media info (1000 ms long, no preparation delay), so
        // players can prepare and start on any asset without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A played asset is known by its place in the package, the same for every descriptor on it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "" + offset);
    }

    /**
     * Runs every task queued on the main looper, so the work a click or menu posts has finished
     * before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the menu item on `from`, takes the next intent it started, and asserts the target
     * screen and the "chord_type" extra. A null chordType requires the extra to be absent, as the
     * settings screen check does. Each call consumes one started intent, so calls must follow the
     * order in which the screen starts them.
     */
    static Intent started(Activity from, int item, Class<?> screen, String chordType) {
        from.onOptionsItemSelected(new RoboMenuItem(item));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(chordType, intent.getStringExtra("chord_type"));
        return intent;
    }

    /**
     * Builds the screen from the intent `started` checked and runs `setup`, which takes it through
     * create, start and resume. It then idles, so the first diagrams and labels are in place when
     * the controller is returned.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, int item, Class<T> screen, String chordType) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, started(from, item, screen, chordType)).setup();
        idle();
        return controller;
    }

    /**
     * The launcher's tab index is what the chord screen later reports as current_db, so tab 0 and
     * tab 1 select the two databases.
     */
    static MainActivity main(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportActionBar().setSelectedNavigationItem(tab);
        return main;
    }

    /**
     * Flattens the two-level layout: ll_chords holds one LinearLayout per row, and each row holds
     * diagram views. Every child of ll_chords must be a LinearLayout, or the cast fails.
     */
    static List<View> diagrams(ChordActivity chord) {
        List<View> found = new ArrayList<View>();
        LinearLayout rows = chord.findViewById(R.id.ll_chords);
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int i = 0; i < ((LinearLayout) rows.getChildAt(r)).getChildCount(); i++)
                found.add(((LinearLayout) rows.getChildAt(r)).getChildAt(i));
        return found;
    }

    /**
     * Opens each named asset, turns its start offset into a DataSource through the same transform
     * the players use, then closes the descriptor. A missing asset throws IOException. A set is
     * used, so order does not matter and repeated names collapse.
     */
    static Set<DataSource> sounds(Activity activity, String... names) throws IOException {
        Set<DataSource> set = new HashSet<DataSource>();
        for (String name : names) {
            AssetFileDescriptor asset = activity.getAssets().openFd(name);
            set.add(DataSource.toDataSource("" + asset.getStartOffset()));
            asset.close();
        }
        return set;
    }

    /**
     * Only players that are playing at that moment contribute, so an idle player in the six-player
     * array adds nothing.
     */
    static Set<DataSource> playing(MediaPlayer... players) {
        Set<DataSource> set = new HashSet<DataSource>();
        for (MediaPlayer player : players) if (player.isPlaying()) set.add(shadowOf(player).getDataSource());
        return set;
    }

    /**
     * Clicks root, then type, then bass, and idles once at the end, so the title and diagrams
     * shown reflect all three choices.
     */
    static void pick(ChordActivity chord, int root, int type, int bass) {
        chord.ll_chord_back[root].performClick();
        chord.ll_type_back[type].performClick();
        chord.ll_bass_back[bass].performClick();
        idle();
    }

    /**
     * A child may be a TextView or a LinearLayout that wraps one as its first child. Texts are
     * joined with single spaces, so the ukulele column reads "GCEA DGBE ADF#B".
     */
    static String labels(LinearLayout column) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            View label = column.getChildAt(i);
            if (label instanceof LinearLayout) label = ((LinearLayout) label).getChildAt(0);
            text.append(((TextView) label).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void chordFinderShowsTheRowsOfEachDatabaseInItsNoteNamesAndPlaysTheFirst() throws IOException {
        ChordActivity chord = null;
        for (int db = 0; db < 2; db++) {
            // The loop runs once per database. The `chord` left after it is the database 1 screen,
            // and the checks below it use that screen.
            chord = open(main(db), R.id.menu_chord_generator, ChordActivity.class, "0").get();
            assertEquals(db, chord.current_db);
            assertEquals(db == 0 ? "A#\nB" : "A#\nBb", chord.tv_chord[10].getText().toString());
            assertEquals(db == 0 ? "H" : "B", chord.tv_chord[11].getText().toString());
            assertEquals(db == 0 ? "/B" : "/A#", chord.tv_bass[11].getText().toString());
            // A# minor ("B" in the Russian names): two rows in either database, x13321 first.
            pick(chord, 10, 10, 0);
            assertEquals(db == 0 ? "Chord Bm" : "Chord A#m", chord.getSupportActionBar().getTitle().toString());
            assertEquals(db == 0 ? "Bm\nB-\nBmin" : "A#m\nA#-\nA#min", chord.tv_type[10].getText().toString());
            // Two rows give two diagram views. Clicking the first one starts five of the six
            // players at once.
            assertEquals(2, diagrams(chord).size());
            diagrams(chord).get(0).performClick();
            idle();
            assertEquals(sounds(chord, "guitar/7.ogg", "guitar/14.ogg", "guitar/19.ogg", "guitar/22.ogg", "guitar/26.ogg"), playing(chord.m));
        }
        // A bass: the root's own bass is hidden, and C/G has its two rows.
        pick(chord, 0, 0, 8);
        // Here root index 0 with bass index 8 leaves the bass cell at index 1 hidden.
        assertEquals(View.GONE, chord.ll_bass_back[1].getVisibility());
        assertEquals("Chord C/G", chord.getSupportActionBar().getTitle().toString());
        assertEquals(2, diagrams(chord).size());
        // No row for Cmaj13: one unknown diagram that says so.
        pick(chord, 0, 9, 0);
        assertEquals(1, diagrams(chord).size());
        diagrams(chord).get(0).performClick();
        idle();
        // Clicking the placeholder diagram plays nothing and shows this toast instead.
        assertEquals("No diagram for this chord", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ukuleleTuningIsKeptAndTheDiagramsFollowIt() throws IOException {
        ChordActivity chord = open(main(1), R.id.menu_chord_generator2, ChordActivity.class, "1").get();
        // Reads the three tuning rows of the ukulele column, in the order they are shown.
        assertEquals("GCEA DGBE ADF#B", labels(chord.ll_ukulele));
        diagrams(chord).get(0).performClick();
        idle();
        assertEquals(sounds(chord, "ukulele/7_0.ogg", "ukulele/3_0.ogg", "ukulele/5_0.ogg", "ukulele/8_3.ogg"), playing(chord.m));
        // Choosing the tuning at index 2 stores 3 under "ukulele_tuning". A newly opened screen
        // then reports previous_ukulele as 2, one less than the stored value.
        chord.ll_ukulele_back[2].performClick();
        idle();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(chord).getInt("ukulele_tuning", 0));
        ChordActivity again = open(chord, R.id.menu_chord_generator2, ChordActivity.class, "1").get();
        assertEquals(2, again.previous_ukulele);
        // The screen whose tuning was changed and the newly opened screen must play the same four
        // sounds, so the first screen redrew its diagrams in place.
        for (ChordActivity screen : new ChordActivity[] {chord, again}) {
            diagrams(screen).get(0).performClick();
            idle();
            assertEquals(sounds(screen, "ukulele/8_3.ogg", "ukulele/4_2.ogg", "ukulele/6_1.ogg", "ukulele/9_1.ogg"), playing(screen.m));
        }
        // A+ resizes the tuning column with the other three.
        ((LinearLayout) chord.findViewById(R.id.ll_chord_bottom_bar)).getChildAt(1).performClick();
        idle();
        assertEquals(15f, chord.tv_ukulele[0].getTextSize(), 0.01f);
    }

    @Test
    public void bottomBarChangesTheChordSizeAndTheColumnFontAndRedraws() {
        ActivityController<ChordActivity> controller = open(main(0), R.id.menu_chord_generator, ChordActivity.class, "0");
        ChordActivity chord = controller.get();
        LinearLayout bar = chord.findViewById(R.id.ll_chord_bottom_bar);
        // Width 120 holds before any change. Child 3 stores "4" under "detect_chord_size", and the
        // width becomes 180.
        assertEquals(120, diagrams(chord).get(0).getLayoutParams().width);
        bar.getChildAt(3).performClick();
        idle();
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(chord).getString("detect_chord_size", ""));
        assertEquals(180, diagrams(chord).get(0).getLayoutParams().width);
        bar.getChildAt(1).performClick();
        idle();
        // The font is stored as a string holding a float ("15.0"), not as a number.
        assertEquals("15.0", PreferenceManager.getDefaultSharedPreferences(chord).getString("font_chord_lists", ""));
        for (TextView label : new TextView[] {chord.tv_chord[0], chord.tv_type[0], chord.tv_bass[0]})
            assertEquals(15f, label.getTextSize(), 0.01f);
        // The redraw keeps the same two rows; it does not add a second set of diagrams.
        assertEquals(2, diagrams(chord).size());
        // Leaving releases the six players, idle ones too.
        MediaPlayer[] players = chord.m.clone();
        controller.pause().stop().destroy();
        // END is the shadow state after release(), and every player is required to reach it,
        // including the ones that never played.
        for (MediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void guitarTunerPlaysEachStringUntilTheScreenIsLeft() throws IOException {
        ActivityController<TuneActivity> controller = open(main(0), R.id.menu_tune, TuneActivity.class, "0");
        TuneActivity tune = controller.get();
        // The guitar tuner lists its six strings, read from the first labels of ll_tune.
        assertEquals("E A D G B E", labels((LinearLayout) tune.findViewById(R.id.ll_tune)));
        tune.tv_string[0].performClick();
        idle();
        // The tuner has a single player. Clicking string 5 replaces the sound of string 0 rather
        // than adding to it, so only one source is ever playing.
        assertEquals(sounds(tune, "guitar/1.ogg"), playing(tune.mediaPlayer));
        tune.tv_string[5].performClick();
        idle();
        assertEquals(sounds(tune, "guitar/25.ogg"), playing(tune.mediaPlayer));
        assertTrue(tune.mediaPlayer.isLooping());
        // Pause and stop alone, without destroy, must silence the looping string.
        controller.pause().stop();
        idle();
        assertFalse(tune.mediaPlayer.isPlaying());
    }

    @Test
    public void ukuleleTunerFollowsTheTuningWithOneDiagram() throws IOException {
        ChordActivity chord = open(main(1), R.id.menu_chord_generator2, ChordActivity.class, "1").get();
        ((LinearLayout) chord.findViewById(R.id.ll_chord_bottom_bar)).getChildAt(0).performClick();
        Intent intent = shadowOf(chord).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("chord_type"));
        TuneActivity tune = Robolectric.buildActivity(TuneActivity.class, intent).setup().get();
        LinearLayout strings = tune.findViewById(R.id.ll_tune);
        assertEquals("G C E A", labels(strings));
        tune.tv_string[3].performClick();
        idle();
        assertEquals(sounds(tune, "ukulele/8_0.ogg"), playing(tune.mediaPlayer));
        // Choosing the second tuning relabels the four strings, and ll_image must still hold
        // exactly one diagram.
        tune.ll_ukulele_back[1].performClick();
        idle();
        assertEquals("D G B E", labels(strings));
        assertEquals(1, ((LinearLayout) tune.findViewById(R.id.ll_image)).getChildCount());
        tune.tv_string[0].performClick();
        idle();
        assertEquals(sounds(tune, "ukulele/0_0.ogg"), playing(tune.mediaPlayer));
    }

    @Test
    public void menusOpenTheOtherInstrumentSettingsAndUp() {
        // The chord screen is opened from launcher tab 1, so database 1 is carried into both
        // screens.
        ChordActivity chord = open(main(1), R.id.menu_chord_generator, ChordActivity.class, "0").get();
        TuneActivity tune = open(chord, R.id.menu_tune_uk, TuneActivity.class, "1").get();
        // Clicking a string starts the tuner playing, and the final assertion shows that Up leaves
        // it stopped.
        tune.tv_string[0].performClick();
        idle();
        for (Activity screen : new Activity[] {chord, tune}) {
            // Each screen's menu passes current_db 1 on to the other instrument's screens. Three
            // intents are consumed in menu order for each screen.
            assertEquals(1, started(screen, R.id.menu_chord_generator2, ChordActivity.class, "1").getIntExtra("current_db", -1));
            assertEquals(1, started(screen, R.id.menu_tune, TuneActivity.class, "0").getIntExtra("current_db", -1));
            started(screen, R.id.menu_options, SettingsActivity.class, null);
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.isFinishing());
        }
        assertFalse(tune.mediaPlayer.isPlaying());
    }
}
