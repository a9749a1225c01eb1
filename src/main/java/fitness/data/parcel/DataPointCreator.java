/*
 * Rebuilds a DataPoint from a Parcel in the ParcelReader format. The object header gives the end
 * position, and each field header read before that position is dispatched by its id. Ids 1 and 6
 * are decoded through DataSource.CREATOR, id 5 through Value.CREATOR, and ids 3, 4 and 7 as longs.
 * Any other id, including 2, is skipped.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.Value;

import safeparcel.ParcelReader;

public final class DataPointCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel parcel) {
        // Every local starts at 0 or null, so a field absent from the parcel reaches the DataPoint
        // constructor with that default. A repeated id overwrites the earlier value.
        long extraTime = 0;
        DataSource dataSource = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0;
        long timestamp = 0;
        Value[] values = null;
        DataSource secondDataSource = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    dataSource = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                case 3:
                    timestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    values = ParcelReader.createTypedArray(parcel, header, Value.CREATOR);
                    break;
                case 6:
                    secondDataSource = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    break;
                case 7:
                    extraTime = ParcelReader.readLong(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from the id order. For a parcel holding only ids 1, 3 and 5,
        // startTime, extraTime and secondDataSource arrive as 0, 0 and null.
        return new DataPoint(dataSource, timestamp, startTime, values, secondDataSource, extraTime);
    }
    
    public final Object[] newArray(int size) {
        return new DataPoint[size];
    }
}
