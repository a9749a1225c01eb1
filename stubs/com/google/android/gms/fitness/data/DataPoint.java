package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.DataPointCreator;

/**
 * Stand-in for Google Fit's DataPoint: a data point: its source, times and values, kept as DataPointCreator gives it.
 */
public class DataPoint {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<DataPoint> CREATOR = new DataPointCreator();

    /**
     * Public here, while the library's DataPoint keeps its fields private behind getters.
     */
    public final DataSource dataSource;
    public final long timestamp;
    public final long startTime;
    public final Value[] values;
    public final DataSource secondDataSource;
    public final long extraTime;

    public DataPoint(DataSource dataSource, long timestamp, long startTime, Value[] values, DataSource secondDataSource, long extraTime) {
        this.dataSource = dataSource;
        this.timestamp = timestamp;
        this.startTime = startTime;
        this.values = values;
        this.secondDataSource = secondDataSource;
        this.extraTime = extraTime;
    }
}
