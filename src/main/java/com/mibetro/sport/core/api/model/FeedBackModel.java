/*
 * Holds a feedback payload: device id, text, tags, app and firmware versions, device model, a log
 * file reference, contact details and tag ids. FeedBackType and SubTypeItem describe selectable
 * feedback categories; both are non-static inner classes, so creating one needs an enclosing
 * instance.
 */
package com.mibetro.sport.core.api.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackModel {
    public String did;
    public String content;
    public List<String> tags;
    public String version_name;
    public long version_code;
    public String model;
    public String logfile;

    public String fw_version;
    public Contact contact;

    public int platform = 1;

    public int mi_tag_id;
    public int mi_wide_tag_id;

    public static class Contact {
        public String email;
        public String name;
        public String phone;
    }

    public class FeedBackType implements Serializable {
        public int wideTagId;
        public String wideTagContent;
        public List<SubTypeItem> tagList;

        public class SubTypeItem implements Serializable {
            public int tagId;
            public String showContent;
        }
    }
}
