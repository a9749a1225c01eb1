package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.DeviceCreator;

/**
 * Stand-in for Google Fit's Device: a device, kept as DeviceCreator gives it.
 */
public class Device {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Device> CREATOR = new DeviceCreator();

    public final String manufacturer;
    public final String model;
    public final String uid;
    public final int deviceType;
    public final int platformType;

    public Device(String manufacturer, String model, String uid, int deviceType, int platformType) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.deviceType = deviceType;
        this.platformType = platformType;
    }
}
