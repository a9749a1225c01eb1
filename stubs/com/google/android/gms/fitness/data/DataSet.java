package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import safeparcel.ParcelReader;

/**
 * Stand-in for Google Fit's DataSet: a data source (field 1) and its data points (field 2), read
 * from a SafeParcel-format Parcel.
 */
public class DataSet {

    public static final Parcelable.Creator<DataSet> CREATOR = new Parcelable.Creator<DataSet>() {
        @Override
        public DataSet createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            DataSource dataSource = null;
            List<DataPoint> dataPoints = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        dataSource = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                        break;
                    case 2:
                        dataPoints = ParcelReader.createTypedList(parcel, header, DataPoint.CREATOR);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new DataSet(dataSource, dataPoints);
        }

        @Override
        public DataSet[] newArray(int size) {
            return new DataSet[size];
        }
    };

    public final DataSource dataSource;
    public final List<DataPoint> dataPoints;

    public DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = dataPoints;
    }
}
