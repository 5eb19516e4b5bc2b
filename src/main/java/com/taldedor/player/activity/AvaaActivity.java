package com.taldedor.player.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.taldedor.pageloader.PlaybackListener;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.io.File;

/**
 * Base activity for the shared action-bar buttons and for the camera → crop → book-shot flow.
 */
public class AvaaActivity extends FragmentActivity implements View.OnClickListener {
	public ImageView profileButton;
	LocalContent currentItem;
	
	/**
	 * Scales each axis on its own, so aspect ratio is not kept. For example, 200×100 to 100×100
	 * uses 0.5 horizontally and 1.0 vertically.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		return scaledBitmap;
	}

	/**
	 * Only checks that a front camera exists. CameraActivity opens the camera itself.
	 */
	public final void openFrontCamera(LocalContent product) {
		currentItem = product;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
        	Camera.getCameraInfo(i, info);
        	if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        		id = i;
        		break;
        	}
        }
        if (id == -1)
        	PlayerApp.showToast(getString(R.string.player_err_device_not_support_front_camera));
        else {
	        Intent i = new Intent();
	        i.setClass(this, CameraActivity.class);
	        startActivityForResult(i, 1111);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1111 is the camera result and 2222 is the crop result. Subclasses must call super and
		// avoid these codes.
		if (requestCode == 1111) {
			if (resultCode == RESULT_OK) {
				// The angle only chooses the crop aspect: 360:350 in landscape, or 350:360 in
				// portrait.
				int rotationAngle = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90;
				Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "salfi.jpg"));
				
				Intent in1 = new Intent(this, CropActivity.class);
				in1.putExtra("ImageUri", imageUri);
				if (rotationAngle == 0) {
					in1.putExtra("ASPECT_RATIO_X", 360);
					in1.putExtra("ASPECT_RATIO_Y", 350);
				} else {
					in1.putExtra("ASPECT_RATIO_X", 350);
					in1.putExtra("ASPECT_RATIO_Y", 360);
				}
				startActivityForResult(in1, 2222);
			}
		} else if (requestCode == 2222) {
			if (resultCode == RESULT_OK) {
				// Controls are hidden before the runnable runs. The 500 ms delay gives the hide
				// time to take effect.
				if (this instanceof PlaybackListener) {
					PlaybackListener control = (PlaybackListener) this;
					
					if (control.isControlsVisible())
						control.toggleControls();
				}
				
				Handler handler = new Handler();
				handler.postDelayed(new BookShotSaveRunnable(this), 500);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.btnLogo) {
        	PlayerApp.openOfficialSite((Context) this);
        } else if (v.getId() == R.id.btnBack) {
        	Intent i = new Intent(this, ShopActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	finish();
        } else if (v.getId() == R.id.btnHome) {
        	Intent i = new Intent(this, HomeActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        } else if (v.getId() == R.id.btnProfile) {
			if (LoginSession.isLoggedOut()) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			} else
				startActivity(new Intent(this, ProfileActivity.class));
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateProfileIcon();
		
		new AvaaNoopResponseHandler(this);
	}
	
	public void updateProfileIcon() {
		if (profileButton != null) {
			if (LoginSession.isLoggedOut())
				profileButton.setImageResource(R.drawable.action_bar_profile_red);
			else
				profileButton.setImageResource(R.drawable.action_bar_profile);
		}
	}
	
	public final void showConnectionError() {
        MessageDialog dialog = new MessageDialog(
                this, 
                getString(R.string.public_err_connection), 
                getString(R.string.public_hlp_connection_information));
		
        dialog.show();
        
        dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.player_lbl_network), new WirelessSettingsClickListener(this, dialog));
        dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.player_lbl_wifi), new WifiSettingsClickListener(this, dialog));
  	}
}
