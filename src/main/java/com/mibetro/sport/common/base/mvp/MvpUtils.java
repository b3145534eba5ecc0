/*
 * Final utility class with one static update method that takes a view and a data object.
 */
package com.mibetro.sport.common.base.mvp;

public final class MvpUtils {

    public static void update(MvpView mvpView, Object data) {

    }

}
