/*
 * Shows one image full screen: Glide loads the address in the imageId extra into a zoomable
 * PhotoView, and the close button finishes the activity. On KitKat and newer, the decor view gets
 * system UI flags 5894 at creation, again whenever the fullscreen bit is cleared, and again each
 * time the window regains focus.
 */
package com.brisaren.mehndidesigns;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;

public class FullscreenActivity extends AppCompatActivity {
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Kept in a field because onWindowFocusChanged checks the same version before it reapplies
		// the flags.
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
		
		setContentView(R.layout.activity_fullscreen);
		
		photoView = findViewById(R.id.fullscreenImg);
		closeButton = findViewById(R.id.closeFullScreen);
		
		// ImagePagerAdapter puts the photo URL under this key, so Glide loads a web address here.
		String id = getIntent().getExtras().getString("imageId");
		Glide.with(this).asBitmap().load(id).into(photoView);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(sdkVersion>=Build.VERSION_CODES.KITKAT && hasFocus){
			getWindow().getDecorView().setSystemUiVisibility(
					5894);
		}
	}
	private PhotoView photoView;
	private Button closeButton;
	private int sdkVersion;
}
