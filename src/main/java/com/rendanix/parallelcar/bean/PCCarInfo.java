package com.rendanix.parallelcar.bean;

/**
 * What the car screens share while the module runs: the showroom's telephone number, which the
 * brand list answer brings and the title bars' phone buttons dial.
 */
public final class PCCarInfo {

    private static volatile PCCarInfo instance;

    private String carTelePhone;

    public static PCCarInfo getInstance() {
        if (instance == null) {
            synchronized (PCCarInfo.class) {
                if (instance == null) {
                    instance = new PCCarInfo();
                }
            }
        }
        return instance;
    }

    private PCCarInfo() {
    }

    public String getCarTelePhone() {
        return carTelePhone;
    }

    public void setCarTelePhone(String carTelePhone) {
        this.carTelePhone = carTelePhone;
    }
}
