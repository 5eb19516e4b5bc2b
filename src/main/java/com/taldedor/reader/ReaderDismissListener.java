/*
 * When the selection popup closes, reruns ReaderView.updateSelectionDrag with the last touch
 * point, so a handle under that point can still move.
 */
package com.taldedor.reader;

import android.widget.PopupWindow;

final class ReaderDismissListener
    implements PopupWindow.OnDismissListener
{
    final ReaderView reader;

    @Override
    public final void onDismiss()
    {
        reader.updateSelectionDrag();
    }

    ReaderDismissListener(ReaderView readerview)
    {
        reader = readerview;
    }
}
