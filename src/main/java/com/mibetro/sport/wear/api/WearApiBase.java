/*
 * Keeps a device's pending request queue, their timeouts and the proto and raw listener
 * registries, and routes inbound channel bytes. The send methods build a WearApiRequest and queue
 * it through addRequest, leaving the time of transmission to the subclass. scheduleTimeout posts a
 * delayed main-thread message that finishes the request with -2. onReceive matches proto replies
 * by type and sequence, or raw replies by type, passes unmatched ones to the subclass hooks,
 * notifies listeners and then removes matched requests together with their timeouts.
 */
package com.mibetro.sport.wear.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fitness.receive.FitnessDataReceiver;
import log.Logger;
import app.proto.messages.Envelope7;

import com.mibetro.sport.core.bluetooth.ble.Version;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WearApiBase {
  private final Object lock = new Object();

  @GuardedBy("mLock")
  private List<WearApiRequest> requests = new ArrayList<>();
  /**
   * Keyed by (channel request type, envelope type), as built in onReceive.
   */
  private Map<Pair<Integer, Integer>, List<ProtoListener>> protoListeners = new HashMap<>();
  private SparseArray<List<RawDataListener>> rawListeners = new SparseArray<>();
  private final String deviceName;
  private final String deviceAddress;
  private FitnessDataReceiver dataHandler;
  protected Version device = Version.ZERO;

  private final Handler mainHandler;

  public WearApiBase(@Nullable String deviceAddress, @NonNull String deviceName) {
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
    // A message with what 0 carrying a request is that request's timeout; removeMessages(0,
    // request) cancels it.
    mainHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          WearApiRequest request = (WearApiRequest) msg.obj;
          request.finish(-2);
        }
      }
    };

    // With an empty or null address no receiver exists, and type-1 data is dropped.
    if (!TextUtils.isEmpty(deviceAddress)) {
      dataHandler = new FitnessDataReceiver(this, usesDataHandler());
    }
  }

  private WearApiRequest newRequest(final int requestType, final Envelope7 protoMsg,
                                    final byte[] rawMsg, final boolean needResult,
                                    final ResultCallback callback,
                                    final int timeoutInMillis) {
    // Requests therefore always have a positive timeout, so every request created here gets a
    // timeout message in scheduleTimeout.
    if (timeoutInMillis <= 0) {
      throw new IllegalArgumentException("timeout should larger than 0");
    }
    final WearApiRequest request = new WearApiRequest(this, requestType, protoMsg, rawMsg, needResult,
        callback, timeoutInMillis);
    addRequest(request);
    return request;
  }

  static byte[] buildPayload(WearApiRequest request) {
    // Types 0 and 5 serialize the proto envelope; every other type sends the raw bytes.
    if (request.getType() == 0 || request.getType() == 5) {
      return MessageNano.toByteArray(request.getProtoMessage());
    }
    return request.getRawMessage();
  }

  private void notifyRawListeners(int t, byte[] d) {
    List<RawDataListener> ul = rawListeners.get(t);
    if (ul == null) {
      return;
    }
    // Iterating a copy lets a listener remove itself during its callback without a
    // ConcurrentModificationException.
    ArrayList<RawDataListener> list = new ArrayList<>(ul);
    for (RawDataListener l : list) {
      l.onRawData(t, d);
    }
  }

  private void notifyProtoListeners(Pair<Integer, Integer> key, Envelope7 d) {
    List<ProtoListener> ul = protoListeners.get(key);
    if (ul == null) {
      return;
    }
    ArrayList<ProtoListener> list = new ArrayList<>(ul);
    for (ProtoListener l : list) {
      // Listeners receive key.second, which is the envelope type, in the seq parameter.
      l.onProtoResult(key.second, d);
    }
  }

  public void removeProtoListener(Pair<Integer, Integer> key, ProtoListener listener) {
    List<ProtoListener> ul = protoListeners.get(key);
    if (ul != null) {
      ul.remove(listener);
    }
  }

  /**
   * Sends a raw (non-proto) payload to the device with the default timeout.
   *
   * @param needResult whether a result from the device is expected.
   * @param callback   a callback to receive the result after sending raw message.
   * @return a request handle to handle the request.
   */
  public final WearApiRequest sendRaw(int type, final byte[] rawMsg, final boolean needResult,
                                      final ResultCallback callback) {
    // Default timeout: 8000 ms.
    return sendRawWithTimeout(type, rawMsg, needResult, callback,
        8000);
  }

  public final WearApiRequest sendProto(final Envelope7 msg,
                                                  final boolean needResult,
                                                  final ResultCallback callback) {
    return sendProtoWithTimeout(
        msg,
        needResult,
        callback,
        8000);
  }

  public final WearApiRequest sendRawWithTimeout(
      final int type, byte[] rawMsg, final boolean needResult, final ResultCallback callback, final int timeout) {
    return newRequest(type, null, rawMsg, needResult, callback, timeout);
  }

  public final WearApiRequest sendProtoWithTimeout(
      final Envelope7 msg,
      final boolean needResult,
      final ResultCallback callback,
      final int timeout) {
    // sendProto always uses type 0, while sendTyped lets the caller pick the type, for example 5
    // for the auth channel.
    return newRequest(0, msg, null, needResult, callback, timeout);
  }

  public final WearApiRequest sendTyped(final int type,
                          final Envelope7 msg,
                          final boolean needResult,
                          final ResultCallback callback) {
    return sendTypedWithTimeout(
        type,
        msg,
        needResult,
        callback,
        8000);
  }

  public final WearApiRequest sendTypedWithTimeout(
      final int type,
      final Envelope7 msg,
      final boolean needResult,
      final ResultCallback callback,
      final int timeout) {
    return newRequest(type, msg, null, needResult, callback, timeout);
  }

  protected final void onReceive(final int requestType, final byte[] bytes) {
    // Fitness data never completes a request.
    if (requestType == 1) {
      if (dataHandler != null) {
        dataHandler.onDataReceived(bytes);
      }
      return;
    }
    List<WearApiRequest> responded;
    synchronized (lock) {
      // The snapshot is pruned below, so in the end it holds only the requests this message
      // answered.
      responded = new ArrayList<>(requests);
    }
    Iterator<WearApiRequest> iter = responded.iterator();

    if (requestType == 0 || requestType == 5) {
      try {
        Envelope7 msg = Envelope7.parseFrom(bytes);
        boolean foundRequest = false;

        while (iter.hasNext()) {
          WearApiRequest request = iter.next();
          // Once the device version is at least initial, replies on type 0 or 5 may match requests
          // of either type; before that, only requests of the same type match.
          if (device.isAtLeastInitial()) {
            if (request.getType() != 0 && request.getType() != 5) {
              iter.remove();
              continue;
            }
          } else if (request.getType() != requestType) {
            iter.remove();
            continue;
          }
          Envelope7 requestMsg = request.getProtoMessage();
          if (requestMsg.type == msg.type && requestMsg.sequence == msg.sequence) {
            foundRequest = true;
            Logger.debug("WearApiCall onResult:: ", "request:  " + requestMsg + "response:  " + msg);
            // The result code is the int payload when present and non-zero, otherwise 0.
            request.onResponse(msg.hasIntPayload() && msg.getIntPayload() != 0 ? msg.getIntPayload() : 0, msg);
          } else {
            iter.remove();
          }
        }

        // Unmatched messages go to the subclass; listeners are notified in both cases.
        if (!foundRequest) {
          onProtoMessage(msg.type, msg);
        }

        notifyProtoListeners(new Pair<>(requestType, msg.type), msg);
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
        // On a parse failure nothing is removed, and pending requests wait for their timeouts.
        responded.clear();
      }

    } else {
      while (iter.hasNext()) {
        WearApiRequest request = iter.next();
        // Every pending request with the same type gets the bytes, so one packet can answer
        // several requests.
        if (requestType == request.getType()) {
          request.onRawResponse(bytes);
        } else {
          iter.remove();
        }
      }
      onRawMessage(requestType, bytes);

      notifyRawListeners(requestType, bytes);
    }

    if (!responded.isEmpty()) {
      // Goes through the overridable removeRequests so the subclass can advance its active
      // request.
      removeRequests(responded);
    }
  }

  protected abstract void onProtoMessage(int type, Envelope7 dataMessage);

  protected abstract void onRawMessage(int type, byte[] bytes);

  @CallSuper
  void addRequest(WearApiRequest request) {
    synchronized (lock) {
      requests.add(request);
    }
  }

  @CallSuper
  void removeRequest(WearApiRequest request, boolean keepTimeout) {
    synchronized (lock) {
      requests.remove(request);
    }
    // keepTimeout leaves the delayed timeout message posted.
    if (!keepTimeout) {
      mainHandler.removeMessages(0, request);
    }
  }

  @CallSuper
  void removeRequests(List<WearApiRequest> responded) {
    synchronized (lock) {
      requests.removeAll(responded);
    }
    for (WearApiRequest request : responded) {
      mainHandler.removeMessages(0, request);
    }
  }

  public final String getDeviceName() {
    return deviceName;
  }

  public final String getDeviceAddress() {
    return deviceAddress;
  }

  WearApiRequest peekRequest() {
    synchronized (lock) {
      if (!requests.isEmpty()) {
        // The oldest request, since requests are appended in arrival order.
        return requests.get(0);
      }
    }
    return null;
  }

  @CallSuper
  public void onDetach() {
    // Without an object argument, this cancels every pending timeout at once.
    mainHandler.removeMessages(0);
    synchronized (lock) {
      requests.clear();
    }
    protoListeners.clear();
    rawListeners.clear();
  }

  public abstract void onResume();

  @CallSuper
  public void onSuspend() {
    List<WearApiRequest> pending;
    synchronized (lock) {
      // finish is called on a snapshot because finishing may remove requests from the live list.
      pending = new ArrayList<>(requests);
    }
    for (WearApiRequest pendingRequest : pending) {
      pendingRequest.finish(-4);
    }
    pending.clear();
  }

  public void addRawListener(int requestType, RawDataListener l) {
    List<RawDataListener> ul = rawListeners.get(requestType);
    if (ul == null) {
      ul = new ArrayList<>();
      rawListeners.put(requestType, ul);
    }
    // A listener already registered for the type is not added twice.
    if (!ul.contains(l)) {
      ul.add(l);
    }
  }

  public void addProtoListener(Pair<Integer, Integer> key, ProtoListener l) {
    List<ProtoListener> ul = protoListeners.get(key);
    if (ul == null) {
      ul = new ArrayList<>();
      protoListeners.put(key, ul);
    }
    if (!ul.contains(l)) {
      ul.add(l);
    }
  }

  @CallSuper
  void scheduleTimeout(WearApiRequest request) {
    final int timeout = request.getTimeout();
    // For example, a timeout of 8000 finishes the request with -2 after 8 seconds unless a removal
    // cancels it first.
    if (timeout > 0) {
      Message msg = mainHandler.obtainMessage(0, request);
      mainHandler.sendMessageDelayed(msg, timeout);
    }
  }

  public interface ResultCallback {
    void onResult(WearApiResult result);
  }

  public interface ProtoListener {
    void onProtoResult(int seq, Envelope7 message);
  }

  public interface RawDataListener {
    void onRawData(int type, byte[] data);
  }

  public void removeRawListener(int requestType, RawDataListener l) {
    List<RawDataListener> ul = rawListeners.get(requestType);
    if (ul != null) {
      ul.remove(l);
    }
  }

  /**
   * Called from the constructor, before subclass fields are set, so an override must not depend on
   * them.
   */
  protected boolean usesDataHandler() {
    return true;
  }
}
