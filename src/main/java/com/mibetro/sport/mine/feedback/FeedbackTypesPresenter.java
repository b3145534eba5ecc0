/*
 * Fetches the feedback type list for the picker page and shows it on success. On an error, an
 * unsuccessful response or an empty list, it shows a toast and closes the page.
 */
package com.mibetro.sport.mine.feedback;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.FeedBackModel.FeedBackType;
import com.xiaomi.common.util.ToastUtil;

import app.fitness.api.MiioApiRequests;

import java.util.List;

public class FeedbackTypesPresenter extends RxPresenter<MvpView<List<FeedBackType>>> {
    @Override
    protected void onViewAttached() {
    }

    public void loadFeedbackTypes() {
        if (checkNetworkAvailable()) {
            getView().finishView();
            return;
        }
        subscribeObservable(
                true,
                MiioApiRequests.getFeedBackTypes(),
                new SimpleCallback<CommonResult<List<FeedBackType>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast(e.getMessage());
                        // The page closes on a load error because it has nothing to show.
                        getView().finishView();
                    }

                    @Override
                    public void onNext(CommonResult<List<FeedBackType>> ret) {
                        // An empty list counts as a failure, so the picker is closed rather than
                        // left empty.
                        if (ret == null || !ret.isSuccess() || ret.result == null || ret.result.size() == 0) {
                            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
                            getView().finishView();
                        } else {
                            getView().showData(ret.result);
                        }
                    }
                }
        );
    }
}
