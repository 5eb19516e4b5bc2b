/*
 * Caches the four text views of one transaction row.
 */
package com.taldedor.player.adapter;

import android.widget.TextView;

final class TransactionViewHolder {
	TextView title, date, gate, price;
}
