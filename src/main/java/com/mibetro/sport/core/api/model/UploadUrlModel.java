/*
 * Holds an upload response: a CDN code, file name and URL.
 */
package com.mibetro.sport.core.api.model;

/**
 * 上传掉的URL对应返回
 *
 */
public class UploadUrlModel {
    public String cdnCode;
    public String fileName;
    public String url;
}
