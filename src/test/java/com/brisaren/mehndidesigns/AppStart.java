/*
 * Drives the real app launch under Robolectric, from provider setup to the first main screen.
 * start() is the shared entry point that every other test class calls to reach the home screen.
 * run() only reads what start() leaves on screen: the action bar title, plus each laid-out card's
 * name and description text.
 */
package com.brisaren.mehndidesigns;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: Android's part under Robolectric. It creates the manifest's content providers,
 * launches SplashActivity, runs the main looper past the splash delay and prints what the screen
 * then shows. Not part of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the app as Android does and returns the activity on screen after the splash. */
    static MainActivity start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Providers are read from the installed package info rather than listed by hand, so every
        // provider the manifest declares exists before any activity, as on a real launch. Without
        // GET_PROVIDERS the providers array is not filled.
        for (ProviderInfo info : pm.getPackageInfo("com.brisaren.mehndidesigns", PackageManager.GET_PROVIDERS).providers) {
            // Class.forName loads the class the manifest names, and asSubclass throws
            // ClassCastException if it is no ContentProvider.
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms of looper time lets the splash's delayed start of the next activity run.
        // StartTest shows that start has not happened at 2.9 s, so a shorter wait leaves the next
        // line with null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the started intent, so MainActivity is built here from that
        // same intent, keeping whatever it carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted during setup, such as fragment commits and RecyclerView layout, so
        // the cards exist as children when start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void run() throws Exception {
        MainActivity main = start();
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: " + main.getSupportActionBar().getTitle());
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        // getChildCount counts only laid-out children, which after start are the five cards.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.galleryName);
            TextView desc = cards.getChildAt(i).findViewById(R.id.galleryDesc);
            System.out.println("Card: " + name.getText() + " (" + desc.getText() + ")");
        }
    }
}
