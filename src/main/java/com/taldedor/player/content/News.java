package com.taldedor.player.content;

/**
 * One news item of the news list.
 */
public final class News
{
	public String id, title, category, categoryName, date, viewCount, contentUrl, shareText, creationTime;
}
