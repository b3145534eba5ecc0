package com.mibetro.sport.core.bluetooth.ble.bouncycastle.crypto;

/**
 * Subtype of DataLengthException, so a handler for that type also catches this one.
 */
public class OutputLengthException
    extends DataLengthException
{
    /**
     * base constructor.
     * 
     * @param msg the message associated with the exception.
     */
    public OutputLengthException(String msg) {
        super(msg);
    }
}
