/*
 * Sync task with file version 5 and format 0 that discards every result.
 */
package app.fitness.sync2;

public class IdleSyncTask extends DataSyncTask {

    public IdleSyncTask() {
        fileVersion = 5;
        fileFormat = 0;
    }

    @Override
    protected void saveResult(String result) {
        // Do nothing
    }
}
