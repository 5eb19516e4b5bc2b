/*
 * Keeps one list of MessageListener registrations, all under code 0, and notifyListeners calls
 * each one's onEvent with code 0 and null data. Adding a listener that is already registered does
 * nothing, since hasListener compares by reference. Removal drops only the first match.
 */
package com.taldedor.player.listener;

import java.util.ArrayList;

public final class BroadcastDispatcher {

    private static BroadcastDispatcher instance = new BroadcastDispatcher();

    public static BroadcastDispatcher getInstance() {
        return instance;
    }

    /**
     * Holds Registration objects in the order they were added, which is also the order
     * notifyListeners calls them.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * Check listener is exist
     * @param listener listener
     * @return True if exist else False
     */
    private boolean hasListener(MessageListener listener) {
        boolean result = false;
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == 0 && r.listener == listener) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Add listener to listeners
     * @param listener listener
     */
    public final void addListener(MessageListener listener) {
        if (!hasListener(listener)) {
            Registration reg = new Registration(0, listener);
            listeners.add(reg);
        }
    }

    /**
     * Notify listeners
     */
    public final void notifyListeners() {
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == 0) {
                r.listener.onEvent(0, null);
            }
        }
    }

    /**
     * Remove listener if exist
     * @param listener listener
     */
    public final void removeListener(MessageListener listener) {
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == 0 && r.listener == listener) {
                // The loop breaks right after remove, so the iterator is not used again after the
                // list changes.
                listeners.remove(r);
                break;
            }
        }
    }

}
