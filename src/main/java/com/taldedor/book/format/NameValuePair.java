/*
 * Name and value strings that start empty, joined by a space.
 */
package com.taldedor.book.format;

public final class NameValuePair
{
    public String name = "";
    public String value = "";
    
    @Override
    public final String toString()
    {
        return this.name + " " + this.value;
    }
}
