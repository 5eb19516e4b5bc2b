/*
 * Holds the ShopParentActivity as a SubjectCallback; the class declares no methods, only this
 * reference.
 */
package com.taldedor.player.activity;

import com.taldedor.player.adapter.SubjectCallback;

final class ShopParentEventListener implements SubjectCallback {
    final ShopParentActivity activity;

    ShopParentEventListener(ShopParentActivity paramShopParentActivity) {
        this.activity = paramShopParentActivity;
    }

}
