/*
 * Starts the activity's search when Enter is pressed in the watched view.
 */
package com.taldedor.player.activity;

import android.view.KeyEvent;
import android.view.View;

final class SubjectsEnterKeyListener implements View.OnKeyListener {
    final SubjectsActivity activity;

    SubjectsEnterKeyListener(SubjectsActivity subjectsActivity) {
        activity = subjectsActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so the search runs once per press,
        // not again on key up; returning false lets the view handle the key too.
        if (keyEvent.getAction() != 0 || i != 66) {
            return false;
        }
        activity.startSearch();
        return false;
    }
}
