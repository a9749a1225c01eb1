/*
 * Base for local DataSourceListener implementations registered under the IDataSourceListener
 * descriptor; asInterface turns a received IBinder into a DataSourceListener.
 */
package fitness.data.parcel;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.fitness.BaseStub;

public abstract class DataSourceListenerStub extends BaseStub implements DataSourceListener {

	protected DataSourceListenerStub() {
		super("com.google.android.gms.fitness.data.IDataSourceListener");
	}
	
	public static DataSourceListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		
		// An in-process binder yields its own listener object directly. Anything else, including a
		// local interface of another type, is wrapped in a DataSourceListenerProxy.
		IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.data.IDataSourceListener");
		if (iInterface instanceof DataSourceListener) {
			return (DataSourceListener) iInterface;
		}
		
		return new DataSourceListenerProxy(binder);
	}

}
