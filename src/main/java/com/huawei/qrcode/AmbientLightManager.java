/*
 * Turns the camera torch on or off from light-sensor readings while scanning. start keeps the
 * CameraManager and registers this listener for the default light sensor. Each reading then goes
 * through onSensorChanged to that manager. stop unregisters the listener and drops the manager.
 */
package com.huawei.qrcode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.qrcode.camera.CameraManager;

/**
 * Switches the torch with the room's light while the camera runs: on in the dark, off again in
 * bright light (between the two limits it is left as it is).
 */
final class AmbientLightManager implements SensorEventListener {
    /**
     * At or below 45 lux the torch goes on and at or above 450 it goes off. A reading between
     * them, such as 200 lux, leaves the torch as it is.
     */
    private static final float TOO_DARK_LUX = 45.0f;

    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;

    private CameraManager cameraManager;

    AmbientLightManager(Context context) {
        this.context = context;
    }

    void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no light sensor nothing is registered, so the torch is never
        // switched from here.
        Sensor lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        // This is null before start and after stop, so a late reading is ignored.
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
