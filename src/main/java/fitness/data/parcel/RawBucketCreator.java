/*
 * Decodes a RawBucket from a ParcelReader-format Parcel: two longs for the time range, a nested
 * Session through Session.CREATOR, ints for the activity and bucket types, and a typed list whose
 * elements are each built by RawDataSet.CREATOR. The loop exits only through the position check at
 * its top, which calls ensureAtEnd before constructing the bucket.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawBucket;
import com.google.android.gms.fitness.data.RawDataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class RawBucketCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        // This stays null rather than becoming an empty list when id 5 is absent, and the
        // constructor receives it as is. session likewise stays null without id 3, and the numbers
        // stay 0.
        ArrayList datasets = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        Session session = null;
        long startTime = 0L;
        long endTime = 0L;
        int activityType = 0;
        int bucketType = 0;
        do
        {
            if(parcel.dataPosition() >= end)
            {
                ParcelReader.ensureAtEnd(parcel, end);
                return new RawBucket(startTime, endTime, session, activityType, datasets, bucketType);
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
                session = ParcelReader.createParcelable(parcel, header, Session.CREATOR);
                break;

            case 4:
                activityType = ParcelReader.readInt(parcel, header);
                break;

            case 5:
                datasets = ParcelReader.createTypedList(parcel, header, RawDataSet.CREATOR);
                break;

            case 6:
                bucketType = ParcelReader.readInt(parcel, header);
                break;
            }
        } while(true);
    }

    public final Object[] newArray(int size)
    {
        return new RawBucket[size];
    }
}
