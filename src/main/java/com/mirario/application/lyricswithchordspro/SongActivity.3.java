package com.mirario.application.lyricswithchordspro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for one song: its text, chord diagrams and auto-scroll. It also implements the
 * shared-preference change listener.
 */
public class SongActivity extends AppCompatActivity  implements SharedPreferences.OnSharedPreferenceChangeListener {

    //общие переменные
    public static String PACKAGE_NAME;
    int current_db, theme_id, my_db, chord_size, prev_chord_size;
    String theme_prefix_chord, selected_songid, song_title;
    /**
     * onPause releases indexes 0 to 5, so the array must hold at least six players.
     */
    MediaPlayer[] mp;
    private com.google.android.gms.ads.InterstitialAd interstitial;

    //переменные для базы данных переложений
    DataBaseHelper myDbHelper;
    DataBaseHelperFavorite myDbHelperFav;
    DataBaseHelperEN myDbHelperEN;
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperUSER myDbHelperUSER;
    SQLiteDatabase myDb, myDbFav, myDbUSER;
    Cursor song, author, songs;

    //variable for draw chords
    public int x = 0, y = 0, density = 0, outWidth=240;
    public BitmapFactory.Options o;

    //Переменные для аккордов
    int transposition=0;
    public boolean resumeHasRun=false;
    LinkedHashSet<String> Chords= new LinkedHashSet<String>();
    Bitmap drawnBitmap = null;
    boolean isPrefChordsShow = true;
    int permanent_views=0;

    // Переменные для автоматической прокрутки
    private LinearLayout verticalOuterLayout;
    private ScrollView verticalScrollview;
    private Timer scrollTimer = null;
    /**
     * Needs 11 slots: indexes 0 to 9 for the countdown images and index 10 for the pause image.
     */
    private Timer[] scrollTimerCounter = null;
    private TimerTask scrollerSchedule;
    private TimerTask[] scrollerScheduleCounter;
    /**
     * scrollDelay is the wait in ms before the first scroll step and matches the 10-second
     * countdown. scrollValue is the period in ms between 1-pixel steps, so 140 gives about 7
     * pixels per second.
     */
    private int verticalScrollMax, scrollPos=0, scrollDelay=10000, scrollValue=140;
    private boolean isScroll=true, isFirstScroll=true;
    public String song_lyrics="";

    //чтобы считать настройки
    SharedPreferences prefs=null;

    @Override
    public void onResume(){
        super.onResume();

        // if it is the first launch, we don't need to compare the connected DB
        if (!resumeHasRun) {
            // The first onResume only sets the flag. Later resumes re-read the song.
            resumeHasRun=true;
        } else { // it's not the first run
            // A user song can be deleted while this screen is in the background. If its row is
            // gone, the screen closes instead of showing stale text.
            if (my_db==1) { // USER IS VIA SONGS
                myDbUSER = myDbHelperUSER.getReadableDatabase();
                song = myDbUSER.query("user_songs", null, "_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);
                int is_it_exist = song.getCount(); // is it exist?

                song.close();
                //Объект- БД обязательно надо закрыть
                if (is_it_exist == 0) { // not exist
                    myDbUSER.close();
                    // exit to chooser
                    onBackPressed();
                } else { // exist
                    switch (current_db) {
                        case 0:
                            myDb = myDbHelper.getReadableDatabase();
                            myDbFav = myDbHelperFav.getWritableDatabase();
                            break;
                        case 1:
                            myDb = myDbHelperEN.getReadableDatabase();
                            myDbFav = myDbHelperFavEN.getWritableDatabase();
                            break;
                    }

                    songs = myDbUSER.query("user_songs", new String[]{"text", "title"},
                            "_id=?", new String[]{String.valueOf(selected_songid)},
                            null, null, null);

                    int SongTitleColumnUSER = songs.getColumnIndex("title");
                    int SongTextColumnUSER = songs.getColumnIndex("text");

                    // The count check above guarantees a row, so moveToFirst does not land on an
                    // empty cursor.
                    songs.moveToFirst();
                    song_title = songs.getString(SongTitleColumnUSER);
                    song_lyrics = songs.getString(SongTextColumnUSER);

                    songs.close();

                    // проверяем на необходимость тестирования и отображение номера треков
                    String testing=getResources().getString(R.string.testing);
                    // parseInt throws NumberFormatException if the testing resource is not a plain
                    // integer. The value 1 puts the song id in front of the title.
                    if (Integer.parseInt(testing)==1) {
                        getSupportActionBar().setTitle(selected_songid+" "+song_title);
                    } else {
                        getSupportActionBar().setTitle(song_title);
                    }

                    // A NULL text column is treated as an empty song.
                    if (song_lyrics==null) song_lyrics="";

                    //рисуем аккорды

                    //проверяем а транспонирована ли?
                    song = myDbUSER.query("songs_transposition", null, "song_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);
                    int is_it_transposed = song.getCount();
                    song.close();

                    // if it's not transposed - clear chords and draw them
                    if (is_it_transposed == 0) {
                        LinearLayout ll_patterns_and_chords = findViewById(R.id.ll);
                        // Keeps the first permanent_views+1 children, the last of which is the
                        // chord header, and removes the rest. For example, with permanent_views=2
                        // and 7 children it removes 4 views starting at index 3.
                        ll_patterns_and_chords.removeViews(permanent_views+1,ll_patterns_and_chords.getChildCount()-permanent_views-1); // 1  - это заголовок с аккордами, чтоб его оставить

                        Chords.clear();
                        my_Span_find_Chords();
                        my_Draw_Chords(0);
                    } else { // if it's transposed - we don't need to clear chords. Just transpose them

                        // Transposed songs keep the existing chord set. The saved shift is applied
                        // to it before drawing.
                        my_Span_find_Chords();

                        song = myDbUSER.query("songs_transposition", new String[]{"transposition"}, "song_id=?", new String[]{String.valueOf(selected_songid)}, null, null, null);

                        int TranspositionColumn = song.getColumnIndex("transposition");
                        song.moveToFirst();
                        transposition = song.getInt(TranspositionColumn);
                        song.close();


                        my_Chords_Transposition(transposition, 1);
                        my_Draw_Chords(transposition);
                    }
                    //Объект- БД обязательно надо закрыть
                    myDb.close();
                    myDbFav.close();
                    myDbUSER.close();
                }
            }
        }

        LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
        // искали только настройки, т.к. базу чекаем лишь при старте, когда аккорды будут отрисовываться
        isPrefChordsShow = prefs.getBoolean("chords_show", true);

        if (isPrefChordsShow==false) {
            chordLayout.setVisibility(View.GONE);
        } else {
            chordLayout.setVisibility(View.VISIBLE);
        }

        // chord size changed - restart the activity
        if (prev_chord_size!=chord_size) {
            prev_chord_size=chord_size;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Если ушли с приложения, нужно остановить звучание аккордов
        for (int i = 0; i < 6; i++) {
            // Only a playing player is stopped. Both branches release the player and null its
            // slot, so any later play must create a new one.
            if (mp[i] != null) {
                if (mp[i].isPlaying()) {
                    mp[i].stop();
                    mp[i].release();
                    mp[i] = null;
                } else {
                    mp[i].release();
                    mp[i] = null;
                }
            }
        }
        // если ушли, то автоскролл останавливаем
        if(isScroll) {
            // The timer callbacks touch views, so scrolling is stopped when the screen is left.
            stopAutoScrolling();
        }
    }

    @Override
    public void onBackPressed() {
        // Показываем рекламу только в тех приложениях, где она есть и только если она загрузилась и готова к показу
        if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") ||
                PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) && interstitial.isLoaded()) {
            interstitial.show();
        }
        super.onBackPressed();
    }

    public void getScrollMaxAmount() {
        // The maximum is the measured height of the content layout. It is re-read on every tick,
        // so content changes are picked up.
        int actualWidth = (verticalOuterLayout.getMeasuredHeight());
        verticalScrollMax = actualWidth;
    }

    public void startAutoScrolling() {
        if (isFirstScroll==true) {
            // The first run schedules a countdown on the image with id 1001. At i seconds (i = 0
            // to 9) it shows scroll_(10-i), so scroll_10 at 0 s down to scroll_1 at 9 s. The pause
            // image follows at 10 s, when scrolling starts after the default scrollDelay of 10000
            // ms.
            for (int i = 0; i <= 10; i++) {
                if (i==10) { // It's a pause
                    if (scrollTimerCounter[i] == null) {
                        // The timer is only scheduled if it is NULL which it will
                        // only be when a scroll is not currently running.
                        scrollTimerCounter[i] = new Timer();

                        final Runnable Timer_Tick = new Runnable() {
                            public void run() {
                                ImageView image = findViewById(1001);
                                image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_pause", null, null));
                            }
                        };

                        scrollerScheduleCounter[i] = new TimerTask() {
                            @Override
                            public void run() {
                                // We must use this runOnUiThread for accessing the user interface
                                runOnUiThread(Timer_Tick);
                            }
                        };

                        // one-shot update of the counter image after the countdown
                        scrollTimerCounter[i].schedule(scrollerScheduleCounter[i], 10000);
                    }
                } else {
                    final int temp_i=i;
                    if (scrollTimerCounter[i] == null) {
                        // The timer is only scheduled if it is NULL which it will
                        // only be when a scroll is not currently running.
                        scrollTimerCounter[i] = new Timer();

                        final Runnable Timer_Tick = new Runnable() {
                            public void run() {
                                ImageView image = findViewById(1001);
                                image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "scroll_" + (10 - temp_i), null, null));
                            }
                        };

                        scrollerScheduleCounter[i] = new TimerTask() {
                            @Override
                            public void run() {
                                // We must use this runOnUiThread for accessing the user interface
                                runOnUiThread(Timer_Tick);
                            }
                        };

                        // one-shot update of the counter image after i seconds
                        scrollTimerCounter[i].schedule(scrollerScheduleCounter[i], i*1000);
                    }
                }
            }
        } else { // if not a first scroll - we shouldn't show "counter"
            // Later starts skip the countdown and begin scrolling at once.
            scrollDelay=0;
        }
        // The timer is only scheduled if it is NULL which it will
        // only be when a scroll is not currently running.
        if (scrollTimer == null) {
            scrollTimer=new Timer();

            // this Runnable creates an action that can be sent to the UI thread.
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };
            // A cancelled TimerTask cannot be scheduled again, so a fresh task is built for each
            // new timer.
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }
            //prepare the scheduled task
            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    // We must use this runOnUiThread for accessing the user interface
                    runOnUiThread (Timer_Tick);
                }
            };

            // Runs moveScrollView on the UI thread every scrollValue ms, starting after
            // scrollDelay ms.
            scrollTimer.schedule(scrollerSchedule, scrollDelay,scrollValue);
        }
    }

    public void moveScrollView () {
        getScrollMaxAmount();
        // Advances one pixel per tick. Past the maximum it wraps back to the top.
        scrollPos = (int) (verticalScrollview.getScrollY() + 1.0);
        if (scrollPos >= verticalScrollMax){
            scrollPos = 0;
        }
        verticalScrollview.scrollTo(0, scrollPos);

        // проверяем не дошли ли мы до конца
        if (scrollPos-1+verticalScrollview.getHeight() == verticalScrollMax || verticalScrollview.getHeight()>verticalScrollMax) {
            stopAutoScrolling();
            isScroll=false;
            ImageView image=(ImageView) findViewById(1001);
            image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/" + theme_prefix_chord + "scroll_play", null, null));
        }
    }

    public void stopAutoScrolling(){
        if (scrollTimer!= null){
            // A cancelled Timer cannot be reused. Nulling it lets startAutoScrolling create a new
            // one.
            scrollTimer.cancel();
            scrollTimer=null;
        }
    }

    public void MY_OPEN_DB() {
        // 0 selects the base databases and 1 the EN ones. Other values leave myDb and myDbFav as
        // they were.
        switch (current_db) {
            case 0:
                myDb = myDbHelper.getReadableDatabase();
                myDbFav = myDbHelperFav.getWritableDatabase();
                break;
            case 1:
                myDb = myDbHelperEN.getReadableDatabase();
                myDbFav = myDbHelperFavEN.getWritableDatabase();
                break;
        }
    }
    public void MY_CLOSE_DB() {
        switch (current_db) {
            case 0:
                myDbHelper.close();
                myDbHelperFav.close();
                break;
            case 1:
                myDbHelperEN.close();
                myDbHelperFavEN.close();
                break;
        }
        //Объект- БД обязательно надо закрыть
        myDb.close();
        myDbFav.close();
    }

    /**
     * Diagram width is a fraction of outWidth, and height is about 1.75 times the width. With
     * outWidth 240 the sizes are: tiny 30x52, small 48x84, medium 60x105, normal2 80x140, large
     * 120x210, huge 240x420. o must be set before calling. Each call allocates a new ARGB_8888
     * bitmap at 4 bytes per pixel, so huge takes 240*420*4 = 403200 bytes.
     */
    public void my_SwitchChordSize(int ch_size) {
        switch (ch_size) {
            case 0: // tiny
                x = outWidth / 8;
                y = 52;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 4;
                density = 72;
                break;
            case 1: //small
                x = outWidth / 5;
                y = 84;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 2;
                density = 64;
                break;
            case 2: // Medium/normal
                x = outWidth / 4;
                y = 105;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.outWidth = x;
                o.outHeight = y;
                o.inSampleSize = 3;
                density = 120;
                break;
            case 3: //medium/normal2
                x = outWidth / 3;
                y = 140;
                drawnBitmap = Bitmap.createBitmap( x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 105;
                break;
            case 4: //large
                x = outWidth / 2;
                y = 210;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
            case 5: //huge
                x = outWidth;
                y = 420;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 1;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
            // Unknown sizes fall back to the same values as large.
            default: //normal
                x = outWidth / 2;
                y = 210;
                drawnBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                o.inSampleSize = 2;
                o.outWidth = x;
                o.outHeight = y;
                density = 160;
                break;
        }
    }

    public void my_Theme_Changer () {
        //Параметры цветовых тем
        LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_back);
        int sdk = Build.VERSION.SDK_INT;
        // Themes 0 and 1 change only the bottom bar. Ids outside 0 to 6 change nothing.
        switch (theme_id) {
            case 0: // dark
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                break;

            case 1: // light
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                break;

            case 2: // grungepaper

                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (sdk<16) {
                    ll_adv.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                } else {
                    ll_adv.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                }
                break;

            case 3: // music
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_music_background));
                // Repeat tiling fills the layout with the pattern instead of stretching one copy.
                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<16) {
                    ll_adv.setBackgroundDrawable(navigationBackground);
                } else {
                    ll_adv.setBackground(navigationBackground);
                }
                break;
            case 4: // rose
                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rose_background));
                navigationBackground_rose.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<16) {
                    ll_adv.setBackgroundDrawable(navigationBackground_rose);
                } else {
                    ll_adv.setBackground(navigationBackground_rose);
                }
                break;
            case 5: // jeans

                ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);

                BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_jeans_background));
                navigationBackground_jeans.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<16) {
                    ll_adv.setBackgroundDrawable(navigationBackground_jeans);
                } else {
                    ll_adv.setBackground(navigationBackground_jeans);
                }
                break;
            case 6: // notepad

                ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

                BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
                navigationBackground_notepad.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (sdk<16) {
                    ll_adv.setBackgroundDrawable(navigationBackground_notepad);
                } else {
                    ll_adv.setBackground(navigationBackground_notepad);
                }
                break;
        } // close switch theme
    }
}
