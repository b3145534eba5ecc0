/*
 * Re-exports view ids from the generated R.id class as int constants, each under the name of its
 * R.id entry, so code can use them from this package. A class with the same simple name in
 * app.resource.ids2 holds a different set of ids, so imports must name the intended package.
 */
package app.resource.ids;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ViewIds {
    /**
     * Each value is read from R.id, so removing or renaming an id in the resources breaks
     * compilation here. The constants stand in alphabetical order.
     */
    public static final int calendarView = R.id.calendarView;
    public static final int choiceText1 = R.id.choiceText1;
    public static final int choiceText2 = R.id.choiceText2;
    public static final int choiceView = R.id.choiceView;
    public static final int cityInputView = R.id.cityInputView;
    public static final int cityListView = R.id.cityListView;
    /**
     * Names copy their R.id entries exactly, snake_case and camelCase alike, so a view goes by one
     * name in both places.
     */
    public static final int curse_status = R.id.curse_status;
    /**
     * data and dataTv are two distinct ids.
     */
    public static final int data = R.id.data;
    public static final int dataTv = R.id.dataTv;
    public static final int date_day = R.id.date_day;
    public static final int date_desc = R.id.date_desc;
    public static final int date_month = R.id.date_month;
    public static final int deleteView = R.id.deleteView;
    public static final int divider = R.id.divider;
    /**
     * end, like start below, is a view id like the rest, not a position or a time.
     */
    public static final int end = R.id.end;
    public static final int factorView1 = R.id.factorView1;
    public static final int factorView2 = R.id.factorView2;
    public static final int factorView3 = R.id.factorView3;
    public static final int funSlectView = R.id.funSlectView;
    public static final int helpView = R.id.helpView;
    public static final int inDaysView = R.id.inDaysView;
    public static final int intervalView = R.id.intervalView;
    public static final int itemLayout = R.id.itemLayout;
    public static final int lastView = R.id.lastView;
    public static final int levelView = R.id.levelView;
    public static final int mNameView = R.id.mNameView;
    public static final int no_data = R.id.no_data;
    public static final int periodDaysView = R.id.periodDaysView;
    public static final int periodView = R.id.periodView;
    public static final int progressBar = R.id.progressBar;
    public static final int progressBarHint = R.id.progressBarHint;
    public static final int progressInfo = R.id.progressInfo;
    public static final int recordList = R.id.recordList;
    public static final int signIcon = R.id.signIcon;
    public static final int signName = R.id.signName;
    public static final int start = R.id.start;
    public static final int startView = R.id.startView;
    public static final int stateView = R.id.stateView;
    public static final int titleText = R.id.titleText;
    public static final int titleTv = R.id.titleTv;
    public static final int typeView = R.id.typeView;
    public static final int updateView = R.id.updateView;
    public static final int yearView = R.id.yearView;
}
