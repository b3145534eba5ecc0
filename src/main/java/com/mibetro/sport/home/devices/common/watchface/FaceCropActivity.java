/*
 * Hosts the image editing screen. The two static starters put the image and its options into an
 * Intent and start this activity for a result. initView copies those extras into a Bundle and puts
 * one fragment in place: FaceBlePhotoFragment with the style data when a face id is given,
 * otherwise FaceCropFragment with the image position. The fragment sets this activity's result.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.core.api.model.MaiWatchModel;

import java.util.ArrayList;

public class FaceCropActivity extends BaseFragmentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_crop;
    }

    public static void startCrop(Activity context, Parcelable uri, int requestCode, int imgPos) {
        Intent intent = new Intent(context, FaceCropActivity.class);
        // The image may be any Parcelable. FaceCropFragment accepts either a Uri or a stored
        // PhotoBean.
        intent.putExtra("img_uri", uri);
        // The position is echoed back in the result so the caller knows which slot was edited or
        // deleted.
        intent.putExtra("img_pos", imgPos);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startCropWithStyles(Activity context, Parcelable uri, int requestCode,
                                           String faceId, ArrayList<MaiWatchModel.WatchFaceTemplate.Style> styles,
                                           String curStyle, String bg) {
        Intent intent = new Intent(context, FaceCropActivity.class);
        intent.putExtra("img_uri", uri);
        intent.putExtra("face_id", faceId);
        intent.putExtra("extra_styles", styles);
        intent.putExtra("extra_cur_style", curStyle);
        intent.putExtra("extra_bg", bg);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(View view) {
        Intent intent = getIntent();
        // With no image there is nothing to edit, so the activity closes at once.
        if (intent == null || intent.getParcelableExtra("img_uri") == null) {
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle args = new Bundle();
        args.putParcelable("img_uri", intent.getParcelableExtra("img_uri"));

        String faceId = intent.getStringExtra("face_id");
        Fragment fragment;
        // Example: face_id "abc" selects FaceBlePhotoFragment, while a null or empty id selects
        // FaceCropFragment.
        if (!TextUtils.isEmpty(faceId)) {
            fragment = new FaceBlePhotoFragment();
            args.putString("face_id", faceId);
            args.putString("extra_cur_style", intent.getStringExtra("extra_cur_style"));
            args.putParcelableArrayList("extra_styles", intent.getParcelableArrayListExtra("extra_styles"));
            args.putString("extra_bg", intent.getStringExtra("extra_bg"));
        } else {
            fragment = new FaceCropFragment();
            // It defaults to -1 when no position was passed; FaceCropFragment then sends no result
            // on delete.
            args.putInt("img_pos", intent.getIntExtra("img_pos", -1));
        }

        fragment.setArguments(args);
        ft.replace(R.id.view, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // fragment may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }
}
