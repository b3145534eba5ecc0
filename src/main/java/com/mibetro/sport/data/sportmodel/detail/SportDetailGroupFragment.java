/*
 * Shows a titled list of grouped sport data. The arguments give a model code and a list of groups.
 * initView asks SportModelFactory for the controller of that code and, only if the controller
 * implements SportGroupItemProvider, turns the groups into items, which GroupViewBuilder lays out
 * in the recycler LinearLayout.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.data.sportmodel.detail.recycler.GroupViewBuilder;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.recycler.SportGroupItemProvider;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;

import java.util.ArrayList;
import java.util.List;

public class SportDetailGroupFragment extends BaseFragment {

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler)
    LinearLayout recycler;

    private int sportType;
    /**
     * Null when the arguments are absent or lack "group_data", and passed as it is to the item
     * provider.
     */
    ArrayList<GroupSportData.Group> groups;

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            sportType = arguments.getInt("sport_type");
            groups = arguments.getParcelableArrayList("group_data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_group;
    }

    @Override
    protected void initView(View root) {
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_group, getString(R.string.data_sport_overview));
        SummaryBase sportModelController = SportModelFactory.createForModelCode(sportType);
        // Stays an empty list for controllers that are not item providers, so the builder always
        // receives a non-null list.
        List virtualItems = new ArrayList<>();
        if (sportModelController instanceof SportGroupItemProvider) {
            SportGroupItemProvider groupItemProvider = (SportGroupItemProvider) sportModelController;
            virtualItems = groupItemProvider.createRecyclerItems(getContext(), groups);
        }
        // The builder instance is not stored in any field.
        new GroupViewBuilder(recycler, virtualItems, sportType);
    }
}
