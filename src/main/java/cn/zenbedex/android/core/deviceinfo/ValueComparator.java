/*
 * Orders keys by their Integer values in DeviceIdManager.deviceIds, highest first: a key mapped to
 * 5 sorts before one mapped to 3, and equal values compare as 0.
 */
package cn.zenbedex.android.core.deviceinfo;

import java.util.Comparator;

final class ValueComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        if ((Integer) DeviceIdManager.deviceIds.get(o1) < (Integer) DeviceIdManager.deviceIds.get(o2)) {
            return 1;
        } else if (((Integer) DeviceIdManager.deviceIds.get(o1)).intValue() == ((Integer) DeviceIdManager.deviceIds.get(o2)).intValue()) {
            return 0;
        } else {
            return -1;
        }
    }
}
