/*
 * Supplies one SleepDayItemFragment page per entry in a list of daily sleep records, plus a date
 * title for each page. A non-null record is handed to its page as a serializable "sleep_record"
 * argument. A null entry gives a page with no arguments. Its title comes from endDate minus the
 * page index, so index 0 is endDate and higher indexes go back one day each.
 */
package com.mibetro.sport.data.sportbasic.sleep.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.sport.data.sportbasic.sleep.SleepDayItemFragment;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.viewpager.FragmentStateAdapter;

import java.util.List;

import org.joda.time.LocalDate;

public class ViewPagerAdapter extends FragmentStateAdapter {
    /**
     * May contain null slots for days without a record; both createFragment and formatTitle handle
     * them.
     */
    List<DailySleepRecord> records;
    LocalDate endDate;

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<DailySleepRecord> records, LocalDate endDate) {
        super(fragmentActivity);
        this.records = records;
        this.endDate = endDate;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new SleepDayItemFragment();
        DailySleepRecord sleepRecord = records.get(position);
        if (sleepRecord != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sleep_record", sleepRecord);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        return formatTitle(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public String formatTitle(int position) {
        // A position of -1 is clamped to the first page so the list lookup below stays in range.
        if (position == -1) {
            position = 0;
        }
        DailySleepRecord sleepRecord = records.get(position);
        if (sleepRecord == null) {
            // A null slot gets a placeholder record at the start of that day, e.g. position 3 uses
            // endDate minus 3 days.
            LocalDate localDate = endDate.minusDays(position);
            sleepRecord = new DailySleepRecord(DateUtil.startOfDaySeconds(localDate));
        }
        // The title always comes from the record's time in seconds, whether the record is real or
        // a placeholder.
        return DateUtil.formatDateTimeLocal(DateUtil.toLocalDateFromSeconds(sleepRecord.time));
    }
}
