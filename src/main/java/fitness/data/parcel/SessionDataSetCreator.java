/*
 * Reads a Session from id 1 and a DataSet from id 2 of a ParcelReader-format Parcel, each through
 * its class's CREATOR, and hands both to the zzae constructor. Unknown ids are skipped, and the
 * loop ends at the end position given by the object header.
 */
package fitness.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.zzae;

import safeparcel.ParcelReader;

/**
 * Pairs a Session with a DataSet into a zzae; either stays null when its field is missing.
 */
public final class SessionDataSetCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
        DataSet dataSet = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        Session session = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    session = ParcelReader.createParcelable(parcel, header, Session.CREATOR);
                    break;
                case 2:
                    // If id 2 appears more than once, the last occurrence wins because each read
                    // replaces the earlier reference; the same holds for id 1.
                    dataSet = ParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzae(session, dataSet);
    }

    public final Object[] newArray(int size) {
        return new zzae[size];
    }
}
