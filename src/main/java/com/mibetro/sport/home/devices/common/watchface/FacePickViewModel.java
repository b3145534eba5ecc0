/*
 * Keeps the pick screen's photo state in a FaceRepo and publishes loaded lists through
 * photosLiveData. requestPhotos queries the repository on an io thread, saves the result as the
 * repository's current set and posts it. The add, remove and update calls change the repository
 * directly.
 */
package com.mibetro.sport.home.devices.common.watchface;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import app.logger.AppLogger;
import app.util.PrefHelper;

import com.mibetro.sport.common.base.ui.BaseViewModel;
import com.mibetro.sport.common.db.table.PhotoBean;
import com.mibetro.sport.home.devices.common.watchface.data.FaceRepo;

import java.util.List;

public class FacePickViewModel extends BaseViewModel {

    private FaceRepo photoRepository;
    MutableLiveData<List<PhotoBean>> photosLiveData;

    public FacePickViewModel(){
        this.photoRepository = new FaceRepo();
        this.photosLiveData = new MutableLiveData<>();
        PrefHelper.init();
    }

    private void loadPhotosFromDir(String photoDir, ObservableEmitter emitter) throws Exception {
        List<PhotoBean> photoList = photoRepository.queryPhotos(photoDir);
        AppLogger.log("|DEVICE|WATCH_FACE|getPhotos,size:" + photoList.size());
        photoRepository.setPhotos(photoList);
        // postValue is needed because this runs on an io thread, where setValue would throw.
        photosLiveData.postValue(photoList);
    }

    public void addPhoto(PhotoBean photo) {
        photoRepository.addPhoto(photo);
    }

    public void removePhoto(PhotoBean photo) {
        photoRepository.removePhoto(photo);
    }

    void requestPhotos(String photoDir) {
        // The subscription is kept through addDisposable. The emitter never emits, so only errors
        // reach the subscriber, and they are logged rather than shown to the user.
        addDisposable(Observable.create(emitter -> loadPhotosFromDir(photoDir, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { }, e -> AppLogger.log("|DEVICE|WATCH_FACE|getPhotos error:" + e)));
    }

    boolean hasPhotos() {
        return photoRepository.getChangedPhotos().size() > 0;
    }

    public void updatePhoto(PhotoBean photo) {
        photoRepository.markChanged(photo);
    }

    interface PickCallback {

    }
}
