package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads SafeParcel-format Parcels. Every field starts with a header int: the low 16 bits are the
 * field id, the high 16 bits its size in bytes, where 0xFFFF means the size follows as an int. An
 * object is such a header with the object id OBJECT_ID, its size being that of all its fields.
 * Arrays and lists hold a count, then per element a non-zero int and the element's own object
 * (zero for a missing element), as Parcel.createTypedArray reads them.
 */
public final class ParcelReader {

    public static final int OBJECT_ID = 0x4F45;

    /** Thrown when a Parcel does not hold what is read from it; the message says where. */
    public static final class ParseException extends RuntimeException {
        ParseException(String message, Parcel parcel) {
            // The position is captured when the exception is created, so the message shows where
            // reading stopped.
            super(message + " at position " + parcel.dataPosition() + " of " + parcel.dataSize());
        }
    }

    private ParcelReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080003 is field 3 with size 8. For 0xFFFF0002 the size is the next
        // int, so the position then sits after that extra int.
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
        // A negative extended size, or a size larger than what remains, throws before anything is
        // read.
        if (size < 0 || size > parcel.dataAvail()) {
            throw new ParseException("Field " + getFieldId(header) + " of size " + size + " runs past the end", parcel);
        }
        return size;
    }

    private static void expectSize(Parcel parcel, int header, int size, int expected) {
        if (size != expected) {
            throw new ParseException("Field " + getFieldId(header) + " has size " + size + ", expected " + expected, parcel);
        }
    }

    /** Reads an object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        if (getFieldId(header) != OBJECT_ID) {
            throw new ParseException("Expected an object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int size = readSize(parcel, header);
        // The end is taken after the size is read, so it also counts the extra int of an extended
        // header.
        return parcel.dataPosition() + size;
    }

    /** Fails unless reading the object ended exactly at its end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Stopping short of the end fails just as overrunning it does.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Object ending at " + end + " was read to another position", parcel);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        // The size is checked before reading, so a field of the wrong width throws instead of
        // being read as garbage.
        expectSize(parcel, header, readSize(parcel, header), 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        expectSize(parcel, header, readSize(parcel, header), 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        expectSize(parcel, header, readSize(parcel, header), 4);
        return parcel.readFloat();
    }

    /** A field of size 0 stands for null. */
    public static Boolean readBooleanObject(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Size 0 returns null without reading a value.
        if (size == 0) {
            return null;
        }
        expectSize(parcel, header, size, 4);
        return parcel.readInt() != 0;
    }

    /** A field of size 0 stands for null. */
    public static Long readLongObject(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        expectSize(parcel, header, size, 8);
        return parcel.readLong();
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The start is recorded after the size, so start + size is the field's end.
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Seeking to the field's end skips padding or trailing bytes, whatever readString itself
        // consumed.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // Reads the count and each element as the class comment describes. The position is then
        // set to the field's end.
        T[] values = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return values;
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<T> values = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return values;
    }
}
