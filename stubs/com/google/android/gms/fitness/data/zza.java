package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.SingleStringCreator;

/**
 * Stand-in for Google Fit's zza: an application, known by one string, kept as SingleStringCreator gives it.
 */
public class zza {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zza> CREATOR = new SingleStringCreator();

    public final String packageName;

    public zza(String packageName) {
        this.packageName = packageName;
    }
}
