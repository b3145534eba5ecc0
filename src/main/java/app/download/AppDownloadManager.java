package app.download;

/** The app's download manager (AppDownloadManagerImpl), as the update API is handed it. */
public interface AppDownloadManager {
}
