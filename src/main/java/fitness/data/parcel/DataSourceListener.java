package fitness.data.parcel;

import android.os.IInterface;

/**
 * The data source listener interface; DataSourceListenerStub is its local side and
 * DataSourceListenerProxy wraps a remote binder.
 */
public interface DataSourceListener extends IInterface {
}
