/*
 * Entry screen. On creation it inflates the shared list layout, runs the helper's install step,
 * loads a banner ad and reports the launch to appRater. Its options menu opens favorites, an About
 * dialog, a random article or settings. The About dialog is built in code from a vertical
 * LinearLayout holding a text and three buttons. Each button starts an outside intent: rate the
 * app, browse the publisher's other apps, or share a store link.
 */
package development.apps.ru.newtomorrow.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends SherlockActivity implements ActionBarSherlock.OnCreateOptionsMenuListener, ActionBar.OnNavigationListener {

	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	ListView categoriesList;
	
	ArrayList<String> categoriesArray = new ArrayList<String>();
	SimpleCursorAdapter myAdapter;
	
	appHelper app;
	ProgressDialog progress;
	
	String[] columns = new String[] { "title" };
	int[] views = new int[] { R.id.title };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appHelper app = new appHelper(this);
		mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.activity_main);
		
		app.install();

		//ad view
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		appRater.app_launched(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		//Favorites
		menu.add(R.string.favorites).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), FavoritesActivity.class);
				startActivity(i);
				return false;
			}
		}).setIcon(R.drawable.rating_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		//About
		menu.add(R.string.about).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				// A new Dialog and views are built on every click, so nothing from an earlier
				// dialog is reused.
				Dialog dialog = new Dialog(MainActivity.this);
				dialog.setTitle("О программе");
				
			      //create a LinearLayout
			      LinearLayout ll = new LinearLayout(MainActivity.this);
			      //vertical alignment of items
			      ll.setOrientation(LinearLayout.VERTICAL);

			      //create a TextView object
			      TextView tv = new TextView(MainActivity.this);
			      tv.setText("Если вам понравилось наше приложение - оцените его в Google Play :) Можете также рассказать о нём друзьям!");
			      // setWidth and setPadding take raw pixels, so the text column's physical width
			      // varies with screen density; padding is given as left, top, right, bottom.
			      tv.setWidth(240);
			      tv.setPadding(10, 8, 10, 4);
			      ll.addView(tv);
			      
			      //vote app
			      Button voteApp = new Button(MainActivity.this);
			      
			      voteApp.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View arg0) {
			            	// The listing opened is named by appRater.APP_PNAME, while the share
			            	// button builds its link from getPackageName().
			            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appRater.APP_PNAME)));
			            }
			        });

			      voteApp.setText(R.string.vote_app);
			      // MATCH_PARENT width makes each button span the dialog, so the buttons stack
			      // full-width under the text.
			      voteApp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			      ll.addView(voteApp);

			      //more apps
			      Button moreApps = new Button(MainActivity.this);
			      
			      moreApps.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View arg0) {
			            	// A store search by publisher; the escaped quotes keep the publisher
			            	// name as one exact phrase in the query.
			            	Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample.Publisher\""));
			            	startActivity(goToMarket);
			            }
			        });

			      moreApps.setText(R.string.more_apps);
			      moreApps.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			      ll.addView(moreApps);
			      
			      //share 
			      Button shareTo = new Button(MainActivity.this);
			      
			      shareTo.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View arg0) {
			            	Intent shareIntent = new Intent(Intent.ACTION_SEND);
			            	shareIntent.setType("text/plain");
			            	// The subject is the app name, and the text embeds the name and a
			            	// store link built from the package name; for example, package a.b
			            	// gives ...details?id=a.b.
			            	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			            	String shareMessage = "Всё самое интересное в приложении '"+getString(R.string.app_name)+"': https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
			            	shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			            	// createChooser makes the system ask which app to share with, even
			            	// when a default is set.
			            	startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
			            }
			        });

			      shareTo.setText(R.string.share);
			      shareTo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			      ll.addView(shareTo);
			      
			      // show() comes before setContentView here; the layout is then set on the dialog
			      // already created and appears in it.
			      dialog.show();
			      dialog.setContentView(ll);
			      return false;
			}
		}).setIcon(R.drawable.action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		menu.add(R.string.shuffle).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), ArticleActivity.class);
				// The "query" extra carries a statement choosing one random row: ORDER BY RANDOM()
				// shuffles every item and LIMIT 1 keeps the first.
				i.putExtra("query", "SELECT * FROM items ORDER BY RANDOM() LIMIT 1");
				startActivity(i);
				return false;
			}
		}).setIcon(R.drawable.av_shuffle).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		//Settings
		menu.add(R.string.settings).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), PrefsActivity.class);
				startActivity(i);
				return false;
			}
		}).setIcon(R.drawable.action_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}

	/**
	 * No navigation entries are handled; returning false reports each selection as not consumed.
	 */
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}
}
