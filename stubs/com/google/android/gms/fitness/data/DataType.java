package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import safeparcel.ParcelReader;

/**
 * Stand-in for Google Fit's DataType: a type's name (field 1) and its fields (field 2), read from
 * a SafeParcel-format Parcel. TYPE_ACTIVITY_SEGMENT is the type that sessions are written as.
 */
public class DataType {

    /**
     * This stub defines no equals, so a decoded DataType with the same name and fields does not
     * equal this constant, unlike Google Fit's DataType, which compares by content.
     */
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment",
            Collections.singletonList(new Field("activity", 1, null)));

    public static final Parcelable.Creator<DataType> CREATOR = new Parcelable.Creator<DataType>() {
        @Override
        public DataType createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            String name = null;
            List<Field> fields = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        name = ParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        fields = ParcelReader.createTypedList(parcel, header, Field.CREATOR);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new DataType(name, fields);
        }

        @Override
        public DataType[] newArray(int size) {
            return new DataType[size];
        }
    };

    public final String name;
    public final List<Field> fields;

    public DataType(String name, List<Field> fields) {
        this.name = name;
        this.fields = fields;
    }
}
