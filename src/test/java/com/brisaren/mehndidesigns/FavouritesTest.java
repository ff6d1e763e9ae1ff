/*
 * Checks favourites end to end: the heart button on pager pages and on favourite list rows, the
 * list screen reached from the drawer, and FavoriteStore itself. Each heart click changes both the
 * store and the button. assertHeart reads the button's tag, its icon resource and the snackbar
 * text together. The store is always read through new FavoriteStore instances against the
 * application context, so the tests show the list is kept in the context's storage rather than in
 * one store object.
 */
package com.brisaren.mehndidesigns;

import static com.brisaren.mehndidesigns.BrowseTest.currentPage;
import static com.brisaren.mehndidesigns.BrowseTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Card 0, photo 2 in the pager, since folder and file numbers are one more than the indexes.
     */
    static final String PHOTO = "file:///android_asset/gallery1/design3.png";

    static void assertHeart(MainActivity main, MaterialButton heart, String tag, int icon, int message) {
        assertEquals(tag, heart.getTag());
        // getCreatedFromResId gives the drawable resource the icon was built from, so the icon is
        // compared by resource id.
        assertEquals(icon, shadowOf(heart.getIcon()).getCreatedFromResId());
        // The snackbar text is found by view id in the activity, so the check reads the snackbar
        // that is currently shown.
        assertEquals(main.getString(message), ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
    }

    static void openDrawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the listener directly with the menu's item, skipping the drawer UI;
        // DrawerTest.choose wraps this with opening and settling the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        idle();
    }

    @Test
    public void pagerHeartAddsThenRemovesTheShownPhoto() throws Exception {
        MainActivity main = AppStart.start();
        MaterialButton heart = currentPage(BrowseTest.openPager(main, 0, 2)).findViewById(R.id.favButton);
        // Starts unchecked because nothing is saved yet.
        assertEquals("fav_uncheck", heart.getTag());

        heart.performClick();
        idle();
        assertHeart(main, heart, "fav_checked", R.drawable.ic_favorite_checked, R.string.added_fav_message);
        // The saved entry is the asset path of the photo on the shown page.
        assertEquals(Arrays.asList(PHOTO), new FavoriteStore().getFavorites(RuntimeEnvironment.getApplication()));

        heart.performClick();
        idle();
        assertHeart(main, heart, "fav_uncheck", R.drawable.ic_favorite_uncheck, R.string.removed_fav_message);
        // After the last removal the list is empty, not null; null only means nothing was ever
        // saved, as the store test shows.
        assertEquals(Arrays.asList(), new FavoriteStore().getFavorites(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void favouriteListShowsSavedPhotosOpensThemAndTogglesTheirHeart() throws Exception {
        // Saved before start so the list screen finds it on its first load.
        new FavoriteStore().addFavorite(RuntimeEnvironment.getApplication(), PHOTO);
        MainActivity main = AppStart.start();
        openDrawerItem(main, R.id.nav_fav);
        assertEquals("Favourite List", main.getSupportActionBar().getTitle());
        RecyclerView list = main.findViewById(R.id.favRecyclerview);
        // One saved photo gives exactly one row.
        assertEquals(1, list.getChildCount());

        // Clicking a row opens the photo full screen with the same imageId extra that the pager's
        // button uses.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PHOTO, intent.getStringExtra("imageId"));

        // The row starts checked, so this first click removes the photo. The row is still there
        // afterwards, which lets the next click add it back.
        list.getChildAt(0).findViewById(R.id.favButton).performClick();
        idle();
        // Looked up again after idle so the check reads the row as it is now.
        MaterialButton heart = list.getChildAt(0).findViewById(R.id.favButton);
        assertHeart(main, heart, "fav_uncheck", R.drawable.ic_favorite_uncheck, R.string.removed_fav_message);
        heart.performClick();
        idle();
        heart = list.getChildAt(0).findViewById(R.id.favButton);
        assertHeart(main, heart, "fav_checked", R.drawable.ic_favorite_checked, R.string.added_fav_message);
    }

    @Test
    public void savedIdWithPatternCharactersShowsCheckedAndIsRemoved() throws Exception {
        // ?, ( and ) are special in regular expressions; the test shows the saved id is still
        // matched as plain text, both for the checked heart and for removal.
        new FavoriteStore().addFavorite(RuntimeEnvironment.getApplication(), PHOTO + "?v=(2)");
        MainActivity main = AppStart.start();
        openDrawerItem(main, R.id.nav_fav);
        RecyclerView list = main.findViewById(R.id.favRecyclerview);
        MaterialButton heart = list.getChildAt(0).findViewById(R.id.favButton);
        assertEquals("fav_checked", heart.getTag());

        heart.performClick();
        idle();
        assertEquals(Arrays.asList(), new FavoriteStore().getFavorites(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void emptyFavouriteListShowsOopsAndOkClosesIt() throws Exception {
        MainActivity main = AppStart.start();
        openDrawerItem(main, R.id.nav_fav);
        // An empty list shows a platform android.app AlertDialog, unlike the androidx dialog used
        // for exit.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops!", shadowOf(dialog).getTitle());
        assertEquals("Favourite list is empty", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeAddsRemovesAndKnowsWhenNothingIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        FavoriteStore store = new FavoriteStore();
        // Nothing has been saved yet, so getFavorites returns null rather than an empty list.
        assertNull(store.getFavorites(context));
        // Removing from a list that does not exist is allowed and still leaves null.
        store.removeFavorite(context, PHOTO);
        assertNull(store.getFavorites(context));

        store.addFavorite(context, "a.png");
        store.addFavorite(context, PHOTO);
        store.addFavorite(context, "b.png");
        // Removal keeps the order of the remaining entries: a.png, then b.png.
        store.removeFavorite(context, PHOTO);
        assertEquals(Arrays.asList("a.png", "b.png"), store.getFavorites(context));
        // An id that is not in the list changes nothing. The new store instance shows the list was
        // written out, not just held in memory.
        store.removeFavorite(context, "c.png");
        assertEquals(Arrays.asList("a.png", "b.png"), new FavoriteStore().getFavorites(context));
    }
}
