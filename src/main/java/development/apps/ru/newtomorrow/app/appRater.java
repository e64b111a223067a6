/*
 * Counts launches in a private preference file and, from the fifth counted launch on, asks the
 * user to rate the app. "Rate" and "No thanks" stop all later prompts. "Later" resets the count,
 * so the prompt returns five launches on.
 */
package development.apps.ru.newtomorrow.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class appRater {

    public final static String APP_PNAME = "development.apps.ru.newtomorrow.app";

    public static void app_launched(final Context context) {

        final int launchesUntilPrompt = 5;
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once set, the counter is no longer advanced or read.
        if (prefs.getBoolean("dontshowagain", false)) return;

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        // Committed on every call so the count survives restarts even when no dialog shows.
        prefs.edit().putLong("launch_count", launchCount).commit();
        // Calls one to four return here. From the fifth on, every call shows the dialog until a
        // button changes the stored state. Leaving by back or outside touch changes nothing, so
        // the next launch asks again.
        if (launchCount < launchesUntilPrompt) return;

        new AlertDialog.Builder(context)
                .setTitle("Оцените приложение")
                .setMessage("Если вам нравится '" + context.getString(R.string.app_name) + "', оцените его, пожалуйста. Спасибо за поддержку!")
                .setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        // Opens the store page for this package id.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                    }
                })
                .setNeutralButton("Позже", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back to zero, so the next prompt comes at the fifth launch after this
                        // one.
                        prefs.edit().putLong("launch_count", 0).commit();
                    }
                })
                .setNegativeButton("Нет, спасибо", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                }).show();
    }

}
