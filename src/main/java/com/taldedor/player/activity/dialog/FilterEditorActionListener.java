package com.taldedor.player.activity.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * This class is responsible for listening to actions that user takes on the editor. The done action either triggers
 * the search or moves the focus to the first filter element.
 * 
 */
final class FilterEditorActionListener implements TextView.OnEditorActionListener {
    final FilterDialog dialog;

    FilterEditorActionListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent key) {
        // Only the Done action is handled. Returning false lets the default IME handling still
        // run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (dialog.elementsLayout.getVisibility() != View.VISIBLE) {
                // In simple search mode
                dialog.confirmButton.performClick();
            } else {
                // In advanced search mode
                dialog.searchEdit.clearFocus();
                // Child 0 is the first filter's title label, which addFilterElements adds before
                // that filter's input.
                dialog.elementsLayout.getChildAt(0).requestFocus();
            }
        }

        return false;
    }
}
