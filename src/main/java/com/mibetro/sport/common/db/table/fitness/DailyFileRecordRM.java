/*
 * Remembers which daily data files have been handled, keeping one row per fileUrlMD5 key in the
 * fitness Realm. updateDailyFileRecord marks a key and hasDailyFileRecord tests for it.
 * updateTable upgrades a version-6 schema by splitting an old packed dataFileType column into
 * three int columns.
 */
package com.mibetro.sport.common.db.table.fitness;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;

public class DailyFileRecordRM extends RealmObject {

    @PrimaryKey
    public String fileUrlMD5;
    public long startTs;
    public long endTs;
    public int dataType1;
    public int dataType2;
    public int dataType3;

    public static boolean hasDailyFileRecord(String fileURL) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailyFileRecordRM> query = realm.where(DailyFileRecordRM.class);
        // The argument is compared exactly as given, so callers must pass the same string they
        // gave to updateDailyFileRecord.
        query.equalTo("fileUrlMD5", fileURL);
        boolean found = query.findFirst() != null;
        realm.close();
        return found;
    }

    public static void updateDailyFileRecord(String fileURLMd5) {
        // Only the key is set, but insertOrUpdate writes every field, so an existing row for this
        // key gets zero in startTs, endTs and the three type fields.
        DailyFileRecordRM realmBean = new DailyFileRecordRM();
        realmBean.fileUrlMD5 = fileURLMd5;
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(realmBean);
        realm.commitTransaction();
        realm.close();
    }

    public DailyFileRecordRM() {
    }

    public static void updateTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 6 && oldVersion < newVersion) {
            if (realmSchema.contains("DailyFileRecordRM")) {
                RealmObjectSchema schema = realmSchema.get("DailyFileRecordRM");
                if (schema != null) {
                    schema.addField("dataType1", int.class);
                    schema.addField("dataType2", int.class);
                    schema.addField("dataType3", int.class);
                    if (schema.hasField("dataFileType")) {
                        // split the old packed type into its three parts
                        schema.transform(obj -> {
                            int dataFileType = obj.getInt("dataFileType");
                            // Bit 7 goes to dataType1, bits 2 to 6 go to dataType2, and bits 0 and
                            // 1 go to dataType3; for example, 0xB6 gives 1, 13 and 2.
                            obj.setInt("dataType1", (dataFileType & 0x80) >>> 7);
                            obj.setInt("dataType2", (dataFileType & 0x7F) >> 2);
                            obj.setInt("dataType3", (dataFileType & 0x03));
                        });
                        // This is removed only after transform, which still reads the old field
                        // for every row.
                        schema.removeField("dataFileType");
                    }
                }
            }
        }
    }
}
