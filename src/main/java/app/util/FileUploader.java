/*
 * Uploads a local file with an HTTP PUT and records the outcome: the request details, the response
 * message or stack trace, and the response code are gathered into one builder and passed to
 * AppLogger in a single call prefixed |UPLOAD|.
 */
package app.util;

import app.logger.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileUploader {

    /**
     * Nothing is returned or thrown, so callers learn the result only from the log.
     */
    public static void uploadFile(String uploadUrl, String uploadFile) {
        StringBuilder sb = new StringBuilder("start upload file");
        sb.append("uploadUrl:").append(uploadUrl).append(",uploadFile:").append(uploadFile).append("\n");
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        URLConnection urlconnection = null;
        try {
            File fileupload = new File(uploadFile);
            urlconnection = new URL(uploadUrl).openConnection();
            urlconnection.setDoOutput(true);
            urlconnection.setDoInput(true);
            if (urlconnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlconnection).setRequestMethod("PUT");

                urlconnection.setRequestProperty("Content-Type", "");
                // connect runs before getOutputStream, and only for HTTP connections.
                urlconnection.connect();
            }
            bos = new BufferedOutputStream(urlconnection.getOutputStream());
            bis = new BufferedInputStream(new FileInputStream(fileupload));
            int i;
            // The file is copied in 1 KB chunks, and the final chunk writes only the i bytes that
            // were read.
            byte[] buffer = new byte[1024];
            while ((i = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
            bos.flush();
            // The cast assumes an HTTP connection; any other kind throws ClassCastException, which
            // is caught and logged like any other failure.
            String msg = ((HttpURLConnection) urlconnection).getResponseMessage();
            sb.append("response msg:").append(msg).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
            sb.append(AppUtils.getStackTraceString(e)).append("\n");
        } finally {
            // Both streams are closed on success and failure alike, before the response code is
            // read.
            FileUtil.closeQuietly(bis);
            FileUtil.closeQuietly(bos);
        }
        // This runs even after a failure; if the URL could not be opened, urlconnection is null
        // and the resulting exception is appended to the log.
        try {
            int code = ((HttpURLConnection) urlconnection).getResponseCode();
            sb.append("response code:").append(code);
            ((HttpURLConnection) urlconnection).disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            sb.append(AppUtils.getStackTraceString(e));
        }
        AppLogger.log("|UPLOAD|" + sb.toString());
    }
}
