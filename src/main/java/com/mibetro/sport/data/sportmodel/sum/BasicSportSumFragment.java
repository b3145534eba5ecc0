/*
 * Runs a sport summary screen with one chart child for each time tab: week, month, year and a
 * seven-year range. The user picks the sport type from a drop-down menu and steps or picks the
 * period shown. Each tab keeps its own date. A change of tab, date or type goes through
 * switchFragment, which finds or creates the child from the subclass's tag and class, passes it
 * the date, device id and type as arguments, and refreshes the period label and arrows. Children
 * report chart selections back through onDataSelected, which stores the resolved date and hands it
 * to the subclass's updateChildData.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.config.server.ServerConfig;
import app.util.AppUtils;
import app.util.PrefHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.sportbasic.calendarpicker.CalendarDialog;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.data.view.DataTitleBarView;
import com.mibetro.sport.data.view.StatusTableLayout;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import fitness.report.dto.TimedEntity;

import java.util.List;

import org.joda.time.LocalDate;

public abstract class BasicSportSumFragment<T extends DataBaseSportSumFragment> extends BaseFragment implements DataBaseSportSumFragment.OnDataSelectedListener {

    /**
     * Tab positions are the indexes used by timeTypeSelectBar's tab layout; they are passed to
     * setCurrentTab and come back as the position in onTabSelected.
     */
    private static final int TAB_POSITION_WEEK = 0;
    private static final int TAB_POSITION_MONTH = 1;
    private static final int TAB_POSITION_YEAR = 2;
    // covers a span of seven years
    private static final int TAB_POSITION_RANGE = 3;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.sport_type_container)
    View sportTypeContainer;

    @BindView(R.id.sport_type)
    TextView sportTypeTV;

    @BindView(R.id.menu_container)
    View menuContainer;

    @BindView(R.id.menu)
    View menu;

    @BindView(R.id.menu_title)
    TextView menuTitleTV;

    @BindView(R.id.menu_recycler)
    RecyclerView menuRecycler;

    @BindView(R.id.sport_sum_data_select_bar)
    DataTitleBarView timeTypeSelectBar;

    @BindView(R.id.time_view_container)
    LinearLayout timeContainer;

    @BindView(R.id.time_des)
    TextView timeDes;

    @BindView(R.id.time_pre)
    ImageView timePre;

    @BindView(R.id.time_next)
    ImageView timeNext;

    @BindView(R.id.timeArr)
    ImageView timeArr;

    /**
     * Passed to each child under the "did" argument.
     */
    protected String deviceId;

    /**
     * Type 6 is the default, and initMenu always lists it. initFromArguments overwrites this with
     * the "sport_type" argument, and Bundle.getInt yields 0 when that key is absent.
     */
    protected int sportType = 6;
    /**
     * Menu entries keyed by sport type. SparseArray keeps its keys in ascending order, so the menu
     * lists types by key and not in insertion order, and a repeated type just overwrites its name.
     */
    protected SparseArray<String> sportTypeNames = new SparseArray<>();
    /**
     * Earliest period the previous arrow may reach; set in initFromArguments and checked in
     * updateTimeLabel.
     */
    protected long minDateLimit;

    /**
     * Each tab has its own date, so switching tabs returns to the period last shown there;
     * getDateForPosition replaces a null date with today.
     */
    protected LocalDate yearDate = LocalDate.now();
    protected LocalDate monthDate = LocalDate.now();
    protected LocalDate weekDate = LocalDate.now();
    protected LocalDate rangeDate = LocalDate.now();
    /**
     * Null until initMenu runs, which is why setSportType checks it.
     */
    protected BasicSportSumFragment<T>.MenuRecyclerViewAdapter menuAdapter;
    /**
     * Child last shown by switchFragment; onDataSelected dereferences it without a null check.
     */
    protected T currentFragment;
    /**
     * Read by buildArguments, updateTimeLabel and the move methods, so it must be set before
     * switchFragment runs for a new tab.
     */
    protected int tabPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_sum_basic;
    }

    /**
     * Maps a tab to the period code CalendarDialog expects: year gives 3, month gives 2, and week
     * and range both give 1.
     */
    private int getSumTypeForPosition(int position) {
        if (TAB_POSITION_YEAR == position) {
            return 3;
        }

        if (TAB_POSITION_MONTH == position) {
            return 2;
        }

        return 1;
    }

    /**
     * Any position other than year, month or week falls through to rangeDate.
     */
    private LocalDate getDateForPosition(int position) {
        if (TAB_POSITION_YEAR == position) {
            if (yearDate == null) {
                yearDate = LocalDate.now();
            }
            return yearDate;
        }

        if (TAB_POSITION_MONTH == position) {
            if (monthDate == null) {
                monthDate = LocalDate.now();
            }
            return monthDate;
        }

        if (TAB_POSITION_WEEK == position) {
            if (weekDate == null) {
                weekDate = LocalDate.now();
            }
            return weekDate;
        }

        if (rangeDate == null) {
            rangeDate = LocalDate.now();
        }
        return rangeDate;
    }

    private void setDateForPosition(int position, LocalDate date) {
        // A null date is ignored, so a bundle without "local_date" keeps that tab's current date
        // (today at creation).
        if (date == null) {
            return;
        }
        if (TAB_POSITION_YEAR == position) {
            yearDate = date;
        } else if (TAB_POSITION_MONTH == position) {
            monthDate = date;
        } else if (TAB_POSITION_WEEK == position) {
            weekDate = date;
        } else {
            rangeDate = date;
        }
    }

    /**
     * Restores the light status bar, fades the backdrop out and slides the menu up by half its own
     * height. The container is set GONE right after the animations start.
     */
    private void hideMenu() {
        AppUtils.setStatusBarDarkMode(activity, false);
        menuContainer.clearAnimation();
        menu.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        menuContainer.startAnimation(animation);
        TranslateAnimation exitTransition = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
        exitTransition.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        menu.startAnimation(exitTransition);
        menuContainer.setVisibility(View.GONE);
    }

    /**
     * The container is made visible before animating, because an animation on a GONE view is not
     * drawn. This is the reverse of hideMenu: fade in, and slide down from half the menu's height
     * above.
     */
    private void showMenu() {
        AppUtils.setStatusBarDarkMode(activity, true);
        menuContainer.setVisibility(View.VISIBLE);
        menuContainer.clearAnimation();
        menu.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        menuContainer.startAnimation(animation);
        TranslateAnimation enterTransition = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f);
        enterTransition.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        menu.startAnimation(enterTransition);
    }

    /**
     * Rebuilds the type names from scratch, so repeated calls do not pile up entries. Type 6 is
     * always present; a null list leaves it as the only entry.
     */
    private void initMenu(List<Integer> data) {
        sportTypeNames.clear();
        sportTypeNames.put(6, getString(SportTypeUtils.getDetailedTypeNameRes(6)));
        if (data != null) {
            for (Integer i :
                    data) {
                sportTypeNames.put(i, getString(SportTypeUtils.getDetailedTypeNameRes(i)));
            }
        }
        // A fresh adapter is created on each call; it reads sportTypeNames and sportType directly,
        // so it holds no copy of its own.
        menuAdapter = new MenuRecyclerViewAdapter();
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRecycler.setAdapter(menuAdapter);

        refreshMenuTitle();
        // ServerConfig.environmentFlag is applied as the menu's top padding.
        menu.setPadding(0, ServerConfig.environmentFlag, 0, 0);
    }

    private void onSportTypeClick(View view) {
        showMenu();
    }

    /**
     * Touch handler for the backdrop behind the menu.
     */
    private boolean onMenuTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is needed for the matching ACTION_UP to be delivered here.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // a touch outside the menu closes it
            if (x < menu.getLeft() || y < menu.getTop() || x > menu.getRight() || y > menu.getBottom()) {
                hideMenu();
            }
            return true;
        }
        // Moves and other actions are not consumed.
        return false;
    }

    private void onPreClick(View view) {
        moveToPrevious();
    }

    private void onNextClick(View view) {
        moveToNext();
    }

    /**
     * Stores the type, updates the titles and check marks, and re-shows the current tab's child so
     * it reloads with the new type. The choice is saved under "sport_list_summary_type_new".
     */
    private void setSportType(int sportType) {
        this.sportType = sportType;
        refreshMenuTitle();
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        switchFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
        PrefHelper.getInstance().putInt("sport_list_summary_type_new", sportType);
    }

    private void refreshMenuTitle() {
        // SparseArray.get returns null for a type not in the menu, which leaves both titles empty.
        sportTypeTV.setText(sportTypeNames.get(sportType));
        menuTitleTV.setText(sportTypeNames.get(sportType));
    }

    /**
     * Receives the calendar pick. Any tab other than year or month stores into weekDate; the range
     * tab never reaches here because initData's listener returns early for it.
     */
    private void onDateSelected(LocalDate selectedDate) {
        int position = tabPosition;
        if (position == TAB_POSITION_YEAR) {
            yearDate = selectedDate;
        } else if (position == TAB_POSITION_MONTH) {
            monthDate = selectedDate;
        } else {
            weekDate = selectedDate;
        }
        switchFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
    }

    public void showDatePicker() {
        // The dialog is seeded with the current tab's period code and date and with the sport
        // type, and it is shown anchored at the bottom.
        CalendarDialog dialog = new CalendarDialog(getContext(), this.getSumTypeForPosition(tabPosition),
                getDateForPosition(tabPosition), sportType);
        dialog.setOnDatePickListener((date) -> {
            onDateSelected(date);
        });
        dialog.setContentGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(false);
        initFromArguments(this.getArguments());
        initTimeTypeBar();
    }

    /**
     * Also used by restoreState with the saved state bundle, so both bundles share the same keys.
     * The child is switched in before the menu is built; with no bundle no child is shown here and
     * the menu holds only type 6.
     */
    protected void initFromArguments(Bundle args) {
        // Lower limit for the previous arrow: the start of 2020 as computed by DateUtil.
        minDateLimit = DateUtil.getYearStartTime(2020);

        List<Integer> menuList = null;
        if (args != null) {
            LocalDate date = (LocalDate) args.getSerializable("local_date");
            menuList = args.getIntegerArrayList("menu_data_list");
            tabPosition = args.getInt("position", 0);
            this.deviceId = args.getString("did");
            this.sportType = args.getInt("sport_type");
            // Only the selected tab's date is taken from the bundle; the other tabs keep today.
            setDateForPosition(tabPosition, date);
            switchFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
        }

        initMenu(menuList);
    }

    /**
     * Syncs the tab strip with tabPosition and re-routes the children on each tab change.
     */
    protected void initTimeTypeBar() {
        timeTypeSelectBar.setType(1);
        timeTypeSelectBar.tabLayout.setCurrentTab(tabPosition);
        timeTypeSelectBar.tabLayout.setOnTabSelectListener(new StatusTableLayout.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Assigned before switchFragment because buildArguments and updateTimeLabel read
                // tabPosition.
                tabPosition = position;
                switchFragment(getFragmentClass(position), getFragmentTag(position));
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initData() {
        // The sport-type label opens the menu, and touches on the backdrop can close it.
        sportTypeContainer.setOnClickListener(this::onSportTypeClick);
        menuContainer.setOnTouchListener(this::onMenuTouch);
        SingleClickListener timeClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The range tab has no date picker; updateTimeLabel also hides timeArr on that
                // tab.
                if (tabPosition == TAB_POSITION_RANGE) {
                    return;
                }
                showDatePicker();
            }
        };
        View.OnClickListener pre = this::onPreClick;
        View.OnClickListener next = this::onNextClick;
        timeContainer.setOnClickListener(timeClickListener);
        timeNext.setOnClickListener(next);
        timePre.setOnClickListener(pre);
    }

    /**
     * Besides building the child's arguments, this sets selectedDate on an existing child and
     * refreshes the period label and arrows. The keys match those initFromArguments reads.
     */
    protected Bundle buildArguments(T fragment) {
        LocalDate date = getDateForPosition(tabPosition);
        if (fragment != null) {
            fragment.selectedDate = date;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("local_date", date);
        bundle.putString("did", deviceId);
        bundle.putInt("sport_type", sportType);
        updateTimeLabel(date);
        return bundle;
    }

    /**
     * Called on every change of tab, date or type. It looks the child up by tag, builds its
     * arguments, hides the outgoing child and shows or adds the target.
     */
    public void switchFragment(Class fragmentClass, String fragmentTag) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        DataBaseSportSumFragment f = (DataBaseSportSumFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        // Arguments are built before the outgoing child is hidden, so the label is already updated
        // for the new state.
        Bundle args = buildArguments((T) f);
        if (currentFragment != null) {
            // The outgoing child loses its selection and any gesture in progress is reset before
            // it is hidden.
            currentFragment.selectedDate = null;
            currentFragment.stopGesture();
            transaction.hide(currentFragment);
        }
        // The shown child is hidden first on its own, so showing it again reloads it with the new
        // type or date (a hide and a show in one transaction cancel out).
        if (f != null && f == currentFragment) {
            transaction.commitNowAllowingStateLoss();
            transaction = getChildFragmentManager().beginTransaction();
        }
        if (f == null) {
            // newInstance needs the class from getFragmentClass to have an accessible no-argument
            // constructor.
            try {
                f = (DataBaseSportSumFragment) fragmentClass.newInstance();
                transaction.add(R.id.container, f, fragmentTag);
                f.setArguments(args);
                // The parent is registered as listener only once, when the child is created;
                // reused children keep that listener.
                registerDataListener((T) f);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            transaction.commitAllowingStateLoss();
        } else {
            // A reused child gets fresh arguments before it is shown again.
            f.setArguments(args);
            transaction.show(f);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = (T) f;
    }

    /**
     * Derives the tab's date from a chart selection. With entries present, the middle entry's date
     * is used; for example, 7 entries give index 3. On the week tab that date is moved to its
     * week's start, and on the range tab the first entry's date is used instead. Otherwise it uses
     * timeData's seconds, or today if both are absent.
     */
    protected LocalDate resolveDateFromData(RecyclerEntryGroup dateData, TimedEntity timeData, int position) {
        if (dateData != null && dateData.entries != null && dateData.entries.size() > 0) {
            int entrySize = dateData.entries.size();
            int middleIndex = entrySize / 2;
            RecyclerBarEntry ymEntry = (RecyclerBarEntry) dateData.entries.get(middleIndex);
            LocalDate selectedDate = ymEntry.date;
            if (position == TAB_POSITION_WEEK) {
                selectedDate = DateUtil.startOfWeek(selectedDate);
            } else if (position == TAB_POSITION_RANGE) {
                selectedDate = ((RecyclerBarEntry) dateData.entries.get(0)).date;
            }
            return selectedDate;
        }
        if (timeData != null) {
            return DateUtil.toLocalDateFromSeconds(timeData.getTime());
        }
        return LocalDate.now();
    }

    protected void updateTimeLabel(LocalDate timeData) {
        String label = formatTimeLabel(timeData);
        timeDes.setText(label);

        // The next arrow hides when the date lies in the current period. The range tab uses the
        // same year check as the year tab, so it looks at the year of the date it holds.
        boolean isFutureGone = true;
        if (tabPosition == TAB_POSITION_YEAR) {
            isFutureGone = DateUtil.isSameYear(timeData, LocalDate.now());
        } else if (tabPosition == TAB_POSITION_MONTH) {
            isFutureGone = DateUtil.isSameYearMonth(timeData, LocalDate.now());
        } else if (tabPosition == TAB_POSITION_WEEK) {
            isFutureGone = DateUtil.isCurrentWeek(timeData);
        } else {
            isFutureGone = DateUtil.isSameYear(timeData, LocalDate.now());
        }

        // The previous arrow hides once the start of the shown period is not after minDateLimit.
        // The week tab measures from the start of the week.
        boolean isPreGone = true;
        if (tabPosition == TAB_POSITION_YEAR) {
            isPreGone = DateUtil.firstDayOfYearSeconds(timeData) <= minDateLimit;
        } else if (tabPosition == TAB_POSITION_MONTH) {
            isPreGone = DateUtil.firstDayOfMonthSeconds(timeData) <= minDateLimit;
        } else if (tabPosition == TAB_POSITION_WEEK) {
            isPreGone = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(timeData)) <= minDateLimit;
        } else {
            isPreGone = DateUtil.firstDayOfYearSeconds(timeData) <= minDateLimit;
        }

        // INVISIBLE keeps the arrows' space, so the label does not shift. Turning off clickable
        // stops moves past either limit from the arrows.
        timeNext.setClickable(!isFutureGone);
        timeNext.setVisibility(isFutureGone ? View.INVISIBLE : View.VISIBLE);
        timePre.setClickable(!isPreGone);
        timePre.setVisibility(isPreGone ? View.INVISIBLE : View.VISIBLE);
        // The picker arrow is hidden only on the range tab, which has no picker.
        timeArr.setVisibility(tabPosition == TAB_POSITION_RANGE ? View.GONE : View.VISIBLE);

    }

    /**
     * Builds the label text. For example, the range tab at a date in 2024 gives "2018-2024", seven
     * years counted inclusively, and the year tab gives the year with two leading spaces.
     */
    protected String formatTimeLabel(LocalDate selectedDate) {
        String label;
        if (tabPosition == TAB_POSITION_YEAR) {
            label = "  " + selectedDate.getYear();
        } else if (tabPosition == TAB_POSITION_MONTH) {
            label = DateUtil.formatWeekdayTime(selectedDate);
        } else if (tabPosition == TAB_POSITION_WEEK) {
            LocalDate startDay = DateUtil.startOfWeek(selectedDate);
            label = DataFormatUtil.getWeekTitle(startDay);
        } else {
            label = (selectedDate.minusYears(6).getYear() + "-" + selectedDate.getYear());
        }
        return label;
    }

    /**
     * Protected so subclasses can attach extra listeners when a child is created.
     */
    protected void registerDataListener(T fragment) {
        fragment.setDataListener(this);
    }

    @Override
    public void onDataSelected(RecyclerEntryGroup dateData, TimedEntity timeData, int position) {
        LocalDate selectedDate = resolveDateFromData(dateData, timeData, position);
        if (position == TAB_POSITION_YEAR) {
            yearDate = selectedDate;
        } else if (position == TAB_POSITION_MONTH) {
            monthDate = selectedDate;
        } else if (position == TAB_POSITION_WEEK) {
            weekDate = selectedDate;
        } else {
            rangeDate = selectedDate;
        }
        updateTimeLabel(selectedDate);
        currentFragment.selectedDate = selectedDate;
        updateChildData(timeData, selectedDate, position);
    }

    /**
     * Lets subclasses show details for the selection once the date is settled.
     */
    protected abstract void updateChildData(TimedEntity timeData, LocalDate selectedDate, int position);

    @Override
    public boolean isBackPressedHandled() {
        // An open menu takes the back press and closes; otherwise the base class decides.
        if (menuContainer.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        return super.isBackPressedHandled();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        initFromArguments(savedInstanceState);
        initTimeTypeBar();
    }

    /**
     * Steps the current tab back one period and reloads the child. The range tab moves by seven
     * years so spans do not overlap; for example, "2018-2024" becomes "2011-2017".
     */
    public void moveToPrevious() {
        if (tabPosition == TAB_POSITION_YEAR) {
            yearDate = yearDate.minusYears(1);
        } else if (tabPosition == TAB_POSITION_MONTH) {
            monthDate = monthDate.minusMonths(1);
        } else if (tabPosition == TAB_POSITION_WEEK) {
            weekDate = weekDate.minusWeeks(1);
        } else {
            rangeDate = rangeDate.minusYears(7);
        }
        switchFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
    }

    /**
     * The forward counterpart of moveToPrevious, with the same seven-year step for the range tab.
     */
    public void moveToNext() {
        if (tabPosition == TAB_POSITION_YEAR) {
            yearDate = yearDate.plusYears(1);
        } else if (tabPosition == TAB_POSITION_MONTH) {
            monthDate = monthDate.plusMonths(1);
        } else if (tabPosition == TAB_POSITION_WEEK) {
            weekDate = weekDate.plusWeeks(1);
        } else {
            rangeDate = rangeDate.plusYears(7);
        }
        switchFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
    }

    /**
     * Subclasses map each tab position to the tag used to find its child again.
     */
    protected abstract String getFragmentTag(int position);

    /**
     * Subclasses map each tab position to the child class; it must extend
     * DataBaseSportSumFragment.
     */
    protected abstract Class getFragmentClass(int position);

    /**
     * Row i shows the type at sportTypeNames.keyAt(i), in ascending key order. The current type is
     * marked with the icon and the primary color.
     */
    public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            holder.menuText.setText(sportTypeNames.get(sportTypeNames.keyAt(position)));
            if (sportTypeNames.keyAt(position) == sportType) {
                holder.currentIcon.setVisibility(View.VISIBLE);
                holder.menuText.setTextColor(getResources().getColor(R.color.common_primary));
            } else {
                holder.currentIcon.setVisibility(View.GONE);
                holder.menuText.setTextColor(getResources().getColor(R.color.text_color_333));
            }
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sport_list_menu, parent, false));
        }

        @Override
        public int getItemCount() {
            return sportTypeNames.size();
        }
    }

    /**
     * A row click selects its type; choosing the current type again only closes the menu.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView menuText;

        ImageView currentIcon;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            menuText = itemView.findViewById(R.id.menu_text);
            currentIcon = itemView.findViewById(R.id.current);
            itemView.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            int selectedType = sportTypeNames.keyAt(getAdapterPosition());
            if (selectedType != sportType) {
                setSportType(selectedType);
            }
            hideMenu();
        }
    }
}
