package com.mirario.application.lyricswithchordspro;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    ImageView im_chord;

    private InterstitialAd interstitial;
    public static String PACKAGE_NAME;

    int chord_base, chord_base_unknown, chord_base_width;

    int ukulele_tuning;
    String[] array_ukulele_tuning = { "7", "3", "5", "8", "0", "1", "2", "5", "8", "4", "6", "9" };

    String theme_prefix_chord;

    int string_x, string_o;

    int chord_length, chord_size, chord_press_counter;

    public BitmapFactory.Options o;
    Bitmap layers;
    Bitmap drawnBitmap = null;
    Canvas canvas;
    public int density = 0;
    public int outWidth = 240;

    MediaPlayer[] mp;
    String guitar_bank;

    /**
     * chord_root holds one character per string, 'x' for muted or a hex fret, and "000000" marks a
     * chord with no diagram; first's first character is the hex fret at the top of the chart,
     * barre is "0" or three hex characters, and a fingers character of '0' means no finger label.
     */
    public void my_Procedure(String chord_root, String fingers, String barre, String first) {

        // The click listener reads this final copy when it plays the chord.
        final String chord_root_dublicate = chord_root;

        o = new BitmapFactory.Options();
        outWidth = chord_base_width;
        my_SwitchChordSize(chord_size);


        // drawnBitmap must be a mutable bitmap by now, since every layer is drawn onto it.
        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);

        if (chord_root.equals("000000")) {
            layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
            canvas.drawBitmap(layers, 0, 0, null);
            // Each decoded layer is recycled right after drawing; only drawnBitmap stays alive.
            layers.recycle();

            layers = BitmapFactory.decodeResource(getResources(), chord_base_unknown, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            im_chord.setImageBitmap(drawnBitmap);
            im_chord.setSoundEffectsEnabled(false);
            im_chord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.song_no_chord),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            layers = BitmapFactory.decodeResource(getResources(), chord_base, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            int i;
            for (i = 0; i < chord_length; i++) {
                if (chord_root.charAt(i) == 'x') {
                    layers = BitmapFactory.decodeResource(getResources(), string_x, o);
                } else {
                    layers = BitmapFactory.decodeResource(getResources(), string_o, o);
                }
                // String i sits at 50 + 50*i pixels on a 160 dpi baseline, scaled by density and
                // sample size; i=0 at density 320 and inSampleSize 1 lands at 100.
                canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160), 0, null);
                layers.recycle();
            }

            int temp_first = Integer.parseInt("" + first.charAt(0), 16);

            // The fret label image is picked by first's character, so "3" loads the prefix plus
            // "fret3".
            int res = getResources().getIdentifier(
                    PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "fret" + first.charAt(0), null, null);

            layers = BitmapFactory.decodeResource(getResources(), res, o);
            canvas.drawBitmap(layers, 0, 0, null);
            layers.recycle();

            if (!barre.equals("0")) {
                // Barre row counted from the first shown fret; barre fret 5 with first fret 3
                // gives row 3, drawn (3-1)*60 baseline pixels down.
                int temp_1_barre = Integer.parseInt("" + barre.charAt(0), 16) - Integer.parseInt("" + first.charAt(0), 16)
                        + 1;

                // Both digits are parsed as hex and joined in decimal, so "3" then "a" names
                // "barre310".
                res = getResources().getIdentifier(
                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "barre"
                                + Integer.parseInt("" + barre.charAt(1), 16) + Integer.parseInt("" + barre.charAt(2), 16),
                        null, null);

                layers = BitmapFactory.decodeResource(getResources(), res, o);
                if (chord_length == 6) {
                    canvas.drawBitmap(layers, 0,
                            (temp_1_barre - 1) * 60 * density / (o.inSampleSize * 160), null);
                } else {
                    // Charts with fewer strings start the barre image 100 baseline pixels further
                    // left, two string spacings.
                    canvas.drawBitmap(layers, (float) -100 * density / (o.inSampleSize * 160),
                            (temp_1_barre - 1) * 60 * density / (o.inSampleSize * 160), null);
                }
                layers.recycle();
            }

            for (i = 0; i < chord_length; i++) {
                // The right side is the char code before first's character, so a string holding
                // that character gets no dot; with first "1" that is the open string '0'.
                if (chord_root.charAt(i) != 'x' && chord_root.charAt(i) != first.charAt(0) - 1) {
                    int temp_fret = Integer.parseInt("" + chord_root.charAt(i), 16);
                    int temp1 = temp_fret - temp_first + 1;

                    res = getResources().getIdentifier(
                            PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "note", null, null);

                    layers = BitmapFactory.decodeResource(getResources(), res, o);
                    canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160),
                            (temp1 - 1) * 60 * density / (o.inSampleSize * 160), null);
                    layers.recycle();

                    if (fingers.charAt(i) != '0') {
                        String temp_fingers = "" + fingers.charAt(i);

                        res = getResources().getIdentifier(
                                PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger" + temp_fingers,
                                null, null);
                        layers = BitmapFactory.decodeResource(getResources(), res, o);
                        canvas.drawBitmap(layers, (float) (300 - (5 - i) * 50) * density / (o.inSampleSize * 160),
                                (temp1 - 1) * 60 * density / (o.inSampleSize * 160), null);
                        layers.recycle();
                    }
                }
            }

            im_chord.setImageBitmap(drawnBitmap);
            im_chord.setSoundEffectsEnabled(false);

            im_chord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    chord_press_counter++;

                    // Ads are requested only in these two package builds.
                    if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals(
                            "com.mirario.application.lyricswithchordsen")) && chord_press_counter > 0) {
                        // --- request new ad ---
                        AdRequest adRequest_2 = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest_2);
                    }

                    String[] note = new String[chord_length];

                    for (int i = 0; i < chord_length; i++) {
                        note[i] = "" + chord_root_dublicate.charAt(i);

                        // One player per string is created on the first click and reused, so mp
                        // needs at least chord_length slots.
                        if (mp[i] == null) {
                            mp[i] = new MediaPlayer();

                            mp[i].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                public void onPrepared(MediaPlayer player) {
                                    // Playback starts from the prepared callback, not right after
                                    // prepare().
                                    player.start();
                                }
                            });

                            mp[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.stop();
                                }
                            });
                        }

                        // reset() returns the player to idle so a new data source can be set; a
                        // playing one is stopped first.
                        if (mp[i].isPlaying()) {
                            mp[i].stop();
                            mp[i].reset();
                        } else {
                            mp[i].reset();
                        }

                        // A muted string keeps its reset player with no source, so it stays
                        // silent.
                        if (chord_root_dublicate.charAt(i) != 'x') {

                            // Fret plus one, then per-string offsets of 0, 5, 10, 15, 19 and 24 so
                            // all six strings share one numbered bank; fret 2 on string 3 gives
                            // 2+1+15 = 18, loading "guitar/18.ogg".
                            int note_int = Integer.parseInt("" + chord_root_dublicate.charAt(i), 16) + 1;

                            if (chord_length == 6) {
                                switch (i) {
                                    case 1:
                                        note_int += 5;
                                        break;
                                    case 2:
                                        note_int += 10;
                                        break;
                                    case 3:
                                        note_int += 15;
                                        break;
                                    case 4:
                                        note_int += 19;
                                        break;
                                    case 5:
                                        note_int += 24;
                                        break;
                                }
                            }

                            mp[i].setAudioStreamType(AudioManager.STREAM_MUSIC);

                            // Attach a subtitle controller through the hidden API before setting the data source
                            try {
                                // Any failure in this hidden-API setup is swallowed so the string
                                // still plays without the subtitle controller.
                                Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                                Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
                                Class<?> iSubtitleControllerAnchor = Class
                                        .forName("android.media.SubtitleController$Anchor");
                                Class<?> iSubtitleControllerListener = Class
                                        .forName("android.media.SubtitleController$Listener");

                                Constructor<?> constructor = cSubtitleController.getConstructor(new Class[] {
                                        Context.class, cMediaTimeProvider, iSubtitleControllerListener });

                                Object subtitleInstance = constructor.newInstance(getBaseContext(), null, null);

                                Field f = cSubtitleController.getDeclaredField("mHandler");

                                f.setAccessible(true);
                                try {
                                    f.set(subtitleInstance, new Handler());
                                } catch (IllegalAccessException e) {
                                    // Returning here ends the whole click, so this string and the
                                    // ones after it get no data source this time.
                                    return;
                                } finally {
                                    // Runs on both paths, putting the field's accessibility back
                                    // after the write.
                                    f.setAccessible(false);
                                }

                                Method setsubtitleanchor = mp[i].getClass().getMethod(
                                        "setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

                                setsubtitleanchor.invoke(mp[i], subtitleInstance, null);
                            } catch (Exception e) {
                            }

                            AssetFileDescriptor afd = null;

                            try {
                                // A null or empty bank falls back to the plain files; any other
                                // value must parse as an integer.
                                if (guitar_bank == null || guitar_bank.equals("")) guitar_bank = "0";
                                if (chord_length == 6) {
                                    switch (Integer.parseInt(guitar_bank)) {
                                        case 1:
                                            afd = getAssets().openFd("guitar/" + note_int + "e.ogg");
                                            break;
                                        case 2:
                                            afd = getAssets().openFd("guitar/" + note_int + "d.ogg");
                                            break;
                                        case 3:
                                            afd = getAssets().openFd("guitar/" + note_int + "p.ogg");
                                            break;

                                        case 0:
                                        default:
                                            afd = getAssets().openFd("guitar/" + note_int + ".ogg");
                                            break;
                                    }
                                } else {
                                    // Twelve entries hold four strings for each of three tunings,
                                    // so ukulele_tuning must be 1 to 3; tuning 2, string 1 reads
                                    // index 5 and, at fret 4, opens "ukulele/1_4.ogg".
                                    afd = getAssets().openFd("ukulele/"
                                            + array_ukulele_tuning[4 * (ukulele_tuning - 1) + i] + "_" + (note_int - 1)
                                            + ".ogg");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                mp[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mp[i].prepare();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                afd.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            mp[i].setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC),
                                    audio.getStreamVolume(AudioManager.STREAM_MUSIC));

                            mp[i].setLooping(false);
                        }
                    }
                }
            });
        }
    }
    public void my_Procedure_pattern(String beat, String bass_shift, String start, String stop, String fingers,
                                     String other) {
        o = new BitmapFactory.Options();
        // Two extra 60 pixel columns beyond the beats; eight beats give 600.
        outWidth = (beat.length() + 2) * 60;

        my_SwitchChordSize(chord_size);

        canvas = new Canvas(drawnBitmap);
        canvas.setDensity(density);

        int res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "pattern_base_"
                + beat.length(), null, null);
        layers = BitmapFactory.decodeResource(getResources(), res, o);
        canvas.drawBitmap(layers, 0, 0, null);
        layers.recycle();

        for (int i = 0; i <= beat.length() - 1; i++) {
            // Digit characters become 0 to 9 by subtracting '0'.
            int temp_beat = beat.charAt(i) - "0".codePointAt(0);
            int temp_bass_shift = bass_shift.charAt(i) - "0".codePointAt(0);
            // Letters map from 'a' to 1, so 'g' gives 7, a three-bit finger mask.
            int temp_fingers = fingers.charAt(i) - "a".codePointAt(0) + 1;

            // Only 'v' and '^' beats draw an arrow, named from the start and stop characters at
            // the same index.
            if (("" + beat.charAt(i)).equals("v") || ("" + beat.charAt(i)).equals("^")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "arrow_"
                        + start.charAt(i) + stop.charAt(i), null, null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                // The y offset is always 0; these marks sit on the top row.
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            if (("" + other.charAt(i)).equals("*")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "muffle", null,
                        null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }
            if (("" + other.charAt(i)).equals("c")) {
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "changechord",
                        null, null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), density * 0
                        / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            // Bass shift 4 to 6 draws the thumb mark on that row, (shift-1)*50 baseline pixels
            // down.
            if (temp_bass_shift >= 4 && temp_bass_shift <= 6) {
                int finger_position = temp_bass_shift;
                res = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_p", null,
                        null);
                layers = BitmapFactory.decodeResource(getResources(), res, o);
                canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160), (finger_position - 1)
                        * 50 * density / (o.inSampleSize * 160), null);
                layers.recycle();
            }

            // Each set bit of the finger mask picks a finger drawn at the next set bit of the beat mask
            if (temp_beat >= 1 && temp_beat <= 7) {
                // Example: beat '5' gives "101" and finger 'f' gives 6, "110"; finger_i is drawn
                // at row 3 and finger_m at row 1. The finger mask needs no more set bits than the
                // beat mask, or indexOf returns -1.
                String binary_beat = Integer.toString(temp_beat, 2);
                String binary_fingers = Integer.toString(temp_fingers, 2);
                int index = 0;
                for (int j = 0; j <= binary_fingers.length() - 1; j++) {
                    if (("" + binary_fingers.charAt(j)).equals("1")) {
                        switch (binary_fingers.length() - j) {
                            case 1:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_a", null, null);
                                break;
                            case 2:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_m", null, null);
                                break;
                            case 3:
                                res = getResources().getIdentifier(
                                        PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger_i", null, null);
                                break;
                        }
                        // Each finger takes the next set bit of the beat mask, counted from the
                        // left, and converts it to a row number from the right.
                        int finger_position = binary_beat.length() - binary_beat.indexOf("1", index);
                        index = binary_beat.indexOf("1", index) + 1;

                        layers = BitmapFactory.decodeResource(getResources(), res, o);
                        canvas.drawBitmap(layers, (float) (i) * 60 * density / (o.inSampleSize * 160),
                                (finger_position - 1) * 50 * density / (o.inSampleSize * 160), null);
                        layers.recycle();
                    }
                }
            }
        }
        im_chord.setImageBitmap(drawnBitmap);
        im_chord.setSoundEffectsEnabled(false);
    }

}
