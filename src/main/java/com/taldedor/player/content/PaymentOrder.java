/*
 * Mutable holder for an order's ids, callback, payer details and payment item.
 */
package com.taldedor.player.content;

public final class PaymentOrder
{
	public int orderId;
	public String transactionId;
	public String callbackUrl;
	public String payerInfo;
	public PaymentItem item;
}
