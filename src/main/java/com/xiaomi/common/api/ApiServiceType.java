package com.xiaomi.common.api;

import androidx.annotation.RestrictTo;

/**
 * 标记retrofit定义的接口的类型。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApiServiceType<S> {
}
