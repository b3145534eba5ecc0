/*
 * Unchecked IllegalStateException for ASN.1 parsing failures; getCause returns the stored cause,
 * which stays null when none is given.
 */
package com.mibetro.sport.core.bluetooth.ble.bouncycastle.asn1;

public class ASN1ParsingException
    extends IllegalStateException
{
    private Throwable cause;

    public ASN1ParsingException(String message)
    {
        super(message);
    }

    public ASN1ParsingException(String message, Throwable cause)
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
