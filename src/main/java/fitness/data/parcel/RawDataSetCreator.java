/*
 * Decodes a RawDataSet from a ParcelReader-format Parcel: an int read from id 1, plus a list from
 * id 3 whose elements are built through RawDataPoint.CREATOR.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawDataPoint;
import com.google.android.gms.fitness.data.RawDataSet;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class RawDataSetCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
        ArrayList dataPoints = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int dataSourceIndex = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    dataSourceIndex = ParcelReader.readInt(parcel, header);
                    break;
                // Id 2 has no case, so it falls here with any other unknown id and is skipped. The
                // default's position in the switch does not matter because every case breaks;
                // without id 3, dataPoints stays null.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                case 3:
                    dataPoints = ParcelReader.createTypedList(parcel, header, RawDataPoint.CREATOR);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new RawDataSet(dataSourceIndex, dataPoints);
    }
    
    public final Object[] newArray(int size) {
        return new RawDataSet[size];
    }
}
