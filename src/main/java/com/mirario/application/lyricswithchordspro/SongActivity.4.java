package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one song and its bottom action bar: search, YouTube, chords, word wrap and zoom. Its
 * layout follows the app package name and the chosen theme.
 */
public class SongActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Set from the application context in my_BottomBar. Drawable names are resolved against it
     * with getIdentifier.
     */
    public static String PACKAGE_NAME;
    
    Cursor song;
    int current_db;
    TextView song_text;
    String song_title;
    String author_name;
    boolean isPrefWordwrap = true;
    boolean isPrefChordsShow = true;
    String theme_prefix_chord;
    int theme_id;
    int icon_search;
    int icon_youtube_w;
    int icon_chords_w;
    int icon_wordwrap_w;
    int icon_wordwrap_s;
    int icon_zoom_plus;
    int icon_zoom_minus;
    int chord_press_counter;
    private ScrollView verticalScrollview;
    private int verticalScrollMax;
    private LinearLayout verticalOuterLayout;
    /**
     * Set to 0 once the song is found to fit without scrolling.
     */
    private int scrollDelay = 10000;
    private boolean isScroll = true;
    /**
     * True until the first layout pass after a wrap or zoom-out change has been checked.
     */
    private boolean isFirstScroll = true;
    SharedPreferences prefs = null;
    private InterstitialAd interstitial;
    /**
     * The layout listeners cancel and purge indexes 0 to 10, so these arrays need at least 11
     * entries.
     */
    private Timer[] scrollTimerCounter = null;
    private TimerTask[] scrollerScheduleCounter;

    /**
     * Builds the song screen's content view and bottom bar. It must run before any findViewById on
     * the song layout, because setContentView happens here. theme_id, the icon_* ids and
     * isPrefWordwrap must be set first, since they are read while the buttons are built. prefs,
     * song_text and the timer arrays must be set before the listeners added here fire.
     */
    public void my_BottomBar() {
        // Ad layout and ads only in the ad-supported packages
        PACKAGE_NAME = getApplicationContext().getPackageName();
	
        // Only these two package names get the ad layout and the interstitial. Every other package
        // uses R.layout.song.
        if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")||PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
                // The first package takes the song_adv layout and ad unit. The other takes the _en
                // variants.
                if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
                    setContentView(R.layout.song_adv);
                else
                    setContentView(R.layout.song_adv_en);

                LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
                LinearLayout ll_adv = (LinearLayout)findViewById(R.id.ll_adv);
                ll_adv.setLayoutParams(lp_bottom);
                ll_adv.setGravity(Gravity.CENTER);
                ll_adv.setOrientation(LinearLayout.HORIZONTAL);


                // Cases 0, 3, 5 and any unlisted theme use the dark ad background. Cases 1, 2, 4
                // and 6 use the light one.
                switch (theme_id) {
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
				break;
			}			

                AdView adView = (AdView)findViewById(R.id.adView);

                AdRequest adRequest;
	
		// R.string.testing must hold an integer string, or parseInt throws and setup stops here. A
		// value of 0 registers one test device; any other value registers two.
		if(Integer.parseInt(getResources().getString(R.string.testing)) == 0)
		{
                        adRequest = new AdRequest.Builder()
                                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                 .build();
		}
		else
		{
                       adRequest = new AdRequest.Builder()
                                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                .addTestDevice("9F847640626D1CF9C783727F4E09DFAF")
                                                 .build();
                }

		adView.loadAd(adRequest);
     
		interstitial = new InterstitialAd(SongActivity.this);                
  
		if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
                    interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_2));
                else
                    interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id_en_2));
		
		// A value of 1 only hides the ad bar. The banner request above has already been sent.
		if(Integer.parseInt(getResources().getString(R.string.testing_ads)) == 1) {
			ll_adv.setVisibility(View.GONE);
		}
		
		interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(){
                }
                });
		// Reset only in the ad-supported packages. The other package never assigns it here.
		chord_press_counter = 0;
        }
        else
        {
		setContentView(R.layout.song);
        }
             
        // This is a separate instance from the one in the ad branch, which is scoped to that
        // block.
        LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);                                
        
        LinearLayout.LayoutParams lp_bottom_item = new LinearLayout.LayoutParams(         
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
        
        LinearLayout ll_bottom_bar = (LinearLayout)findViewById(R.id.ll_bottom_bar);
        ll_bottom_bar.setLayoutParams(lp_bottom);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
        
        // Search in db
        LinearLayout ll_bottom_search = new LinearLayout(getBaseContext());                
        // Every theme, including unlisted ids, maps to the same drawable here and in the button
        // switches below.
        switch (theme_id) {
                    case 0:
			ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                }			
		
		ImageView im_item_search = new ImageView(getBaseContext()); 
		im_item_search.setImageResource(icon_search);
		ll_bottom_search.addView(im_item_search, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_search);
    	    
                // Youtube
		LinearLayout ll_bottom_item_youtube = new LinearLayout(getBaseContext());                
		switch (theme_id) {
                    case 0:
			ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_item_youtube.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                } 
                
                ImageView im_item_youtube = new ImageView(getBaseContext()); 
		im_item_youtube.setImageResource(icon_youtube_w);
		ll_bottom_item_youtube.addView(im_item_youtube, lp_bottom_item);
                ll_bottom_bar.addView(ll_bottom_item_youtube);	
                
                
                // Show/hide chords
                LinearLayout ll_bottom_item_chords = new LinearLayout(getBaseContext());                
		switch (theme_id) {
                    case 0:
			ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 1:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 2:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 3:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 4:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 5:
			ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    case 6:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                    default:
                        ll_bottom_item_chords.setBackgroundResource(R.drawable.bottom_transparent);
			break;
                } 
                
                ImageView im_item_chords = new ImageView(getBaseContext()); 
		im_item_chords.setImageResource(icon_chords_w);
		
		ll_bottom_item_chords.addView(im_item_chords, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_chords);	
                
	    
                // Word wrap
                LinearLayout ll_bottom_item_ww = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_ww.setBackgroundResource(R.drawable.bottom_transparent);
					break;
			}
			
		
		final ImageView im_item_ww = new ImageView(getBaseContext()); 
                // The icon shows the current state: icon_wordwrap_s while wrapping,
                // icon_wordwrap_w while scrolling sideways. The click handler keeps the two in
                // step.
                if(!isPrefWordwrap)
			im_item_ww.setImageResource(icon_wordwrap_w);
		else
			im_item_ww.setImageResource(icon_wordwrap_s);
				
		ll_bottom_item_ww.addView(im_item_ww, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_ww);

	    
                //Zoom +
                LinearLayout ll_bottom_item_zoom_plus = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                        }
                        
		ImageView im_item_zoom_plus = new ImageView(getBaseContext()); 
		im_item_zoom_plus.setImageResource(icon_zoom_plus);
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);
		
		
		//Zoom -
                LinearLayout ll_bottom_item_zoom_minus = new LinearLayout(getBaseContext());                
		
		switch (theme_id) {
                                case 0:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 1:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 2:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 3:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 4:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 5:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                case 6:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                                default:
					ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
					break;
                        }
                        
		ImageView im_item_zoom_minus = new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);
               
		// Request code 31 tags the search result when it returns. The current database index goes
		// along as "current_db".
		im_item_search.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v){    		
                        Intent intent = new Intent();
                        intent.setClass(SongActivity.this, SearchActivity.class); 
                        intent.putExtra("current_db", current_db);
                        startActivityForResult(intent, 31);
		}
	});        
	
	im_item_youtube.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Context context = v.getContext();
                        try {
                            // Throws if the YouTube app is not installed, which sends control to
                            // the browser search below. Any failure of startActivity in this block
                            // falls back the same way.
                            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                            Intent intent;
                            intent = new Intent();
                            intent = new Intent(Intent.ACTION_SEARCH);
                            intent.setPackage("com.google.android.youtube");
                            // The app search gets author and title joined by one space.
                            intent.putExtra("query", author_name+" "+song_title);
                            // NEW_TASK is needed because the intent is started with the view's
                            // context rather than an activity reference.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            // Spaces become '+' in the web query. Example: author "The Band",
                            // title "My Song" gives search_query=The+Band+My+Song. Only spaces are
                            // replaced; no other characters are encoded.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + author_name.replaceAll(" ","+")+"+"+song_title.replaceAll(" ","+")));
                            startActivity(intent);
                        }	
		}
	});
	
	im_item_chords.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
                        // headerView2 holds the chords. Its visibility and the "chords_show"
                        // preference are flipped together.
                        LinearLayout   chordLayout = (LinearLayout)findViewById(R.id.headerView2);
                        
                        if(isPrefChordsShow) {
				chordLayout.setVisibility(View.GONE);
                                isPrefChordsShow = false;
			}
			else {
				chordLayout.setVisibility(View.VISIBLE);
                                isPrefChordsShow = true;
			}
			
			// commit writes synchronously, so the value is stored before the handler returns.
			prefs.edit().putBoolean("chords_show", isPrefChordsShow).commit();
			
		}
	});

	
	im_item_ww.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                        // With wrapping off, the TextView scrolls horizontally itself through
                        // ScrollingMovementMethod. Turning wrapping back on removes the movement
                        // method again.
                        isPrefWordwrap = !(isPrefWordwrap);
			if(!isPrefWordwrap){
				song_text.setHorizontallyScrolling(true);
                                song_text.setHorizontalScrollBarEnabled(true);
                                song_text.setMovementMethod(ScrollingMovementMethod.getInstance());				
				
				im_item_ww.setImageResource(icon_wordwrap_w);
			}
			else {
                                song_text.setHorizontallyScrolling(false);
                                song_text.setHorizontalScrollBarEnabled(false);
				song_text.setMovementMethod(null);
				
				im_item_ww.setImageResource(icon_wordwrap_s);
			}
			
			// Re-layout after a wrap change alters the text height, and with it the vertical
			// scroll range.
			verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
			// recheck the scroll range once the text has been laid out again
			verticalOuterLayout = (LinearLayout)findViewById(R.id.ll_textview);
			ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override
			    public void onGlobalLayout() {
                                           
			    	getScrollMaxAmount();

                                // Runs only until the first check completes. If the ScrollView is
                                // taller than the scroll range, the whole song already fits, so
                                // auto-scrolling stops for good: isScroll and isFirstScroll are
                                // cleared and scrollDelay is set to 0.
                                if(isFirstScroll) {
			    		if(verticalScrollview.getHeight()>verticalScrollMax) { 
			    			stopAutoScrolling();
			    			isScroll = false;
			    			ImageView image = (ImageView) findViewById(1001);
			    			// Resolves a drawable named by the theme prefix plus "scroll_play" in
			    			// this package, e.g. "<package>:drawable/<prefix>scroll_play". View id
			    			// 1001 must already exist in the layout.
			    			image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));
			    			isFirstScroll = false;
			    			scrollDelay = 0;
			    			// Cancels entries 0 through 10 inclusive, so both timer arrays must
			    			// hold at least 11 entries before any layout pass reaches this point.
			    			for (int i=0;i<=10;i++)
			    			{
			    				scrollerScheduleCounter[i].cancel();	
			    				scrollTimerCounter[i].purge();
			    			}
			    		}            
			    		// removeOnGlobalLayoutListener exists from API 16. Older releases only
			    		// have the deprecated removeGlobalOnLayoutListener.
			    		if(Build.VERSION.SDK_INT >= 16 ) { 
			    			SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
			    		} else { 
			    			SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			    		} 
			    	}
			    } 
			}); 
			
		}}
	);




        ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // getTextSize returns pixels, so the new size is applied with COMPLEX_UNIT_PX.
                 // Applying it in the default sp unit would scale it a second time. Example: 42.0
                 // px becomes 43.0 px and is saved as the string "43.0".
                 Float font_lyrics_temp = song_text.getTextSize();
                 font_lyrics_temp=font_lyrics_temp+1;

                 // Autosave defaults to true when the key is absent. The size is then stored as a
                 // string under "font_lyrics".
                 Boolean font_lyrics_autosave_temp = prefs.getBoolean("font_lyrics_autosave", true);
                 if(font_lyrics_autosave_temp) {
                        prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp)).commit();
                 }

                 song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp);
            }
        }
        );

        ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {

           @Override
            public void onClick(View v) {
                 Float font_lyrics_temp_minus = song_text.getTextSize();
                 font_lyrics_temp_minus=font_lyrics_temp_minus-1;

                 Boolean font_lyrics_autosave_temp_minus = prefs.getBoolean("font_lyrics_autosave", true);
                 if(font_lyrics_autosave_temp_minus) {
                     prefs.edit().putString("font_lyrics", Float.toString(font_lyrics_temp_minus)).commit();
                 }

                 song_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_lyrics_temp_minus);

                 // Smaller text may now fit inside the ScrollView. The layout listener below
                 // catches that after the next layout pass.
                 verticalScrollview = (ScrollView) findViewById(R.id.scrollView);
                 // recheck the scroll range once the text has been laid out again
                 verticalOuterLayout = (LinearLayout)findViewById(R.id.ll_textview);
                 ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
                 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {

                            getScrollMaxAmount();

                         if(isFirstScroll) {
                                 if(verticalScrollview.getHeight()>verticalScrollMax) {
                                         stopAutoScrolling();
                                         isScroll = false;
                                         ImageView image = (ImageView) findViewById(1001);
                                         image.setBackgroundResource(getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix_chord+"scroll_play", null, null));
                                         isFirstScroll = false;
                                         scrollDelay = 0;
                                         for (int i=0;i<=10;i++)
                                         {
                                                 scrollerScheduleCounter[i].cancel();
                                                 scrollTimerCounter[i].purge();
                                         }
                                 }
                                 if(Build.VERSION.SDK_INT >= 16 ) {
                                         SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                 } else {
                                         SongActivity.this.verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                 }
                             }
                     }
                 });
            }
        }
        );
    }
}
