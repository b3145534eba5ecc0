/*
 * One page of tag groups, holding the tags, page index, page count and total count exactly as
 * given. The list reference is stored without copying.
 */
package com.mibetro.sport.common.device.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WatchFaceTagPage {
    public List<WatchFaceTag> datas;
    public int pageindex;
    public int pagecount;
    public int totalcount;

    public WatchFaceTagPage(List<WatchFaceTag> datas,int pageindex,int pagecount, int totalcount) {
        this.datas = datas;
        this.pageindex = pageindex;
        this.pagecount = pagecount;
        this.totalcount = totalcount;
    }

}
