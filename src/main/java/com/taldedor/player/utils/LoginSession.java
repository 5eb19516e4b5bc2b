package com.taldedor.player.utils;

import android.content.SharedPreferences;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.receivers.WhatsNewsReceiver;

/**
 * This class is responsible for saving login details for current session.
 */
public final class LoginSession {
	/**
	 * Filled on the first getPrefs call from AppSettings and reused after that.
	 */
	private static SharedPreferences prefs;

	/**
	 * Saves login details using SharedPreferences object
	 * 
	 * @param userId
	 *            Current user unique Id
	 * @param email
	 *            Current user's email address
	 * @param ticket
	 *            Current user's ticket that was received from successful login
	 */
	public static void saveLogin(String userId, String email, String ticket) {
		// commit writes synchronously, so the login values are stored before the what's-new check
		// is started.
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString("userId", userId);
		editor.putString("email", email);
		editor.putString("ticket", ticket);
		editor.putBoolean("loggedIn", true);
		editor.commit();
		
		// Check for whatsnew notification
	    WhatsNewsReceiver.checkWhatsNew(PlayerApp.getAppContext());
	}

	/**
	 * Method to check login status of current session
	 * 
	 * @return True if user is currently logged out
	 */
	public static boolean isLoggedOut() {
		// An absent flag counts as logged out.
		return !getPrefs().getBoolean("loggedIn", false);
	}

	public static SharedPreferences getPrefs() {
		if (prefs == null)
			prefs = AppSettings.getInstance().getPreferences();

		return prefs;
	}

	/**
	 * Method to get current saved user's Id
	 * 
	 * @return User's Id, from SharedPreferences
	 */
	public static String getUserId() {
		// Returns "0" when no user is saved. Email and ticket default to "".
		return getPrefs().getString("userId", "0");
	}

	/**
	 * Method to get current saved user's email address
	 * 
	 * @return User's email, from SharePreferences
	 */
	public static String getEmail() {
		return getPrefs().getString("email", "");
	}

	/**
	 * Method to get current saved user's ticket code
	 * 
	 * @return User's ticket code, from SharedPreferences
	 */
	public static String getTicket() {
		return getPrefs().getString("ticket", "");
	}
}
