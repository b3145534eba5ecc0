/*
 * Lets the user change the start and end days of one stored period record and sends the change to
 * the server. onAttach reads the record and the allowed date range from the arguments, and
 * initView turns the record's day-of-year numbers into dates and shows them. Each date row opens a
 * bounded picker that writes back into startDate or endDate. Save checks the span against the
 * configured cycle length and then hands year and day numbers to the inner Presenter. After a
 * successful update, the Presenter syncs a paired device, posts a CurseConfigChange event and
 * closes the screen.
 */
package com.mibetro.sport.data.curse;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import app.fitness.api.MaiApiRequests;
import app.device.manager.DeviceManager;
import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.data.curse.data.CurseConfigChange;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;

import log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

/**
 * 经期信息
 */
public class EditCurseRecordInfoFragment extends BaseMvpTitleBarFragment<MvpView, EditCurseRecordInfoFragment.Presenter> implements MvpView {

    /**
     * Rows that show the chosen start and end dates as formatted labels. They are assigned by the
     * view binding and set back to null when it unbinds.
     */
    @BindView(R.id.start)
    SetRightArrowView startView;
    @BindView(R.id.end)
    SetRightArrowView endView;
    /**
     * Bounds given to both date pickers. They come from the arguments, or default to 49 years ago
     * through today.
     */
    private LocalDate minDate;
    private LocalDate maxDate;
    /**
     * The current selection. It starts from the record and is then replaced by picker results
     * through setStartDate and setEndDate.
     */
    private LocalDate startDate;
    private LocalDate endDate;

    private MaiWatchModel.CurseRecordListItem recordItem;
    /**
     * Read once in initView. Its menstrualCycle is the longest span that save accepts.
     */
    private CurseConfig curseConfig;

    @Override
    protected Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }


    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach so the fields are set before the base class continues. The
        // "info" argument must be present, because initView dereferences recordItem without a
        // check.
        recordItem = (MaiWatchModel.CurseRecordListItem) getArguments().getSerializable("info");
        minDate = (LocalDate) getArguments().getSerializable("key_param1");
        if (minDate == null) {
            minDate = LocalDate.now().minusYears(49);
        }
        maxDate = (LocalDate) getArguments().getSerializable("key_param2");
        if (maxDate == null) {
            maxDate = LocalDate.now();
        }
        super.onAttach(context);
    }

    @Override
    protected void initView(View root) {
        getTitleBarView().setTitle(R.string.curse_update);

        // Record days are 1-based days of the year, so 1 is subtracted. startDay 1 is the first
        // day of the year and startDay 32 is the first day of the second month.
        LocalDate tempStartDay = new LocalDate(recordItem.year, 1, 1);
        startDate = tempStartDay.plusDays(recordItem.startDay - 1);
        // plusDays rolls past the year end, so an endDay larger than the year's length lands in
        // the following year.
        endDate = tempStartDay.plusDays(recordItem.endDay - 1);

        curseConfig = CurseCalendarManager.INSTANCE.getConfig();

        startView.setRightValue(DateUtil.formatMonthYear(startDate));
        endView.setRightValue(DateUtil.formatMonthYear(endDate));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_curse_record_info;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }

    /**
     * Keeps the stored date and its label in step. This method is the picker callback for the
     * start row.
     */
    private void setStartDate(LocalDate date) {
        startDate = date;
        startView.setRightValue(DateUtil.formatMonthYear(date));
    }

    private void setEndDate(LocalDate date) {
        endDate = date;
        endView.setRightValue(DateUtil.formatMonthYear(date));
    }

    @OnClick({R.id.start, R.id.end, R.id.save, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // The picker is limited to minDate..maxDate and opens on the current start date.
                DialogHelper.showDateRangeDialog(getContext(), R.string.setting_start_time, minDate, maxDate, startDate,
                        this::setStartDate, null);
                break;
            case R.id.end:
                DialogHelper.showDateRangeDialog(getContext(), R.string.setting_end_time, minDate, maxDate, endDate,
                        this::setEndDate, null);
                break;
            case R.id.cancel:
                finishView();
                break;
            case R.id.save:
                // The +1 counts both the first and the last day. A span whose end is earlier than
                // its start comes out at 0 or below and is rejected.
                int cycle = DateUtil.daysBetween(startDate, endDate) + 1;
                if (cycle <= 0) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.set_invalid));
                    builder.setMessage(getString(R.string.curse_info_end_over_start));
                    builder.setPositiveButton(R.string.curse_set_known, (dialog, which) -> dialog.dismiss());
                    builder.show();
                    return;
                } else if (cycle > curseConfig.getMenstrualCycle()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.set_invalid));
                    builder.setMessage(getString(R.string.curse_info_cycle_over_max));
                    builder.setPositiveButton(R.string.curse_set_known, (dialog, which) -> dialog.dismiss());
                    builder.show();
                    return;
                }
                // The end is sent as the start's day of year plus the span, not as endDate's own
                // day of year. For example, start day 360 with a 10-day span sends endDay 369,
                // which initView and the history adapter decode back into the next year.
                presenter.updateCurseRecord(startDate.getYear(), startDate.getDayOfYear(), startDate.getDayOfYear() + cycle - 1);
                break;
            default:
                break;
        }
    }

    class Presenter extends RxPresenter<MvpView> {

        @Override
        protected void onViewAttached() {

        }

        /**
         * Sends the update and reacts to the reply on the same callback. A request error shows a
         * toast and is logged, and the screen stays open.
         */
        public void updateCurseRecord(int year, int startDay, int endDay) {
            subscribeObservable(true,
                    MaiApiRequests.updateMensesList(year, startDay, endDay),
                    new SimpleCallback<MaiCommonResult<Boolean>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            Logger.error("EditCurseRecordInfoFragment", e);
                        }

                        @Override
                        public void onNext(MaiCommonResult<Boolean> booleanMaiCommonResult) {
                            // Success needs a non-null result whose body is Boolean true. A null
                            // result, a null body or false is logged and shown as a request
                            // failure.
                            if (booleanMaiCommonResult != null && booleanMaiCommonResult.resultBodyObject != null
                                    && booleanMaiCommonResult.resultBodyObject) {
                                // Only a device that is present and paired gets a period sync.
                                // Without one, the change is still saved on the server.
                                DeviceModel2 d = DeviceManager.getInstance().getCurrentDevice();
                                if (null != d && d.isPaired()) {
                                    SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
                                    syncEngine.syncCurseForDeviceId(d.getDid(), true, null);
                                }

                                // The event lets other listeners reload period data, and only then
                                // is this screen closed.
                                EventBus.getDefault().post(new CurseConfigChange());
                                EditCurseRecordInfoFragment.this.finishView();
                            } else {
                                Logger.debug("EditCurseRecordInfoFragment", booleanMaiCommonResult);
                                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            }
                        }
                    });
        }
    }
}
