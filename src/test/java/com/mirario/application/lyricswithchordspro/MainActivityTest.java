/*
 * Tests the launcher. It covers installing the bundled databases on first start, the author list
 * for each tab, taps that open author, group, search and help screens, adding a user author, and
 * how the list position is kept. `names` reads the displayed rows straight from activity.myBooks
 * by BOOKKEY. `tap` clicks the row at a name's index and returns the intent the launcher started.
 * Tab 0 lists mysongs, tab 1 lists ensongs, and tab 2 lists authors added by the user.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<String>();
        // The names come from the adapter's backing list, so they match the displayed rows in
        // order.
        for (HashMap<String, Object> row : activity.myBooks) names.add((String) row.get(MainActivity.BOOKKEY));
        return names;
    }

    static Intent tap(MainActivity activity, String name) {
        ListView list = activity.findViewById(R.id.listViewAuthors);
        // The name must be listed, because indexOf gives -1 otherwise.
        int position = names(activity).indexOf(name);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Child 2 of the bottom bar opens the add-author dialog. The name is typed, the positive
     * button is pressed, and the looper is idled so the list has refreshed.
     */
    static void addAuthor(MainActivity activity, String name) {
        LinearLayout bar = activity.findViewById(R.id.ll_main_bottom_bar);
        bar.getChildAt(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherInstallsBothDatabasesAndListsTheirAuthors() {
        // A copy of another version is replaced by the bundled one.
        File stale = RuntimeEnvironment.getApplication().getDatabasePath("mysongs");
        stale.getParentFile().mkdirs();
        // Creates a mysongs database whose env table records version '0', before the launcher
        // first starts. The launcher must then install the bundled copy over it, which the author
        // checks that follow confirm.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(stale, null);
        old.execSQL("CREATE TABLE env (name TEXT, value TEXT)");
        old.execSQL("INSERT INTO env VALUES ('version', '0')");
        old.close();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getDatabasePath("ensongs").exists());
        List<String> russian = names(activity);
        assertTrue(russian.contains("Иван Петров"));
        assertTrue(russian.contains("Песни из кинофильмов"));
        // Authors of the two groups are listed under their group, not at the top.
        assertTrue(!russian.contains("Дальняя дорога"));
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // The English tab holds exactly these three entries, in this order.
        assertEquals(Arrays.asList("Anna Gray", "Blue Harbor", "Folk Tunes"), names(activity));
    }

    @Test
    public void tapOpensAuthorScreenAndGroupOpensGroupScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        Intent author = tap(activity, "Anna Gray");
        assertEquals(AuthorMainActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("ANNA_GRAY", author.getStringExtra("position"));
        assertEquals(1, author.getIntExtra("current_db", -1));
        assertEquals(0, author.getIntExtra("my_db", -1));

        activity.getSupportActionBar().setSelectedNavigationItem(0);
        // The group's index in short_names is used as its row in the displayed list, so both lists
        // share one order.
        int group = activity.short_names.indexOf(MainActivity.GROUP_FILMS);
        Intent other = tap(activity, names(activity).get(group));
        assertEquals(AuthorOtherActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(MainActivity.GROUP_FILMS, other.getStringExtra("position"));

        LinearLayout bar = activity.findViewById(R.id.ll_main_bottom_bar);
        bar.getChildAt(0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(0, search.getIntExtra("current_db", -1));
        bar.getChildAt(1).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedUserAuthorIsListedAndOpensAsUserAuthor() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        // An empty name adds nothing.
        addAuthor(activity, "");
        assertEquals(0, names(activity).size());
        addAuthor(activity, "My Band");
        assertEquals(1, names(activity).size());
        Intent author = tap(activity, "My Band");
        assertEquals(AuthorMainActivity.class.getName(), author.getComponent().getClassName());
        // A user author's key is the upper-cased name with its space kept, while bundled keys such
        // as "ANNA_GRAY" use underscores. The "my_db" extra is 1 for these, against 0 for bundled
        // authors.
        assertEquals("MY BAND", author.getStringExtra("position"));
        assertEquals(1, author.getIntExtra("my_db", -1));
    }

    @Test
    @Config(qualifiers = "w180dp-h200dp")
    public void returnKeepsTheListPlaceAndATabSwitchStartsAtTheTop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.listViewAuthors);
        list.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, names(activity).get(3));
        // Leaving for the author screen and coming back must restore row 3 as the first visible
        // row.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getFirstVisiblePosition());
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs rebuilds the list and starts at the top.
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
