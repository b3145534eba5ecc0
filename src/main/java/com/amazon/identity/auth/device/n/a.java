/*
 * Access-token data object whose constructors all chain down to the superclass with type ACCESS.
 */
package com.amazon.identity.auth.device.n;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

public class a extends AuthorizationToken
{
	public a() {
		super.o = AuthorizationToken.AUTHZ_TOKEN_TYPE.ACCESS;
	}

	public a(final String s, final String s2, final String s3, final long n, final byte[] array) {
		// Uses the current time as the creation date.
		this(s, s2, s3, new Date(), n, array);
	}

	/**
	 * The long is an offset in milliseconds added to the creation time. A date of 1000 ms with n =
	 * 3600000 gives a second date of 3601000 ms.
	 */
	public a(final String s, final String s2, final String s3, final Date date, final long n, final byte[] array) {
		this(s, s2, s3, date, new Date(date.getTime() + n), array);
	}

	public a(final String s, final String s2, final String s3, final Date date, final Date date2, final byte[] array) {
		super(s, s2, s3, date, date2, array, AUTHZ_TOKEN_TYPE.ACCESS);
	}
}
