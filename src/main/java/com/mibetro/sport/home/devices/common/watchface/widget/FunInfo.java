/*
 * Immutable pair of a position and an id whose equality and hash use both fields, so it works as a
 * set element or map key.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

public final class FunInfo {
	private final int  funPos;
	private final int  funId;

	public FunInfo(int funPos, int funId) {
		this.funPos = funPos;
		this.funId = funId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FunInfo)) return false;
		FunInfo that = (FunInfo) o;
		return funPos == that.funPos && funId == that.funId;
	}

	@Override
	public int hashCode() {
		// For position 2 and id 5 the hash is 31 * 2 + 5 = 67.
		int result = funPos;
		result = 31 * result + funId;
		return result;
	}

	@Override
	public String toString() {
		return "FunInfo(funPos=" + this.funPos + ", funId=" + this.funId + ")";
	}
}
