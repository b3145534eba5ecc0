/*
 * Shared base of the face edit presenters. It keeps the face id that subclasses use to query their
 * records and build file paths, and narrows getView to the type parameter through an unchecked
 * cast.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import com.mibetro.sport.home.devices.common.watchface.presenter.FaceInstallPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceBaseCallback;

public class BaseFaceEditPresenter<V extends FaceBaseCallback> extends FaceInstallPresenter<FaceBaseCallback>
{
    protected final long faceId;
    
    public BaseFaceEditPresenter(final long faceId) {
        this.faceId = faceId;
    }
    
    @Override
    public V getView() {
        return (V) super.getView();
    }
    
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }
}
