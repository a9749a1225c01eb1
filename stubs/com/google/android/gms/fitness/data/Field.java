package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import fitness.data.parcel.FieldCreator;

/**
 * Stand-in for Google Fit's Field: a data type's field, kept as FieldCreator gives it.
 */
public class Field {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Field> CREATOR = new FieldCreator();

    public final String name;
    public final int format;
    public final Boolean optional;

    public Field(String name, int format, Boolean optional) {
        this.name = name;
        this.format = format;
        this.optional = optional;
    }
}
