/*
 * Payment methods with integer codes that do not follow declaration order; fromCode throws
 * IllegalArgumentException for unmatched codes, such as 5.
 */
package com.taldedor.player.content;

public enum PaymentType
{
	FARAKETAB_PAYMENT(0),
	NORMAL(3), PAYMENT_GATEWAY(4), HSDP(2), USSD(1);

	private int code;

	private PaymentType(int code)
	{
		this.code = code;
	}

	public static PaymentType fromCode(int paramCode)
	{
		for (PaymentType methodCode : values())
		{
			if (methodCode.code == paramCode)
				return methodCode;
		}
		throw new IllegalArgumentException(String.format("no type corresponding to '%s' was found", paramCode));
	}
}
