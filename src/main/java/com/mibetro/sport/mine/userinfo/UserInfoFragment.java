/*
 * Shows the signed-in user's profile rows (avatar, nickname, gender, birthday, height, weight, max
 * heart rate, email, password mask) and lets most of them be edited. The account is read from
 * UserInfoStore and drawn by refreshUserInfo; after the presenter submits a change it hands the
 * new account to showData, which redraws the rows and sets the host activity's result to OK.
 * Numeric edits share one dialog whose picker listeners write into selectedValue, and the confirm
 * handler sends a change only when that value differs from the starting one. An avatar change runs
 * camera or gallery, then the crop activity, then an upload of a fixed avatar.png; request codes 3
 * to 6 and permission codes 1 and 2 link those steps.
 */
package com.mibetro.sport.mine.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.util.BitmapFileUtils;
import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.start.setup.BirthdayPickerHelper;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.widget.CommonThirdSetPicker;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;
import com.mibetro.sport.common.widget.UserHeaderView;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.InputViewDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.mibetro.sport.start.login.RegisterOrResetFragment;
import com.mibetro.sport.start.set.ui.HeightSetFragment;
import com.mibetro.sport.start.set.ui.WeightSetFragment;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.io.File;
import java.util.Date;

/**
 * Serves as its own MvpView, so the presenter returns the updated account through showData.
 */
@BusEventType
public class UserInfoFragment extends BaseMvpTitleBarFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount> {

    @BindView(R.id.avatar_view)
    UserHeaderView mAvatarView;
    @BindView(R.id.nick_view)
    SetRightArrowView mNickView;
    @BindView(R.id.sex_view)
    SetRightArrowView mSexView;
    @BindView(R.id.birthday_view)
    SetRightArrowView mBirthdayView;
    @BindView(R.id.height_view)
    SetRightArrowView mHeightView;
    @BindView(R.id.weight_view)
    SetRightArrowView mWeightView;
    @BindView(R.id.heart_view)
    SetRightArrowView mHrRangeView;
    @BindView(R.id.user_email)
    SetRightArrowView mEmailView;
    @BindView(R.id.user_password)
    SetRightArrowView mPassWordView;

    /**
     * The dialog now on screen; the edit dialog's dismiss callback sets it back to null, but the
     * avatar dialog does not.
     */
    private CommonDialog              dialog;
    /**
     * Pickers are built lazily and reused by later dialogs; the edit dialog's dismiss callback
     * removes them from their parent so they can be added again.
     */
    private CommonTwoSetPicker        weightPicker;
    private CommonTwoSetPicker        heightPicker;
    private CommonTwoSetPicker        genderPicker;
    private CommonThirdSetPicker      birthdayPicker;
    /**
     * Created once, with whatever birthdayPicker held at that moment (null on the first birthday
     * edit).
     */
    private BirthdayPickerHelper      birthdayHelper;
    /**
     * Snapshot of the account, replaced by initView, refreshHeartRate and showData.
     */
    private MaiUserModel.MaiUserAccount     account;
    /**
     * Value picked in the open dialog, in the units the picker uses: weight times 1000, height in
     * cm or inches, gender as an index. showEditDialog seeds it with the starting value, so
     * confirming an untouched picker compares equal and sends nothing.
     */
    private float                     selectedValue = -1f;

    /**
     * Guards every row click; a userId of 0 passes, and only a negative one or a missing account
     * or userinfo fails.
     */
    private boolean hasUserId() {
        return null != account
                && null != account.userinfo
                && account.userinfo.userId >= 0;
    }
    /**
     * Set by takePhoto before the camera starts and read back when request code 4 returns.
     */
    private File photoFile;

    /**
     * Uses the root dir when the avatar dir path is empty; the millisecond timestamp gives each
     * capture a new file name.
     */
    private void takePhoto() {
        String path = FileUtil.getAvatarDir();
        if (TextUtils.isEmpty(path)) {
            path = FileUtil.getRootDir();
        }
        String name = System.currentTimeMillis() + "_maiwatch.png";
        photoFile = new File(path, name);
        NavigationHelper.getInstance().captureImage(getHostActivity(), photoFile, 4);
    }

    /**
     * Asks a crop activity for a 200 by 200 square PNG written to the fixed avatar.png file, whose
     * result comes back as request code 5. If no app handles the crop action, the exception is
     * caught and the flow stops there.
     */
    public void cropAvatar(Uri uri) {
        File cropedAvatarFile = new File(FileUtil.getAvatarDir(), "avatar.png");
        Intent intent = new Intent("com.android.camera.action.CROP");//裁切
        // The output goes through a content Uri, and the grant below lets the crop app write to
        // it.
        Uri outUri = FileUtil.getUriForFile(getContext(), cropedAvatarFile);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");           //真实内容的裁切
        intent.putExtra("return-data", false);          //是否返回bits
        intent.putExtra("aspectX", 1);                 //宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // With return-data false the crop is read back from this file by uploadAvatar rather than
        // from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        NavigationHelper.grantUriPermissions(getContext(), outUri, intent);

        try {
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.mine_personal_info);
        // The stored account is loaded and drawn once when the view is created.
        account = UserInfoStore.getInstance().getAccount();
        refreshUserInfo(account);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

    }

    /**
     * Reads the same fixed path that cropAvatar writes to and uploads only when the file exists;
     * it passes userinfo.id, not userId.
     */
    public void uploadAvatar(){
        File cropedAvatarFile = new File(FileUtil.getAvatarDir(), "avatar.png");
        if (cropedAvatarFile.exists()) {
            Logger.log("ssss", " ok " + cropedAvatarFile.getAbsolutePath() + "   " + cropedAvatarFile.length());
            presenter.uploadAvatar(cropedAvatarFile, account.userinfo.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The captured file is processed in place by BitmapFileUtils.fixRotation before it is
            // handed to the crop step.
            BitmapFileUtils.fixRotation(photoFile.getAbsolutePath());
            cropAvatar(FileUtil.getUriForFile(getContext(), photoFile));
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // Get the Image from data
            Uri selectedImage = data.getData();
            // On API 24 and above, the picked image is copied into the avatar dir, and the crop
            // app gets a Uri from FileUtil.getUriForFile for that local copy instead of the
            // gallery's Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File newFile = FileUtil.saveUriToDir(getContext(), FileUtil.getAvatarDir(), selectedImage);
                selectedImage = FileUtil.getUriForFile(getContext(), newFile);
            }
            cropAvatar(selectedImage);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            uploadAvatar();
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            refreshHeartRate();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Rereads the stored account and updates only the heart-rate row; a value of 0 or less leaves
     * the row's current text.
     */
    private void refreshHeartRate() {
        account = UserInfoStore.getInstance().getAccount();
        if (null != account
                && null != account.userinfo
                && account.userinfo.maxHeartRate > 0) {
            mHrRangeView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, account.userinfo.maxHeartRate, account.userinfo.maxHeartRate));
        }
    }

    @Override
    public void showData(MaiUserModel.MaiUserAccount account) {
        if (account == null) {
            return;
        }
        this.account = account;
        activity.setResult(Activity.RESULT_OK);
        refreshUserInfo(this.account);
    }
    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
    @Override
    protected MvpView createView() {
        return this;
    }

    @OnClick(value = {
            R.id.weight_view,
            R.id.height_view,
            R.id.sex_view,
            R.id.birthday_view,
            R.id.heart_view,
            R.id.user_password,
            R.id.avatar_view,
            R.id.nick_view})
    public void onItemClick(View itemView) {
        Bundle bundle = new Bundle();

        if (!hasUserId()) {
            return;
        }
        UnitConverter.getInstance();

        switch (itemView.getId()) {
            case R.id.avatar_view:
                if (checkStoragePermission()) {
                    showAvatarDialog();
                }
                break;
            case R.id.user_password:
                if (null != account.accountUser) {
                    // The mode value 2 and the account email are passed to
                    // RegisterOrResetFragment; the row does nothing when accountUser is null.
                    bundle.putInt("key_param1", 2);
                    bundle.putString("key_param2", account.accountUser.email);
                    openPage(RegisterOrResetFragment.class, bundle);
                }
                break;
            case R.id.nick_view:
                showNickNameDialog(account.userinfo.nickName);
                break;
            case R.id.weight_view:
                // The weight is passed in the scale returned by formatCloudWeight;
                // showWeightPicker divides it by 1000.
                showEditDialog(0, MaiUserInfo.formatCloudWeight(account.userinfo), account.userinfo.id);
                break;
            case R.id.height_view:
                showEditDialog(1, account.userinfo.height, account.userinfo.id);
                break;
            case R.id.heart_view:
                bundle = new Bundle();
                bundle.putInt("key_param1", account.userinfo.maxHeartRate);
                bundle.putInt("key_param2", account.userinfo.autoEstimated);
                // The current rate and autoEstimated flag go to the heart-rate page, whose OK
                // result comes back as code 6.
                openPageForResult(HeartRateFragment.class, bundle, 6);
                break;
            case R.id.sex_view:
                // Gender 1 maps to picker index 0 and any other gender to index 1, in the same
                // order as the male and female strings in showGenderPicker.
                showEditDialog(7, account.userinfo.gender == 1 ?
                            0.0F : 1.0F, account.userinfo.id);
                break;
            case R.id.birthday_view:
                // The float is unused for birthdays; the birthday string is kept as the value to
                // compare on confirm.
                showEditDialog(8, 0.0F, account.userinfo.birthday, account.userinfo.id);
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 (storage) reopens the avatar dialog and code 2 (camera) resumes the capture; denials
     * go to PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            if (1 == requestCode) {
                showAvatarDialog();
            } else  if (2 == requestCode) {
                takePhoto();
            }
        } else {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults, false);
        }
    }

    /**
     * Returns false and requests CAMERA with code 2 when it is missing; onRequestPermissionsResult
     * then continues with takePhoto.
     */
    private boolean checkCameraPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(UserInfoFragment.this, permissions, 2);
            return false;
        }
        return true;
    }

    /**
     * Same pattern with code 1 for WRITE_EXTERNAL_STORAGE, which continues with showAvatarDialog.
     */
    private boolean checkStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(UserInfoFragment.this, permissions, 1);
            return false;
        }
        return true;
    }

    /**
     * Gallery results return as request code 3; with no picker app present nothing happens.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Item 0 starts the camera path and item 1 the gallery path.
     */
    private void showAvatarDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(getString(R.string.user_set_avatar));
        builder.setItems(new String[]{getString(R.string.take_photo), getString(R.string.fetch_from_gallery)},
                (dialog1, which) -> onAvatarSourceSelected(dialog1, which));

        builder.setNegativeButton(R.string.common_cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    private void onAvatarSourceSelected(DialogInterface dialogInterface, int position) {
        if (0 == position) {
            if (checkCameraPermission()) {
                takePhoto();
            }
        } else {
            pickImageFromGallery();
        }
    }

    private void showEditDialog(int valueType, float value, long infoId) {
        showEditDialog(valueType, value, null, infoId);
    }

    /**
     * valueType 0 is weight, 1 is height, 8 is birthday, and any other value is gender (the click
     * handler uses 7). The starting value and string are captured here and compared in
     * onValueConfirmed.
     */
    private void showEditDialog(int valueType, float value, String valueSubStr, long infoId) {
        selectedValue = value;
        int labelRes = 0;
        FrameLayout contentView = null;
        if (0 == valueType) {
            showWeightPicker(value);
            contentView = weightPicker;
            labelRes = R.string.common_weight;
        } else if (1 == valueType) {
            if (UnitConverter.getInstance().isMetricLength()) {
                showMetricHeightPicker(value);
            } else {
                showImperialHeightPicker(value);
            }
            contentView = heightPicker;
            labelRes = R.string.common_height;
        } else if (8 == valueType) {
            if (birthdayHelper == null) {
                // On the first call birthdayPicker is still null; the picker returned by
                // initPicker is stored below.
                birthdayHelper = new BirthdayPickerHelper(activity, birthdayPicker);
            }
            CommonThirdSetPicker picker = birthdayHelper.initPicker(account.userinfo.birthday);
            contentView = picker;
            birthdayPicker = picker;
            labelRes = R.string.user_birthday;
        } else {
            showGenderPicker((int) value);
            contentView = genderPicker;
            labelRes = R.string.user_sex;
        }
        // A final copy is needed for capture by the anonymous callback.
        FrameLayout finalContentView = contentView;
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitleRes(labelRes);
        builder.setView(finalContentView);
        builder.setPositiveButton(R.string.common_confirm, (dialog1, which) -> {
            onValueConfirmed(valueType, valueSubStr, value, infoId, dialog1, which);
        });

        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setCallback(new CommonDialog.AlertDialogCallback() {
            @Override
            public void onAfterDismiss() {
                // Detaches the reused picker so that the next dialog can add it; adding a view
                // that already has a parent throws.
                ViewGroup viewGroup = (ViewGroup) finalContentView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                dialog = null;
            }

            @Override
            public void onBeforeDismiss() {
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The nickname is limited to 20 characters and saved only when it differs from the old one.
     */
    private void showNickNameDialog(final String oldNickName) {
        InputViewDialog dialog = new InputViewDialog(activity);
        dialog.setTitle(getString(R.string.nick_name));
        dialog.setHint(getString(R.string.nick_name_hint));
        dialog.setMaxLength(20);
        dialog.setText(oldNickName);
        dialog.setOnConfirmListener(nickName -> saveNickName(oldNickName, nickName));
        dialog.showDialog();
    }

    /**
     * Built once with male and female entries; each later call only moves the selection to value.
     */
    private void showGenderPicker(int value) {
        if (genderPicker == null) {
            genderPicker = new CommonTwoSetPicker(activity);
            genderPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            genderPicker.setPickersVisible(true, false);
            genderPicker.setLabelRes(0, 0);
            genderPicker.setOnValueChangedListener((picker, oldLeftVal, oldRightVal) -> onGenderChanged(picker, oldLeftVal, oldRightVal));
            String[] genders = new String[]{getString(R.string.common_male), getString(R.string.common_female)};
            genderPicker.setPickerValues(genders, value, true);
        }
        genderPicker.setCurrentLeftValue(value);
    }

    /**
     * height is in inches, and the cast binds before the division: 70 gives 5 ft and 10 in. The
     * feet column spans 3 to 10, and the inch column indexes HeightSetFragment.feetOptions.
     */
    private void showImperialHeightPicker(final double height) {
        int valueFt = (int) height / 12;
        int valueInch = (int) (height % 12);
        if (heightPicker == null) {
            heightPicker = new CommonTwoSetPicker(activity);
            heightPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            heightPicker.setPickersVisible(true, true);
            heightPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_feet, 1),
                    getResources().getQuantityString(R.plurals.common_unit_inch, 1));
            heightPicker.setOnValueChangedListener((picker, oldLeftVal, oldRightVal) -> onImperialHeightChanged(picker, oldLeftVal, oldRightVal));
        }

        heightPicker.setPickerValue(3, 10, valueFt, true);
        heightPicker.setPickerValues(HeightSetFragment.feetOptions, valueInch, false);
    }

    /**
     * Values outside 30 to 250 cm fall back to 170; for example 0 shows 170 and 182.6 shows 182.
     */
    private void showMetricHeightPicker(final double height) {
        if (heightPicker == null) {
            heightPicker = new CommonTwoSetPicker(activity);
            heightPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            heightPicker.setPickersVisible(true, false);
            heightPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_cm, 1), null);
            heightPicker.setOnValueChangedListener((picker, oldLeftVal, oldRightVal) -> onMetricHeightChanged(picker, oldLeftVal, oldRightVal));
        }

        int actHeight = 170;
        if (height >= 30 && height <= 250) {
            actHeight = (int) height;
        }

        heightPicker.setPickerValue(30, 250, actHeight, true);
    }

    /**
     * weight is in thousandths: 72500 gives currentW 72.5, w 72 and w1 round(0.5 × 10) = 5. The
     * range is 30 to 300 in metric and 66 to 661 in pounds.
     */
    private void showWeightPicker(final double weight) {
        String weightUnitUnit = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
        double currentW = weight / 1000;
        int minKGWeight = 30;
        int maxKGWeight = 300;
        if (!UnitConverter.getInstance().isMetricWeight()) {
            minKGWeight = 66;
            maxKGWeight = 661;
            weightUnitUnit = getResources().getQuantityString(R.plurals.common_unit_pound, 1);
        }
        int w = (int) currentW;
        float floatW = (float) currentW;
        int w1 = Math.round((floatW - w) * 10);
        // The listener is applied only when the picker is first built. Each call resets range,
        // labels and both columns.
        if (weightPicker == null) {
            weightPicker = new CommonTwoSetPicker(activity);
            weightPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            weightPicker.setPickersVisible(true, true);
            weightPicker.setOnValueChangedListener((picker, oldLeftVal, oldRightVal) -> onWeightChanged(picker, oldLeftVal, oldRightVal));
        }
        weightPicker.setLabels(weightUnitUnit, weightUnitUnit);
        weightPicker.setPickerValue(minKGWeight, maxKGWeight, w, true);
        weightPicker.setPickerValues(WeightSetFragment.decimalDigits, w1, false);
    }

    private void onImperialHeightChanged(CommonTwoSetPicker picker, int oldValue, int newValue) {
        // Despite the names, the arguments are the left and right column values: convertFeetToInch
        // of the feet plus the parsed inch string at the right index.
        selectedValue = (float) (UnitConverter.convertFeetToInch(oldValue) + Integer.parseInt(HeightSetFragment.feetOptions[newValue]));
    }

    private void onMetricHeightChanged(CommonTwoSetPicker picker, int oldValue, int newValue) {
        // The left column holds centimetres directly.
        selectedValue = oldValue;
    }

    private void onGenderChanged(CommonTwoSetPicker picker, int oldValue, int newValue) {
        // The left column index, where 0 is male and 1 is female.
        selectedValue = oldValue;
    }

    private void onWeightChanged(CommonTwoSetPicker picker, int oldValue, int newValue) {
        // Whole units plus the parsed decimalDigits entry, times 1000, in the same thousandths
        // scale as the picker's input; 72 and an entry of "0.5" give 72500.
        selectedValue = (oldValue + Float.parseFloat(WeightSetFragment.decimalDigits[newValue])) * 1000;
    }

    /**
     * Birthdays compare formatted strings and other types compare the float exactly; an unchanged
     * value or no network ends the call before anything is sent.
     */
    private void onValueConfirmed(final int valueType, final String oldValueStr1, final float oldValue1, final long infoId,
                                  DialogInterface dialog, int which) {
        String newValueStr1 = "";
        if (8 == valueType) {
            newValueStr1 = birthdayHelper.formatDate();
            if (TextUtils.equals(oldValueStr1, newValueStr1)) {
                return;
            }
        } else if (selectedValue == oldValue1) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        final String value1 = newValueStr1;
        showDefaultLoading();
        if (8 == valueType) {
            // Max heart rate estimated from the age derived from the new birthday
            int maxHeartRate = (int) (203.7 / (Math.pow(2.71828,
                    (AppUtils.getAgeInYears(AppUtils.parseDate(value1)) - 104.3) * 0.033) + 1.0));
            // The estimate is sent only when autoEstimated is 0; otherwise −1 is passed.
            maxHeartRate = account.userinfo.autoEstimated == 0 ? maxHeartRate : -1;
            presenter.submitBirthdayAndMaxHeartRate(valueType, value1, maxHeartRate, infoId);
        } else if (valueType == 0) {
            // The value goes with a unit tag, "g" or "pound", that follows the current weight
            // setting.
            String unitConvert = UnitConverter.getInstance().isMetricWeight() ? "g" : "pound";
            presenter.submitBirthday(valueType, selectedValue, unitConvert, infoId);
        } else if (valueType == 1) {
            String unitConvert = UnitConverter.getInstance().isMetricLength() ? "cm" : "inch";
            presenter.submitBirthday(valueType, selectedValue, unitConvert, infoId);
        } else {
            // Gender goes through submitMeasure with the picker index.
            presenter.submitMeasure(valueType, selectedValue, infoId);
        }
    }

    private void saveNickName(String oldValue, String newValue) {
        if (TextUtils.equals(oldValue, newValue)) {
            return;
        }
        // The field code 17 and userinfo.id identify the nickname update.
        presenter.submitNickName(17, newValue, account.userinfo.id);
    }

    /**
     * Each row is written only when its value is present or positive, so a missing field keeps the
     * row's existing text.
     */
    private void refreshUserInfo(MaiUserModel.MaiUserAccount maiUserInfo) {
        if (null == maiUserInfo) {
            return;
        }
        if (maiUserInfo.userinfo != null) {
            if (!TextUtils.isEmpty(maiUserInfo.userinfo.nickName)) {
                mNickView.setRightValue(maiUserInfo.userinfo.nickName.trim());
            }

            if (maiUserInfo.userinfo.gender > 0) {
                mSexView.setRightValue(getString(maiUserInfo.userinfo.gender == 1 ?
                        R.string.common_male : R.string.common_female));
            }

            if (!TextUtils.isEmpty(maiUserInfo.userinfo.birthday)) {
                Date date = AppUtils.parseDate(maiUserInfo.userinfo.birthday);
                if (null != date) {
                    String selectBirthDay = DateUtils.formatDateTime(activity, date.getTime(), DateUtils.FORMAT_SHOW_YEAR);
                    mBirthdayView.setRightValue(selectBirthDay);
                }
            }

            if (maiUserInfo.userinfo.height > 0) {
                float heightInch = maiUserInfo.userinfo.height;
                String heightStr;
                if (!UnitConverter.getInstance().isMetricLength()) {
                    // Inches are split into feet and inches as in the picker: 70 shows 5 ft plus
                    // 10 in.
                    int ft = (int) heightInch / 12;
                    int incher = (int) (heightInch % 12);
                    heightStr = ft + getResources().getQuantityString(R.plurals.common_unit_feet, ChartUtils.toPluralCount(ft))
                            + getResources().getQuantityString(R.plurals.common_unit_inch_desc, ChartUtils.toPluralCount(incher), String.valueOf(incher));
                } else {
                    heightStr = getResources().getQuantityString(R.plurals.common_unit_cm_desc, ChartUtils.toPluralCount(heightInch), String.valueOf((int) heightInch));
                }
                mHeightView.setRightValue(heightStr);
            }

            if (maiUserInfo.userinfo.weight > 0) {
                // The same number is shown in either unit and only the label changes; 72500 shows
                // "72.5".
                float weightKg = MaiUserInfo.formatCloudWeight(maiUserInfo.userinfo) / 1000.0F;
                int unitRes = R.plurals.common_unit_kg_desc;
                if (!UnitConverter.getInstance().isMetricWeight()) {
                    unitRes = R.plurals.common_unit_pound_desc;
                }
                String weightSt = AppUtils.formatDecimal(weightKg, 1);
                mWeightView.setRightValue(getResources().getQuantityString(unitRes, ChartUtils.toPluralCount(weightKg), weightSt));
            }
            if (maiUserInfo.userinfo.maxHeartRate > 0) {
                mHrRangeView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, maiUserInfo.userinfo.maxHeartRate, maiUserInfo.userinfo.maxHeartRate));
            }
        }

        // These rows read the account field, not the parameter; every caller here passes that same
        // field.
        if (!TextUtils.isEmpty(this.account.getUserAvatar())) {
            mAvatarView.setHeaderUrl(account.getUserAvatar());
        }

        if (null != account.accountUser && !TextUtils.isEmpty(account.accountUser.email)) {
            mEmailView.setRightValue(account.accountUser.email);
        }

        if (null != account.accountUser) {
            // The password is always masked and is shown whenever accountUser exists.
            mPassWordView.setRightValue("***");
        }
    }

}
