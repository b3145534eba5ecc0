package com.mibetro.sport.stub.watch;

import android.os.Handler;
import android.os.Looper;

import app.proto.messages.BackgroundPhoto;
import app.proto.messages.WatchFaceRemoveRequest;
import app.proto.messages.BatchResult;
import app.proto.messages.CountedResult;
import app.proto.messages.WatchFaceRemoveResponse;
import app.proto.messages.DeviceWatchFace;
import app.proto.messages.Envelope7;
import app.proto.messages.Event;
import app.proto.messages.EventMessage;
import app.proto.messages.IndexList;
import app.proto.messages.Metric;
import app.proto.messages.Picture;
import app.proto.messages.ProtoPayload;
import app.proto.messages.WatchFaceInstallResult;
import app.proto.messages.RegisterPacketResult;
import app.proto.messages.Sample;
import app.proto.messages.Status2;
import app.proto.messages.WatchFaceEditRequest;
import app.proto.messages.WatchFacePayload;
import app.proto.messages.WatchFaceTemplate;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Part of the stand-in watch: the watch faces on the watch (type 4): the list (0), apply (1),
 * remove (2), install (4: prepare, then the face file on the mass channel, then the result pushed
 * as 5), capacity (10), edit (11, the result pushed as 12). A face file counts only when it arrives
 * whole: every segment in order, the CRC-32 of the joined data, the length and MD5 of the header.
 * As "Mibetro Watch B" it speaks the other face protocol (answerB): list (0), prepare (2; the file,
 * then the result pushed as 3), remove (4), pictures to come (6; each picture, header type 3, then
 * its status pushed as 7 under its MD5), apply with the background pictures (5), drop pictures (8).
 */
final class WatchFaces implements StandInWatch.Part {
    /** Room for faces, in bytes, as the capacity request reports it. */
    private static final int ROOM = 4 * 1024 * 1024;

    private final StandInWatch watch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The faces on the watch by id, in install order; the built-in face 1 can't be removed. */
    private final Map<String, DeviceWatchFace> faces = new LinkedHashMap<>();
    private String installing;
    /** The edit whose background picture is awaited, or null. */
    private WatchFaceEditRequest editing;
    /** The size of the face file the prepare request announced (its token), 0 when none. */
    private int expectedSize;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int nextSegment = 1;

    WatchFaces(StandInWatch watch) {
        this.watch = watch;
        DeviceWatchFace builtIn = face("1", false);
        builtIn.isCurrent = true;
        faces.put(builtIn.id, builtIn);
    }

    /** Watch B: the background pictures (MD5, style) of each face, and the pictures received. */
    private final Map<String, Picture[]> pictures = new LinkedHashMap<>();
    private final Set<String> received2 = new HashSet<>();
    /** Watch B: the face whose pictures come next (the one the last announcement (6) named). */
    private String pictureFace = "";

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        if (request.type != 4) {
            return false;
        }
        if (watch.channel() / 1000 == 34001) {
            return answerB(request, reply);
        }
        ProtoPayload asked = request.getPayload();
        ProtoPayload out = new ProtoPayload();
        String id = asked == null ? "" : asked.watchFaceId;
        switch (request.sequence) {
            case 0:
                out.watchFaceList = new DeviceWatchFace.FaceList();
                out.watchFaceList.list = faces.values().toArray(new DeviceWatchFace[0]);
                break;
            case 1:
                out.succeeded = faces.containsKey(id);
                if (out.succeeded) {
                    for (DeviceWatchFace f : faces.values()) {
                        f.isCurrent = f.id.equals(id);
                    }
                }
                break;
            case 2: {
                // a removed current face gives way to the built-in one
                DeviceWatchFace f = faces.get(id);
                out.succeeded = f != null && f.canRemove;
                if (out.succeeded) {
                    faces.remove(id);
                    faces.get("1").isCurrent |= f.isCurrent;
                }
                break;
            }
            case 4: {
                // prepare: 8 when the face is there already, else ready (0) for its file
                String face = asked == null || asked.installRequest == null ? "" : asked.installRequest.watchFaceId;
                if (face.isEmpty()) {
                    out.prepareResult = 1;
                } else if (faces.containsKey(face)) {
                    out.prepareResult = 8;
                } else {
                    installing = face;
                    expectedSize = asked.installRequest.tokenId;
                    received.reset();
                    nextSegment = 1;
                }
                break;
            }
            case 10:
                out.capacity = new IndexList();
                out.capacity.values = new int[] {ROOM, faces.size()};
                break;
            case 11: {
                // edit: a new background picture (its MD5 and size) and style for a face on the
                // watch; the picture follows on the mass channel, its status is pushed then
                WatchFaceEditRequest edit = asked == null ? null : asked.editRequest;
                DeviceWatchFace f = edit == null ? null : faces.get(edit.id);
                out.editResponse = new Status2();
                out.editResponse.status = f == null ? 1 : 0;
                out.editResponse.success = f != null;
                if (f != null) {
                    f.backgroundIndex = edit.backgroundColor;
                    editing = edit;
                    received.reset();
                    nextSegment = 1;
                }
                break;
            }
            default:
                return false;
        }
        reply.setPayload(out);
        return true;
    }

    private boolean answerB(Envelope7 request, Envelope7 reply) {
        WatchFacePayload asked = request.getWatchFace();
        WatchFacePayload out = new WatchFacePayload();
        switch (request.sequence) {
            case 0: {
                // level 6: pictures as 32-bit pixels
                Metric list = new Metric();
                list.level = 6;
                // the screen's width and height (product.json's pd_size), for pictures made on the phone
                list.count = 336;
                list.duration = 480;
                list.entries = new WatchFaceTemplate[faces.size()];
                int i = 0;
                for (DeviceWatchFace f : faces.values()) {
                    WatchFaceTemplate t = new WatchFaceTemplate();
                    t.id = Long.parseLong(f.id);
                    t.name = f.id;
                    t.canRemove = f.canRemove;
                    Picture[] own = pictures.get(f.id);
                    if (own != null) {
                        t.backgroundInfo = new WatchFaceTemplate.BackgroundInfo();
                        t.backgroundInfo.backgrounds = new BackgroundPhoto[own.length];
                        for (int k = 0; k < own.length; k++) {
                            t.backgroundInfo.backgrounds[k] = new BackgroundPhoto();
                            t.backgroundInfo.backgrounds[k].url = own[k].url;
                            t.backgroundInfo.backgrounds[k].index = own[k].index;
                        }
                    }
                    if (f.isCurrent) {
                        list.status = i;
                    }
                    list.entries[i++] = t;
                }
                out.setWatchFaceList(list);
                break;
            }
            case 2: {
                // prepare: 8 when the face is there already, else ready (0) for its file
                Sample face = asked.getUpdateRequest().samples[0];
                Sample.Limit ready = new Sample.Limit();
                ready.value = 2;
                String id = Long.toString(face.updatedAt);
                if (faces.containsKey(id)) {
                    ready.kind = 8;
                } else {
                    installing = id;
                    expectedSize = 0;
                    received.reset();
                    nextSegment = 1;
                }
                out.setUpdateResponse(ready);
                break;
            }
            case 4: {
                // remove: a removed current face gives way to the built-in one
                long[] ids = asked.getDeleteRequest().values;
                String id = ids.length == 0 ? "" : Long.toString(ids[0]);
                DeviceWatchFace f = faces.get(id);
                BatchResult removed = new BatchResult();
                removed.type = 4;
                removed.status = f != null && f.canRemove ? 0 : 1;
                if (removed.status == 0) {
                    faces.remove(id);
                    pictures.remove(id);
                    faces.get("1").isCurrent |= f.isCurrent;
                }
                out.setDeleteResponse(removed);
                break;
            }
            case 5: {
                // apply; an editable face's pictures must all have arrived
                EventMessage apply = asked.getApplyRequest();
                String id = Long.toString(apply.timestamp);
                boolean ok = faces.containsKey(id);
                if (ok && apply.detail != null) {
                    for (Picture p : apply.detail.pictures) {
                        ok &= received2.contains(p.url);
                    }
                    if (ok) {
                        pictures.put(id, apply.detail.pictures);
                    }
                }
                if (ok) {
                    for (DeviceWatchFace f : faces.values()) {
                        f.isCurrent = f.id.equals(id);
                    }
                }
                Event done = new Event();
                done.index = 5;
                done.kind = ok ? 0 : 1;
                out.setApplyResponse(done);
                break;
            }
            case 6: {
                // the pictures (MD5s) that follow for a face on the watch
                WatchFaceRemoveRequest coming = asked.getRemoveRequest();
                pictureFace = Long.toString(coming.timestampMillis);
                WatchFaceRemoveResponse ready = new WatchFaceRemoveResponse();
                ready.index = 6;
                ready.mode = faces.containsKey(pictureFace) ? 0 : 1;
                out.setRemoveResponse(ready);
                break;
            }
            case 8: {
                // the pictures (MD5s) dropped from a face
                for (String tag : asked.getAddRequest().tags) {
                    received2.remove(tag);
                }
                CountedResult done = new CountedResult();
                done.type = 8;
                out.setAddResponse(done);
                break;
            }
            default:
                return false;
        }
        reply.setWatchFace(out);
        return true;
    }

    /** A segment of a face file on the mass channel: count and index (shorts, LE), then data. */
    @Override
    public void raw(UUID characteristic, byte[] data) {
        boolean picture = installing == null && editing == null && watch.channel() / 1000 == 34001;
        if (installing == null && editing == null && !picture || !characteristic.toString().equalsIgnoreCase(StandInWatch.MASS) || data.length < 4) {
            return;
        }
        ByteBuffer seg = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int count = seg.getShort() & 0xFFFF;
        int index = seg.getShort() & 0xFFFF;
        boolean inOrder = index == nextSegment;
        received.write(data, 4, data.length - 4);
        nextSegment++;
        if (!inOrder || index == count) {
            byte[] all = received.toByteArray();
            if (picture) {
                picture(inOrder && whole(all) && all[1] >> 4 == 3 ? all : null);
            } else if (editing != null) {
                // a picture (type 3 in the header) of the size the edit announced
                finished(inOrder && whole(all) && all[1] >> 4 == 3 && editing.resetRawId == all.length - 26 ? 0 : 2);
            } else {
                finish(inOrder && whole(all) && all[1] >> 4 == 1 && (expectedSize <= 0 || expectedSize == all.length - 26) ? 0 : 2);
            }
        }
    }

    /** Header (flag, type/id, MD5, length LE), the file, then the CRC-32 (LE) of both. */
    private static boolean whole(byte[] all) {
        if (all.length < 22 + 4) {
            return false;
        }
        int end = all.length - 4;
        CRC32 crc = new CRC32();
        crc.update(all, 0, end);
        ByteBuffer in = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        if (in.getInt(end) != (int) crc.getValue()) {
            return false;
        }
        byte[] md5 = Arrays.copyOfRange(all, 2, 18);
        int length = in.getInt(18);
        if (length != end - 22) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(all, 22, length);
            return Arrays.equals(md5, digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the install: the face joins the list on 0; the result goes to the app as 4/5. */
    private void finish(int resultCode) {
        String face = installing;
        installing = null;
        received.reset();
        nextSegment = 1;
        if (resultCode == 0) {
            faces.put(face, face(face, true));
        }
        WatchFaceInstallResult result = new WatchFaceInstallResult();
        result.watchFaceId = face;
        result.resultCode = resultCode;
        result.count = resultCode == 0 ? 2 : 0;
        if (watch.channel() / 1000 == 34001) {
            WatchFacePayload notice = new WatchFacePayload();
            notice.setFaceNotice(result);
            later(3, notice);
            return;
        }
        ProtoPayload payload = new ProtoPayload();
        payload.installNotification = result;
        Envelope7 push = new Envelope7();
        push.type = 4;
        push.sequence = 5;
        push.setPayload(payload);
        later(push);
    }

    /** Watch B: a picture kept under its MD5 (null: broken), its status pushed as 4/7. */
    private void picture(byte[] all) {
        received.reset();
        nextSegment = 1;
        RegisterPacketResult status = new RegisterPacketResult();
        status.watchFaceId = pictureFace;
        status.mode = all == null ? 2 : 0;
        if (all != null) {
            StringBuilder md5 = new StringBuilder();
            for (int i = 2; i < 18; i++) {
                md5.append(String.format("%02x", all[i]));
            }
            status.label = md5.toString();
            received2.add(status.label);
        }
        WatchFacePayload payload = new WatchFacePayload();
        payload.setFaceStatus(status);
        later(7, payload);
    }

    /** Ends an edit: the face shows the new picture on 0; its status goes to the app as type 4. */
    private void finished(int mode) {
        WatchFaceEditRequest edit = editing;
        editing = null;
        received.reset();
        DeviceWatchFace f = faces.get(edit.id);
        if (mode == 0 && f != null) {
            f.backgroundUrl = edit.backgroundImage;
        }
        RegisterPacketResult status = new RegisterPacketResult();
        status.watchFaceId = edit.id;
        status.label = edit.backgroundImage;
        status.mode = mode;
        WatchFacePayload payload = new WatchFacePayload();
        payload.setFaceStatus(status);
        later(12, payload);
    }

    /** A face notice or status (type 4), pushed later as below. */
    private void later(int sequence, WatchFacePayload payload) {
        Envelope7 push = new Envelope7();
        push.type = 4;
        push.sequence = sequence;
        push.setWatchFace(payload);
        later(push);
    }

    /**
     * Pushes a result a while (300 ms of real time) after the transfer, as a watch takes to unpack
     * a file: the app hears of the transfer's end on its own threads before it listens for it.
     */
    private void later(Envelope7 push) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            handler.post(() -> watch.push(push));
        }).start();
    }

    private static DeviceWatchFace face(String id, boolean removable) {
        DeviceWatchFace f = new DeviceWatchFace();
        f.id = id;
        f.canRemove = removable;
        f.backgroundUrl = "";
        f.backgroundIndex = "";
        return f;
    }
}
