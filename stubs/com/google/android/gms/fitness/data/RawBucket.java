package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.List;

import fitness.data.parcel.RawBucketCreator;

/**
 * Stand-in for Google Fit's RawBucket: a bucket of data sets, kept as RawBucketCreator gives it.
 */
public class RawBucket {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<RawBucket> CREATOR = new RawBucketCreator();

    public final long startTime;
    public final long endTime;
    public final Session session;
    public final int activityType;
    public final List<RawDataSet> dataSets;
    public final int bucketType;

    public RawBucket(long startTime, long endTime, Session session, int activityType, List<RawDataSet> dataSets, int bucketType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.session = session;
        this.activityType = activityType;
        this.dataSets = dataSets;
        this.bucketType = bucketType;
    }
}
