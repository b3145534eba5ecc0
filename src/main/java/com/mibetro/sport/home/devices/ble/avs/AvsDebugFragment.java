/*
 * A debug screen that streams microphone audio into the current watch's Alexa session and logs its
 * events to a text view. Start registers a sync callback, and its release step begins a talk with
 * stateListener. When listening starts, a task on a single-thread executor records 16 kHz mono
 * 16-bit PCM and writes it to the session in 640-byte chunks. It stops when a shared volatile flag
 * is cleared by the end-of-listening callback, by Stop or by onDestroyView, or when a newer
 * recording starts. Caption and template callbacks append their text to the log.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.ClickBinder;
import log.Logger;

import com.meldenix.alexa4watch.CaptionListener;
import com.meldenix.alexa4watch.StateListener;
import com.meldenix.alexa4watch.TemplateListener;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthController;
import com.xiaomi.common.util.ToastUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RequiresApi(Build.VERSION_CODES.M)
public class AvsDebugFragment extends BaseFragment {
    private static final String TAG = "AVS|" + AvsDebugFragment.class.getSimpleName();
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.start)
    View mStart;
    @BindView(R.id.stop)
    View mStop;
    @BindView(R.id.info)
    TextView mInfoTV;

    private WearDeviceModel deviceModel;
    /**
     * Created in initView and shut down in onDestroyView. With one thread, a new recording task
     * cannot start until the previous one has returned.
     */
    private ExecutorService executor;
    /**
     * Written from the UI and session callbacks and read in the recording loop on the executor
     * thread, so it must be volatile.
     */
    private volatile boolean isRecording;
    /** Incremented for each recording task; only the latest task may keep running or clear the flag. */
    private volatile int recordingGeneration;

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avs_debug;
    }

    @Override
    protected void initView(View contentView) {
        mTitleBar.setRightButtonText("Clear");
        mTitleBar.setOnRightButtonClickListener(this::clearInfo);

        executor = Executors.newSingleThreadExecutor();
        ClickBinder.bindClick(mStart, this::onStartClick);
        ClickBinder.bindClick(mStop, this::onStopClick);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listeners are bound to the device that is current at attach time; a later device switch
        // is not followed.
        deviceModel = (WearDeviceModel) DeviceManager.getInstance().getCurrentDevice();
        deviceModel.getAlexaSession().setCaptionListener(captionListener);
        deviceModel.getAlexaSession().setTemplateListener(templateListener);
    }

    private void onStartClick(Object o) throws Exception {
        registerAlexaCallbacks();
    }

    private void onStopClick(Object o) throws Exception {
        stopListeningAndFinish();
    }

    private StateListener stateListener = new StateListener() {
        @Override
        public void onListeningEnded() {
            stopListening();
            isRecording = false;
            appendInfo("onListeningEnded");
        }

        @Override
        public void onListeningStarted() {
            // Ignored while a recording is already flagged as running.
            startRecording();
            appendInfo("onListeningStarted");
        }
    };
    private CaptionListener captionListener = new CaptionListener() {
        @Override
        public void onCaptionActivity(String s) {
            appendInfo("onCaptionActivity:" + s);
        }
    };
    private TemplateListener templateListener = new TemplateListener() {
        @Override
        public void onTemplate(String s) {
            appendInfo("onTemplate:" + s);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopListening();
        executor.shutdown();
    }

    private void clearInfo() {
        mInfoTV.setText("");
    }

    /**
     * Returns when the view is unbound and ignores empty text. Otherwise it adds a line break
     * before the new text. For example, "a" followed by "b" shows "a\nb".
     */
    private void appendInfo(String info) {
        if (mInfoTV == null) {
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            String text;
            CharSequence origin = mInfoTV.getText();
            if (origin == null || origin.length() <= 0) {
                text = info;
            } else {
                text = origin.toString() + "\n" + info;
            }
            mInfoTV.setText(text);
        }
    }

    private void registerAlexaCallbacks() {
        // On API levels below Lollipop the Start button does nothing. The callback toasts "Net
        // fail" from startAuth and "Auth fail" from stopAuth, and starts the talk only from
        // release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceModel.getAlexaSession().registerSyncCallback(new AuthController() {
                @Override
                public void startAuth() {
                    ToastUtil.showToast("Net fail");
                }

                @Override
                public void stopAuth() {
                    ToastUtil.showToast("Auth fail");
                }

                @Override
                public void release() {
                    registerStateListener();
                }
            });
        }
    }

    private void registerStateListener() {
        deviceModel.getAlexaSession().startTalk(stateListener);
    }

    private void startRecording() {
        if (isRecording) {
            return;
        }
        isRecording = true;
        // The task captures its own generation, so an older task still running sees a mismatch and
        // stops.
        final int generation = ++recordingGeneration;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                AudioRecord record = null;
                try {
                    int sampleRate = 16000;
                    // The smallest buffer AudioRecord accepts for 16 kHz mono 16-bit input.
                    int minBufferBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferBytes);
                    record.startRecording();
                    Logger.info(TAG, "record start");
                    // 640 bytes is 320 samples, or 20 ms of audio at 16000 samples per second.
                    int bufferSize = 640;
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
                    int totalBytes = 0;
                    long st = System.currentTimeMillis();
                    // Runs until the flag is cleared by onListeningEnded or by Stop, or a newer recording starts.
                    while (isRecording && generation == recordingGeneration) {
                        record.read(buffer, bufferSize);
                        // 16-bit PCM: sample count is half the byte count
                        deviceModel.getAlexaSession().writeBuffer(buffer, bufferSize / 2);
                        // Resets the position so that the next read fills the buffer from its
                        // start again.
                        buffer.clear();
                        totalBytes += bufferSize;
                    }
                    // Bytes times 1000 divided by elapsed milliseconds. For example, 32000 bytes
                    // over 1000 ms logs 32000 bytes/s.
                    Logger.info(TAG, "recorded: " + totalBytes + " bytes " + (totalBytes * 1000 / (System.currentTimeMillis() - st)) + " bytes/s");
                    record.stop();
                    record.release();
                } catch (Exception e) {
                    // After a failure, it stops the recorder only if it is still recording, and
                    // always releases it.
                    e.printStackTrace();
                    if (record != null) {
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                        record.release();
                    }
                }
                // Cleared on every exit of the latest task, including after an exception, so a later
                // onListeningStarted can record again.
                if (generation == recordingGeneration) {
                    isRecording = false;
                }
                Logger.info(TAG, "record end");
            }
        });
    }

    /**
     * Only clears the flag and does not wait, so the recording task may still be finishing its
     * last chunk.
     */
    private void stopListening() {
        if (isRecording) {
            isRecording = false;
        }
    }

    private void stopListeningAndFinish() {
        stopListening();
        // Also ends the talk on the Alexa session, unlike the end-of-listening callback, which
        // only stops local recording.
        deviceModel.getAlexaSession().stopTalk();
    }
}
