// Stand-in for the dictionary app's AIDL callback interface: the service calls scanFinished once its dictionaries are ready; in-process binding only.
package com.cylazo.diodict3.phone.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDioDictServiceCallback extends IInterface {
    void scanFinished() throws RemoteException;

    public static abstract class Stub extends Binder implements IDioDictServiceCallback {
        private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDioDictServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here; an AIDL-generated Stub would wrap it
            // in a Proxy.
            return (iin instanceof IDioDictServiceCallback) ? (IDioDictServiceCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
