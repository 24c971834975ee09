/*
 * Checks the help screen and checks that every screen opens with its art under each of themes 0 to
 * 6. `theme` writes the "theme" preference, with "scroll" off, before any activity is built, so
 * each screen reads it during setup. `assertArt` walks the whole window from the decor view and
 * requires every visible ImageView to have a drawable or a background. For themes 2 and above it
 * also requires ll_back to have a gradient, or a bitmap that is actually loaded. Screens are
 * opened with the extras their callers send, naming bundled rows such as "ИВАН_ПЕТРОВ" and song
 * "1".
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HelpAndThemesTest {

    static void theme(int theme) {
        // The theme is stored as a string, and commit() writes it synchronously, so the next
        // activity built already sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme", String.valueOf(theme)).putBoolean("scroll", false).commit();
    }

    /**
     * Opens help the way a user does: child 1 of the launcher's bottom bar. The screen is then
     * built from the intent the launcher started.
     */
    static Activity helpFromLauncher() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom_bar)).getChildAt(1).performClick();
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void helpShowsSevenItemsOnTheThemesBackgroundAndATouchClosesIt() {
        theme(1);
        Activity help = helpFromLauncher();
        LinearLayout items = help.findViewById(R.id.ll_help);
        // The window is laid out in the light theme chosen.
        assertEquals(0xfffafafa, ((ColorDrawable) help.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(0xfff4f4f4, ((GradientDrawable) items.getBackground()).getColor().getDefaultColor());
        // The help list holds seven items, each with an icon first and a text second.
        assertEquals(7, items.getChildCount());
        String[] titles = {"Search", "Favourites", "White list", "Black list", "Chords", "Zoom", "Tuner"};
        for (int i = 0; i < 7; i++) {
            ViewGroup item = (ViewGroup) items.getChildAt(i);
            assertNotNull(((ImageView) item.getChildAt(0)).getDrawable());
            TextView text = (TextView) item.getChildAt(1);
            assertEquals(0xff000000, text.getCurrentTextColor());
            Spanned spanned = (Spanned) text.getText();
            // Each text starts with its title followed by " – ", and more than ten characters of
            // description follow.
            assertTrue(spanned.toString().startsWith(titles[i] + " – ") && spanned.length() > titles[i].length() + 10);
            // The bold span starts at the first character and ends exactly where the title ends.
            StyleSpan bold = spanned.getSpans(0, 1, StyleSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            assertEquals(titles[i].length(), spanned.getSpanEnd(bold));
        }
        // A single ACTION_DOWN anywhere on the window is enough to finish the help screen.
        help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertTrue(help.isFinishing());
    }

    /** Every shown image has its art (a theme missing one shows nothing); themes 2–6 lay their background. */
    static void assertArt(Activity activity, boolean themeBackground) {
        // Idles first, so images that are set by posted work are in place before the tree is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Names the screen and the stored theme, so a failure message shows which of the 70
        // combinations broke.
        String where = activity.getClass().getSimpleName() + " theme " + PreferenceManager.getDefaultSharedPreferences(activity).getString("theme", "");
        assertArt(activity.getWindow().getDecorView(), where);
        if (themeBackground) {
            Drawable background = activity.findViewById(R.id.ll_back).getBackground();
            assertTrue(where, background instanceof GradientDrawable
                    || background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap() != null);
        }
    }

    static void assertArt(View view, String where) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so hidden
        // placeholders may have no art.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ImageView) {
            assertTrue(where, ((ImageView) view).getDrawable() != null || view.getBackground() != null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertArt(((ViewGroup) view).getChildAt(i), where);
        }
    }

    /**
     * Extras are given as alternating key and value pairs. Integer values go in as ints, and every
     * other value is cast to String. An odd-length array throws at the missing value.
     */
    static Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Each screen opened, under each theme, with the extras its caller sends. */
    @Test
    public void everyScreenOpensWithItsArtUnderEachTheme() {
        // The chord and tuner screens prepare players, so every source gets media info here, as in
        // ChordTuneTest.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Seven themes times ten screens. Only themes 2 and above are required to lay a background
        // on ll_back.
        for (int t = 0; t <= 6; t++) {
            theme(t);
            // The help screen has no theme background of its own.
            assertArt(Robolectric.setupActivity(MainActivity.class), t >= 2);
            assertArt(helpFromLauncher(), false);
            SearchActivity search = (SearchActivity) open(SearchActivity.class, "current_db", 0);
            // Runs a search so the result rows, with their icons, are on screen when the art is
            // checked.
            SearchActivityTest.search(search, "маяк");
            assertArt(search, t >= 2);
            assertArt(open(AuthorMainActivity.class, "position", "ИВАН_ПЕТРОВ", "current_db", 0, "my_db", 0), t >= 2);
            assertArt(open(AuthorOtherActivity.class, "position", MainActivity.GROUP_FILMS, "current_db", 0), t >= 2);
            assertArt(open(AlbumActivity.class, "selected_author", "ИВАН_ПЕТРОВ", "selected_songid", "1", "current_db", 0), t >= 2);
            assertArt(open(SubAlbumActivity.class, "selected_author", "ДАЛЬНЯЯ_ДОРОГА", "selected_parent", MainActivity.GROUP_FILMS), t >= 2);
            assertArt(open(SongActivity.class, "selected_author", "ИВАН_ПЕТРОВ", "selected_songid", "1", "current_db", 0), t >= 2);
            assertArt(open(ChordActivity.class, "current_db", 0, "chord_type", "1"), t >= 2);
            assertArt(open(TuneActivity.class, "current_db", 0, "chord_type", "0"), t >= 2);
        }
    }
}
