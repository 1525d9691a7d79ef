/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.huawei.remoteplayer;
// The player service (RemoteService): creates players and drives them by id.

public interface IRegistMediaPlay extends android.os.IInterface
{
  /** Default implementation for IRegistMediaPlay. */
  public static class Default implements com.huawei.remoteplayer.IRegistMediaPlay
  {
    @Override public int createMediaPlayer(java.lang.String libPath, int type, java.lang.String surface, com.huawei.remoteplayer.IMediaPlayCallBack callBack) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void setMediaUrl(int id, java.lang.String url) throws android.os.RemoteException
    {
    }
    @Override public int setParameter(int id, int key, com.huawei.remoteplayer.RemoteParameter value) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public com.huawei.remoteplayer.RemoteParameter getParameter(int id, int key) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void start(int id) throws android.os.RemoteException
    {
    }
    @Override public void seek(int id, int msec, int seekType) throws android.os.RemoteException
    {
    }
    @Override public void pause(int id) throws android.os.RemoteException
    {
    }
    @Override public void stop(int id) throws android.os.RemoteException
    {
    }
    @Override public void release(int id) throws android.os.RemoteException
    {
    }
    @Override public void prepare(int id) throws android.os.RemoteException
    {
    }
    @Override public void suspend(int id) throws android.os.RemoteException
    {
    }
    @Override public void resume(int id, int bitrate) throws android.os.RemoteException
    {
    }
    @Override public int getVideoHeightByBitrate(int id, int bitrate) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getVideoWidthByBitrate(int id, int bitrate) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void redrawSurface(int id, android.graphics.Rect rect) throws android.os.RemoteException
    {
    }
    @Override public void setSurfaceSize(int id, android.view.Surface surface, android.graphics.Rect rect) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String downloadExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String sqmExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void log(int caller, java.lang.String tag, java.lang.String msg, int level, java.lang.String file) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String dmpExecute(int action, com.huawei.remoteplayer.RemoteParameter data) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String sqmExecuteNew(com.huawei.remoteplayer.SQMExecuteParameter parameter) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.huawei.remoteplayer.IRegistMediaPlay
  {
    private static final java.lang.String DESCRIPTOR = "com.huawei.remoteplayer.IRegistMediaPlay";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.huawei.remoteplayer.IRegistMediaPlay interface,
     * generating a proxy if needed.
     */
    public static com.huawei.remoteplayer.IRegistMediaPlay asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.huawei.remoteplayer.IRegistMediaPlay))) {
        return ((com.huawei.remoteplayer.IRegistMediaPlay)iin);
      }
      return new com.huawei.remoteplayer.IRegistMediaPlay.Stub.Proxy(obj);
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
        case TRANSACTION_createMediaPlayer:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.huawei.remoteplayer.IMediaPlayCallBack _arg3;
          _arg3 = com.huawei.remoteplayer.IMediaPlayCallBack.Stub.asInterface(data.readStrongBinder());
          int _result = this.createMediaPlayer(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setMediaUrl:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.setMediaUrl(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setParameter:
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
          int _result = this.setParameter(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getParameter:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.huawei.remoteplayer.RemoteParameter _result = this.getParameter(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_start:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.start(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_seek:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          this.seek(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_pause:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.pause(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stop:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.stop(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_release:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.release(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_prepare:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.prepare(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_suspend:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.suspend(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_resume:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.resume(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getVideoHeightByBitrate:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.getVideoHeightByBitrate(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getVideoWidthByBitrate:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.getVideoWidthByBitrate(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_redrawSurface:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          android.graphics.Rect _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.redrawSurface(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setSurfaceSize:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          android.view.Surface _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.view.Surface.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.graphics.Rect _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.setSurfaceSize(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_downloadExecute:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _result = this.downloadExecute(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_sqmExecute:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _result = this.sqmExecute(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_log:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          java.lang.String _arg4;
          _arg4 = data.readString();
          this.log(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dmpExecute:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.huawei.remoteplayer.RemoteParameter _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.huawei.remoteplayer.RemoteParameter.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          java.lang.String _result = this.dmpExecute(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_sqmExecuteNew:
        {
          data.enforceInterface(descriptor);
          com.huawei.remoteplayer.SQMExecuteParameter _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.huawei.remoteplayer.SQMExecuteParameter.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _result = this.sqmExecuteNew(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.huawei.remoteplayer.IRegistMediaPlay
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
      @Override public int createMediaPlayer(java.lang.String libPath, int type, java.lang.String surface, com.huawei.remoteplayer.IMediaPlayCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(libPath);
          _data.writeInt(type);
          _data.writeString(surface);
          _data.writeStrongBinder((((callBack!=null))?(callBack.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_createMediaPlayer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().createMediaPlayer(libPath, type, surface, callBack);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setMediaUrl(int id, java.lang.String url) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeString(url);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMediaUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setMediaUrl(id, url);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int setParameter(int id, int key, com.huawei.remoteplayer.RemoteParameter value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(key);
          if ((value!=null)) {
            _data.writeInt(1);
            value.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setParameter, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setParameter(id, key, value);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.huawei.remoteplayer.RemoteParameter getParameter(int id, int key) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.huawei.remoteplayer.RemoteParameter _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getParameter, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getParameter(id, key);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.huawei.remoteplayer.RemoteParameter.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void start(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().start(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void seek(int id, int msec, int seekType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(msec);
          _data.writeInt(seekType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_seek, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().seek(id, msec, seekType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void pause(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().pause(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stop(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stop(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void release(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().release(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void prepare(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_prepare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().prepare(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void suspend(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_suspend, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().suspend(id);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void resume(int id, int bitrate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(bitrate);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().resume(id, bitrate);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getVideoHeightByBitrate(int id, int bitrate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(bitrate);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVideoHeightByBitrate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getVideoHeightByBitrate(id, bitrate);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getVideoWidthByBitrate(int id, int bitrate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(bitrate);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVideoWidthByBitrate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getVideoWidthByBitrate(id, bitrate);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void redrawSurface(int id, android.graphics.Rect rect) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_redrawSurface, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().redrawSurface(id, rect);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setSurfaceSize(int id, android.view.Surface surface, android.graphics.Rect rect) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          if ((surface!=null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSurfaceSize, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setSurfaceSize(id, surface, rect);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String downloadExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(com);
          _data.writeInt(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          boolean _status = mRemote.transact(Stub.TRANSACTION_downloadExecute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().downloadExecute(com, param1, param2, param3);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String sqmExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(com);
          _data.writeInt(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sqmExecute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sqmExecute(com, param1, param2, param3);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void log(int caller, java.lang.String tag, java.lang.String msg, int level, java.lang.String file) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(caller);
          _data.writeString(tag);
          _data.writeString(msg);
          _data.writeInt(level);
          _data.writeString(file);
          boolean _status = mRemote.transact(Stub.TRANSACTION_log, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().log(caller, tag, msg, level, file);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String dmpExecute(int action, com.huawei.remoteplayer.RemoteParameter data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(action);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_dmpExecute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().dmpExecute(action, data);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String sqmExecuteNew(com.huawei.remoteplayer.SQMExecuteParameter parameter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((parameter!=null)) {
            _data.writeInt(1);
            parameter.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sqmExecuteNew, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sqmExecuteNew(parameter);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.huawei.remoteplayer.IRegistMediaPlay sDefaultImpl;
    }
    static final int TRANSACTION_createMediaPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setMediaUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setParameter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getParameter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_seek = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_prepare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_suspend = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_resume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getVideoHeightByBitrate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getVideoWidthByBitrate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_redrawSurface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_setSurfaceSize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_downloadExecute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_sqmExecute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_log = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_dmpExecute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_sqmExecuteNew = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    public static boolean setDefaultImpl(com.huawei.remoteplayer.IRegistMediaPlay impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.huawei.remoteplayer.IRegistMediaPlay getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int createMediaPlayer(java.lang.String libPath, int type, java.lang.String surface, com.huawei.remoteplayer.IMediaPlayCallBack callBack) throws android.os.RemoteException;
  public void setMediaUrl(int id, java.lang.String url) throws android.os.RemoteException;
  public int setParameter(int id, int key, com.huawei.remoteplayer.RemoteParameter value) throws android.os.RemoteException;
  public com.huawei.remoteplayer.RemoteParameter getParameter(int id, int key) throws android.os.RemoteException;
  public void start(int id) throws android.os.RemoteException;
  public void seek(int id, int msec, int seekType) throws android.os.RemoteException;
  public void pause(int id) throws android.os.RemoteException;
  public void stop(int id) throws android.os.RemoteException;
  public void release(int id) throws android.os.RemoteException;
  public void prepare(int id) throws android.os.RemoteException;
  public void suspend(int id) throws android.os.RemoteException;
  public void resume(int id, int bitrate) throws android.os.RemoteException;
  public int getVideoHeightByBitrate(int id, int bitrate) throws android.os.RemoteException;
  public int getVideoWidthByBitrate(int id, int bitrate) throws android.os.RemoteException;
  public void redrawSurface(int id, android.graphics.Rect rect) throws android.os.RemoteException;
  public void setSurfaceSize(int id, android.view.Surface surface, android.graphics.Rect rect) throws android.os.RemoteException;
  public java.lang.String downloadExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException;
  public java.lang.String sqmExecute(int com, int param1, java.lang.String param2, java.lang.String param3) throws android.os.RemoteException;
  public void log(int caller, java.lang.String tag, java.lang.String msg, int level, java.lang.String file) throws android.os.RemoteException;
  public java.lang.String dmpExecute(int action, com.huawei.remoteplayer.RemoteParameter data) throws android.os.RemoteException;
  public java.lang.String sqmExecuteNew(com.huawei.remoteplayer.SQMExecuteParameter parameter) throws android.os.RemoteException;
}
