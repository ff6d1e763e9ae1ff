/*
 * Checks browsing from the home cards into a two-column gallery grid, from a grid photo into a
 * swipe pager, and from the pager to FullscreenActivity. The static helpers here are reused by the
 * other test classes. Clicks are always followed by a main-looper idle so each fragment
 * replacement is committed before the next view lookup. Work done on other threads, such as Glide
 * image loads, is waited for by polling instead.
 */
package com.brisaren.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Runs only tasks that are already due; delayed tasks stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on until the work of another thread has had its effect. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms real sleep plus 50 ms looper time, that is about 10 s of
        // wall time and 25 s of looper time, before giving up. Sleeping lets the worker thread
        // progress, and idling lets its posted result reach the view.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more so that a timeout fails here rather than in a later, less clear
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until Glide has put an image into the view. */
    static void awaitImage(ImageView view) throws InterruptedException {
        await(() -> view.getDrawable() != null);
    }

    static Object content(MainActivity main) {
        // Returns the fragment in the container, or null if there is none. Tests check its type to
        // tell which screen is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static RecyclerView openGallery(MainActivity main, int card) {
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        // card is a 0-based index among the laid-out children, so 2 is the third card.
        cards.getChildAt(card).performClick();
        idle();
        // Looked up again after idle because the gallery grid uses the same id. findViewById now
        // finds the gallery's grid in place of the replaced home list.
        return main.findViewById(R.id.recyclerview);
    }

    static ViewPager openPager(MainActivity main, int card, int photo) {
        // photo is a 0-based child index in the grid, so that item must already be laid out.
        openGallery(main, card).getChildAt(photo).performClick();
        idle();
        return main.findViewById(R.id.viewPager);
    }

    @Test
    public void cardOpensItsGalleryInTwoColumnsTitledWithItsNameAndBackReturns() throws Exception {
        MainActivity main = AppStart.start();
        RecyclerView grid = openGallery(main, 2);
        // The third card's gallery holds three photos, while the first card's holds six (see the
        // pager test).
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Foot Mehndi Designs", main.getSupportActionBar().getTitle());
        assertTrue(content(main) instanceof GalleryFragment);

        // Back pops the gallery transaction, so the home list comes back with all five cards.
        main.onBackPressed();
        idle();
        assertTrue(content(main) instanceof HomeFragment);
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void galleryIdOutsideOneToFiveLeavesTheGridEmpty() throws Exception {
        MainActivity main = AppStart.start();
        Bundle args = new Bundle();
        // 6 lies outside 1 to 5; the fragment then gets an empty adapter instead of failing.
        args.putInt("galleryId", 6);
        GalleryFragment gallery = new GalleryFragment();
        gallery.setArguments(args);
        // commitNow runs the replacement at once, so getView is ready without idling.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, gallery).commitNow();
        assertEquals(0, ((RecyclerView) gallery.getView()).getAdapter().getItemCount());
    }

    @Test
    public void photoOpensThePagerAtThatPhotoAndSwipesThroughTheGallery() throws Exception {
        MainActivity main = AppStart.start();
        ViewPager pager = openPager(main, 0, 3);
        assertEquals(6, pager.getAdapter().getCount());
        // The pager opens at the clicked index, 3 here, not at 0.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        idle();
        assertEquals(4, pager.getCurrentItem());

        main.onBackPressed();
        idle();
        assertTrue(content(main) instanceof GalleryFragment);
    }

    @Test
    public void pagerButtonOpensTheImageFullScreenAndCloseFinishes() throws Exception {
        MainActivity main = AppStart.start();
        ViewPager pager = openPager(main, 1, 2);
        // The save button on the shown page starts FullscreenActivity with the asset path as
        // imageId. Card 1, photo 2 maps to gallery2/design3.png, so card and photo indexes are
        // 0-based while folder and file numbers are 1-based.
        currentPage(pager).findViewById(R.id.saveButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("file:///android_asset/gallery2/design3.png", intent.getStringExtra("imageId"));

        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        // Glide loads off the main thread, so the test waits for the drawable before clicking
        // close.
        awaitImage(full.findViewById(R.id.fullscreenImg));
        full.findViewById(R.id.closeFullScreen).performClick();
        assertTrue(full.isFinishing());
    }

    /** The page the pager shows now. */
    static android.view.View currentPage(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too; the shown page is the one whose left
        // edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no page on screen");
    }
}
