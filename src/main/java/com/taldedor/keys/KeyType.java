/*
 * The six constants used as the type tag of a KeyToken.
 */
package com.taldedor.keys;

public enum KeyType
{
        D, R, L, C, U, T;

        private KeyType()
        {
        }
}
