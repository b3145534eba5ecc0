/*
 * Animates a map overlay along a polyline at constant speed over a fixed duration. setPoints
 * copies the route, measures each segment and the total length, and puts the overlay on the first
 * point. start hands a frame loop to the executor. Every frameInterval ms the loop asks
 * computePoint to turn elapsed time into a distance, a segment and a fraction, then moves the
 * overlay to the interpolated point. pause and start shift startTime, and lock guards the point
 * lists and each frame update. The listener gets the remaining distance when the segment changes
 * and once more at the end.
 */
package com.mibetro.sport.data.sportmodel.share;

import log.Logger;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmoothMover {
    private MoveListener listener;
    //移动所花费的时间（ms）
    private long totalDuration = 10000;
    //每一帧的时长（ms）
    private long frameInterval = 20;
    //记录路线点的坐标
    private LinkedList<LatLng> points = new LinkedList<>();
    //每一段线段的长度度
    private LinkedList<Double> segmentLengths = new LinkedList<>();
    //整个路线的总长度
    private double totalLength = 0;
    //当前时间到终点的剩余的距离
    private double remainingDistance = 0;
    //线程同步标记
    private Object lock = new Object();
    //执行移动的对象
    private BasePointOverlay overlay = null;
    /**
     * Direct-handoff pool with core 1, max 2 threads and a SynchronousQueue, so a submit while two
     * runs are busy is rejected rather than queued; start catches that.
     */
    private ExecutorService executor;
    //记录轨迹当前走到的点
    private int currentIndex = 0;
    //移动开始时间（ms）
    private long startTime = System.currentTimeMillis();
    //移动暂停时间（ms）
    private long pauseTime;
    //轨迹是否停止
    AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Moves from init to ready when the loop thread starts, to moving after the first frame,
     * between moving and pause, and to end when the loop exits; start only launches a new run from
     * init or end.
     */
    private MoveState state = MoveState.init;

    private enum MoveState {
        init, ready, moving, pause, end
    }

    /**
     * 构造平滑移动类
     */
    public SmoothMover(AMap map, BasePointOverlay overlay) {
        if (map == null || overlay == null) {
            return;
        }
        executor = new ThreadPoolExecutor(1, 2,
                5L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new MoveThreadFactory());
        this.overlay = overlay;
    }

    private IPoint computePoint(long elapsedTimeMills) {
        // Past the duration: snap to the last point, report 0 metres left and set cancelled so the
        // loop exits after this frame.
        if (elapsedTimeMills > totalDuration) {
            cancelled.set(true);
            IPoint result = new IPoint();
            currentIndex = points.size() - 1;
            LatLng pos = points.get(currentIndex);
            // Leaves currentIndex on the last segment; for example, 5 points give index 3.
            currentIndex = Math.max(--currentIndex, 0);
            remainingDistance = 0;
            MapProjection.lonlat2Geo(pos.longitude, pos.latitude, result);
            if (listener != null) {
                listener.move(remainingDistance);
            }
            return result;
        }
        // Constant speed: with totalLength 1000 m, totalDuration 10000 ms and elapsed 2500 ms,
        // distance is 250 and remaining is 750.
        double distance = elapsedTimeMills * totalLength / totalDuration;
        remainingDistance = totalLength - distance;
        // 判断当前点的位置
        double t = 1;
        int segmentIndex = 0;
        double remainder = distance;
        // Subtract segment lengths until the remainder fits; with lengths 100, 300 and 600 and a
        // distance of 250, the remainder 150 lands in segment 1 with t = 150/300 = 0.5.
        for (int i = 0; i < segmentLengths.size(); i++) {
            double segmentLength = segmentLengths.get(i);
            if (remainder <= segmentLength) {
                segmentIndex = i;
                // A zero-length segment (a repeated point) takes t = 1 instead of dividing by
                // zero.
                if (segmentLength > 0) {
                    t = remainder / segmentLength;
                } else {
                    t = 1;
                }
                break;
            } else {
                remainder -= segmentLength;
            }
        }
        // The listener fires only when the segment changes, not on every frame.
        if (segmentIndex != currentIndex && listener != null) {
            listener.move(remainingDistance);
        }
        currentIndex = segmentIndex;
        LatLng startLatLng = points.get(segmentIndex);
        LatLng endLatLng = points.get(segmentIndex + 1);
        // Interpolates in projected integer map coordinates; the result is truncated to int.
        IPoint startIPoint = new IPoint();
        MapProjection.lonlat2Geo(startLatLng.longitude, startLatLng.latitude, startIPoint);
        IPoint endIPoint = new IPoint();
        MapProjection.lonlat2Geo(endLatLng.longitude, endLatLng.latitude, endIPoint);
        int dx = endIPoint.x - startIPoint.x;
        int dy = endIPoint.y - startIPoint.y;
        return new IPoint((int) (startIPoint.x + dx * t), (int) (startIPoint.y + dy * t));
    }

    private class MoveThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "MoveSmoothThread");
        }
    }

    private class MoveRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Elapsed time counts from when the thread starts, not from the start() call.
                startTime = System.currentTimeMillis();
                state = MoveState.ready;
                cancelled.set(false);
                while (!cancelled.get() && currentIndex <= points.size() - 1) {
                    // The lock is held for one frame at a time so setPoints and removeOverlay
                    // can't clear the lists mid-frame; the sleep stays outside it so they can get
                    // in.
                    synchronized (lock) {
                        if (cancelled.get()) {
                            return;
                        }
                        // While paused, frames are skipped but the loop keeps sleeping, so
                        // resuming needs no new thread.
                        if (state != MoveState.pause) {
                            long elapsedTimeMills = System.currentTimeMillis() - startTime;
                            IPoint p = computePoint(elapsedTimeMills);
                            overlay.setGeoPoint(p);
                            state = MoveState.moving;
                        }
                    }
                    Thread.sleep(frameInterval);
                }
                state = MoveState.end;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 停止移动
     */
    private void waitForStop() {
        try {
            // Acts only while running or paused: it sets the flag, waits up to one frame plus 20
            // ms (40 ms by default) for the loop to see it, then resets to init.
            if (state == MoveState.moving || state == MoveState.pause) {
                cancelled.set(true);
                executor.awaitTermination(frameInterval + 20, TimeUnit.MILLISECONDS);
                overlay.setAnimation(null);
                state = MoveState.init;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            // Stops the loop before shutting the pool down and clearing the lists it reads.
            waitForStop();
            executor.shutdownNow();
            synchronized (lock) {
                points.clear();
                segmentLengths.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*获取走到的线段点的index,从0开始*/
    public int getCurrentIndex() {
        return currentIndex;
    }

    public LatLng getPosition() {
        if (overlay != null) {
            return overlay.getPosition();
        }
        return null;
    }

    public void removeOverlay() {
        // Runs under the lock so no frame is mid-update when the overlay is removed; cancelled
        // makes the loop exit at its next check.
        synchronized (lock) {
            try {
                cancelled.set(true);
                if (overlay != null) {
                    overlay.remove();
                    overlay = null;
                }
                points.clear();
                segmentLengths.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置移动监听
     */
    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setPoints(List<LatLng> points) {
        synchronized (lock) {
            try {
                // Fewer than two points form no segment, so the call is ignored and the old route
                // stays.
                if (points == null || points.size() < 2) {
                    return;
                }
                // Pause first so a running loop stops drawing while the lists are rebuilt.
                pause();
                this.points.clear();
                for (LatLng p : points) {
                    if (p != null) {
                        this.points.add(p);
                    }
                }
                this.segmentLengths.clear();
                totalLength = 0;
                for (int i = 0; i < (this.points.size() - 1); i++) {
                    LatLng start = this.points.get(i);
                    LatLng end = this.points.get(i + 1);
                    // AMapUtils returns metres, so totalLength and every distance passed to the
                    // listener are in metres.
                    double segmentLength = AMapUtils.calculateLineDistance(start, end);
                    this.segmentLengths.add(segmentLength);
                    totalLength += segmentLength;
                    Logger.log("MovingPoint", " setPoint i:" + i);
                }
                this.remainingDistance = totalLength;
                LatLng startP = this.points.get(0);
                overlay.setPosition(startP);
                // After pause, a run that was moving is in the pause state, so this cancels it and
                // returns to init, ready for start.
                waitForStop();
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }

        }
    }

    /**
     * 设置移动持续时间
     */
    public void setDuration(int duration) {
        // Converts seconds to ms, so 10 gives 10000; the product is an int, so values above
        // 2147483 seconds wrap.
        this.totalDuration = duration * 1000;
    }

    /**
     * 开始移动
     */
    public void start() {
        // Resuming shifts startTime by the time spent paused; a 2000 ms pause moves it forward
        // 2000 ms, so elapsed time continues where it stopped.
        if (state == MoveState.pause) {
            state = MoveState.moving;
            long deltaPause = System.currentTimeMillis() - pauseTime;
            startTime += deltaPause;
            return;
        } else if (state != MoveState.init && state != MoveState.end) {
            return;
        }
        if (this.points.size() < 2) {
            return;
        }
        // Reset so the loop condition holds for a fresh run.
        currentIndex = 0;
        try {
            executor.execute(new MoveRunnable());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停移动
     */
    public void pause() {
        synchronized (lock) {
            // Only a moving animation can pause; init, ready and end are left unchanged.
            if (state == MoveState.moving) {
                state = MoveState.pause;
                pauseTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 平滑移动监听器
     */
    public interface MoveListener {
        /**
         * 在每次点变化时回调
         *
         * @param distance 当前时间到终点的剩余的距离，单位：米
         */
        void move(double distance);
    }

}
