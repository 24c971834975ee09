package com.mirario.application.lyricswithchordspro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Edits the title and text of one row of user_songs in the "user" database. The row comes in
 * the extra "selected_songid"; Save writes it back and closes the screen.
 */
public class SongEditActivity extends AppCompatActivity {

	SQLiteDatabase myDbUSER;
	String selected_songid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_edit);
		selected_songid = getIntent().getStringExtra("selected_songid");
		final EditText title = (EditText) findViewById(R.id.song_edit_title);
		final EditText text = (EditText) findViewById(R.id.song_edit_text);

		// The "user" database already exists: the author screen that made the song created it.
		myDbUSER = openOrCreateDatabase("user", MODE_PRIVATE, null);
		Cursor song = myDbUSER.query("user_songs", new String[]{"title", "text"}, "_id=?",
				new String[]{selected_songid}, null, null, null);
		if (song.moveToFirst()) {
			title.setText(song.getString(0));
			text.setText(song.getString(1));
		}
		song.close();

		findViewById(R.id.song_edit_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				values.put("title", title.getText().toString());
				values.put("text", text.getText().toString());
				myDbUSER.update("user_songs", values, "_id=?", new String[]{selected_songid});
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		myDbUSER.close();
		super.onDestroy();
	}
}
