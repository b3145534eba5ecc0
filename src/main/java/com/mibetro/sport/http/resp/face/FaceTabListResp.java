/*
 * Face response for one tab: its name, id, types and banner, plus that tab's faces as FaceData.
 */
package com.mibetro.sport.http.resp.face;

import java.util.List;

public class FaceTabListResp extends FaceResp {
    public DataBean data;

    public static class DataBean {
        public String tab_name;
        public int tab_id;
        public int tab_type;
        public int type;
        public String banner;
        public List<FaceData> list;
    }
}
