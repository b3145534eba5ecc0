/*
 * Refresh-token data object whose constructors pass type REFRESH to the superclass.
 */
package com.amazon.identity.auth.device.n;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

public class b_2 extends AuthorizationToken
{
	public b_2() {
		super.o = AuthorizationToken.AUTHZ_TOKEN_TYPE.REFRESH;
	}

	public b_2(final String s, final String s2, final String s3, final byte[] array) {
		this(s, s2, s3, new Date(), array);
	}

	public b_2(final String s, final String s2, final String s3, final Date date, final byte[] array) {
		// One Date fills both date arguments of the superclass constructor, so they are equal.
		super(s, s2, s3, date, date, array, AUTHZ_TOKEN_TYPE.REFRESH);
	}
}
