/*
 * Shows the nickname step of profile setup: a text field filled from the stored profile and a Next
 * button that is enabled only while the field holds text. initView sets the initial state, then a
 * TextWatcher keeps Next in step with the field's length as the user types. Next sends the field's
 * text to the presenter before asking it to advance; Back asks it to go back.
 */
package com.mibetro.sport.start.set.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.logger.AppLogger;
import app.start.setup.ProfileSetupPresenter;
import app.start.setup.SetupFlowManager;
import app.start.setup.StepButtonHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;

public class NickSetFragment extends BaseMvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.nick_input)
    TextView inputView;

    @BindView(R.id.next)
    TextView nextView;

    private int step;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nick_setting;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        String nickName = SetupFlowManager.getInstance().getUserProfile().nickName;
        // The field is filled before the watcher is added, so the watcher does not fire for that
        // text; this is why both branches set Next's state directly.
        if (!TextUtils.isEmpty(nickName)) {
            inputView.setText(nickName);
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs the length on every change; any non-zero length enables Next, so a name of
                // only spaces still counts, and clearing the field disables it.
                AppLogger.log("guide nick " + inputView.length());
                if (inputView.length() != 0) {
                    nextView.setEnabled(true);
                } else {
                    nextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new StepButtonHelper().bindButtons(step, back, this::onBackClicked, nextView, this::onNextClicked);
    }

    private void onBackClicked(View view) {
        presenter.onBackClick(getHostActivity());
    }

    private void onNextClicked(View view) {
        // The text is sent as typed, without trimming.
        presenter.setNickName(inputView.getText().toString());
        presenter.onNextClick(view, getHostActivity());
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected ProfileSetupPresenter createPresenter() {
        return new ProfileSetupPresenter(getArguments());
    }

    @Override
    public void showData(Object o) {
        MvpUtils.update(this, o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time, before the view is created, so that initView can pass it to
        // bindButtons.
        step = presenter.getStepIndex();
    }
}
