// Stand-in for Login with Amazon (not served): the authorization listener, under its shrunk
// name: a Bundle result, an error, or a cancel (e).
package com.amazon.identity.auth.device.authorization.api;

import android.os.Bundle;

public interface a extends com.amazon.identity.auth.device.l.a {
    void e(Bundle bundle);
}
