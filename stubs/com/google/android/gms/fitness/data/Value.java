package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Stand-in for Google Fit's Value: one value of a data point, its format (field 1) and number
 * (field 2), read from a SafeParcel-format Parcel.
 */
public class Value {

    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            int format = 0;
            float value = 0;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        format = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        value = ParcelReader.readFloat(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new Value(format, value);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    public final int format;
    public final float value;

    /**
     * This stub defines no equals, so two Values with the same format and number still differ,
     * unlike Google Fit's Value, which compares by content.
     */
    public Value(int format, float value) {
        this.format = format;
        this.value = value;
    }
}
