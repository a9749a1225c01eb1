/*
 * Decodes a MapValue holding an int format and a float value from a ParcelReader-format Parcel;
 * missing fields stay 0.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.MapValue;

import safeparcel.ParcelReader;

public final class MapValueCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        float value = 0.0F;
        int format = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        // The loop has no condition of its own. The position check at its top is the only exit and
        // returns once the end from the object header is reached, so it behaves like a plain while
        // loop.
        do
        {
            if(parcel.dataPosition() >= end)
            {
                ParcelReader.ensureAtEnd(parcel, end);
                return new MapValue(format, value);
            }
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                format = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                value = ParcelReader.readFloat(parcel, header);
                break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new MapValue[size];
    }
}
