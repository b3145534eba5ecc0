/*
 * Realm model for an account's core profile: user id, nickname, user name, avatar address, locale
 * and region, all stored as strings. Each realmGet$/realmSet$ pair implements the generated proxy
 * interface and reads or writes the matching public field on unmanaged instances. The class holds
 * no schema, query or write helpers.
 */
package com.mibetro.sport.common.db.table;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_XiaomiCoreInfoRealmProxyInterface;

public class XiaomiCoreInfo extends RealmObject implements com_mibetro_sport_common_db_table_XiaomiCoreInfoRealmProxyInterface {

    public String userId;
    public String nickName; //昵称
    public String userName;
    public String avatarAddress; // 账号头像
    public String locale;
    public String region;

    /**
     * A managed proxy gets its Realm context injected here; an object built with new stays
     * unmanaged until it is written.
     */
    public XiaomiCoreInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public String realmGet$nickName() {
        return this.nickName;
    }

    @Override
    public String realmGet$userName() {
        return this.userName;
    }

    @Override
    public String realmGet$avatarAddress() {
        return this.avatarAddress;
    }

    @Override
    public String realmGet$locale() {
        return this.locale;
    }

    @Override
    public String realmGet$region() {
        return this.region;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$avatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }
}
