package com.mibetro.midrive.download;

/** What is known of a download URL: its length in bytes and its mime type. */
public class DownloadInfo {

    public final String url;
    public final int length;
    public final String mime;

    public DownloadInfo(String url, int length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
