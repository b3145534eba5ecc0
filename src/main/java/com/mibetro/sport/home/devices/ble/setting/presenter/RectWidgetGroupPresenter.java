/*
 * Builds and caches the widget choices for a widget group, keyed by style bitmask. The base class
 * fetches the device's widget catalogue and labels, then calls getCommonWidgets, filterWidgets or
 * buildWidgetList depending on the group's mode. Those calls fill widgetsByStyle and
 * widgetListsByType, which selectStyleWidget later reads to show the choices for one entry.
 * groupsByStyle is filled only by buildStyleGroups, so getSelectedGroup, isChanged, updateWidgetAt
 * and selectStyleWidget find no group before it runs. The selected style index is shared state,
 * set by the constructor, buildStyleGroups and selectStyleWidget.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.proto.messages.BleWidgetItem;
import app.proto.messages.LabelItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles are bitmask values, grouped by the "support_style_list" config, a list of integer lists.
 * This class caches widgets per style, lists per kind (1 and 2) and one editable group per style.
 */
public class RectWidgetGroupPresenter extends WidgetGroupPresenter {

    /**
     * Holds the last positive goal value seen for goal type 2 (and, in the next field, type 1).
     * These fields are never reset, so a later buildWidgetList call that finds no such entry
     * reuses the earlier value.
     */
    private int fitnessStyleValue = 0;
    private int sportStyleValue = 0;


    /**
     * Maps each style mask to its candidate widgets. filterWidgets appends to it for every style a
     * widget fits, and buildWidgetList replaces the entry for the selected style.
     */
    private final SparseArray<List<BleWidgetItem>> widgetsByStyle = new SparseArray<>();
    /**
     * Holds one editable group per style mask, built by buildStyleGroups. getSelectedGroup reaches
     * it through supportStyles at selectedStyleIndex.
     */
    private final SparseArray<WidgetGroupModel> groupsByStyle = new SparseArray<>();
    /**
     * Maps kind 1 or 2 to the sectioned list shown for styles in the last config group.
     * getCommonWidgets writes both kinds, and buildWidgetList appends a sport section to kind 1.
     */
    private final SparseArray<List<BleWidgetItem>> widgetListsByType = new SparseArray<>();

    /**
     * Entries of the group passed in. They are read only for their goal values.
     */
    private BleWidgetItem[] currentWidgets;

    private final List<Integer> supportStyles;
    private int selectedStyleIndex;

    /**
     * Parsed support_style_list. Its first two groups fill the common and fitness sections, and
     * its last group marks the styles that use the per-kind lists.
     */
    private List<List<Integer>> supportStyleList;


    public RectWidgetGroupPresenter(DeviceModel2 device, WidgetGroupModel widgetModel) {
        super(device, widgetModel);
        RectWidgetGroupModel model = (RectWidgetGroupModel) widgetModel;
        currentWidgets = model.widget.entries;
        supportStyles = model.getSupportStyles();
        selectedStyleIndex = model.getSelectStyleIndex();
        Gson gson = new Gson();
        String cfgDirectories = device.getSetting("widget_group", "support_style_list");
        // Gson returns null for a null string, so a missing setting parses to null and the check
        // below then throws.
        supportStyleList = gson.fromJson(cfgDirectories, new TypeToken<List<List<Integer>>>() {
        }.getType());
        if (cfgDirectories == null) {
            throw new IllegalArgumentException("product.json is error");
        }
    }

    @Override
    @NonNull
    protected List<BleWidgetItem> buildWidgetList(int selectedStyle, LabelItem[] items, List<BleWidgetItem> widgets) {
        // Scans the group's own entries, where the last positive value for each goal type wins.
        // For example, type-2 entries with values 0 then 8000 leave fitnessStyleValue at 8000.
        if (null != currentWidgets) {
            for (BleWidgetItem widget : currentWidgets) {
                if (null == widget || null == widget.goal) continue;
                if (2 == widget.goal.type && widget.goal.value > 0) {
                    fitnessStyleValue = widget.goal.value;
                }
                if (1 == widget.goal.type && widget.goal.value > 0) {
                    sportStyleValue = widget.goal.value;
                }
            }
        }
        // Copies those values onto the matching goal types of the incoming widgets. The items are
        // changed in place, so every list holding them sees the new value.
        if (sportStyleValue > 0 || fitnessStyleValue > 0) {
            for (BleWidgetItem widget : widgets) {
                if (null != widget.goal && 2 == widget.goal.type && fitnessStyleValue > 0) {
                    widget.goal.value = fitnessStyleValue;
                }
                if (null != widget.goal && 1 == widget.goal.type && sportStyleValue > 0) {
                    widget.goal.value = sportStyleValue;
                }
            }
        }


        // Each enabled payload item becomes a kind-1 entry with a fixed mask, size and icon. Items
        // that have no icon name are dropped.
        List<BleWidgetItem> result = new ArrayList<>(widgets);
        for (LabelItem item : items) {
            if (item.aboveLabel) {
                BleWidgetItem temp = new BleWidgetItem();
                temp.mask = 0x0800;
                temp.category = 16;
                temp.code = 0x0621;
                temp.subType = item.labelType;
                temp.kind = 1;
                if (!TextUtils.isEmpty(RectWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), temp).first)) {
                    result.add(temp);
                }
            }
        }
        // A fixed category-15 entry is always appended last with no icon check, so the built list
        // is never empty.
        BleWidgetItem custom = new BleWidgetItem();
        custom.mask = 0x0800;
        custom.category = 15;
        custom.code = 0x0411;
        custom.kind = 1;
        result.add(custom);
        // Replaces whatever filterWidgets cached for this style.
        widgetsByStyle.put(selectedStyle, result);

        //最后一组样式：在类型1列表中追加运动分组
        if (supportStyleList.get(supportStyleList.size() - 1).contains(selectedStyle)) {
            // This extends the kind-1 list built by getCommonWidgets, or starts a new one if none
            // exists, with a sport header followed by the result.
            List<BleWidgetItem> dataList = widgetListsByType.get(1);
            // The kind-1 list is missing when getCommonWidgets has not stored one, for example on
            // the compact path.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // The header is an item with only its name set.
            BleWidgetItem sport = new BleWidgetItem();
            sport.name = WearableApplication.getInstance().getString(R.string.ble_widget_group_sport);
            dataList.add(sport);
            dataList.addAll(result);
            widgetListsByType.put(1, dataList);
        }
        // Only groups whose first entry is kind 1 get the built list; others get an empty one. The
        // group must have at least one entry.
        return widgetGroup.widget.entries[0].kind != 1 ? new ArrayList<>() : result;
    }

    @Override
    protected List<BleWidgetItem> filterWidgets(int originalStyle, BleWidgetItem[] widgets) {
        List<BleWidgetItem> result = new ArrayList<>();

        for (BleWidgetItem widget : widgets) {
            for (Integer style : supportStyles) {
                // A widget fits a style when all of the style's bits are set in its mask. For
                // example, style 0x1000 fits mask 0x1800 but not mask 0x0800. Widgets without an
                // icon name are skipped for every style.
                if ((style & widget.mask) != style
                        || TextUtils.isEmpty(RectWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), widget).first)) {
                    continue;
                }

                if (style.intValue() == originalStyle
                        && widgetGroup.widget.entries[0].kind == widget.kind) {
                    result.add(widget);
                }

                // Every fitting style caches the widget. Only the original style, when the first
                // entry's kind matches, goes into the result.
                List<BleWidgetItem> subList = widgetsByStyle.get(style);
                if (null == subList) {
                    subList = new ArrayList<>();
                }
                subList.add(widget);
                widgetsByStyle.put(style, subList);
            }
        }

        return result;
    }

    @Override
    protected WidgetGroupModel getSelectedGroup() {
        // Returns null when the index is out of range, or when buildStyleGroups has not stored a
        // group for that style.
        if (selectedStyleIndex >= 0 && selectedStyleIndex < supportStyles.size()) {
            Integer styleId = supportStyles.get(selectedStyleIndex);
            return groupsByStyle.get(styleId);
        } else {
            return null;
        }
    }

    @Override
    public boolean isChanged() {
        WidgetModel remoteSelectedModel = getSelectedGroup();
        if (null == remoteSelectedModel) {
            return false;
        }
        // A different mode counts as a change without comparing entries. With equal modes, the
        // answer rests on the model's equals. With no selected group, nothing counts as changed.
        if (widgetGroup.widget.mode == ((TrackInfo) remoteSelectedModel.widget).mode) {
            return !widgetGroup.equals(remoteSelectedModel);
        } else {
            return true;
        }
    }

    @Override
    public void updateWidgetAt(int selectedWidgetIndex, BleWidgetItem entry) {
        WidgetGroupModel remoteSelectedModel = getSelectedGroup();
        if (null != remoteSelectedModel) {
            // An out-of-range index skips the write, but the view is still refreshed with the
            // group.
            if (selectedWidgetIndex < remoteSelectedModel.widget.entries.length) {
                remoteSelectedModel.widget.entries[selectedWidgetIndex] = entry;
            }
            if (!isViewInvalid()) {
                getView().showData(remoteSelectedModel);
            }
        }
    }

    @Override
    protected List<BleWidgetItem> getCommonWidgets(int selectedStyle, BleWidgetItem[] widgets) {
        List<BleWidgetItem> commonWidget = new ArrayList<>();
        // Needs at least three config groups. With fewer, nothing is stored in widgetListsByType
        // and an empty list is returned.
        if (supportStyleList != null && supportStyleList.size() > 2) {
            List<Integer> integers = supportStyleList.get(0);
            List<Integer> integers1 = supportStyleList.get(1);
            List<BleWidgetItem> list1 = new ArrayList<>();
            List<BleWidgetItem> list2 = new ArrayList<>();
            // Both lists share this one header object.
            BleWidgetItem typeFixed = new BleWidgetItem();
            typeFixed.name = WearableApplication.getInstance().getString(R.string.ble_widget_group_common);
            list1.add(typeFixed);
            list2.add(typeFixed);
            // For each style in the first group, every fitting widget that has an icon name goes
            // into the list for its kind. The contains check skips a widget that an earlier style
            // already added, so a widget fitting two styles appears once. Kinds other than 1 and 2
            // are dropped.
            for (Integer integer : integers) {
                for (BleWidgetItem widget : widgets) {
                    if ((integer & widget.mask) == integer && !TextUtils.isEmpty(RectWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), widget).first)) {
                        if (1 == widget.kind && !list1.contains(widget)) list1.add(widget);
                        if (2 == widget.kind && !list2.contains(widget)) list2.add(widget);
                    }
                }
            }
            BleWidgetItem typeFixed2 = new BleWidgetItem();
            typeFixed2.name = WearableApplication.getInstance().getString(R.string.ble_widget_group_fitness);
            list1.add(typeFixed2);
            list2.add(typeFixed2);
            // The fitness section repeats the scan for the second group. A widget already listed
            // under the common section is not listed again here.
            for (Integer integer1 : integers1) {
                for (BleWidgetItem widget : widgets) {
                    if ((integer1 & widget.mask) == integer1 && !TextUtils.isEmpty(RectWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), widget).first)) {
                        if (1 == widget.kind && !list1.contains(widget)) list1.add(widget);
                        if (2 == widget.kind && !list2.contains(widget)) list2.add(widget);
                    }
                }
            }

            // selectStyleWidget reads these lists, and buildWidgetList appends to the kind-1 list.
            widgetListsByType.put(1, list1);
            widgetListsByType.put(2, list2);

            // Returns the list that matches the first entry's kind.
            commonWidget.addAll(widgetGroup.widget.entries[0].kind != 1 ? list2 : list1);
        }
        return commonWidget;
    }


    /**
     * The index is stored even when out of range, after which getSelectedGroup returns null. For
     * styles in the last config group, the list is chosen by entry i's kind; for other styles, the
     * style's widgets are filtered to that kind.
     */
    public void selectStyleWidget(int selectedStyleIndex, int i) {
        this.selectedStyleIndex = selectedStyleIndex;
        if (selectedStyleIndex >= supportStyles.size()) {
            return;
        }
        Integer style = supportStyles.get(selectedStyleIndex);
        if (supportStyleList.get(supportStyleList.size() - 1).contains(style)) {
            WidgetGroupModel remoteSelectedModel = getSelectedGroup();
            if (null != remoteSelectedModel) {
                // Entry i must exist in the selected group. The list is null when no list of that
                // kind was stored, and it is passed to showWidgets as it is.
                List<BleWidgetItem> list = widgetListsByType.get(remoteSelectedModel.widget.entries[i].kind);
                getView().showData(remoteSelectedModel);
                getView().showWidgets(list);
            }

        } else {
            // This branch only acts when filterWidgets or buildWidgetList has cached a list for
            // this style.
            List<BleWidgetItem> list = widgetsByStyle.get(supportStyles.get(selectedStyleIndex));
            if (null != list) {
                if (!isViewInvalid()) {
                    //主要显示当前样式和描述
                    BleWidgetItem widget = getSelectedGroup().widget.entries[i];
                    List<BleWidgetItem> tempWidgets = new ArrayList<>();
                    // Keeps only candidates of the same kind as entry i. For example, a kind-2
                    // entry shows only kind-2 widgets.
                    for (BleWidgetItem listItem : list) {
                        if (listItem.kind != widget.kind) continue;
                        tempWidgets.add(listItem);
                    }
                    WidgetGroupModel remoteSelectedModel = getSelectedGroup();
                    if (null != remoteSelectedModel) {
                        getView().showData(remoteSelectedModel);
                        getView().showWidgets(tempWidgets);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds groupsByStyle for every supported style. The selected style gets a copy of the
     * current group, and each other style gets a default group from assembleDefaultWidget.
     */
    public void buildStyleGroups(int selectedStyleIndex) {
        this.selectedStyleIndex = selectedStyleIndex;
        for (int i = 0; i < supportStyles.size(); i++) {
            Integer style = supportStyles.get(i);
            if (this.selectedStyleIndex == i) {
                RectWidgetGroupModel tempModel = new RectWidgetGroupModel(1);
                tempModel.index = widgetGroup.index;
                tempModel.isHide = widgetGroup.isHide;
                tempModel.nameId = ((RectWidgetGroupModel) widgetGroup).nameId;
                tempModel.targetIndex = widgetGroup.targetIndex;
                tempModel.type = widgetGroup.type;
                tempModel.widget = new TrackInfo();
                tempModel.widget.priority = widgetGroup.widget.priority;
                tempModel.widget.mode = widgetGroup.widget.mode;
                // The entries array is new but holds the same item objects. Replacing a slot
                // through updateWidgetAt therefore leaves widgetGroup's array unchanged, while the
                // items themselves stay shared.
                tempModel.widget.entries = new BleWidgetItem[widgetGroup.widget.entries.length];
                for (int i1 = 0; i1 < tempModel.widget.entries.length; i1++) {
                    tempModel.widget.entries[i1] = widgetGroup.widget.entries[i1];
                }
                groupsByStyle.put(style, tempModel);
            } else {
                TrackInfo widget = new TrackInfo();
                // A default group takes the style as its mode and keeps the current group's
                // priority. Saving it therefore replaces the container item with that priority.
                widget.entries = RectWidgetGroupModel.assembleDefaultWidget(style, null);
                widget.mode = style;
                widget.priority = this.widgetGroup.widget.priority;

                RectWidgetGroupModel model = new RectWidgetGroupModel(1, false, widget);
                groupsByStyle.put(style, model);
            }
        }
    }

    @Override
    protected boolean isLargeStyle(int originalStyle) {
        // These three masks take the common-list path in requestWidgets. Mask 0x800, in the next
        // method, takes the compact path, and any other mode only filters.
        return 0x1000 == originalStyle
                || 0x2000 == originalStyle
                || 0x4000 == originalStyle;
    }

    @Override
    protected boolean isCompactStyle(int originalStyle) {
        return 0x800 == originalStyle;
    }
}
