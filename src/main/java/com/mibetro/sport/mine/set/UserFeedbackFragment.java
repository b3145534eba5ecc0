/*
 * Feedback form where the user enters a message and a contact detail, picks a device and submits
 * through UserFeedbackPresenter, which closes the screen when the server accepts the message. The
 * submit button's enabled state is recomputed from text changes set up in initView, and by
 * checkSubmitEnabled after a device is picked. Tapping the title bar's third right icon five times
 * within three seconds uploads the zipped log folder instead. Picking a device opens
 * FeedBackDevicesFragment for a result with request code 1, and onActivityResult reads that result
 * back into deviceDid.
 */
package com.mibetro.sport.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.util.AppVersionUtils;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;

public class UserFeedbackFragment extends BaseMvpTitleBarFragment<UserFeedbackView, UserFeedbackPresenter> implements UserFeedbackView {
    @BindView(R.id.feedback_content)
    EditText feedBackEditText;
    @BindView(R.id.feedback_contact)
    EditText contactEditText;
    @BindView(R.id.btn_commit)
    TextView submitBtn;
    @BindView(R.id.max_size)
    TextView maxLength;
    @BindView(R.id.device)
    View mDevice;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    /**
     * Id of the device the feedback concerns. It starts as the current device's id from initView
     * and is replaced by the picker result; it stays null if neither supplied one.
     */
    private String deviceDid;

    /**
     * Uptimes of the last five right-icon taps, oldest first; a zero means no tap is recorded in
     * that slot.
     */
    long[] clickTimes = new long[5];

    public UserFeedbackFragment() {
        // Required empty public constructor
    }

    private void updateSubmitState(Boolean valid) throws Exception {
        if (valid) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    /**
     * Shows the name of the device for deviceDid, or an empty label when there is no id or
     * DeviceManager does not know it, then re-evaluates the submit button.
     */
    private void refreshDeviceName() {
        if (deviceDid == null) {
            mDeviceName.setText("");
        } else {
            DeviceModel2 device = DeviceManager.getInstance().getDeviceById(deviceDid);
            if (device != null) {
                mDeviceName.setText(device.getName());
            } else {
                mDeviceName.setText("");
            }
        }
        checkSubmitEnabled();
    }

    /**
     * Unlike the text-change stream, this check also requires a chosen device and ignores
     * whitespace, so a box holding only spaces disables submit.
     */
    private void checkSubmitEnabled() {
        String content = feedBackEditText.getText().toString();
        String contact = contactEditText.getText().toString();
        if (deviceDid == null || TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(contact.trim())) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }


    @Override
    protected UserFeedbackView createView() {
        return createFeedbackView();
    }

    @Override
    protected UserFeedbackPresenter createPresenter() {
        return new UserFeedbackPresenter();
    }

    /**
     * createView delegates here, so overriding this method changes the view that is handed to the
     * presenter.
     */
    protected UserFeedbackView createFeedbackView() {
        return this;
    }

    @OnClick({R.id.btn_commit, R.id.device, R.id.title_bar_right_icon_3})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.common_hint_network_unavailable);
                    return;
                }

                // Both values are trimmed before the emptiness checks and before they are sent.
                String content = feedBackEditText.getText().toString().trim();
                String app =  contactEditText.getText().toString().trim();

                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.showToastResource(R.string.feedback_content_empty);
                    return;
                }

                if (TextUtils.isEmpty(app.trim())) {
                    ToastUtil.showToastResource(R.string.feedback_contact_empty);
                    return;
                }
                // The contact text goes in the userName argument and the message goes in the title
                // argument of submitFeedback.
                presenter.submitFeedback(deviceDid, app, content, AppVersionUtils.getVersionName(activity));
                break;
            case R.id.title_bar_right_icon_3:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.common_hint_network_unavailable);
                    return;
                }

                // five taps within three seconds upload the log files
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                // Example: taps at uptime 10000, 10600, 11200, 11800 and 12400 leave clickTimes[0]
                // at 10000, which is at least 12400 - 3000 = 9400, so the upload starts.
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                    presenter.uploadFeedbackLog("", deviceDid, " Andriod日志上传", AppVersionUtils.getVersionName(activity));
                    // Clearing every slot means the next upload needs five fresh taps rather than
                    // firing on the sixth.
                    for(int i = 0; i< clickTimes.length; i++) {
                        clickTimes[i] = 0;
                    }
                }
                break;
            case R.id.device:
                Bundle bundle = new Bundle();
                // The picker's choice comes back under the same "device" key, which
                // onActivityResult reads.
                bundle.putString("device", deviceDid);
                FragmentParams.Builder builder = new FragmentParams.Builder();
                builder.setFragmentClass(FeedBackDevicesFragment.class);
                builder.setArguments(bundle);
                builder.setAddToBackStack(true);
                FragmentParams fragmentParams = builder.build();
                NavigationHelper.getInstance().startFragmentForResult(getHostActivity(), fragmentParams, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_feedback;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.setting_feedback);
        mTitleBar.setRightIcon3Visible(true);
        Observable<String> contentObserver = RxTextView.textChanges(feedBackEditText).map(sequence -> String.valueOf(sequence));
        Observable<String> emailObserver = RxTextView.textChanges(contactEditText).map(sequence -> String.valueOf(sequence));

        // combineLatest emits only after both fields have produced a value, then again on every
        // later change to either one; RxTextView emits each field's current text on subscription,
        // so the button state is set at once.
        Observable
                .combineLatest(contentObserver, emailObserver, (a, b) -> !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b))
                .subscribe(this::updateSubmitState);

        // Preselects the current device, if there is one, without calling checkSubmitEnabled.
        DeviceModel2 mCurrentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (mCurrentDevice != null) {
            deviceDid = mCurrentDevice.getDid();
            mDeviceName.setText(mCurrentDevice.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the device picker's startFragmentForResult call; a cancelled
        // result leaves the previous device in place.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            deviceDid = data.getStringExtra("device");
            refreshDeviceName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }

    @Override
    public void onSubmitSuccess() {
        // Closes the form after a successful submission, or after any response to a log upload
        // report.
        finishView();
    }
}
