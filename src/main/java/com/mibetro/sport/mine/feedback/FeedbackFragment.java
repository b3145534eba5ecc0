/*
 * Runs the feedback form: the user opens the type page, writes a description capped at 500
 * characters, gives a phone number or email, may attach pictures and may tick the app-log box
 * before submitting. Picked pictures go through a storage-permission check and the system picker.
 * They are then shown in a horizontal list and copied by the presenter into its feedback log
 * folder. The presenter is asked for upload info on first display and on each reconnect.
 * submitFeedback validates the form, builds a FeedBackModel and hands it to the presenter, whose
 * verdict comes back through onSubmitResult.
 */
package com.mibetro.sport.mine.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.AppVersionUtils;
import app.util.ClickBinder;
import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.PermissionHelper;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.network.NetworkMonitor;
import com.mibetro.sport.app.network.NetworkStateListener;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.FeedBackTypeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.widget.SimpleTextWatcher;
import com.mibetro.sport.core.api.model.FeedBackModel;
import com.mibetro.sport.core.api.model.UploadFileModel;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

@BusEventType
public class FeedbackFragment
        extends BaseMvpTitleBarFragment<FeedbackView, FeedbackPresenter>
        implements FeedbackView, NetworkStateListener {
    @BindView(R.id.feedback_type_name_tv)
    TextView feedBackTypeView;
    @BindView(R.id.mImgView)
    RecyclerView mImgView;
    @BindView(R.id.mTxtNumView)
    TextView mTxtNumView;
    /**
     * Its checked state, flipped by onLogAppClick, decides whether the presenter names the app log
     * in the feedback and uploads it afterwards.
     */
    @BindView(R.id.mLogAppView)
    CheckedTextView mLogAppView;
    @BindView(R.id.mUploadView)
    TextView mUploadView;
    @BindView(R.id.mDescView)
    EditText mDescView;
    @BindView(R.id.mMailView)
    EditText mMailView;
    @BindView(R.id.phoneView)
    EditText mPhoneView;

    /**
     * Set by onMessageEvent from a FeedBackTypeEvent and null until then; submitFeedback stops
     * with a toast while it is null.
     */
    private FeedBackTypeEvent selectedType;
    private FeedImgAdapter imageAdapter;
    /**
     * Tracks the picker-result subscriptions from onActivityResult so onDestroyView can dispose
     * them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Checked before the picker opens; if the grant is refused, onRequestPermissionsResult shows a
     * dialog for its first entry.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected FeedbackView createView() {
        // Returns the fragment itself through getFeedbackView, which a subclass may override.
        return getFeedbackView();
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void onSubmitResult(boolean success) {
        // Success closes the screen; failure keeps the form filled in so the user can submit
        // again.
        if (success) {
            showToast(R.string.feedback_success);
            finishView();
        } else {
            showToast(R.string.feedback_failed);
        }
    }

    /**
     * Left empty: the presenter keeps the upload info itself and reads it at submit time.
     */
    @Override
    public void onUploadResult(UploadFileModel.UploadFileResult result) {
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // Only a reconnect triggers a request, and the presenter returns early once it already
        // holds an upload url, so repeated reconnects do not refetch.
        if (connected) {
            presenter.uploadLogFile();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView(View view) {
        Activity activity = getHostActivity();
        // Without a host activity there is no window or context, so setup is skipped.
        if (activity == null) {
            return;
        }
        setTitleRes(R.string.mine_feedback);
        // Pan mode moves the window so the focused field stays above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDescView.setHint(buildHint(R.string.feedback_hint));
        mMailView.setHint(buildHint(R.string.feedback_mail));
        mPhoneView.setHint(buildHint(R.string.feedback_phone));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        mImgView.setLayoutManager(layoutManager);
        // Items are spaced by 10dp, converted to pixels for the decoration.
        mImgView.addItemDecoration(new FeedImgDecor(DensityUtil.dp2px(10f)));
        // The adapter reports clicks on pictures and on its add slot to onImageItemClick.
        imageAdapter = new FeedImgAdapter(activity, this::onImageItemClick);
        mImgView.setAdapter(imageAdapter);

        // Unregistered in onDestroyView so reconnects do not reach a destroyed view.
        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * Wraps a string resource in a span covering the whole text, with size 12 and dip units (the
     * true flag), so the hint renders at 12dp.
     */
    private SpannedString buildHint(@StringRes int hint) {
        SpannableString spannableString = new SpannableString(getString(hint));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Returned as an immutable copy of the spanned text.
        return new SpannedString(spannableString);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Requests upload info right away when already online; later reconnects are handled by
        // onNetworkStateChanged.
        if (NetworkUtils.isNetworkConnected(activity)) {
            presenter.uploadLogFile();
        }
    }

    private void onImageItemClick(View view, Object data) {
        // A null item starts picking a new picture, asking for storage permission first if it is
        // missing; otherwise data is the picture's source path.
        if (data == null) {
            boolean hasMissingPermissions = PermissionHelper.getInstance().hasMissingPermissions(permissions);
            Logger.log("FeedFragment", "requestPermission: " + hasMissingPermissions);
            if (hasMissingPermissions) {
                PermissionHelper.getInstance().requestPermissions(this, permissions);
            } else {
                pickImage();
            }
        } else {
            String srcPath = (String) data;
            // The copy location comes from the same getLogPath mapping the presenter used when
            // saving, so the adapter gets both paths of the picture to remove.
            String destPath = presenter.getLogPath(srcPath);
            imageAdapter.removeImage(srcPath, destPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK ||
                data == null) {
            return;
        }
        // 34 is the request code pickImage passes to startActivityForResult; the two must match.
        if (requestCode == 34) {
            final Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            disposables.add(
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // With no subscribeOn, this runs on the thread that subscribes, which
                            // here is the main thread.
                            String path = FileUtil.getPathFromUri(uri);
                            if (TextUtils.isEmpty(path)) {
                                // A null path becomes empty because RxJava 2 rejects null in
                                // onNext; addImage then ignores the empty string.
                                path = "";
                            }
                            emitter.onNext(path);
                        }
                    })
                            .observeOn(ClickBinder.mainThread())
                            .subscribe(path -> addImage(path))
            );
        }
    }

    @Override
    public void onDestroyView() {
        // Stops reconnect callbacks and drops pending picker results before the views are
        // released.
        NetworkMonitor.getInstance().removeListener(this);
        disposables.dispose();
        super.onDestroyView();
    }

    protected FeedbackView getFeedbackView() {
        return this;
    }

    @Override
    protected void onMessageEvent(MessageEvent ev) {
        super.onMessageEvent(ev);
        if (ev instanceof FeedBackTypeEvent) {
            // Kept for submitFeedback, which reads its main and sub tag ids and its display
            // string.
            selectedType = (FeedBackTypeEvent) ev;
            feedBackTypeView.setText(selectedType.getSelectedTypeString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the picker opens straight away; otherwise the dialog explains the missing
        // permission.
        boolean granted = PermissionHelper.getInstance().isAllGranted(requestCode, grantResults);
        Logger.log("FeedFragment", "onRequestPermissionsResult: " + granted);
        if (granted) {
            pickImage();
        } else {
            PermissionHelper.getInstance().showPermissionDialog(getHostActivity(), this.permissions[0], null);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // 监听 mDescView 输入
        mDescView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the description at 500 characters: pasting to reach 520 deletes characters
                // 500 to 519. That edit fires this method again, which now sees 500 and only
                // updates the counter.
                int count = s.length();
                final int maxNum = 500;
                if (count > maxNum) {
                    s.delete(maxNum, count);
                    count = s.length();
                }
                mTxtNumView.setText(getString(R.string.feedback_txt_num, count));
            }
        });
        // 编辑项点击
        ClickBinder.bindClick(mUploadView, this::onUploadClick);
        ClickBinder.bindClick(mLogAppView, this::onLogAppClick);
        ClickBinder.bindClick(feedBackTypeView, this::onFeedbackTypeClick);


    }

    /**
     * Empty paths from the picker are dropped; otherwise the picture is shown and copied into the
     * presenter's feedback folder, which later goes into the zipped log.
     */
    private void addImage(String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imageAdapter.addImage(path);
        presenter.saveLogFile(path);
    }

    private void onUploadClick(Object o) throws Exception {
        submitFeedback();
    }

    private void onLogAppClick(Object o) throws Exception {
        mLogAppView.toggle();
    }

    private void onFeedbackTypeClick(Object data) throws Exception {
        openPage(FeedbackTypesFragment.class, null);
    }

    private void submitFeedback() {
        // The network check comes first, so an offline user sees only the network toast and no
        // validation message.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        String description = mDescView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String mail = mMailView.getText().toString().trim();
        boolean uploadLog = mLogAppView.isChecked();
        // Checks run in the order type, description, contact, and only the first failing one is
        // shown.
        if (selectedType == null) {
            showToast(R.string.feedback_select_please);
        } else if (TextUtils.isEmpty(description)) {
            showToast(R.string.feedback_input_feedback_content);
        } else if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mail)) {
            showToast(R.string.feedback_contact_info);
        } else {
            FeedBackModel model = new FeedBackModel();
            model.content = description;
            model.mi_wide_tag_id = selectedType.getMainTagID();
            // The sub tag id is 0 when the chosen type had no subtypes, as posted by
            // FeedbackTypesFragment.
            model.mi_tag_id = selectedType.getSubTagID();
            FeedBackModel.Contact contact = new FeedBackModel.Contact();
            model.contact = contact;
            contact.phone = phone;
            contact.email = mail;
            model.tags = new ArrayList<>();
            model.tags.add(selectedType.getSelectedTypeString());
            DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
            // Device id, model and firmware are filled only when a current device exists;
            // otherwise those fields stay unset.
            if (deviceModel != null) {
                model.did = deviceModel.getDid();
                model.model = "midr.watch.ds";
                model.fw_version = deviceModel.getFirmwareVersion();
            }
            model.version_code = AppVersionUtils.getVersionCode(activity);
            model.version_name = AppVersionUtils.getVersionName(activity);
            // The presenter adds the log file name only when uploadLog is true and it already
            // holds upload info.
            presenter.submitFeedback(uploadLog, model);
        }
    }

    private void pickImage() {
        // Uses request code 34, which onActivityResult checks for.
        Intent intent = NavigationHelper.getInstance().createPickImageIntent();
        startActivityForResult(intent, 34);
    }

    @Override
    public void showData(Object ret) {
        MvpUtils.update(this, ret);
    }

}
