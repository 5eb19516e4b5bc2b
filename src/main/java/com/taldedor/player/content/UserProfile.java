package com.taldedor.player.content;

/**
 * The signed-in user's profile, as ProfileJsonParser reads it.
 */
public final class UserProfile
{
	public String username, firstName, lastName, email, mobile, credit;
	public boolean emailValidated, mobileValidated, male;
	public int buyCount, reviewCount, rateCount, unreadCount;
}
