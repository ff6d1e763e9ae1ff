// Stand-in for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves: counts launches and install days, then asks for a rating.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and keeps the first-launch time in preferences, which showRateDialogIfNeeded
 * checks against the Config from init and an opt-out flag.
 */
public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * No default Config here, unlike the library, so init must run before showRateDialogIfNeeded.
     */
    private static Config config;

    /** Records the install date on the first launch and counts this launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Shows the rating dialog once the app is installed long enough and launched often enough. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        // Both thresholds must be met here, whereas the library asks when either one is.
        boolean due = !prefs.getBoolean("opt_out", false)
                && prefs.getInt("launch_times", 0) >= config.launchTimes
                && System.currentTimeMillis() - prefs.getLong("install_date", System.currentTimeMillis())
                        >= config.installDays * DAY_MILLIS;
        if (due) {
            new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
                    .setPositiveButton("Rate now", (dialog, which) -> {
                        optOut(context);
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
                        }
                    })
                    .setNeutralButton("Later", (dialog, which) -> prefs(context).edit()
                            .putLong("install_date", System.currentTimeMillis()).putInt("launch_times", 0).apply())
                    .setNegativeButton("No, thanks", (dialog, which) -> optOut(context))
                    .show();
        }
        return due;
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean("opt_out", true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Asks after installDays days and launchTimes launches. */
    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
