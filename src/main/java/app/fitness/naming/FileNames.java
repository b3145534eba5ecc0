/*
 * Turns the fields of a DataId into path pieces. buildKeySuffix yields a daily or sport directory
 * keyed by time zone and DST. buildBaseName and buildVersionedName yield a file name from the two
 * timestamps plus a type or source word. All methods are static and keep no state.
 */
package app.fitness.naming;

import com.xiaomi.wear.common.fitness.data.DataId;

/**
 * 用途：运动健康 — 根据数据项构造标准化的文件存储路径
 */
public class FileNames {

    // 根据时区和夏令时构造数据标识后缀
    public static String buildKeySuffix(DataId dataId) {
        if (dataId.dataType == 0 && dataId.dailyType == 2) {
            return "";
        }
        // A sign letter replaces the minus sign, so zero gives p0; for example dataType 1,
        // timeZone -8, dst 0 gives sport/n8/p0.
        String zoneTag = (dataId.timeZone < 0 ? "n" : "p") + Math.abs(dataId.timeZone);
        String dstTag = (dataId.dst < 0 ? "n" : "p") + Math.abs(dataId.dst);
        String prefix = dataId.dataType == 0 ? "daily" : "sport";
        return prefix + "/" + zoneTag + "/" + dstTag;
    }

    // 将日常/运动类型码翻译为可读的文件名片段
    private static String typeName(DataId dataId) {
        switch (dataId.dailyType) {
            case 1:
                return "sleep";
            case 2:
                return "profile";
            case 3:
                return "halfhour";
            case 31:
                return "rowdata";
            default:
                return sourceName(dataId);
        }
    }

    // 在基础名后追加版本号
    public static String buildVersionedName(DataId dataId) {
        // Example: timeStamp 100, endTimeStamp 200, a daily item with dailyType 1 and version 3
        // gives 100_200_sleep_v3.
        return buildBaseName(dataId) + "_v" + ((int) dataId.version);
    }

    public static String buildBaseName(DataId dataId) {
        if (dataId.dataType == 0) {
            return dataId.timeStamp + "_" + dataId.endTimeStamp + "_" + typeName(dataId);
        }
        return dataId.timeStamp + "_" + dataId.endTimeStamp + "_" + dataId.sportType + "_" + sourceName(dataId);
    }

    // 将文件来源码转换为可读片段
    private static String sourceName(DataId dataId) {
        switch (dataId.fileType) {
            case 0:
                return "record";
            case 1:
                return "report";
            default:
                return "gps";
        }
    }
}
