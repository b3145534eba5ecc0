/*
 * Edits the widget slots of one circle-style widget group on a working copy and reports whether
 * that copy differs from the group it started from. The constructor deep-copies the group through
 * Gson. If the copy has no entries, it sizes a new array from the mode with getWidgetCount, fills
 * it from the static per-mode tables in initWidgets, and gives the source group a copy of those
 * defaults. updateWidgetAt writes into the copy and redraws the view, and getSelectedGroup hands
 * the copy out only once every slot is filled. buildWidgetList and filterWidgets keep only items
 * for which CircleWidgetGroupModel yields a non-empty icon name.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;
import app.proto.messages.LabelItem;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CircleWidgetPresenter extends WidgetGroupPresenter {
    /**
     * The tables are read by slot index in initWidgets, so each table's length must equal
     * getWidgetCount for its mode: 6 for mode 1, 4 for mode 2, 2 for mode 4 and 1 for mode 8. The
     * dataMasks tables feed the item's type field, not its mask.
     */
    private static final int[] dataMasks1 = new int[]{15, 15, 15, 15, 15, 15};
    private static final int[] dataIds1 = new int[]{1137, 1089, 1073, 1217, 1169, 1377};
    private static final int[] dataMasks2 = new int[]{16, 16, 16, 15};
    /**
     * Only mode 2 has a sportType table; items for the other modes keep the default sportType of a
     * new BleWidgetItem.
     */
    private static final int[] dataTypes2 = new int[]{1, 6, 9, 0};
    private static final int[] dataIds2 = new int[]{1569, 1569, 1569, 1041};
    private static final int[] dataMasks4 = new int[]{6, 3};
    private static final int[] dataIds4 = new int[]{2833, 2065};
    private static final int[] dataMasks8 = new int[]{9};
    private static final int[] dataIds8 = new int[]{3601};


    /**
     * The edited copy of the group; widgetGroup keeps the group as it came, for isChanged.
     */
    protected final WidgetGroupModel widgetGroupModel = new Gson().fromJson(new Gson().toJson(widgetGroup), widgetGroup.getClass());

    /**
     * Field initializers run after super(...) returns, so the Gson copy in widgetGroupModel is
     * made from whatever widgetGroup holds at that point.
     */
    public CircleWidgetPresenter(DeviceModel2 device, WidgetGroupModel widgetGroup) {
        super(device, widgetGroup);
        // Defaults are filled only when entries is null or empty. An existing array is kept even
        // if some of its items are null. A mode with no count gives a zero-length array. The
        // original group gets the same defaults, so they alone count as no change.
        if (widgetGroupModel.widget.entries == null || widgetGroupModel.widget.entries.length == 0) {
            widgetGroupModel.widget.entries = new BleWidgetItem[getWidgetCount()];
            initWidgets();
            // Array clone is shallow, so both groups share the same default item objects in
            // separate arrays. updateWidgetAt replaces slots only in the copy's array, so the
            // original keeps its defaults for isChanged.
            widgetGroup.widget.entries = widgetGroupModel.widget.entries.clone();
        }
    }

    /**
     * Every created item has the same fixed fields; only sportType comes from the label. It
     * returns null when no icon name is found, so buildWidgetList drops such labels.
     */
    private BleWidgetItem createWidgetItem(LabelItem widgetDef) {
        BleWidgetItem widgetItem = new BleWidgetItem();
        widgetItem.mask = 0;
        widgetItem.type = 16;
        widgetItem.code = 1569;
        widgetItem.sportType = widgetDef.labelType;
        widgetItem.group = 1;
        if(!TextUtils.isEmpty(CircleWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), widgetItem).first)) {
            return widgetItem;
        } else {
            return null;
        }
    }

    @Override
    protected WidgetGroupModel getSelectedGroup() {
        // It returns null as soon as one of the first getWidgetCount slots is empty, so a
        // half-filled group is never handed out. With a mode whose count is 0 the copy is returned
        // at once.
        int widgetCount = getWidgetCount();
        for (int i = 0; i < widgetCount; i++) {
            BleWidgetItem widgetItem = widgetGroupModel.widget.entries[i];
            if (widgetItem == null) {
                return null;
            }
        }
        return widgetGroupModel;
    }

    @NonNull
    @Override
    protected List<BleWidgetItem> buildWidgetList(int mask, LabelItem[] widgets, @NonNull List<BleWidgetItem> exists) {
        // The mask and exists arguments are not used; the result follows the order of widgets,
        // minus labels without an icon.
        List<BleWidgetItem> list = new ArrayList<>();
        for (LabelItem widget : widgets) {
            BleWidgetItem widgetItem = createWidgetItem(widget);
            if(widgetItem != null) {
                list.add(widgetItem);
            }
        }
        return list;
    }

    @Override
    protected List<BleWidgetItem> getCommonWidgets(int mode, BleWidgetItem[] original) {
        return null;
    }

    @NonNull
    @Override
    protected List<BleWidgetItem> filterWidgets(int mode, BleWidgetItem[] original) {
        List<BleWidgetItem> list = new ArrayList<>();
        for (BleWidgetItem widgetItem : original) {
            // An item is kept when its mask contains every bit of mode. For example, with mode 2 a
            // mask of 3 passes (3 & 2 == 2), but a mask of 1 fails (1 & 2 == 0).
            if ((widgetItem.mask & mode) == mode) {
                if(!TextUtils.isEmpty(CircleWidgetGroupModel.getWidgetIconNamePair(WearableApplication.getInstance(), widgetItem).first)) {
                    list.add(widgetItem);
                }
            }
        }
        return list;
    }


    @Override
    protected boolean isLargeStyle(int widgetStyle) {
        return false;
    }

    @Override
    protected boolean isCompactStyle(int widgetStyle) {
        // Styles 2 and 16 count as compact, and isLargeStyle reports no style as large.
        return widgetStyle == 2 || widgetStyle == 16;
    }

    @Override
    public boolean isChanged() {
        // It compares the group as it came with the edited copy, and reports no change when either
        // one is null.
        return widgetGroup != null && widgetGroupModel != null && !widgetGroup.equals(widgetGroupModel);
    }

    @Override
    public void updateWidgetAt(int index, BleWidgetItem value) {
        // An index past the array end is ignored for the write, but the view is still redrawn with
        // the current copy.
        if (index < widgetGroupModel.widget.entries.length) {
            widgetGroupModel.widget.entries[index] = value;
        }
        if (!isViewInvalid()) {
            getView().showData(widgetGroupModel);
        }
    }

    public int getWidgetCount() {
        // Maps the mode to its slot count. Any mode not listed gives 0, which yields an empty
        // entries array in the constructor.
        switch (widgetGroupModel.widget.mode) {
            case 16:
                return 3;
            case 8:
                return 1;
            case 4:
                return 2;
            case 2:
                return 4;
            case 1:
                return 6;
            default:
                return 0;
        }
    }

    public boolean isSpecialSlot(int slot) {
        int mode = widgetGroupModel.widget.mode;
        return (mode == 2 && slot == 3) || (mode == 1 && slot == 5);
    }

    public void initWidgets() {
        int mode = widgetGroupModel.widget.mode;
        // For mode 16, and any other mode without a table, each slot gets a blank BleWidgetItem.
        // For example, mode 16 yields three blank items.
        for (int i = 0; i < widgetGroupModel.widget.entries.length; i++) {
            BleWidgetItem widgetItem = new BleWidgetItem();
            // Example: in mode 1, slot 2 gets group 5, mask 1, type 15 and code 1073.
            if (mode == 1) {
                widgetItem.group = 5;
                widgetItem.mask = 1;
                widgetItem.type = dataMasks1[i];
                widgetItem.code = dataIds1[i];
            } else if (mode == 2) {
                widgetItem.group = 1;
                widgetItem.mask = 2;
                widgetItem.type = dataMasks2[i];
                widgetItem.code = dataIds2[i];
                widgetItem.sportType = dataTypes2[i];
            } else if (mode == 4) {
                widgetItem.group = 2;
                widgetItem.mask = 4;
                widgetItem.type = dataMasks4[i];
                widgetItem.code = dataIds4[i];
            } else if (mode == 8) {
                widgetItem.group = 4;
                widgetItem.mask = 8;
                widgetItem.type = dataMasks8[i];
                widgetItem.code = dataIds8[i];
            }
            widgetGroupModel.widget.entries[i] = widgetItem;
        }
    }
}
