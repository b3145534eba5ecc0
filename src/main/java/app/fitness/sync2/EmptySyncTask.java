/*
 * Sync task with file version 0 and format 1 that discards every result.
 */
package app.fitness.sync2;

public class EmptySyncTask extends DataSyncTask {
    public EmptySyncTask() {
        fileVersion = 0;
        fileFormat = 1;
    }

    @Override
    protected void saveResult(String result) {
        // do nothing
    }
}
