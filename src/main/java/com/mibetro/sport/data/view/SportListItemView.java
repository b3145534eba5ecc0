/*
 * Shows a list row for one recorded sport. onFinishInflate looks up the icon, value, unit and
 * description views from the inflated layout, and updateItem stores the item and renders it.
 * Rendering picks a summary model from the item's type via SportModelFactory, and that model
 * supplies the parsed value and unit, the icon and the title.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.xiaomi.common.util.DateUtil;

public class SportListItemView extends LinearLayout {

    private ImageView iconView;
    private TextView valueView;
    private TextView unitView;
    private TextView descView;

    private SportItemRM sportItem;

    public SportListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_sport_list_item, this);
    }

    private void bindSportItem(SportItemRM item) {
        // A null item changes no view, though updateItem has already stored it as the current
        // item.
        if(item != null) {
            SummaryBase summaryModel = SportModelFactory.createForModelCode(item.realmGet$type());
            Pair valueUnit = summaryModel.parseSummary(item.realmGet$keyDataItem());
            // When parseSummary yields no pair, the value and unit views keep their previous text.
            if(valueUnit != null) {
                valueView.setText((CharSequence) valueUnit.first);
                unitView.setText((CharSequence) valueUnit.second);
            }
            iconView.setImageResource(summaryModel.getIconRes());
            // The description reads title, comma, month-and-day date, then hour and minute.
            // startTs is divided by 1000 into whole seconds, e.g. 90,500 becomes 90.
            String descText = getResources().getString(summaryModel.getTitleRes())
                    + ", " + DateUtil.formatDateWithPattern( item.realmGet$startTs() / 1000L, "MMMMd")
                    + " " +  DateUtil.formatHourMinute( item.realmGet$startTs() / 1000L) ;
            descView.setText(descText);
        }
    }

    public void updateItem(int position, SportItemRM itemModel) {
        sportItem = itemModel;
        bindSportItem(itemModel);
    }

    /**
     * Returns the item last passed to updateItem, which may be null.
     */
    public SportItemRM getSportItem() {
        return sportItem;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.icon);
        valueView = findViewById(R.id.sport_value);
        unitView = findViewById(R.id.sport_unit);
        descView = findViewById(R.id.sport_desc);
    }
}
