/*
 * Registers for the rotation vector sensor as soon as it is built. For each reading it builds a
 * 4x4 rotation matrix, remaps it for the last orientation given to setScreenOrientation and passes
 * it to the callback. Readings keep coming until unregisterListener is called.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

/**
 * Follows the device's rotation sensor and hands the rotation matrix, turned to the
 * screen's orientation, to the VR view.
 */
public class RotateHelper implements SensorEventListener {
    public interface RotateCallback {
        void onOrientionChange(float[] orientations);
    }

    private final SensorManager sensorManager;
    private final RotateCallback callback;
    /**
     * Holds a Surface.ROTATION_* value; only 90 and 270 change the matrix.
     */
    private int screenOrientation = Surface.ROTATION_0;

    /**
     * gvrMode 0 asks for the game rate and any other value for the fastest rate; without a
     * rotation vector sensor nothing is registered and the callback never fires.
     */
    public RotateHelper(Context context, int gvrMode, RotateCallback callback) {
        this.callback = callback;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, gvrMode == 0 ? SensorManager.SENSOR_DELAY_GAME
                    : SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void unregisterListener() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] matrix = new float[16];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        float[] remapped = new float[16];
        // ROTATION_0, ROTATION_180 and any other value fall to default and pass the matrix as is.
        // At 90 the device's Y axis becomes the screen's X and minus X becomes its Y, and 270 uses
        // the mirror pair.
        switch (screenOrientation) {
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapped);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remapped);
                break;
            default:
                remapped = matrix;
                break;
        }
        callback.onOrientionChange(remapped);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
