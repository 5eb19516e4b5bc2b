package com.taldedor.player;

public final class ConfigStrings {
    /**
     * Starts empty and, being public and non-final, can be reassigned from anywhere.
     */
    public static String serverPrimaryUrl = "";
}
