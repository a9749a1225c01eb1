package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.SessionDataSetCreator;

/**
 * Stand-in for Google Fit's zzae: a session paired with a data set, kept as SessionDataSetCreator gives it.
 */
public class zzae {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzae> CREATOR = new SessionDataSetCreator();

    public final Session session;
    public final DataSet dataSet;

    public zzae(Session session, DataSet dataSet) {
        this.session = session;
        this.dataSet = dataSet;
    }
}
