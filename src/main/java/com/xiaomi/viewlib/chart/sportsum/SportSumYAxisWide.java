/*
 * Scales a Y axis from zero with three labels and a default range of 0..9. Any maximum up to 9
 * keeps 9. Above that it rounds up in steps of 90 up to 9000 (100 gives 180), and in steps of
 * 30000 beyond.
 */
package com.xiaomi.viewlib.chart.sportsum;

import app.chart.model.ChartConfig;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;

public class SportSumYAxisWide extends ChartAxisBase {

	public SportSumYAxisWide(ChartConfig chartConfig) {
		super(chartConfig);
		final float	defaultMaxValue = 9.0f;

		mAxisMaximum = defaultMaxValue;
		mAxisMinimum = 0.0f;
		setLabelCount(3);
	}


	@Override
	public void onRangeChanged(float maxV) {

		// Round the maximum up to a step that grows with the value
		float newRangeMax = 9;
		if (maxV != 0 && !(maxV <= 9)) {
			if (maxV <= 9000) {
				newRangeMax = (int) Math.ceil(maxV / 90f) * 90;
			} else {
				newRangeMax = (int) Math.ceil(maxV / 30000f) * 30000;
			}
		}
		if (mAxisMaximum != newRangeMax) {
			setAxisMaximum(newRangeMax);
			setLabelCount(3);
		}
	}

}
