/*
 * Runs a login button fragment for an OAuth provider: a click starts OAuthActivity for a result,
 * and onActivityResult sends the returned verifier and token to MaiApiRequests.twitterLogin. While
 * that request runs, a LoadingDialog the user cannot cancel is shown, and handleResult,
 * handleError and onDetach each dismiss it and clear the field. A successful response body is cast
 * to UserToken and handed to a FitnessListener, while the failure paths show the loginFailed
 * toast. The two fields hold the only state, from onActivityResult until the request completes or
 * the fragment detaches.
 */
package com.mibetro.sport.thirdpart.oauth.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fitness.api.MaiApiRequests;
import app.fitness.base.ui.ResId;
import app.fitness.base.ui.ResLayout;
import app.fitness.base.ui.ResString;
import app.fitness.ui.listener.FitnessListener;

import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.thirdpart.oauth.twitter.identity.OAuthActivity;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * Login button fragment: opens OAuthActivity, then exchanges the returned token and verifier for a
 * UserToken. The host activity gets the token if it implements FitnessListener, else the first
 * fragment of the host (the login page), as with Facebook and Google.
 */
public class TwitterLogin extends Fragment implements View.OnClickListener {

    /**
     * Public so the identity package can tag its log lines with the same name.
     */
    public static final String LOG_TAG = TwitterLogin.class.getSimpleName();

    /**
     * Holds the running login request so onDetach can dispose it; it is not cleared when the
     * request completes.
     */
    private Disposable subscription;
    private LoadingDialog progressDialog;

    /**
     * Success needs both isSuccess() and a non-null body; a null result, a failed result and an
     * empty body all end in the same toast.
     */
    private void handleResult(MaiCommonResult result) throws Exception {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (result != null && result.isSuccess()) {
            if (null != result.resultBodyObject) {
                // The listener is looked up at call time: the host activity first, then the
                // fragment at index 0 of the fragment manager; if neither is a FitnessListener,
                // nothing further happens and no toast is shown.
                if (this.getActivity() != null && this.getActivity() instanceof FitnessListener) {
                    ((FitnessListener) getActivity()).onReportReady((UserToken) result.resultBodyObject);
                } else if (getFragmentManager() != null && getFragmentManager().getFragments().get(0) instanceof FitnessListener) {
                    ((FitnessListener) getFragmentManager().getFragments().get(0)).onReportReady((UserToken) result.resultBodyObject);
                }
            } else {
                ToastUtil.showToastResource(ResString.loginFailed);
            }
        } else {
            ToastUtil.showToastResource(ResString.loginFailed);
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtil.showToastResource(ResString.loginFailed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed to startActivityForResult in onClick.
        if (requestCode == 0x270F) {
            // data may be null when the activity returns without an intent, so both extras fall
            // back to null.
            String vertifier = data != null ? data.getStringExtra("oauth_verifier") : null;
            String oauthToken = data != null ? data.getStringExtra("oauth_token") : null;
            // A RESULT_CANCELED result, which a back press in OAuthActivity produces, stays
            // silent; any other non-OK code, or OK with an empty extra, shows loginFailed.
            // Example: RESULT_FIRST_USER from a web error takes the toast branch.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(vertifier) && !TextUtils.isEmpty(oauthToken)) {
                progressDialog =new LoadingDialog(getContext());
                progressDialog.setMessage(getString(ResString.loading));
                // Cannot be dismissed by the user; only handleResult, handleError or onDetach
                // removes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The lambdas may throw because handleResult and handleError declare Exception,
                // which RxJava's Consumer allows.
                subscription = MaiApiRequests.twitterLogin(oauthToken, vertifier)
                        .subscribe(maiCommonResult -> handleResult(maiCommonResult),
                                throwable -> handleError(throwable)
                        );
            } else if (resultCode != Activity.RESULT_CANCELED) {
                ToastUtil.showToastResource(ResString.loginFailed);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent login = new Intent(getActivity(), OAuthActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(login, 0x270F);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the loginButton view that onViewCreated wires to this
        // fragment.
        return inflater.inflate(ResLayout.twitterLogin, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing keeps handleResult and handleError from running after the fragment has left
        // its activity; the dialog is then dismissed here instead.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ResId.loginButton).setOnClickListener(this);
    }
}
