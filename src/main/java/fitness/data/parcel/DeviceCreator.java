/*
 * Decodes a Device from a ParcelReader-format Parcel. Ids 1, 2 and 4 are read as Strings and ids 5
 * and 6 as ints until the end position from the object header; id 3 and any other id are skipped.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Device;

import safeparcel.ParcelReader;

public final class DeviceCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel parcel) {
        String uid = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        String model = null;
        String manufacturer = null;
        int deviceType = 0;
        int platformType = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    manufacturer = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    model = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    deviceType = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    platformType = ParcelReader.readInt(parcel, header);
                    break;
                // Case order has no effect because every case breaks. Id 4 is the uid, which the
                // constructor takes third, after manufacturer and model.
                case 4:
                    uid = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Strings missing from the parcel are passed as null and the two ints as 0.
        return new Device(manufacturer, model, uid, deviceType, platformType);
    }
    
    public final Object[] newArray(int size) {
        return new Device[size];
    }
}
