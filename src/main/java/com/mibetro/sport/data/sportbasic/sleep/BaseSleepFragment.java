/*
 * Shared base for sleep chart fragments. initView stores the subclass's chart type and resolves
 * the date to show from the fragment arguments. It also hides the optional eye-move legend views
 * when the current device reports that "rem" is not supported. sleepByDate, startTime and endTime
 * are declared here but are not filled in this class.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import fitness.report.dto.MeasureDto;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.callback.SettingsStore;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseSleepFragment extends DataBaseSportFragment<SleepEntry> {

    @BindView(R.id.eye_move)
    @Nullable
    View tagEyeMove;
    @BindView(R.id.eye_move_space)
    @Nullable
    View tagEyeMoveSpace;

    protected int chartType;

    public Map<LocalDate, MeasureDto> sleepByDate = new HashMap<>();
    protected LocalDate currentDate;
    protected long startTime, endTime;
    /**
     * defaultDate falls back to today when there are no arguments or no "local_date" entry, and
     * currentDate starts equal to it.
     */
    protected void loadDateArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultDate = (LocalDate) arguments.getSerializable("local_date");
            arguments.getString("did");
            if (defaultDate == null) {
                defaultDate = LocalDate.now();
            }
        } else {
            defaultDate = LocalDate.now();
        }

        currentDate = defaultDate;
    }

    protected abstract int getSleepChartType();

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The chart type comes from the subclass through the abstract getSleepChartType.
        chartType = getSleepChartType();
        loadDateArgument();
        SettingsStore store = DeviceManager.getInstance().getCurrentDevice();
        // The eye-move tags are hidden only when a current device exists and does not support
        // "rem". With no device they stay visible.
        if (store != null && store.isNotSupported("rem")) {
            // Both views are @Nullable because a layout may not contain them, so each one is
            // checked before it is hidden.
            if (tagEyeMove != null) {
                tagEyeMove.setVisibility(View.GONE);
            }
            if (tagEyeMoveSpace != null) {
                tagEyeMoveSpace.setVisibility(View.GONE);
            }
        }
    }
}
