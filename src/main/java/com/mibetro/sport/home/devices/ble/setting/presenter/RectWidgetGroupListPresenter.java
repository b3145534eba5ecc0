/*
 * Handles the rectangular widget-group list by merging what the device reports with a per-device
 * JSON copy kept through WidgetStore under fileName plus the device id. parseWidgets wraps the
 * device's items sorted by priority, and createWidgetObservable passes that list through
 * mergeWidgets into loadWidgetList. On the first load, with no stored copy, default groups built
 * from the device's widget_group settings are added after a divider and the result is written out.
 * Later loads fold the stored list onto the device list. saveWidgets sends the visible items with
 * their own priorities, and its callback rewrites the stored copy.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.widget.storage.WidgetStore;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.wear.api.WearApiResult;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RectWidgetGroupListPresenter extends BaseWidgetPresenter {
    public RectWidgetGroupListPresenter(DeviceModel2 device) {
        super(device);
    }

    /**
     * A stored copy counts as present whenever the file content is not the empty string.
     */
    private boolean hasSavedWidgets() throws IOException {
        String json = WidgetStore.readFile(ApplicationUtils.getApplication(),
                WidgetStore.fileName + device.getDid());
        return ! "".equals(json);
    }

    /**
     * Adds, after a divider, one default group for each style group the device list does not
     * already cover. Throws IllegalArgumentException when either setting is missing or the two
     * settings differ in length.
     */
    private void addDefaultWidgetGroups(List<WidgetModel> widgetList) {
        List<RectWidgetGroupModel> groups = new ArrayList<>();

        Gson gson = new Gson();
        String supportStyleListValue = device.getSetting("widget_group", "support_style_list");
        String[] defaultSupportStyle = device.getSettingArray("widget_group", "default_support_style");
        // Gson returns null for a null string, and the null check below runs before size() is
        // called.
        List<List<Integer>> supportStyleList =
                (List<List<Integer>>) gson.fromJson(supportStyleListValue, new TypeToken<List<List<Integer>>>() {
        }.getType());
        if (supportStyleListValue == null || defaultSupportStyle == null ||
                supportStyleList.size() != defaultSupportStyle.length) {
            throw new IllegalArgumentException("product.json is error");
        }

        // 按照产品支持添加默认值
        int priority = 0;
        // Group i pairs supportStyleList[i] with the index string defaultSupportStyle[i].
        for (int i = 0, size = supportStyleList.size(); i < size; i++) {
            boolean isExist = false;
            boolean isMatchExist = false;
            List<Integer> supportStyles = supportStyleList.get(i);
            for (WidgetModel widget : widgetList) {
                // Every widget is cast to TrackInfo and to RectWidgetGroupModel, which holds for
                // the lists built by parseWidgets.
                TrackInfo trackInfo = (TrackInfo) widget.widget;
                if (!supportStyles.contains(trackInfo.mode)) {
                    continue;
                }
                isExist = true;
                ((RectWidgetGroupModel) widget).setSupportStyles(supportStyles);
                // A widget whose style is not one of the three listed values covers its group at
                // once. A widget with one of those values covers it only when it equals the
                // group's default style.
                int style = trackInfo.mode;
                // 非特殊样式直接匹配，否则选用集合内的默认值
                if (style != 4096 && style != 8192 && style != 16384
                        || supportStyles.contains(style) && (supportStyles.get(
                        defaultStyleIndex(defaultSupportStyle[i], supportStyles)) == trackInfo.mode)) {
                    isMatchExist = true;
                    break;
                }
            }
            // A default is added when a non-empty group has no widget at all, or when its widgets
            // hold only listed values other than the group's default.
            if (!isExist && supportStyles.size() != 0 || isExist && !isMatchExist) {
                TrackInfo trackInfo = new TrackInfo();
                RectWidgetGroupModel tmp = new RectWidgetGroupModel(1
                        , true, trackInfo);

                int defaultIndex = defaultStyleIndex(defaultSupportStyle[i], supportStyles);

                int style = supportStyles.get(defaultIndex);
                // The default style is skipped unless all of its bits are set in
                // styleConfig.offset. For example, offset 6 allows style 4 (6 & 4 = 4) but not
                // style 8.
                if (!((styleConfig.offset & style) == style)) {
                    continue;
                }
                trackInfo.entries = RectWidgetGroupModel.assembleDefaultWidget(style, tmp);
                trackInfo.mode = style;

                // Reads the last list entry, if there is one.
                TrackInfo endTrackInfo = widgetList.isEmpty() ? null
                        : (TrackInfo) widgetList.get(widgetList.size() - 1).widget;
                // Added groups get priorities starting right after the last device widget, or at
                // 10 when the list is empty, and count up from there. A last priority of 12 gives
                // 13 and then 14.
                if (priority == 0) {
                    if (endTrackInfo != null) {
                        priority = endTrackInfo.priority + 1;
                    } else {
                        priority = 10;
                    }
                }
                trackInfo.priority = priority;

                tmp.setSupportStyles(supportStyles);
                tmp.widget = trackInfo;
                groups.add(tmp);

                // A style skipped by the offset check never reaches this line, so it does not
                // advance the counter.
                priority ++;
            }
        }

        // 空行把所有的widget分割成两部分
        widgetList.add(new WidgetGroupModel(0));

        // Defaults go in after the divider, so the device's own widgets stay above it.
        widgetList.addAll(groups);
    }

    /**
     * Returns the same list instance, refilled in place, so the caller's reference sees the merged
     * result.
     */
    private List loadWidgetList(List<WidgetModel> widgets) throws Exception {
        if (hasSavedWidgets()) {
            // 读取已经保存的动态
            List<RectWidgetGroupModel> savedWidgetList = WidgetStore.fromJson(WidgetStore.readFile(ApplicationUtils.getApplication(),
                    WidgetStore.fileName + device.getDid()));
            // 检查是否存在默认更新的情况
            for (WidgetModel widget : widgets) {
                if ((widget == null || widget.widget == null)) {
                    continue;
                }
                TrackInfo trackInfo = (TrackInfo)widget.widget;
                // A device item with mode 1 and priority 0 makes the stored list replace the
                // device list outright, with no merging.
                if (trackInfo != null && trackInfo.mode == 1 && trackInfo.priority == 0) {
                    widgets.clear();
                    widgets.addAll(savedWidgetList);
                    return widgets;
                }
            }

            Gson gson = new Gson();
            String supportStyleListValue = device.getSetting("widget_group", "support_style_list");
            List<List<Integer>> supportStyleList =
                    (List<List<Integer>>) gson.fromJson(supportStyleListValue, new TypeToken<List<List<Integer>>>() {
                    }.getType());
            // Unlike addDefaultWidgetGroups, this path requires only the style-list setting.
            if (supportStyleListValue == null) {
                throw new IllegalArgumentException("product.json is error");
            }

            // A snapshot of every device item, kept whole for the free-priority search while
            // widgets itself is drained as matches are found.
            List<WidgetModel> allWidgets = new ArrayList<>();
            allWidgets.addAll(widgets);

            int nextPriority = 1;
            // Each stored entry is matched against the device items not yet claimed. A match
            // copies the device priority and entries into the stored entry, shows it, and removes
            // the device item so no later stored entry can claim it.
            for (WidgetModel savedWidget : savedWidgetList) {
                TrackInfo savedTrack = (TrackInfo) savedWidget.widget;
                boolean isFind = false;
                // 是否有相同的动态
                Iterator<WidgetModel> it = widgets.iterator();
                while (it.hasNext()) {
                    WidgetModel dWidget = it.next();
                    TrackInfo dTrack = (TrackInfo) dWidget.widget;
                    if (savedTrack == null) {
                        continue;
                    }
                    if (dTrack.mode == savedTrack.mode) {
                        savedTrack.priority = dTrack.priority;
                        savedTrack.entries = dTrack.entries;
                        savedWidget.isHide = false;
                        it.remove();
                        isFind = true;
                        break;
                    }
                    // 是否组合项内有相同动态
                    for (List<Integer> support : supportStyleList) {
                        if (!support.contains(dTrack.mode) || !support.contains(savedTrack.mode)) {
                            continue;
                        }
                        savedTrack.mode = dTrack.mode;
                        savedTrack.priority = dTrack.priority;
                        savedTrack.entries = dTrack.entries;
                        savedWidget.isHide = false;
                        it.remove();
                        isFind = true;
                        break;
                    }
                    if (isFind) {
                        break;
                    }
                }

                // An unmatched stored entry is hidden and given the lowest priority, from
                // nextPriority up to 6, that no device item uses. With device priorities {1, 2,
                // 4}, two unmatched entries get 3 and then 5. When every slot is taken,
                // nextPriority is used as it stands.
                if (!isFind && savedTrack != null) {
                    for (int i = nextPriority; i < 7; i++) {
                        boolean find = false;
                        for (WidgetModel w : allWidgets) {
                            if (w == null) {
                                continue;
                            }
                            TrackInfo t = (TrackInfo)w.widget;
                            if (t == null) {
                                continue;
                            }
                            if (t.priority == i) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            nextPriority = i;
                            break;
                        }
                    }
                    savedTrack.priority = nextPriority;
                    nextPriority++;
                    // 不存在相同的动态则隐藏
                    savedWidget.isHide = true;
                }
            }

            // 根据保存的分隔符给widgets加上分隔符：分隔符不带优先级
            RectWidgetGroupModel dividingModel = null;
            // The first stored entry with no TrackInfo is treated as the divider: it is pulled out
            // before sorting and put back afterwards.
            Iterator<RectWidgetGroupModel> it = savedWidgetList.iterator();
            while (it.hasNext()) {
                RectWidgetGroupModel savedModel = (RectWidgetGroupModel) it.next();
                TrackInfo savedTrack = (TrackInfo) savedModel.widget;
                if (savedTrack == null) {
                    it.remove();
                    dividingModel = savedModel;
                    break;
                }
            }

            // Orders entries by priority, and any pair where one side has no widget compares as
            // equal. Collections.sort is stable, so entries with equal priorities keep their
            // stored order.
            Collections.sort(savedWidgetList, (v1, v2) -> {
                int result = 0;
                Object w1 = v1.widget;
                Object w2 = v2.widget;
                if (w1 != null && w2 != null) {
                    TrackInfo value1 = (TrackInfo) w1;
                    TrackInfo value2 = (TrackInfo) w2;
                    result = Integer.compare(value1.priority, value2.priority);
                }
                return result;
            });

            // Puts the divider back right after the first visible entry that is directly followed
            // by a hidden one. Hidden entries can sit between visible ones after sorting, so only
            // that first step gets the divider. If there is no such step, no divider is added.
            for (int i = 0; i < savedWidgetList.size(); i++) {
                WidgetModel model = savedWidgetList.get(i);
                if (model == null || model.isHide) {
                    continue;
                }
                if (i < savedWidgetList.size() - 1) {
                    WidgetModel nextModel = savedWidgetList.get(i + 1);
                    if (nextModel != null && nextModel.isHide) {
                        savedWidgetList.add(i + 1, dividingModel);
                        break;
                    }
                }
            }

            // Device items that matched no stored entry are dropped by this clear.
            widgets.clear();
            widgets.addAll(savedWidgetList);
            return widgets;
        }

        // With no stored copy yet, defaults are added and the result is written, so the next load
        // takes the merge path. A write failure propagates to the caller.
        addDefaultWidgetGroups(widgets);
        saveLocalWidgets(widgets);
        return widgets;
    }

    /**
     * Writes the full list, hidden items and divider included, whatever the send result, but only
     * while the view is still attached. Write errors are only printed.
     */
    private void onSaveResult(List widgetList, WearApiResult result) {
        if (!isViewInvalid()) {
            if (! result.isSuccess()) {
                getView().dismissLoading();
            }
            try {
                saveLocalWidgets(widgetList);
            } catch (IOException e) {
                e.printStackTrace();
            }
            getView().setRefreshing(result.isSuccess());
        }
    }

    /**
     * Parses the configured index, throwing NumberFormatException if it is not numeric, and falls
     * back to 0 when it is out of range. For example, 3 with two styles gives 0.
     */
    private static int defaultStyleIndex(String value, List<Integer> supportStyles) {
        int index = Integer.parseInt(value);
        if (index < 0 || index >= supportStyles.size()) {
            index = 0;
        }
        return index;
    }

    private void saveLocalWidgets(List<WidgetModel> widgets) throws IOException {
        WidgetStore.writeFile(ApplicationUtils.getApplication(),
                WidgetStore.fileName + device.getDid(), WidgetStore.toJson(widgets));
    }

    @Override
    public void saveWidgets(final List<WidgetModel> widgetList) {
        if (!device.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }

        List<TrackInfo> values = new ArrayList<>();
        // Unlike the base class, each visible item keeps its own priority instead of being
        // renumbered. The divider has no TrackInfo, so it is skipped.
        for (WidgetModel widget : widgetList) {
            TrackInfo trackInfo = new TrackInfo();
            if (widget.widget instanceof TrackInfo) {
                TrackInfo value = (TrackInfo) widget.widget;
                if (widget.isHide) {
                    continue;
                }
                trackInfo.entries = value.entries;
                trackInfo.mode = value.mode;
                trackInfo.priority = value.priority;
                values.add(trackInfo);
            }
        }

        TrackInfo.Container layout = new TrackInfo.Container();
        layout.items = values.toArray(new TrackInfo[]{});
        layout.enabled = true;

        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload28Message(layout);
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 52;
        packet.setMessage(envelope);

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        device.getWearApi().sendProto(packet, true, result -> {
            onSaveResult(widgetList, result);
        });
    }

    @Override
    protected List<WidgetModel> parseWidgets(TrackInfo.Container container) {
        // Keeping the header lets getDefaultStyleId, getCurrentStyleId and the offset check in
        // addDefaultWidgetGroups use the device's values.
        styleConfig = container.header;
        List<WidgetModel> widgets = new ArrayList<>();
        List<TrackInfo> trackInfoList = new ArrayList<>(Arrays.asList(container.items));
        // Sorts a copy in ascending priority order, leaving container.items untouched.
        Collections.sort(trackInfoList, (o1, o2) -> o1.priority - o2.priority);
        for (TrackInfo trackInfo : trackInfoList) {
            widgets.add(new RectWidgetGroupModel(1, false, trackInfo));
        }

        return widgets;
    }

    @Override
    protected Observable<List<WidgetModel>> createWidgetObservable() {
        // Merging runs inside map, so any exception thrown there, checked ones included, ends the
        // stream through onError and reaches the failure toast in loadWidgets.
        return super.createWidgetObservable().map(list -> {
            mergeWidgets(list);
            return list;
        });
    }

    @Override
    protected void onViewAttached() {
        // These fields are static, so once a view attaches here, the new maximum of 5 also applies
        // to the other presenters in this hierarchy.
        defaultMinStyle = 1;
        defaultMaxStyle = 5;
    }

    public List mergeWidgets(List widgets) {
        try {
            widgets = this.loadWidgetList(widgets);
            return widgets;
        } catch (Throwable throwable) {
            // rethrow never returns. The throw here only ends the catch block, so no return
            // statement is needed after it.
            throw rethrow(throwable);
        }
    }

    // 将受检异常作为非受检异常重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T{
        // The cast to T is erased, so no check happens and the original throwable, checked or not,
        // propagates unchanged.
        throw (T)throwable;
    }
}
