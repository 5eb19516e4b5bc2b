/*
 * Holds up to five characters tagged with a KeyType. Each constructor fixes how many characters
 * are stored and which type the token carries, and there are no setters, so values never change
 * afterwards. Slots a constructor leaves unset read back as the char zero value.
 */
package com.taldedor.keys;

public final class KeyToken
{

    /**
     * The three-character form always tags the token R.
     */
    public KeyToken(char c, char c1, char c2)
    {
        type = KeyType.R;
        first = c;
        second = c1;
        third = c2;
    }


    /**
     * The five-character form always tags the token D.
     */
    public KeyToken(char c, char c1, char c2, char c3, char c4)
    {
        type = KeyType.D;
        first = c;
        second = c1;
        third = c2;
        fourth = c3;
        fifth = c4;
    }

    /**
     * Stores one character under any type, including R or D.
     */
    public KeyToken(char c, KeyType keytype)
    {
        type = keytype;
        first = c;
    }

    public final char getFirst()
    {
        return first;
    }

    public final char getSecond()
    {
        return second;
    }

    public final char getThird()
    {
        return third;
    }

    public final char getFourth()
    {
        return fourth;
    }

    public final char getFifth()
    {
        return fifth;
    }

    public final KeyType getType()
    {
        return type;
    }

    private char first;
    private char second;
    private char third;
    private char fourth;
    private char fifth;
    private KeyType type;
}
