// Stand-in for Realm Java's io.realm.RealmQuery: conditions on field names (joined by and, or()
// and groups), sorting, and the results. Part of the in-memory Realm stand-in (see Realm.java):
// it filters the rows of one model class by reflection.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> base;
    /** Each group is an or of and-lists. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz, List<E> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.base = base;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> predicate) {
        if (negateNext) {
            predicate = predicate.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(predicate);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) {
            boolean ok = true;
            for (Predicate<Object> p : all) {
                if (!p.test(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return true;
            }
        }
        return false;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> compareTo(String field, Object value, int lowest, int highest) {
        return add(row -> {
            Object v = Realm.fieldValue(row, field);
            if (v == null || value == null) {
                return false;
            }
            int c = Integer.signum(compare(v, value));
            return c >= lowest && c <= highest;
        });
    }

    private RealmQuery<E> equal(String field, Object value) {
        return add(row -> same(Realm.fieldValue(row, field), value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(row -> !same(Realm.fieldValue(row, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(row -> !same(Realm.fieldValue(row, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(row -> !same(Realm.fieldValue(row, fieldName), value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(row -> {
            Object v = Realm.fieldValue(row, fieldName);
            for (Integer value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compareTo(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compareTo(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compareTo(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compareTo(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compareTo(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compareTo(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, -1, 0);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return compareTo(fieldName, from, 0, 1).compareTo(fieldName, to, -1, 0);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return compareTo(fieldName, from, 0, 1).compareTo(fieldName, to, -1, 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        // A not() called just before beginGroup() stays pending into the new group and negates
        // only that group's first condition, unlike Realm, where it negates the whole group.
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> c = byFields(fieldNames, sortOrders);
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    /** Rows without a value come first in ascending order, as in Realm. */
    static Comparator<Object> byFields(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> all = null;
        for (int i = 0; i < fieldNames.length; i++) {
            String field = fieldNames[i];
            Comparator<Object> one = (x, y) -> {
                Object a = Realm.fieldValue(x, field);
                Object b = Realm.fieldValue(y, field);
                if (a == null || b == null) {
                    return a == b ? 0 : a == null ? -1 : 1;
                }
                return compare(a, b);
            };
            if (sortOrders[i] == Sort.DESCENDING) {
                one = one.reversed();
            }
            all = all == null ? one : all.thenComparing(one);
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        List<E> source = base != null ? new ArrayList<>(base) : (List<E>) realm.store.rows(clazz);
        List<List<Predicate<Object>>> top = groups.peek();
        List<E> out = new ArrayList<>();
        for (E row : source) {
            if (matches(top, row)) {
                out.add(row);
            }
        }
        if (order != null) {
            out.sort(order::compare);
        }
        return out;
    }

    public RealmResults<E> findAll() {
        // These results are the matching rows copied at the time of the query and never change
        // afterwards, unlike Realm's live results, which update as the store changes.
        return new RealmResults<>(realm, clazz, rows());
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
