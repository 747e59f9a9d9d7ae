/*
 * One-shot sensor listener: the first event of any type unregisters it from sensorManager, and
 * only a gyroscope event copies its three axis values into callback. Both package-visible fields
 * must be set before registering it.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.zenbedex.android.core.payload.SensorJson;

final class GyroscopeListener implements SensorEventListener {

    SensorJson callback;
    SensorManager sensorManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            callback.setValues(values[0], values[1], values[2]);
        }

        sensorManager.unregisterListener(this);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
