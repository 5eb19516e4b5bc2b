/*
 * Tells a SelectionHandle which bounds formula to use: START or END.
 */
package com.taldedor.reader;

enum HandlePosition
{
        START, END;

        private HandlePosition()
        {
        }
}
