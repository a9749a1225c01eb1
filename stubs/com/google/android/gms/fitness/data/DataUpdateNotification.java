package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.DataUpdateNotificationCreator;

/**
 * Stand-in for Google Fit's DataUpdateNotification: a notice that data changed, kept as DataUpdateNotificationCreator gives it.
 */
public class DataUpdateNotification {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<DataUpdateNotification> CREATOR = new DataUpdateNotificationCreator();

    public final long startTime;
    public final long endTime;
    public final int operationType;
    public final DataSource dataSource;
    public final DataType dataType;

    public DataUpdateNotification(long startTime, long endTime, int operationType, DataSource dataSource, DataType dataType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.operationType = operationType;
        this.dataSource = dataSource;
        this.dataType = dataType;
    }
}
