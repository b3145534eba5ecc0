// Stand-in for Realm Java's io.realm.RealmResults: the rows a query found, in its order. Part of
// the in-memory Realm stand-in (see Realm.java); the list is the rows at the time of the query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(RealmQuery.byFields(new String[]{fieldName}, new Sort[]{sortOrder})::compare);
        return new RealmResults<>(realm, clazz, sorted);
    }

    /** Deletes these rows from the store; true when there were any. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.store.remove((RealmModel) row);
        }
        rows.clear();
        return true;
    }
}
