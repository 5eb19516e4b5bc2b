/*
 * Callback for progress reported as a range and an amount, plus a reset.
 */
package com.taldedor.reader;

public interface ProgressCallback
{
    public void onUpdate(int minValue, int maxValue, long amount);

    public void onReset();

}
