/*
 * Decodes a RawDataPoint from a ParcelReader-format Parcel. Ids 1, 2 and 6 are longs, ids 4 and 5
 * are ints, and id 3 is an array built element by element through Value.CREATOR. The only exit is
 * the position check at the top of the endless loop, where ensureAtEnd runs before construction.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawDataPoint;
import com.google.android.gms.fitness.data.Value;

import safeparcel.ParcelReader;

public final class RawDataPointCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        Value[] values = null;
        int version = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0L;
        long endTime = 0L;
        long timestamp = 0L;
        int index = 0;
        do {
            if(parcel.dataPosition() >= end)
            {
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes startTime, endTime, values, version, index and timestamp,
                // matching ids 1 to 6. For example, a parcel carrying only ids 1 and 2 produces
                // null values and 0 for version, index and timestamp.
                return new RawDataPoint(startTime, endTime, values, version, index, timestamp);
            }
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;

                case 2:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;

                case 3:
                    values = ParcelReader.createTypedArray(parcel, header, Value.CREATOR);
                    break;

                case 4:
                    version = ParcelReader.readInt(parcel, header);
                    break;

                case 5:
                    index = ParcelReader.readInt(parcel, header);
                    break;

                case 6:
                    timestamp = ParcelReader.readLong(parcel, header);
                    break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new RawDataPoint[size];
    }
}
