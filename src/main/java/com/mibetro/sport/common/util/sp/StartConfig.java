/*
 * Keeps two startup settings, the environment name and the current region, in the "app_pref_start"
 * file through SpHelper, as a lazily created singleton.
 */
package com.mibetro.sport.common.util.sp;

public class StartConfig {

    private static final String KEY_DEV_ENVIRONMENT = "key_dev_environment";
    private static final String KEY_CURRENT_REGION = "key_current_region";


    private static class Holder {
        private static final StartConfig INSTANCE = new StartConfig();
    }

    public static StartConfig getInstance() {
        return Holder.INSTANCE;
    }

    public String getDevEnvironment() {
        return SpHelper.getInstance().getString("app_pref_start", KEY_DEV_ENVIRONMENT, "production");
    }

    /**
     * The region reads as null until setCurrentRegion stores one, while the environment falls back
     * to "production".
     */
    public String getCurrentRegion() {
        return SpHelper.getInstance().getString("app_pref_start", KEY_CURRENT_REGION, null);
    }

    public void setDevEnvironment(String environment) {
        SpHelper.getInstance().putString("app_pref_start", KEY_DEV_ENVIRONMENT, environment);
    }

    public void setCurrentRegion(String region)  {
        SpHelper.getInstance().putString("app_pref_start", KEY_CURRENT_REGION, region);
    }

}
