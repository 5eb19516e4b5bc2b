package com.taldedor.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric starts this in place of PlayerApp (its "Test" name): the phone-state permission the
 * manifest asks for is granted first, as the device grants it at install.
 */
public class TestPlayerApp extends PlayerApp {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		super.onCreate();
	}
}
