/*
 * Shared base for the screen tests. Before each test it reports mounted external storage with free
 * space. Its helpers launch the app, follow each started intent into the next screen, tap list
 * rows and press options-menu items by title. A test chains them: launch, then row or click, then
 * next.
 */
package development.apps.ru.newtomorrow.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

// A fresh install with external storage mounted, and the steps a user takes through the app's screens.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every started activity's intent lands on this application's shadow, which next() reads.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 free blocks is ample room for the database copy. InstallTest overrides this with
        // zeros to hit the no-space path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    // launches the app as the launcher does, and lets the copy of its database finish
    Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the first screen's startup work, including any
        // copy, begins here.
        Activity main = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits at most 500 × 10 ms, about five seconds, while a progress dialog is up. Later
        // launches show no progress dialog, so the loop ends at once.
        for (int i = 0; i < 500 && progress instanceof ProgressDialog && progress.isShowing(); i++) {
            Thread.sleep(10);
            // Runs tasks the background copy posted to the main thread, such as dismissing the
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    // the screen that the last one started
    <T extends Activity> T next(Class<T> type) {
        // Consumes the intent, so each call takes the next screen in start order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T row(Activity screen, int position, Class<T> type) {
        // Position counts from zero.
        shadowOf((ListView) screen.findViewById(R.id.categoriesList)).performItemClick(position);
        return next(type);
    }

    RoboMenu menu(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        // Fills the menu the way the options menu would be built.
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    void click(Activity screen, int title) {
        // Items are found by their shown title.
        menu(screen).findMenuItem(screen.getString(title)).click();
    }
}
