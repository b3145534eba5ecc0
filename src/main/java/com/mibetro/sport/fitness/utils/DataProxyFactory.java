/*
 * Picks the page data getter for one device and one kind of data: createDataProxy matches a fixed
 * key string and builds a fresh getter bound to the given device address.
 */
package com.mibetro.sport.fitness.utils;

import app.fitness.getter.page.BaseDataGetter;
import app.fitness.getter.page.CurseCalendarProvider;
import app.fitness.getter.page.HrmHealthRepository;
import app.fitness.getter.page.PressureReportFetcher;
import app.fitness.getter.page.SleepReportFetcher;
import app.fitness.getter.page.Spo2ReportGetter;
import app.fitness.getter.page.SportReportGetter;
import app.fitness.getter.page.WatchActivityProvider;
import app.fitness.getter.page.WatchDrinkProvider;
import app.fitness.getter.page.WatchEnergyGetter;

import org.apache.commons.lang.NotImplementedException;

public class DataProxyFactory {

    /**
     * Keys are compared with exact, case-sensitive equals on the literal, so a null dataType
     * matches no branch and "Drink" does not match "drink"; mac goes to the constructor unchecked.
     * Each call returns a new instance.
     */
    public static BaseDataGetter createDataProxy(String mac, String dataType) {
        if ("watch_pressure_report".equals(dataType)) {
            return new PressureReportFetcher(mac);
        } else if ("watch_energy_report".equals(dataType)) {
            return new WatchEnergyGetter(mac);
        } else if ("watch_activity_report".equals(dataType)) {
            return new WatchActivityProvider(mac);
        } else if ("drink".equals(dataType)) {
            return new WatchDrinkProvider(mac);
        } else if ("watch_hrm_report".equals(dataType)) {
            return new HrmHealthRepository(mac);
        } else if ("watch_sleep_report".equals(dataType)) {
            return new SleepReportFetcher(mac);
        } else if ("watch_spo2_report".equals(dataType)) {
            return new Spo2ReportGetter(mac);
        } else if ("curse".equals(dataType)) {
            return new CurseCalendarProvider(mac);
        } else if ("watch_all".equals(dataType)){
            return new SportReportGetter(mac);
        }
        // Any unlisted key, null included, ends here with NotImplementedException, so the method
        // never returns null.
        throw new NotImplementedException("createDataProxy");
    }
}
