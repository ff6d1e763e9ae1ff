/*
 * Checks the navigation drawer's items and MainActivity's back behaviour. choose opens the drawer
 * without animation, selects an item through FavouritesTest.openDrawerItem, then steps the closing
 * animation by hand. Every test therefore sees the drawer shut before it checks the content
 * fragment, the action bar title or the started intent. Robolectric only records started intents,
 * so they are read back with getNextStartedActivity rather than launched.
 */
package com.brisaren.mehndidesigns;

import static com.brisaren.mehndidesigns.BrowseTest.content;
import static com.brisaren.mehndidesigns.BrowseTest.idle;
import static com.brisaren.mehndidesigns.FavouritesTest.openDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Expected share text; it must equal exactly what the share item puts into EXTRA_TEXT.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.brisaren.mehndidesigns";

    /** Opens the drawer, chooses the item and lets the drawer settle. */
    static void choose(MainActivity main, int id) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // false skips the opening animation, so one idle leaves the drawer fully open.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        openDrawerItem(main, id);
        settle(drawer);
        // Selecting any item must also close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames here: runs the drawer's scroll step as each frame would. */
    static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms is about 960 ms of looper time, enough for the close to finish.
        // computeScroll advances the drawer's drag motion, which nothing else would step here.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aboutShowsTheAboutPage() throws Exception {
        MainActivity main = AppStart.start();
        choose(main, R.id.nav_about);
        assertTrue(content(main) instanceof AboutFragment);
        assertEquals("About Us", main.getSupportActionBar().getTitle());
    }

    @Test
    public void shareSendsTheStoreLinkAsText() throws Exception {
        MainActivity main = AppStart.start();
        choose(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsSearchesTheStoreAndFallsBackToTheWebLink() throws Exception {
        MainActivity main = AppStart.start();
        choose(main, R.id.nav_more);
        // With activity checks off, Robolectric records an intent even when nothing handles it.
        // This shows the store scheme is what the app tries first.
        assertEquals(Uri.parse("market://search?q=pub:Mehndi Designs Developer"), shadowOf(main).getNextStartedActivity().getData());

        // Without a store app only a browser takes the link.
        Uri web = Uri.parse("http://play.google.com/store/search?q=pub:Mehndi Designs Developer");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a handler; the store intent still has none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // From here on, starting an intent that nothing handles throws ActivityNotFoundException,
        // which sends the app down its fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(main, R.id.nav_more);
        // The recorded intent is the web one, so the market intent failed and the fallback ran.
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void homeFromDrawerAndOptionsMenuShowsTheCardsAgain() throws Exception {
        MainActivity main = AppStart.start();
        choose(main, R.id.nav_about);
        choose(main, R.id.nav_home);
        assertTrue(content(main) instanceof HomeFragment);
        // Going home restores the app name as the title, replacing the About title.
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());

        choose(main, R.id.nav_about);
        // onOptionsItemSelected returns true when it handles the item; the home option must lead
        // to the same screen as the drawer's home item.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.option_home)));
        idle();
        assertTrue(content(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheDrawerThenShowsTheExitDialog() throws Exception {
        MainActivity main = AppStart.start();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        // The first back only closes the open drawer.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No dialog yet proves that back did nothing more than close the drawer.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // With the drawer shut, back asks before exiting through an AlertDialog instead of
        // finishing at once.
        main.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit!", ((TextView) exit.findViewById(R.id.alertTitle)).getText());
        assertEquals("No", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("Exit", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Rate This App!", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // The neutral button opens the app's store page for rating.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.brisaren.mehndidesigns"), shadowOf(main).getNextStartedActivity().getData());
    }
}
