/*
 * Checks the splash screen's timing and the home screen that follows it. The first test steps the
 * splash lifecycle by hand through an ActivityController, so it can read the clock between create
 * and resume. It then checks the three-second handoff just before and just after it. The second
 * test reuses AppStart.start() and checks the five cards' names, descriptions and one cover image.
 */
package com.brisaren.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAnimatesThenOpensMainActivityAfterThreeSecondsAndFinishes() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        Animation atg = splash.findViewById(R.id.title).getAnimation();
        // Title and collection share one animation object lasting 1500 ms.
        assertEquals(1500, atg.getDuration());
        assertSame(atg, splash.findViewById(R.id.collection).getAnimation());
        // The clock is read right after onCreate, so later waits are measured from that moment.
        long created = SystemClock.uptimeMillis();
        controller.start().resume().visible();

        // Drawing runs the animation's frames, which moves the clock on: wait until 2.9 s after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()));
        // At 2.9 s nothing has started yet and the splash is still open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 100 ms more reaches 3.0 s, where the next activity starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartsOnTheFiveCategoryCardsWithTheirCovers() throws Exception {
        MainActivity main = AppStart.start();
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        assertEquals(5, cards.getChildCount());
        String[] names = {"Hand Mehndi Designs", "Full & Hand Mehndi Designs", "Foot Mehndi Designs",
                "New latest mehndi designs", "Difficult Mehndi Designs"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) cards.getChildAt(i).findViewById(R.id.galleryName)).getText());
            // Descriptions count from 1: card i shows "Book 0" followed by i + 1, so the fifth
            // card shows Book 05.
            assertEquals("Book 0" + (i + 1), ((TextView) cards.getChildAt(i).findViewById(R.id.galleryDesc)).getText());
        }
        // Glide loads covers off the main thread; waiting on the last card shows that even the
        // fifth card gets its image.
        BrowseTest.awaitImage(cards.getChildAt(4).findViewById(R.id.galleryImg));
    }
}
