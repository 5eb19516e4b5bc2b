/*
 * Fixed notification ids per kind; DOWNLOAD's id also seeds per-product ids by adding 50 plus the
 * product id.
 */
package com.taldedor.player.notify;

public enum NotificationType
{
	DOWNLOAD(22990501),
	NEW_MESSAGES(22990502),
    NEW_BOOKS (22990503),
    PLAYER(22990504),
	APP_UPDATE(22990505);
	private final int id;

	NotificationType(int id)
	{
		this.id = id;
	}

	public final int getId()
	{
		return id;
	}
}
