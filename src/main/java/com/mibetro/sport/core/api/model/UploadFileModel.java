/*
 * Pairs an upload request, holding a name prefix and suffix, with the upload result: HTTP method,
 * object name, URL and expiry time.
 */
package com.mibetro.sport.core.api.model;

public class UploadFileModel {

    public static class UploadFileRequest {
        private String prefix;
        private String suffix;

        public UploadFileRequest(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    public static class UploadFileResult {
        public String method;
        public String obj_name;
        public String url;
        public long expires_time;
    }
}
