/*
 * Listens for one dump-log broadcast action and ignores any other. On that action it copies the
 * app's log directory into a dump folder, named after the package, under the storage root.
 */
package com.mibetro.sport.mine.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.FileUtil;

import com.mibetro.sport.app.WearableApplication;

public class FeedBackDumpLogReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!TextUtils.equals(intent.getAction(), "com.miui.core.intent.ACTION_DUMP_CACHED_LOG")) {
      return;
    }
    dumpCachedLog();
  }

  private void dumpCachedLog() {
    StringBuilder dumpLogPath =
        new StringBuilder(FileUtil.getRootDir())
            .append("/MIUI/debug_log/")
            .append(WearableApplication.getInstance().getPackageName())
            .append("/dump/");
    // The copy runs on the application's executor, so the receiver returns without waiting for the
    // file I/O.
    WearableApplication.getInstance()
        .getExecutorService()
        .execute(
            () ->
                FileUtil.copyDirOrFile(
                    WearableApplication.getInstance(),
                    FileUtil.getLogDir(),
                    dumpLogPath.toString()));
  }
}
