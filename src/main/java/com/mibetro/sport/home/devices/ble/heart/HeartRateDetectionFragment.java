/*
 * Drives the heart-rate detection settings screen: a mode row, a frequency row, a warning switch
 * and a warning-value row. On first view it asks the presenter to load the settings, and showData
 * fills the rows from the result. Each change clones the presenter's monitorInfo, alters one field
 * and hands the copy to saveMonitorInfo, which calls showData again on success or failure. Each
 * dialog is built on first use, kept and reused afterwards. The option arrays and mode items must
 * be built in initView before any dialog can be shown.
 */
package com.mibetro.sport.home.devices.ble.heart;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.AppUtils;
import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.recyleview.CommonItemDecoration;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetectionFragment
        extends BaseMvpTitleBarFragment<MvpView, HeartRateDetectionPresenter>
        implements MvpView<HeartMonitorInfo>, ISwitchButton.OnCheckedChangeListener {
    @BindView(R.id.detect_heart_mode_view)
    SetRightArrowView detectHeartModeView;
    @BindView(R.id.detect_heart_frequency_view)
    SetRightArrowView detectFrequecyView;
    @BindView(R.id.detect_heart_warning_view)
    SetSwitchView heartWaningView;

    @BindView(R.id.detect_heart_warning_value_view)
    SetRightArrowView warningValueView;

    private String[] frequencyOptions;
    private String[] warningValueOptions;
    private CommonDialog frequencyDialog;
    private CommonDialog warningValueDialog;
    private CommonDialog warningTipsDialog;
    private CommonDialog modeDialog;
    /**
     * Frequency choices; frequencyOptions holds the matching labels at the same indexes, e.g.
     * index 1 gives 5 plus the minute string.
     */
    private int[] frequencies = new int[]{1, 5, 10, 30};
    /**
     * Warning-value choices; warningValueOptions holds the matching plural labels at the same
     * indexes.
     */
    private int[] warningValues = new int[]{100, 110, 120, 130, 140, 150};
    private List<DetectModeItem> modeItems = new ArrayList<>();
    private DetectModeAdapter detectModeAdapter;

    /**
     * Order matters: the auto row is index 0 and the close row is index 1, and onModeSelected
     * stores the row index as the mode, while updateModeViews treats mode 1 as closed.
     */
    private void initModeItems() {
        modeItems.add(new DetectModeItem(
                getString(R.string.detection_mode_auto),
                getString(R.string.detection_mode_auto_des)));
        modeItems.add(new DetectModeItem(
                getString(R.string.common_close),
                getString(R.string.common_close_all)));
    }

    private void initFrequencyOptions() {
        frequencyOptions = new String[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            frequencyOptions[i] = frequencies[i] + getString(R.string.common_minute);
        }
    }

    private void initWarningValueOptions() {
        warningValueOptions = new String[warningValues.length];
        for (int i = 0; i < warningValues.length; i++) {
            warningValueOptions[i] = getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc,
                    warningValues[i], warningValues[i]);
        }
    }

    /**
     * Returns -1 when the device reports a value outside the table, e.g. 15.
     */
    private int indexOfFrequency(int frequency) {
        for (int i = 0; i < frequencies.length; i++) {
            if (frequencies[i] == frequency)
                return i;
        }
        return -1;
    }

    private int indexOfWarningValue(int value) {
        for (int i = 0; i < warningValues.length; i++) {
            if (warningValues[i] == value)
                return i;
        }
        return -1;
    }

    /**
     * The index only takes effect when the dialog is first built, because later calls reuse the
     * cached dialog.
     */
    private void onFrequencyClick(Object item) throws Exception {
        int index = indexOfFrequency(presenter.monitorInfo.frequency);
        showFrequencyDialog(index);
    }

    private void onModeClick(Object o) throws Exception {
        showModeDialog();
    }

    private void onWarningValueClick(Object item) throws Exception {
        int index = indexOfWarningValue(presenter.monitorInfo.warningValue);
        showWarningValueDialog(index);
    }

    /**
     * The row position becomes the mode value itself. A save happens only when the mode changed,
     * but the dialog closes either way.
     */
    private void onModeSelected(View root, int pos) {
        int selectedMode = pos;
        if (presenter.monitorInfo.mode != selectedMode) {
            updateModeViews(selectedMode);
            detectModeAdapter.setSelectedPosition(pos);
            // The copy is saved, and the presenter replaces its own monitorInfo only after the
            // write succeeds.
            HeartMonitorInfo monitorInfo = presenter.monitorInfo.clone();
            monitorInfo.mode = selectedMode;
            presenter.saveMonitorInfo(monitorInfo);
        }

        modeDialog.dismiss();
    }

    /**
     * which is the index of the chosen row in frequencies.
     */
    private void onFrequencySelected(DialogInterface dialog, int which) {
        int selectedFrequency = which;
        setFrequency(selectedFrequency);
        dialog.dismiss();
    }

    private void onWarningValueSelected(DialogInterface dialog, int which) {
        int selectedValue = which;
        setWarningValue(selectedValue);
        dialog.dismiss();
    }

    /**
     * Cancel sends the switch back to off and saves nothing, so the stored setting keeps warning
     * off.
     */
    private void onWarningTipsCancel(DialogInterface dialog, int which) {
        AppUtils.setSwitchCheckedSilently(heartWaningView.getSwitch(), false, this);
    }

    private void onWarningTipsConfirm(DialogInterface dialog, int which) {
        // The warning is saved only after the user confirms the tips dialog.
        setWarning(true);
    }

    /**
     * Built once: the cached dialog keeps its adapter, and the adapter's selection is then kept
     * current by onModeSelected.
     */
    private void showModeDialog() {
        if (modeDialog != null) {
            modeDialog.show();
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.layout_recycleview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        RecyclerView rv = view.findViewById(R.id.recycle_view);
        if (detectModeAdapter == null) {
            detectModeAdapter = new DetectModeAdapter(activity, modeItems);
            detectModeAdapter.setItemClickListener((root, pos) -> onModeSelected(root, pos));
        }
        // Mode 0 checks the auto row and any other mode checks the close row, e.g. mode 1 gives
        // row 1.
        int selectedPosition = presenter.monitorInfo.mode == 0 ? 0 : 1;
        detectModeAdapter.setSelectedPosition(selectedPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setAdapter(detectModeAdapter);
        rv.addItemDecoration(new CommonItemDecoration(0, false));

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.detection_mode);
        builder.setView(view);
        builder.setNegativeButton(R.string.common_cancel, null);
        modeDialog = builder.create();
        modeDialog.show();
    }

    private void showFrequencyDialog(int currentIndex) {
        if (frequencyDialog != null) {
            frequencyDialog.show();
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.detection_frequency);
        builder.setSingleChoiceItems(frequencyOptions, currentIndex, (dialog, which) -> onFrequencySelected(dialog, which));
        frequencyDialog = builder.create();
        frequencyDialog.show();
    }

    /**
     * Sets the switch first, then saves a copy with only the warning field changed.
     */
    private void setWarning(boolean checked) {
        AppUtils.setSwitchCheckedSilently(heartWaningView.getSwitch(), checked, this);
        HeartMonitorInfo monitorInfo = presenter.monitorInfo.clone();
        monitorInfo.warning = checked;
        presenter.saveMonitorInfo(monitorInfo);
    }

    private void updateModeViews(int mode) {
        // Mode 1 turns detection off, so every other row is disabled.
        if (mode == 1) {
            detectHeartModeView.setRightValue(getString(R.string.common_close));
            detectFrequecyView.setEnabled(false);
            heartWaningView.setEnabled(false);
            warningValueView.setEnabled(false);
        } else {
            detectHeartModeView.setRightValue(getString(R.string.detection_mode_auto));
            detectFrequecyView.setEnabled(true);
            heartWaningView.setEnabled(true);
            // Reads the switch, which showData sets before calling this, so the warning-value row
            // follows the current warning state.
            boolean warning = heartWaningView.getSwitch().isChecked();
            if (warning) {
                warningValueView.setEnabled(true);
            } else {
                warningValueView.setEnabled(false);
            }
        }
    }

    private void setFrequency(int index) {
        int frequency = frequencies[index];
        // Choosing the current value returns at once without a save, e.g. picking 10 when the
        // frequency is already 10.
        if (presenter.monitorInfo.frequency == frequency) {
            return;
        }

        HeartMonitorInfo monitorInfo = presenter.monitorInfo.clone();
        monitorInfo.frequency = frequency;
        // The label changes before the save; if the save fails, the presenter calls showData with
        // the old values and the label is reset.
        detectFrequecyView.setRightValue(frequencyOptions[index]);
        presenter.saveMonitorInfo(monitorInfo);
    }

    private void setWarningValue(int index) {
        int value = warningValues[index];
        // Same early return as setFrequency: an unchanged value is not saved.
        if (presenter.monitorInfo.warningValue == value) {
            return;
        }

        HeartMonitorInfo monitorInfo = presenter.monitorInfo.clone();
        monitorInfo.warningValue = value;
        warningValueView.setRightValue(warningValueOptions[index]);
        presenter.saveMonitorInfo(monitorInfo);
    }

    private void showWarningValueDialog(int index) {
        if (warningValueDialog != null) {
            warningValueDialog.show();
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.detection_rate_warning_value);
        builder.setSingleChoiceItems(warningValueOptions, index, (dialog, which) -> onWarningValueSelected(dialog, which));
        warningValueDialog = builder.create();
        warningValueDialog.show();
    }

    private void showWarningTipsDialog() {
        if (warningTipsDialog != null) {
            warningTipsDialog.show();
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(R.string.detection_rate_warning_tips);
        // The user must pick cancel or confirm, so the switch never stays on without a choice.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> onWarningTipsCancel(dialog, which));
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onWarningTipsConfirm(dialog, which));
        warningTipsDialog = builder.create();
        warningTipsDialog.show();
    }

    @Override
    public void showData(HeartMonitorInfo btData) {
        dismissLoading();
        // Built from the raw value rather than from frequencyOptions, so a frequency missing from
        // the table still shows, e.g. 15 plus the minute string.
        detectFrequecyView.setRightValue(btData.frequency + getString(R.string.common_minute));
        // Set through the same helper used elsewhere for programmatic switch changes; it must come
        // before updateModeViews, which reads it.
        AppUtils.setSwitchCheckedSilently(heartWaningView.getSwitch(), btData.warning, this);
        String warningValueStr = getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc,
                btData.warningValue, btData.warningValue);
        warningValueView.setRightValue(warningValueStr);
        updateModeViews(btData.mode);
    }

    @Override
    protected HeartRateDetectionPresenter createPresenter() {
        return new HeartRateDetectionPresenter();
    }

    @Override
    protected void initView(View root) {
        setTitleRes(R.string.detection_heart);
        // The warning switch's callback is this fragment, and the options must exist before the
        // rows become clickable.
        heartWaningView.setTag(R.id.detect_heart_warning_view);
        heartWaningView.getSwitch().setOnCheckedChangeCallback(this);
        heartWaningView.setDes_(getString(R.string.detection_heart_rate_warning_des));
        initModeItems();
        initFrequencyOptions();
        initWarningValueOptions();
        ClickBinder.bindClick(detectFrequecyView, item -> onFrequencyClick(item));
        ClickBinder.bindClick(detectHeartModeView, item -> onModeClick(item));
        ClickBinder.bindClick(warningValueView, item -> onWarningValueClick(item));
    }

    @Override
    protected void onFirstVisible() {
        // Settings are read from the device only once, on first visibility.
        super.onFirstVisible();
        presenter.loadMonitorInfo();
    }

    @Override
    public void onCheckedChanged(boolean isOpen, ISwitchButton buttonView) {
        // Switching on asks for confirmation before saving, while switching off saves at once.
        if (isOpen) {
            showWarningTipsDialog();
        } else {
            setWarning(false);
        }
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate_detection;
    }

}
