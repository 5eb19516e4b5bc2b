package com.taldedor.player.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ui.CameraPreview;
import com.faraketab.irancell.R;

import java.util.List;

public class CameraActivity extends Activity implements View.OnClickListener {

		private FrameLayout previewContainer;
		private ImageView captureButton;
        private CameraPreview preview;
        /**
         * Static, so it is shared by every instance. onPause releases it and sets it to null, and
         * onResume or a capture click reopens it.
         */
        static Camera camera;
        static List pictureSizes;
        private boolean previewEnabled = true;
        private CameraHandlerThread cameraLock;

        /**
         * Opens the last front-facing camera in the list, turned 90° for portrait display. Returns
         * null when there is none.
         */
        public static Camera openFrontCamera() {
        	String tempStr = "" + Camera.getNumberOfCameras();
        	PlayerApp.onSafeIoError();
        	Camera cam = null;
        	for ( int camIdx = 0; camIdx < Camera.getNumberOfCameras(); camIdx++ ) {
        		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        		Camera.getCameraInfo( camIdx, cameraInfo );
        		if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
        			cam = Camera.open( camIdx );
        			cam.setDisplayOrientation(90);
        		}
        	}
        	return cam;
        }

    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		
            getWindow().setFormat(PixelFormat.UNKNOWN);
            // Must be requested before setContentView.
            getWindow().requestFeature( Window.FEATURE_NO_TITLE );

    		setContentView(R.layout.act_camera);
    		
    		captureButton = (ImageView) findViewById(R.id.btnCapture);
        	
        	previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
        	
        	if (cameraLock == null) {
        		cameraLock = new CameraHandlerThread();
        	}
        	
        	// The preview below is built from whatever camera and pictureSizes hold once
        	// postAndWait returns.
        	synchronized (cameraLock) {
        		cameraLock.postAndWait();
        	}
    		
            preview = new CameraPreview(this, camera, pictureSizes);
            previewContainer.addView(preview);
        	
        	captureButton.setOnClickListener(this);
    	}

    	@Override
    	protected void onResume() {
    		super.onResume();
    		// A failed open leaves camera null, but a preview is still built and added.
    		if (camera == null) {
	    		try {
	    			camera = openFrontCamera();
	    		} catch (Exception ex) {
	    			ex.getMessage();
	    			ex.fillInStackTrace();
	    			PlayerApp.onSafeError();
	    		}
	    		preview = new CameraPreview(this, camera, pictureSizes);
	            previewContainer.addView(preview);
    		}
    	}

    	@Override
    	protected void onPause() {
    		super.onPause();
    		if (camera != null) {
    			camera.release();        // release the camera for other applications
    			camera = null;
    		}
    	}
    
    @Override
    public void onClick(View v) {
        if (v.equals(captureButton)) {
            if (camera == null) {
            	try {
            		camera = openFrontCamera();
            	} catch (Exception ex) {
            		ex.printStackTrace();
            	}
            }
            
    		Animation shake = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		// Runs the rotate animation once per capture tap.
    		shake.setRepeatCount(0);
    		shake.setAnimationListener(new CameraAnimationListener(this));
    		
	    	captureButton.startAnimation(shake);
        }
    }

    Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);
}
