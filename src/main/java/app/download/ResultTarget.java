package app.download;

/**
 * Receives a finished download.
 */
public interface ResultTarget {
    int onResponse(DownloadResult result);
}
