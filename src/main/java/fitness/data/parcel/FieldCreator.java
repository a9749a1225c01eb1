/*
 * Rebuilds a Field from a ParcelReader-format Parcel by dispatching each field header on its id: a
 * String name, an int format and a Boolean optional flag. Unknown ids are skipped.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Field;

import safeparcel.ParcelReader;

public final class FieldCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel parcel) {
        String name = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        // This is boxed rather than primitive, so a parcel without id 3 yields null, which is
        // distinct from an explicit false. format likewise defaults to 0 and name to null.
        Boolean optional = null;
        int format = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    format = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    optional = ParcelReader.readBooleanObject(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Field(name, format, optional);
    }
    
    public final Object[] newArray(int size) {
        return new Field[size];
    }
}
