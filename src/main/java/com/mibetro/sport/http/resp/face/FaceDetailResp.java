/*
 * Face response carrying a single FaceData in data.
 */
package com.mibetro.sport.http.resp.face;

public class FaceDetailResp extends FaceResp {
    public FaceData data;
}
