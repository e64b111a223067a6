/*
 * Category list screen. It creates the helper, applies the split action bar, inflates
 * activity_main and has the helper fill the list through getCategory(null). It then loads a banner
 * ad and enables up navigation. Its menu starts MainActivity or FavoritesActivity, and the home
 * button behaves like Back.
 */
package development.apps.ru.newtomorrow.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticlesActivity extends SherlockActivity implements ActionBarSherlock.OnCreateOptionsMenuListener {

	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	ListView categoriesList;
	SimpleCursorAdapter myAdapter;
	appHelper app;

	/**
	 * Parallel arrays for a SimpleCursorAdapter: the cursor column at index i is shown in the view
	 * id at the same index, so both arrays must keep the same length.
	 */
	String[] columns = new String[] { "title" };
	int[] views = new int[] { R.id.title };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = new appHelper(this);		
		// The split bar lets menu items move to a bottom bar on narrow screens; it is set before
		// the content view so that it takes effect.
		mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.activity_main);
		
		// Setup the list with items
		app.getCategory(null);

		//ad view
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		getSupportActionBar().setSubtitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		//All Articles
		menu.add(R.string.all_articles).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				// Returning false leaves the click unconsumed, so it may still reach
				// onOptionsItemSelected, which ignores it and returns true.
				return false;
			}
		}).setIcon(R.drawable.collections_labels).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		//Favorites
		menu.add(R.string.favorites).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), FavoritesActivity.class);
				startActivity(i);
				return false;
			}
		}).setIcon(R.drawable.rating_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			this.onBackPressed();
			break;
		
		}
		return true;
	}
}
