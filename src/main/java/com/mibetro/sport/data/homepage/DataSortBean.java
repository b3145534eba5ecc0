/*
 * Describes one sortable data type: its name, icon resource, type id, whether it is shown, whether
 * it may be moved, and its position id. DataSortHelper stores lists of these as JSON, and this
 * class splits them into visible, hidden and fixed groups. A bean with typeId 0 is the label
 * placeholder the adapter inserts, and every filter here leaves it out.
 */
package com.mibetro.sport.data.homepage;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DataSortBean implements Comparable<DataSortBean> {
    public String sportTypeName;
    public int resourceId;
    public boolean enable;
    public boolean canSort;
    public int typeId;
    /**
     * Position id: 1 and up for shown items and -1 for hidden ones after the fragment renumbers
     * them. DataSortHelper drops entries with 0 when loading.
     */
    public int dataSortId;

    public boolean isCanSort() {
        return canSort;
    }

    public void setCanSort(boolean canSort) {
        this.canSort = canSort;
    }

    public DataSortBean() {
    }

    public DataSortBean(int typeId, String sportTypeName) {
        this.typeId = typeId;
        this.sportTypeName = sportTypeName;
    }

    public String getSportTypeName() {
        return sportTypeName;
    }

    public void setSportTypeName(String sportTypeName) {
        this.sportTypeName = sportTypeName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getDataSortId() {
        return dataSortId;
    }

    public void setDataSortId(int dataSortId) {
        this.dataSortId = dataSortId;
    }

    @Override
    public String toString() {
        return "DataSortBean{" +
                "sportTypeName='" + sportTypeName + '\'' +
                ", resourceId=" + resourceId +
                ", enable=" + enable +
                ", canSort=" + canSort +
                ", typeId=" + typeId +
                ", dataSortId=" + dataSortId +
                '}';
    }

    @Override
    public int compareTo(@NonNull DataSortBean o) {
        // Orders by dataSortId ascending, so -1 entries come before numbered ones.
        return this.dataSortId - o.dataSortId;
    }

    /**
     * Keeps the input order. Both this filter and getInVisibleList require canSort, so fixed items
     * appear in neither and come from getCantSortList instead.
     */
    public static List<DataSortBean> getVisibleList(List<DataSortBean> from) {
        List<DataSortBean> visible = new ArrayList<>();
        for (DataSortBean sortBean : from) {
            if (sortBean.isEnable() && sortBean.isCanSort() && sortBean.getTypeId() != 0) {
                visible.add(sortBean);
            }
        }
        return visible;
    }

    public static List<DataSortBean> getInVisibleList(List<DataSortBean> from) {
        List<DataSortBean> invisible = new ArrayList<>();
        for (DataSortBean sortBean : from) {
            if (!sortBean.isEnable() && sortBean.isCanSort() && sortBean.getTypeId() != 0) {
                invisible.add(sortBean);
            }
        }
        return invisible;
    }

    /**
     * Ignores enable, so a fixed item is returned whether it is shown or hidden.
     */
    public static List<DataSortBean> getCantSortList(List<DataSortBean> from) {
        List<DataSortBean> cantSort = new ArrayList<>();
        for (DataSortBean sortBean : from) {
            if (!sortBean.isCanSort() && sortBean.getTypeId() != 0) {
                cantSort.add(sortBean);
            }
        }
        return cantSort;
    }
}
