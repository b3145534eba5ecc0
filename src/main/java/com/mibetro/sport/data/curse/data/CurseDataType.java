/*
 * Gives the localized display name of the period data type.
 */
package com.mibetro.sport.data.curse.data;

import app.util.AppExtensionsKtKt;

import com.mibetro.sport.R;

public final class CurseDataType {
	/**
	 * The name is resolved once, when the class loads, so a later change of language does not
	 * update it.
	 */
	private static final String name = AppExtensionsKtKt.getStringRes(R.string.data_type_curse);

	public static final String getName() {
		return name;
	}
}
