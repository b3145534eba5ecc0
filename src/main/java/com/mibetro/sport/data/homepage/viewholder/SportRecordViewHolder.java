/*
 * Binds one day's workout summary card on the home page, but only when the model's sortTime falls
 * on the selected date. With no usable record it shows the empty state; otherwise it fills the
 * content panel with a workout duration, the workout type name, a second duration, calories and an
 * optional distance. Each value goes through UnitConverter, which returns a value/unit pair. The
 * illustration is picked from the record's level and the account's gender, which UserInfoStore
 * delivers through a callback.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.secure.prefs.UserInfoStore;
import fitness.report.daily.SummaryRecord;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.common.util.DateUtil;

import org.joda.time.LocalDate;

public class SportRecordViewHolder extends BaseViewHolder {
    private final View illustrationView;
    private final View emptyView;
    private final TextView emptyDescView;
    /**
     * Used only to resolve the formatted minutes description string.
     */
    private final Context context;
    private final View contentView;
    private final TextView workoutTimeView;
    private final TextView workoutTimeDesView;
    private final TextView activityTypeView;
    private final TextView timeNumView;
    private final TextView des1View;
    private final TextView kcalNumView;
    private final TextView des2View;
    private final TextView kmNumView;
    private final TextView des3View;

    public SportRecordViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.illustrationView = itemView.findViewById(R.id.illustration);
        this.emptyView = itemView.findViewById(R.id.empty);
        this.emptyDescView = itemView.findViewById(R.id.empty_desc);
        this.contentView = itemView.findViewById(R.id.content);
        this.workoutTimeView = itemView.findViewById(R.id.workout_time);
        this.workoutTimeDesView = itemView.findViewById(R.id.workout_time_des);
        this.activityTypeView = itemView.findViewById(R.id.activity_type);
        this.timeNumView = itemView.findViewById(R.id.timeNum);
        this.des1View = itemView.findViewById(R.id.des1);
        this.kcalNumView = itemView.findViewById(R.id.kcalNum);
        this.des2View = itemView.findViewById(R.id.des2);
        this.kmNumView = itemView.findViewById(R.id.kmNum);
        this.des3View = itemView.findViewById(R.id.des3);
    }

    /**
     * Uses the male illustration when there is no account, no user info or a userId of 0 or less.
     * Otherwise gender 1 counts as male and any other value as not male.
     */
    private void updateBackground(int illRecordType, MaiUserModel.MaiUserAccount maiUserAccount) {
        boolean isMale = true;
        if (maiUserAccount == null || maiUserAccount.userinfo == null || maiUserAccount.userinfo.userId <= 0) {
        } else {
            isMale = maiUserAccount.userinfo.gender == 1;
        }
        illustrationView.setBackgroundResource(SportTypeUtils.getSportRecordIllustrationRes(illRecordType, isMale));
    }

    private void updateIllustration(int illRecordType) {
        // The background is set inside the callback, so it is applied whenever UserInfoStore
        // delivers the account rather than before this method returns.
        UserInfoStore.getInstance().getAccountWithCallback(maiUserAccount -> updateBackground(illRecordType, maiUserAccount));
    }

    public void bindData(DataModel model, LocalDate selectDate, int pos) {

        // sortTime is in seconds. On a date mismatch nothing is bound, so the views keep whatever
        // an earlier bind or the layout left in them.
        if (!DateUtil.isSameDate(selectDate, DateUtil.toLocalDateFromSeconds(model.sortTime))) return;
        // 这里的总览的数据信息
        SummaryRecord sport = (SummaryRecord) model.data;
        // A null record, a count of 0 or less, or level 0 all show the empty state with
        // illustration type 0. The return skips every formatting step below.
        if (null == sport || sport.count <= 0 || sport.level == 0) {
            updateIllustration(0);
            emptyView.setVisibility(View.VISIBLE);
            emptyDescView.setText(R.string.data_activity_no_workout_tips);
            contentView.setVisibility(View.GONE);
            return;
        }
        // The same level also selects the type name below and the distance unit further down.
        updateIllustration(sport.level);

        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // count is multiplied by 1000 before formatting, so a count of 1800 passes 1800000. The
        // unit part of the pair is inserted into the minutes description string, not shown on its
        // own.
        Pair<String, String> time = UnitConverter.formatValue("duration", sport.count * 1000);
        workoutTimeView.setText(time.first);
        workoutTimeDesView.setText(context.getString(R.string.data_activity_workout_of_minutes, time.second));

        activityTypeView.setText(SportTypeUtils.getTypeNameResByCode(sport.level));

        // rate is scaled by 1000 the same way, and its number and unit go into two separate views.
        Pair<String, String> timeInfo = UnitConverter.formatValue("duration", sport.rate * 1000);
        timeNumView.setText(timeInfo.first);
        des1View.setText(timeInfo.second);

        // Unlike the two durations above, duration is passed to the calorie formatter without
        // scaling.
        Pair<String, String> calorie = UnitConverter.formatValue("activeCalorie", sport.duration);
        kcalNumView.setText(calorie.first);
        des2View.setText(calorie.second);

        // Both branches set visibility, so a reused holder never keeps the distance row from its
        // previous bind.
        if (sport.average != null) {
            kmNumView.setVisibility(View.VISIBLE);
            des3View.setVisibility(View.VISIBLE);

            Pair<String, String> distance = null;
            // Levels 9 and 10 format average as metres and every other level as miles. intValue
            // drops any fraction first, so 1234.9 is formatted as 1234.
            switch (sport.level) {
                case 9:
                case 10:
                    distance = UnitConverter.formatValue("metre", sport.average.intValue());
                    break;

                default:
                    distance = UnitConverter.formatValue("miles", sport.average.intValue());
                    break;
            }

            kmNumView.setText(distance.first);
            des3View.setText(distance.second);
        } else {
            kmNumView.setVisibility(View.GONE);
            des3View.setVisibility(View.GONE);
        }
    }
}
