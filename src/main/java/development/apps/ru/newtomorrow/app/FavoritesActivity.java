/*
 * Lists only favorite articles. It reuses the main list layout and hands the helper a query for
 * items whose favorite column is '1'. Because no search applies, it hides the search bar and pins
 * the list container to the top of its parent. The menu only returns to all articles, and the home
 * button acts as Back.
 */
package development.apps.ru.newtomorrow.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class FavoritesActivity extends SherlockActivity implements ActionBarSherlock.OnCreateOptionsMenuListener {

	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	ListView categoriesList;
	
	SimpleCursorAdapter myAdapter;
	
	String[] columns = new String[] { "title" };
	int[] views = new int[] { R.id.title };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appHelper cat = new appHelper(this);
		mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.activity_main);
		
		// Unlike the category screen, this passes an explicit query; it compares favorite with the
		// text '1', matching the value setFavorite writes when marking.
		cat.getCategory("SELECT _id, title, favorite FROM items WHERE favorite='1'");
		
		setTitle("Избранное");
		
		//hide search bar
		EditText search = (EditText) findViewById(R.id.searchBar);
		// GONE removes the bar from layout rather than only hiding it, so the rule below can
		// reclaim its space.
		search.setVisibility(View.GONE);

		RelativeLayout listView = (RelativeLayout) findViewById(R.id.listView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listView.getLayoutParams();
		// The params object is changed in place; setLayoutParams below is what makes the layout
		// apply the new rule.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listView.setLayoutParams(params);

        getSupportActionBar().setSubtitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		//All Articles
		menu.add("Все статьи").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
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
		return true;
	}
}
