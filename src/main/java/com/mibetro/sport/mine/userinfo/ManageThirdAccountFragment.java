/*
 * Shows which social sign-ins and which email are linked to the user's account, and lets the user
 * link or unlink them. On first visibility the presenter loads the account list;
 * showThirdPartyAccounts resets every row to unbound, then refills oauthInfoMap and the rows from
 * the result. A row tap records currentPlatform, then either starts a Facebook or Google sign-in
 * or opens a confirm dialog. Both the dialog's confirm action and onActivityResult pick their
 * branch from that same currentPlatform, and a successful bind reloads the list.
 */
package com.mibetro.sport.mine.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.fitness.ui.listener.FitnessListeners;
import app.fitness.ui.listener.FitnessListener;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.ThirdPartyBindAccountListInfoModel;
import com.mibetro.sport.thirdpart.oauth.facebook.FacebookLoginManager;
import com.mibetro.sport.thirdpart.oauth.google.GoogleLoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageThirdAccountFragment extends BaseMvpFragment<ThirdPartyBindView, ThirdPartyBindPresenter> implements ThirdPartyBindView, FitnessListener {
    @BindView(R.id.manage_thirdparty_account_recyclerView_bar)
    TitleBar titleBar;
    @BindView(R.id.mine_manage_account_facebook_ll)
    LinearLayout facebookCv;
    @BindView(R.id.mine_manage_account_google_ll)
    LinearLayout googleCv;
    @BindView(R.id.mine_manage_account_twitter_ll)
    LinearLayout twitterCv;
    @BindView(R.id.mine_manage_account_email_ll)
    LinearLayout emailCv;
    @BindView(R.id.mine_manage_account_facebook_sav)
    SetRightArrowView facebookSav;
    @BindView(R.id.mine_manage_account_google_sav)
    SetRightArrowView googleSav;
    @BindView(R.id.mine_manage_account_twitter_sav)
    SetRightArrowView twitterSav;
    @BindView(R.id.mine_manage_account_email_sav)
    SetRightArrowView emailSav;

    /**
     * Keyed by "email", "google", "facebook" or "twitter"; a missing key means unbound, which is
     * how click chooses between binding and unbinding. It is cleared and rebuilt on every load.
     */
    Map<String, ThirdPartyBindAccountListInfoModel.OauthInfo> oauthInfoMap = new HashMap<>();
    /**
     * Latest oauthList from the server; may be null, in which case no social row is marked bound.
     */
    List<ThirdPartyBindAccountListInfoModel.OauthInfo> bindAccountList;
    /**
     * Shared manager; onAttach attaches it for the bind operation before any sign-in intent is
     * created from it.
     */
    GoogleLoginManager googleLoginManager = GoogleLoginManager.getInstance();

    /**
     * Set on every row tap and read later by onConfirmUnbind and onActivityResult; null until the
     * first tap.
     */
    private AllPlatforms currentPlatform;
    public enum AllPlatforms {
        FACBOOK,
        GOOGLE,
        TWITTER,
        EMAIL
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    public void onGoogleAccountNotRegistered() {
        // Single dismiss button with no action; the message names the Google account.
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(getString(R.string.thirdparty_bind_conflict_error, getString(R.string.user_google_account)));
        builder.setNeutralButton(R.string.common_known, null);
        builder.create().show();
    }

    @Override
    public void onAccountNotRegistered() {
        // Same conflict dialog as the Google case, worded for a Facebook account.
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(getString(R.string.thirdparty_bind_conflict_error, getString(R.string.user_facebook_account)));
        builder.setNeutralButton(R.string.common_known, null);
        builder.create().show();
    }

    @Override
    public void onBindSuccess() {
        // Reloads so the row text and oauthInfoMap show the newly linked account.
        requestAccountList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirdparty_account_manage;
    }

    @OnClick({R.id.mine_manage_account_facebook_ll, R.id.mine_manage_account_google_ll, R.id.mine_manage_account_twitter_ll, R.id.mine_manage_account_email_ll})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.mine_manage_account_facebook_ll:
                currentPlatform = AllPlatforms.FACBOOK;
                if (oauthInfoMap.get("facebook") == null) {
                    // Attach comes first so the manager knows this is a bind and where to report
                    // the result.
                    FacebookLoginManager manager = FacebookLoginManager.getInstance();
                    manager.attach(this, FacebookLoginManager.FacebookOperation.BINDACCOUNT);
                    manager.requestPublicProfile();
                } else {
                    showUnbindDialog("facebook", R.string.unbind_account_ask);
                }
                break;
            case R.id.mine_manage_account_google_ll:
                currentPlatform = AllPlatforms.GOOGLE;
                if (oauthInfoMap.get("google") == null) {
                    // GOOGLE must match the request code checked in onActivityResult; any other code
                    // is ignored there.
                    startActivityForResult(googleLoginManager.createSignInIntent(),GoogleLoginManager.GOOGLE);
                } else {
                    showUnbindDialog("google", R.string.unbind_account_ask);
                }
                break;
            case R.id.mine_manage_account_twitter_ll:
                currentPlatform = AllPlatforms.TWITTER;
                // Twitter can only be unbound here, not bound
                if (oauthInfoMap.get("twitter") != null) {
                    showUnbindDialog("twitter", R.string.unbind_account_ask);
                }
                break;
            case R.id.mine_manage_account_email_ll:
                currentPlatform = AllPlatforms.EMAIL;
                if (null != oauthInfoMap) {
                    // Uses the change-email wording; confirming opens ChangeEmailFragment instead
                    // of calling the presenter.
                    showUnbindDialog("email", R.string.change_email_ask);
                }
                break;
        }
    }

    private void showUnbindDialog(String platform, int des){
        // Bottom-anchored dialog; the platform key travels in the lambda, and cancel only
        // dismisses.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(getResources().getString(des));
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onConfirmUnbind(platform, dialog, which));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
        });
        builder.setGravity(Gravity.BOTTOM);
        builder.create().show();
    }

    private void onConfirmUnbind(String platform, DialogInterface dialog, int which) {
        // The map key comes from the dialog, but the branch comes from currentPlatform; the same
        // tap sets both, so they refer to the same row.
        ThirdPartyBindAccountListInfoModel.OauthInfo info = oauthInfoMap.get(platform);
        switch (currentPlatform){
            case FACBOOK:
                presenter.unbindFacebookAccount(info);
                break;
            case GOOGLE:
                presenter.unbindGoogleAccount(info);
                break;
            case TWITTER:
                presenter.unbindTwitterAccount(info);
                break;
            case EMAIL:
                // Opened with an empty Bundle, so the page gets no arguments from here.
                openPage(ChangeEmailFragment.class, new Bundle());
                break;
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Runs only on first visibility; later refreshes come from onBindSuccess.
        requestAccountList();
        // Set once here because showThirdPartyAccounts never resets the email row's right text.
        emailSav.setRightValue(getResources().getString(R.string.change_bind_email));
    }

    private void requestAccountList() {
        presenter.loadThirdPartyAccounts();
    }

    @Override
    public void showThirdPartyAccounts(MaiCommonResult<ThirdPartyBindAccountListInfoModel> result) {
        // Everything is reset first so that a platform missing from the new result reads as
        // unbound. For example, if Google was bound and is now absent, its key is gone and its row
        // shows go_bound in the primary color.
        oauthInfoMap.clear();
        facebookSav.setRightValue(getResources().getString(R.string.go_bound));
        googleSav.setRightValue(getResources().getString(R.string.go_bound));
        twitterSav.setRightValue(getResources().getString(R.string.go_bound));
        facebookSav.setRightValueTextColor(R.color.common_primary);
        googleSav.setRightValueTextColor(R.color.common_primary);
        twitterSav.setRightValueTextColor(R.color.common_primary);
        facebookSav.setDes("");
        googleSav.setDes("");
        twitterSav.setDes("");
        emailSav.setDes("");
        // result and its resultBodyObject must be non-null, or this throws NullPointerException.
        ThirdPartyBindAccountListInfoModel resultBodyObject = result.resultBodyObject;
        bindAccountList = resultBodyObject.oauthList;
        if (!TextUtils.isEmpty(resultBodyObject.email)) {
            // OauthInfo is an inner class, so it needs an outer instance. Only isBind is set,
            // since click only checks that the key is present.
            ThirdPartyBindAccountListInfoModel.OauthInfo info = new ThirdPartyBindAccountListInfoModel().new OauthInfo();
            info.isBind = true;
            oauthInfoMap.put("email", info);
            showNickName(emailSav, resultBodyObject.email);
        }
        if (bindAccountList != null) {
            for (ThirdPartyBindAccountListInfoModel.OauthInfo info : bindAccountList) {
                // Matches exact lowercase channel names; any other value is skipped. A null
                // channelType would throw NullPointerException in the string switch.
                switch (info.channelType) {
                    case "google":
                        showNickName(googleSav, info.nickName);
                        googleSav.setRightValue(getString(R.string.device_unbind));
                        googleSav.setRightValueTextColor(R.color.text_color_666);
                        info.isBind = true;
                        // If a channel appears twice in the list, the later entry replaces the
                        // earlier one in the map and on its row.
                        oauthInfoMap.put("google", info);
                        break;
                    case "facebook":
                        showNickName(facebookSav, info.nickName);
                        facebookSav.setRightValue(getString(R.string.device_unbind));
                        facebookSav.setRightValueTextColor(R.color.text_color_666);
                        info.isBind = true;
                        oauthInfoMap.put("facebook", info);
                        break;
                    case "twitter":
                        showNickName(twitterSav, info.nickName);
                        twitterSav.setRightValue(getString(R.string.device_unbind));
                        twitterSav.setRightValueTextColor(R.color.text_color_666);
                        info.isBind = true;
                        oauthInfoMap.put("twitter", info);
                        break;
                }
            }
        }
    }

    /**
     * Keeps the description as already set (cleared to empty during a load) when the name is
     * empty or has 20 or more characters. For example, a 19-character name is shown and a
     * 20-character one is not.
     */
    private void showNickName(SetRightArrowView sav, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            if (!(nickName.length() < 20))
                return;
            sav.setDes(nickName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For the GOOGLE branch: a Google result with any other request code is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by the last tapped row. Facebook receives every request code; Google
        // only GoogleLoginManager.GOOGLE.
        if (currentPlatform == null) {
            // No row has been tapped yet, so there is no flow to hand the result to.
            return;
        }
        switch (currentPlatform){
            case FACBOOK:
                // Passes every result through to the static Facebook handler unchanged.
                FacebookLoginManager.onActivityResult(requestCode, resultCode, data);
                break;
            case GOOGLE:
                if (requestCode == GoogleLoginManager.GOOGLE) {
                    googleLoginManager.handleSignInResult(data);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on each attach, so the singleton reports to this fragment instance before a sign-in
        // result can arrive.
        googleLoginManager.attach(this, GoogleLoginManager.GoogleOperation.BINDACCOUNT);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected ThirdPartyBindView createView() {
        // The return value is discarded; the fragment itself serves as the view.
        asMvpView();
        return this;
    }

    protected ThirdPartyBindView asMvpView() {
        return this;
    }

    @Override
    protected ThirdPartyBindPresenter createPresenter() {
        // A new presenter each time this is called; the base class holds it as presenter.
        return new ThirdPartyBindPresenter();
    }

    @Override
    public void showData(Object result) {
        // Generic results are handed to MvpUtils, which applies them to this view.
        MvpUtils.update(this, result);
    }

    @Override
    public void showProgress() {
        // Progress display is delegated to FitnessListeners as a start event for this fragment.
        FitnessListeners.dispatchStart(this);
    }

    @Override
    public void onReportReady(UserToken userToken) {
        // Forwards the token, with this fragment as source, to FitnessListeners.
        FitnessListeners.dispatchReport(this, userToken);
    }

    @Override
    public void hideProgress() {
        // Hiding progress is sent as a destroy event.
        FitnessListeners.dispatchDestroy(this);
    }
}
