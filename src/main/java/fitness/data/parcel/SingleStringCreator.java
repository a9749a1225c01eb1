/*
 * Decodes a zza whose only parcel field is the String at id 1, using the same header loop as the
 * other creators.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.zza;

import safeparcel.ParcelReader;

public final class SingleStringCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        // This stays null when id 1 is absent or the object is empty, and zza then receives null.
        // A repeated id 1 keeps the last String.
        String packageName = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        do
        {
            if(parcel.dataPosition() >= end)
            {
                ParcelReader.ensureAtEnd(parcel, end);
                return new zza(packageName);
            }
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                packageName = ParcelReader.createString(parcel, header);
                break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new zza[size];
    }
}
