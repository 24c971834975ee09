package com.mirario.application.lyricswithchordspro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

public class SongActivity extends AppCompatActivity implements OnSharedPreferenceChangeListener{

	
	// Admob
	private InterstitialAd interstitial;
	
	public static String PACKAGE_NAME;

	int chord_press_counter;
	
	Cursor song;
	TextView song_text;

	String selected_songid;
	String author_name, song_title;
	String theme_prefix_chord;
	int theme_id;

	boolean isPrefFontBold;

	int chord_color;

	SharedPreferences prefs = null;
	
	/**
	 * LinkedHashSet keeps chords in order of first appearance and ignores repeats.
	 */
	LinkedHashSet<String> Chords = new LinkedHashSet<String>();
	
	boolean isPrefWordwrap = true;
	boolean isPrefChordsShow = true;
	

	int icon_chords_w;
	int icon_wordwrap_s;
	int icon_wordwrap_w;
	int icon_youtube_w;
	int icon_edit_song;
	int icon_zoom_plus;
	int icon_zoom_minus;	
	
	
	
	// Scroller
	public String song_lyrics="";
	public String temp_substring = "";
	private int verticalScrollMax;
	private Timer[] scrollTimerCounter=null;
	private LinearLayout verticalOuterLayout;
	private ScrollView verticalScrollview;
	private TimerTask[] scrollerScheduleCounter;
	private int scrollDelay=10000;
	private boolean isScroll=true, isFirstScroll=true;
	// END Scroller
	    
   
	public void my_BottomBar_2() {
		
		LayoutParams lp_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lp_bottom_item = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// setContentView is chosen here, so every findViewById in this method and after it depends
		// on this call running first.
		PACKAGE_NAME = getApplicationContext().getPackageName();	    	
		// Only these two package ids get the ad layouts and interstitial; every other package uses
		// R.layout.song with no ads.
		if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") || PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
				setContentView(R.layout.song_adv);
			} else {
				setContentView(R.layout.song_adv_en);			
			}
			LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
			ll_adv.setLayoutParams(lp_bottom);
			ll_adv.setGravity(Gravity.CENTER);
			ll_adv.setOrientation(LinearLayout.HORIZONTAL);
			// Themes 1, 2, 4 and 6 get the light ad background; 0, 3, 5 and any other value get
			// the dark one.
			switch(theme_id){
				case 0:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
					break;
				case 1:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
					break;			
				case 2:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
					break;			
				case 3:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
					break;
				case 4:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
					break;			
				case 5:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
					break;
				case 6:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);
					break;
				default:
					ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);
			}
						
			// Begin Admob
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest;
			adRequest = new AdRequest.Builder()
		        .build();
			adView.loadAd(adRequest);
			
			// make your ad full screen size
			interstitial = new InterstitialAd(this);
					
			// what is your full screen ad id
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) {
				interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_2));
			} else {
				interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_en_2));
			}
					
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
			});
			
			// The counter is reset only in the ad builds.
			chord_press_counter = 0;
		}else{
			setContentView(R.layout.song);
		}
			    			
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		ll_bottom_bar.setLayoutParams(lp_bottom);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout ll_bottom_edit = new LinearLayout(getBaseContext());
		ll_bottom_edit.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_edit = new ImageView(getBaseContext());
		// The icon_* fields must already hold drawable ids when this runs.
		im_item_edit.setImageResource(icon_edit_song);		
		ll_bottom_edit.addView(im_item_edit, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_edit);

		LinearLayout ll_bottom_item_youtube = new LinearLayout(getBaseContext());
		ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_youtube = new ImageView(getBaseContext());
		im_item_youtube.setImageResource(icon_youtube_w);		
		ll_bottom_item_youtube.addView(im_item_youtube, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_youtube);
		
		LinearLayout ll_bottom_item_chords = new LinearLayout(getBaseContext());
		ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_chords = new ImageView(getBaseContext());
		im_item_chords.setImageResource(icon_chords_w);		
		ll_bottom_item_chords.addView(im_item_chords, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_chords);
    	
		LinearLayout ll_bottom_item_ww = new LinearLayout(getBaseContext());
		ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);		
		final ImageView im_item_ww = new ImageView(getBaseContext());
		if(!isPrefWordwrap){
			im_item_ww.setImageResource(icon_wordwrap_w);
		}else{
			im_item_ww.setImageResource(icon_wordwrap_s);
		}
		ll_bottom_item_ww.addView(im_item_ww, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_ww);
		
		LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_zoom_plus = new ImageView(getBaseContext());
		im_item_zoom_plus.setImageResource(icon_zoom_plus);		
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);
				
		LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);		
		ImageView im_item_zoom_minus = new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);		
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);
		
		im_item_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SongActivity.this, SongEditActivity.class);
				intent.putExtra("selected_songid", selected_songid);
				// 12 is the request code the edit result comes back with.
				startActivityForResult(intent,12);
			}
			
		});

		im_item_youtube.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent y = new Intent();
				
				y = new Intent("android.intent.action.SEARCH");
				y.setPackage("com.google.android.youtube");
				y.putExtra("query", author_name + " " + song_title);
				
				y.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(y);
			}
			
		});
		
		im_item_chords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout chordLayout = (LinearLayout) findViewById(R.id.headerView2);
				if(isPrefChordsShow){
					chordLayout.setVisibility(View.GONE);
					isPrefChordsShow = false;
				}else{
					chordLayout.setVisibility(View.VISIBLE);
					isPrefChordsShow = true;
				}
				// commit writes synchronously, so the choice is stored before the click returns.
				prefs.edit().putBoolean("chords_show", isPrefChordsShow).commit();
			}
			
		});

		im_item_ww.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wrap state is kept only in this field; unlike chords_show it is not written
				// to prefs here.
				isPrefWordwrap = !isPrefWordwrap;
				if(!isPrefWordwrap){
					song_text.setHorizontallyScrolling(true);
					song_text.setHorizontalScrollBarEnabled(true);
					// With horizontal scrolling, the movement method lets the user drag the text
					// sideways; null removes that again.
					song_text.setMovementMethod(ScrollingMovementMethod.getInstance());
					im_item_ww.setImageResource(icon_wordwrap_w);
				}else{
					song_text.setHorizontallyScrolling(false);
					song_text.setHorizontalScrollBarEnabled(false);
					song_text.setMovementMethod(null);
					im_item_ww.setImageResource(icon_wordwrap_s);
				}

				// Scroller
				verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
				verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);
				ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
				// Wrapping changes the text height, so after the next layout this checks again
				// whether the content still needs to scroll.
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {	    		
						getScrollMaxAmount();
						if(isFirstScroll){
				    		// A scroll view taller than verticalScrollMax means the content fits,
				    		// so auto-scroll stops and the button at id 1001 shows the play image.
				    		if(verticalScrollview.getHeight()>verticalScrollMax){
				    			stopAutoScrolling();
								isScroll = false;
								ImageView image = (ImageView) findViewById(1001);								
								// The drawable name is built from the package, the theme prefix
								// and "scroll_play"; getIdentifier returns 0 when no such resource
								// exists.
								image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));								
								isFirstScroll=false;
								scrollDelay=0;
						        // Cancels tasks 0 to 10, so both scroll arrays must hold at least
						        // 11 entries.
						        for(int i=0;i<=10;i++){
						        	scrollerScheduleCounter[i].cancel();
						        	scrollTimerCounter[i].purge();
						        }
				    		}
			    		    // removeOnGlobalLayoutListener exists from API 16; older versions only
			    		    // have the deprecated removeGlobalOnLayoutListener.
			    		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    		        verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			    		    } else {
			    		        verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    		    }
						}
					}
				});
			}
			
		});
		
		ll_bottom_item_zoom_plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getTextSize is in pixels, so the size is set back in COMPLEX_UNIT_PX to avoid a
				// second density scaling. Each click adds 1 px, e.g. 42.0 becomes 43.0.
				Float font_lyrics_temp = song_text.getTextSize();				
				font_lyrics_temp = font_lyrics_temp + 1;
				Boolean font_lyrics_autosave_temp = prefs.getBoolean("font_lyrics_autosave", true);
				// The size is saved as a string such as "43.0", and only when font_lyrics_autosave
				// is on, which defaults to true.
				if(font_lyrics_autosave_temp) prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();
				song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp);
			}
			
		});

		ll_bottom_item_zoom_minus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Float font_lyrics_temp_minus = song_text.getTextSize();				
				font_lyrics_temp_minus = font_lyrics_temp_minus - 1;
				Boolean font_lyrics_autosave_temp_minus = prefs.getBoolean("font_lyrics_autosave", true);
				if(font_lyrics_autosave_temp_minus) prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp_minus)).commit();
				song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp_minus);

				// Scroller
				verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
				verticalOuterLayout = (LinearLayout) findViewById(R.id.ll_textview);
				ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {	    		
						getScrollMaxAmount();
						if(isFirstScroll){
				    		if(verticalScrollview.getHeight()>verticalScrollMax){
				    			stopAutoScrolling();
								isScroll = false;
								ImageView image = (ImageView) findViewById(1001);								
								image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));								
								isFirstScroll=false;
								scrollDelay=0;
						        for(int i=0;i<=10;i++){
						        	scrollerScheduleCounter[i].cancel();
						        	scrollTimerCounter[i].purge();
						        }
				    		}
			    		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    		        verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			    		    } else {
			    		        verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    		    }
						}
					}
				});
			}
			
		});							
    }

    public void my_Span_find_Chords() {

        boolean isOrdinal_temp;

        // A null lyric becomes "", so the splitting below works on an empty string.
        if(song_lyrics==null) song_lyrics = "";
        // Spannable
        int i_a,i_b;
        i_a=0;
        Chords.clear();
        String temp_song_lyrics = song_lyrics;
        i_b = temp_song_lyrics.indexOf("\n");
        Spannable wordtoSpan = new SpannableString(song_lyrics);

        // Bold is applied to the whole text first; the colour spans are added over it.
        if (isPrefFontBold) {
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The do-while runs at least once even with no newline: then i_b is -1, the first pass
        // sees an empty line, i_a stays 0 and the whole text is left for the last-line step below.
        do {
            temp_substring = temp_song_lyrics.substring(0, i_b + 1);
            temp_song_lyrics = temp_song_lyrics.substring(i_b + 1, temp_song_lyrics.length());

            isOrdinal_temp = false;
            // Проверка на порядковые числительные
            for (String ordinal : ordinals) {
                // A line counts as a chord line when it contains some entry of ordinals and no
                // entry of ex_ordinals; any ex_ordinals match turns the flag off, whichever
                // ordinal matched.
                if (temp_substring.contains(ordinal)) {
                    isOrdinal_temp = true;
                    for (String ex_ordinal : ex_ordinals) {
                        if (temp_substring.contains(ex_ordinal))
                            isOrdinal_temp = false;
                    }
                }
            }

            if (isOrdinal_temp) {
                // Цвет
                wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), i_a, i_a + i_b + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Узнаем аккорд

                // Убираем последний символ (перевод строки)
                temp_substring = temp_substring.substring(0, temp_substring.length() - 1);
                // add Chord
                if(temp_substring.indexOf(" ")==-1 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                // Убираем "!"
                temp_substring = temp_substring.replace("!", "");
                // Цикл прохода по аккордам, пока есть пробелы и нет "["
                while (temp_substring.indexOf(" ")!=-1 && !temp_substring.contains("[")) {
                    // Движение вправо по аккорду, минуя начальные пробелы
                    while (temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                        temp_substring = temp_substring.substring(1);
                    }
                    int t = 0;
                    // Возвращаем позиция пробела
                    int next_space = temp_substring.indexOf(" ");
                    if (next_space == -1) {
                        // Последнее слово
                        for (String s : Chords) {
                            if (s.equals(temp_substring)) {
                                t++;
                            }
                        }
                        // The empty check matters for trailing spaces: "Am " leaves "" after the
                        // skip, and that must not be added.
                        if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                    } else {
                        for (String s : Chords) {
                            if (s.equals(temp_substring.substring(0, next_space))) {
                                t++;
                            }
                        }
                        if (t == 0 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring.substring(0, next_space));
                        temp_substring = temp_substring.substring(next_space);
                    }
                }
            }

            i_a = i_a + i_b + 1;
            i_b = temp_song_lyrics.indexOf("\n");
        } while (i_b != -1);
        // Последняя строка
        i_b = temp_song_lyrics.length();
        temp_substring = temp_song_lyrics.substring(0, i_b);
        if(i_b - 1>=0) temp_song_lyrics.substring(i_b - 1, temp_song_lyrics.length());
        // Проверка на порядковые числительные
        isOrdinal_temp = false;
        for (String ordinal : ordinals) {
            if (temp_substring.contains(ordinal)) {
                isOrdinal_temp = true;
                for (String ex_ordinal : ex_ordinals) {
                    if (temp_substring.contains(ex_ordinal)) isOrdinal_temp = false;
                }
            }
        }

        if(isOrdinal_temp) {
            // Цвет
            wordtoSpan.setSpan(new ForegroundColorSpan(chord_color), i_a, song_lyrics.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Узнаем аккорд
            if(temp_substring.indexOf(" ")==-1 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
            // Убираем "!"
            temp_substring = temp_substring.replace("!", "");
            while (temp_substring.indexOf(" ")!=-1 && !temp_substring.contains("[")) {
                // Движение вправо по аккорду, минуя начальные пробелы
                while (temp_substring.indexOf(" ") == 0 || temp_substring.indexOf("|") == 0 || temp_substring.indexOf(":") == 0) {
                    temp_substring = temp_substring.substring(1);
                }
                int t = 0;
                // Возвращаем позиция пробела
                int next_space = temp_substring.indexOf(" ");
                if (next_space == -1) {
                    // Последнее слово
                    for (String s : Chords) {
                        if (s.equals(temp_substring)) {
                            t++;
                        }
                    }
                    if (t == 0 && !temp_substring.equals("") && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring);
                } else {
                    for (String s : Chords) {
                        if (s.equals(temp_substring.substring(0, next_space))) {
                            t++;
                        }
                    }
                    if (t == 0 && !temp_substring.substring(0,1).equals("x")) Chords.add(temp_substring.substring(0, next_space));
                    temp_substring = temp_substring.substring(next_space);
                }

            }
        }

        // Текст
        song_text.setText(wordtoSpan);
        // END Spannable
    }
 
}
