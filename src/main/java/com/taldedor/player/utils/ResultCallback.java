/*
 * Single-method callback that passes a result of any type as an Object.
 */
package com.taldedor.player.utils;

public interface ResultCallback {
	public void onResult(Object object);
}
