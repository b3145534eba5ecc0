/*
 * Fills one sport-record row: a type icon, a title and a subtitle, with styling chosen by the week
 * value and text taken from the model's data. bind picks the icon and colors first, then offsets
 * the icon by the type's bar size, and only then builds the text when the data is a
 * SportBasicReport.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.BarSize;
import com.mibetro.sport.data.bean.BarSizeFactory;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DateUtil;

public class CommonContentViewHolder extends BaseViewHolder {

    ImageView iconView;
    TextView titleView;
    TextView subtitleView;

    protected CommonContentViewHolder(View itemView){
        super(itemView);
    }

    public void bind(Context context, DataModel model, int week){
        int iconId = SportTypeUtils.getWidgetIconRes(model.type, true);
        int mainColor = SportTypeUtils.getTypeColor(model.type);
        int subColor = ColorUtils.getAppColor(R.color.common_black);
        // The defaults are the highlighted icon, the type color and common black. A week that is
        // not a special type swaps in the plain icon, the getTypeColorRes value and
        // black_20_transparent for the subtitle.
        if (!DataFormatUtil.isSpecialType(week)) {
            iconId = SportTypeUtils.getWidgetIconRes(model.type, false);
            mainColor = SportTypeUtils.getTypeColorRes(model.type, false);
            subColor = ColorUtils.getAppColor(R.color.black_20_transparent);
        }
        // The bar size feeds the icon margins: width becomes the left margin and height the top
        // margin.
        BarSize barSize = BarSizeFactory.getSizeForType(model.type);
        iconView.setImageResource(iconId);
        ((RelativeLayout.LayoutParams)iconView.getLayoutParams()).setMargins(barSize.width, barSize.height,0,0);

        DeviceTimedQuery data = model.data;
        String title = SportTypeUtils.getTypeLabel(model.type);
        // Only a SportBasicReport updates the title and subtitle. Any other data type leaves the
        // text and colors from the previous bind.
        if (data instanceof SportBasicReport){
            SportBasicReport report = ((SportBasicReport) data);
            // Distance takes priority over calories. If both are null, the title is the type label
            // alone.
            if (report.distance != null){
                title = context.getString(R.string.common_join_str, title, DataFormatUtil.formatDistance(context, report.distance));
            } else if (report.calories != null){
                title = context.getString(R.string.common_join_str, title, context.getResources().getQuantityString(R.plurals.common_unit_calorie_desc, report.calories, report.calories));
            }
            titleView.setTextColor(ColorUtils.getAppColor(mainColor));
            titleView.setText(title);

            // The subtitle is the formatted duration, then ", ", then the start and end times as
            // HH:mm.
            String time = String.format(context.getString(R.string.data_time_expression), DateUtil.formatHoursMinutesSeconds(report.duration));
            time = time + ", " + String.format(context.getString(R.string.data_time_distance), DateUtil.formatDateWithPattern(report.startTime, "HH:mm"), DateUtil.formatDateWithPattern(report.endTime, "HH:mm"));
            subtitleView.setTextColor(subColor);
            subtitleView.setText(time);
        }

    }
}
