/*
 * Shows the songs of one author as a list, each with a plain or favorite icon, and opens a song
 * when its row is tapped. onCreate reads the saved theme and list font size, applies the theme,
 * builds the layout and bottom bar, and then loads the rows. my_Procedure copies the song titles
 * and ids from the "mysongs" database into the static myBooks list and the names array, checking
 * the "favorite" database for each song. MySimpleAdapter binds myBooks to the list and applies
 * listview_fontsize to every row. The zoom buttons and onResume rebuild the adapter so that a new
 * font size or changed favorites show up.
 */
package com.mirario.application.lyricswithchordspro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the preference-change and tab listener interfaces with empty bodies, so neither
 * callback changes anything on screen.
 */
public class SubAlbumActivity extends AppCompatActivity implements OnSharedPreferenceChangeListener,  ActionBar.TabListener{
	/**
	 * Intent extra keys. SongActivity receives the author under EXT_AUTHOR, and this activity
	 * reads both the author and its parent group from its own intent.
	 */
	public final static String EXT_AUTHOR="selected_author";
	public final static String EXT_PARENT="selected_parent";
	public final static String EXT_SHORT_NAME="position"; 
	/**
	 * Map keys for each row in myBooks. BOOKKEY holds the song title and IMGKEY holds a drawable
	 * resource id, matched by the adapter to the row's text and image views.
	 */
	public static final String BOOKKEY ="bookname"; 
	public static final String IMGKEY ="iconfromraw";  
	
	/**
	 * List text size, stored in preferences as a string under "font_lists" and read by
	 * MySimpleAdapter.getView each time it binds a row.
	 */
	public float listview_fontsize;
	
	/**
	 * Cursors are kept only while a query's rows are read; every one shown is closed right after
	 * use.
	 */
	Cursor author,songs,song,author_sql;
	String selected_author;
	String selected_parent;
	/**
	 * Number of songs for the author, counted in my_Procedure and used to size names and to bound
	 * the row loop.
	 */
	int numRowsS;
	
	/**
	 * Set at the start of onCreate and used to build the drawable names passed to getIdentifier
	 * and to choose the layout.
	 */
	public static String PACKAGE_NAME;

	
	
	/**
	 * Static, so one list backs every instance of this activity. my_Procedure clears it before
	 * refilling, and each adapter reads it at bind time.
	 */
	public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String,Object>>(); 
	public static HashMap<String, Object> hm=null;
	//создание переменной для string массива
	String[][] names;
	
	/**
	 * Db and DbFav are opened by MY_OPEN_DB for the menu queries. myDb and myDbFav serve
	 * my_Procedure.
	 */
	SQLiteDatabase Db;
	SQLiteDatabase myDb;
	DataBaseHelper myDbHelper;
	/**
	 * Selects the database branch in MY_OPEN_DB and MY_CLOSE_DB and is passed to the search, chord
	 * and tune screens. Only case 0 opens anything.
	 */
	int current_db=0;
	
	SQLiteDatabase DbFav;
	SQLiteDatabase myDbFav;
	DataBaseHelperFavorite myDbHelperFav;
	
	/**
	 * Prefix of every themed drawable name, for example "theme_light_" plus "song" gives
	 * "theme_light_song".
	 */
	String theme_prefix;
	
	/**
	 * Hex color used in the subtitle's font tag, replaced in onCreate with the theme's tertiary
	 * text color.
	 */
	String subtitle_color="#000000";
	
	/**
	 * Drawable ids looked up by name in onCreate. getIdentifier returns 0 when no drawable of that
	 * name exists.
	 */
	int icon_author;
	
	int icon_author_favorite;
	int icon_author_many_favorite;
	int icon_author_one_favorite;
	
	int icon_author_blocked;
	int icon_author_many_blocked;
	int icon_author_one_blocked;
	
	int icon_author_many;
	int icon_author_one;
	

	int icon_black_s;
	int icon_black_w;
	
	int icon_favorite_s;
	int icon_favorite_w;
	
	int icon_song;
	int icon_song_favorite;

	int icon_white_s;
	int icon_white_w;
	
	int icon_history;
	int icon_info;
	int icon_search;
	int icon_zoom_plus;
	int icon_zoom_minus;
	
	/**
	 * Number of rows for the selected author in authors_white and authors_black, counted in
	 * onCreateOptionsMenu.
	 */
	int is_it_white;
	int is_it_black;
	
		
	/**
	 * False until the first onResume, which follows onCreate and so skips reloading the data
	 * onCreate just loaded.
	 */
	public boolean resumeHasRun = false;
	/**
	 * Parsed from the "theme" preference after trimming. A value that is not an integer makes
	 * parseInt throw.
	 */
	int theme_id;
	
	
	
	/**
	 * setTheme runs before super.onCreate and setContentView, so that the inflated views take the
	 * chosen style. The icon ids depend on theme_prefix and are therefore resolved after the
	 * switch. The listing is built only when the intent has extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		PACKAGE_NAME=getApplicationContext().getPackageName();
		
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		String listview_fontsize_str = prefs.getString("font_lists", "14.0");
		// The value is stored as a string, so "14.0" parses to 14.0f. A non-numeric value would
		// make parseFloat throw.
		listview_fontsize=Float.parseFloat(listview_fontsize_str);
		
		String theme_id_prefs=prefs.getString("theme","0");
		theme_id=Integer.parseInt(theme_id_prefs.trim());

		switch (theme_id){
		case 0: setTheme(R.style.MyAppTheme);theme_prefix="theme_dark_";
		// The mask drops the alpha byte before formatting, for example 0xFF757575 & 0x00ffffff =
		// 0x757575, giving "#757575" for the font tag.
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.black_color_tertiary_text)&0x00ffffff);
		break;
		case 1: setTheme(R.style.Theme_White);theme_prefix="theme_light_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.white_color_tertiary_text)&0x00ffffff);
		break;
		case 2: setTheme(R.style.Theme_Grunge_Paper);theme_prefix="theme_grungepaper_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.grunge_paper_color_tertiary_text)&0x00ffffff);
		break;
		case 3: setTheme(R.style.Theme_Music);theme_prefix="theme_music_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.music_color_tertiary_text)&0x00ffffff);
		break;
		case 4: setTheme(R.style.Theme_Rose);theme_prefix="theme_rose_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.rose_color_tertiary_text)&0x00ffffff);
		break;
		case 5: setTheme(R.style.Theme_Jeans);theme_prefix="theme_jeans_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.jeans_color_tertiary_text)&0x00ffffff);
		break;
		case 6: setTheme(R.style.Theme_Notepad);theme_prefix="theme_notepad_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.notepad_color_tertiary_text)&0x00ffffff);
		break;
		// Any theme id outside 0–6 falls back to the same style, prefix and color as theme 0.
		default:setTheme(R.style.MyAppTheme);theme_prefix="theme_dark_";
		subtitle_color="#"+Integer.toHexString(ContextCompat.getColor(SubAlbumActivity.this, R.color.black_color_tertiary_text)&0x00ffffff);
		break;
		
		}
		
		
		
		icon_author = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author", null, null);
		
		icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_favorite", null, null);
		icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_blocked", null, null);
		
		icon_author_many = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many", null, null);
		icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_favorite", null, null);
		icon_author_many_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_many_blocked", null, null);
		
		icon_author_one = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one", null, null);
		icon_author_one_favorite = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_favorite", null, null);
		icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"author_one_blocked", null, null);
		
		
		icon_black_s = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_s", null, null);
		icon_black_w= getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"black_w", null, null);
		
		icon_favorite_s= getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_s", null, null);
		icon_favorite_w= getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"favorite_w", null, null);
		
		icon_song= getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song", null, null);
		icon_song_favorite= getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"song_favorite", null, null);
		
		icon_white_s = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_s", null, null);
		icon_white_w = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"white_w", null, null);
		
		icon_history = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"history", null, null);
		icon_info = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"info", null, null);
		icon_search = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"search", null, null);
		icon_zoom_plus = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_plus", null, null);
		icon_zoom_minus = getResources().getIdentifier(PACKAGE_NAME+":drawable/"+theme_prefix+"zoom_minus", null, null);
		
		
		super.onCreate(savedInstanceState);
		// Only the two package names checked here get a layout with an ad strip. Every other
		// package uses the plain album layout.
		if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))||(PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen"))){
			
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")) setContentView(R.layout.album_adv); 
			else setContentView(R.layout.album_adv_en);  
			
			LinearLayout.LayoutParams lp_bottom=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout ll_adv=(LinearLayout)findViewById(R.id.ll_adv);
			
			ll_adv.setLayoutParams(lp_bottom);ll_adv.setGravity(Gravity.CENTER);ll_adv.setOrientation(LinearLayout.HORIZONTAL);
			// Picks a dark or light bar background to match the theme. An id outside 0–6 leaves
			// the layout's own background.
			switch (theme_id) {
			   case 0: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);break;
			   case 1: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);break;
			   case 2: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);break;
			   case 3: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);break;
			   case 4: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);break;
			   case 5: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_dark_holo_ads);break;
			   case 6: ll_adv.setBackgroundResource(R.drawable.bottom_transparent_light_holo_ads);break;
			   
			  }
			
		
			AdView adView=(AdView)this.findViewById(R.id.adView);
			final String testing=getResources().getString(R.string.testing);
			final AdRequest request;
			// The "testing" string resource must hold an integer. With 0 the request registers one
			// device ID as a test device, and with any other value it registers two.
			if (Integer.parseInt(testing)==0) 
				request=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			else 
				request=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8").build();
			
			
			// The load starts before the listener is attached, so results arriving earlier would
			// not reach it. Failures only print the error code.
			adView.loadAd(request);
			
			
			adView.setAdListener(new AdListener(){
	            @Override
	            public void onAdLoaded(){   
	            }
	            @Override
	            public void onAdFailedToLoad(int error)
	            {
	                System.out.println("error ====== "+ error );
	            }
	        });
			final String testing_ads=getResources().getString(R.string.testing_ads);
			// When "testing_ads" is 1 the whole ad strip is hidden, although the request has
			// already been sent.
			if (Integer.parseInt(testing_ads)==1) {
				ll_adv.setVisibility(View.GONE);
			}
		}
		else setContentView(R.layout.album);
		
		
		// Both helpers look up views with findViewById, so they must run after setContentView.
		my_Theme_Changer();
		
		my_Bottom_bar();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The helpers open the song database read-only and the favorites database writable.
		// my_Procedure reads through the myDb and myDbFav fields set here.
		myDbHelper = new DataBaseHelper(SubAlbumActivity.this);
		myDb = myDbHelper.getReadableDatabase();  
		myDbHelperFav = new DataBaseHelperFavorite(SubAlbumActivity.this);
		myDbFav=myDbHelperFav.getWritableDatabase();   
		
	 
		ListView listView = (ListView) findViewById(R.id.listViewAlbum);
		//Получаем набор параметров интента
		Bundle extras = getIntent().getExtras(); 
		//проверяем наличие в нем параметров
		if(extras != null)
		{ 
			//Если параметры есть, то получаем строковое значение по имени AUTHOR
			selected_author = extras.getString(EXT_AUTHOR);
			selected_parent = extras.getString(EXT_PARENT);
			
			// Fills myBooks and names before the adapter is created, so the first layout pass
			// already has every row.
			my_Procedure();
		
			// Упаковываем данные в simple adapter 
			MySimpleAdapter adapter = new MySimpleAdapter(this,myBooks, R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY  }, new int[] { R.id.textView_mylistview, R.id.img}); 
			// присваиваем адаптер списку
			listView.setAdapter(adapter);
			
			 
		 	
			  	// The song id passed on comes from names[1] at the tapped position, which matches
			  	// the myBooks row built in the same loop pass. Returning from SongActivity
			  	// triggers onResume, which rebuilds the rows.
			  	listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						//открытие новой activity
						Intent intent=new Intent();
						intent.setClass(SubAlbumActivity.this, SongActivity.class);
						intent.putExtra(EXT_AUTHOR, selected_author);
						intent.putExtra("selected_songid", names[1][position]);
						
						startActivityForResult(intent,12);
						
					}
				});
			  	
				// The rows were already copied into myBooks and names, so the list does not need
				// the databases after this point. onResume reopens them when it reloads.
				myDb.close();    
				myDbHelper.close();
				
				myDbFav.close();
				myDbHelperFav.close();
	    	}
	
	
		
	}
	/**
	 * Opens the Db and DbFav handles used by onCreateOptionsMenu. With any current_db other than 0
	 * nothing is opened, and MY_CLOSE_DB then closes handles that were never set.
	 */
	public void MY_OPEN_DB(){
		
		switch(current_db){
		case 0://ОСНОВНАЯ БД
			Db = myDbHelper.getReadableDatabase();
			DbFav=myDbHelperFav.getWritableDatabase();
		break;
		default:break;
		
		}
	}
	/**
	 * The helper close() calls run before the direct Db and DbFav close() calls. A handle that is
	 * already closed is closed again.
	 */
	public void MY_CLOSE_DB(){
		
		switch(current_db){
		case 0://ОСНОВНАЯ БД
			myDbHelper.close();
			myDbHelperFav.close();
		break;
		default:break;
		}
		Db.close();
		DbFav.close();
		
	}
	/**
	 * Needs myDb and myDbFav open, with selected_author and selected_parent set. It sets the
	 * action bar title and subtitle, then rebuilds names and myBooks from the author's songs. An
	 * author with no row in "authors" makes getString on the empty cursor throw, and a null
	 * selected_parent makes equals throw.
	 */
	public void my_Procedure(){
		//устанавливаем нужный курсор
				author = myDb.query("authors", new String[] {"name"}, "short_name=?", new String[] {String.valueOf(selected_author)}, null, null, null);
				//Название столбца
				int AuthorColumn = author.getColumnIndex("name");
				//sql все данные прочитаны из бд
				author.moveToFirst(); 
				String author_name=author.getString(AuthorColumn);
				// The two parent codes each set a fixed subtitle in the theme color. Any other
				// parent leaves the subtitle as it was.
				if (selected_parent.equals("ПЕС_И_К")) getSupportActionBar().setSubtitle(Html.fromHtml("<font color='"+subtitle_color+"'>Песни из кинофильмов</font>"));
				if (selected_parent.equals("ПЕС_И_М")) getSupportActionBar().setSubtitle(Html.fromHtml("<font color='"+subtitle_color+"'>Песни из мультфильмов</font>"));
				getSupportActionBar().setTitle(author_name);
				author.close();
				
				
				// This query is used only for its row count, which sizes the names array. The rows
				// are read from the next query.
				songs = myDb.query("songs", new String[] {"title","text"}, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, " song_order ASC");
				//счетчик рядов в курсоре
				numRowsS=songs.getCount();
				//В НАЧАЛЬНУЮ ПОЗИЦИЮ
				songs.moveToFirst();
				names=new String[2][numRowsS]; 
				songs.close();
				
				
				
				// Uses the same filter as the counting query, so it returns numRowsS rows, here
				// sorted by title. The list and names follow this title order.
				songs = myDb.query("songs", null, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, " title ASC");
				int SongTitleColumn = songs.getColumnIndex("title");
				int SongIDColumn = songs.getColumnIndex("_id");
				
				songs.moveToFirst(); 
				// The static list is emptied first, so a reload from onResume replaces the rows
				// instead of appending to them.
				myBooks.clear();
				
				String SongTitle;
				String SongID;
				
				// Runs numRowsS times. With zero songs the loop body never runs and the list stays
				// empty.
				for (int t=0;t<=numRowsS-1;t++){
					
					SongTitle = songs.getString(SongTitleColumn);
					SongID = songs.getString(SongIDColumn);
					names[0][t] = SongTitle;
					names[1][t] = SongID;
		             
		             // A new map for each row. Reusing one map would make every row show the last
		             // title and icon.
		             hm = new HashMap<String, Object>();    
		             hm.put(BOOKKEY, names[0][t]);
		         
		             // избранная песня получает отдельную иконку
		             song=myDbFav.query("songs_fav", null, "song_id=?", new String[] {SongID}, null, null, null);
		             // Any number of songs_fav rows above zero marks the song as favorite, so
		             // duplicate rows still give the favorite icon.
		             int is_it_fav= song.getCount();
		             song.close();
		             if (is_it_fav>0) {
		            	 
		            	 hm.put(IMGKEY, icon_song_favorite);
		             }
		             else {
		            	 hm.put(IMGKEY, icon_song);
		             }
		                
		             myBooks.add(hm);   
		             
					
					// Moves the cursor on for the next pass. The row after the last one is never
					// read.
					if (t!=numRowsS) songs.moveToNext();
				}
				
				songs.close();
				
				
	}
/**
 * Sets the list, bottom bar and page backgrounds for theme_id. Themes 3–6 decode a bitmap and tile
 * it in both directions, theme 2 uses its drawable as is, and themes 0 and 1 leave ll_back as the
 * layout sets it.
 */
public void my_Theme_Changer(){
		
		
		ListView listView = (ListView) findViewById(R.id.listViewAlbum);  
		
		LinearLayout ll_bottom_bar=(LinearLayout)findViewById(R.id.ll_album_bottom_bar);
		LinearLayout ll_back=(LinearLayout)findViewById(R.id.ll_back);
		// setBackground exists only from API 16 (Jelly Bean), so older devices get the same
		// drawable through setBackgroundDrawable.
		int sdk = android.os.Build.VERSION.SDK_INT; 
		
		switch(theme_id){
		case 0:
			listView.setBackgroundResource(0);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			break;
		case 1:
			listView.setBackgroundColor(Color.TRANSPARENT);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			break;
		case 2:
			listView.setBackgroundColor(Color.TRANSPARENT); 
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			
			if(sdk >= Build.VERSION_CODES.JELLY_BEAN){ ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
			}
			else{ ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
			}
			
			break;
		case 3:
			listView.setBackgroundColor(Color.TRANSPARENT); 
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_music_background));
			navigationBackground.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				if(sdk >= Build.VERSION_CODES.JELLY_BEAN){ ll_back.setBackground(navigationBackground);
				}
				else{ ll_back.setBackgroundDrawable(navigationBackground);
				}
			break;
		case 4:
			listView.setBackgroundColor(Color.TRANSPARENT); 
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			BitmapDrawable navigationBackground_rose = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rose_background));
			navigationBackground_rose.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				if(sdk >= Build.VERSION_CODES.JELLY_BEAN){ ll_back.setBackground(navigationBackground_rose);
				}
				else{ ll_back.setBackgroundDrawable(navigationBackground_rose);
				} 
			break;
		case 5:
			listView.setBackgroundColor(Color.TRANSPARENT);
			ll_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			BitmapDrawable navigationBackground_jeans = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_jeans_background));
			navigationBackground_jeans.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				if(sdk >= Build.VERSION_CODES.JELLY_BEAN){ ll_back.setBackground(navigationBackground_jeans);
				}
				else{ ll_back.setBackgroundDrawable(navigationBackground_jeans);
				}
			break;
		case 6:
			listView.setBackgroundColor(Color.TRANSPARENT); 
			ll_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
			
			BitmapDrawable navigationBackground_notepad = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
			navigationBackground_notepad.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				if(sdk >= Build.VERSION_CODES.JELLY_BEAN){ ll_back.setBackground(navigationBackground_notepad);
				}
				else{ ll_back.setBackgroundDrawable(navigationBackground_notepad);
				} 
			break;
		
		}
		
	
}
	
	/**
	 * Appends search, zoom-in and zoom-out items, in that order, to the layout's bottom bar.
	 * Calling it twice would add a second set. The search listener sits on the image, while the
	 * zoom listeners sit on the item containers.
	 */
	public void my_Bottom_bar(){
		
		
		LinearLayout.LayoutParams lp_bottom=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_bottom_item=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout ll_bottom_bar=(LinearLayout)findViewById(R.id.ll_album_bottom_bar);
		ll_bottom_bar.setLayoutParams(lp_bottom);ll_bottom_bar.setGravity(Gravity.CENTER);ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
		
		
		//СОЗДАНИЕ ЭЛЕМЕНТОВ НИЖНЕГО БАРА
		LinearLayout ll_bottom_search=new LinearLayout(getBaseContext());
		ll_bottom_search.setBackgroundResource(R.drawable.bottom_transparent); 
		ImageView im_item_search=new ImageView(getBaseContext());
		im_item_search.setImageResource(icon_search);
		ll_bottom_search.addView(im_item_search, lp_bottom_item);
		
		ll_bottom_bar.addView(ll_bottom_search);
		
		//СОЗДАНИЕ ПУНКТОВ И ЗАПОЛНЕНИЕ ЭЛЕМЕНТАМИ НИЖНЕГО БАРА
		
		LinearLayout ll_bottom_item_zoom_plus=new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_plus=new ImageView(getBaseContext());
		im_item_zoom_plus.setImageResource(icon_zoom_plus);
		ll_bottom_item_zoom_plus.addView(im_item_zoom_plus, lp_bottom_item);
					
		ll_bottom_bar.addView(ll_bottom_item_zoom_plus);
		
		LinearLayout ll_bottom_item_zoom_minus=new LinearLayout(getBaseContext());
		ll_bottom_item_zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView im_item_zoom_minus=new ImageView(getBaseContext());
		im_item_zoom_minus.setImageResource(icon_zoom_minus);
		ll_bottom_item_zoom_minus.addView(im_item_zoom_minus, lp_bottom_item);
					
		ll_bottom_bar.addView(ll_bottom_item_zoom_minus);
		
		//ДЕЙСТВИЯ ПО НАЖАТИЮ НА ПУНКТЫ НИЖНЕГО СПИСКА
		 //Поиск текста
				
				im_item_search.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {


						Intent intent=new Intent();
						intent.setClass(SubAlbumActivity.this, SearchActivity.class);
						// The search screen gets current_db, and the result comes back under
						// request code 31.
						intent.putExtra("current_db",current_db);
						startActivityForResult(intent,31);
						}
					});
			
					// Raises the size by one point, for example 14.0 to 15.0, saved as "15.0".
					// Setting a new adapter rebinds the visible rows with the new size.
					ll_bottom_item_zoom_plus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(SubAlbumActivity.this);
							prefs.registerOnSharedPreferenceChangeListener(SubAlbumActivity.this);
							
							listview_fontsize=listview_fontsize+1;
							
							
							prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
						 
							
							ListView listView = (ListView) findViewById(R.id.listViewAlbum);
							
							// Inside the listener, this is the OnClickListener, so the constructor
							// that takes the activity's base context is the one used.
							MySimpleAdapter adapter = new MySimpleAdapter(this,myBooks, R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY  }, new int[] { R.id.textView_mylistview, R.id.img}); 
							listView.setAdapter(adapter);
						}
					});
					
					ll_bottom_item_zoom_minus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							SharedPreferences prefs_minus=PreferenceManager.getDefaultSharedPreferences(SubAlbumActivity.this);
							prefs_minus.registerOnSharedPreferenceChangeListener(SubAlbumActivity.this);
							
		 
							// The size never drops below 1 through this button. From 2.0 it
							// becomes 1.0, and at 1.0 or less it stays unchanged but is saved
							// again.
							if (listview_fontsize>1) listview_fontsize=listview_fontsize-1;
							
							prefs_minus.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();
						   
							ListView listView_minus = (ListView) findViewById(R.id.listViewAlbum);
							
							MySimpleAdapter adapter_minus = new MySimpleAdapter(this,myBooks, R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY  }, new int[] { R.id.textView_mylistview, R.id.img}); 
							listView_minus.setAdapter(adapter_minus);
						}
					});	
	}
	/**
	 * The first call comes right after onCreate and only sets the flag. Later calls, for example
	 * after returning from SongActivity or the settings screen, re-read the font size, reopen both
	 * databases for my_Procedure, rebuild the rows so favorite icons are current, and close the
	 * databases again.
	 */
	@Override
    public void onResume() {
        super.onResume();
        if (!resumeHasRun){
            //Do nothing for first run
            resumeHasRun = true;
        } else {
        	
        	SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			String listview_fontsize_str = prefs.getString("font_lists", "14.0");
			listview_fontsize=Float.parseFloat(listview_fontsize_str);
			
			
        	// onCreate and earlier resumes closed these handles, so my_Procedure needs fresh ones.
        	myDb = myDbHelper.getReadableDatabase();
        	myDbFav=myDbHelperFav.getWritableDatabase(); 
        	
        	
        	my_Procedure();
        	
        	ListView listView = (ListView) findViewById(R.id.listViewAlbum);
			
			MySimpleAdapter adapter = new MySimpleAdapter(this,myBooks, R.layout.my_list_item, new String[] { BOOKKEY, IMGKEY  }, new int[] { R.id.textView_mylistview, R.id.img}); 
			// присваиваем адаптер списку
			listView.setAdapter(adapter);
        	
			myDb.close();
        	myDbFav.close();
        	
            resumeHasRun = true;
        }
        
    }
	

	

	//actionbar   
	   @Override 
		 public boolean onCreateOptionsMenu(Menu menu) {
		  
			 
		     // Inflate the menu; this adds items to the action bar if it is present.
		     getMenuInflater().inflate(R.menu.menu_main, menu);
		     
		     // Counts the author's rows in authors_white and authors_black into is_it_white and
		     // is_it_black, using the handles opened here. The counts are kept in fields, and the
		     // menu itself is left as inflated.
		     MY_OPEN_DB();
		     
		     
		     
		     author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, null);
				is_it_white= author_sql.getCount();
				author_sql.close();
				
				
				author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, null);
				is_it_black= author_sql.getCount();
				author_sql.close();
				
		     MY_CLOSE_DB();
		     
		     return super.onCreateOptionsMenu(menu);
		 	}
	   
	   /**
	    * The home item acts like Back. Each other handled item opens a screen with request code 14
	    * and returns true, and an unhandled id goes to the superclass. The chord and tune screens
	    * get current_db, and chord_type "0" or "1" selects between their two variants.
	    */
	   @SuppressLint("CutPasteId") @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        // Handle presses on the action bar items
		        Intent intent=new Intent();
		        switch (item.getItemId()) {
		        case android.R.id.home: 
	                this.onBackPressed();
	                return true;
		        
		        case R. id.menu_chord_generator:
		        	intent.setClass(SubAlbumActivity.this, ChordActivity.class);
			        intent.putExtra("current_db",current_db);
			        intent.putExtra("chord_type","0");
			        startActivityForResult(intent,14);
		            break;
		        
		        case R. id.menu_chord_generator2:
			        intent.setClass(SubAlbumActivity.this, ChordActivity.class);
			        intent.putExtra("current_db",current_db);
			        intent.putExtra("chord_type","1");
			        startActivityForResult(intent,14);
		            break;
		        case R. id.menu_tune:
			        intent.setClass(SubAlbumActivity.this, TuneActivity.class);
			        intent.putExtra("current_db",current_db);
			        intent.putExtra("chord_type","0");
			        startActivityForResult(intent,14);
		            break;
			        
			    case R. id.menu_tune_uk:
			    	intent.setClass(SubAlbumActivity.this, TuneActivity.class);
			        intent.putExtra("current_db",current_db);
			        intent.putExtra("chord_type","1");
			        startActivityForResult(intent,14);
			            break;
		        
		        case R. id.menu_options:
			        intent.setClass(SubAlbumActivity.this, SettingsActivity.class);
			        startActivityForResult(intent,14);
			            break;
		        
		        
		        default:
		            return super.onOptionsItemSelected(item);
		        }
		        return true;
		 
			}

    /**
     * SimpleAdapter that also sets each row's text size from the activity's listview_fontsize, so
     * a new adapter or a rebind picks up the current size.
     */
    public class MySimpleAdapter extends SimpleAdapter {
    	
    	
		public MySimpleAdapter(
				Context context, 
				List<? extends Map<String, ?>> data,
				int resource, 
				String[] from, 
				int[] to
				) 
		{
			super(context, data, resource, from, to);
		}

		// used from click listeners; takes the activity's base context
		public MySimpleAdapter(
				View.OnClickListener onClickListener, 
				ArrayList<HashMap<String, Object>> data,
				int resource, 
				String[] from, 
				int[] to
				) 
		{
			// The listener argument is ignored. The activity's base context is used instead, which
			// lets the click handlers build an adapter by passing their own this.
			super(SubAlbumActivity.this.getBaseContext(), data, resource, from, to);
		}

		@Override 
		public View getView(int position, View convertView, ViewGroup parent){
			
			
			// The superclass fills the row's title and icon from BOOKKEY and IMGKEY. The size is
			// then set on that same TextView, so recycled rows get it too.
			View v = super.getView(position, convertView, parent);
			
			TextView rowText = (TextView) v.findViewById(R.id.textView_mylistview);
			rowText.setTextSize(listview_fontsize); 
			
            return v;
        }
    	
    }
/**
 * Empty tab callbacks required by ActionBar.TabListener.
 */
@Override
public void onTabReselected(Tab tab, FragmentTransaction ft) {
	
}
@Override
public void onTabSelected(Tab tab, FragmentTransaction ft) {
	
}
@Override
public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	
}

/**
 * Opens the "mysongs" database at version 1. onCreate and onUpgrade do nothing, so the authors and
 * songs tables read by my_Procedure must already be in the file.
 */
public class DataBaseHelper extends SQLiteOpenHelper{    
  
    //The Android's default system path of your application database.
    String DB_PATH = getFilesDir().getParent()+"/databases/"; 
    private static final String DB_NAME = "mysongs";
    private  SQLiteDatabase myDataBase;  


    /**
     * Constructor
     * @param context
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);  
       
    }   
    @Override 
    public void onCreate(SQLiteDatabase db) {}  
  
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}  
	
	    //Opens the database
	public void openDataBase() throws SQLException{
	    	
		if (android.os.Build.VERSION.SDK_INT >= 4.2){
            DB_PATH =  getApplicationInfo().dataDir  + "/databases/";
        }
	    String myPath = DB_PATH + DB_NAME; 
	    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	    
	    	
	}  

	/**
	 * Closes the handle from openDataBase, if one was opened, and then the helper's own
	 * connection.
	 */
	@Override
    public synchronized void close() { 

	    if(myDataBase != null)
	        myDataBase.close();
	
	    super.close();
	 }

}

/**
 * Opens the "favorite" database at version 1 and creates its tables the first time the file is
 * opened. It holds the white and black author lists, the favorite songs and each song's
 * transposition.
 */
public class DataBaseHelperFavorite extends SQLiteOpenHelper{ 

   private  SQLiteDatabase myDataBase; 

   final Context myContext;
   String DB_PATH = getFilesDir().getParent()+"/databases/"; 
   private static final String DB_NAME = "favorite";

   /**
    * Constructor
    * Takes and keeps a reference of the passed context.
    * @param context
    */
   public DataBaseHelperFavorite(Context context) {
	   super(context, DB_NAME, null, 1); 
	   this.myContext = context;
   }
   /**
    * Used from click listeners. The listener argument is ignored, and the activity's base context
    * serves as the helper's context.
    */
   public DataBaseHelperFavorite(View.OnClickListener onClickListener) {
       super(SubAlbumActivity.this.getBaseContext(),DB_NAME, null, 1); // database version
       this.myContext=SubAlbumActivity.this.getBaseContext(); 
   }

   public void openDataBase() throws SQLException{
    	
	if (android.os.Build.VERSION.SDK_INT >= 4.2){
        DB_PATH =  getApplicationInfo().dataDir  + "/databases/";
    }
    String myPath = DB_PATH + DB_NAME; 
    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    
    	
}    
	@Override
    public synchronized void close() { 

	    if(myDataBase != null)
	        myDataBase.close();
	
	    super.close();
	
	}
    /**
     * Runs only when the file has no tables yet. songs_fav keeps one row per marking, and
     * my_Procedure treats a count above zero as favorite.
     */
    @Override 
	public void onCreate(SQLiteDatabase db) { 
    	db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
    	db.execSQL("CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
    	db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
    	db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
    	
    }  
  
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}  
	
   }

/**
 * Registered from onCreate and the zoom handlers, but its body is empty, so preference changes are
 * picked up only in onResume and by the zoom handlers themselves.
 */
@Override
public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	
}


}
