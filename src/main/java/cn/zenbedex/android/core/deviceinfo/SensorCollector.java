/*
 * Collects a small sample of readings from six sensor types into static lists, so they can be read
 * later as text. Each event passed to onSensorChanged is throttled by its type's own timestamp
 * field. Each accepted reading is stored as one string, and each list keeps at most five. The get
 * methods return each list's toString, and clearData empties all six so a new sample can be
 * gathered. All state is static, so every instance feeds and reads the same lists.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorCollector implements SensorEventListener {


    /**
     * CopyOnWriteArrayList lets the listener thread add entries while getters or clearData iterate
     * or clear from another thread, without a ConcurrentModificationException.
     */
    private static final List gravityList = new CopyOnWriteArrayList();

    private static final List accelList = new CopyOnWriteArrayList();

    private static final List magneticList = new CopyOnWriteArrayList();

    private static final List gyroList = new CopyOnWriteArrayList();

    private static final List lightList = new CopyOnWriteArrayList();

    private static final List orientationList = new CopyOnWriteArrayList();


    /**
     * Last accepted sample time per sensor, in milliseconds. Because each starts at zero, the
     * first event of every type is accepted.
     */
    private static long lastGravityTime;

    private static long lastAccelTime;

    private static long lastMagneticTime;

    private static long lastGyroTime;

    private static long lastLightTime;

    private static long lastOrientationTime;

    /**
     * The first accelerometer and magnetometer value arrays, cloned so later events cannot change
     * them. They are set once and never replaced by this class, not even by clearData.
     */
    private static float[] accelValues;
    private static float[] magneticValues;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Each sensor is sampled at most once per interval and keeps up to five readings
        switch (sensorEvent.sensor.getType()) {

            case Sensor.TYPE_GRAVITY:

                // Example: once a gravity sample is accepted at 1000 ms, events are ignored until
                // the clock passes 1080 ms, because the test is strictly greater than 80.
                if (System.currentTimeMillis() - lastGravityTime > 80) {

                    double currentGravityX = sensorEvent.values[0];
                    double currentGravityY = sensorEvent.values[1];
                    double currentGravityZ = sensorEvent.values[2];

                    // After five entries, further samples are dropped but the timestamp still
                    // advances.
                    if (gravityList.size() < 5) {
                            gravityList.add(String.format(decodeString("", 0), currentGravityX, currentGravityY, currentGravityZ));
                    }

                    lastGravityTime = System.currentTimeMillis();
                }

                break;
            case Sensor.TYPE_ACCELEROMETER:

                // The accelerometer uses a 40 ms interval, half the gravity one, so it fills its
                // five slots faster.
                if (System.currentTimeMillis() - lastAccelTime > 40) {

                    float currentAccelX = sensorEvent.values[0];
                    float currentAccelY = sensorEvent.values[1];
                    float currentAccelZ = sensorEvent.values[2];

                    if (accelValues == null) {
                        accelValues = sensorEvent.values.clone();
                    }

                    if (accelList.size() < 5) {
                            accelList.add(String.format(decodeString("", 43), currentAccelX, currentAccelY, currentAccelZ));
                    }

                    lastAccelTime = System.currentTimeMillis();
                }

                break;
            case Sensor.TYPE_MAGNETIC_FIELD:

                if (System.currentTimeMillis() - lastMagneticTime > 80) {

                    float currentMagneticX = sensorEvent.values[0];
                    float currentMagneticY = sensorEvent.values[1];
                    float currentMagneticZ = sensorEvent.values[2];

                    if (magneticValues == null) {
                        magneticValues = sensorEvent.values.clone();
                    }

                    if (magneticList.size() < 5) {
                            magneticList.add(String.format(decodeString("", 20), currentMagneticX, currentMagneticY, currentMagneticZ));
                    }

                    lastMagneticTime = System.currentTimeMillis();
                }

                break;
            case Sensor.TYPE_GYROSCOPE:

                if (System.currentTimeMillis() - lastGyroTime > 80) {

                    double currentGyroX = sensorEvent.values[0];
                    double currentGyroY = sensorEvent.values[1];
                    double currentGyroZ = sensorEvent.values[2];

                    if (gyroList.size() < 5) {
                            gyroList.add(String.format(decodeString("", 34), currentGyroX, currentGyroY, currentGyroZ));
                    }

                    lastGyroTime = System.currentTimeMillis();
                }

                break;
            case Sensor.TYPE_LIGHT:

                if (System.currentTimeMillis() - lastLightTime > 80) {

                    // The cast truncates the fraction, so a reading of 12.7 is stored as "12".
                    int currentLight = (int) sensorEvent.values[0];
                    if (lightList.size() < 5) {
                        lightList.add(String.valueOf(currentLight));
                    }

                    lastLightTime = System.currentTimeMillis();
                }

                break;

            case Sensor.TYPE_ORIENTATION:

                // Orientation uses its own 50 ms interval.
                if (System.currentTimeMillis() - lastOrientationTime > 50) {

                    double currentOrientationX = sensorEvent.values[0];
                    double currentOrientationY = sensorEvent.values[1];
                    double currentOrientationZ = sensorEvent.values[2];

                    if (orientationList.size() < 5) {
                            orientationList.add(String.format(decodeString("", 6), currentOrientationX, currentOrientationY, currentOrientationZ));
                    }

                    lastOrientationTime = System.currentTimeMillis();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Synchronized on the class, but onSensorChanged and clearData are not, so this only
     * serializes the getters against each other.
     */
    public synchronized static String getAccelData() {
        return accelList.toString();
    }

    public synchronized static String getGravityData() {
        return gravityList.toString();
    }

    public synchronized static String getMagneticData() {
        return magneticList.toString();
    }

    public synchronized static String getOrientationData() {
        return orientationList.toString();
    }

    public synchronized static String getGyroData() {
        return gyroList.toString();
    }

    public synchronized static String getLightData() {
        return lightList.toString();
    }

    /**
     * Only the lists are cleared. Timestamps and the saved accelerometer and magnetometer arrays
     * keep their values across collections.
     */
    public static void clearData() {

        accelList.clear();
        gravityList.clear();
        magneticList.clear();
        gyroList.clear();
        lightList.clear();
        orientationList.clear();
    }

    // Decodes an obfuscated hex string: each byte is XORed with its encoded predecessor and a seed-derived key
    public static String decodeString(String encoded, int seed) {
        try {
            String alphabet = "";
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int k = j * 2;
                bytes[j] = (byte) ((alphabet.indexOf(chars[k]) << 4) | alphabet.indexOf(chars[(k + 1)]));
            }
            // Same scheme as DeviceIdReader.decodeString but with different constants, so the two
            // methods decode the same input differently.
            byte key = (byte) (seed ^ 0xB);
            int count = bytes.length;
            bytes[0] ^= 0x7;
            byte previous = bytes[0];
            for (int j = 1; j < count; j++) {
                byte current = bytes[j];
                bytes[j] = (byte) (previous ^ bytes[j] ^ key);
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
