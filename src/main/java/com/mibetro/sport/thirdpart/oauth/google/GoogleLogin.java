/*
 * A fragment with a Google sign-in button that attaches itself to the shared GoogleLoginManager in
 * LOGIN mode and acts as its FitnessListener. A click launches the Google sign-in activity with
 * request code GoogleLoginManager.GOOGLE. The result returns to onActivityResult, which hands the
 * intent to the manager. The manager then drives the loading dialog and delivers the backend token
 * through onReportReady, which forwards it to the first fragment in the fragment manager.
 */
package com.mibetro.sport.thirdpart.oauth.google;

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

public class GoogleLogin extends Fragment implements FitnessListener, View.OnClickListener {

    private LoadingDialog progressDialog;

    private GoogleLoginManager loginManager;

    @Override
    public void hideProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first fragment in the fragment manager must implement FitnessListener, or this cast
     * throws ClassCastException.
     */
    @Override
    public void onReportReady(UserToken userToken) {
        ((FitnessListener) getFragmentManager().getFragments().get(0)).onReportReady(userToken);
    }

    /**
     * Each manager outcome passes this fragment to FitnessListeners: dispatchPause here,
     * dispatchStop on bind success, and dispatchResume when the Google account is not registered.
     */
    @Override
    public void onAccountNotRegistered() {
        FitnessListeners.dispatchPause(this);
    }

    @Override
    public void onBindSuccess() {
        FitnessListeners.dispatchStop(this);
    }

    /**
     * The dialog is created in onCreate and cleared in onDetach, so the manager must call this
     * while the fragment is attached.
     */
    @Override
    public void showProgress() {
        progressDialog.setMessage(getString(Strings.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the manager's request code reach handleSignInResult; other request
        // codes are ignored.
        switch (requestCode) {
            case GoogleLoginManager.GOOGLE:
                loginManager.handleSignInResult(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // createSignInIntent reads the activity through this fragment, so a click works only while
        // the fragment is attached.
        startActivityForResult(loginManager.createSignInIntent(), GoogleLoginManager.GOOGLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getContext());
        loginManager = GoogleLoginManager.getInstance();
        // LOGIN mode makes a successful sign-in call the backend login endpoint rather than the
        // bind endpoint.
        loginManager.attach(this, GoogleLoginManager.GoogleOperation.LOGIN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_google_login, container, false);
    }

    /**
     * The manager drops this fragment as its listener, and disposes its pending request, when the
     * fragment is destroyed, unless a later attach() has replaced it.
     */
    @Override
    public void onDetach() {
        // hideProgress accepts a null dialog, so this cleanup does nothing further if it runs
        // again.
        super.onDetach();
        hideProgress();
        progressDialog = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain Ids.google_login, or findViewById returns null here.
        view.findViewById(Ids.google_login).setOnClickListener(this);
    }

    @Override
    public void onGoogleAccountNotRegistered() {
        FitnessListeners.dispatchResume(this);
    }
}
