/*
 * Checks favourites from the article screen: the first menu item toggles the mark, shows a toast
 * and swaps its icon, and the change is read back from the items table. It also checks sharing and
 * that a randomly opened article can be marked.
 */
package development.apps.ru.newtomorrow.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTest {

    static int icon(MenuItem item) {
        // The id of the drawable the icon was built from, compared with the expected R.drawable
        // ids.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    static String favorites(Activity screen) {
        DBHelper db = new DBHelper(screen);
        db.opendatabase();
        // group_concat joins the marked titles with commas, and gives null when no row is marked.
        Cursor rs = db.query("SELECT group_concat(title) FROM items WHERE favorite=1");
        rs.moveToFirst();
        String titles = rs.getString(0);
        rs.close();
        db.closedatabase();
        return titles;
    }

    @Test
    public void favouriteIsMarkedAndUnmarked() throws Exception {
        ArticlesActivity articles = row(launch(), 0, ArticlesActivity.class);
        ArticleActivity article = row(articles, 1, ArticleActivity.class);
        RoboMenuItem fav = (RoboMenuItem) menu(article).getItem(0);
        assertEquals(R.drawable.rating_not_important, icon(fav));

        fav.click();
        assertEquals(article.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.rating_important, icon(fav));
        assertEquals("Как устроена память", favorites(article));
        // A fresh ArticlesActivity from the same intent shows the marks as they now stand in the
        // database.
        assertEquals("Почему небо голубое nothing;Как устроена память rating_heart;", BrowseTest.rows(Robolectric.buildActivity(ArticlesActivity.class, articles.getIntent()).setup().get()));

        fav.click();
        assertEquals(article.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.rating_not_important, icon(fav));
        // With nothing marked, group_concat gives null.
        assertEquals(null, favorites(article));
    }

    @Test
    public void shareSendsTheTitle() throws Exception {
        // The first article of the first category.
        ArticleActivity article = row(row(launch(), 0, ArticlesActivity.class), 0, ArticleActivity.class);
        click(article, R.string.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Почему небо голубое", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void randomArticleIsTheOneMarked() throws Exception {
        Activity main = launch();
        ArticleActivity article;
        // Shuffles again until the article is not the one other tests open first.
        do {
            click(main, R.string.shuffle);
            article = next(ArticleActivity.class);
        } while (article.getTitle().equals("Почему небо голубое"));
        click(article, R.string.fav);
        // Only this article is marked, so the joined titles equal its title.
        assertEquals(article.getTitle(), favorites(article));
    }
}
