/*
 * Shows a pager of widget layout styles for a rectangular watch and lets the user pick an icon
 * slot on each page. onAttach deserializes the model from JSON before the base attach runs, and
 * createPresenter pairs that model with the device looked up by keyParam. initStyleViews inflates
 * one page per supported style code and fills its icon slots, then hands the pages to the pager
 * and the page index to the presenter. selectedValues holds the chosen slot for each page. Page
 * changes and icon taps report (page, slot) to the presenter and redraw. Editing a widget value
 * opens a target dialog that writes the new value back into the adapter.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.ble.setting.view.WidgetGroupView;
import log.Logger;
import app.device.manager.DeviceManager;
import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.TargetSettingDialog;
import com.mibetro.sport.data.view.WidgetGroupPager;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.RectWidgetGroupPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.WidgetGroupPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RectModifyWidgetGroupFragment extends ModifyWidgetGroupFragment implements WidgetGroupView {
    @BindView(R.id.widget_group_pager)
    WidgetGroupPager widgetGroupPager;

    /**
     * One ImageView array per page, in the same order as the pages in views, so selectedIndex2
     * indexes both lists.
     */
    private List<ImageView[]> imageViewGroups = new ArrayList<>();
    private TargetSettingDialog dialog;
    //记录每个布局被点击图标的位置
    private List<Integer> selectedValues = new ArrayList<>();
    /**
     * Page index into imageViewGroups that updateImageViews draws on. During initStyleViews it
     * follows the group just added; afterwards it follows the current pager page.
     */
    private int selectedIndex2;

    @Override
    protected void initImageViews(View view) {
        Pair<String, Integer> iconGroupNamePair = RectWidgetGroupModel.getWidgetIconGroupNamePair(getContext(), widgetGroupModel.widget.mode, widgetGroupModel);
        getTitleBarView().setTitle(iconGroupNamePair.first);
        getTitleBarView().setBackgroundColor(ContextCompat.getColor(activity, R.color.common_page_bg_color));
        mTitleBar.setDividerVisible(false);
        initStyleViews();
    }


    /**
     * Each style code picks a layout and a slot count: 32, 256 and 4096 use hsb_1 with 3 slots;
     * 64, 512 and 8192 use hsb_2 with 3 slots; 128, 1024, 2048 and 16384 use hsb_3 with 4 slots. A
     * page that matches widget.mode shows the device's current entries. Any other page shows that
     * style's default widgets.
     */
    private void initStyleViews() {
        BleWidgetItem[] entries = widgetGroupModel.widget.entries;

        List<View> views = new ArrayList<>();
        // Page index of the style equal to widget.mode; stays 0 if no supported style matches, so
        // the pager opens on the first page.
        int select = 0;
        for (int i = 0; i < ((RectWidgetGroupModel) widgetGroupModel).getSupportStyles().size(); i++) {
            Integer style = ((RectWidgetGroupModel) widgetGroupModel).getSupportStyles().get(i);
            View inflate = null;
            ImageView[] imageViews;
            switch (style) {
                case 32:
                case 256:
                case 4096:
                    imageViews = new ImageView[3];
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_widget_group_style_hsb_1, widgetGroupPager, false);
                    imageViews[0] = inflate.findViewById(R.id.iv_image_1);
                    imageViews[1] = inflate.findViewById(R.id.iv_image_2);
                    imageViews[2] = inflate.findViewById(R.id.iv_image_3);
                    imageViewGroups.add(imageViews);
                    // Points updateImageViews at the group just added. selectedValues is still
                    // empty here, so the highlighted slot falls back to the 0 passed in.
                    selectedIndex2 = imageViewGroups.size() - 1;
                    if (style == widgetGroupModel.widget.mode) {
                        select = selectedIndex2;
                        updateImageViews(0, entries);
                    } else {
                        BleWidgetItem[] defaultArrWidget = RectWidgetGroupModel.assembleDefaultWidget(style, null);
                        updateImageViews(0, defaultArrWidget);
                    }

                    break;
                case 64:
                case 512:
                case 8192:
                    imageViews = new ImageView[3];
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_widget_group_style_hsb_2, widgetGroupPager, false);
                    imageViews[0] = inflate.findViewById(R.id.iv_image_1);
                    imageViews[1] = inflate.findViewById(R.id.iv_image_2);
                    imageViews[2] = inflate.findViewById(R.id.iv_image_3);
                    imageViewGroups.add(imageViews);
                    selectedIndex2 = imageViewGroups.size() - 1;
                    if (style == widgetGroupModel.widget.mode) {
                        select = selectedIndex2;
                        updateImageViews(0, entries);
                    } else {
                        BleWidgetItem[] defaultArrWidget = RectWidgetGroupModel.assembleDefaultWidget(style, null);
                        updateImageViews(0, defaultArrWidget);
                    }

                    break;
                case 128:
                case 1024:
                case 2048:
                case 16384:
                    imageViews = new ImageView[4];
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_widget_group_style_hsb_3, widgetGroupPager, false);
                    imageViews[0] = inflate.findViewById(R.id.iv_image_1);
                    imageViews[1] = inflate.findViewById(R.id.iv_image_2);
                    imageViews[2] = inflate.findViewById(R.id.iv_image_3);
                    imageViews[3] = inflate.findViewById(R.id.iv_image_4);

                    imageViewGroups.add(imageViews);
                    selectedIndex2 = imageViewGroups.size() - 1;
                    if (style == widgetGroupModel.widget.mode) {
                        select = selectedIndex2;
                        updateImageViews(0, entries);
                    } else {
                        BleWidgetItem[] defaultArrWidget = RectWidgetGroupModel.assembleDefaultWidget(style, null);
                        updateImageViews(0, defaultArrWidget);
                    }

                    break;
                // Unknown codes skip both imageViewGroups and views, which keeps the two lists
                // aligned page for page.
                default:
                    // styles without a layout get no page
                    continue;
            }



            views.add(inflate);

        }

        // Restores the page index from the last group built to the page matching the current mode,
        // before the presenter and pager receive it.
        selectedIndex2 = select;
        ((RectWidgetGroupModel) widgetGroupModel).setSelectStyleIndex(select);
        getPresenter().buildStyleGroups(selectedIndex2);
        widgetGroupPager.setPages(selectedIndex2, views);

        // Starts every page with slot 0 selected; this list must have one entry per page before
        // onPageSelected or onImageClicked read it.
        for (View view : views) {
            selectedValues.add(0);
        }

        widgetGroupPager.setListener(this::onPageSelected);
        adapter.setWidgetChangeListener(this::showTargetDialog);
    }

    /**
     * The size check skips the presenter call for a position that has no stored slot.
     */
    private void onPageSelected(int position) {
        selectedIndex2 = position;
        //更新选中
        if (position < selectedValues.size()) {
            getPresenter().selectStyleWidget(position, selectedValues.get(position));
        }
    }

    /**
     * Target dialog for a widget value: it == 1 means calories, anything else means duration. The
     * dialog is built once; its title follows each call.
     */
    private void showTargetDialog(int it, int widgetId, int value) {
        if (dialog == null) {
            dialog = new TargetSettingDialog(activity);
            String title = it == 1
                    ? getString(R.string.week_target_dialog_calories_title)
                    : getString(R.string.week_target_dialog_duration_title);
            dialog.setTitle(title);
            dialog.setPositiveButton("", this::dismissDialog);
        }
        String title = it == 1
                ? getString(R.string.week_target_dialog_calories_title)
                : getString(R.string.week_target_dialog_duration_title);
        dialog.setTitle(title);
        // The negative-button listener is registered again on each call, so a confirm applies to
        // this call's it and widgetId rather than to the first call's.
        dialog.setValue(it, value);
        dialog.setNegativeButton("", (TargetSettingDialog.OnConfirmListener) newValue ->
                applyTargetValue(it, widgetId, newValue));
        dialog.show();
    }

    private void dismissDialog(View it) {
        dialog.dismiss();
    }

    /**
     * The adapter receives its arguments as (newValue, it, widgetId). The dialog is dismissed even
     * when there is no adapter.
     */
    private void applyTargetValue(int it, int widgetId, int newValue) {
        if (adapter != null) {
            adapter.updateWidgetValue(newValue, it, widgetId);
        }

        dialog.dismiss();
    }

    /**
     * Callback shape (it, widgetId, value), the same order showTargetDialog takes.
     */
    public interface ValueChangeListener {
        void onValuesChanged(int it, int widgetId, int value);
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * htmlEntity is the fallback slot, used only when the current page has no entry in
     * selectedValues. Redraws the current page's icons from arrWidget, slot by slot.
     */
    @Override
    protected void updateImageViews(int htmlEntity, BleWidgetItem[] arrWidget) {
        if (imageViewGroups.size() != 0 && imageViewGroups.get(selectedIndex2) != null) {

            // Draws nothing if the widget count differs from the page's slot count. For example, 4
            // entries on a 3-slot page only logs an error.
            if (arrWidget.length != imageViewGroups.get(selectedIndex2).length) {
                Logger.error("RectModifyWidgetGroupFragment", "updateImageViews error : widgets" + arrWidget.length + " imageViews :" + imageViewGroups.get(selectedIndex2).length);
                return;
            }

            if (selectedIndex2 < selectedValues.size()) {
                selectedIndex = selectedValues.get(selectedIndex2);
            } else {
                selectedIndex = htmlEntity;
            }
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
            // Hides the pager while the adapter has no items but keeps its space in the layout.
            widgetGroupPager.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            for (int index = 0; index < imageViewGroups.get(selectedIndex2).length; index++) {
                ImageView imageView = imageViewGroups.get(selectedIndex2)[index];
                BleWidgetItem widget = arrWidget[index];
                Pair<String, Integer> iconNamePair = RectWidgetGroupModel.getWidgetIconNamePair(getContext(), widget);
                // Slots whose widget has no icon name keep their previous background.
                if (!TextUtils.isEmpty(iconNamePair.first)) {
                    imageView.setBackgroundResource(iconNamePair.second);
                }
                imageView.setSelected(index == selectedIndex);
                // Copies the loop index into a local so each click lambda holds its own slot
                // number.
                int position = index;
                imageView.setOnClickListener(it -> {
                    onImageClicked(position, arrWidget, it);
                });
            }

        } else {
            Logger.error("RectModifyWidgetGroupFragment", "imageViews == null");
        }
    }

    /**
     * Stores the tapped slot for the current page, reports it to the presenter and redraws.
     * Because selectedValues now has an entry for this page, the redraw highlights the tapped
     * slot.
     */
    private void onImageClicked(int index, BleWidgetItem[] arrWidget, View it) {
        selectedValues.set(selectedIndex2, index);
        //保存选中的位置
        if (selectedIndex2 < selectedValues.size()) {
            getPresenter().selectStyleWidget(selectedIndex2, selectedValues.get(selectedIndex2));
        }
        updateImageViews(index, arrWidget);

    }

    @Override
    protected WidgetGroupPresenter createPresenter() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(keyParam);
        return new RectWidgetGroupPresenter(deviceModel, widgetGroupModel);
    }


    /**
     * The cast holds because createPresenter builds a RectWidgetGroupPresenter.
     */
    public RectWidgetGroupPresenter getPresenter() {
        return (RectWidgetGroupPresenter) presenter;
    }

    @Override
    public void onAttach(Context activity) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the model JSON before super.onAttach, so widgetGroupModel is set when the base
            // attach code runs. If there are no arguments, the field keeps its earlier value.
            String param2 = arguments.getString("key_param2");
            widgetGroupModel = new Gson().fromJson(param2, RectWidgetGroupModel.class);
        }
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_widget_group_rect;
    }


}
