/*
 * Face response whose data lists banner entries, each naming a tab by id, types and banner string.
 */
package com.mibetro.sport.http.resp.face;

import java.util.List;

public class FaceBannerResp extends FaceResp {
    public List<DataBean> data;

    public static class DataBean {
        public String tab_name;
        public int tab_id;
        public int tab_type;
        public int type;
        public String banner;
    }
}
