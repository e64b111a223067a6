/*
 * Walks the category, article and favourites screens and checks what they show. These are each
 * list's rows and marks, the search filter, the article page built with default settings, and the
 * menu ways back to the main list. rows() is also used by ArticleTest.
 */
package development.apps.ru.newtomorrow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;

public class BrowseTest extends AppTest {

    // each row's title and the name of its mark
    static String rows(Activity screen) {
        // All three list screens use the same list id.
        ListView list = (ListView) screen.findViewById(R.id.categoriesList);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            View row = list.getAdapter().getView(i, null, list);
            // The mark is named by its drawable's entry name, e.g. "nothing" or "rating_heart", so
            // the expected strings stay readable.
            int mark = shadowOf(((ImageView) row.findViewById(R.id.downloaded)).getDrawable()).getCreatedFromResId();
            // Rows come out as "title mark;" joined with no separator, so an empty list gives "".
            rows += ((TextView) row.findViewById(R.id.title)).getText() + " " + screen.getResources().getResourceEntryName(mark) + ";";
        }
        return rows;
    }

    @Test
    public void categoryListsItsArticles() throws Exception {
        ArticlesActivity articles = row(launch(), 1, ArticlesActivity.class);
        assertEquals("Техника", articles.getTitle());
        assertEquals("Первый паровоз nothing;Как работает транзистор nothing;Лампа накаливания nothing;", rows(articles));
    }

    @Test
    public void searchBarFiltersTheCategory() throws Exception {
        ArticlesActivity articles = row(launch(), 1, ArticlesActivity.class);
        EditText search = (EditText) articles.findViewById(R.id.searchBar);
        // Only "Как работает транзистор" contains "ра", so one row is left.
        search.setText("ра");
        assertEquals("Как работает транзистор nothing;", rows(articles));
        // A lone single quote leaves no rows and does not break the screen.
        search.setText("'");
        assertEquals("", rows(articles));
    }

    @Test
    public void articleShowsWithTheDefaultSettings() throws Exception {
        // Third category, second article.
        ArticleActivity article = row(row(launch(), 2, ArticlesActivity.class), 1, ArticleActivity.class);
        assertEquals("Почему Марс красный", article.getTitle());
        assertEquals("Космос", article.getSupportActionBar().getSubtitle());
        WebView web = (WebView) article.findViewById(R.id.webView1);
        // The body is wrapped in a style rule for the default black font, rgb(0,0,0).
        assertEquals("<style>body{color:rgb(0,0,0)}</style><p>Его пыль богата оксидами железа.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
        // 14 is the default font size, and the background is white.
        assertEquals(14, web.getSettings().getDefaultFontSize());
        assertEquals(Color.WHITE, shadowOf(web).getBackgroundColor());
    }

    @Test
    public void favouritesListOnlyTheMarked() throws Exception {
        ArticlesActivity articles = row(launch(), 0, ArticlesActivity.class);
        // Marks the second article of the first category, then opens favourites from the category
        // screen's menu.
        click(row(articles, 1, ArticleActivity.class), R.string.fav);
        click(articles, R.string.favorites);
        FavoritesActivity favorites = next(FavoritesActivity.class);
        assertEquals("Избранное", favorites.getTitle());
        assertEquals("Как устроена память rating_heart;", rows(favorites));
        // The favourites screen hides the search bar and pins the list to the top in its place.
        assertEquals(View.GONE, favorites.findViewById(R.id.searchBar).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) favorites.findViewById(R.id.listView).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Tapping a favourite opens that article.
        assertEquals("Как устроена память", row(favorites, 0, ArticleActivity.class).getTitle());
    }

    @Test
    public void wayBackLeadsToTheCategories() throws Exception {
        Activity main = launch();
        ArticlesActivity articles = row(main, 0, ArticlesActivity.class);
        ArticleActivity article = row(articles, 0, ArticleActivity.class);
        // Opens favourites from the main screen's menu, so all three screens are live at once.
        click(main, R.string.favorites);
        FavoritesActivity favorites = next(FavoritesActivity.class);
        // On each screen "all articles" starts MainActivity, and the home button finishes the
        // screen.
        for (SherlockActivity screen : new SherlockActivity[] { articles, article, favorites }) {
            click(screen, R.string.all_articles);
            next(MainActivity.class);
            // android.R.id.home is the action bar's up button.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}
