/*
 * Mutable holder for a payment response's code, message and reference text.
 */
package com.taldedor.player.content;

public final class PaymentResult
{
	public String code;
	public String message;
	public String reference;

}
