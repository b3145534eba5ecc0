/*
 * Scales a Y axis from zero with three labels and a default range of 0..1500. A zero maximum keeps
 * 1500. Up to 9000 it rounds up in steps of 1500 (2000 gives 3000), and above that in steps of
 * 30000 (9001 gives 30000).
 */
package com.xiaomi.viewlib.chart.sportsum;

import app.chart.model.ChartConfig;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;

public class SportSumYAxisRange extends ChartAxisBase {

	public SportSumYAxisRange(ChartConfig chartConfig) {
		super(chartConfig);
		final float	defaultMaxValue = 1500;
		mAxisMaximum = defaultMaxValue;
		mAxisMinimum = 0.0f;
		setLabelCount(3);
	}


	@Override
	public void onRangeChanged(float maxV) {

		// Round the maximum up to a step that grows with the value
		float newRangeMax = 1500f;
		if (maxV != 0) {
			if ( maxV <= 9000) {
				newRangeMax = (int) Math.ceil(maxV / 1500f) * 1500;
			} else {
				newRangeMax = (int) Math.ceil(maxV / 30000f) * 30000;
			}
		}
		// The label count is reset only when the maximum actually changes.
		if (mAxisMaximum != newRangeMax) {
			setAxisMaximum(newRangeMax);
			setLabelCount(3);
		}
	}

}
