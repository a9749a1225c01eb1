package com.google.android.gms.internal.fitness;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Fit's binder proxy base: keeps the remote binder. The descriptor names the
 * interface calls would speak; nothing here makes calls.
 */
public class BaseProxy implements IInterface {

    private final IBinder remote;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
