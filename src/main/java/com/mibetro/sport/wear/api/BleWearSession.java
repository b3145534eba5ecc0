/*
 * Binds a wearable's BLE GATT characteristics to the request queue kept in WearApiBase. The
 * constructor builds one channel for each UUID set present in the product's private UUIDs, and
 * every channel listener tags inbound bytes with a request type and hands them to onReceive.
 * Outgoing requests go out one at a time: addRequest sends only when nothing is active, and when
 * the active request leaves the queue, refreshActiveRequest sends the queue head through
 * scheduleTimeout, which arms the timeout and writes the payload. onResume, onSuspend and onDetach
 * subscribe, close and unsubscribe the channels, and proto messages that match no request are
 * dispatched by type and sequence to sync, call, media and file actions.
 */
package com.mibetro.sport.wear.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bluetooth.bridge.BluetoothBridge;
import app.bridge.AppConfigBridge;
import app.device.manager.DeviceManager;
import app.device.sync.SyncResultListener;
import app.util.AppUtils;
import app.util.FileUtil;
import app.fitness.sync.FitnessDataSyncManager;
import app.mediasync.MediaSyncManager;
import log.Logger;
import app.proto.messages.AvsMessage;
import app.proto.messages.Blob;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.SyncResultEvent;
import com.mibetro.sport.core.bluetooth.ble.Version;
import com.mibetro.sport.core.bluetooth.ble.channel.DualBleChannel;
import com.mibetro.sport.core.bluetooth.ble.channel.GattChannel;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.sync.RingtonePlayer;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.miot.ble.channel.MessageListener;
import com.xiaomi.miot.ble.channel.MessageChannel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * BLE-backed {@link WearApiBase} coordinating proto, OTA, auth, fitness, voice
 * and mass channels.
 */
public class BleWearSession extends WearApiBase {
  /**
   * Guards reads and writes of activeRequest in the queue overrides and lifecycle methods; it is
   * separate from the base class lock, which guards queue membership.
   */
  private final Object lock2 = new Object();

  private DualBleChannel protoChannel;
  private GattChannel fitnessChannel;
  private GattChannel voiceChannel;
  private GattChannel massChannel;
  private DualBleChannel otaChannel;
  /**
   * Records whether startChannels has run since the last detach, so onResume subscribes only once
   * and onDetach unsubscribes only when a subscription was made.
   */
  private boolean channelsOpen = false;
  private DualBleChannel authChannel;

  /**
   * The request whose payload was last written and whose timeout is armed; null means the next
   * added request is sent at once.
   */
  @GuardedBy("mPendingLock")
  private volatile WearApiRequest activeRequest;

  /**
   * State 0 starts the ringtone for this device address and any other state stops it; it is driven
   * by type-2, sequence-17 proto messages.
   */
  private void updateSyncState(int state) {
    if (state == 0) {
      RingtonePlayer.startRingtone(getDeviceAddress());
    } else {
      RingtonePlayer.stopFor(getDeviceAddress());
    }
  }

  /**
   * Type 5 uses the proto channel once the device version is at least initial and the auth channel
   * before that; types 1, 2 and any unlisted type give null. A listed type can also give null when
   * its UUIDs were missing, and scheduleTimeout finishes such requests with -1.
   */
  private MessageChannel channelFor(WearApiRequest r) {
    switch (r.getType()) {
      case 0:
        return protoChannel;
      case 5:
        return device.isAtLeastInitial() ? protoChannel : authChannel;
      case 3:
        return massChannel;
      case 4:
        return otaChannel;
      default:
        return null;
    }
  }

  /**
   * Channels whose UUIDs were absent at construction stay null and are skipped, here and in every
   * other loop over the channels.
   */
  private void startChannels() {
    if (protoChannel != null) protoChannel.subscribe();
    if (fitnessChannel != null) fitnessChannel.subscribe();
    if (voiceChannel != null) voiceChannel.subscribe();
    if (massChannel != null) massChannel.subscribe();
    if (otaChannel != null) otaChannel.subscribe();
    if (authChannel != null) authChannel.subscribe();
  }

  /**
   * Called by both onSuspend and onDetach; onDetach unsubscribes first through closeChannels.
   */
  private void stopChannels() {
    if (protoChannel != null) protoChannel.close();
    if (fitnessChannel != null) fitnessChannel.close();
    if (voiceChannel != null) voiceChannel.close();
    if (massChannel != null) massChannel.close();
    if (otaChannel != null) otaChannel.close();
    if (authChannel != null) authChannel.close();
  }

  /**
   * The MTU is looked up by deviceKey(), which is the device name and not the address.
   */
  private void applyMtu() {
    applyConfigValue(
        BluetoothBridge.getInstance().getMtu(deviceKey()));
  }

  /**
   * Only the four channels that channelFor can send on get a packet size; the fitness and voice
   * channels are left unchanged.
   */
  private void applyConfigValue(int configMtu) {
    if (protoChannel != null) protoChannel.setPacketSize(configMtu);
    if (massChannel != null) massChannel.setPacketSize(configMtu);
    if (otaChannel != null) otaChannel.setPacketSize(configMtu);
    if (authChannel != null) authChannel.setPacketSize(configMtu);
  }

  /**
   * Gives every channel the same device version, so their mode matches the framing chosen in
   * scheduleTimeout; it is applied after construction and again whenever onResume finds a live
   * version.
   */
  private void bindDevice(Version dv) {
    if (protoChannel != null) protoChannel.setMode(dv);
    if (fitnessChannel != null) fitnessChannel.setMode(dv);
    if (voiceChannel != null) voiceChannel.setMode(dv);
    if (massChannel != null) massChannel.setMode(dv);
    if (otaChannel != null) otaChannel.setMode(dv);
    if (authChannel != null) authChannel.setMode(dv);
  }

  public BleWearSession(String address, String name,
                        ProductModel.PrivateUUID uuids,
                        Version dv) {
    // With null uuids or an empty service UUID no channel is created, so every request later
    // finishes with -1 in scheduleTimeout.
    super(address, name);
    // A null version keeps the base default Version.ZERO.
    if (dv != null) device = dv;

    if (uuids != null && !android.text.TextUtils.isEmpty(uuids.service)) {
      final UUID service = UUID.fromString(uuids.service);

      // Two-way channels are built only when both TX and RX UUIDs are set; if either is missing,
      // that channel stays null.
      if (!android.text.TextUtils.isEmpty(uuids.authTX)
          && !android.text.TextUtils.isEmpty(uuids.authRX)) {
        authChannel = new DualBleChannel(name, false, service,
            UUID.fromString(uuids.authTX), UUID.fromString(uuids.authRX),
            new MessageListener() {
          @Override
          public void onMessage(byte[] data, int length) {
            // Auth replies arrive as type 5 and are parsed as proto envelopes in onReceive.
            onReceive(5, data);
          }
        });
      }

      if (!android.text.TextUtils.isEmpty(uuids.protoTX)
          && !android.text.TextUtils.isEmpty(uuids.protoRX)) {
        protoChannel = new DualBleChannel(name, true, service,
            UUID.fromString(uuids.protoTX), UUID.fromString(uuids.protoRX),
            new MessageListener() {
          @Override
          public void onMessage(byte[] data, int length) {
            onReceive(0, data);
          }
        });
      }

      if (!android.text.TextUtils.isEmpty(uuids.fitness)) {
        fitnessChannel = new GattChannel(name, true, service,
            UUID.fromString(uuids.fitness),
            new MessageListener() {
          @Override
          public void onMessage(byte[] data, int length) {
            // Type-1 bytes bypass request matching and go straight to the fitness data receiver.
            onReceive(1, data);
          }
        });
      }

      if (!android.text.TextUtils.isEmpty(uuids.voice)) {
        voiceChannel = new GattChannel(name, false, service,
            UUID.fromString(uuids.voice),
            new MessageListener() {
          @Override
          public void onMessage(byte[] data, int length) {
            // Type-2 voice bytes are matched against raw requests and then reach onRawMessage.
            onReceive(2, data);
          }
        });
      }

      if (!android.text.TextUtils.isEmpty(uuids.mass)) {
        // The mass channel has no listener, so it only sends; no inbound data arrives on it.
        massChannel = new GattChannel(name, true, service,
            UUID.fromString(uuids.mass), null);
      }

      if (!android.text.TextUtils.isEmpty(uuids.otaTX)
          && !android.text.TextUtils.isEmpty(uuids.otaRX)) {
        otaChannel = new DualBleChannel(name, false, service,
            UUID.fromString(uuids.otaTX), UUID.fromString(uuids.otaRX),
            new MessageListener() {
          @Override
          public void onMessage(byte[] data, int length) {
            onReceive(4, data);
          }
        });
      }

      // Version and MTU are applied immediately, and onResume applies them again with live values.
      bindDevice(device);
      applyMtu();
    }
  }

  public String deviceKey() {
    return getDeviceName();
  }

  /**
   * Passes the connection name to the proto, fitness and mass channels.
   */
  public void setDeviceName(String name) {
    // Only the channels change; getDeviceName and deviceKey keep the constructor's name.
    if (protoChannel != null) protoChannel.setConnectionInfo(true, name);
    if (fitnessChannel != null) fitnessChannel.setConnectionInfo(true, name);
    if (massChannel != null) massChannel.setConnectionInfo(true, name);
  }

  @Override
  void addRequest(WearApiRequest request) {
    // After queuing, the request is sent at once only when nothing is active; otherwise it waits
    // until the active request is removed and refreshActiveRequest sends the queue head.
    super.addRequest(request);
    synchronized (lock2) {
      if (activeRequest == null) {
        scheduleTimeout(request);
      }
    }
  }

  @Override
  final void removeRequest(WearApiRequest request, boolean keepTimeout) {
    super.removeRequest(request, keepTimeout);
    synchronized (lock2) {
      // Removing a request that is waiting leaves the active send untouched; only removing the
      // active one advances the queue.
      if (activeRequest == request) {
        refreshActiveRequest();
      }
    }
  }

  @Override
  void removeRequests(List<WearApiRequest> requests) {
    super.removeRequests(requests);
    synchronized (lock2) {
      // onReceive calls this with the requests it matched, so a reply to the active request starts
      // the next one. When nothing is active, contains(null) is false and the queue does not
      // advance.
      if (requests.contains(activeRequest)) {
        refreshActiveRequest();
      }
    }
  }

  @Override
  protected void onRawMessage(int requestType, byte[] bytes) {
    // Handles only type-2 (voice channel) data from a device that DeviceManager holds as a
    // WearDeviceModel matching the shown key. When the config reports the feature unsupported, it
    // replies with a one-item AvsMessage chunk of type 0x54. On API 23 and up it passes the bytes
    // to the device's session, and below that it replies with type 0x56.
    if (getDeviceAddress() == null) return;
    if (requestType != 2) return;
    DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(getDeviceAddress());
    if (!(deviceModel instanceof WearDeviceModel)) return;
    WearDeviceModel device = (WearDeviceModel) deviceModel;
    if (!device.matchesKey("alexa_voice_service")) return;
    if (!AppConfigBridge.getInstance().isAlexaSupported(deviceModel.getDeviceType(), deviceModel.getDeviceModule())) {
      AvsMessage item = new AvsMessage();
      item.type = 0x54;
      AvsMessage.Chunk batch = new AvsMessage.Chunk();
      batch.items = new AvsMessage[1];
      batch.items[0] = item;
      device.sendPacket(batch);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      device.getAlexaSession().setFlag(bytes);
    } else {
      AvsMessage item = new AvsMessage();
      item.type = 0x56;
      AvsMessage.Chunk batch = new AvsMessage.Chunk();
      batch.items = new AvsMessage[1];
      batch.items[0] = item;
      device.sendPacket(batch);
    }
  }

  @Override
  protected void onProtoMessage(int requestType, Envelope7 message) {
    // Reached only for proto messages that matched no pending request; any message with a non-zero
    // int payload is ignored. Handling is chosen by message type, then by sequence.
    if (getDeviceAddress() == null) return;
    if (message.getIntPayload() != 0) return;
    DeviceModel2 deviceModel;
    switch (requestType) {
      case 2:
        if (message.sequence == 17) {
          if (null != message.getDeviceStatus()) {
            updateSyncState(message.getDeviceStatus().getState());
          }
        } else if (message.sequence == 98) {
          if (null != message.getDeviceStatus() && null != message.getDeviceStatus().getSettings()) {
            deviceModel = DeviceManager.getInstance().getDeviceById(getDeviceAddress());
            deviceModel.applySettings(message.getDeviceStatus().getSettings());
          }
        }
        return;
      case 3:
        if (message.sequence == 16) {
          deviceModel = DeviceManager.getInstance().getDeviceById(getDeviceAddress());
          // Only a device matching the "maiday" key answers the sign challenge, using the name
          // from the message's device info.
          if (deviceModel.matchesKey("maiday")) {
            if (message.getMyDevice() != null && message.getMyDevice().getInfo() != null) {
              deviceModel.answerSignChallenge(message.getMyDevice().getInfo().name);
            }
          }
        }
        return;
      case 7:
        if (message.sequence == 2) {
          // Sequence 2 ends the current phone call, and sequence 5 sends a local broadcast of the
          // silence-ringer action.
          AppUtils.endPhoneCall(WearableApplication.getInstance());
        } else if (message.sequence == 5) {
          LocalBroadcastManager.getInstance(WearableApplication.getInstance())
              .sendBroadcast(new Intent("com.mibetro.wearable.home.devices.ble.sync.SILENCE_RINGER"));
        }
        return;
      case 8:
        if (message.sequence == 1) {
          deviceModel = DeviceManager.getInstance().getDeviceById(getDeviceAddress());
          FitnessData fitnessData = message.getFitnessData();
          // Primary data wins when present, then secondary; with neither, or with no fitness data,
          // null is passed to syncDataIds.
          byte[] ids = fitnessData != null && (fitnessData.hasPrimaryData() || fitnessData.hasSecondaryData())
              ? fitnessData.hasPrimaryData() ? fitnessData.getPrimaryData() : fitnessData.getSecondaryData()
              : null;
          // The listener removes itself on both outcomes so the manager does not keep it; only
          // success posts a SyncResultEvent with the device id.
          SyncResultListener listener = new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 device, int code, @Nullable Object result) {
              FitnessDataSyncManager.getInstance().removeListener(this);
              Logger.info("device sync fitness success");
              EventBus.getDefault().post(new SyncResultEvent(true, device.getDid()));
            }

            @Override
            public void onError(DeviceModel2 device, int code) {
              FitnessDataSyncManager.getInstance().removeListener(this);
              Logger.info("device sync fitness fail");
            }
          };
          FitnessDataSyncManager.getInstance().syncDataIds(deviceModel, ids, listener);
        } else if (message.sequence == 37) {
          deviceModel = DeviceManager.getInstance().getDeviceById(getDeviceAddress());
          new SyncEngine(WearableApplication.getInstance()).syncCurseForDeviceId(deviceModel.getDid(), true, null);
        }
        return;
      case 10:
        if (message.sequence == 3) {
          // Each sync gets its own SyncEngine, which is released in that sync's completion
          // callback.
          SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
          syncEngine.syncWeatherForDeviceId(getDeviceAddress(), true, result -> {
            syncEngine.release();
          });
        }
        return;
      case 11:
        if (message.sequence == 5) {
          SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
          syncEngine.syncStockForDeviceId(getDeviceAddress(), true, result -> {
            syncEngine.release();
          });
        }
        return;
      case 12:
        if (message.sequence == 2) {
          SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
          syncEngine.syncCalendarForDeviceId(getDeviceAddress(), true, result -> {
            syncEngine.release();
          });
        }
        return;
      case 13:
        if (message.sequence == 2) {
          if (null != message.getFileData()) {
            saveSyncFile(message.getFileData().getBlob());
          }
        }
        return;
      case 16:
        if (message.sequence == 0 || message.sequence == 1) {
          SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
          // The message sequence (0 or 1) is passed to downloadAndSendFile along with the
          // requested items.
          syncEngine.downloadAndSendFile(getDeviceAddress(), message.sequence, message.getFileRequest().getItems(), result -> {
            syncEngine.release();
          });
        }
        return;
      case 18:
        if (message.sequence == 0) {
          MediaSyncManager.getInstance().handleRequest(getDeviceAddress());
        } else if (message.sequence == 2) {
          MediaSyncManager.getInstance().handleControl(message.getMediaControl());
        }
        return;
      default:
        return;
    }
  }

  @Override
  @CallSuper
  public void onResume() {
    // Subscribes once per attach. Every resume refreshes the MTU, and when the bridge knows a live
    // version for this name, it replaces device and rebinds all channels.
    if (!channelsOpen) {
      startChannels();
      channelsOpen = true;
    }
    applyMtu();
    Version live = BluetoothBridge.getInstance().getBleDevice(deviceKey());
    if (live != null) {
      device = live;
      bindDevice(live);
    }
  }

  @Override
  public void onDetach() {
    // The base call clears the queue, every timeout and all listeners before the channels are
    // unsubscribed and closed. Resetting channelsOpen lets the next onResume subscribe again.
    super.onDetach();
    synchronized (lock2) {
      activeRequest = null;
    }
    if (channelsOpen) {
      closeChannels();
      channelsOpen = false;
    }
    stopChannels();
  }

  @Override
  @CallSuper
  public void onSuspend() {
    // The base call finishes each pending request with -4. The channels are closed but
    // channelsOpen stays true, so a later onResume does not call startChannels again.
    super.onSuspend();
    synchronized (lock2) {
      activeRequest = null;
    }
    stopChannels();
  }

  @Override
  void scheduleTimeout(WearApiRequest request) {
    // The timeout is armed before the write, and the request becomes active even if it then fails
    // for lack of a channel.
    super.scheduleTimeout(request);
    activeRequest = request;

    MessageChannel channel = channelFor(request);
    if (channel == null) {
      request.finish(-1);
      return;
    }
    // Framing stays 0 until the device version is at least initial. After that, types 0, 1 and 3
    // use 1 and type 5 uses 2; for example, type 4 (OTA) always uses 0.
    int framing = 0;
    if (device.isAtLeastInitial()) {
      if (request.getType() == 0
          || request.getType() == 1
          || request.getType() == 3) {
        framing = 1;
      } else if (request.getType() == 5) {
        framing = 2;
      }
    }
    channel.sendMessage(buildPayload(request), framing,
        status -> {
          // Statuses that arrive after the request has finished are ignored. Status 0 finishes
          // with 0 only when no result is needed; otherwise the request waits for a reply in
          // onReceive or for the -2 timeout. Statuses -1, -2 and -3 pass through, and any other
          // status becomes -1.
          if (request.isFinished()) return;
          if (status == 0) {
            if (!request.needsResult()) request.finish(0);
          } else if (status == -1) {
            request.finish(-1);
          } else if (status == -2) {
            request.finish(-2);
          } else if (status == -3) {
            request.finish(-3);
          } else {
            request.finish(-1);
          }
        });
  }

  private void refreshActiveRequest() {
    // Sends the oldest queued request, or marks nothing active when the queue is empty.
    WearApiRequest next = peekRequest();
    if (next != null) {
      scheduleTimeout(next);
    } else {
      activeRequest = null;
    }
  }

  // Writes a file sent by the device below the log dump directory, appending when requested.
  private void saveSyncFile(final Blob data) {
    if (data == null) {
      return;
    }
    // The write runs on a new thread so file I/O stays off the caller's thread.
    final Thread thread = new Thread(() -> {
      FileOutputStream fos = null;
      try {
        File folder = new File(FileUtil.getLogDumpDir());
        if (!folder.exists()) {
          folder.mkdirs();
        }
        File logFile = null;
        String fileName;
        // A name with a separator after index 0 is split into subdirectories and a leaf, so
        // "a/b/c.log" gives directory a/b and file c.log. A name with a leading separator or none
        // is used whole as the file name.
        if (data.name.indexOf(File.separator) > 0) {
          String relativePath = data.name.substring(0, data.name.lastIndexOf(File.separator));
          logFile = new File(folder, relativePath);
          // Any IOException thrown here is caught below and only printed, so nothing is written
          // for that name.
          if (!FileUtil.isWithin(folder, logFile)) {
            throw new IOException("Path outside log dump directory: " + data.name);
          }
          if (!logFile.exists()) {
            logFile.mkdirs();
          }
          fileName = data.name.substring(data.name.lastIndexOf(File.separator) + 1);
        } else {
          fileName = data.name;
        }
        if (logFile == null) {
          logFile = folder;
        }
        // The leaf is percent-encoded, so "my log.txt" is stored as "my%20log.txt".
        logFile = new File(logFile, Uri.encode(fileName));
        if (!FileUtil.isWithin(folder, logFile)) {
          throw new IOException("Path outside log dump directory: " + data.name);
        }
        // A new file, or a blob whose active flag is false, overwrites; only an existing file with
        // the active flag set is appended to.
        if (!logFile.exists() || !data.active) {
          fos = new FileOutputStream(logFile, false);
        } else {
          fos = new FileOutputStream(logFile, true);
        }
        fos.write(data.data);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  private void closeChannels() {
    // Used only by onDetach, before stopChannels closes the same channels.
    if (protoChannel != null) protoChannel.unsubscribe();
    if (fitnessChannel != null) fitnessChannel.unsubscribe();
    if (voiceChannel != null) voiceChannel.unsubscribe();
    if (massChannel != null) massChannel.unsubscribe();
    if (otaChannel != null) otaChannel.unsubscribe();
    if (authChannel != null) authChannel.unsubscribe();
  }
}
