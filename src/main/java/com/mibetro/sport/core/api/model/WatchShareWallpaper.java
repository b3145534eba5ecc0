package com.mibetro.sport.core.api.model;

/**
 * 手表分享图片
 *
 */
public class WatchShareWallpaper {
}
