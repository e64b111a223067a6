/*
 * Shows a single article screen. On creation it asks the shared helper to load an item, copies the
 * item's id, title, favorite flag and category into fields, loads a banner ad and puts the
 * category in the action bar subtitle. The options menu offers a favorite toggle, sharing and a
 * jump to all articles. The toggle opens a DBHelper, writes the new flag for _id, closes it, and
 * flips the cached favorite field so the icon and the next click stay in step with the stored row.
 */
package development.apps.ru.newtomorrow.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticleActivity extends SherlockActivity implements ActionBarSherlock.OnCreateOptionsMenuListener {

	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	appHelper app;
	String query;
	String summary;
	String text;
	String title;
	/**
	 * Cached flag, 0 or non-zero; both the menu icon and the direction of the next toggle read it,
	 * so it must change whenever the database row does.
	 */
	int favorite;
	String category;
	int _id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = new appHelper(this);		
		mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.article_activity);

		// Must run before the copies below, because those fields are read from the helper right
		// after this call returns.
		app.getItem(null);
		
		_id = app._id;
		title = app.title;
		favorite = app.favorite;
		category = app.category;
	
		//ad view
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		getSupportActionBar().setSubtitle(category);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		//Favorite
		menu.add(0, 0, 0, R.string.fav)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				DBHelper db = new DBHelper(ArticleActivity.this);
				db.opendatabase();
				if (favorite == 0){
					Toast.makeText(ArticleActivity.this, R.string.fav_added, Toast.LENGTH_SHORT).show();
					// The favorite entry was added with id 0 and is the first item, so its item id
					// also works as its index in getItem.
					menu.getItem(item.getItemId()).setIcon(R.drawable.rating_important);
					summary = app.summary;
					db.setFavorite(1, summary, _id);
					favorite = 1;
				} else {
					Toast.makeText(ArticleActivity.this, R.string.fav_removed, Toast.LENGTH_SHORT).show();
					menu.getItem(item.getItemId()).setIcon(R.drawable.rating_not_important);
					db.setFavorite(0, "", _id);
					favorite = 0;
				}
				// The database is opened and closed around each single click, so no connection
				// outlives the toggle.
				db.closedatabase();
				return false;
			}
		})
		.setIcon(R.drawable.rating_not_important)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// Sets the starting icon from the cached flag and overrides the default set just above;
		// for example, favorite 1 shows rating_important.
		if (favorite == 0) {
			menu.getItem(0).setIcon(R.drawable.rating_not_important);
		} else {
			menu.getItem(0).setIcon(R.drawable.rating_important);
		}
		
		// Share
		menu.add(R.string.share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				app.shareArticle();
				return false;
			}
		}).setIcon(R.drawable.social_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		// All Articles
		menu.add(R.string.all_articles).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				app.main();
				return false;
			}
		}).setIcon(R.drawable.collections_labels).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			this.onBackPressed();
			break;
		
		}
		// Returns true for every item, including ones the switch does not match.
		return true;
	}
}
