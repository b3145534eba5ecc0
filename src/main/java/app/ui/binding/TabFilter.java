/*
 * Predicate that decides whether a given main tab is accepted.
 */
package app.ui.binding;

import com.mibetro.sport.app.main.tab.model.MainTab;

public interface TabFilter {

    boolean accept(MainTab tab);
}
