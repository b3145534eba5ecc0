/*
 * Holds timed summary values; average is boxed and stays null unless set.
 */
package fitness.report.daily;

public class SummaryRecord extends TimedRecord {
    public int duration;
    public int rate;
    public int level;
    public int count;
    public Integer average;

    public SummaryRecord(long timestamp) {
        super(timestamp);
    }
}
