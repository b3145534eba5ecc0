/*
 * Describes rectangular widget groups that are sent as TrackInfo entries. assembleDefaultWidget
 * builds a fixed BleWidgetItem array for each group style flag. getWidgetIconGroupNamePair gives
 * the group's label and preview image, and getWidgetIconNamePair gives each item's label and icon.
 * The style flag links them: the builder stamps it on every item as groupStyle and, for the three
 * custom-card styles, writes a name resource into the model's nameId, which the group lookup reads
 * back. The item lookup is keyed by the (kind, category, code) triple the builder sets.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import android.content.Context;
import android.util.Pair;

import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

import java.util.List;

/**
 * Extends WidgetGroupModel, so equality compares items by kind, code and subType only, and
 * residency follows the row type rather than the items.
 */
public class RectWidgetGroupModel extends WidgetGroupModel {

    /**
     * Used as the goal value of slot 0 of style 2048, paired with goal type 0x01;
     * getWidgetIconNamePair shows that item (kind 1, category 16, code 0x641) with
     * R.string.week_target_calories.
     */
    public static final int DEFAULT_CALORIE_TARGET = 1000;
    public static final int DEFAULT_DURATION_TARGET = 4;
    /**
     * 0 means no name is set; getWidgetIconGroupNamePair then falls back to the default string of
     * styles 4096, 8192 and 16384.
     */
    public int nameId = 0;//group名，自定义卡片用

    public RectWidgetGroupModel(int type) {
        super(type);
    }

    public RectWidgetGroupModel(int type, boolean isHide, TrackInfo widget) {
        super(type, isHide, widget);
    }

    // Builds the default widgets of the given rectangular group style
    public static BleWidgetItem[] assembleDefaultWidget(int widgetModeFlag, RectWidgetGroupModel model) {
        // Each case allocates three or four items and fills slot i from the inner switch, so every
        // slot is written and the result holds no null items. The accepted flags are single powers
        // of two from 32 (bit 5) to 16384 (bit 14); any other value, including a combination such
        // as 96, reaches the default and throws.
        BleWidgetItem[] entries;
        switch (widgetModeFlag) {
            // Style 32 is a kind-2 item with code 0x4D1 followed by kind-1 items 0x4C1 and 0x521,
            // all in category 15.
            case 32:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4D1;
                            entry.kind = 2;
                            break;
                        case 1:
                            entry.category = 15;
                            entry.code = 0x4C1;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 15;
                            entry.code = 0x521;
                            entry.kind = 1;
                            break;
                    }
                    // Set after the inner switch so every item carries the flag it was built for;
                    // for example, all three entries of style 32 get groupStyle 32.
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 64 uses the same three items as style 32, rotated to 0x4C1, 0x521, 0x4D1. Each
            // kind moves with its code, so 0x4D1 stays kind 2 and now comes last.
            case 64:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4C1;
                            entry.kind = 1;
                            break;
                        case 1:
                            entry.category = 15;
                            entry.code = 0x521;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 15;
                            entry.code = 0x4D1;
                            entry.kind = 2;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 128 keeps 0x4C1 and 0x521 first and adds 0x501 and 0x531, giving four kind-1
            // items in category 15 and no kind-2 item.
            case 128:
                entries = new BleWidgetItem[4];
                for (int i = 0; i < 4; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4C1;
                            entry.kind = 1;
                            break;
                        case 1:
                            entry.category = 15;
                            entry.code = 0x521;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 15;
                            entry.code = 0x501;
                            entry.kind = 1;
                            break;
                        case 3:
                            entry.category = 15;
                            entry.code = 0x531;
                            entry.kind = 1;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 256 mixes categories: a kind-2 item 0x711 in category 2, then kind-1 items
            // 0xB11 in category 6 and 0x821 in category 3.
            case 256:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            // The category must match the branch that holds the code in
                            // getWidgetIconNamePair: (kind 2, category 2, 0x711) resolves to
                            // ic_hsb_widget_fitness_vitality, while the same code under category
                            // 15 finds no branch and gives (null, -1).
                            entry.category = 2;
                            entry.code = 0x711;
                            entry.kind = 2;
                            break;
                        case 1:
                            entry.category = 6;
                            entry.code = 0xB11;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 3;
                            entry.code = 0x821;
                            entry.kind = 1;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 512 uses the items of style 256, rotated to 0xB11, 0x821, 0x711, so the kind-2
            // item comes last.
            case 512:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 6;
                            entry.code = 0xB11;
                            entry.kind = 1;
                            break;
                        case 1:
                            entry.category = 3;
                            entry.code = 0x821;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 2;
                            entry.code = 0x711;
                            entry.kind = 2;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 1024 starts with the two kind-1 items of style 512 (0xB11, 0x821) and adds
            // 0xA11 in category 4 and 0x1111 in category 7; all four are kind 1.
            case 1024:
                entries = new BleWidgetItem[4];
                for (int i = 0; i < 4; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 6;
                            entry.code = 0xB11;
                            entry.kind = 1;
                            break;
                        case 1:
                            entry.category = 3;
                            entry.code = 0x821;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 4;
                            entry.code = 0xA11;
                            entry.kind = 1;
                            break;
                        case 3:
                            entry.category = 7;
                            entry.code = 0x1111;
                            entry.kind = 1;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // In style 2048 the cases fill only code, subType and the goal; category and kind are
            // set once after the switch.
            case 2048:
                entries = new BleWidgetItem[4];
                for (int i = 0; i < 4; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            // Only slot 0 gets a goal (type 0x01, value 1000); slots 1 to 3 leave
                            // goal unset.
                            BleWidgetItem.WidgetGoal goal = new BleWidgetItem.WidgetGoal();
                            goal.type = 0x01;
                            goal.value = DEFAULT_CALORIE_TARGET;
                            entry.goal = goal;
                            entry.code = 0x641;
                            break;
                        case 1:
                            // The three 0x621 items differ only by subType (1, 6, 9).
                            // getWidgetIconNamePair passes subType through
                            // SportTypeUtils.getBaseTypeCode to get each item's name and icon.
                            entry.code = 0x621;
                            entry.subType = 0x01;
                            break;
                        case 2:
                            entry.code = 0x621;
                            entry.subType = 0x06;
                            break;
                        case 3:
                            entry.code = 0x621;
                            entry.subType = 0x09;
                            break;
                    }
                    // These apply to every slot. For example, slot 2 ends as category 16, kind 1,
                    // code 0x621, subType 0x06 and groupStyle 2048.
                    entry.category = 16;
                    entry.kind = 1;
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                break;
            // Style 4096 is a custom card: 0x4D1 (kind 2, category 15), the 0x621 item with
            // subType 0x01 (category 16), and 0x821 (category 3).
            case 4096:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4D1;
                            entry.kind = 2;
                            break;
                        case 1:
                            entry.category = 16;
                            entry.code = 0x621;
                            entry.subType = 0x01;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 3;
                            entry.code = 0x821;
                            entry.kind = 1;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }
                // The name is written only when a model is passed, and a caller that passes null
                // still gets the items. The group lookup uses this same string as its fallback
                // when nameId is 0, so the label comes out the same either way unless nameId is
                // later set to another value.
                if (model != null) {
                    model.nameId = R.string.ble_widget_group_custom_card_1;
                }
                break;
            // Style 8192 is 0x4C1, then the 0x621 item with subType 0x01, then 0x4D1 as the only
            // kind-2 item, in last place.
            case 8192:
                entries = new BleWidgetItem[3];
                for (int i = 0; i < 3; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4C1;
                            entry.kind = 1;
                            break;
                        case 1:
                            entry.category = 16;
                            entry.code = 0x621;
                            entry.subType = 0x01;
                            entry.kind = 1;
                            break;
                        case 2:
                            entry.category = 15;
                            entry.code = 0x4D1;
                            entry.kind = 2;
                            break;
                    }
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }

                // Like style 4096 but with custom_card_2, and again only when a model is given.
                if (model != null) {
                    model.nameId = R.string.ble_widget_group_custom_card_2;
                }
                break;
            // Style 16384 has four kind-1 items: 0x4C1 and 0x521 in category 15, then 0xA11 in
            // category 4 and 0x1111 in category 7, the same last two as style 1024.
            case 16384:
                entries = new BleWidgetItem[4];
                for (int i = 0; i < 4; i++) {
                    BleWidgetItem entry = new BleWidgetItem();
                    switch (i) {
                        default:
                            break;
                        case 0:
                            entry.category = 15;
                            entry.code = 0x4C1;
                            break;
                        case 1:
                            entry.category = 15;
                            entry.code = 0x521;
                            break;
                        case 2:
                            entry.category = 4;
                            entry.code = 0xA11;
                            break;
                        case 3:
                            entry.category = 7;
                            entry.code = 0x1111;
                            break;
                    }
                    // Set after the switch because no slot of this style needs a different kind.
                    entry.kind = 1;
                    entry.groupStyle = widgetModeFlag;
                    entries[i] = entry;
                }

                if (model != null) {
                    model.nameId = R.string.ble_widget_group_custom_card_3;
                }
                break;
            default:
                // Building items fails at once for an unknown flag, whereas
                // getWidgetIconGroupNamePair returns (null, -1) for the same input.
                throw new IllegalStateException("Unexpected value: " + widgetModeFlag);
        }
        return entries;
    }

    /**
     * Returns (group label, mipmap id) for a style flag. The model is cast to RectWidgetGroupModel
     * before the switch, so it must be that type. For 4096, 8192 and 16384 its nameId is also
     * read, so it must be non-null there. Styles 32 to 128 share one label, 256 to 1024 share
     * another, and 2048 has its own; each style has its own image. For example, flag 512 gives
     * (the ble_widget_group_fitness string, ic_hsb_group_style2).
     */
    public static Pair<String, Integer> getWidgetIconGroupNamePair(Context context, int flag, WidgetModel model) {
        RectWidgetGroupModel rectWidgetGroupModel = (RectWidgetGroupModel) model;
        Pair<String, Integer> groupIconNamePair;
        switch (flag) {
            case 32:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_common), R.mipmap.ic_hsb_group_style1);
                break;
            case 64:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_common), R.mipmap.ic_hsb_group_style1_2);
                break;
            case 128:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_common), R.mipmap.ic_hsb_group_style1_3);
                break;
            case 256:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_fitness), R.mipmap.ic_hsb_group_style2_2);
                break;
            case 512:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_fitness), R.mipmap.ic_hsb_group_style2);
                break;
            case 1024:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_fitness), R.mipmap.ic_hsb_group_style2_3);
                break;
            case 2048:
                groupIconNamePair = new Pair<>(context.getString(R.string.ble_widget_group_sport), R.mipmap.ic_hsb_group_style3);
                break;
            case 4096:
                // A non-zero nameId wins; 0 falls back to custom_card_1. The same rule applies to
                // the next two styles with their own defaults.
                groupIconNamePair = new Pair<>(context.getString((rectWidgetGroupModel.nameId == 0) ? R.string.ble_widget_group_custom_card_1 : rectWidgetGroupModel.nameId), R.mipmap.ic_hsb_group_style4);
                break;
            case 8192:
                groupIconNamePair = new Pair<>(context.getString((rectWidgetGroupModel.nameId == 0) ? R.string.ble_widget_group_custom_card_2 : rectWidgetGroupModel.nameId), R.mipmap.ic_hsb_group_style5);
                break;
            case 16384:
                groupIconNamePair = new Pair<>(context.getString((rectWidgetGroupModel.nameId == 0) ? R.string.ble_widget_group_custom_card_3 : rectWidgetGroupModel.nameId), R.mipmap.ic_hsb_group_style6);
                break;
            default:
                // An unknown flag such as 96 gives a null name and -1 instead of throwing, so
                // callers must handle the null.
                groupIconNamePair = new Pair<>(null, -1);
                break;
        }
        return groupIconNamePair;
    }

    public int getSelectStyleIndex() {
        return selectStyleIndex;
    }

    public void setSelectStyleIndex(int selectStyleIndex) {
        this.selectStyleIndex = selectStyleIndex;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setSupportStyles is called.
     */
    public List<Integer> getSupportStyles() {
        return supportStyles;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through the getter.
     */
    public void setSupportStyles(List<Integer> supportStyles) {
        this.supportStyles = supportStyles;
    }

    private int selectStyleIndex;//显示样式选中index
    private List<Integer> supportStyles;


    /**
     * Resolves (label, icon) for one item with a three-level switch on kind, then category, then
     * code. Any triple without a branch leaves the initial (null, -1). The same category and code
     * can map to different icons by kind: (1, 15, 0x4C1) gives ic_hsb_widget_weather, while (2,
     * 15, 0x4C1) gives ic_hsb_widget_weather_rect, both with the ble_widget_weather string. Each
     * item built by assembleDefaultWidget has a matching branch here. The widget must be non-null,
     * since its kind is read at once.
     */
    public static Pair<String, Integer> getWidgetIconNamePair(Context context, BleWidgetItem widget) {
        int icon = -1;
        String name = null;
        // Only kinds 1 and 2 have branches; any other kind falls straight through to (null, -1).
        switch (widget.kind) {
            case 1:
                switch (widget.category) {
                    case 15:
                        // Kind 1 under category 15 covers eleven codes. Of these, the default
                        // styles build only 0x4C1, 0x501, 0x521 and 0x531, because they give 0x4D1
                        // kind 2.
                        switch (widget.code) {
                            case 0x411:
                                icon = R.mipmap.ic_hsb_widget_sport_list;
                                name = context.getString(R.string.app_list_sport_list_rect);
                                break;
                            case 0x4B1:
                                icon = R.mipmap.ic_hsb_widget_schedule;
                                name = context.getString(R.string.ble_settings_schedule);
                                break;
                            case 0x4C1:
                                icon = R.mipmap.ic_hsb_widget_weather;
                                name = context.getString(R.string.ble_widget_weather);
                                break;
                            case 0x4D1:
                                icon = R.mipmap.ic_hsb_widget_music;
                                name = context.getString(R.string.ble_widget_music);
                                break;
                            case 0x4E1:
                                icon = R.mipmap.ic_hsb_widget_take_photo;
                                name = context.getString(R.string.device_capture);
                                break;
                            case 0x501:
                                icon = R.mipmap.ic_hsb_widget_alarm_clock;
                                name = context.getString(R.string.alarm_clock);
                                break;
                            case 0x511:
                                icon = R.mipmap.ic_hsb_widget_stop_watch;
                                name = context.getString(R.string.app_list_stopwatch);
                                break;
                            case 0x521:
                                icon = R.mipmap.ic_hsb_widget_countdown;
                                name = context.getString(R.string.app_list_time_keeping);
                                break;
                            case 0x531:
                                icon = R.mipmap.ic_hsb_widget_find_phone;
                                name = context.getString(R.string.app_list_phone_finding);
                                break;
                            case 0x541:
                                icon = R.mipmap.ic_hsb_widget_flashlight;
                                name = context.getString(R.string.app_list_flash_light);
                                break;
                            case 0x571:
                                icon = R.mipmap.ic_hsb_widget_compass;
                                name = context.getString(R.string.compass);
                                break;
                        }
                        break;
                    case 16:
                        switch (widget.code) {
                            case 0x621:
                                // sport widgets carry their sport in the sub type
                                int sportType = SportTypeUtils.getBaseTypeCode(widget.subType);
                                // Returns early, so context is not used: subType is first mapped
                                // to a base type code, and the label and icon are both looked up
                                // by that code. For example, slot 2 of style 2048 (subType 0x06)
                                // resolves through its base code.
                                return new Pair<>(SportTypeUtils.getTypeLabel(sportType),
                                        SportTypeUtils.getWidgetIconResByCode(sportType));
                            // 0x641 is the goal item that style 2048 places in slot 0.
                            case 0x641:
                                icon = R.mipmap.ic_hsb_widget_week_target_calories;
                                name = context.getString(R.string.week_target_calories);
                                break;
                            // 0x642 has a branch here, but none of the default styles builds it.
                            case 0x642:
                                icon = R.mipmap.ic_hsb_widget_week_target_duration;
                                name = context.getString(R.string.week_target_duration);
                                break;
                        }
                        break;
                    case 7:
                        // Categories with a single code use an if, so any other code in the
                        // category falls through to (null, -1).
                        if (widget.code == 0x1111) {
                            icon = R.mipmap.ic_hsb_widget_breath_training;
                            name = context.getString(R.string.breath_training);
                        }
                        break;
                    case 6:
                        if (widget.code == 0xB11) {
                            icon = R.mipmap.ic_hsb_widget_sleep_result;
                            name = context.getString(R.string.sleep_result);
                        }
                        break;
                    case 4:
                        if (widget.code == 0xA11) {
                            icon = R.mipmap.ic_hsb_widget_pressure_current;
                            name = context.getString(R.string.pressure_current);
                        }
                        break;
                    case 20:
                        if (widget.code == 0x911) {
                            icon = R.mipmap.ic_hsb_widget_blood_oxygen_current;
                            name = context.getString(R.string.blood_oxygen_current);
                        }
                        break;
                    case 3:
                        if (widget.code == 0x821) {
                            icon = R.mipmap.ic_hsb_widget_heart_rate_current;
                            name = context.getString(R.string.heart_rate_current);
                        }
                        break;
                    case 2:
                        switch (widget.code) {
                            case 0x711:
                                icon = R.mipmap.ic_hsb_widget_vitality;
                                name = context.getString(R.string.fitness_vitality);
                                break;
                            case 0x721:
                                icon = R.mipmap.ic_hsb_widget_calories;
                                name = context.getString(R.string.fitness_calorie);
                                break;
                            case 0x731:
                                icon = R.mipmap.ic_hsb_widget_steps;
                                name = context.getString(R.string.fitness_step);
                                break;
                            case 0x741:
                                icon = R.mipmap.ic_hsb_widget_activity;
                                name = context.getString(R.string.fitness_activity);
                                break;
                            case 0x761:
                                icon = R.mipmap.ic_hsb_widget_stand;
                                name = context.getString(R.string.fitness_stand);
                                break;
                        }
                        break;
                }
                break;
            // Kind 2 has its own icon variants. Categories 3, 20 and 4 each accept two codes with
            // one shared result; for example, 0x811 and 0x821 both give
            // ic_hsb_widget_heart_rate_line. Category 16 has no kind-2 branch, so a kind-2 sport
            // item gives (null, -1).
            case 2:
                switch (widget.category) {
                    case 2:
                        switch (widget.code) {
                            case 0x711:
                                icon = R.mipmap.ic_hsb_widget_fitness_vitality;
                                name = context.getString(R.string.fitness_vitality);
                                break;
                            case 0x721:
                                icon = R.mipmap.ic_hsb_widget_fitness_calorie;
                                name = context.getString(R.string.fitness_calorie);
                                break;
                            case 0x731:
                                icon = R.mipmap.ic_hsb_widget_fitness_step;
                                name = context.getString(R.string.fitness_step);
                                break;
                            case 0x741:
                                icon = R.mipmap.ic_hsb_widget_fitness_activity;
                                name = context.getString(R.string.fitness_activity);
                                break;
                            case 0x761:
                                icon = R.mipmap.ic_hsb_widget_fitness_stand;
                                name = context.getString(R.string.fitness_stand);
                                break;
                        }
                        break;
                    case 3:
                        switch (widget.code) {
                            case 0x821:
                            case 0x811:
                                icon = R.mipmap.ic_hsb_widget_heart_rate_line;
                                name = context.getString(R.string.heart_rate_line);
                                break;
                        }
                        break;
                    case 20:
                        switch (widget.code) {
                            case 0x911:
                            case 0x921:
                                icon = R.mipmap.ic_hsb_widget_blood_oxygen_line;
                                name = context.getString(R.string.blood_oxygen_splash);
                                break;
                        }
                        break;
                    case 4:
                        switch (widget.code) {
                            case 0xA11:
                            case 0xA21:
                                icon = R.mipmap.ic_hsb_widget_pressure_splash;
                                name = context.getString(R.string.pressure_splash);
                                break;
                        }
                        break;
                    case 6:
                        if (widget.code == 0xB11) {
                            icon = R.mipmap.ic_hsb_widget_sleep_rect;
                            name = context.getString(R.string.sleep_result);
                        }
                        break;
                    case 7:
                        if (widget.code == 0x1111) {
                            icon = R.mipmap.ic_hsb_widget_breath_rect;
                            name = context.getString(R.string.breath_training);
                        }
                        break;
                    case 15:
                        switch (widget.code) {
                            case 0x4C1:
                                icon = R.mipmap.ic_hsb_widget_weather_rect;
                                name = context.getString(R.string.ble_widget_weather);
                                break;
                            case 0x4D1:
                                icon = R.mipmap.ic_hsb_widget_music_control;
                                name = context.getString(R.string.ble_widget_music);
                                break;
                            case 0x501:
                                icon = R.mipmap.ic_hsb_widget_stop_watch_rect;
                                name = context.getString(R.string.alarm_clock);
                                break;
                        }
                        break;
                }
                break;
        }
        // Reached for every matched kind-1 and kind-2 branch except 0x621; when nothing matched,
        // the name is null and the icon is -1.
        return new Pair<>(name, icon);
    }

}
