package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.RawDataPointCreator;

/**
 * Stand-in for Google Fit's RawDataPoint: a data point whose source is given by index, kept as RawDataPointCreator gives it.
 */
public class RawDataPoint {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<RawDataPoint> CREATOR = new RawDataPointCreator();

    public final long startTime;
    public final long endTime;
    public final Value[] values;
    public final int version;
    public final int index;
    public final long timestamp;

    public RawDataPoint(long startTime, long endTime, Value[] values, int version, int index, long timestamp) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.values = values;
        this.version = version;
        this.index = index;
        this.timestamp = timestamp;
    }
}
