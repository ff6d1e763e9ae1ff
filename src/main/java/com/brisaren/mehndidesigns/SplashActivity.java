/*
 * Shows an animated title screen and, after SPLASH_DELAY, opens MainActivity and finishes itself,
 * so back from MainActivity does not return here. Both text views run the same loaded animation. A
 * Handler owned by the activity carries the delayed switch, so onDestroy can cancel it. The same
 * system UI flag value as in FullscreenActivity is applied at creation, whenever the fullscreen
 * bit is cleared, and when the window regains focus.
 */
package com.brisaren.mehndidesigns;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so that onWindowFocusChanged can check the same version before reapplying the
        // flags.
        sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion >=Build.VERSION_CODES.KITKAT){
            getWindow().getDecorView().setSystemUiVisibility(
          5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        setContentView(R.layout.activity_splash);
        titleView = findViewById(R.id.title);
        collectionView = findViewById(R.id.collection);
        animation = AnimationUtils.loadAnimation(this, R.anim.atg);
        titleView.startAnimation(animation);
        collectionView.startAnimation(animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_DELAY);
    }
    
    @Override
    protected void onDestroy() {
        // Back during the splash destroys it; MainActivity then does not open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(sdkVersion>=Build.VERSION_CODES.KITKAT && hasFocus){
            getWindow().getDecorView().setSystemUiVisibility(
          5894);
        }
    }
    private int sdkVersion;
    TextView titleView;
    TextView collectionView;
    Animation animation;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds, so MainActivity opens three seconds after onCreate.
     */
    private static int SPLASH_DELAY = 3000;
}
