/*
 * IOException subtype that only carries a message and adds no behavior of its own.
 */
package com.mibetro.sport.core.bluetooth.ble.bouncycastle.util.io;

import java.io.IOException;

public class StreamOverflowException
    extends IOException
{
    public StreamOverflowException(String msg)
    {
        super(msg);
    }
}
