package com.mibetro.sport.http.resp.face;

import java.util.List;

/**
 * Face response listing several tabs, each with its own style value and its own list of FaceData
 * faces.
 */
public class FaceTabResp extends FaceResp{
    public List<DataBean> data;

    public static class DataBean {
        public String tab_name;
        public int tab_id;
        public int tab_type;
        public int type;
        public int style;
        public String banner;
        public List<FaceData> list;
    }
}
