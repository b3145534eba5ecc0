/*
 * Hosts the energy pages and picks a child fragment class and tag for each page: 1 for week, 2 for
 * month, 3 for year and any other value for day. It inflates an extra content layout into
 * basicContent and shows the summary for each TimedEntity passed to updateSummary. On position 0
 * of the title bar it shows the score and the two values as hours and minutes. On any other
 * position it hides the score group and shows each value as decimal hours.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.bridge.AppConfigBridge;

import fitness.report.dto.DailyDetailDto;
import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;
import com.mibetro.sport.data.util.EnergyEntryUtil;
import com.mibetro.sport.data.view.DataItem2ValueUnitView;

import org.joda.time.LocalDate;

public class EnergyFragment extends BasicSportFragment<BaseEnergyFragment> {

    private View restGroup;
    private TextView restNum;
    private DataItem2ValueUnitView consumptionView;
    private DataItem2ValueUnitView recoveryView;
    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;

    /**
     * Any page number other than 1, 2 or 3, including 0 and negative values, maps to the day
     * fragment.
     */
    @Override
    protected Class getFragmentClass(int page) {
        if (page == 2) {
            return EnergyMonthFragment.class;
        } else if (page == 1) {
            return EnergyWeekFragment.class;
        } else if (page == 3) {
            return EnergyYearFragment.class;
        } else {
            return EnergyDayFragment.class;
        }
    }

    @Override
    protected String getFragmentTag(int page) {
        if (page == 2) {
            return "EnergyMonthFragment";
        } else if (page == 1) {
            return "EnergyWeekFragment";
        } else if (page == 3) {
            return "EnergyYearFragment";
        } else {
            return "EnergyDayFragment";
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // With a null parent the root's layout_ attributes are not applied during inflation. The
        // view is then added to basicContent, and initContentViews looks up its children.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_energy_content, null, false);
        basicContent.addView(contentView);
        initContentViews(contentView);
    }




    private void initContentViews(View root) {
        restGroup = root.findViewById(R.id.rest_group);
        restNum = root.findViewById(R.id.rest_num);
        consumptionView = root.findViewById(R.id.consumption);
        recoveryView = root.findViewById(R.id.recovery);
        ImageView img_right = root.findViewById(R.id.img_right);
        // The help icon opens the energy help URL from the app config.
        ClickBinder.bind(img_right, o -> openHelpPage(o));
    }
    private void openHelpPage(Object ignored) throws Exception {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthEnergy);
    }
    @Override
    protected void updateSummary(TimedEntity timedDto, LocalDate vitalityRange, int position) {
        bindData(timedDto);
    }

    /**
     * A null or non-DailyDetailDto result shows the default text everywhere. For a DailyDetailDto,
     * the type-one value goes to recovery and the type-two value to consumption. On position 0,
     * 135 shows as "2" and "15", and a zero part shows as empty, so 45 gives "" and "45". On other
     * positions, 90 shows as "1.5" in the default locale's number format, and 0 shows the default
     * text.
     */
    private <T extends TimedEntity> void bindData(T result) {
        String defaultValue = getString(R.string.health_value_default);
        if (result !=null && result instanceof DailyDetailDto) {
            DailyDetailDto dailyDetailDto = (DailyDetailDto)result;
            int value = EnergyEntryUtil.findTypeOneValue(dailyDetailDto);
            int value2 = EnergyEntryUtil.findTypeTwoValue(dailyDetailDto);

            if (dateSelectTitleBarView.getPosition() == 0) {
                restGroup.setVisibility(View.VISIBLE);
                restNum.setText(dailyDetailDto.score != null ? String.valueOf(dailyDetailDto.score) : defaultValue);
                if (value > 0) {
                    int[] values = toHoursMinutes(value);
                    recoveryView.setValues(values[0]>0 ? String.valueOf(values[0]): "", values[1] > 0 ? String.valueOf(values[1]): "");
                } else {
                    recoveryView.setValues(defaultValue, defaultValue);
                }
                if (value2 > 0) {
                    int[] values = toHoursMinutes(value2);
                    consumptionView.setValues(values[0]>0 ? String.valueOf(values[0]): "", values[1] > 0 ? String.valueOf(values[1]): "");
                } else {
                    consumptionView.setValues(defaultValue, defaultValue);
                }
            } else {
                restGroup.setVisibility(View.GONE);
                if (value2 > 0) {
                    consumptionView.setValues(String.format("%.1f", value2 / 60.0), "");
                } else {
                    consumptionView.setValues(defaultValue, "");
                }
                if (value > 0) {
                    recoveryView.setValues(String.format("%.1f", value / 60.0), "");
                } else {
                    recoveryView.setValues(defaultValue, "");
                }
            }
        } else {
            if (dateSelectTitleBarView.getPosition() == 0) {
                restGroup.setVisibility(View.VISIBLE);
                restNum.setText(defaultValue);
                consumptionView.setValues(defaultValue, defaultValue);
                recoveryView.setValues(defaultValue, defaultValue);
            } else {
                restGroup.setVisibility(View.GONE);
                consumptionView.setValues(defaultValue, "");
                recoveryView.setValues(defaultValue, "");
            }
        }
    }

    /**
     * Uses integer division and remainder: 135 gives {2, 15} and 60 gives {1, 0}. The callers pass
     * only values above zero.
     */
    public static int[] toHoursMinutes(int minutes) {
        return new int[]{minutes / 60, minutes % 60};
    }

}
