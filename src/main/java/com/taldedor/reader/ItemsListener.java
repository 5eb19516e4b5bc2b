/*
 * Callback interface that receives a raw list of items when they change.
 */
package com.taldedor.reader;

import java.util.List;

public interface ItemsListener
{
    public void onItemsChanged(List text);
}
