/*
 * ret starts at -1, so a body without ret keeps -1 rather than 0.
 */
package com.mibetro.sport.http.resp.ble;

import java.util.ArrayList;

public class StockHostResp {
    public int ret = -1;
    public ArrayList<StockModel.StockHost> items;
}
