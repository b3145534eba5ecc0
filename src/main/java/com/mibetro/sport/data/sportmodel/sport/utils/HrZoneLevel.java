package com.mibetro.sport.data.sportmodel.sport.utils;

/**
 * Ordinals follow declaration order, so reordering changes them.
 */
public enum HrZoneLevel {
    warmUp,
    // 燃脂
    fatBurning,
    // 有氧
    aerobic,
    // 无氧
    anaerobic,
    // 极限
    extreme
}
