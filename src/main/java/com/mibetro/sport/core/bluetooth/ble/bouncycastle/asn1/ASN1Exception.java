/*
 * Checked IOException for ASN.1 failures that keeps an optional cause in its own field and returns
 * it from getCause.
 */
package com.mibetro.sport.core.bluetooth.ble.bouncycastle.asn1;

import java.io.IOException;

public class ASN1Exception extends IOException
{
    private Throwable cause;

    ASN1Exception(String message)
    {
        super(message);
    }

    ASN1Exception(String message, Throwable cause)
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
