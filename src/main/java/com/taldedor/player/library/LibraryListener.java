/*
 * Subtype of ResponseListener that adds no methods.
 */
package com.taldedor.player.library;

import com.taldedor.player.api.ResponseListener;

public interface LibraryListener extends ResponseListener
{
}
