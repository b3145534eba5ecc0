package com.mibetro.sport.core.bluetooth.ble.bouncycastle.crypto;

/**
 * Unchecked through RuntimeCryptoException. No constructor takes a cause.
 */
public class DataLengthException
    extends RuntimeCryptoException
{

    /**
     * base constructor.
     */
    public DataLengthException() {
    }

    /**
     * create a DataLengthException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public DataLengthException(String message) {
        super(message);
    }
}
