/*
 * Fixed set of top-up amounts, each pairing a numeric id, the amount string sent with a charge
 * request and a string resource for the label shown in the price spinner.
 */
package com.taldedor.player.activity.dialog;

import com.faraketab.irancell.R;

enum ChargeAmount {

    CHARGE_1K(0, "10000", R.string.shop_lbl_charge_1k),
    CHARGE_2K(1, "20000", R.string.shop_lbl_charge_2k),
    CHARGE_5K(2, "50000", R.string.shop_lbl_charge_5k),
    CHARGE_10K(3, "100000", R.string.shop_lbl_charge_10k);

    private int id;
    private String value;
    private int labelResId;

    ChargeAmount(int id, String charge, int title) {
        this.id = id;
        this.value = charge;
        this.labelResId = title;
    }

    /**
     * Scans values() for a matching id, so fromId(2) gives CHARGE_5K; any id other than 0 to 3
     * throws a RuntimeException rather than returning null.
     */
    public static ChargeAmount fromId(int id) {
        for (ChargeAmount chargeAmount : values()) {
            if (chargeAmount.getId() == id) {
                return chargeAmount;
            }
        }
        throw new RuntimeException("there is not any Charge type with this ID: " + id);
    }

    final int getId() {
        return this.id;
    }

    final String getValue() {
        return this.value;
    }

    final int getLabelResId() {return this.labelResId;}
}
