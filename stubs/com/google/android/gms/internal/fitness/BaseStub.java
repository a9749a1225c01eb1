package com.google.android.gms.internal.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Fit's binder stub base: a Binder that attaches itself as the local
 * interface under the given descriptor, so queryLocalInterface(descriptor) returns it.
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
