/*
 * Binder interface for asking an upload service to upload a draft by id and for registering a
 * status listener. A caller in another process gets a Proxy, which writes each call into a Parcel
 * and sends it through transact. The service's Stub receives the Parcel in onTransact, reads the
 * arguments back in the same order and calls its own implementation. Both sides depend on sharing
 * the same descriptor and transaction codes.
 */
package com.velsalin.kamino;

public interface IUploadService extends android.os.IInterface {
    void uploadFile(int darftId) throws android.os.RemoteException;

    void registerListener(UploadStatusListener listener) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IUploadService {
        /**
         * Proxy sends these codes and onTransact matches them, so they must stay identical on both
         * sides.
         */
        static final int TRANSACTION_uploadFile = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        private static final String DESCRIPTOR = "com.velsalin.kamino.IUploadService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUploadService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the Stub itself is returned and calls are direct. Otherwise a
            // Proxy wraps the remote binder.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IUploadService) {
                return (IUploadService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION lets a caller ask which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_uploadFile:
                    // enforceInterface checks the token that the Proxy wrote with
                    // writeInterfaceToken and rejects parcels meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int darftId;
                    darftId = data.readInt();
                    this.uploadFile(darftId);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    UploadStatusListener listener;
                    // The listener arrives as a binder and is wrapped through its own Stub, so it
                    // may be a proxy that calls back into the caller's process.
                    listener = UploadStatusListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(listener);
                    reply.writeNoException();
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUploadService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void uploadFile(int darftId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(darftId);
                    mRemote.transact(TRANSACTION_uploadFile, _data, _reply, 0);
                    // readException rethrows an exception written by the remote side, and
                    // recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(UploadStatusListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
