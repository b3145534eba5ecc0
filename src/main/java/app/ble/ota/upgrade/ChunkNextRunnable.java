/*
 * Posted by ChunkAdvanceAction; it sends the chunk that follows the one just finished.
 */
package app.ble.ota.upgrade;

class ChunkNextRunnable implements Runnable {
    final ChunkAdvanceAction action;

    ChunkNextRunnable(ChunkAdvanceAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.upgrader.sendChunk(action.chunks, action.index + 1);
    }
}
