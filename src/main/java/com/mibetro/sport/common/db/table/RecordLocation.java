package com.mibetro.sport.common.db.table;

import io.realm.RealmObject;

/**
 * A table that MyRealmModule lists in the schema; no code stores or reads its rows.
 */
public class RecordLocation extends RealmObject {
}
