/*
 * Dismiss callback for the selection action popup; it holds the page view but does nothing when
 * the popup closes.
 */
package com.taldedor.reader;

import android.widget.PopupWindow;

final class ActionDismissListener implements PopupWindow.OnDismissListener
{
    final PageView pageView;

    ActionDismissListener(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final void onDismiss()
    {
    }
}
