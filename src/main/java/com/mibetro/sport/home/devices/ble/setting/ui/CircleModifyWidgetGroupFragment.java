/*
 * Edits the widget slots of a round-face widget group. Before the base onAttach runs, onAttach
 * parses the group model from the "key_param2" JSON argument. createPresenter builds a
 * CircleWidgetPresenter for the device whose id the base stored in keyParam. initImageViews
 * inflates one of five stub layouts, chosen by the group's mode, and collects its slot images.
 * updateImageViews copies the slot entries into those images, marks the chosen slot, keeps the
 * base adapter's selection in step, and rewires each image's click so tapping it selects that
 * slot.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import app.ble.setting.view.WidgetGroupView;
import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import app.device.manager.DeviceManager;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.CircleWidgetPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.WidgetGroupPresenter;
import com.google.gson.Gson;

public class CircleModifyWidgetGroupFragment extends ModifyWidgetGroupFragment implements WidgetGroupView {
    /**
     * Slot images indexed by slot number, sized from the presenter's widget count and filled
     * according to the group mode.
     */
    private ImageView[] imageViews;

    @Override
    protected void initImageViews(View rootView) {
        // The switch fills a fixed number of entries for each mode: mode 1 fills six, 2 fills
        // four, 4 fills two, 8 fills one and 16 fills three. Any entries past those stay null.
        imageViews = new ImageView[getPresenter().getWidgetCount()];
        // Each mode value picks its own ViewStub, and the mImageView ids are looked up only after
        // inflate because they exist only inside the inflated layout.
        switch (widgetGroupModel.widget.mode) {
            case 1:
                ((ViewStub) rootView.findViewById(R.id.vs_style1)).inflate();
                imageViews[0] = rootView.findViewById(R.id.mImageView1);
                imageViews[1] = rootView.findViewById(R.id.mImageView2);
                imageViews[2] = rootView.findViewById(R.id.mImageView3);
                imageViews[3] = rootView.findViewById(R.id.mImageView4);
                imageViews[4] = rootView.findViewById(R.id.mImageView5);
                imageViews[5] = rootView.findViewById(R.id.mImageView6);
                break;
            case 2:
                ((ViewStub) rootView.findViewById(R.id.vs_style2)).inflate();
                imageViews[0] = rootView.findViewById(R.id.mImageView1);
                imageViews[1] = rootView.findViewById(R.id.mImageView2);
                imageViews[2] = rootView.findViewById(R.id.mImageView3);
                imageViews[3] = rootView.findViewById(R.id.mImageView4);
                break;
            case 4:
                ((ViewStub) rootView.findViewById(R.id.vs_style3)).inflate();
                imageViews[0] = rootView.findViewById(R.id.mImageView1);
                imageViews[1] = rootView.findViewById(R.id.mImageView2);
                break;
            case 8:
                ((ViewStub) rootView.findViewById(R.id.vs_style4)).inflate();
                imageViews[0] = rootView.findViewById(R.id.mImageView1);
                break;
            case 16:
                ((ViewStub) rootView.findViewById(R.id.vs_style5)).inflate();
                imageViews[0] = rootView.findViewById(R.id.mImageView1);
                imageViews[1] = rootView.findViewById(R.id.mImageView2);
                imageViews[2] = rootView.findViewById(R.id.mImageView3);
                break;
            default:
                // Any mode other than 1, 2, 4, 8 or 16 aborts view setup with a RuntimeException.
                throw new RuntimeException("inflateStyle not support:" + widgetGroupModel.widget.mode);
        }
    }

    @Override
    public void updateImageViews(int position, BleWidgetItem[] widgets) {
        // Guards calls that arrive before initImageViews has built the slot array.
        if (imageViews == null) {
            Logger.error("CircleModifyWidgetGroupFragment", "imageViews == null");
            return;
        }
        // A widgets array whose length differs from the slot count is logged and dropped, and
        // neither the selection nor any image changes.
        if (widgets.length != imageViews.length) {
            Logger.error("CircleModifyWidgetGroupFragment", "updateImageViews error : widgets" + widgets.length + " imageViews :" + imageViews.length);
            return;
        }


        // Storing the slot in the base field makes the next grid tap in onWidgetItemClick assign
        // its widget to this slot; the adapter is then redrawn with the new selection.
        selectedIndex = position;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < imageViews.length; i++) {

            ImageView view = imageViews[i];
            BleWidgetItem widget = widgets[i];

            // The icon is applied only when the pair's name is non-empty; otherwise the image
            // keeps whatever resource it already had.
            Pair<String, Integer> iconNamePair = CircleWidgetGroupModel.getWidgetIconNamePair(getContext(), widget);
            if (!TextUtils.isEmpty(iconNamePair.first)) {
                view.setImageResource(iconNamePair.second);
            }
            // Slots the presenter marks as special are never shown as selected and get no click
            // listener, so they cannot become the edit target.
            if (getPresenter().isSpecialSlot(i)) {
                view.setSelected(false);
            } else {
                view.setSelected(i == position);
                // Copy of the loop index, because the lambda can capture only an effectively final
                // value.
                final int slot = i;
                // The listener is replaced on every update and captures the current widgets array,
                // so tapping slot 2 reruns this method with position 2: selectedIndex becomes 2,
                // image 2 is selected and the other images are cleared.
                view.setOnClickListener(b -> onImageClicked(slot, widgets, b));
            }
        }
    }

    private void onImageClicked(int slot, BleWidgetItem[] widgets, View b) {
        updateImageViews(slot, widgets);
    }

    /**
     * The cast relies on the base presenter having been built by createPresenter below.
     */
    private CircleWidgetPresenter getPresenter() {
        return (CircleWidgetPresenter) this.presenter;
    }

    @Override
    protected WidgetGroupPresenter createPresenter() {
        // keyParam was read from "key_param1" by the base onAttach.
        DeviceModel2 device = DeviceManager.getInstance().getDeviceById(keyParam);
        return new CircleWidgetPresenter(device, widgetGroupModel);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_widget_group_circle;
    }

    @Override
    public void onAttach(Context context) {
        // The model is parsed before the base onAttach so that createPresenter and initImageViews
        // find it set. Without arguments it stays unset.
        Bundle b = getArguments();
        if (b != null) {
            String wg = b.getString("key_param2");
            widgetGroupModel = new Gson().fromJson(wg, CircleWidgetGroupModel.class);
        }
        super.onAttach(context);
    }
}
