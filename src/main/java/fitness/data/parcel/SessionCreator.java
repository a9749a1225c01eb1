/*
 * Decodes a Session from a ParcelReader-format Parcel: two longs, three Strings, an int activity
 * type, a nested zza through zza.CREATOR, and a boxed Long. Field ids run 1 to 5 and 7 to 9; id 6
 * has no case and is skipped along with any unknown id. The only exit is the position check at the
 * top of the loop, which builds the Session once the end position from the object header is
 * reached.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.zza;

import safeparcel.ParcelReader;

public final class SessionCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
    	// This is a boxed Long so that a parcel without id 9 passes null, which a primitive could
    	// not express. The Strings and the zza also default to null, and the numbers to 0.
    	Long optionalValue = null;
        zza application = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0L;
        long endTime = 0L;
        String name = null;
        String identifier = null;
        String description = null;
        int activityType = 0;
        do
        {
            if(parcel.dataPosition() >= end)
            {
                // If the data position has passed end, ensureAtEnd fails rather than returning
                // a partly read object.
                ParcelReader.ensureAtEnd(parcel, end);
                return new Session(startTime, endTime, name, identifier, description, activityType, application, optionalValue);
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
                name = ParcelReader.createString(parcel, header);
                break;

            case 4:
                identifier = ParcelReader.createString(parcel, header);
                break;

            case 5:
                description = ParcelReader.createString(parcel, header);
                break;

            case 7:
                activityType = ParcelReader.readInt(parcel, header);
                break;

            case 8:
                application = ParcelReader.createParcelable(parcel, header, zza.CREATOR);
                break;

            case 9:
                optionalValue = ParcelReader.readLongObject(parcel, header);
                break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new Session[size];
    }
}
