/*
 * Checks every Parcelable creator in fitness.data.parcel by building SafeParcel bytes with
 * SafeParcelWriter and decoding them. Small Part lambdas each write one field or a nested object,
 * and obj wraps them in an object header, so each input is a tree of calls. decode replays a Part
 * into a fresh Parcel, rewinds it and hands it to a creator. dump flattens the decoded object by
 * reflection into a string to compare. The CASES table, one row per creator, drives the first
 * three tests.
 */
package fitness.data.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Session;
import com.pelbetor.dailyarmworkoutfree.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import safeparcel.ParcelReader;

/** The creators read Parcels written by play-services-basement's own SafeParcelWriter. */
@RunWith(AppTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * One piece of a parcel, written at the parcel's current position; pieces compose, so a whole
     * object tree is one Part.
     */
    interface Part { void write(Parcel p); }

    /**
     * Writes an object header, then each field in the order given, and finishObjectHeader goes
     * back to fill in the length from start; obj() with no fields gives an empty object, which
     * absentFieldsStayAtTheirDefaults decodes for every creator.
     */
    static Part obj(Part... fields) {
        return p -> {
            int start = SafeParcelWriter.beginObjectHeader(p);
            for (Part field : fields) field.write(p);
            SafeParcelWriter.finishObjectHeader(p, start);
        };
    }
    /**
     * Each helper defers one SafeParcelWriter call until the Part is written, so constants can be
     * built once and written many times.
     */
    static Part i(int id, int v) { return p -> SafeParcelWriter.writeInt(p, id, v); }
    static Part l(int id, long v) { return p -> SafeParcelWriter.writeLong(p, id, v); }
    static Part f(int id, float v) { return p -> SafeParcelWriter.writeFloat(p, id, v); }
    static Part s(int id, String v) { return p -> SafeParcelWriter.writeString(p, id, v, false); }
    static Part bool(int id, Boolean v) { return p -> SafeParcelWriter.writeBooleanObject(p, id, v, false); }
    static Part lng(int id, Long v) { return p -> SafeParcelWriter.writeLongObject(p, id, v, false); }
    /**
     * parcelable only replays the Part, so the nested object gets its header from being an obj, as
     * every use here is.
     */
    static Part one(int id, Part o) { return p -> SafeParcelWriter.writeParcelable(p, id, parcelable(o), 0, false); }
    /**
     * arr and list take the same element Parts and differ only in being written as a typed array
     * or a typed list.
     */
    static Part arr(int id, Part... os) { return p -> SafeParcelWriter.writeTypedArray(p, id, parcelables(os).toArray(new Parcelable[0]), 0, false); }
    static Part list(int id, Part... os) { return p -> SafeParcelWriter.writeTypedList(p, id, parcelables(os), false); }

    static List<Parcelable> parcelables(Part... os) {
        List<Parcelable> list = new ArrayList<>();
        for (Part o : os) list.add(parcelable(o));
        return list;
    }
    /**
     * A throwaway Parcelable whose writeToParcel replays the Part so SafeParcelWriter's parcelable
     * writers can nest it; flags are ignored.
     */
    static Parcelable parcelable(Part o) {
        return new Parcelable() {
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel p, int flags) { o.write(p); }
        };
    }

    /**
     * Writing leaves the position at the end, so it is reset to 0 before the creator reads from
     * the outer object header.
     */
    static Object decode(Parcelable.Creator<?> creator, Part part) {
        Parcel p = Parcel.obtain();
        part.write(p);
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    /** Class(field,field,...) of every instance field, nested objects and lists alike. */
    static String dump(Object o) throws IllegalAccessException {
        // Arrays are turned into lists first, so two Values print as [Value(1,3.0), Value(1,3.0)]
        // with List.toString's comma and space.
        if (o instanceof Object[]) o = Arrays.asList((Object[]) o);
        if (o instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) o) items.add(dump(item));
            return items.toString();
        }
        // Nulls and java.* values such as String, Long and Float end the recursion through
        // String.valueOf, so 3f prints as 3.0 and an absent string as null.
        if (o == null || o.getClass().getName().startsWith("java.")) return String.valueOf(o);
        List<String> fields = new ArrayList<>();
        // Other objects list their non-static fields in getDeclaredFields order, each dumped
        // recursively, under the class's simple name.
        for (Field field : o.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) fields.add(dump(field.get(o)));
        }
        return o.getClass().getSimpleName() + "(" + String.join(",", fields) + ")";
    }

    static final Part APP = obj(s(1, "app"));
    /**
     * The Field inside sets only its name, so it dumps as Field(f,0,null).
     */
    static final Part TYPE = obj(list(2, obj(s(1, "f"))), s(1, "t"));
    static final Part SOURCE = obj(i(3, 1), one(1, TYPE));
    static final Part VALUE = obj(f(2, 3f), i(1, 1));
    static final Part SESSION = obj(s(3, "n"), l(1, 10));
    /**
     * S is the dump of SOURCE, whose id 3 gives the 1; V is the dump of VALUE, id 1 as 1 and id 2
     * as 3.0.
     */
    static final String S = "DataSource(DataType(t,[Field(f,0,null)]),1,null,null,null)";
    static final String V = "Value(1,3.0)";

    // Each object: its fields in falling id order with an unknown id among them.
    static final Object[][] CASES = {
        {new DeviceCreator(), obj(i(6, 6), i(5, 5), s(4, "uid"), s(3, "x"), s(2, "model"), s(1, "maker")),
            "Device(maker,model,uid,5,6)"},
        {new SingleStringCreator(), obj(i(2, 2), s(1, "app")), "zza(app)"},
        {new FieldCreator(), obj(bool(3, true), i(9, 9), i(2, 4), s(1, "steps")), "Field(steps,4,true)"},
        {new MapValueCreator(), obj(f(2, 1.5f), l(3, 3), i(1, 2)), "MapValue(2,1.5)"},
        {new DataSourceCreator(), obj(s(6, "stream"), one(5, APP), one(4, obj(s(1, "maker"))), i(3, 2), s(2, "x"), one(1, TYPE)),
            "DataSource(DataType(t,[Field(f,0,null)]),2,Device(maker,null,null,0,0),zza(app),stream)"},
        {new DataPointCreator(), obj(l(7, 7), one(6, SOURCE), arr(5, VALUE, VALUE), l(4, 4), l(3, 3), i(2, 2), one(1, SOURCE)),
            "DataPoint(" + S + ",3,4,[" + V + ", " + V + "]," + S + ",7)"},
        {new DataUpdateNotificationCreator(), obj(i(6, 6), one(5, TYPE), one(4, SOURCE), i(3, 3), l(2, 2), l(1, 1)),
            "DataUpdateNotification(1,2,3," + S + ",DataType(t,[Field(f,0,null)]))"},
        {new RawDataPointCreator(), obj(i(7, 7), l(6, 6), i(5, 5), i(4, 4), arr(3, VALUE), l(2, 2), l(1, 1)),
            "RawDataPoint(1,2,[" + V + "],4,5,6)"},
        {new RawDataSetCreator(), obj(list(3, obj(l(1, 1))), i(2, 2), i(1, 1)),
            "RawDataSet(1,[RawDataPoint(1,0,null,0,0,0)])"},
        {new RawBucketCreator(), obj(i(7, 7), i(6, 6), list(5, obj(i(1, 1))), i(4, 4), one(3, SESSION), l(2, 2), l(1, 1)),
            "RawBucket(1,2,Session(10,0,n,null,null,0,null,null,null),4,[RawDataSet(1,null)],6)"},
        {new SessionCreator(), obj(lng(9, 9L), one(8, APP), i(7, 7), s(6, "x"), s(5, "d"), s(4, "id"), s(3, "n"), l(2, 2), l(1, 1)),
            "Session(1,2,n,id,d,7,zza(app),9,null)"},
        {new SessionDataSetCreator(), obj(one(2, obj(list(2, obj(l(3, 3))), one(1, SOURCE))), i(3, 3), one(1, SESSION)),
            "zzae(Session(10,0,n,null,null,0,null,null,null),DataSet(" + S + ",[DataPoint(null,3,0,null,null,0)]))"},
    };

    @Test
    public void eachCreatorReadsItsFieldsInAnyOrderSkippingUnknownOnes() throws Exception {
        for (Object[] c : CASES) {
            // c[0] is the creator, c[1] the input and c[2] the expected dump.
            assertEquals(c[2], dump(decode((Parcelable.Creator<?>) c[0], (Part) c[1])));
        }
    }

    @Test
    public void absentFieldsStayAtTheirDefaults() throws Exception {
        for (Object[] c : CASES) {
            Object o = decode((Parcelable.Creator<?>) c[0], obj());
            for (Field field : o.getClass().getDeclaredFields()) {
                // Static fields are taken as null so they pass; each instance field an empty
                // object leaves must be null or a number equal to zero, and the failure names the
                // field.
                Object v = Modifier.isStatic(field.getModifiers()) ? null : field.get(o);
                assertTrue(field.toString(), v == null || v instanceof Number && ((Number) v).doubleValue() == 0);
            }
        }
    }

    @Test
    public void anOverrunOrAMisfitFieldFailsSayingWhere() {
        // An object declared 4 bytes long that holds a 12-byte field.
        Part overrun = p -> {
            // The same header form beginObjectHeader writes, but with an explicit length of 4, so
            // the object claims bytes 8 to 12.
            p.writeInt(0xFFFF0000 | ParcelReader.OBJECT_ID);
            p.writeInt(4);
            // The long takes a 4-byte field header plus 8 bytes, running from 8 to 20, so every
            // creator reads past the declared end at 12.
            SafeParcelWriter.writeLong(p, 99, 1L);
        };
        for (Object[] c : CASES) {
            Exception e = assertThrows(ParcelReader.ParseException.class, () -> decode((Parcelable.Creator<?>) c[0], overrun));
            assertEquals("Object ending at 12 was read to another position at position 20 of 20", e.getMessage());
        }
        // Device reads id 5 as a 4-byte value, so a long at id 5 fails right after its field
        // header, at 8 + 4 = 12, in a parcel of 8 + 4 + 8 = 20 bytes.
        Exception e = assertThrows(ParcelReader.ParseException.class, () -> decode(new DeviceCreator(), obj(l(5, 5))));
        assertEquals("Field 5 has size 8, expected 4 at position 12 of 20", e.getMessage());
    }

    @Test
    public void readmeExample() {
        // The example in README.md, as written there.
        Parcel parcel = Parcel.obtain();
        int session = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, 1_000L);                    // start time
        SafeParcelWriter.writeLong(parcel, 2, 61_000L);                   // end time
        SafeParcelWriter.writeString(parcel, 3, "Arm workout", false);    // name
        SafeParcelWriter.finishObjectHeader(parcel, session);
        int point = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 3, 5_000L);                    // timestamp
        SafeParcelWriter.writeLong(parcel, 4, 1_000L);                    // start time
        SafeParcelWriter.finishObjectHeader(parcel, point);
        parcel.setDataPosition(0);
        // Session.CREATOR stops at the end of the first object, leaving the parcel at the second
        // object's header for DataPoint.CREATOR.
        Session readSession = Session.CREATOR.createFromParcel(parcel);   // objects follow each other
        DataPoint readPoint = DataPoint.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        DataSourceListenerStub local = new DataSourceListenerStub() { };
        Binder remote = new Binder();
        // The asserts below check asInterface three ways: a local instance comes back as itself, a
        // bare Binder is wrapped in a DataSourceListenerProxy over that same Binder, and null
        // gives null.
        DataSourceListener sameObject = DataSourceListenerStub.asInterface(local);
        DataSourceListener proxy = DataSourceListenerStub.asInterface(remote);

        assertEquals("Arm workout", readSession.name);
        assertEquals(61_000L, readSession.endTime);
        assertEquals(5_000L, readPoint.timestamp);
        assertSame(local, sameObject);
        assertTrue(proxy instanceof DataSourceListenerProxy);
        assertSame(remote, proxy.asBinder());
        assertNull(DataSourceListenerStub.asInterface(null));
    }
}
