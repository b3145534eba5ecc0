/*
 * Checked exception for crypto failures whose getCause returns the cause stored by the
 * two-argument constructor, or null with the other constructors.
 */
package com.mibetro.sport.core.bluetooth.ble.bouncycastle.crypto;

public class CryptoException
    extends Exception
{
    private Throwable cause;

    public CryptoException()
    {
    }

    public CryptoException(String message)
    {
        super(message);
    }

    public CryptoException(String message, Throwable cause)
    {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
