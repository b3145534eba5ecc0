/*
 * Loads, validates and resets the stored data sort order, which is kept in preferences under
 * DATA_TYPE_HEALTH_SORT as a Gson JSON list of DataSortBean. getSortList parses the stored list,
 * falls back to the defaults when it is empty or lacks a known type, drops invalid entries and
 * refreshes names. restoreMissingTypes checks a list against the nine default type ids and
 * rewrites preferences when types are missing or extra. defaultSortList both builds the default
 * order and saves it, so calling it always writes to storage.
 */
package com.mibetro.sport.data.homepage;

import android.text.TextUtils;

import app.util.AppUtils;
import app.util.PrefHelper;

import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSortHelper {
    public static final String DATA_TYPE_HEALTH_SORT = "data_type_sort";

    /**
     * 判断排序是否与本地保存的不同
     *
     * @return 是否与本地保存的排序顺序不同
     */
    public static boolean isOrderChanged(List<DataSortBean> sortList) {
        // Both lists are cleaned and sorted by dataSortId before serializing, so only entry
        // content and order decide the result. The caller's list is changed in place.
        removeInvalid(sortList, false);
        Collections.sort(sortList);
        Gson gson = AppUtils.createGson();
        String json = gson.toJson(sortList);

        String entryList = PrefHelper.getInstance().getString(DATA_TYPE_HEALTH_SORT);

        // The stored list is parsed the same way and gets the same clean-up as the given one.
        List<DataSortBean> oldList = gson.fromJson(entryList, new TypeToken<List<DataSortBean>>() {
        }.getType());
        removeInvalid(oldList, false);
        Collections.sort(oldList);
        String oldJson = gson.toJson(oldList);
        return !TextUtils.equals(json, oldJson);
    }

    /**
     * type 有缺失或多余时重置本地排序，返回是否有缺失的 type
     */
    public static boolean restoreMissingTypes(List<DataSortBean> entryList) {
        if (entryList == null) {
            return false;
        }

        // Indexes entries by typeId and skips the label placeholder 0. A repeated type keeps its
        // last entry.
        Map<Integer, DataSortBean> sortBeanMap = new HashMap<>();
        //按 type 建立索引
        for (int i = 0; i < entryList.size(); i++) {
            DataSortBean sortBean = entryList.get(i);
            int type = sortBean.getTypeId();
            if (type != 0) {
                sortBeanMap.put(type, sortBean);
            }
        }

        List<Integer> flattenedTypes = defaultTypeIds();

        List<DataSortBean> sortBeanList = new ArrayList<>();
        boolean typeFixed = false;
        for (int index = 0; index < flattenedTypes.size(); index++) {
            int typeId = flattenedTypes.get(index);
            DataSortBean sortBean = sortBeanMap.get(typeId);
            // A missing type gets a new bean whose dataSortId is the map size at that moment. The
            // bean then joins the map, so the size grows for the next missing type.
            if (sortBean == null) {
                sortBean = createSortBean(sortBeanMap.size(), typeId);
                sortBeanMap.put(typeId, sortBean);
                typeFixed = true;
            }
            sortBeanList.add(sortBean);
        }
        // By this point the map holds every default type, so a larger map means the stored list
        // had types outside the defaults. Example: stored types 5, 6, 4, 2, 3, 1, 16, 19, 18 and 7
        // give list size 9 and map size 10.
        boolean hasOld = sortBeanList.size() < sortBeanMap.size();
        // Either case overwrites preferences with the defaults. Only missing types are reported,
        // so extra types alone return false and the caller keeps its parsed list.
        if (typeFixed || hasOld) {
            List<DataSortBean> dataSortBeans = defaultSortList();
            String json = AppUtils.createGson().toJson(dataSortBeans);

            PrefHelper.getInstance().putString(DATA_TYPE_HEALTH_SORT, json);
        }
        return typeFixed;
    }

    private static List<DataSortBean> removeInvalid(List<DataSortBean> sortBeanList, boolean removeDisable) {
        // Stepping index back after a removal revisits the slot the next element shifted into;
        // without it, that element would be skipped.
        for (int index = 0; index < sortBeanList.size(); index++) {
            DataSortBean bean = sortBeanList.get(index);
            if (bean.getDataSortId() == 0) {
                sortBeanList.remove(bean);
                index--;
            } else if (removeDisable && bean.getDataSortId() == -1) {
                sortBeanList.remove(bean);
                index--;
            }

        }
        return sortBeanList;
    }

    /**
     * Builds a shown bean with the icon and name for its type. Types 5 and 6 are fixed in place.
     */
    private static DataSortBean createSortBean(int dataSortId, int typeId) {
        DataSortBean sortBean = new DataSortBean();
        sortBean.setResourceId(SportTypeUtils.getWidgetIconRes(typeId, true));
        sortBean.setSportTypeName(SportTypeUtils.getTypeName(typeId));
        sortBean.setEnable(true);
        // type 5、6 不可排序
        if (typeId == 5 ||
                typeId == 6) {
            sortBean.setCanSort(false);
        } else {
            sortBean.setCanSort(true);
        }
        sortBean.setTypeId(typeId);
        sortBean.setDataSortId(dataSortId);
        return sortBean;
    }

    public static List<DataSortBean> defaultSortList() {
        List<DataSortBean> sortList = new ArrayList<>();

        List<Integer> flattenedTypes = defaultTypeIds();
        for (int index = 0; index < flattenedTypes.size(); index++) {
            int typeId = flattenedTypes.get(index);
            // Ids run from 1 in default order, so types 5 and 6 take ids 1 and 2.
            DataSortBean sortBean = createSortBean(index + 1, typeId);
            sortList.add(sortBean);
        }

        Gson gson = AppUtils.createGson();
        String sort_list = gson.toJson(sortList);
        // Saves the defaults while building them, so a caller that only wants the default list
        // still overwrites the stored order.
        PrefHelper.getInstance().putString(DATA_TYPE_HEALTH_SORT, sort_list);
        return sortList;
    }

    /**
     * The first two ids are the fixed types, and the rest are sortable.
     */
    private static List<Integer> defaultTypeIds() {
        List<Integer> defaultTypes = new ArrayList<>();

        defaultTypes.add(5);
        defaultTypes.add(6);
        defaultTypes.add(4);
        defaultTypes.add(2);
        defaultTypes.add(3);

        defaultTypes.add(1);
        defaultTypes.add(16);
        defaultTypes.add(19);

        defaultTypes.add(18);
        return defaultTypes;
    }


    public static List<DataSortBean> getSortList(boolean removeDisable) {
        String sort_list = PrefHelper.getInstance().getString(DATA_TYPE_HEALTH_SORT);
        // When nothing is stored yet, the defaults are saved and returned.
        if (TextUtils.isEmpty(sort_list)) {
            return defaultSortList();
        }

        Gson gson = AppUtils.createGson();
        List<DataSortBean> sortListLocal = gson.fromJson(sort_list, new TypeToken<List<DataSortBean>>() {
        }.getType());

        // When a type is missing, prefs are reset and the default list is used instead of the
        // stored list.
        if (restoreMissingTypes(sortListLocal)) {
            sortListLocal = defaultSortList();
        }

        // When removeDisable is true, this also drops hidden entries, whose id is -1.
        removeInvalid(sortListLocal, removeDisable);
        if (sortListLocal.size() > 0) {
            // Only the first entry's name is checked. If it is non-empty and differs from the
            // current name for its type, every entry is renamed.
            DataSortBean bean = sortListLocal.get(0);
            //名称与当前不一致时刷新全部名称
            if (!TextUtils.isEmpty(bean.getSportTypeName()) &&
                    !bean.getSportTypeName().equals(SportTypeUtils.getTypeName(bean.getTypeId()))) {
                for (DataSortBean sortBean : sortListLocal) {
                    sortBean.setSportTypeName(SportTypeUtils.getTypeName(sortBean.getTypeId()));
                }
            }
        }

        // Repeats the type check on the cleaned list. The returned flag is not used here, though
        // preferences can still be rewritten, and the list is cleaned once more.
        restoreMissingTypes(sortListLocal);
        removeInvalid(sortListLocal, removeDisable);
        return sortListLocal;
    }
}
