/*
 * Reads a DataUpdateNotification from a ParcelReader-format Parcel. After the object header fixes
 * the end position, each field header's id picks the decoder: ids 1 and 2 are read as longs, 3 as
 * an int, and 4 and 5 through the DataSource and DataType CREATORs. Unknown ids are skipped, and
 * ensureAtEnd is called before the object is built.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.DataUpdateNotification;

import safeparcel.ParcelReader;

public final class DataUpdateNotificationCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
        DataSource dataSource = null;
        DataType dataType = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0;
        long endTime = 0;
        // Without id 3, operationType stays 0; without ids 4 or 5, the nested objects stay null.
        // The DataUpdateNotification constructor receives these defaults unchanged.
        int operationType = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    operationType = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    dataSource = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    break;
                case 5:
                    dataType = ParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DataUpdateNotification(startTime, endTime, operationType, dataSource, dataType);
    }

    public final Object[] newArray(int size) {
        return new DataUpdateNotification[size];
    }
}
