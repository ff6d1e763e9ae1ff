/*
 * Checks the outside services used by MainActivity and MyFirebaseMessagingService: ads, the
 * storage permission request, the rating prompt, the messaging token and push notifications. Each
 * runs only as far as Robolectric allows without a network, so ads stay loading and the token task
 * fails. Permission results are handed to the activity by hand, and notifications are read back
 * from the shadow NotificationManager. The interstitial is read by reflection under its field
 * name, so renaming that field in MainActivity breaks the first test.
 */
package com.brisaren.mehndidesigns;

import static com.brisaren.mehndidesigns.BrowseTest.idle;
import static com.brisaren.mehndidesigns.BrowseTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void bannerAndInterstitialAreRequestedAtStartAndNotShownUnloaded() throws Exception {
        MainActivity main = AppStart.start();
        AdView banner = main.findViewById(R.id.adView);
        // The banner must carry exactly this ad unit id.
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
        assertTrue(banner.isLoading());
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(main);
        assertEquals(main.getString(R.string.admob_interstitial_id), interstitial.getAdUnitId());
        assertTrue(interstitial.isLoading());

        // No ad arrives here, so navigating shows none.
        shadowOf(main).clearNextStartedActivities();
        FavouritesTest.openDrawerItem(main, R.id.nav_about);
        // null means no ad activity started, because the interstitial never finished loading.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAndADenialShowsTheToast() throws Exception {
        AppStart.start();
        // The permission library starts its own activity, and it is found on the application
        // rather than on MainActivity.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TedPermissionActivity permission = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        // The rationale dialog is shown by the permission activity as soon as it is set up.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Notice!", ((TextView) rationale.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("We need permission to save the photo on phone memory",
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(asked[0], shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system dialog, so the denial is delivered by calling
        // onRequestPermissionsResult with the recorded request code.
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                asked, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) denied.findViewById(android.R.id.message)).getText().toString().startsWith("If you reject permission"));
        // Declining the second dialog ends the flow; the denial then shows a toast that lists the
        // denied permissions in brackets.
        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Permission Denied\n[" + asked[0] + "]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingIsAskedAfterADayAndTwoLaunches() throws Exception {
        AppStart.start();
        // A second MainActivity counts as a second launch; with today's install date no rating
        // dialog shows yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("two launches, installed today", ShadowAlertDialog.getLatestAlertDialog());

        // A day goes by.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // Moves the saved install date back by 24 h, that is 86,400,000 ms, so the next launch
        // sees a day gone by.
        prefs.edit().putLong("install_date", prefs.getLong("install_date", 0) - 24L * 60 * 60 * 1000).apply();
        // Third launch: both the day and the launch count now qualify, so the prompt shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void tokenIsRequestedAtStartAndAFailureIsDropped() throws Exception {
        AppStart.start();
        Task<?> token = FirebaseInstanceId.getInstance().getInstanceId();
        // The token task ends on another thread, so the main looper is run until it completes.
        await(token::isComplete);
        assertFalse("no messaging server here", token.isSuccessful());
        idle();
        // A failed token writes nothing under MainActivity's log tag, so the failure is dropped
        // without a log line.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.FirebaseLogName).isEmpty());
    }

    /**
     * Builds message data with a notification body; without gcm.n.e the message counts as data
     * only, as dataOnly below shows.
     */
    static Bundle message(String body) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", body);
        return message;
    }

    @Test
    public void messagePostsThePushNotificationThatOpensMainActivity() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("design", "new");
        // A data-only message posts no notification.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        service.onMessageReceived(new RemoteMessage(message("New designs are in")));
        service.onMessageReceived(new RemoteMessage(message("Bridal designs added")));

        // Two notification messages leave a single notification, so the second one replaced the
        // first, and the text is the later body.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Push notification", shadowOf(notification).getContentTitle());
        assertEquals("Bridal designs added", shadowOf(notification).getContentText());
        // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent reads the intent wrapped in the PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
