package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.MapValue;

import safeparcel.ParcelReader;

/**
 * Rebuilds a MapValue from an int and a float; missing fields stay 0.
 */
public final class MapValueCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        float f = 0.0F;
        int index = 0;
        // The loop runs until this end offset; ensureAtEnd then checks the read did not pass it.
        int offset = ParcelReader.validateObjectHeader(parcel);
        do
        {
            if(parcel.dataPosition() >= offset)
            {
                ParcelReader.ensureAtEnd(parcel, offset);
                return new MapValue(index, f);
            }
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                index = ParcelReader.readInt(parcel, header);
                break;

            case 2: // '\002'
                // Field 2 must be written as a float, since it is read with readFloat.
                f = ParcelReader.readFloat(parcel, header);
                break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new MapValue[size];
    }
}
