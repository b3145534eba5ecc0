/*
 * Lets the user build a set of photos for a watch face. A three-column grid lists the saved
 * photos, the empty slot starts the image picker, and a filled slot opens the crop screen for that
 * photo. Photos flow from FacePickViewModel through the photosLiveData observer into
 * FaceImgAdapter. Each add, removal or replacement is applied to both the adapter and the view
 * model, and the title shows the photo count after every change.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.ui.binding.ItemBinder;
import app.util.NavigationHelper;
import app.util.PermissionHelper;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.db.table.PhotoBean;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceImgAdapter;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.common.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class FacePickFragment extends BaseTitleBarFragment implements ItemBinder, Observer<List<PhotoBean>> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private FacePickViewModel.PickCallback pickCallback;
    private WeakReference<FacePickViewModel.PickCallback> callbackRef;
    private DeviceModel2 deviceModel;
    private FaceImgAdapter imgAdapter;
    private FacePickViewModel viewModel;
    private String photoDir;

    /**
     * Storage write permission is requested only before the image picker opens.
     */
    private String[] storagePermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_pick;
    }

    public FacePickFragment() {
        pickCallback = new FacePickCallback(this);
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    public boolean checkDeviceState() {
    	deviceModel = DeviceManager.getInstance().getCurrentDevice();
        showToast(R.string.device_current_not_connected);
    	return false;
    }

    /**
     * LiveData delivers each posted list on the main thread. A null list only closes the loading
     * dialog and leaves the grid unchanged.
     */
    @Override
    public void onChanged(@Nullable List<PhotoBean> photoBeans) {
        dismissLoading();
        if(photoBeans == null) {
            return;
        }
        imgAdapter.setPhotos(photoBeans);
        // The count is passed twice: once to choose the plural form and once as the number shown,
        // so 1 photo and 3 photos get different wording.
        setTitleText(getResources().getQuantityString(R.plurals.common_selected_num, imgAdapter.getPhotoCount(), imgAdapter.getPhotoCount()));
    }

    public void loadPhotos(){
        // Photos are requested only when checkDeviceState returns true; otherwise no loading
        // dialog appears.
        if (!checkDeviceState())
            return;
        showDefaultLoading();
        viewModel.requestPhotos(photoDir);
    }

    @Override
    protected void initView(View view) {
        viewModel = new ViewModelProvider(this).get(FacePickViewModel.class);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.addItemDecoration(new FaceDecor(FaceIcon.marginSmall, DensityUtil.dp2px(12.0F), 1, false));
        mRecyclerView.setLayoutManager(layoutManager);
        imgAdapter = new FaceImgAdapter(getContext());
        setTitleText(getResources().getQuantityString(R.plurals.common_selected_num, imgAdapter.getPhotoCount(), imgAdapter.getPhotoCount()));
        imgAdapter.setOnPhotoClickListener(this);
        mRecyclerView.setAdapter(imgAdapter);
        // Using this fragment as the lifecycle owner stops updates once the fragment is destroyed.
        viewModel.photosLiveData.observe(this, this);
        loadPhotos();
    }

    @Override
    public void bind(View view, Object photo) {
        // A null item is the add slot. Without storage permission a request goes out, and
        // onRequestPermissionsResult opens the picker if it is granted; with permission the picker
        // opens at once under request code 17.
        if (photo == null) {
            if(PermissionHelper.getInstance().hasMissingPermissions(storagePermissions)) {
                PermissionHelper.getInstance().requestPermissions(this, storagePermissions);
            } else {
                final Intent intent = NavigationHelper.getInstance().createPickImageIntent();
                startActivityForResult(intent, 17);
            }
        } else {
            // The adapter stores each photo's position under the mImageView tag id, and unboxing
            // fails if that tag is unset.
            int imgPos = (int) view.getTag(R.id.mImageView);
            // Request code 34 is the crop, and imgPos is the slot the crop result replaces.
            FaceCropActivity.startCrop(getHostActivity(), (PhotoBean) photo, 34, imgPos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result handled here carries its data in the intent, so a null intent is dropped
        // whatever the request code.
        if (data == null)
            return;
        int pos = data.getIntExtra("img_pos", -1);
        // Result code 33 removes the photo at pos. It is checked before RESULT_OK, and the bounds
        // test ignores any pos outside the current list, such as -1 for a new photo.
        if (resultCode == 33) {
            if(pos >= 0 && pos < imgAdapter.getPhotoCount()) {
                viewModel.removePhoto(imgAdapter.removePhoto(pos));
                setTitleText(getResources().getQuantityString(R.plurals.common_selected_num, imgAdapter.getPhotoCount(), imgAdapter.getPhotoCount()));
            }
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A picked image (17) goes to the crop screen as a new photo with slot -1. A finished crop
        // (34) needs both paths before anything changes.
        if (requestCode == 17){
            if (data.getData() == null) return;
            FaceCropActivity.startCrop(getHostActivity(), data.getData(),34, -1);
        } else if (requestCode == 34){
            String cropPath = data.getStringExtra("crop_path");
            String oriPath = data.getStringExtra("ori_path");
            if (TextUtils.isEmpty(cropPath) || TextUtils.isEmpty(oriPath))
                return;
            Logger.d("FaceCropFragment", "result pos = " + pos + "; oriPath = " + oriPath + "; cropPath = " + cropPath);
            PhotoBean photo = PhotoBean.instance(photoDir, cropPath, oriPath);
            // A negative pos appends the photo and updates the count. Otherwise the photo at pos
            // is replaced in the adapter and only marked changed in the view model, so the count
            // stays the same.
            if(pos < 0) {
                imgAdapter.addPhoto(photo);
                viewModel.addPhoto(photo);
                setTitleText(getResources().getQuantityString(R.plurals.common_selected_num, imgAdapter.getPhotoCount(), imgAdapter.getPhotoCount()));
            } else {
                imgAdapter.updatePhoto(pos, photo);
                viewModel.updatePhoto(photo);
            }
        }
    }

    @OnClick({R.id.mButton1, R.id.mButton2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mButton2:
                finishView();
                break;
            case R.id.mButton1:
                // The loading dialog appears only when the device check passes and the view model
                // reports at least one changed photo.
                if (checkDeviceState() && viewModel.hasPhotos()) {
                    showDefaultLoading();
                    if (callbackRef== null || callbackRef.get() == null) {
                        callbackRef = new WeakReference<>(pickCallback);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is granted, the picker opens as it would have in bind. If it is refused, a
        // dialog about the first storage permission is shown.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            Intent intent = NavigationHelper.getInstance().createPickImageIntent();
            startActivityForResult(intent, 17);
        } else {
            PermissionHelper.getInstance().showPermissionDialog(getHostActivity(), storagePermissions[0], null);
        }
    }
}
