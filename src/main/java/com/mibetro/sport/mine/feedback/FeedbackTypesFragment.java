/*
 * Shows a two-level feedback type picker built from one fragment class. Without arguments it lists
 * top-level types, loading them through the presenter and caching them. A type without subtypes is
 * posted at once as a FeedBackTypeEvent, while a type with subtypes opens another instance
 * carrying it under "key_param1". That instance lists the subtypes, and picking one posts an event
 * with both ids and finishes the host activity.
 */
package com.mibetro.sport.mine.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.event.FeedBackTypeEvent;
import com.mibetro.sport.common.widget.recyleview.CommonItemDecoration;
import com.mibetro.sport.core.api.model.FeedBackModel.FeedBackType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackTypesFragment
        extends BaseMvpTitleBarFragment<MvpView, FeedbackTypesPresenter>
        implements MvpView<List<FeedBackType>> {
    @BindView(R.id.common_recycleview)
    RecyclerView recyclerView;
    private FeedbackTypesAdapter adapter;
    private List<FeedBackType> types;
    /**
     * Set from the arguments in onAttach; non-null means this instance lists subtypes.
     */
    private FeedBackType parentType;

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected FeedbackTypesPresenter createPresenter() {
        return new FeedbackTypesPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_recycleview;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.feedback_select_type);
        if (adapter == null) {
            setupRecyclerView();
        }
        // Data comes from the parent type's subtypes, then cached types, and only otherwise from
        // the network.
        if (parentType != null) {
            adapter.setSubTypes(parentType.tagList);
        } else if (types != null && types.size() != 0) {
            adapter.setTypes(types);
        } else {
            presenter.loadFeedbackTypes();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle params = this.getArguments();
        // A key present with a null value is rejected with an exception; a missing key leaves this
        // a top-level list.
        if (params != null && params.containsKey("key_param1")) {
            parentType = (FeedBackType) params.getSerializable("key_param1");
            if (parentType == null) {
                throw new IllegalArgumentException("main type can't be null");
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter's mode follows parentType: subtype rows when it is set, type rows otherwise.
        adapter = new FeedbackTypesAdapter(activity, parentType != null, this::onItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        CommonItemDecoration decoration = new CommonItemDecoration(0, false);
        recyclerView.addItemDecoration(decoration);
    }

    private void onItemClick(View view, Object data) {
        if (parentType != null) {
            onSubTypeSelected((FeedBackType.SubTypeItem) data);
        } else {
            onTypeSelected((FeedBackType) data);
        }
    }

    private void onTypeSelected(FeedBackType type) {
        if (type.tagList == null || type.tagList.size() == 0) {
            // Sub id 0 and a null sub name mark a selection with no subtype.
            EventBus.getDefault().post(new FeedBackTypeEvent(type.wideTagId, type.wideTagContent, 0, null));
            finishView();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_param1", type);
            openPageInHost(FeedbackTypesFragment.class, bundle);
        }
    }

    private void onSubTypeSelected(FeedBackType.SubTypeItem item) {
        // The event pairs the parent's main id and name with the subtype's id and name, and then
        // the host activity is finished rather than only this page.
        EventBus.getDefault().post(new FeedBackTypeEvent(parentType.wideTagId, parentType.wideTagContent, item.tagId, item.showContent));
        activity.finish();
    }

    @Override
    public void showData(List<FeedBackType> data) {
        // Cached so initView can refill the list without another request.
        types = data;
        adapter.setTypes(data);
    }


}
