/*
 * Launches a fresh install and prints the main screen's title, category titles and menu titles to
 * standard output. It asserts nothing and only shows what the user sees.
 */
package development.apps.ru.newtomorrow.app;

import android.app.Activity;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

// The app's start (README): a fresh install launched as the launcher does; prints what its first screen shows.
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("Title: " + main.getTitle());
        ListView list = (ListView) main.findViewById(R.id.categoriesList);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView builds each row anew, so every title is read from its own view.
            System.out.println("  " + ((TextView) rows.getView(i, null, list).findViewById(R.id.title)).getText());
        }
        Menu menu = menu(main);
        // The menu is filled through menu(), as the options panel would be.
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
