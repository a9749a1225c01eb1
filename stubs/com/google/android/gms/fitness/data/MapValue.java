package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.MapValueCreator;

/**
 * Stand-in for Google Fit's MapValue: a map entry's value, kept as MapValueCreator gives it.
 */
public class MapValue {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<MapValue> CREATOR = new MapValueCreator();

    public final int format;
    public final float value;

    public MapValue(int format, float value) {
        this.format = format;
        this.value = value;
    }
}
