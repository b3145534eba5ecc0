package com.mibetro.sport.core.bluetooth.ble.bouncycastle.crypto;

/**
 * Unchecked root for the crypto runtime exceptions. It carries a message only, never a cause.
 */
public class RuntimeCryptoException
    extends RuntimeException
{
    /**
     * base constructor.
     */
    public RuntimeCryptoException() {
    }

    /**
     * create a RuntimeCryptoException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public RuntimeCryptoException(String message) {
        super(message);
    }
}
