package com.velsalin.kamino;

/**
 * Binder interface through which the upload service reports how an upload ended. Stub receives
 * calls and Proxy sends them, as in IUploadService.
 */
public interface UploadStatusListener extends android.os.IInterface {
    void uploadFailed(int id) throws android.os.RemoteException;

    void finishedUpload(int id, String json) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UploadStatusListener {
        static final int TRANSACTION_uploadFailed = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_finishedUpload = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        private static final String DESCRIPTOR = "com.velsalin.kamino.UploadStatusListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UploadStatusListener asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof UploadStatusListener) {
                return (UploadStatusListener) iInterface;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_uploadFailed:
                    data.enforceInterface(DESCRIPTOR);
                    this.uploadFailed(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_finishedUpload:
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    this.finishedUpload(id, data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UploadStatusListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void uploadFailed(int id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_uploadFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void finishedUpload(int id, String json) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeString(json);
                    mRemote.transact(TRANSACTION_finishedUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
