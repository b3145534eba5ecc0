/*
 * Scales a Y axis that starts at zero with three labels and a default range of 0..6. A maximum up
 * to 6 keeps 6. Anything above jumps to the next multiple of 60, so 7 gives 60 and 61 gives 120.
 */
package com.xiaomi.viewlib.chart.sportsum;

import app.chart.model.ChartConfig;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;

public class SportSumYAxisCompact extends ChartAxisBase {

	public SportSumYAxisCompact(ChartConfig chartConfig) {
		super(chartConfig);
		final float	defaultMaxValue = 6f;
		mAxisMaximum = defaultMaxValue;
		mAxisMinimum = 0.0f;
		setLabelCount(3);
	}

	@Override
	public void onRangeChanged(float maxV) {

		// Round the maximum up to a multiple of 60
		float newRangeMax = 6f;
		if (!(maxV <= 6)) {
			newRangeMax = (int) Math.ceil(maxV / 60f) * 60;
		}
		if (mAxisMaximum != newRangeMax) {
			setAxisMaximum(newRangeMax);
			setLabelCount(3);
		}
	}
}
