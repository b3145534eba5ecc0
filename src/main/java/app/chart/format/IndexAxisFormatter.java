/*
 * Labels axis values by index: a value matching an axis entry gives that entry's position times
 * labelInterval, an unmatched value gives 0, and the axis maximum gets whole minutes or a blank.
 */
package app.chart.format;

import com.github.mikephil.charting.components.XAxis;

public class IndexAxisFormatter extends ValueFormatter {

    private XAxis axis;
    private int labelInterval;

    public IndexAxisFormatter(XAxis xAxis, int labelInterval) {
        axis = xAxis;
        this.labelInterval = labelInterval;
    }

    @Override
    public String formatValue(float time) {
        int index = 0;
        float initialTime = axis.mAxisMaximum;
        for (int i = 0; i < axis.mEntries.length; i++) {
            if (axis.mEntries[i] == time) {
                index = i;
                break;
            }
        }
        if (time == initialTime) {
            // At the maximum, 180000 gives "3", while 90000 is not a whole minute and gives an
            // empty label.
            if (time % 60000f == 0) {
                index = (int) (time / 60000f);
            } else {
                index = -1;
            }
        } else {
            index *= labelInterval;
        }
        return index >= 0 ? (index + "") : "";
    }


}
