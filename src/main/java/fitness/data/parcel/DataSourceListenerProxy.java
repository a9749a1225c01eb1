/*
 * Wraps a remote IBinder as a DataSourceListener under the IDataSourceListener interface
 * descriptor.
 */
package fitness.data.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.fitness.BaseProxy;

public final class DataSourceListenerProxy extends BaseProxy implements DataSourceListener {

	DataSourceListenerProxy(IBinder binder) {
		super(binder, "com.google.android.gms.fitness.data.IDataSourceListener");
	}

}
