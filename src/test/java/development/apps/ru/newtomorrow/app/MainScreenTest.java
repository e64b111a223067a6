/*
 * Checks the main screen's menu and the rate prompt. The About dialog's three buttons start the
 * store page, the publisher search and a share. Settings chosen on the preference screen change
 * how the next article renders. The rate prompt appears on the fifth launch, stops after rating
 * and returns five launches after "Later".
 */
package development.apps.ru.newtomorrow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    @Test
    public void aboutOffersVoteMoreAppsAndShare() throws Exception {
        Activity main = launch();
        click(main, R.string.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("О программе", shadowOf(about).getTitle());
        // Child 0 of the About layout is its first view, and the three buttons follow at 1 to 3.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        int[] labels = { R.string.vote_app, R.string.more_apps, R.string.share };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(main.getString(labels[i]), ((Button) content.getChildAt(i + 1)).getText());
        }
        content.getChildAt(1).performClick();
        // The vote button opens this package's store page.
        assertEquals("market://details?id=development.apps.ru.newtomorrow.app", shadowOf(app).getNextStartedActivity().getDataString());
        content.getChildAt(2).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        content.getChildAt(3).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    /**
     * Taps a preference row, then picks an item in the list dialog it opens. Idling after each
     * step lets the dialog appear and then the change be handled.
     */
    static void choose(ListView preferences, int preference, int choice) {
        shadowOf(preferences).performItemClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangeHowArticlesShow() throws Exception {
        Activity main = launch();
        click(main, R.string.settings);
        ListView preferences = next(PrefsActivity.class).getListView();
        // Rows 0, 2 and 3 with items 4, 4 and 3 give the 18 font size, the rgb(26,35,126) font
        // colour and the 0xFFF5F0E1 background checked below.
        choose(preferences, 0, 4);
        choose(preferences, 2, 4);
        choose(preferences, 3, 3);
        WebView web = (WebView) row(row(main, 0, ArticlesActivity.class), 0, ArticleActivity.class).findViewById(R.id.webView1);
        assertEquals(18, web.getSettings().getDefaultFontSize());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<style>body{color:rgb(26,35,126)}</style>"));
        assertEquals(0xFFF5F0E1, shadowOf(web).getBackgroundColor());
    }

    AlertDialog launches(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            launch();
        }
        // Returns whichever dialog came last, so a caller can tell whether these launches opened a
        // new one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateIsAskedAtTheFifthLaunchUntilRated() throws Exception {
        // Launches one to four open no alert, so the latest dialog is still the first launch's
        // progress dialog.
        assertTrue(launches(4) instanceof ProgressDialog);
        AlertDialog rate = launches(1);
        assertEquals("Оцените приложение", shadowOf(rate).getTitle());
        // Rating opens the store page and stops all later prompts.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + appRater.APP_PNAME, shadowOf(app).getNextStartedActivity().getDataString());
        // Ten more launches open no new dialog.
        assertSame(rate, launches(10));
    }

    @Test
    public void laterAsksAgainAfterAnotherFiveLaunches() throws Exception {
        AlertDialog rate = launches(5);
        // "Later" resets the count to zero. Launches six to nine count 1 to 4 and show nothing,
        // and the tenth reaches 5 and opens a new prompt.
        press(rate, DialogInterface.BUTTON_NEUTRAL);
        assertSame(rate, launches(4));
        assertNotSame(rate, launches(1));
    }
}
