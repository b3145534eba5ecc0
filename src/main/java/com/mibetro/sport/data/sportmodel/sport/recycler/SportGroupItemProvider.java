/*
 * Contract for turning the groups of segmented sport data into recycler items, built with the
 * given Context.
 */
package com.mibetro.sport.data.sportmodel.sport.recycler;

import android.content.Context;

import com.mibetro.sport.data.sportmodel.detail.recycler.GroupViewBuilder.GroupItem;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;

import java.util.List;

/**
 * Description: 分段详情数据提供者接口
 */
public interface SportGroupItemProvider {
    List<GroupItem> createRecyclerItems(Context context, List<GroupSportData.Group> groups);
}
