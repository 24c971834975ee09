/*
 * Checks the edit round trip for a user song. Rows written straight into the user database are
 * loaded by the edit screen, changed and saved. They are then read back from the database file and
 * shown by the song screen. Each intent carries the ids from the first inserts, so every later
 * step depends on those rows.
 */
package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongEditActivityTest {

    @Test
    public void editedSongIsSavedAndShownBySongScreen() {
        // MainActivity is started first to reach its user database helper, which the author and
        // song rows are written through.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SQLiteDatabase user = main.myDbHelperUSER.getWritableDatabase();
        ContentValues author = new ContentValues();
        author.put("author_short_name", "ME");
        author.put("name", "Me");
        author.put("users", 1);
        // insert returns the new row id, which becomes the song's author_id, stored as text.
        long authorId = user.insert("user_authors", null, author);
        ContentValues song = new ContentValues();
        song.put("author_id", String.valueOf(authorId));
        song.put("title", "Draft");
        song.put("text", "");
        song.put("album", 0);
        song.put("song_order", 0);
        // The song id is kept as a string because it is passed both as an intent extra and as a
        // query argument.
        String songId = String.valueOf(user.insert("user_songs", null, song));
        user.close();

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SongEditActivity.class).putExtra("selected_songid", songId);
        SongEditActivity editor = Robolectric.buildActivity(SongEditActivity.class, edit).setup().get();
        assertEquals("Draft", ((EditText) editor.findViewById(R.id.song_edit_title)).getText().toString());
        ((EditText) editor.findViewById(R.id.song_edit_title)).setText("Harbour");
        ((EditText) editor.findViewById(R.id.song_edit_text)).setText("Am      C\nA quiet harbour song\n");
        editor.findViewById(R.id.song_edit_save).performClick();
        // isFinishing being true shows that the save click closed the editor.
        assertTrue(editor.isFinishing());

        // Read back with the song screen's own query, then shown by the song screen.
        SQLiteDatabase check = SQLiteDatabase.openDatabase(editor.getDatabasePath("user").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Columns are requested as text then title, so index 1 is the title.
        Cursor saved = check.query("user_songs", new String[]{"text", "title"}, "_id=?", new String[]{songId}, null, null, null);
        saved.moveToFirst();
        assertEquals("Harbour", saved.getString(1));
        saved.close();
        check.close();
        // "ME" matches the author_short_name inserted at the start of the test.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongActivity.class)
                .putExtra("selected_author", "ME").putExtra("selected_songid", songId)
                .putExtra("my_db", 1).putExtra("current_db", 0);
        SongActivity screen = Robolectric.buildActivity(SongActivity.class, open).setup().get();
        // Only the lyric line is checked, so the chord line and any other text on the screen do
        // not change the result.
        assertTrue(((TextView) screen.findViewById(R.id.tv_song_text)).getText().toString().contains("A quiet harbour song"));
        assertEquals("Harbour", screen.getSupportActionBar().getTitle().toString());
    }
}
