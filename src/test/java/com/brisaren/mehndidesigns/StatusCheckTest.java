/*
 * Checks how MainActivity reacts to the app status record it fetches at start: an update dialog, a
 * custom ad overlay, a blocking deactivation dialog, or a toast for a reply it cannot parse.
 * startWith serves one record over HTTP on a free port and points the mehndi.api.url property at
 * it. It also clears ApiClient.service so the client is built again with that URL. stopServer
 * undoes this after each test. The reply is handled off the main thread, so every result is
 * awaited rather than read right after an idle.
 */
package com.brisaren.mehndidesigns;

import static com.brisaren.mehndidesigns.BrowseTest.await;
import static com.brisaren.mehndidesigns.BrowseTest.awaitImage;
import static com.brisaren.mehndidesigns.BrowseTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import checkapp.CheckAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** Each test starts the stand-in status server on this machine with its own record for the app. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckTest {

    HttpServer server;
    /**
     * Read when the test instance is created, before any test changes it, so stopServer can
     * restore it.
     */
    final String defaultUrl = System.getProperty("mehndi.api.url");

    MainActivity startWith(String record) throws Exception {
        Path records = Files.createTempFile("apps", ".properties");
        // The key is the package name, so the server answers this app with the given JSON.
        Files.writeString(records, "com.brisaren.mehndidesigns=" + record + "\n");
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        server = CheckAppServer.start(0, records);
        System.setProperty("mehndi.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Cleared so ApiClient builds a new service with the URL just set; a cached service would
        // still target the previous address.
        ApiClient.service = null;
        return AppStart.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Puts back the URL that was set before the test.
        System.setProperty("mehndi.api.url", defaultUrl);
        ApiClient.service = null;
    }

    static AlertDialog awaitDialog() throws InterruptedException {
        // The dialog shows once the HTTP reply has been handled on the main thread.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // The app treats appVersion 13 as newer than itself and 12 as not, as the custom ad test
        // shows.
        MainActivity main = startWith("{\"error\":false,\"appStatus\":1,\"appVersion\":13,\"alertMessage\":\"Version 13 is out\",\"customAd\":false}");
        AlertDialog dialog = awaitDialog();
        assertEquals("Update Available!", title(dialog));
        assertEquals("Version 13 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The store scheme is tried first, and Robolectric records it even with no handler.
        assertEquals(Uri.parse("market://details?id=com.brisaren.mehndidesigns"), shadowOf(main).getNextStartedActivity().getData());

        // Without a store app the market: link fails and the store's web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brisaren.mehndidesigns"));
        // Only the web page resolves, so with activity checks on the store intent throws and the
        // app falls back to the web page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(main.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void customAdShowsItsImageCountsDownAndCloses() throws Exception {
        MainActivity main = startWith("{\"error\":false,\"appStatus\":1,\"appVersion\":12,\"customAd\":true,"
                + "\"customAdImage\":\"file:///android_asset/gallery3/design2.png\",\"customAdLink\":\"http://ads.example/offer\"}");
        View overlay = main.findViewById(R.id.customAdLayout);
        Button close = main.findViewById(R.id.adCloseBtn);
        // The overlay turns visible once the reply with customAd set to true is handled.
        await(() -> overlay.getVisibility() == View.VISIBLE);
        assertNull("appVersion 12 asks for no update", ShadowDialog.getLatestDialog());
        assertFalse(close.isEnabled());
        // The close button starts disabled and shows a countdown, which reads 1 or 2 by this
        // point.
        assertTrue(close.getText().toString().matches("[12]"));
        ImageView image = main.findViewById(R.id.adIcon);
        awaitImage(image);

        image.performClick();
        // Clicking the image opens customAdLink.
        assertEquals(Uri.parse("http://ads.example/offer"), shadowOf(main).getNextStartedActivity().getData());
        // Two more seconds end the countdown, which enables the button and shows X.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("X", close.getText().toString());
        close.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void deactivatedAppShowsTheBlockingDialog() throws Exception {
        // error true with appStatus 0 marks the app as deactivated.
        startWith("{\"error\":true,\"appStatus\":0,\"appLink\":\"http://store.example/new-app\"}");
        AlertDialog dialog = awaitDialog();
        assertEquals("Application Deactive!", title(dialog));
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Back leaves the dialog open, so it cannot be dismissed without a button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failureThatIsNoIOExceptionShowsItsMessage() throws Exception {
        // A JSON array where an object is expected makes parsing fail with an exception that is no
        // IOException; its message is shown as a toast.
        startWith("[\"not an app record\"]");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY"));
    }
}
