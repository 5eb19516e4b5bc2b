package com.taldedor.player;

public final class ConfigStrings {
    /**
     * Starts empty and, being public and non-final, can be reassigned from anywhere.
     */
    public static String serverPrimaryUrl = "";

    /**
     * The shop's currency, shown after prices; the shop reply sets it.
     */
    public static String emptyText = "";
}
