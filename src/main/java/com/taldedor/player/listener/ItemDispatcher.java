/*
 * Routes download events to the listeners registered for each event code, passing the DownloadItem
 * as data. One listener may be registered under several codes, but the same code and listener pair
 * is stored only once.
 */
package com.taldedor.player.listener;

import com.taldedor.player.content.DownloadItem;

import java.util.ArrayList;

public final class ItemDispatcher {

    private static ItemDispatcher instance = new ItemDispatcher();

    public static ItemDispatcher getInstance() {
        return instance;
    }

    private ArrayList listeners = new ArrayList();

    public final void addListener(int eventCode, MessageListener listener) {
        boolean found = false;
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == eventCode && r.listener == listener) {
                found = true;
                break;
            }
        }
        if (!found) {
            Registration reg = new Registration(eventCode, listener);
            listeners.add(reg);
        }
    }

    /**
     * ORs the listeners' results: listeners returning false and then true give true. A null item
     * calls no one and returns false. FileDownloadTask shows its own notification when event 4
     * returns false.
     */
    public final boolean dispatch(int evtCode, DownloadItem result) {
        boolean handled = false;
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == evtCode && result != null) {
                handled |= r.listener.onEvent(evtCode, result);
            }
        }
        return handled;
    }

    public final void removeListener(int eventCode, MessageListener listener) {
        for (Registration r : (ArrayList<Registration>) listeners) {
            if (r.code == eventCode && r.listener == listener) {
                listeners.remove(r);
                break;
            }
        }
    }

}
