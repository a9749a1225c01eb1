package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Field;

import safeparcel.ParcelReader;

/**
 * Rebuilds a Field from a name, an int format and an optional boolean.
 */
public final class FieldCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int i = ParcelReader.validateObjectHeader(parcel);
        Boolean bool = null;
        int format = 0;
        while (parcel.dataPosition() < i) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    str = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    format = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // Read as a boxed Boolean, so an absent field 3 stays null rather than false.
                    bool = ParcelReader.readBooleanObject(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, i);
        return new Field(str, format, bool);
    }
    
    public final Object[] newArray(int i) {
        return new Field[i];
    }
}
