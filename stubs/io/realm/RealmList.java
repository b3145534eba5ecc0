// Stand-in for Realm Java's io.realm.RealmList: a list field of a stored model. In the in-memory
// stand-in (see Realm.java) it is a plain list that is copied with its owner.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
