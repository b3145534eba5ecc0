/*
 * Bridges the watch's voice commands and Alexa audio to the host AvsManager. onReceiveData splits
 * incoming bytes into TLV records, and handleCommand acts on each. Type 1 checks authorization
 * and, once released, starts talking and a DecodeThread; type 2 queues encoded audio; type 3 stops
 * talking; type 4 interrupts and stops decoding. DecodeThread decodes queued audio on its own
 * thread and writes it to the host while sendingEnabled is true, which pause and resume toggle.
 * Replies to the watch go out as single-message batches through sendToDevice.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.device.manager.DeviceManager;
import app.util.AppInfo;
import app.util.NetworkUtils;
import app.voice.session.TlvRecord;
import log.Logger;
import app.proto.messages.AvsMessage;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthController;
import com.mibetro.sport.home.devices.ble.avs.codec.Decoder;
import com.mibetro.sport.home.devices.ble.avs.codec.DecoderFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 负责管理AvsManager 状态与设备的同步
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AvsAudioController {
    private static final String TAG = "AVS|" + AvsAudioController.class.getSimpleName();

    private final AvsManager avsHost;
    private DecodeThread decodeThread;
    /**
     * Written by pause and resume and read by DecodeThread, hence volatile; it starts false, so
     * nothing is decoded until resume is called.
     */
    private volatile boolean sendingEnabled;

    public AvsAudioController(AvsManager avsManager){
        this.avsHost = avsManager;
    }

    /**
     * Asks the host for authorization when the device is unknown or active and the network is up;
     * otherwise status 80 is sent directly, the same reply as startAuth. On release the host
     * starts talking and a new DecodeThread, which starts itself, is built with the configured
     * decoder.
     */
    private void checkAuthorization(){
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceById(avsHost.getDeviceId());
        if((deviceModel2==null || deviceModel2.isActive()) && NetworkUtils.isNetworkConnected()) {
            avsHost.registerSyncCallback(new AuthController() {
                @Override
                public void startAuth() {
                    sendStatus(80);
                }

                @Override
                public void stopAuth() {
                    sendStatus(81);
                }

                @Override
                public void release() {
                    avsHost.startTalk(null);
                    decodeThread = new DecodeThread(avsHost.getAlexaModel().decoder);
                }
            });
        } else {
            sendStatus(80);
        }
    }

    private void handleCommand(TlvRecord tlvRecord){
        Logger.d(TAG, "receive command:" + tlvRecord.type);
        switch (tlvRecord.type){
            case 1:
                // Any previous decoder thread is ended before a new session can create another in
                // release.
                stopDecoding();
                checkAuthorization();
                break;
            case 3:
                avsHost.stopTalk();
                break;
            case 2:
                feedAudio(tlvRecord.value);
                break;
            case 4:
                avsHost.interruptTalk();
                stopDecoding();
                break;
        }
    }

    /**
     * Only wear devices receive packets; a null or other kind of device model drops the batch.
     */
    private void sendToDevice(DeviceModel2 deviceModel, AvsMessage.Chunk batch){
        if  (deviceModel instanceof  WearDeviceModel){
            // an oversized batch is replaced by a single status 82
            if(batch.getSerializedSize()> 3072){
                AvsMessage command = new AvsMessage();
                command.type = 82;
                batch = new AvsMessage.Chunk();
                batch.items = new AvsMessage[1];
                batch.items[0] = command;
            }
            deviceModel.sendPacket(batch);
        }
    }

    /**
     * Audio that arrives with no decode thread, before release or after stopDecoding, is dropped.
     */
    public void feedAudio(byte[] audioData){
        if(decodeThread != null) {
            decodeThread.enqueueAudio(audioData);
        }
    }

    /**
     * The thread releases its decoder as its run loop exits.
     */
    public void stopDecoding(){
        if(decodeThread!= null){
            decodeThread.clearQueue();
            decodeThread.interrupt();
            decodeThread = null;
        }
    }

    /**
     * Queued audio is discarded; the thread keeps running and only waits until resume.
     */
    public void pause(){
        sendingEnabled = false;
        if(decodeThread != null) {
            decodeThread.clearQueue();
        }
    }

    public void resume(){
        sendingEnabled = true;
        if(decodeThread != null) {
            decodeThread.wake();
        }
    }


    public void onReceiveData(byte[] data){
        if(data == null){
            return;
        }
        for (TlvRecord tlvRecord : TlvRecord.parseAll(data)){
            handleCommand(tlvRecord);
        }
    }

    public void sendStatus(int status) {
        AvsMessage command = new AvsMessage();
        command.type = status;
        AvsMessage.Chunk batch = new AvsMessage.Chunk();
        batch.items = new AvsMessage[1];
        batch.items[0] = command;
        sendToDevice(DeviceManager.getInstance().getDeviceById(avsHost.getDeviceId()), batch);
    }

    public void sendMessage(AvsMessage command){
        AvsMessage.Chunk batch = new AvsMessage.Chunk();
        batch.items = new AvsMessage[1];
        batch.items[0] = command;
        sendToDevice(DeviceManager.getInstance().getDeviceById(avsHost.getDeviceId()), batch);
    }



    /**
     * Consumer thread for encoded audio; enqueueAudio and wake count down the current wakeSignal,
     * so a waiting loop continues at once instead of after its 10-second timeout.
     */
    class DecodeThread extends Thread{

        private Decoder decoder;

        private final ConcurrentLinkedQueue<byte[]> pendingAudio = new ConcurrentLinkedQueue<>();

        /**
         * Replaced at the start of every loop pass; it is null until the thread first runs, which
         * enqueueAudio and wake allow for.
         */
        private volatile CountDownLatch wakeSignal;

        DecodeThread(String codec){
            initDecoder(codec);
            start();
        }

        private void initDecoder(String codec) {
            decoder = DecoderFactory.createDecoder(codec);
            decoder.init();
        }

        private byte[] pollAudio(){
           return pendingAudio.poll();
        }

        private void enqueueAudio(byte[] audio){
            pendingAudio.offer(audio);
            if(wakeSignal != null){
                wakeSignal.countDown();
            }
        }

        public void wake(){
            if(wakeSignal != null){
                wakeSignal.countDown();
            }
        }

        public void clearQueue(){
            pendingAudio.clear();
        }

        @Override
        public void interrupt() {
            try {
                super.interrupt();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(wakeSignal != null){
                wakeSignal.countDown();
            }
            pendingAudio.clear();
        }

        @Override
        public void run() {
            try {
                while (!Thread.interrupted()) {
                    boolean waiting = true;
                    // Created before polling, so audio offered after the poll still counts this
                    // latch down and the wait below returns immediately.
                    wakeSignal = new CountDownLatch(1);
                  if(sendingEnabled){
                      byte[] encodedAudio  = pollAudio();
                      if (encodedAudio != null) {
                          byte[] buffer = null;
                          try {
                              buffer = decoder.decode(encodedAudio);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          if (buffer != null && buffer.length > 0) {
                              ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
                              byteBuffer.put(buffer);
                              if (AppInfo.isDebugBuild()) {
                                  // Debug builds also append each decoded chunk to a file on a
                                  // separate thread.
                                  new Thread(new AudioDumpTask(buffer)).start();
                              }
                              // The host gets half the byte count: 640 decoded bytes are passed as
                              // 320.
                              avsHost.writeBuffer(byteBuffer, buffer.length / 2);
                          }
                          // Any dequeued chunk, even one that failed to decode, skips the wait so
                          // the next one is taken at once.
                          waiting = false;
                      }
                  }
                    if(waiting) {
                        wakeSignal.await(10, TimeUnit.SECONDS);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                decoder.release();
            }
        }
    }

    /**
     * Writes one chunk to the app's external avs-audio folder. The file name is the task's
     * creation time to the second and the file is opened for appending, so chunks from the same
     * second end up in one file.
     */
    private static class AudioDumpTask implements Runnable{
        String fileName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        byte[] audioData;

        private AudioDumpTask(byte[] audioData){
            this.audioData = audioData;
        }

        @Override
        public void run() {
            final File storageDir = WearableApplication.getInstance().getExternalFilesDir("avs-audio");
            if(!storageDir.exists()){
                storageDir.mkdirs();
            }
            final File tempFile = new File(storageDir, fileName);
            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(tempFile, true);
                fileOutputStream.write(audioData);
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
