/*
 * Removes one notification when a delete control in its row is tapped, updating both the in-memory
 * list and the stored copy.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.faraketab.irancell.R;

final class DeleteClickListener implements View.OnClickListener {
    final NotificationListFragment fragment;
    final int position;

    @Override
    public final void onClick(View view) {

        // Only the two delete views react; any other view sharing this listener does nothing.
        if (view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete) {
            // position is fixed at construction, so it must still match the row's index in the
            // list when the tap arrives.
            Message message = (Message) fragment.notifications.get(position);
            fragment.notifications.remove(message);
            // The adapter refresh and reload run only when the store reports success; the
            // in-memory removal above happens either way.
            if ((new NotificationStore()).deleteNotification(message)) {
                fragment.adapter.notifyDataSetChanged();
                fragment.loadNotifications();
            }
        }
    }

    DeleteClickListener(NotificationListFragment fragment, int position) {

        this.fragment = fragment;
        this.position = position;
    }
}
