/*
 * Checks the first launch and a launch without space. The first launch copies the database behind
 * a progress dialog and then lists the three categories. Later launches list at once with no new
 * dialog. With no free space, an alert shows, nothing is copied and its button closes the app.
 */
package development.apps.ru.newtomorrow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

public class InstallTest extends AppTest {

    @Test
    public void firstStartCopiesTheDatabaseAndTheNextListsAtOnce() throws Exception {
        Activity main = launch();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.wait), shadowOf(progress).getTitle());
        assertEquals(main.getString(R.string.db_copying), shadowOf(progress).getMessage());
        // launch() waited for the copy, so the dialog is already dismissed.
        assertFalse(progress.isShowing());
        // The copied database is now in place.
        assertTrue(new DBHelper(main).checkdatabase());
        assertEquals(3, ((ListView) main.findViewById(R.id.categoriesList)).getAdapter().getCount());
        // The main screen shows no search bar.
        assertEquals(View.GONE, main.findViewById(R.id.searchBar).getVisibility());

        Activity again = launch();
        // The latest dialog is still the first one, so the second launch opened none.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals(3, ((ListView) again.findViewById(R.id.categoriesList)).getAdapter().getCount());
    }

    @Test
    public void withoutSpaceItSaysSoAndOkFinishes() throws Exception {
        // Zero free blocks, set after the @Before default, makes the copy impossible.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 0);
        Activity main = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Недостаточно места", shadowOf(dialog).getTitle());
        // The copy never started.
        assertFalse(new DBHelper(main).checkdatabase());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click so the finish takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
