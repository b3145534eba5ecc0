/*
 * Streams one URL over HttpURLConnection. seek opens a fresh connection positioned at a byte
 * offset, and read pulls from it until the next seek or close. Every successful seek stores the
 * length and mime in the shared DownloadCache, and the constructor reads them back, so length()
 * needs no request for a URL seen before.
 */
package com.mibetro.midrive.download;

import com.mibetro.midrive.download.cache.DownloadCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads a URL over HTTP from an offset (a Range request); length and mime are kept in the cache. */
class UrlSource implements DownloadSource {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final DownloadCache cache;
    private DownloadInfo info;
    private HttpURLConnection connection;
    private InputStream input;

    UrlSource(String url, DownloadCache cache) {
        this.url = url;
        this.cache = cache;
        this.info = cache.get(url);
    }

    /**
     * A range is asked for only when offset is positive; offset 0 fetches the whole resource with
     * a plain request.
     */
    private HttpURLConnection open(int offset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return conn;
    }

    @Override
    public void seek(int offset) throws DownloadException {
        try {
            // Drops any earlier stream and connection first, so each seek holds just one open
            // connection.
            close();
            connection = open(offset);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new DownloadException("HTTP " + code + " for " + url);
            }
            int contentLength = connection.getContentLength();
            // A 206 answer holds the rest from offset; a 200 answer holds the whole file.
            int length = code == HttpURLConnection.HTTP_PARTIAL ? offset + contentLength : contentLength;
            // Example: seek(1000) answered 206 with Content-Length 4000 gives length 5000;
            // answered 200 with Content-Length 5000, it also gives 5000.
            info = new DownloadInfo(url, length, connection.getContentType());
            cache.put(url, info);
            input = new BufferedInputStream(connection.getInputStream());
            // A 200 answer to a ranged request starts at byte 0, so the first offset bytes are
            // thrown away here. skip may return 0; then one byte is read to make progress or to
            // detect the end, and the end fails the seek.
            if (code != HttpURLConnection.HTTP_PARTIAL && offset > 0) {
                long skipped = 0;
                while (skipped < offset) {
                    long n = input.skip(offset - skipped);
                    if (n <= 0) {
                        if (input.read() < 0) {
                            throw new DownloadException("could not seek to " + offset + " in " + url);
                        }
                        n = 1;
                    }
                    skipped += n;
                }
            }
        } catch (InterruptedIOException e) {
            throw new InterruptedDownloadException("interrupted reading " + url, e);
        } catch (IOException e) {
            throw new DownloadException("error opening " + url, e);
        }
    }

    @Override
    public int read(byte[] buffer) throws DownloadException {
        if (input == null) {
            throw new DownloadException("read before seek: " + url);
        }
        try {
            return input.read(buffer, 0, buffer.length);
        } catch (InterruptedIOException e) {
            throw new InterruptedDownloadException("interrupted reading " + url, e);
        } catch (IOException e) {
            throw new DownloadException("error reading " + url, e);
        }
    }

    @Override
    public int length() throws DownloadException {
        if (info == null) {
            // With no cached info, a seek from 0 fills it and leaves the stream open at the start.
            seek(0);
        }
        return info.length;
    }

    @Override
    public void close() throws DownloadException {
        DownloadUtils.closeQuietly(input);
        if (connection != null) {
            connection.disconnect();
        }
    }
}
