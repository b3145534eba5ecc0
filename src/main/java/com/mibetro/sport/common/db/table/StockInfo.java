/*
 * Holds one stock quote as a Realm object. create() copies a StockModel.StockInfo.Item into a new
 * instance that Realm does not yet manage, and the realmGet$/realmSet$ methods read and write the
 * public fields for Realm. getKey_Symbol supplies the symbol field's name as a string for queries
 * that look a stock up by its code.
 */
package com.mibetro.sport.common.db.table;

import com.mibetro.sport.http.resp.ble.StockModel;

import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_StockInfoRealmProxyInterface;

public class StockInfo extends RealmObject implements com_mibetro_sport_common_db_table_StockInfoRealmProxyInterface {
    public String symbol;      //股票代码
    public String market;      //保留字段
    public String nameCN;      //股票名字
    /**
     * Boxed types let the price, halt flag, delay and timestamps hold null when the source item
     * lacks them; create() gives a default only for halted.
     */
    public Float latestPrice;  //最新价
    public Float preClose;     //昨收价
    public Integer halted;     //停牌标示,0是未停牌，1是停牌
    public Integer delay;      //延迟时间
    public Long timestamp;     //最新股价时间
    public Long updateTimestamp;   //更新时间

    /**
     * Builds the instance through the realmSet$ accessors and does not store it. Every field
     * except halted and updateTimestamp is copied from the item as it comes, nulls included.
     */
    public static StockInfo create(StockModel.StockInfo.Item item) {
        StockInfo stockInfo = new StockInfo();
        stockInfo.realmSet$symbol(item.symbol);
        stockInfo.realmSet$market(item.market);
        stockInfo.realmSet$nameCN(item.nameCN);
        stockInfo.realmSet$latestPrice(item.latestPrice);
        stockInfo.realmSet$preClose(item.preClose);
        // A missing halt flag becomes 0, the not-halted value, so a null item.halted is stored as
        // 0 and a 1 stays 1.
        stockInfo.realmSet$halted(item.halted == null ? 0 : item.halted.intValue());
        stockInfo.realmSet$delay(item.delay);
        stockInfo.realmSet$timestamp(item.timestamp);
        // updateTimestamp records when this copy was made, in milliseconds from
        // System.currentTimeMillis. It is not the quote time, which is carried in timestamp.
        stockInfo.realmSet$updateTimestamp(System.currentTimeMillis());
        return stockInfo;
    }

    /**
     * Returns the field name as a literal so callers can query by symbol. Rename it together with
     * the symbol field, or those queries stop matching.
     */
    public static String getKey_Symbol() {
        return "symbol";
    }

    @Override
    public Integer realmGet$delay() {
        return delay;
    }

    @Override
    public Integer realmGet$halted() {
        return halted;
    }

    @Override
    public Float realmGet$latestPrice() {
        return latestPrice;
    }

    @Override
    public String realmGet$market() {
        return market;
    }

    @Override
    public String realmGet$nameCN() {
        return nameCN;
    }

    @Override
    public Float realmGet$preClose() {
        return preClose;
    }

    @Override
    public String realmGet$symbol() {
        return symbol;
    }

    @Override
    public Long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public Long realmGet$updateTimestamp() {
        return updateTimestamp;
    }

    @Override
    public void realmSet$delay(Integer delay) {
        this.delay = delay;
    }

    @Override
    public void realmSet$halted(Integer halted) {
        this.halted = halted;
    }

    @Override
    public void realmSet$latestPrice(Float latestPrice) {
        this.latestPrice = latestPrice;
    }

    @Override
    public void realmSet$market(String market) {
        this.market = market;
    }

    @Override
    public void realmSet$nameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    @Override
    public void realmSet$preClose(Float preClose) {
        this.preClose = preClose;
    }

    @Override
    public void realmSet$symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void realmSet$timestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$updateTimestamp(Long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
