package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.DataSourceCreator;

/**
 * Stand-in for Google Fit's DataSource: a data source: the type it gives, its kind, device, application and stream name, kept as DataSourceCreator gives it.
 */
public class DataSource {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<DataSource> CREATOR = new DataSourceCreator();

    public final DataType dataType;
    public final int sourceType;
    public final Device device;
    public final zza application;
    public final String streamName;

    public DataSource(DataType dataType, int sourceType, Device device, zza application, String streamName) {
        this.dataType = dataType;
        this.sourceType = sourceType;
        this.device = device;
        this.application = application;
        this.streamName = streamName;
    }
}
