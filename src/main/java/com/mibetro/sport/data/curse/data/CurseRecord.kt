/*
 * A day's time with a mutable status, ordered by time through compareTo.
 */
package com.mibetro.sport.data.curse.data

data class CurseRecord(val time: Long, var dayStatus: Int) : Comparable<CurseRecord> {

    override fun compareTo(other: CurseRecord): Int {
        return (this.time - other.time).toInt()
    }
}
