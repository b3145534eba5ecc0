/*
 * Debug screen that streams text log chunks from a BLE wear device, shows the latest ones in a
 * TextView and, once Save is tapped, appends the raw bytes to a timestamped file. Setup follows
 * the lifecycle: onAttach resolves the device from the arguments, and onCreate writes the log
 * characteristic's descriptor, whose success callback reads that characteristic into bleCallback.
 * bleCallback is the one sink for incoming data. It queues each chunk to LogWriteHandler on a
 * background HandlerThread for the file and adds the decoded text to the capped logLines buffer.
 * onDetach ends saving by queuing a close message and then quitting the thread.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.FileUtil;
import app.bluetooth.bridge.BluetoothBridge;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.xiaomi.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class WatchLoggerFragment extends BaseTitleBarFragment {
    /**
     * Path prefix for saved logs; each file is named prefix plus a yyyy-MM-dd_HHmmss timestamp
     * plus .log.
     */
    private static String LOG_FILE_PREFIX = FileUtil.getSubDir("HOUYI-LOG-");
    private WearDeviceModel device;
    @BindView(R.id.log_container)
    TextView mTextView = null;
    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.save)
    View mSave;

    /**
     * Owns the output stream and runs only on the looper it is given, so every write and the close
     * happen in queue order on that one thread.
     */
    public static class LogWriteHandler extends Handler {
        public static int MSG_WRITE = 1;
        /**
         * handleMessage checks only for MSG_CLOSE, so any other what value is treated as a write.
         */
        public static int MSG_CLOSE = 0;
        private FileOutputStream logStream;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

        /**
         * Opens the file at construction and deletes any file with the same name first; if opening
         * fails, logStream stays null and later writes are silently dropped.
         */
        public LogWriteHandler(Looper looper) {
            super(looper);
            String saveFileName = LOG_FILE_PREFIX + dateFormat.format(new Date()) + ".log";
            File file = new File(saveFileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                logStream = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Close errors are ignored, and the field is nulled so later write messages do nothing.
         */
        private void closeStream() {
            if (logStream != null) {
                try {
                    logStream.close();
                } catch (Exception ex) {

                }
            }
            logStream = null;
        }

        /**
         * Write failures are printed and not rethrown, so one bad write does not stop later
         * chunks.
         */
        private void writeBytes(byte[] data) {
            if (logStream != null) {
                try {
                    logStream.write(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLOSE) {
                closeStream();
            } else {
                // msg.obj must be a byte[]; any other object makes this cast throw on the logger
                // thread.
                writeBytes((byte[]) msg.obj);
            }
        }
    }

    /**
     * On-screen buffer of decoded chunks; onResult trims it from the front and the Clear button
     * empties it.
     */
    private List<String> logLines = new ArrayList<>();

    private HandlerThread logThread;
    private LogWriteHandler logHandler;

    /**
     * Hiding the save button stops a second tap from creating another thread and file; chunks
     * received before this point stay on screen only.
     */
    private void startSaving() {
        mSave.setVisibility(View.GONE);
        logThread = new HandlerThread("watchAudio");
        logThread.start();
        // The handler is built after start() because HandlerThread.getLooper() returns null for a
        // thread that has not started.
        logHandler = new LogWriteHandler(logThread.getLooper());
    }


    private void startLogging() {
        BluetoothBridge.getInstance().hasCharacteristic(device.getAddress(), LoggerUuids.CONTROL_UUID, LoggerUuids.LOG_UUID);
        // The value read arrives in bleCallback, the same callback used for notifications.
        BluetoothBridge.getInstance().readCharacteristic(device.getAddress(), LoggerUuids.CONTROL_UUID, LoggerUuids.LOG_UUID, bleCallback);
    }

    /**
     * Rebuilds the whole text on every call and joins chunks with no separator, so line breaks
     * come only from the chunk text itself.
     */
    private void refreshLogText() {
        StringBuilder sb = new StringBuilder();
        for (String str : logLines) {
            sb.append(str);
        }
        mTextView.setText(sb.toString());
    }

    private AsyncCallback<byte[]> bleCallback = new AsyncCallback<byte[]>(true) {
        @Override
        public void onProgress(int stage) {

        }

        @Override
        public void onResult(byte[] result) {
            try {
                if (logHandler != null) {
                    // Raw bytes go to the file before decoding, so the file holds exactly what the
                    // device sent.
                    logHandler.sendMessage(logHandler.obtainMessage(LogWriteHandler.MSG_WRITE, result));
                }

                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                String strRet = new String(result, "UTF-8");
                // The check comes before add: at 512 entries nothing is removed and the list grows
                // to 513, then each later chunk removes one and adds one, so the list stays at
                // 513.
                if (logLines.size() > 512) {
                    logLines.remove(0);
                }
                logLines.add(strRet);
                refreshLogText();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initView(View view) {
        setTitleText("LOG");
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the screen buffer; a file being saved is not touched.
                logLines.clear();
                refreshLogText();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSaving();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_watch_log;
    }

    @Override
    public void onAttach(Context context) {
        // Throws if the fragment has no arguments. The device is looked up before super.onAttach,
        // so it is set before onCreate uses its address.
        String deviceId = Objects.requireNonNull(getArguments()).getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Success starts the read; progress callbacks show a failure toast.
        BluetoothBridge.getInstance().writeDescriptor(device.getAddress(), LoggerUuids.CONTROL_UUID, LoggerUuids.LOG_UUID, new AsyncCallback<Void>(true) {
            @Override
            public void onProgress(int stage) {
                ToastUtil.showToast("Failed!");
            }

            @Override
            public void onResult(Void result) {
                startLogging();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers bleCallback for notifications on the log characteristic and subscribes to it
        // with an empty callback.
        BluetoothBridge.getInstance().enableNotify(device.getAddress(), LoggerUuids.CONTROL_UUID, LoggerUuids.LOG_UUID, bleCallback);
        BluetoothBridge.getInstance().subscribeCharacteristic(device.getAddress(), LoggerUuids.CONTROL_UUID, LoggerUuids.LOG_UUID, new AsyncCallback<Void>(true) {
            @Override
            public void onProgress(int stage) {

            }

            @Override
            public void onResult(Void result) {

            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (logHandler != null) {
            // The close message is queued before quitSafely, which still handles messages already
            // due, so pending writes and the close run before the looper stops.
            logHandler.sendEmptyMessage(LogWriteHandler.MSG_CLOSE);
            logThread.quitSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen may sleep only while the fragment is not in the foreground.
        mTextView.setKeepScreenOn(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the lines that arrived while paused, then keeps the screen awake while the log
        // is visible.
        refreshLogText();
        mTextView.setKeepScreenOn(true);
    }
}
