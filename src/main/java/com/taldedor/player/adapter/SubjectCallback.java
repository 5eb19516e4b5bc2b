/*
 * Type the subject adapter receives from its creator; it declares no methods.
 */
package com.taldedor.player.adapter;

public interface SubjectCallback {
}
