package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.List;

import fitness.data.parcel.RawDataSetCreator;

/**
 * Stand-in for Google Fit's RawDataSet: a data set whose source is given by index, kept as RawDataSetCreator gives it.
 */
public class RawDataSet {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<RawDataSet> CREATOR = new RawDataSetCreator();

    public final int dataSourceIndex;
    public final List<RawDataPoint> dataPoints;

    public RawDataSet(int dataSourceIndex, List<RawDataPoint> dataPoints) {
        this.dataSourceIndex = dataSourceIndex;
        this.dataPoints = dataPoints;
    }
}
