/*
 * Constructed with an AppDownloadManager; the constructor body is empty and nothing is stored.
 */
package app.download;

public class DownloadStateRegistry {
    public DownloadStateRegistry(AppDownloadManager manager) {

    }
}
