package com.mibetro.sport.data.sportmodel.path;

import rx.g.b_2;

public interface PathPresenter {

    /**
     * The subject supplies String values to the presenter.
     */
    void bindSubject(b_2<String> subject);

    void refreshView();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void onCreate();
}
