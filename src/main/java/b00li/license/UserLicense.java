/*
 * Keeps a license activation held by a P2PSActivate object, which is built from the auth URLs plus
 * a hardware fingerprint. The constructor restores the saved activation state and uid from shared
 * preferences, starts activation, and begins a one-second polling loop on a Handler. Each poll
 * compares the Base64-encoded activation state with the saved copy, stores any change, and reports
 * a numeric result to IUserLicense. pause and close stop the loop by clearing the handler, and
 * resume restarts it.
 */
package b00li.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import b00li.util.MD5Util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import p2pproxy.P2PSActivate;

public class UserLicense {
  /**
   * validateUserInfo maps status strings to these codes and passes them to onUserInfoLoaded; an
   * unrecognized status becomes -1.
   */
  public final static int AUTHR_RESULT_OK = 0;
  public final static int AUTHR_RESULT_NOT_FOUND = 1007;
  public final static int AUTHR_RESULT_EXPIRED = 1008;
  public final static int AUTHR_RESULT_DISABLED = 1009;
  public final static int AUTHR_RESULT_BADHARDWARE = 1010;

  public final static int AUTHR_RESULT_CUSTOMER_NOT_FOUND = 1011;
  public final static int AUTHR_RESULT_NO_NOT_FOUND = 1012;
  public final static int AUTHR_RESULT_PRODUCT_MISMATCH = 1013;
  public final static int AUTHR_RESULT_SERVERERROR = 1014;
  public final static int AUTHR_RESULT_NETWORK_ERROR = 1015;

  public static final String TAG = "UserLicense ";

  public static interface IUserLicense {
    public void onUserInfoLoaded(int status);
  }

  /**
   * Counts nested Looper.loop() calls entered by getWIFIAddress; the delayed runnable throws only
   * while this is non-zero.
   */
  private volatile int _looping = 0;
  /**
   * Cached for the life of the instance; it is empty when there is no WifiManager or no address
   * was found.
   */
  private String _wifiMac = null;

  private int _appHashCode;
  private String _packageName, _appLicName;
  private String _userInfoStr;
  private int _appVersion;
  private Context _app;
  private SharedPreferences _sharedPreferences;
  private SharedPreferences.Editor _editor;
  private IUserLicense _userIntf;
  private Handler _handler;
  private P2PSActivate _activater;
  private String[] _authUrls;

  public void setUserLicenseInterface(IUserLicense intf) {
    _userIntf = intf;
  }

  /**
   * The path inside the app data directory where copyCrtFile writes the bundled certificate; it is
   * handed to P2PSActivate.
   */
  protected String getCrtPath() {
    return _app.getApplicationInfo().dataDir + "/ca.crt";
  }

  /**
   * Copies the asset in 4 KB chunks; any failure is printed and swallowed, which can leave a
   * partial or missing file.
   */
  private void copyCrtFile() {
    InputStream in = null;
    FileOutputStream out = null;
    try {
      in = _app.getAssets().open("ca.crt");
      out = new FileOutputStream(getCrtPath());
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) != -1) {
        out.write(buf, 0, n);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (out != null)
          out.close();
        if (in != null)
          in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public UserLicense(Context app, String[] authUrls, String appLicName) {
    _appLicName = appLicName;
    _app = app;
    _authUrls = authUrls;
    
    // The preference file name equals TAG, trailing space included. It holds "userInfo" (the
    // Base64 activation state) and "uid".
    SharedPreferences sp = app.getSharedPreferences("UserLicense ", 0);
    _sharedPreferences = sp;
    _editor = sp.edit();
    _userInfoStr = sp.getString("userInfo", null);
    String lastUid = sp.getString("uid", null);

    // Binds to the looper of the constructing thread, so polling and listener callbacks run on
    // that thread, which must have a looper.
    _handler = new Handler();

    try {
      PackageInfo pInfo = _app.getPackageManager().getPackageInfo(_app.getPackageName(), PackageManager.GET_SIGNATURES);
      Signature[] signatures = pInfo.signatures;
      // Only the first signature's hashCode is used, as part of the getUserMac fingerprint. If the
      // package lookup fails, these fields stay 0 and null.
      _appHashCode = signatures[0].hashCode();
      _packageName = _app.getPackageName();
      _appVersion = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // The certificate must be on disk before createActivater passes its path on.
    copyCrtFile();
    // The saved uid is sent as id, with no cid.
    createActivater(lastUid, null);
    // Restoring the saved state lets the getters return the last known values before the server
    // answers.
    if (_userInfoStr != null && (!_userInfoStr.equals(""))) {
      _activater.setActivateState(decryptBASE64(_userInfoStr));
    }
    // force=true makes the first poll store and report the state even when it is unchanged, unless
    // the status is "notload".
    loadUserInfo(true);
    _startLoaderLoop();
  }

  public void activateWithUID(String uuid) {
    if (_activater != null) {
      _activater.close();
      _activater = null;
    }
    if (uuid == null)
      uuid = "";
    uuid = uuid.trim();
    // The new uid goes as id and the stored one as cid.
    createActivater(uuid, _sharedPreferences.getString("uid", null));
  }

  public String getExtra(String key) {
    return _activater.getExtra(key);
  }

  public String getChannelHost() {
    return _activater.allocServer("channel", true);
  }

  public String getLiveVideoHost() {
    return _activater.allocServer("live", true);
  }

  public String getVodHost() {
    return _activater.allocServer("vod", true);
  }

  public String getBalancers() {
    return _activater.getBalancers();
  }

  public String getUID() {
    return _activater.getUID();
  }

  public String activateStatus() {
    return _activater.activateStatus();
  }

  public long getExpiredTime() {
    return _activater.getExpiredTime();
  }

  public long getCreateTime() {
    return _activater.getCreateTime();
  }

  public long getServerTime() {
    return _activater.getServerTime();
  }

  /**
   * Hashes the signature hash, package name, Wi-Fi MAC, CPU serial and eth0 MAC (empty if absent)
   * and keeps the first 16 characters. A change in any input changes the hardware value that
   * createActivater sends.
   */
  public String getUserMac() {
    String mac = P2PSActivate.getMac("eth0");
    if (mac == null)
      mac = "";
    return MD5Util.MD5(_appHashCode + _packageName + getWIFIAddress() + getCPUID() + mac).substring(0, 16);
  }

  public void pause() {
    // The null token removes every pending callback, including the next poll.
    _handler.removeCallbacksAndMessages(null);
  }

  public void resume() {
    // Each call starts a new self-reposting chain, and pause clears all of them.
    _startLoaderLoop();
  }

  public void close() {
    if (_activater != null) 
      _activater.close();
    // Accessors and loadUserInfo read _activater, so they must not run after close.
    _activater = null;
    _handler.removeCallbacksAndMessages(null);
  }

  private void _startLoaderLoop() {
    // Each run reposts itself after one second, so polling lasts until the handler's callbacks are
    // removed.
    _handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadUserInfo(false);
        _startLoaderLoop();
      }
    }, 1000);
  }

  private void loadUserInfo(boolean force) {
    String status = _activater.activateStatus();

    // Nothing is stored or reported for this status.
    if (status.equals("notload"))
      return;

    Log.v("UserLicense", "status=" + status);

    // These statuses report on every poll without storing the state, so the listener gets the same
    // error about once a second.
    if (status.equals("internal") || status.equals("badparam") || status.equals("ec_customer_not_found") || status.equals("ec_no_not_found") || status.equals("ec_product_mismatch")) {
      validateUserInfo();
      return;
    }

    String userInfoStr = UserLicense.encryptBASE64(_activater.getActivateState());
    // Compares Base64 text. A change in any byte, or force, stores the state and reports it;
    // otherwise the poll does nothing.
    if (_userInfoStr == null || (!userInfoStr.equals(_userInfoStr)) || force) {
      Log.v("UserLicense", "User state changed, status=" + status);
      _userInfoStr = userInfoStr;
      _editor.putString("userInfo", _userInfoStr);
      _editor.commit();
      validateUserInfo();
    }
  }

  /**
   * Builds one URL per endpoint, joined by "|". For example, with bases "a?k=1" and "b?k=1",
   * hardware H and version 5 the result is "a?k=1&hardware=H&ver=5|b?k=1&hardware=H&ver=5".
   * Because parameters are appended with "&", each base must already have a query string; values
   * are not URL-encoded.
   */
  private void createActivater(String uid, String lastUid) {
    if (_activater != null) {
      _activater.close();
      _activater = null;
    }
    String url = "";
    String hardware = getUserMac();
    for (int i = 0; i < _authUrls.length; i++) {
      if (url.length() != 0)
        url += "|";

      url += _authUrls[i] + "&hardware=" + hardware + "&ver=" + _appVersion;
      if (uid != null && uid.length() != 0)
        url += "&id=" + uid;

      if (lastUid != null && lastUid.length() != 0)
        url += "&cid=" + lastUid;

      if (_appLicName != null) 
        url += "&app_name=" + _appLicName;
    }
    Log.v("UserLicense", "Send: " + url);

    try {
      // If construction throws, _activater stays null and later calls through it throw.
      _activater = new P2PSActivate(_app, url, getCrtPath());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int validateUserInfo() {
    int result;
    String status = _activater.activateStatus();

    // A non-empty uid is saved, so the next launch sends it as id and activateWithUID sends it as
    // cid.
    String uid = _activater.getUID();
    if (uid != null && !uid.equals("")) {
      _editor.putString("uid", uid);
      _editor.commit();
    }

    if (status.equals("ok")) {
      result = AUTHR_RESULT_OK;
    } else if (status.equals("badparam")) {
      result = AUTHR_RESULT_SERVERERROR;
    } else if (status.equals("notfound")) {
      result = AUTHR_RESULT_NOT_FOUND;
    } else if (status.equals("internal")) {
      result = AUTHR_RESULT_SERVERERROR;
    } else if (status.equals("expired")) {
      result = AUTHR_RESULT_EXPIRED;
    } else if (status.equals("disabled")) {
      result = AUTHR_RESULT_DISABLED;
    } else if (status.equals("badhardware")) {
      result = AUTHR_RESULT_BADHARDWARE;
    } else if (status.equals("ec_product_mismatch")) {
      result = AUTHR_RESULT_PRODUCT_MISMATCH;
    } else if (status.equals("ec_customer_not_found")) {
      result = AUTHR_RESULT_CUSTOMER_NOT_FOUND;
    } else if (status.equals("ec_no_not_found")) {
      result = AUTHR_RESULT_NO_NOT_FOUND;
    } else {
      result = -1;
    }

    final int finalResult = result;
    // Posting delivers the result after the current poll returns, on the handler's thread. With no
    // listener set, the result is dropped.
    _handler.post(new Runnable() {
      @Override
      public void run() {
        if (_userIntf != null)
          _userIntf.onUserInfoLoaded(finalResult);
      }
    });
    return result;
  }

  /**
   * Only Base64 decoding is done here; no key is involved.
   */
  protected static byte[] decryptBASE64(String key) {
    return Base64.decode(key, Base64.DEFAULT);
  }

  protected static String encryptBASE64(byte[] key) {
    return Base64.encodeToString(key, Base64.DEFAULT);
  }

  /**
   * Makes up to 50 attempts and turns Wi-Fi on when it is disabled. Between attempts it runs the
   * looper for about 100 ms, so the caller can block for about five seconds in the worst case.
   */
  private String getWIFIAddress() {
    if (_wifiMac != null)
      return _wifiMac;
    WifiManager wifi = (WifiManager)_app.getSystemService(Context.WIFI_SERVICE);
    if (wifi == null) {
      _wifiMac = "";
      return "";
    }
    String macAddress = "";
    for (int i = 0; i < 50; i++) {
      if (!wifi.isWifiEnabled()) {
        wifi.setWifiEnabled(true);
      }
      WifiInfo info = wifi.getConnectionInfo();
      // A non-null address from the connection info ends the search, even if it is empty.
      if (info != null) {
        macAddress = info.getMacAddress();
        if (macAddress != null)
          break;
      }
      if (macAddress != null && (!macAddress.equals(""))) {
        break;
      }
      // Spin the looper briefly; the posted runnable throws to break out of Looper.loop()
      _handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (_looping != 0)
            throw new RuntimeException("Quit loop");
        }
      }, 100);
      // Raised before looping so the pending runnable throws and ends this nested Looper.loop();
      // lowered afterwards.
      _looping++;
      try {
        _app.getMainLooper();
        Looper.loop();
      } catch (Exception e) { }
      _looping--;
    }
    if (macAddress == null)
      macAddress = "";
    _wifiMac = macAddress;
    return macAddress;
  }

  /**
   * Reads /proc/cpuinfo and returns the trimmed value after the colon on the line "Serial". For
   * "\nSerial\t\t: 0000abcd\n" this gives "0000abcd"; pos += 7 skips "\nSerial". It returns ""
   * when any part is missing or reading fails.
   */
  private String getCPUID() {
    try {
      StringBuffer sb = new StringBuffer(2048);
      BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
      char[] tmp = new char[1024];
      for (; ; ) {
        int len = reader.read(tmp);
        if (len == -1)
          break;
        sb.append(String.valueOf(tmp, 0, len));
      }
      reader.close();
      String cpuinfo = sb.toString();
      int pos = cpuinfo.indexOf("\nSerial");
      if (pos == -1)
        return "";
      pos += 7;
      pos = cpuinfo.indexOf(":", pos);
      if (pos == -1)
        return "";
      pos++;
      // The value must end with a newline; a final line without one gives "".
      int pos2 = cpuinfo.indexOf("\n", pos);
      if (pos2 == -1)
        return "";
      String serial = cpuinfo.substring(pos, pos2).trim();
      Log.v("CPUID", serial);
      return serial;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns the file content as read, including any trailing newline, or "" if reading fails.
   */
  private String getEthAddress() {
    try {
      StringBuffer sb = new StringBuffer(1000);
      BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
      char[] tmp = new char[1024];
      for (; ; ) {
        int len = reader.read(tmp);
        if (len == -1)
          break;
        sb.append(String.valueOf(tmp, 0, len));
      }
      reader.close();
      return sb.toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }
}
