/*
 * Converts MaiWatchModel language package records into flat LanguagePackageInfo objects. It can
 * optionally compare their version with a local Option index to set updateState. Both shortcut
 * factories pass no option, so their results reflect only the package's match status.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import app.proto.messages.Option;

import com.mibetro.sport.core.api.model.MaiWatchModel;

import java.util.ArrayList;
import java.util.List;

public class LanguagePackageInfo {
    public String name;

    public String displayName;
    public String description;
    public long fileSize;
    public String md5;
    public String downloadUrl;
    public int version;

    public boolean matched;

    public int updateState = 0; // 0 = no local info, 1 = local version older, 2 = same version, 3 = local version newer or matchStatus 2

    public static LanguagePackageInfo fromLanguagePackage(MaiWatchModel.LanguagePackage languagePackage) {
        return fromLanguagePackageAndLocal(languagePackage, null);
    }
    /**
     * With an option, option.index is compared to the package version: equal gives 2, lower gives
     * 1 and higher gives 3. For example, index 3 and version 5 give 1. matchStatus is applied
     * afterwards, so status 2 forces 3 over any comparison result, and only status 1 sets matched.
     */
    public static LanguagePackageInfo fromLanguagePackageAndLocal(MaiWatchModel.LanguagePackage languagePackage, Option option) {
        LanguagePackageInfo languagePackageInfo = new LanguagePackageInfo();
        languagePackageInfo.name = languagePackage.name;
        languagePackageInfo.displayName = languagePackage.nameDisplay;
        languagePackageInfo.description = languagePackage.description;
        languagePackageInfo.fileSize = languagePackage.fileSize;
        languagePackageInfo.md5 = languagePackage.fileMd5;
        languagePackageInfo.downloadUrl = languagePackage.downloadUrl;
        languagePackageInfo.version = languagePackage.version;
        if (option != null){
            if (option.index == languagePackage.version) {
                languagePackageInfo.updateState = 2;
            } else if (option.index < languagePackage.version) {
                languagePackageInfo.updateState = 1;
            } else {
                languagePackageInfo.updateState = 3;
            }
        }
        if (languagePackage.matchStatus == 1) {
            languagePackageInfo.matched = true;
        } else if (languagePackage.matchStatus == 2) {
            languagePackageInfo.updateState = 3;
        }
        return languagePackageInfo;
    }

    /**
     * A null list or null element throws, and an empty list gives an empty result. updateState
     * stays 0 unless an element's matchStatus is 2.
     */
    public static List<LanguagePackageInfo> fromLanguagePackages(List<MaiWatchModel.LanguagePackage> languagePackages) {
        List<LanguagePackageInfo> languagePackageInfos = new ArrayList<>();

        for (int i = 0; i < languagePackages.size(); i++) {
            languagePackageInfos.add(fromLanguagePackageAndLocal(languagePackages.get(i), null));
        }
        return languagePackageInfos;
    }
}
