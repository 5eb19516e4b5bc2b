package com.taldedor.player.listener;

import java.util.ArrayList;

public final class MessageDispatcher {

    private static MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    private ArrayList listeners = new ArrayList();

    /**
     *
     * @param code code of event
     * @param listener listener
     * @return True if has listener else False
     */
    private boolean hasListener(int code, MessageListener listener) {
        boolean result = false;
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == code && r.listener == listener) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     *
     * @param code code of event
     */
    public final void notifyListeners(int code) {
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == code) {
                r.listener.onEvent(code, null);
            }
        }
    }

    /**
     * add listener
     * @param code code of event
     * @param listener listener
     */
    public final void addListener(int code, MessageListener listener) {
        if (!hasListener(code, listener)) {
            Registration reg = new Registration(code, listener);
            listeners.add(reg);
        }
    }

    /**
     * remove listener
     * @param code code of event
     * @param listener reference to listener
     */
    public final void removeListener(int code, MessageListener listener) {
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == code && r.listener == listener) {
                listeners.remove(r);
                break;
            }
        }
    }

}
