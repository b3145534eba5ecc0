// Realm's generated proxy interface for com.mibetro.sport.common.db.table.StockInfo (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_StockInfoRealmProxyInterface {
    Integer realmGet$delay();

    Integer realmGet$halted();

    Float realmGet$latestPrice();

    String realmGet$market();

    String realmGet$nameCN();

    Float realmGet$preClose();

    String realmGet$symbol();

    Long realmGet$timestamp();

    Long realmGet$updateTimestamp();

    void realmSet$delay(Integer delay);

    void realmSet$halted(Integer halted);

    void realmSet$latestPrice(Float latestPrice);

    void realmSet$market(String market);

    void realmSet$nameCN(String nameCN);

    void realmSet$preClose(Float preClose);

    void realmSet$symbol(String symbol);

    void realmSet$timestamp(Long timestamp);

    void realmSet$updateTimestamp(Long updateTimestamp);
}
