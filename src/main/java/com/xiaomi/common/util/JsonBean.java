package com.xiaomi.common.util;

public interface JsonBean {
    // Marker interface for JSON-serializable bean classes
}
