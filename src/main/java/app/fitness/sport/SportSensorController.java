/*
 * Registers one listener for the step counter and the accelerometer through the system
 * SensorManager, at the normal sampling delay. As a session event handler, it starts both sensors
 * when a connection event carries sport type 3 and stops both when raw data arrives. Each start
 * registers only if its enabled flag is set, while stops always unregister. Connection queries
 * return false, and reset and release do nothing.
 */
package app.fitness.sport;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import app.sport.session.SportEventHandler;
import fitness.sport.message.SportDataPacket;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;

/**
 * 加速度时时监测
 */
public class SportSensorController implements SportEventHandler {
    private SensorManager sensorManager;
    private SensorEventListener listener;
    private Sensor accelerometer;
    private Sensor stepCounter;
    /**
     * Must be true for startStepCounter to register.
     */
    private boolean stepCounterEnabled;
    /**
     * Must be true for startAccelerometer to register; set through setAccelerometerEnabled.
     */
    private boolean accelerometerEnabled;

    public SportSensorController(SensorEventListener listener) {
        this.listener = listener;
        this.sensorManager = (SensorManager) WearableApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // getDefaultSensor returns null when the device has no such sensor.
        this.stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        this.accelerometerEnabled = accelerometerEnabled;
    }

    public void startAccelerometer() {
        // With the flag false, the call does nothing.
        if (this.accelerometerEnabled) {
            this.sensorManager.registerListener(this.listener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void startStepCounter() {
        if (this.stepCounterEnabled) {
            this.sensorManager.registerListener(this.listener, this.stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    public void stopAccelerometer() {
        // Unregisters whether or not the sensor was registered.
        this.sensorManager.unregisterListener(this.listener, this.accelerometer);
    }

    public void stopStepCounter() {
        this.sensorManager.unregisterListener(this.listener, this.stepCounter);
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onConnectionEvent(@NonNull SportDataPacket connectionData) {
        // Only sport type 3 starts sensing. The step counter is started before the accelerometer.
        if (connectionData.sportType == 3) {
            this.startStepCounter();
            this.startAccelerometer();
        }
    }
    @Override
    public void onRawData(boolean localDataSent, byte[] rawData) {
        // Both sensors stop on any raw data, whatever localDataSent is.
        this.stopStepCounter();
        this.stopAccelerometer();
    }
    @Override
    public void reset() {
    }
    @Override
    public void release() {
    }
    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        // Reports the event as not handled.
        return false;
    }

}
