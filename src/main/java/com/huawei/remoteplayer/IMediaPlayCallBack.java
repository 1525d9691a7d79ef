/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.huawei.remoteplayer;
// The app's side of a player: the player service reports the player's events here.

public interface IMediaPlayCallBack extends android.os.IInterface
{
  /** Default implementation for IMediaPlayCallBack. */
  public static class Default implements com.huawei.remoteplayer.IMediaPlayCallBack
  {
    @Override public void callBack(int type, int key, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
    {
    }
    @Override public boolean isClientAlive() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean onError(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean onInfo(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.huawei.remoteplayer.IMediaPlayCallBack
  {
    private static final java.lang.String DESCRIPTOR = "com.huawei.remoteplayer.IMediaPlayCallBack";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.huawei.remoteplayer.IMediaPlayCallBack interface,
     * generating a proxy if needed.
     */
    public static com.huawei.remoteplayer.IMediaPlayCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.huawei.remoteplayer.IMediaPlayCallBack))) {
        return ((com.huawei.remoteplayer.IMediaPlayCallBack)iin);
      }
      return new com.huawei.remoteplayer.IMediaPlayCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_callBack:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.huawei.remoteplayer.RemoteParameter _arg2;
          if ((0!=data.readInt())) {
            _arg2 = com.huawei.remoteplayer.RemoteParameter.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.callBack(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isClientAlive:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isClientAlive();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.huawei.remoteplayer.RemoteParameter _arg3;
          if ((0!=data.readInt())) {
            _arg3 = com.huawei.remoteplayer.RemoteParameter.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          boolean _result = this.onError(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.huawei.remoteplayer.RemoteParameter _arg3;
          if ((0!=data.readInt())) {
            _arg3 = com.huawei.remoteplayer.RemoteParameter.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          boolean _result = this.onInfo(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.huawei.remoteplayer.IMediaPlayCallBack
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void callBack(int type, int key, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeInt(key);
          if ((param!=null)) {
            _data.writeInt(1);
            param.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_callBack, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().callBack(type, key, param);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isClientAlive() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isClientAlive, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isClientAlive();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean onError(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeInt(what);
          _data.writeInt(extra);
          if ((param!=null)) {
            _data.writeInt(1);
            param.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onError(type, what, extra, param);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean onInfo(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeInt(what);
          _data.writeInt(extra);
          if ((param!=null)) {
            _data.writeInt(1);
            param.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onInfo(type, what, extra, param);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.huawei.remoteplayer.IMediaPlayCallBack sDefaultImpl;
    }
    static final int TRANSACTION_callBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isClientAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.huawei.remoteplayer.IMediaPlayCallBack impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.huawei.remoteplayer.IMediaPlayCallBack getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void callBack(int type, int key, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException;
  public boolean isClientAlive() throws android.os.RemoteException;
  public boolean onError(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException;
  public boolean onInfo(int type, int what, int extra, com.huawei.remoteplayer.RemoteParameter param) throws android.os.RemoteException;
}
