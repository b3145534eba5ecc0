/*
 * getReport looks up the SportManager for whatever device DeviceManager reports as current, on
 * each call; the static report field is neither read nor written here.
 */
package com.mibetro.sport.fitness.utils;

import app.device.manager.DeviceManager;
import app.fitness.sport.BaseSportManager;
import app.fitness.sport.SportManager;

public class ReportHolder {
    public static BaseSportManager report;

    public static BaseSportManager getReport() {
        return SportManager.getInstance(DeviceManager.getInstance().getCurrentDevice());
    }
}
