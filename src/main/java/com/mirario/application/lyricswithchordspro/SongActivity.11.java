package com.mirario.application.lyricswithchordspro;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one song and handles its menu: chord and tune screens, settings, back navigation, and the
 * favorite toggle or mail.
 */
public class SongActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    // Database favorite
    SQLiteDatabase myDbFav;

    // For selected song
    Cursor song;
    String selected_songid;
    String author_name;
    String song_title;
    TextView song_text;

    // For favorites
    int is_it_fav = 0;
    int icon_favorite_s;
    int icon_favorite_w;

    int current_db;
    int my_db;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays false only when no case sets it, which happens only if the default branch's super
        // call returns false.
        boolean success = false;

        final Intent intent = new Intent();

        switch (item.getItemId()) {

            // App chord generator.
            case  R.id.menu_chord_generator:
                intent.setClass(SongActivity.this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                // chord_type is sent as a String ("0" or "1"), so the receiver must read it as a
                // string extra.
                intent.putExtra("chord_type", "0");
                // Every screen is started with request code 14, so a result cannot be told apart
                // by its code alone.
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App tune.
            case R.id.menu_tune:
                intent.setClass(SongActivity.this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App chord generator.
            case  R.id.menu_chord_generator2:
                intent.setClass(SongActivity.this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // App tune.
            case R.id.menu_tune_uk:
                intent.setClass(SongActivity.this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                success = true;
                break;

            // User option
            case R.id.menu_options:
                intent.setClass(SongActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 14);
                success = true;
                break;

            // Pressing the logo on the Action Bar bring back.
            case android.R.id.home:
                onBackPressed();
                success = true;
                break;

            // Adding the song to or removing it from the favorite list
            case 2:
                // When my_db is 0, the favorite row is toggled. Any other value only composes the
                // mail and leaves the favorite list untouched.
                if (my_db == 0) {
                    // Toggle the song in the favorite list.

                    // Open database
                    MY_OPEN_DB();

                    // Check whether the song is already a favorite.
                    song = myDbFav.query(
                            "songs_fav",
                            null,
                            "song_id=?",
                            new String[]{selected_songid},
                            null, null, null
                    );
                    // The row count decides the toggle. Zero inserts a row. Any other count,
                    // including duplicates, takes the delete branch, which removes every row with
                    // this song_id.
                    is_it_fav = song.getCount();

                    // Only the count is needed, so the cursor is released before the insert or
                    // delete.
                    song.close();

                    if (is_it_fav == 0) {

                        // Inserting the data.
                        ContentValues cv_fav;
                        cv_fav = new ContentValues();
                        // Throws NumberFormatException if selected_songid is not numeric. The
                        // INTEGER column affinity lets the string argument in the query above
                        // match the stored number.
                        cv_fav.put("song_id", Integer.parseInt(selected_songid));
                        myDbFav.insert("songs_fav", null, cv_fav);

                        // Changing the star icon.
                        item.setIcon(getResources().getDrawable(icon_favorite_s));
                        // The title changes along with the icon, so the next tap offers the
                        // opposite action.
                        item.setTitle(getResources().getString(R.string.song_favorite_delete));

                    } else {

                        // deleting
                        myDbFav.delete("songs_fav", "song_id=?", new String[]{selected_songid});

                        // Changing the star icon.
                        item.setIcon(getResources().getDrawable(icon_favorite_w));
                        item.setTitle(getResources().getString(R.string.song_favorite_add));
                    }

                    // Close database
                    MY_CLOSE_DB();

                    // Checking if the application is for testing.
                    String testing_value = getResources().getString(R.string.testing);
                    // Throws NumberFormatException if the resource is not an integer. Only 1 also
                    // composes a mail after the toggle.
                    int is_testing = Integer.parseInt(testing_value);
                    if (is_testing == 1) {
                        // Mail collection test.
                        String recepientEmail = "feedback@mail.example";
                        // SENDTO with a mailto: URI offers only mail apps. startActivity throws
                        // ActivityNotFoundException if none is installed.
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:" + recepientEmail));
                        i.putExtra(Intent.EXTRA_SUBJECT, author_name + " - "+song_title);
                        i.putExtra(Intent.EXTRA_TEXT, song_text.getText().toString());
                        startActivity(i);
                    }

                } else {
                    // Otherwise only compose an e-mail with the song; it doesn't go to the favorite list.

                    // Mail collection test.
                    String recepientEmail = "feedback@mail.example";
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:" + recepientEmail));
                    i.putExtra(Intent.EXTRA_SUBJECT, author_name + " - "+song_title);
                    i.putExtra(Intent.EXTRA_TEXT, song_text.getText().toString());
                    startActivity(i);
                }

                // The item counts as handled whichever branch ran, including mail-only.
                success = true;
                break;

            default:
                // Items not handled here go to the framework, so their handling is kept.
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    // "mysongs" database
    public class DataBaseHelper extends SQLiteOpenHelper {

        final static private String DB_NAME="mysongs";
        private SQLiteDatabase myDataBase;

        public DataBaseHelper(Context context)
        {
            // The schema version is fixed at 1 and onUpgrade is empty, so raising it would leave
            // existing tables as they are.
            super(context, DB_NAME, null, 1);
        }

        /**
         * This initializer runs when the helper is built and calls the enclosing activity. The
         * activity's context must already be attached.
         */
        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            // SDK_INT is an API level, not a release number. For example, 17 + .0f = 17.0 >= 4.2,
            // so from level 5 up the path always comes from the application's data directory.
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            // Opened read-only, so this handle cannot take inserts or deletes.
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            // myDataBase stays null unless openDataBase ran, so close works either way.
            if (myDataBase != null)
                myDataBase.close();

            // This also closes any database the helper itself opened.
            super.close();
        }

        /**
         * No tables are created here. A database made through this helper contains only what was
         * already in the file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    // "ensongs" database
    public class DataBaseHelperEN extends SQLiteOpenHelper {

        final static private String DB_NAME="ensongs";
        private SQLiteDatabase myDataBase;

        public DataBaseHelperEN(Context context)
        {
            super(context, DB_NAME, null, 1);
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    // "favorite" database
    public class DataBaseHelperFavorite extends SQLiteOpenHelper {

        final static private String DB_NAME="favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperFavorite(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        /**
         * The listener argument is never used. The context comes from the enclosing activity's
         * base context.
         */
        public DataBaseHelperFavorite(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The favorite database holds white and black author lists, favorite song ids and
            // per-song transpositions.
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            // song_id has no UNIQUE constraint. Keeping one row per song depends on the count
            // check before each insert.
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }

    // "en_favorite" database
    public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper {

        final static private String DB_NAME="en_favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperFavoriteEN(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public DataBaseHelperFavoriteEN(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }


    // "user" database
    public class DataBaseHelperUSER extends SQLiteOpenHelper {

        final static private String DB_NAME="user";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        public DataBaseHelperUSER(Context context) {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public DataBaseHelperUSER(View.OnClickListener myOnClickListener) {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        public void openDataBase() throws SQLException {
            Float version = Build.VERSION.SDK_INT +.0f;
            if (version >= 4.2)	{
                DB_PATH =getApplicationInfo().dataDir+"/databases/";
            }
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();

            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The user database adds user_authors and user_songs, and has no authors_black table.
            String DB_CREATE =  "CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);";
            db.execSQL(DB_CREATE);
            // priority has no declared type, so it takes whatever is stored in it.
            DB_CREATE =  "CREATE TABLE user_authors (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE user_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT, song_order TINYINT, title TEXT, text TEXT);";
            db.execSQL(DB_CREATE);
            DB_CREATE =  "CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);";
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }


}
