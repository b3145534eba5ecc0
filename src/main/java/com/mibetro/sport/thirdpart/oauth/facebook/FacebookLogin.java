/*
 * A fragment with a Facebook sign-in button that acts as the FitnessListener for the shared
 * FacebookLoginManager in LOGIN mode. onCreate builds the loading dialog and attaches the fragment
 * to the manager. A click starts the Facebook permission request with this fragment as host, and
 * the result returns through onActivityResult into the manager's static CallbackManager. The
 * manager then drives showProgress and hideProgress and hands the backend token to onReportReady.
 * onDetach dismisses the dialog and releases the manager.
 */
package com.mibetro.sport.thirdpart.oauth.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fitness.core.ui.Ids;
import app.fitness.core.ui.Layouts;
import app.fitness.core.ui.Strings;
import app.fitness.ui.listener.FitnessListener;
import app.fitness.ui.listener.FitnessListeners;

import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.mibetro.sport.core.api.UserToken;
import com.facebook.CallbackManager;

public class FacebookLogin extends Fragment implements FitnessListener, View.OnClickListener {

    private LoadingDialog progressDialog;

    private FacebookLoginManager loginManager;

    @Override
    public void hideProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passes the token to whichever fragment is first in the fragment manager's list; that
     * fragment must implement FitnessListener, or the cast throws ClassCastException.
     */
    @Override
    public void onReportReady(UserToken userToken) {
        ((FitnessListener) getFragmentManager().getFragments().get(0)).onReportReady(userToken);
    }

    /**
     * progressDialog exists only between onCreate and onDetach, so the manager must call this
     * while the fragment is attached.
     */
    @Override
    public void showProgress() {
        progressDialog.setMessage(getString(Strings.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The manager calls this when binding returns error code 5002018; this fragment is handed to
     * FitnessListeners.dispatchPause.
     */
    @Override
    public void onAccountNotRegistered() {
        FitnessListeners.dispatchPause(this);
    }

    @Override
    public void onBindSuccess() {
        // 不用管该事件
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager registers its Facebook callback on this static CallbackManager when the
        // singleton is built; forwarding the result here is what lets the SDK fire onSuccess,
        // onError or onCancel.
        CallbackManager callbackManager = FacebookLoginManager.callbackManager;
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The manager logs out and asks for public_profile with this fragment as host, so the
        // answer comes back to onActivityResult above.
        loginManager.requestPublicProfile();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getContext());
        loginManager = FacebookLoginManager.getInstance();
        // LOGIN mode makes a successful Facebook result go to the backend login call rather than
        // to account binding.
        loginManager.attach(this, FacebookLoginManager.FacebookOperation.LOGIN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_facebook_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideProgress();
        progressDialog = null;
        // release disposes any pending backend request and clears the manager's listener.
        loginManager.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain Ids.facebook_login, or findViewById returns null here.
        view.findViewById(Ids.facebook_login).setOnClickListener(this);
    }

    @Override
    public void onGoogleAccountNotRegistered() {
        FitnessListeners.dispatchResume(this);
    }
}
