/*
 * Shared base for a watch-face detail screen driven by an MVP presenter. onAttach rebuilds the
 * WatchFaceInfo from the "face_bean" JSON argument, onCreate loads the current device and closes
 * the screen if either is missing, and initView fills the name, buttons and preview from them.
 * onClick is left to subclasses. applyFace asks the presenter to set the face, and results come
 * back through the FaceView callbacks: onSyncState updates local state, and the others forward to
 * FaceActions.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.GlideHelper;
import app.proto.messages.WatchFaceInstallResult;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.actions.FaceActions;
import com.mibetro.sport.home.devices.common.watchface.actions.FaceView;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceInstallPresenter;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceInfoView;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class FaceInfoBase<V extends FaceView, P extends FaceInstallPresenter> extends BaseMvpTitleBarFragment<V, P> implements FaceView, View.OnClickListener {

    @BindView(R.id.mImageView)
    public FaceInfoView mImageView;
    /**
     * The layout may omit R.id.bg, so this field can be null and is checked before use.
     */
    @Nullable
    @BindView(R.id.bg)
    public ImageView mWatchImageView;
    @BindView(R.id.styleView)
    public FaceInfoView styleView;
    /**
     * This view is also optional in the layout, and initView skips the name when it is absent.
     */
    @Nullable
    @BindView(R.id.mNameView)
    public TextView mNameView;
    @BindView(R.id.mButton1)
    public TextView mButton1;
    @BindView(R.id.mButton2)
    public TextView mButton2;

    protected DeviceModel2 deviceModel;
    protected WatchFaceInfo faceBean;

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    /**
     * Dismisses the loading dialog. On success it disables the apply button, stores faceBean as
     * the current face and posts a FaceSetEvent, which FaceMeFragment answers by reloading its
     * list.
     */
    @Override
    public void onSyncState(boolean result, int errorCode) {
        if (isInvalid()) return;
        Logger.d("FaceInfoBase", "onFaceSet: " + result);
        dismissLoading();
        if (result) {
            mButton1.setEnabled(false);
            FaceUtil.changeCurrentFace(faceBean);
            EventBus.getDefault().post(new FaceSetEvent());
            showToast(R.string.common_set_success);
        } else {
            ToastUtil.showToastResource(R.string.common_set_error);
        }
    }

    //	判断是否已连上
    protected boolean checkDeviceConnected() {
        // Returns false when the device is not paired, after showing a dialog whose confirm button
        // closes it and opens MainActivity. The return value tells the caller whether to go on.
        if (deviceModel.isPaired())
            return true;
        else {
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.common_hint_device_connect_failed);
            dialogBuilder.setMessage(R.string.common_hint_device_connect_check);
            dialogBuilder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                dialog.dismiss();
                MainActivity.startMainActivity(null, null);
            });
            dialogBuilder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
            dialogBuilder.create().show();
            return false;
        }
    }

    /**
     * This only starts the request, and the loading dialog stays up until a callback such as
     * onSyncState dismisses it.
     */
    protected void applyFace() {
        showLoadingDialog(false, R.string.common_is_setting);
        presenter.setFaceId(faceBean);
    }

    protected void refreshPreview() {
        // The device picture is drawn only when the layout has the bg view, while the face icon is
        // always loaded into mImageView.
        if (mWatchImageView != null) {
            GlideHelper.loadDeviceImage(mWatchImageView, deviceModel, 2);
        }
        FaceUtil.loadFaceIcon(faceBean, mImageView, true);
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.device_clock_dial_management);
        if (mNameView != null)
            mNameView.setText(faceBean.name);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        // The remove button is shown only for faces that FaceUtil.canRemove accepts.
        mButton2.setVisibility(FaceUtil.canRemove(faceBean) ? View.VISIBLE : View.GONE);
        refreshPreview();
    }

    @Override
    public void onAttach(Context context) {
        // This runs before super.onAttach, so faceBean is ready for every later lifecycle step.
        // With no arguments it stays null, and onCreate then closes the screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String faceInfoString = bundle.getString("face_bean");
            faceBean = new Gson().fromJson(faceInfoString, WatchFaceInfo.class);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // The device is checked first and returns early, so its toast wins when both the device
        // and the face are missing.
        if (deviceModel == null) {
            ToastUtil.showToastResource(R.string.common_hint_device_removed);
            finishView();
            return;
        }
        if (faceBean == null) {
            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
            finishView();
        }
    }

    @Override
    public void showData(Object event) {
        MvpUtils.update(this, event);
    }

    /**
     * Delete, apply, progress and download results are each handed to FaceActions, with this
     * fragment passed as the view.
     */
    @Override
    public void onDeleteResult(boolean result, int errorCode) {
        FaceActions.syncState(this, result, errorCode);
    }

    @Override
    public void onApplyResult(boolean result, int errorCode, WatchFaceInstallResult content) {
        FaceActions.applyResult(this, result, errorCode, content);
    }

    @Override
    public void onProgressUpdate(int progress) {
        FaceActions.progress(this, progress);
    }

    @Override
    public void onDownloadSuccess(MaiWatchModel.WatchFaceDownload download) {
        FaceActions.downloadFace(this, download);
    }

}
