/*
 * Settings screen with three metric-or-imperial toggles. onFirstVisible copies UnitConverter's
 * current flags into selectedModel and checks the matching image in each pair. Row clicks update
 * both the image and the pending flag. Save sends the model through
 * UserInfoPresenter.submitWithUnits. showData, given a non-null account, copies the three flags
 * into UnitConverter, whose setters persist them, and then calls finishView.
 */
package com.mibetro.sport.mine.unit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.secure.prefs.UserInfoStore;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.SelectedModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;

/**
 * Screen for choosing metric or imperial length, temperature and weight. Choices stay in
 * selectedModel until saved. They reach UnitConverter only in showData.
 */
public class UnitFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount> {

    @BindView(R.id.mine_unit_title)
    TitleBar titleBar;

    @BindView(R.id.mine_unit_length_metric_system_img)
    ImageView lengthMetricUnitImg;
    @BindView(R.id.mine_unit_length_british_system_img)
    ImageView lengthBritishUnitImg;

    @BindView(R.id.mine_unit_degree_centigrade_img)
    ImageView degreeCentigradeImg;
    @BindView(R.id.mine_unit_degree_fahrenheit_img)
    ImageView degreeFahrenheitImg;

    @BindView(R.id.mine_unit_weight_metric_system_img)
    ImageView weightMetricImg;
    @BindView(R.id.mine_unit_weight_british_system_img)
    ImageView weightBritishImg;


    /**
     * Holds the pending choices. It has real values only after onFirstVisible has seeded it.
     */
    SelectedModel selectedModel = new SelectedModel();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unit;
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View rootView) { }

    /**
     * The first view gets the checked drawable and the second the unchecked one, so each pair
     * always shows exactly one selection.
     */
    private void highlightSelection(View l, View r) {
        l.setBackgroundResource(R.drawable.ic_checked);
        r.setBackgroundResource(R.drawable.ic_unchecked);
    }

    @OnClick({R.id.mine_unit_degree_fahrenheit_rl,
            R.id.mine_unit_degree_centigrade_rl,
            R.id.mine_unit_length_metric_system_rl,
            R.id.mine_unit_length_british_system_rl,
            R.id.mine_unit_weight_metric_system_rl,
            R.id.mine_unit_weight_british_system_rl,
            R.id.mine_unit_save_tv})
    public void click(View v) {
        // Each row click sets the image pair and the pending flag together, so the screen and the
        // saved model stay in agreement.
        switch (v.getId()) {
            case R.id.mine_unit_degree_fahrenheit_rl:
                highlightSelection(degreeFahrenheitImg, degreeCentigradeImg);
                selectedModel.isMetricTemperature = false;
                break;
            case R.id.mine_unit_degree_centigrade_rl:
                highlightSelection(degreeCentigradeImg, degreeFahrenheitImg);
                selectedModel.isMetricTemperature = true;
                break;
            case R.id.mine_unit_length_metric_system_rl:
                highlightSelection(lengthMetricUnitImg, lengthBritishUnitImg);
                selectedModel.isMetricLength = true;
                break;
            case R.id.mine_unit_length_british_system_rl:
                highlightSelection(lengthBritishUnitImg, lengthMetricUnitImg);
                selectedModel.isMetricLength = false;
                break;
            case R.id.mine_unit_weight_metric_system_rl:
                highlightSelection(weightMetricImg, weightBritishImg);
                selectedModel.isMetricWeight = true;
                break;
            case R.id.mine_unit_weight_british_system_rl:
                highlightSelection(weightBritishImg, weightMetricImg);
                selectedModel.isMetricWeight = false;
                break;
            case R.id.mine_unit_save_tv:
                // Sends the pending units with the current profile id. UnitConverter is not
                // touched here, only in showData.
                presenter.submitWithUnits(selectedModel, 23, "", UserInfoStore.getInstance().getUserProfile().id, true);
                break;
        }
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected MvpView createView() {
        // The fragment itself serves as the MvpView, so the presenter's results come back to
        // showData here.
        return this;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Seeding from UnitConverter means that saving with no changes resends the current
        // settings.
        selectedModel.isMetricLength = UnitConverter.getInstance().isMetricLength();
        selectedModel.isMetricTemperature = UnitConverter.getInstance().isMetricTemperature();
        selectedModel.isMetricWeight = UnitConverter.getInstance().isMetricWeight();

        if (selectedModel.isMetricLength) {
            highlightSelection(lengthMetricUnitImg, lengthBritishUnitImg);
        } else {
            highlightSelection(lengthBritishUnitImg, lengthMetricUnitImg);
        }
        if (selectedModel.isMetricTemperature) {
            highlightSelection(degreeCentigradeImg, degreeFahrenheitImg);
        } else {
            highlightSelection(degreeFahrenheitImg, degreeCentigradeImg);
        }
        if (selectedModel.isMetricWeight) {
            highlightSelection(weightMetricImg, weightBritishImg);
        } else {
            highlightSelection(weightBritishImg, weightMetricImg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void showData(MaiUserModel.MaiUserAccount maiUserAccount) {
        // A null account leaves UnitConverter and the stored preferences untouched, and the screen
        // stays open.
        if (maiUserAccount == null) {
            return;
        }
        UnitConverter.getInstance().setMetricLength(selectedModel.isMetricLength);
        UnitConverter.getInstance().setMetricWeight(selectedModel.isMetricWeight);
        UnitConverter.getInstance().setMetricTemperature(selectedModel.isMetricTemperature);

        // Runs only after all three flags are applied and persisted.
        finishView();
    }
}
