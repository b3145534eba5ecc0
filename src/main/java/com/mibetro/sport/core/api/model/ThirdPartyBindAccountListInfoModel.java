/*
 * Holds an account's email, user name and its third-party login entries with their bind state.
 */
package com.mibetro.sport.core.api.model;

import java.util.List;

public class ThirdPartyBindAccountListInfoModel {

    public String email;
    public String userName;
    public List<OauthInfo> oauthList;

    /**
     * Non-static inner class, so each instance needs an enclosing model.
     */
    public class OauthInfo {
        public String channelType;// 第三方渠道类型
        public String channelUserId;//第三方id
        public String nickName;// 第三方昵称
        public boolean isBind = false;//是否绑定
    }
}
