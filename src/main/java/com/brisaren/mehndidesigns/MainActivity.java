/*
 * Runs the main screen. A toolbar and a navigation drawer swap HomeFragment, FavoritesFragment and
 * AboutFragment into one container, while a banner, an interstitial and a server-driven custom ad
 * run alongside them. onCreate wires everything once: it starts the status request through
 * ApiClient, asks for storage write permission, and checks whether to prompt for a rating. The
 * status reply can open a non-cancelable update dialog, a deactivation dialog, or the custom ad
 * overlay. The interstitialAd and drawerLayout fields are set in onCreate and used by the
 * navigation and menu handlers, so those handlers rely on onCreate having run first.
 */
package com.brisaren.mehndidesigns;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Fragment items replace the container content without a back stack entry, retitle the
     * toolbar, and show the interstitial only if one has already loaded. Share and More launch
     * outside intents instead. Every path closes the drawer and returns true, so the picked item
     * is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.nav_home:
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                ft2.replace(R.id.fragment_container, new HomeFragment());
                ft2.commit();
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.nav_fav:
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, new FavoritesFragment());
                ft.commit();
                getSupportActionBar().setTitle("Favourite List");
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.nav_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the store page link built from this package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="+getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            case R.id.nav_more:
                // The market scheme needs a store app. When no activity can handle it, the same
                // publisher search opens through the web address.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:"+getString(R.string.developer_name))));

                }catch(ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=pub:"+getString(R.string.developer_name))));

                }
                break;
            case R.id.nav_about:
                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                ft1.replace(R.id.fragment_container, new AboutFragment());
                ft1.commit();
                getSupportActionBar().setTitle("About Us");
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops a fragment back stack entry. Only when the
        // stack is empty does it ask whether to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            new MaterialAlertDialogBuilder(this)
                    .setTitle("Exit!")
                    .setMessage("Before exit the app please rate this app positive. It will help us to stay live on play store. \n\nThank You!")
                    .setNeutralButton("Rate This App!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName())));
                            } catch(ActivityNotFoundException anfe){
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));

                            }
                        }
                    })
                    .setNegativeButton("No",null)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // finish closes this activity, and System.exit then ends the whole
                            // process.
                            finish();
                            System.exit(0);
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checked before the custom ad is scheduled and cleared once the ad is displayed; each new
     * activity instance starts with true.
     */
    Boolean canShowAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These three views make up the custom ad overlay that the status reply fills and shows.
        adLayout = findViewById(R.id.customAdLayout);
        adCloseButton = findViewById(R.id.adCloseBtn);
        adIcon = findViewById(R.id.adIcon);

        //setup App Info;
        loadAppInfo();

        //load google ads
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        // Nothing happens on grant; on denial, a toast lists the denied permissions.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(List<String> arrayList) {
                Toast.makeText(MainActivity.this, "Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        // Asks for storage write permission with a rationale and a denied message; the outcome
        // arrives in the listener above.
        TedPermission.create()
                .setPermissionListener(permissionListener)
                .setRationaleTitle("Notice!")
                .setRationaleMessage("We need permission to save the photo on phone memory")
                .setDeniedMessage("If you reject permission,you can not save the photos\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();


        //add admob banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("BB4036C8C365AF3A5E523D3DC35A63C5").build();
        mAdView.loadAd(adRequest);


        //add interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The unit ID comes from a string resource. The first load uses a request that registers a
        // test device, while the reloads in onAdClosed use a plain request.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("BB4036C8C365AF3A5E523D3DC35A63C5").build();
        interstitialAd.loadAd(adRequest1);
        // Each close starts loading the next interstitial, so isLoaded can be true again by the
        // next navigation.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbartitlefont);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The toggle turns the toolbar's navigation icon into the drawer button. syncState matches
        // that icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorMenu));
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Only on a fresh start: after recreation, the fragment manager restores the shown
        // fragment, and replacing it here would discard that restored fragment.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, new HomeFragment());
            ft.commit();
            navigationView.setCheckedItem(R.id.nav_home);
        }

        // RateThisApp.onCreate records this launch before the configuration and the dialog check
        // that follow.
        RateThisApp.onCreate(this);

        // ask for a rating after 1 install day and 2 launches
        RateThisApp.init(new RateThisApp.Config(1, 2));
        RateThisApp.showRateDialogIfNeeded(this);

        // Fetches the instance ID token asynchronously and only logs it; a failed task is ignored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                // Log it
                String msg = getString(R.string.fcm_token, token);
                // The message is the fcm_token string resource formatted with the token, logged
                // under the FirebaseLogName tag.
                Log.d(FirebaseLogName, msg);
            }
        });
    }

    RelativeLayout adLayout;
    Button adCloseButton;
    ImageView adIcon;

    static String FirebaseLogName = "MainActivity";

    /**
     * Posts this package name as appId. The reply is handled on the main thread, because ApiClient
     * routes callbacks through the main looper. Only a non-null body is used: a non-2xx reply
     * gives Retrofit a null body, and the method then does nothing.
     */
    private void loadAppInfo() {

        ApiClient.getService().getAppInfo(getPackageName())
                .enqueue(new Callback<AppInfo>() {
                    @Override
                    public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                        final AppInfo appInfo = response.body();
                        if (appInfo != null) {

                            // check app status
                            if (appInfo.getAppStatus().equals(1)) {

                                //update alert
                                if (appInfo.getAppVersion() > 12) {

                                    // Shown when the server version is above 12: a reply with
                                    // appVersion 13 opens this dialog, while 12 does not.
                                    // setCancelable(false) keeps back and outside taps from
                                    // closing it. Update App opens this package's store page and
                                    // falls back to the web address.
                                    new MaterialAlertDialogBuilder(MainActivity.this).setCancelable(false)
                                            .setTitle("Update Available!")
                                            .setMessage(appInfo.getAlertMessage())
                                            .setPositiveButton("Update App", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    }
                                                }
                                            }).show();
                                }


                                //lets check custom ad
                                if (appInfo.getCustomAdEnabled() && canShowAd) {
                                    // Waits one second after the reply before showing the overlay.
                                    // The new Handler uses the main looper, because this callback
                                    // already runs on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //lets start showing our ad
                                            CountDownTimer timer = new CountDownTimer(2000, 1000) {
                                                // l is the milliseconds left, and integer division
                                                // turns it into whole seconds: 1500 ms left shows 1.
                                                // The button stays disabled until onFinish.
                                                @Override
                                                public void onTick(long l) {

                                                    adCloseButton.setText(String.valueOf(l / 1000));
                                                    adCloseButton.setEnabled(false);

                                                }

                                                // When the two seconds are up, the button shows X
                                                // and becomes clickable.
                                                @Override
                                                public void onFinish() {
                                                    //enable the button
                                                    adCloseButton.setText("X");
                                                    adCloseButton.setEnabled(true);
                                                }
                                            };
                                            timer.start();

                                            //lets load the ad image.
                                            // The application context ties this image load to the
                                            // app rather than to this activity.
                                            Glide
                                                    .with(getApplicationContext())
                                                    .asBitmap()
                                                    .load(appInfo.getCustomAdImage())
                                                    .into(adIcon);

                                            //lets use visibility for ad
                                            adLayout.setVisibility(View.VISIBLE);
                                            canShowAd = false;

                                            // Tapping the ad image opens the server-supplied link
                                            // with ACTION_VIEW.
                                            adIcon.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //open browser with give link
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getCustomAdLink()));
                                                    startActivity(intent);
                                                }
                                            });

                                            // Closing only hides the overlay; the views and
                                            // listeners stay in place.
                                            adCloseButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    adLayout.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }, 1000);

                                }


                            } else {
                                //lets check this app is black listed or not.
                                if (appInfo.getError() && appInfo.getAppStatus().equals(0)) {

                                    // Reached only when the status is not 1 and the reply reports
                                    // error true with status 0. A reply with status 2, for
                                    // example, leaves the screen unchanged. Download opens the
                                    // server's app link, then ends the process.
                                    new MaterialAlertDialogBuilder(MainActivity.this).setCancelable(false)
                                            .setTitle("Application Deactive!")
                                            .setMessage("Our Application has been closed due to technical issues. Kindly download our new application thank you.")
                                            .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(appInfo.getAppLink()));
                                                    startActivity(intent);
                                                    System.exit(0);
                                                }
                                            }).show();


                                }


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppInfo> call, Throwable t) {

                        // IOException failures, such as timeouts or no network, pass silently.
                        // Other failures, such as a reply Gson cannot parse, show their message in
                        // a toast.
                        if (!(t instanceof IOException)) {
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private InterstitialAd interstitialAd;
    private DrawerLayout drawerLayout;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.option_menu, menu);
        return true;
    }

    /**
     * Only the home option is handled, the same way as the drawer's Home item. Every other item is
     * also reported as handled, because the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.option_home) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, new HomeFragment());
            ft.commit();
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

            return true;
        }
        return true;
    }
}
