package com.taldedor.player.listener;

public final class Registration {

    public int code;
    public MessageListener listener;

    /**
     * @param code code of event
     * @param listener listener
     */
    Registration(int code, MessageListener listener) {
        this.code = code;
        this.listener = listener;
    }
}
