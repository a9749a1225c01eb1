package fitness.data.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.fitness.h_2;

public final class DataSourceListenerProxy extends h_2 implements DataSourceListener {

	DataSourceListenerProxy(IBinder binder) {
		// The descriptor must match the string asInterface queries, or local lookups stop
		// matching.
		super(binder, "com.google.android.gms.fitness.data.IDataSourceListener");
	}

}
