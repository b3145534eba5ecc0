/*
 * Face response carrying a list of FaceData entries.
 */
package com.mibetro.sport.http.resp.face;

import java.util.List;

public class FaceIconResp extends FaceResp{

    public List<FaceData> data;
}
