/*
 * A debug screen for picking a picture and running a color extraction on it. The user takes a
 * photo or picks one from the gallery, and either path is sent to the system crop screen at a 1:1
 * aspect ratio. The crop app writes a fixed PNG in debugDir, which loadSavedImage decodes into
 * sourceBitmap and shows. The AI button passes sourceBitmap to MaiAlgorithm.processAsync and draws
 * one equal-width strip per returned color. The steps are chained through request codes in
 * onActivityResult, and the camera target file is kept across recreation through the saved
 * instance state.
 */
package com.mibetro.sport.common.test;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.PermissionHelper;

import log.Logger;

import com.mibetro.aiwatch.MaiAlgorithm;
import com.mibetro.aiwatch.OilStyle;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.widget.dialog.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AiWatchFaceDebugFragment extends BaseTitleBarFragment {

    /**
     * Read once when the class loads; it is both the folder the crop app writes to and the folder
     * gallery images are copied into, and takePhoto falls back to the root dir when it is empty.
     */
    private static final String debugDir = FileUtil.getTempDir();

    @BindView(R.id.choice)
    View mChoice;
    @BindView(R.id.ai)
    View mAiView;
    @BindView(R.id.oil)
    View mOilView;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.ai_container)
    View ai_container;
    @BindView(R.id.ai_shape)
    TextView ai_shape;
    @BindView(R.id.ai_color_container)
    LinearLayout ai_color_container;
    @BindView(R.id.Oil_container)
    LinearLayout Oil_container;
    /**
     * Set only by loadSavedImage; it stays null until a crop has finished, so extractColors does
     * nothing before then.
     */
    private Bitmap sourceBitmap;

    /**
     * Camera target of the current capture; saved in onSaveInstanceState so that onActivityResult
     * can still find the photo if the fragment was recreated while the camera was open.
     */
    private File outputFile;

    /**
     * Holds the extraction and image-load subscriptions so that onDestroy can cancel them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Fills the three-column grid built in initView.
     */
    private StyleAdapter styleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ai_watch_face_debug;
    }

    private void extractColors() {
        // With no image loaded, the button press is ignored and no loading indicator is shown.
        if (sourceBitmap == null) {
            return;
        }
        showLoading(false);
        ai_container.setVisibility(View.VISIBLE);
        Oil_container.setVisibility(View.GONE);
        // Strips from an earlier run are cleared first, so a second press does not append to the
        // old colors.
        ai_color_container.removeAllViews();
        // showColors adds views, so the results must be delivered on the main thread. Loading is
        // dismissed in the completion and error callbacks.
        disposables.add(MaiAlgorithm.processAsync(sourceBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showColors, t -> {
                    t.printStackTrace();
                    // The error callback must dismiss loading itself, because onComplete is not
                    // called after an error.
                    dismissLoading();
                }, this::dismissLoading));
    }

    /**
     * Returns true only when the camera permission is already held; otherwise it asks with request
     * code 2, and onRequestPermissionsResult calls takePhoto once it is granted.
     */
    private boolean ensureCameraPermission() {
        String[] cameraPermission = new String[]{Manifest.permission.CAMERA};
        if (PermissionHelper.getInstance().hasMissingPermissions(cameraPermission)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(this, cameraPermission, 2);
            return false;
        }
        return true;
    }


    @Override
    protected void initView(View itemView) {
        mChoice.setOnClickListener(v -> showSourceDialog(v));
        mAiView.setOnClickListener(v -> onAiClick(v));
        mOilView.setVisibility(View.GONE);
        mOilView.setOnClickListener(v -> {});

        styleAdapter = new StyleAdapter();
        // The grid is created in code, not in the layout, and fills Oil_container.
        RecyclerView oilList = new RecyclerView(getContext());
        oilList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        oilList.setAdapter(styleAdapter);
        Oil_container.addView(oilList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void onAiClick(View view) {
        extractColors();
    }

    /**
     * Each strip has width 0 and weight 1, so n colors share the row equally; for example, 4
     * colors each get a quarter of the width, and an empty array leaves the row blank.
     */
    private void showColors(int[] colors) throws Exception {
        for (int i = 0; i < colors.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            View view = new View(getContext());
            view.setBackgroundColor(colors[i]);
            ai_color_container.addView(view, params);
        }
    }

    private void showSourceDialog(View view) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setItems(
                new String[]{getString(R.string.take_photo),
                        getString(R.string.fetch_from_gallery)},
                (dialog, which) -> {
                    onSourceChosen(dialog, which);
                });
        builder.setNegativeButton(R.string.common_cancel, null);
        CommonDialog dialog = builder.create();
        dialog.show();
    }

    private void onSourceChosen(DialogInterface dialog, int which) {
        // The index follows the item order in showSourceDialog: 0 is the photo item and anything
        // else is the gallery item.
        if (which == 0) {
            if (ensureCameraPermission()) {
                takePhoto();
            }
        } else {
            pickFromGallery();
        }
    }

    /**
     * 唤起图库中拾取图片
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no app handles the pick intent, the exception is caught and the tap has no effect.
        try {
            startActivityForResult(intent,
                    REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The codes chain the flow: 4 (camera) and 3 (gallery) both lead to cropImage, and 5 (crop
     * done) leads to loadSavedImage.
     */
    private static final int REQUEST_TAKE_IMAGE = 4;
    private static final int REQUEST_PICK_IMAGE = 3;
    private static final int REQUEST_BUILD_IMAGE = 5;

    private void takePhoto() {
        String destDir = TextUtils.isEmpty(debugDir) ? FileUtil.getRootDir() : debugDir;
        // The millisecond timestamp gives each capture its own file; for example,
        // 1700000000000_AiWatchFaceDebug.png.
        String photoName = "" + System.currentTimeMillis() + "_AiWatchFaceDebug.png";
        outputFile = new File(destDir, photoName);
        NavigationHelper.getInstance().captureImage(getHostActivity(), outputFile, REQUEST_TAKE_IMAGE);
    }

    public void cropImage(Uri picUri) {
        // The output name must match the file loadSavedImage reads, since the crop result comes
        // back only through this file.
        File destDir = new File(debugDir, "AiWatchFaceDebug.png");
        /** 调用系统裁剪功能 */
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri fileUri = FileUtil.getUriForFile(getContext(), destDir);
        intent.setDataAndType(picUri, "image/*");
        //开启裁剪
        intent.putExtra("crop", "true");
        // With return-data false, the crop app is asked to write to EXTRA_OUTPUT instead of
        // returning the bitmap in the result intent.
        intent.putExtra("return-data", false);
        //宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);


        // Gives the crop app permission on the output Uri so that it can write the file.
        NavigationHelper.grantUriPermissions(getContext(), fileUri, intent);
        try {
            startActivityForResult(intent,
                    REQUEST_BUILD_IMAGE);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
            // A camera result goes straight to cropping, using the file chosen in takePhoto.
            cropImage(FileUtil.getUriForFile(getContext(), outputFile));
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // On API 24 and later, the picked image is first copied into debugDir and passed to
            // the crop app as a Uri from FileUtil.getUriForFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File outDir = FileUtil.saveUriToDir(getContext(), debugDir, uri);
                uri = FileUtil.getUriForFile(getContext(), outDir);
            }
            cropImage(uri);
        } else if (requestCode == REQUEST_BUILD_IMAGE && resultCode == Activity.RESULT_OK) {
            loadSavedImage();
        }
    }

    /**
     * The flag is ignored; the view shows whatever sourceBitmap holds, which can be null or an
     * earlier image when the file was missing.
     */
    private void showImage(Boolean v) throws Exception {
        mImage.setImageBitmap(sourceBitmap);
    }

    public void loadSavedImage() {
        // No scheduler is given, so reading and decoding run on the thread that calls this method,
        // which here is the onActivityResult thread.
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                File image = new File(debugDir, "AiWatchFaceDebug.png");
                if (image.exists()) {
                    Logger.log("ssss", " ok " + image.getAbsolutePath() + "   " + image.length());
                    String path = image.getAbsolutePath();
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, which
                    // leaves sourceBitmap null.
                    sourceBitmap = BitmapFactory.decodeFile(path);
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
                e.onComplete();
            }
        })
                .subscribe(b -> showImage(b), t -> t.printStackTrace()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target written by onSaveInstanceState, so a capture that finishes
        // after recreation can still be cropped.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("outputFile");
            if (path != null) {
                outputFile = new File(path);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputFile != null) {
            outState.putString("outputFile", outputFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any extraction or load still in progress, so their callbacks do not
        // touch views after destroy.
        disposables.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the camera request, resumes an action; any denial goes to the
        // helper's standard handling.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            if (2 == requestCode) {
                takePhoto();
            }
        } else {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode,
                    permissions, grantResults, false);
        }
    }

    /**
     * Holds the image and label views created in onCreateViewHolder, which sets them through
     * bindViews.
     */
    class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView label;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        StyleViewHolder bindViews(ImageView imageView, TextView label) {
            this.imageView = imageView;
            this.label = label;
            return this;
        }
    }

    class StyleAdapter extends RecyclerView.Adapter<StyleViewHolder> {
        /**
         * Each pair links a style to its preview bitmap; the position in this list is the grid
         * position.
         */
        List<Pair<OilStyle.Style, Bitmap>> styleBitmaps = new ArrayList<>();

        @Override
        public int getItemCount() {
            return styleBitmaps != null ? styleBitmaps.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
            holder.imageView.setImageBitmap(styleBitmaps.get(position).second);
            // Each style gets a fixed text label; a style with no case keeps the label the
            // recycled view already had.
            switch (styleBitmaps.get(position).first) {
                case UKIYO_E:
                    holder.label.setText("浮世绘");
                    break;
                case PICASSO:
                    holder.label.setText("毕加索");
                    break;
                case MONET:
                    holder.label.setText("莫奈");
                    break;
                case SKETCH:
                    holder.label.setText("素描");
                    break;
                case POP_ART:
                    holder.label.setText("波普艺术");
                    break;
                case VAN_GOGH:
                    holder.label.setText("梵高");
                    break;
                case ODE_TO_JOY:
                    holder.label.setText("欢乐颂");
                    break;
                case EXPRESSIONISM:
                    holder.label.setText("表现主义");
                    break;
                case FAUVISM:
                    holder.label.setText("野兽派");
                    break;
                case DADAISM:
                    holder.label.setText("达达主义");
                    break;
                case ABSTRACTION:
                    holder.label.setText("抽象派");
                    break;

            }
        }

        @NonNull
        @Override
        public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a vertical column with a 384×384 pixel image above its label, built in
            // code without an XML layout.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView imageView = new ImageView(getContext());
            layout.addView(imageView, new LinearLayout.LayoutParams(384, 384));
            TextView label = new TextView(getContext());
            layout.addView(label);
            return new StyleViewHolder(layout).bindViews(imageView, label);
        }
    }
}
