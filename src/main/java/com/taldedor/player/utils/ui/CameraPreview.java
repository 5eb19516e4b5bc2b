/*
 * Shows a live camera preview on a surface. onMeasure picks a preview size from the list given to
 * the constructor, choosing the size whose height is closest to the view's. surfaceCreated and
 * surfaceChanged then push that size and a portrait or landscape rotation into the camera and
 * start the preview. surfaceDestroyed releases the camera. previewSize is set only by onMeasure,
 * so a measure pass must come before the surface callbacks for them to configure the camera, and
 * their failures are passed to PlayerApp.onSafeError.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taldedor.player.PlayerApp;

import java.util.Iterator;
import java.util.List;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * A raw list of Camera.Size entries; when it is null, onMeasure leaves previewSize unchanged.
	 */
	private List		supportedSizes;
	private Camera.Size	previewSize;

	private Camera			camera;
	private SurfaceHolder	holder;

	public CameraPreview(Context context, Camera camera, List supportedSizes)
	{
		super(context);
		this.camera = camera;

		holder = getHolder();
		holder.addCallback(this);
		// Camera preview needs push-buffer surfaces on older platform releases; newer releases set
		// this type automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		this.supportedSizes = supportedSizes;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (supportedSizes != null)
			previewSize = getOptimalPreviewSize(supportedSizes, width, height);
	}

	/**
	 * Among sizes whose width/height is within 0.1 of h/w, returns the one whose height is nearest
	 * h; if none match, returns the nearest height overall. Ties keep the earlier entry, and an
	 * empty or null list gives null. The ratio is compared inverted, so a 1080x1920 portrait view
	 * (1920/1080 = 1.78) matches a 1920x1080 camera size (1920/1080 = 1.78).
	 */
	private Camera.Size getOptimalPreviewSize(final List sizes, final int w, final int h)
	{
		final double ASPECT_TOLERANCE = 0.1;
		final double TARGET_RATIO = (double) h / w;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		final int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (final Iterator iterator = sizes.iterator(); iterator.hasNext();)
		{
			final Camera.Size size = (Camera.Size) iterator.next();
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - TARGET_RATIO) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (final Iterator iterator = sizes.iterator(); iterator.hasNext();)
			{
				final Camera.Size size = (Camera.Size) iterator.next();
				if (Math.abs(size.height - targetHeight) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
	{
		// There is no surface to attach the preview to yet.
		if (this.holder.getSurface() == null)
			return;

		// Preview is stopped before its parameters change; any exception from stopping is ignored
		// so that the restart below still runs.
		try
		{
			camera.stopPreview();
		}
		catch (final Exception e)
		{
		}

		try
		{
			Camera.Parameters p = camera.getParameters();
			p.setPreviewSize(previewSize.width, previewSize.height);
			// Any orientation other than landscape, including undefined, is treated as portrait
			// and rotated 90 degrees.
			int cameraOrientation = getResources().getConfiguration().orientation;
			if (cameraOrientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				p.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				p.setRotation(90);
			}
			else
			{
				p.set("orientation", "landscape");
				camera.setDisplayOrientation(0);
				p.setRotation(0);
			}
			// Parameters are applied first, then the display is attached, then the preview starts.
			camera.setParameters(p);
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		}
		catch (final Exception e)
		{
			// Any exception from the block above, including one from a previewSize that onMeasure
			// has not yet set, only reaches PlayerApp.onSafeError, and the preview stays stopped.
			String msg = "Error starting camera preview: " + e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder)
	{
		try
		{
			Camera.Parameters p = camera.getParameters();
			p.setPreviewSize(previewSize.width, previewSize.height);
			int cameraOrientation = getResources().getConfiguration().orientation;
			if (cameraOrientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				p.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				p.setRotation(90);
			}
			else
			{
				p.set("orientation", "landscape");
				camera.setDisplayOrientation(0);
				p.setRotation(0);
			}
			camera.setParameters(p);
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		}
		catch (final Exception e)
		{
			String msg = "Error starting camera preview: " + e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder)
	{
		// Frees the camera as soon as the surface goes away; the Camera object cannot be used
		// after release.
		if (camera != null)
			camera.release();
	}
}
