/*
 * Mutable holder for one payment item; token starts as an empty string.
 */
package com.taldedor.player.content;

public final class PaymentItem
{
	public int id;
	public String title;
	public PaymentType method;
	public String token = "";
}
