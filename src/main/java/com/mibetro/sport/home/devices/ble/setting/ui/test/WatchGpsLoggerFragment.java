/*
 * Debug screen that receives raw GPS log chunks from a watch over a Bluetooth characteristic. It
 * shows the chunks, parses NMEA sentences from them, can record them to a file and can send fixed
 * commands. onAttach resolves the device from the arguments, and onCreate's descriptor write
 * leads, on success, to subscribeGpsLog, which registers dataCallback. Once logging has started,
 * dataCallback queues each chunk to the LogWriterHandler thread; it also keeps each chunk in a
 * capped list for the text view and passes it to processLogChunk. processLogChunk rebuilds lines
 * across chunks and routes $GNRMC, $GPGSV and $GLGSV sentences to the text field and the two
 * satellite grids. The save button starts the writer thread, and onDetach queues its close and
 * stops the thread.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.bluetooth.bridge.BluetoothBridge;
import app.device.manager.DeviceManager;
import app.util.FileUtil;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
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
import java.util.UUID;

public class WatchGpsLoggerFragment extends BaseTitleBarFragment {
    /**
     * The service UUID is built by placing a four-hex-digit value into a fixed template; the
     * characteristic is LoggerUuids.DATA_UUID.
     */
    private static final UUID GPS_LOG_SERVICE_UUID = UUID.fromString(String.format("1314%04x-1000-9000-7000-301291e21220", 0xFF00));
    @BindView(R.id.GNRMC)
    TextView mGNRMC;
    @BindView(R.id.GPGSV_list)
    RecyclerView mGPGSV_list;
    @BindView(R.id.GLGSV_list)
    RecyclerView mGLGSV_list;
    @BindView(R.id.log_container)
    TextView mTextView = null;
    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.save)
    View mSave;
    @BindView(R.id.instructions)
    View mInstructions;

    private WearDeviceModel device;
    private RecyclerViewGridAdapter gpgsvAdapter;
    private RecyclerViewGridAdapter glgsvAdapter;

    /**
     * Decoded raw chunks in arrival order, capped in dataCallback.
     */
    private List<String> logLines = new ArrayList<>();
    /**
     * Both stay null until startLogging runs; onDetach checks logHandler to learn whether the
     * writer thread was started.
     */
    private HandlerThread logThread;
    private LogWriterHandler logHandler;
    private static String LOG_FILE_PREFIX = FileUtil.getSubDir("HOUYI-GPS-LOG-");
    /**
     * Unfinished tail of the previous chunk, waiting to be joined to the next one; it is null
     * after a chunk that ends in CRLF.
     */
    private String pendingLine;


    /**
     * Names offered in the command dialog. Each must match a case label in sendCommand exactly,
     * because the dialog passes the chosen name, not an index.
     */
    String[] commandNames = new String[]{
            "CMD_SET_COLD_START",
            "CMD_SET_HOT_START",
            "CMD_SET_INTERFERENCE_DETECTION",
            "CMD_ENTER_FULL_POWER_MODE",
            "CMD_ENTER_SUPERE_MODE",
            "CMD_ENTER_SUPERE_2HZ_MODE",
            "CMD_ENTER_BALANCE_MODE",
            "CMD_GPS_RUNNING_DEBUG",
            "CMD_GPS_CYCLING_DEBUG",
            "CMD_GPS_RESET_ODO",
            "CMD_ENTER_LOG_MOD",
    };

    /**
     * Maps a command name to its fixed byte payload and writes it to the log characteristic. A
     * name without a case leaves command null, so nothing is sent.
     */
    private void sendCommand(String cmd) {
        byte[] command = null;
        switch (cmd) {
            case "CMD_SET_COLD_START":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x01, 0x32};
                break;
            case "CMD_SET_HOT_START":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x01, 0x33};
                break;
            case "CMD_SET_INTERFERENCE_DETECTION":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x01, 0x36};
                break;
            case "CMD_ENTER_FULL_POWER_MODE":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x31, 0x35};
                break;
            case "CMD_ENTER_SUPERE_MODE":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x32, 0x32};
                break;
            case "CMD_ENTER_SUPERE_2HZ_MODE":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x32, 0x33};
                break;
            case "CMD_ENTER_BALANCE_MODE":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x32, 0x34};
                break;
            case "CMD_GPS_RUNNING_DEBUG":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x31, 0x39};
                break;
            case "CMD_GPS_CYCLING_DEBUG":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x32, 0x30};
                break;
            case "CMD_GPS_RESET_ODO":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x02, 0x32, 0x31};
                break;
            case "CMD_ENTER_LOG_MOD":
                command = new byte[]{0x08, 0x0b, 0x10, 0x02, 0x1a, 0x01, 0x35};
                break;
        }

        if (command != null) {
            BluetoothBridge.getInstance().writeCharacteristic(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID, command,
                    new AsyncCallback<Void>(true) {
                        @Override
                        public void onProgress(int progress) {
                            ToastUtil.showToast("Fail");
                        }

                        @Override
                        public void onResult(Void result) {
                            ToastUtil.showToast("Success");
                        }
                    });
        }
    }

    /**
     * Writes log bytes to a file on the looper it is given, so file work runs on that thread.
     * Messages run one at a time in queue order, so a close queued after writes runs after them.
     */
    public static class LogWriterHandler extends Handler {
        /**
         * MSG_CLOSE closes the file. Any other what value is treated as a write whose obj is a
         * byte[].
         */
        public static int MSG_CLOSE = 0;
        public static int MSG_WRITE = 1;

        private FileOutputStream output;
        /**
         * The time stamp gives each logging session a new file name; a file that already has that
         * name is deleted first.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

        public LogWriterHandler(Looper looper) {
            super(looper);
            String filepath = LOG_FILE_PREFIX + dateFormat.format(new Date()) + ".log";
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
            // If opening fails, output stays null, and later writes and the close do nothing.
            try {
                output = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        private void closeOutput() {
            if (null != output) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            // output is cleared even after a failed close, so later writes are skipped.
            output = null;
        }

        private void writeBytes(byte[] data) {
            if (null != output) {
                try {
                    output.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLOSE) {
                closeOutput();
            } else {
                byte[] data = (byte[]) msg.obj;
                writeBytes(data);
            }
        }
    }

    /**
     * Receives each raw chunk. It is registered through subscribeGpsLog and is also passed to
     * enableNotify in onDestroy.
     */
    private AsyncCallback<byte[]> dataCallback = new AsyncCallback<byte[]>(true) {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onResult(byte[] data) {
            try {
                // logHandler is non-null only after the save button is pressed, so chunks received
                // before that are not written to the file.
                if (logHandler != null) {
                    logHandler.sendMessage(logHandler.obtainMessage(LogWriterHandler.MSG_WRITE, data));
                }

                String line = new String(data, "UTF-8");
                // Drops the oldest chunk once more than 512 are held, then adds the new one, so
                // the list grows to 513 and stays there. At 512 nothing is removed and the add
                // makes 513; at 513 one is removed and the add makes 513 again.
                if (logLines.size() > 512) {
                    logLines.remove(0);
                }
                logLines.add(line);
                // The whole text view is rebuilt on every chunk before the chunk is parsed.
                refreshLogView();
                processLogChunk(line);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    // An unterminated last line is kept and prepended to the first line of the next chunk.
    private void processLogChunk(String chunk) {
        // Example: pendingLine "$GN" followed by the chunk "RMC,x\r\n$GP" gives lines
        // ["$GNRMC,x","$GP"] and last 0. "$GNRMC,x" is handled and "$GP" becomes pendingLine.
        // Because String.split drops trailing empty strings, a chunk of only "\r\n" yields no
        // lines and just clears pendingLine.
        if (TextUtils.isEmpty(chunk)) {
            return;
        }
        boolean isCompleteChunk = chunk.endsWith("\r\n");
        String[] lines = chunk.split("\r\n");
        if (lines.length > 0 && !TextUtils.isEmpty(pendingLine)) {
            lines[0] = pendingLine + lines[0];
        }
        // If the chunk does not end in CRLF, its last piece is unfinished, so parsing stops one
        // piece earlier. Example: "abc" alone gives one piece and last -1, so nothing is parsed
        // and "abc", joined after any pending text, becomes pendingLine.
        int last = isCompleteChunk ? lines.length - 1 : lines.length - 2;
        for (int i = 0; i <= last; i++) {
            String line = lines[i];
            // Other sentences are skipped here but still appear in the raw text view.
            if (line.startsWith("$GNRMC,")) {
                showGnrmcLine(line);
            } else if (line.startsWith("$GPGSV,")) {
                parseGpgsvLine(line);
            } else if (line.startsWith("$GLGSV,")) {
                parseGlgsvLine(line);
            }
        }
        pendingLine = isCompleteChunk ? null : lines[lines.length - 1];
    }

    /**
     * GSV sentences come in pages: fields[2] is the page number, page "1" replaces the grid and
     * later pages append to it. Satellites follow in groups of four fields from index 4, with at
     * most four groups per sentence.
     */
    private void parseGlgsvLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }

        List<SatelliteInfo> satelliteInfos = new ArrayList<>();
        String[] fields = line.split(",");
        // A line with fewer than four fields empties the grid.
        if (fields.length < 4) {
            glgsvAdapter.setItems(null);
            return;
        }
        String currentPage = fields[2];
        // i takes 4, 8, 12 and 16, and a group is used only if all four of its fields exist.
        // Example: 12 fields give groups at 4 and 8; at 12 the check 15 < 12 fails.
        for (int i = 4; i < 4 + 4 * 4; i += 4) {
            if (i + 3 < fields.length) {
                SatelliteInfo satelliteInfo = new SatelliteInfo();
                satelliteInfo.satelliteId = fields[i];
                satelliteInfo.elevation = fields[i + 1];
                satelliteInfo.azimuth = fields[i + 2];
                // Splitting only on commas leaves any text after the last comma, such as a '*'
                // checksum, in this field.
                satelliteInfo.snr = fields[i + 3];
                satelliteInfos.add(satelliteInfo);
            }
        }

        if ("1".equals(currentPage)) {
            glgsvAdapter.setItems(satelliteInfos);
        } else {
            glgsvAdapter.appendItems(satelliteInfos);
        }
    }

    /**
     * Parses the same way as parseGlgsvLine but fills the GP grid instead of the GL one.
     */
    private void parseGpgsvLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        String[] fields = line.split(",");
        if (fields.length < 4) {
            gpgsvAdapter.setItems(null);
            return;
        }
        String currentPage = fields[2];
        List<SatelliteInfo> satelliteInfos = new ArrayList<>();
        for (int i = 4; i < 4 + 4 * 4; i += 4) {
            if (i + 3 < fields.length) {
                SatelliteInfo satelliteInfo = new SatelliteInfo();
                satelliteInfo.satelliteId = fields[i];
                satelliteInfo.elevation = fields[i + 1];
                satelliteInfo.azimuth = fields[i + 2];
                satelliteInfo.snr = fields[i + 3];
                satelliteInfos.add(satelliteInfo);
            }
        }

        if ("1".equals(currentPage)) {
            gpgsvAdapter.setItems(satelliteInfos);
        } else {
            gpgsvAdapter.appendItems(satelliteInfos);
        }
    }

    /**
     * Clears the field first, then shows the sentence with two spaces added after each comma.
     */
    private void showGnrmcLine(String line) {
        mGNRMC.setText("");
        if (TextUtils.isEmpty(line)) {
            return;
        }

        mGNRMC.setText(line.replace(",", ",  "));
        String[] fields = line.split(",");
    }

    public class SatelliteInfo {
        String satelliteId;
        String elevation;
        String azimuth;
        String snr;
    }

    /**
     * setItems keeps the list it is given, and appendItems adds into that same list. After
     * setItems(null) the count is 0, and the next appendItems starts a new list.
     */
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter<GridViewHolder> {

        List<SatelliteInfo> items;

        public void setItems(List<SatelliteInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void appendItems(List<SatelliteInfo> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a new LinearLayout, which GridViewHolder fills with its text views.
            return new GridViewHolder(new LinearLayout(getContext()));
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView idText;
        private TextView elevationText;
        private TextView azimuthText;
        private TextView snrText;

        /**
         * Builds a vertical stack of four TextViews at text size 10, in scaled pixels as
         * setTextSize uses by default: one each for id, elevation, azimuth and SNR.
         */
        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            float spaceSizePx = getContext().getResources().getDimension(R.dimen.dimen_10sp);

            idText = new TextView(getContext());
            elevationText = new TextView(getContext());
            azimuthText = new TextView(getContext());
            snrText = new TextView(getContext());

            idText.setTextSize(10);
            elevationText.setTextSize(10);
            azimuthText.setTextSize(10);
            snrText.setTextSize(10);

            ((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) itemView).addView(idText);
            ((LinearLayout) itemView).addView(elevationText);
            ((LinearLayout) itemView).addView(azimuthText);
            ((LinearLayout) itemView).addView(snrText);
        }

        /**
         * Shows each value as the string received, after its own label.
         */
        public void bind(SatelliteInfo item) {
            idText.setText("ID:" + item.satelliteId);
            elevationText.setText("仰角:" + item.elevation);
            azimuthText.setText("方位角:" + item.azimuth);
            snrText.setText("SNR:" + item.snr);
        }
    }

    /**
     * Hides the save button, then starts a writer thread and a handler that opens a new log file.
     * From then on dataCallback queues every chunk to that handler.
     */
    private void startLogging() {
        mSave.setVisibility(View.GONE);

        logThread = new HandlerThread("watchAudio");
        logThread.start();
        logHandler = new LogWriterHandler(logThread.getLooper());

    }

    /**
     * No item is preselected (-1), and the dialog is dismissed before the chosen command is sent.
     */
    private void showCommandDialog() {
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(activity);
        dialogBuilder.setTitle(getString(R.string.ble_settings_down_button_customize));
        dialogBuilder.setSingleChoiceItems(commandNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendCommand(commandNames[which]);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * readCharacteristic is given dataCallback, which then receives the raw chunks.
     */
    private void subscribeGpsLog() {
        BluetoothBridge.getInstance().hasCharacteristic(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID);
        BluetoothBridge.getInstance().readCharacteristic(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID, dataCallback);
    }

    /**
     * Chunks are joined with no separator, so line breaks appear only where the data carries them.
     */
    private void refreshLogView() {
        StringBuilder builder = new StringBuilder();
        for (String line : logLines) {
            builder.append(line);
        }
        mTextView.setText(builder.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_watch_gps_log;
    }

    @Override
    protected void initView(View view) {
        setTitleText("GPSLOG");
        gpgsvAdapter = new RecyclerViewGridAdapter();
        glgsvAdapter = new RecyclerViewGridAdapter();
        // Both grids use six columns and are laid out vertically.
        LinearLayoutManager gpgsvLM = new GridLayoutManager(getContext(), 6);
        ((GridLayoutManager) gpgsvLM).setOrientation(RecyclerView.VERTICAL);
        mGPGSV_list.setLayoutManager(gpgsvLM);
        mGPGSV_list.setAdapter(gpgsvAdapter);

        LinearLayoutManager glgsvLM = new GridLayoutManager(getContext(), 6);
        ((GridLayoutManager) glgsvLM).setOrientation(RecyclerView.VERTICAL);
        mGLGSV_list.setLayoutManager(glgsvLM);
        mGLGSV_list.setAdapter(glgsvAdapter);

        // Clear empties only the on-screen history; it leaves the log file and pendingLine as they
        // are.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logLines.clear();
                refreshLogView();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLogging();
            }


        });

        mInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommandDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The device is looked up from the key_param1 argument before super.onAttach runs.
        String param = getArguments().getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(param);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes the characteristic's descriptor first. subscribeGpsLog is called only on success,
        // and onProgress shows the failure toast.
        BluetoothBridge.getInstance().writeDescriptor(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID,
                new AsyncCallback<Void>(true) {
                    @Override
                    public void onProgress(int progress) {
                        ToastUtil.showToast("Failed!");
                    }

                    @Override
                    public void onResult(Void result) {
                        subscribeGpsLog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, passes dataCallback to enableNotify and calls
        // subscribeCharacteristic on the same characteristic with an empty callback.
        BluetoothBridge.getInstance().enableNotify(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID, dataCallback);
        BluetoothBridge.getInstance().subscribeCharacteristic(device.getAddress(), GPS_LOG_SERVICE_UUID, LoggerUuids.DATA_UUID,
                new AsyncCallback<Void>(true) {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onResult(Void result) {
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Acts only when logging was started. The close is queued behind any pending writes, and
        // quitSafely lets messages already due run before the thread ends, so the file is closed
        // after the last queued write.
        if (logHandler != null) {
            logHandler.sendEmptyMessage(LogWriterHandler.MSG_CLOSE);
            logThread.quitSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen is kept on only while this fragment is resumed.
        mTextView.setKeepScreenOn(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the history so that chunks received while paused are shown.
        refreshLogView();
        mTextView.setKeepScreenOn(true);
    }
}
