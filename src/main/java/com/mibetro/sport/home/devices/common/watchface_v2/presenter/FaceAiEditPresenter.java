/*
 * Builds watch face backgrounds from a user photo. On view attach, loadFace decodes the image on
 * an io thread and MaiAlgorithm extracts a color array from it. processBitmap then loads the
 * stored model file, downloading it when missing or outdated, and classifies the photo into a
 * shape id. AiEditMapper feeds that id into generateAiFace, which picks at most seven background
 * SVG URLs for the face and shape, recolors each one, renders it at the device size and saves it
 * as a PNG; the saved paths go to the view's showData. The classifier field is shared state:
 * loadModel writes it and processBitmap reads it.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import app.device.manager.DeviceManager;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.http.HttpDownloader;
import log.Logger;

import com.mibetro.aiwatch.AiClassifier;
import com.mibetro.aiwatch.MaiAlgorithm;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.table.WatchFaceAiRM;
import com.mibetro.sport.common.device.bean.WatchFaceProgress;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceBaseCallback;
import com.mibetro.sport.home.devices.common.watchface_v2.model.StringListHolder;
import com.caverock.androidsvg.SVG;
import com.google.gson.Gson;
import com.xiaomi.common.util.Md5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FaceAiEditPresenter extends BaseFaceEditPresenter<FaceBaseCallback>
{
    private final Context context;
    /**
     * Path of the source photo; decodeBitmap reads it once on each loadFace run.
     */
    private final String bitmapPath;
    /**
     * Classifier built by loadModel from the local model file. It stays null until processBitmap
     * has called loadModel, and processBitmap uses it right after that call.
     */
    private AiClassifier faceModel2;
    
    /**
     * Formats only the RGB channels as lowercase #rrggbb, padding each channel to two digits;
     * alpha is dropped. For example, 0xFF0A800C gives red a→0a, green 80 and blue c→0c, so the
     * result is #0a800c.
     */
    public static String colorToHex(final int color) {
        final StringBuffer sb = new StringBuffer();
        final String redHex = Integer.toHexString(Color.red(color));
        final String greenHex = Integer.toHexString(Color.green(color));
        final String blueHex = Integer.toHexString(Color.blue(color));
        String red;
        if (redHex.length() == 1) {
            red = "0" + redHex;
        }
        else {
            red = redHex;
        }
        String green;
        if (greenHex.length() == 1) {
            green = "0" + greenHex;
        }
        else {
            green = greenHex;
        }
        String blue;
        if (blueHex.length() == 1) {
            blue = "0" + blueHex;
        }
        else {
            blue = blueHex;
        }
        sb.append("#").append(red).append(green).append(blue);
        return sb.toString();
    }

    public FaceAiEditPresenter(final Context context, final long faceId, final String bitmapPath) {
        super(faceId);
        this.context = context;
        this.bitmapPath = bitmapPath;
    }
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        this.loadFace();
    }

    public void loadFace() {
        // The loading indicator is shown only while a view is attached; the work itself runs
        // either way.
        if (!this.isViewInvalid()) {
            this.getView().showLoading(false);
        }
        // The pipeline decodes the photo, extracts its colors, classifies its shape and then
        // renders the backgrounds. subscribeOn moves the decode onto an io thread, and the
        // resulting StringListHolder reaches the view only if one is still attached.
        this.subscribeObservable(true,
            Observable.<Bitmap>create(
                    emitter -> decodeBitmap(emitter)
                )
                .flatMap(
                    bitmap -> detectColors(bitmap)
                )
                .subscribeOn(
                    Schedulers.io()
                ),
            new SimpleCallback<StringListHolder>() {
                @Override
                public void onNext(final StringListHolder stringListHolder) {
                    if (!FaceAiEditPresenter.this.isViewInvalid()) {
                        FaceAiEditPresenter.this.getView().showData(stringListHolder);
                    }
                }
            }
        );
    }
    
    /**
     * Called from AiEditMapper inside a map step that cannot declare checked exceptions. Going
     * through rethrow lets download, XML and file errors from generateBackgrounds escape unchanged
     * instead of wrapped.
     */
    public StringListHolder generateAiFace(final StringListHolder stringListHolder, final int[] colors, final Long shapeId) {
        try {
            return generateBackgrounds(stringListHolder, colors, shapeId);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    private Bitmap toBitmap(final SVG svg) {
        Bitmap bitmap;
        // From Android P onward the SVG is rendered through a Picture. Older versions draw it onto
        // an ARGB_8888 bitmap sized to the document width and height, each truncated to int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bitmap = Bitmap.createBitmap(svg.renderToPicture());
        }
        else {
            bitmap = Bitmap.createBitmap((int)svg.getDocumentWidth(), (int)svg.getDocumentHeight(), Bitmap.Config.ARGB_8888);
            svg.renderToCanvas(new Canvas(bitmap));
        }
        final WatchFaceProgress deviceConfig = FaceUtil.getDeviceConfig();
        // When a device config exists, the bitmap is rescaled to getTotal by getDone unless it
        // already matches; for example, a 300x300 render with total 454 and done 454 becomes a
        // filtered 454x454 bitmap. Without a config the raw render is returned.
        if (deviceConfig != null && (bitmap.getWidth() != deviceConfig.getTotal() || bitmap.getHeight() != deviceConfig.getDone())) {
            return Bitmap.createScaledBitmap(bitmap, deviceConfig.getTotal(), deviceConfig.getDone(), true);
        }
        return bitmap;
    }
    
    /**
     * Parses the SVG bytes as XML, sets the fill of the numbered elements from colors, serialises
     * the DOM back to UTF-8 text and reloads that text as an AndroidSVG document.
     */
    private SVG renderSvg(final int[] colors, final byte[] svgBytes) throws Exception {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(svgBytes);
        final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(byteArrayInputStream);
        document.normalizeDocument();
        int i = 0;
        // A color with no matching element is skipped silently, and numbered elements past
        // colors.length keep their original fill. For example, three colors touch ids 1, 2 and 3
        // only.
        while (i < colors.length) {
            // Elements are addressed by their 1-based color index
            final Element elementById = document.getElementById(String.valueOf(i + 1));
            if (elementById != null) {
                elementById.setAttribute("fill", colorToHex(colors[i]));
            }
            ++i;
        }
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty("encoding", "UTF-8");
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(byteArrayOutputStream));
        return SVG.getFromString(byteArrayOutputStream.toString());
    }
    
    /**
     * Caps the list at seven. A list of seven or fewer comes back as the same object. Otherwise
     * random entries are removed from the passed list, which is changed as a result, until seven
     * have been moved out; from ten URLs, seven are picked and three remain in the input.
     */
    private List<String> pickRandomBackgrounds(final List<String> list) {
        if (list.size() <= 7) {
            return list;
        }
        final ArrayList<String> picked = new ArrayList<String>();
        while (picked.size() != 7) {
            picked.add(list.remove(new Random().nextInt(list.size())));
        }
        return picked;
    }
    
    private void loadModel(final WatchFaceAiRM watchFaceAiRM) {
        // The model is downloaded again when no path is stored, the stored file is gone, or the
        // installed version is lower than the record's file version, for example installed 2
        // against file version 3. The new file is written as ai.tflite in the face's AI directory
        // and its version and path are recorded, so the next call takes the local branch.
        if (TextUtils.isEmpty(watchFaceAiRM.realmGet$tfPath()) || !new File(watchFaceAiRM.realmGet$tfPath()).exists() || watchFaceAiRM.realmGet$tfInstalledVersion() < watchFaceAiRM.realmGet$tfFileVersion()) {
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(HttpDownloader.download(watchFaceAiRM.realmGet$tfFileUrl()));
            final File file = new File(FaceUtil.aiFacePath(faceModel.getDid(), faceId), "ai.tflite");
            FileUtil.writeStreamToFile(file, inputStream);
            WatchFaceAiRM.update(faceId, watchFaceAiRM.realmGet$tfFileVersion(), file.getAbsolutePath());
            faceModel2 = new AiClassifier(this.context, file);
            return;
        }
        // The local model is current, so the classifier is built straight from the stored path.
        faceModel2 = new AiClassifier(this.context, new File(watchFaceAiRM.realmGet$tfPath()));
    }
    
    private StringListHolder generateBackgrounds(final StringListHolder stringListHolder, final int[] colors, final Long shapeId) throws Exception {
        final ArrayList<String> list = new ArrayList<String>();
        final DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        final WatchFaceAiRM query = WatchFaceAiRM.query(faceId, shapeId);
        // With no record for this face and shape, the holder is returned without its items being
        // set.
        if (query == null) {
            Logger.log("FaceAiEditPresenter", "targetShapeAiRM == null!!!");
            return stringListHolder;
        }
        // The record's ext field holds JSON of an AIBackground. Only its bgFileUrlList is used,
        // trimmed to seven entries.
        final List<String> pickRandomBackgrounds = this.pickRandomBackgrounds(new Gson().fromJson(query.realmGet$ext(), MaiWatchModel.WatchFaceTemplate.AIBackground.class).bgFileUrlList);
        for (int i = 0; i < pickRandomBackgrounds.size(); ++i) {
            final String url = pickRandomBackgrounds.get(i);
            // Each background is handled on its own. A download, parse, render or save failure is
            // logged and that URL is skipped, so the list can hold fewer paths than URLs picked.
            try {
                final Bitmap bitmap = this.toBitmap(this.renderSvg(colors, HttpDownloader.download(url)));
                final String aiFacePath = FaceUtil.aiFacePath(currentDevice.getDid(), faceId);
                // The image is saved first under its loop index, then renamed to the MD5 of its
                // content. If the rename fails, the index-named path is kept instead.
                final File file = new File(aiFacePath, i + ".png");
                BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath());
                final File file2 = new File(aiFacePath, Md5Utils.md5OfFile(file) + ".png");
                if (file.renameTo(file2)) {
                    list.add(file2.getAbsolutePath());
                }
                else {
                    list.add(file.getAbsolutePath());
                }
            }
            catch (Exception ex) {
                Logger.logException("FaceAiEditPresenter", ex);
            }
        }
        // Replaces the holder's items with the saved paths; the list is empty if every background
        // failed.
        stringListHolder.setItems(list);
        return stringListHolder;
    }
    
    private ObservableSource processBitmap(final Bitmap bitmap, final int[] colors) throws Exception {
        final StringListHolder stringListHolder = new StringListHolder();
        final WatchFaceAiRM query = WatchFaceAiRM.query(faceId);
        // A missing record or an empty model URL ends the stream with an IllegalStateException
        // before any model loading starts.
        if (query == null || TextUtils.isEmpty(query.realmGet$tfFileUrl())) {
            return Observable.error(new IllegalStateException("watchFaceAiRM is invalid"));
        }
        // loadModel may download and write the model file. It must run before classifyAsync
        // because it is what sets faceModel2.
        this.loadModel(query);
        // The classifier emits the shape id, which AiEditMapper passes together with the extracted
        // colors to generateAiFace.
        return faceModel2.classifyAsync(bitmap).map(new AiEditMapper(this, stringListHolder, colors));
    }
    
    private void decodeBitmap(final ObservableEmitter emitter) throws Exception {
        // Emits the decoded photo once and then completes, so the downstream chain runs a single
        // time per loadFace.
        emitter.onNext(BitmapFactory.decodeFile(this.bitmapPath));
        emitter.onComplete();
    }
    
    private ObservableSource detectColors(final Bitmap bitmap) throws Exception {
        // The extracted color array is paired with the same bitmap, which processBitmap then
        // classifies.
        return MaiAlgorithm.processAsync(bitmap).flatMap(colors -> processBitmap(bitmap, colors));
    }
    
    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // T is erased, so the cast checks nothing and t is thrown as it is. The RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T)t;
    }
}
