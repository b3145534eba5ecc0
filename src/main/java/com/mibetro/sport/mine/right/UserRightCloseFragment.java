/*
 * Shows the account-closing screen. It reads a deletion timestamp from its arguments, formats it
 * into the title and message, and wires two buttons to the presenter. The cancel button calls
 * presenter.closeAccount() and the quit button calls presenter.logout(). The presenter answers
 * through the UserRightCloseView methods: it finishes the screen, shows a dialog whose single
 * button logs out, or dismisses that dialog. setBackEnabled(false) turns off back in the title
 * bar.
 */
package com.mibetro.sport.mine.right;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.start.login.LoginManager2;
import com.xiaomi.common.util.DateUtil;

public class UserRightCloseFragment extends BaseMvpTitleBarFragment<UserRightCloseView, UserRightClosePresenter> implements UserRightCloseView {

    @BindView(R.id.container)
    View container;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.quit)
    TextView quit;

    /**
     * Boxed, so it stays null when there are no arguments; when arguments exist but lack the key,
     * Bundle.getLong yields 0.
     */
    private Long deleteTime;
    /**
     * Built on first need and reused by later calls; dismissDialog reads it to close the dialog
     * after the presenter's logout.
     */
    private CommonDialog dialog;

    @Override
    protected UserRightCloseView createView() {
        return getCloseView();
    }

    @Override
    protected UserRightClosePresenter createPresenter() {
        return new UserRightClosePresenter();
    }

    @Override
    public void showAccountClosedDialog() {
        // Because creation is lazy, repeated calls show the same dialog instance rather than
        // stacking new ones.
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(getString(R.string.account_closed_doing_alert_title));
            builder.setMessage(getString(R.string.account_closed_doing_alert_message));
            // The button calls LoginManager2.logout() directly, without the server request that
            // presenter.logout() makes.
            builder.setSingleButton(R.string.common_known, (dialog, which) -> LoginManager2.getInstance().logout());
            builder.setGravity(Gravity.BOTTOM);
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    public void finishScreen() {
        activity.finish();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar.setBackEnabled(false);
        setTitleRes(R.string.account_closed);

        if (getArguments() != null) {
            deleteTime = getArguments().getLong("delete_time");
        }
        // One formatted date string feeds both text formats, so the title and message always show
        // the same value.
        String date = DateUtil.formatDateTimeMillis(deleteTime);
        title.setText(getString(R.string.account_closed_title, date));
        message.setText(getString(R.string.account_closed_message, date));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no delete time was read, since putLong takes a primitive value.
        if (deleteTime != null) {
            outState.putLong("delete_time", deleteTime);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ClickBinder.bind(cancel, this::onCancelClicked);
        ClickBinder.bind(quit, this::onQuitClicked);
    }

    protected UserRightCloseView getCloseView() {
        return this;
    }

    @Override
    public void showData(Object result) {
        MvpUtils.update(this, result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_right_remove;
    }

    private void onCancelClicked(Object view) throws Exception {
        presenter.closeAccount();
    }

    private void onQuitClicked(Object view) throws Exception {
        presenter.logout();
    }
}
