/*
 * Describes a set of share-card wallpapers: a description, an int type and a list of WallPaper
 * entries, each with a CDN file name, download URL, id, MD5 string and selection and custom flags.
 * The outer class and WallPaper expose only getters and setters that read or replace fields, with
 * no copying or checks.
 */
package com.mibetro.sport.core.api.model;

import java.util.List;

public class ShareCardWallPaperModel {
    private String description;
    private List<WallPaper> dataFileList;
    private int type;


    public List<WallPaper> getDataFileList() {
        return dataFileList;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list appear here.
     */
    public void setDataFileList(List<WallPaper> dataFileList) {
        this.dataFileList = dataFileList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class WallPaper {

        private String cdnFileName;
        private String downloadUrl;
        private int  fileId;
        private String  fileMd5;
        /**
         * Both flags start false; the fields carry the is prefix, while the setters are setChoose
         * and setCustom.
         */
        private boolean   isChoose;

        private boolean   isCustom;

        public String getCdnFileName() {
            return cdnFileName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getFileId() {
            return fileId;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public void setCdnFileName(String cdnFileName) {
            this.cdnFileName = cdnFileName;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public void setCustom(boolean custom) {
            isCustom = custom;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }
    }
}
