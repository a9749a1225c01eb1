/*
 * Decodes a DataSource from a ParcelReader-format Parcel by reading field headers up to the end
 * position from the object header and dispatching on each id. Nested DataType, Device and zza
 * values are built by their own CREATORs, the int and the String are read directly, and unknown
 * ids are skipped.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.zza;

import safeparcel.ParcelReader;

public final class DataSourceCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel parcel) {
        String streamName = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        // sourceType defaults to 0 when id 3 is missing, so a missing value cannot be told apart
        // from an explicit 0.
        int sourceType = 0;
        zza application = null;
        Device device = null;
        DataType dataType = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    dataType = ParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                    break;
                case 3:
                    sourceType = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    device = ParcelReader.createParcelable(parcel, header, Device.CREATOR);
                    break;
                case 5:
                    application = ParcelReader.createParcelable(parcel, header, zza.CREATOR);
                    break;
                case 6:
                    streamName = ParcelReader.createString(parcel, header);
                    break;
                // Id 2 has no case, so it lands here along with any other unknown id, and its
                // bytes are passed over unread.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DataSource(dataType, sourceType, device, application, streamName);
    }
    
    public final Object[] newArray(int size) {
        return new DataSource[size];
    }
}
