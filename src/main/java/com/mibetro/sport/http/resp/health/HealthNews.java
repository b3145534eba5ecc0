/*
 * Response model for health news: a "more" string plus a list of entries carrying title, picture,
 * page URL, tags, counters and type.
 */
package com.mibetro.sport.http.resp.health;

import java.util.List;

public class HealthNews {
    public String more;
    public List<New> list;
    public class New{
        public String id;
        public String title;
        public String picUrl;
        public String h5Url;
        public String[] tags;
        public long browseCount;
        public long answerCount;
        public String subTitle;
        public int type;
    }
}
