/*
 * Static helpers for a quality-monitoring client. They read device and network facts (IPv4
 * address, MAC, subnet mask, gateway, DNS, Wi‑Fi signal, screen size) and sample CPU, memory and
 * disk use from the platform and from /proc. They also merge comma-separated histograms, time the
 * next report and hand out sequence and alarm serial numbers. Several methods share mutable static
 * state: the message and alarm counters (the alarm value is also persisted in SharedPreferences),
 * a host-to-address cache, the previous CPU sample and a map of per-service play results.
 * getCpuUsage compares against the sample stored by its previous call, and the first baseline is
 * taken when the class loads.
 */
package com.huawei.ott.sqm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.ott.sqm.bean.PlayResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtils {
  private static final String TAG = CommonUtils.class.getSimpleName();

  private static final int UNIT_KB = 1024;

  /**
   * Bytes per megabyte (1024 * 1024), used to turn byte counts into whole MB and to scale an "MB"
   * unit.
   */
  private static final int UNIT_MB = 1048576;

  private static final String KB = "KB";

  private static final String MB = "MB";

  /**
   * 用于计算报文序列号
   */
  private static int sequenceNumber;


  private static final String ALARM_SN = "ALARM_SN";

  /**
   * In-memory alarm serial number. 0 means it has not been seeded yet (see getAlarmSN).
   */
  private static int alarmSN;

  /**
   * Opened lazily by getAlarmSN or addAlarmSN on first need and reused afterwards.
   */
  private static SharedPreferences sharedPreferences;

  /**
   * Resolved addresses keyed by the exact string passed to getHostAddress. Only clearAll empties
   * it.
   */
  private static Map<String, String> hostAddressMap = new HashMap<>();

  /**
   * Previous CPU sample {total, idle}, read at class load so the first getCpuUsage call already
   * has a baseline. It is null if /proc/stat gave nothing usable.
   */
  private static long[] cpuTotalAndIdleTime = getCpuTime();

  /**
   * Play statistics keyed by service ID. Entries are replaced by addPlayResult and zeroed in place
   * by clearPlayResult, never removed.
   */
  private static Map<String, PlayResult> playResultMap = new HashMap<>();

  /**
   * 获得报文序列号的递增序列．
   * 
   * @return 报文序列号
   */
  public static int getSequenceNumber() {
    // Pre-increment, so the first value returned is 1. Past Integer.MAX_VALUE the int wraps to
    // negative.
    sequenceNumber++;

    return sequenceNumber;
  }

  /**
   * 如果直方图都为0，返回true，否则返回false。
   * 
   * @param histogram
   *          直方图
   * @return 如果直方图都为0，返回true，否则返回false
   */
  public static boolean isDefaultHistogram(String histogram) {
    // Null or empty input counts as an all-zero histogram.
    if (TextUtils.isEmpty(histogram)) {
      return true;
    }
    String[] times = histogram.split(",");
    for (String time : times) {
      // This is an exact string comparison, so "0,0,0" gives true while "0,3", " 0" or "00" give
      // false.
      if (!time.equals("0")) {
        return false;
      }
    }
    return true;
  }

  public static String getStringValue(Object value) {
    // Any non-String value, including a number, gives null rather than its text.
    if (value != null && value instanceof String) {
      return (String) value;
    }
    return null;
  }

  /**
   * 获得本地IP．
   * 
   * @return 本地IP
   */
  public static String getLocalIpAddress() {
    try {
      Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
      if (intfs == null) {
        return null;
      }

      while (intfs.hasMoreElements()) {
        NetworkInterface intf = intfs.nextElement();
        Enumeration<InetAddress> addrs = intf.getInetAddresses();
        while (addrs.hasMoreElements()) {
          InetAddress addr = addrs.nextElement();
          // Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
          // addresses are skipped, and null comes back when there is none or listing fails.
          if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address)) {
            return addr.getHostAddress();
          }
        }
      }
    } catch (SocketException e) {
      OTTSQMLog.error(TAG, e.toString());
    }

    return null;
  }

  /**
   * 获得Mac地址．
   * 
   * @return MAC地址
   */
  public static String getMacAddress() {
    try {
      Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
      if (intfs == null) {
        return null;
      }
      byte[] hardwareAddress;

      while (intfs.hasMoreElements()) {
        NetworkInterface intf = intfs.nextElement();
        Enumeration<InetAddress> addrs = intf.getInetAddresses();
        while (addrs.hasMoreElements()) {
          InetAddress addr = addrs.nextElement();
          // The MAC comes from the first interface owning any non-loopback address, IPv4 or IPv6.
          if (!addr.isLoopbackAddress()) {
            hardwareAddress = intf.getHardwareAddress();
            // Returns "" instead of trying further interfaces when this interface reports no
            // hardware address.
            if (hardwareAddress == null) {
              return "";
            }
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < hardwareAddress.length; i++) {
              if (i != 0) {
                buf.append(":");
              }
              // Masking with 0xFF stops sign extension, so byte -1 prints as "ff". Single digits
              // are zero-padded, so 0x0A becomes "0a" before the final uppercasing.
              String str = Integer.toHexString(hardwareAddress[i] & 0xFF);
              if (str.length() == 1) {
                buf.append("0" + str);
              } else {
                buf.append(str);
              }
            }
            return buf.toString().toUpperCase(Locale.getDefault());
          }
        }
      }
    } catch (SocketException e) {
      OTTSQMLog.error(TAG, e.toString());
    }

    return "";
  }

  /**
   * 获得子网掩码．
   * 
   * @param wifiManager
   *          wifiManager
   * @return 子网掩码
   */
  @SuppressWarnings("deprecation")
  public static String getSubnetMask(WifiManager wifiManager) {
    String subnetMask = "";
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    if (dhcpInfo != null) {
      // Formatter.formatIpAddress reads the int in the little-endian byte order DhcpInfo uses. The
      // result stays "" when no DHCP info exists.
      subnetMask = Formatter.formatIpAddress(dhcpInfo.netmask);
    }
    return subnetMask;
  }

  /**
   * 获得子网掩码
   * 
   * @param ipAddress
   *          ipAddress
   * @return 子网掩码
   */
  public static String getSubnetMask(String ipAddress) {
    String subnetMask = "";
    try {
      InetAddress ia = InetAddress.getByName(ipAddress);
      NetworkInterface intf = NetworkInterface.getByInetAddress(ia);
      if (intf == null) {
        return subnetMask;
      }
      List<InterfaceAddress> intfAddrList = intf.getInterfaceAddresses();
      if (intfAddrList.size() > 0) {
        // Only the first InterfaceAddress's prefix length is used. For prefix 24 the shift is 31 -
        // 23 = 8. The arithmetic right shift of all ones leaves -1, and the left shift clears the
        // low 8 bits, giving 0xFFFFFF00.
        short prefixLength = intfAddrList.get(0).getNetworkPrefixLength();
        int networkPrefixLength = (prefixLength - 1);
        int mask = 0xffffffff;
        mask = mask >> (31 - networkPrefixLength);
        mask = mask << (31 - networkPrefixLength);

        StringBuilder maskString = new StringBuilder();
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
          b[i] = (byte) (mask >> (b.length - 1 - i) * 8);
          maskString.append(0xff & (int) b[i]);
          if (i < b.length - 1) {
            maskString.append(".");
          }
        }
        subnetMask = maskString.toString();
      }
    } catch (SocketException e) {
      OTTSQMLog.error(TAG, e.toString());
    } catch (UnknownHostException e) {
      OTTSQMLog.error(TAG, e.toString());
    }

    return subnetMask;
  }

  /**
   * 获得当前应用版本号．
   * 
   * @param application
   *          application
   * @return 当前应用版本号
   */
  public static String getClientVersion(Application application) {
    String clientVersion;
    try {
      PackageInfo packageInfo = CommonUtils.getCurrentAppPackageInfo(application);
      // Appending "" turns a null versionName into the text "null". A missing package falls back
      // to "1".
      clientVersion = packageInfo.versionName + "";
    } catch (PackageManager.NameNotFoundException e) {
      OTTSQMLog.error(TAG, e.toString());
      clientVersion = "1";
    }
    return clientVersion;
  }

  /**
   * 获得当前应用的版本信息．
   * 
   * @param application
   *          application
   * @return 当前应用程序的版本信息
   * @throws NameNotFoundException
   *           NameNotFoundException
   */
  private static PackageInfo getCurrentAppPackageInfo(Application application)
      throws PackageManager.NameNotFoundException {
    return application.getPackageManager().getPackageInfo(application.getPackageName(),
        PackageManager.GET_CONFIGURATIONS);
  }

  /**
   * 获得屏幕尺寸（英寸为单位）．
   * 
   * @param application
   *          application
   * @return 当前设备的屏幕尺寸
   */
  public static String getScreenSizeInInch(Application application) {
    int realX = 0, realY = 0;

    Point point = new Point();

    WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

    // From API 17 getRealSize reports the full panel including system bars. The older getSize
    // reports only the app-usable area.
    if (Build.VERSION.SDK_INT >= 17) {
      wm.getDefaultDisplay().getRealSize(point);
      realX = point.x;
      realY = point.y;
    } else {
      wm.getDefaultDisplay().getSize(point);
      realX = point.x;
      realY = point.y;
    }

    DisplayMetrics dm = application.getResources().getDisplayMetrics();

    // The diagonal in inches is sqrt((px/xdpi)^2 + (py/ydpi)^2). For example, 1920x1080 at 160 dpi
    // is 12 by 6.75 inches, which gives "13.77".
    double x = Math.pow((float) realX / dm.xdpi, 2);

    double y = Math.pow((float) realY / dm.ydpi, 2);

    double screenSize = Math.sqrt(x + y);

    return formatDecimal(screenSize, "#0.00");
  }

  /**
   * 去掉视频编码中的点号．
   * 
   * @param proType
   *          编码类型
   * @return 转换后的编码类型
   */
  public static String getVideoCodec(String proType) {
    // Strips every dot, so "H.265" becomes "H265". Null or empty input defaults to "H264".
    if (!TextUtils.isEmpty(proType)) {
      return proType.replace(".", "");
    } else {
      return "H264";
    }
  }

  /**
   * 获得时延时间．
   * 
   * @param currentTime
   *          当前时间
   * @return 下次发送消息需要等待的时间
   */
  public static long getDelayTime(long currentTime) {
    // Computes the milliseconds until the next local wall-clock minute divisible by 5. At
    // 10:07:20.300, diff = 2, so delaySec = 3*60 - 20 = 160 and the result is 159700 ms. Exactly
    // on a boundary it waits a full 300000 ms, never 0.
    Date date = new Date(currentTime);
    int min = date.getMinutes();
    int sec = date.getSeconds();
    int millis = (int) (currentTime % 1000);
    int diff = min % 5;
    long delaySec;
    if (diff != 0) {
      delaySec = (5 - diff) * 60 - sec;
    } else {
      delaySec = 5 * 60 - sec;
    }

    return delaySec * 1000 - millis;
  }

  /**
   * 如果URL包含参数，则拆分URL并取出前面的url（不含参数）
   * 
   * @param url
   *          url（含参数）
   * @return 拆分后的url（不参含数）
   */
  public static String splitURL(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    int index = url.indexOf("?");
    if (index > 0) {
      url = url.substring(0, index);
    }

    return url;
  }

  /**
   * 获得ROUTERIP
   * 
   * @param wifiManager
   *          wifiManager
   * @return ROUTERIP
   */
  public static String getDefaultGateway(WifiManager wifiManager) {
    String gateway = "";
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    if (dhcpInfo != null) {
      gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    return gateway;
  }

  /**
   * 获得DNSServer
   * 
   * @param wifiManager
   *          wifiManager
   * @return DNSServer
   */
  public static String getDNSServer(WifiManager wifiManager) {
    String dnsServer = "";
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    if (dhcpInfo != null) {
      // dns1 is preferred. When dns1 is 0, dns2 is formatted even if it is also 0.
      if (dhcpInfo.dns1 != 0) {
        dnsServer = Formatter.formatIpAddress(dhcpInfo.dns1);
      } else {
        dnsServer = Formatter.formatIpAddress(dhcpInfo.dns2);
      }
    }

    return dnsServer;
  }

  /**
   * 获得Wifi信号强度
   * 
   * @param wifiManager
   *          wifiManager
   * @return Wifi信号强度
   */
  public static String getWifiSignalStrength(WifiManager wifiManager) {
    int rssi = 0;
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      // Shifts the dBm reading up by 120, so -65 dBm becomes "55". Readings below -120 return "0",
      // and missing connection info also ends as "0".
      rssi = wifiInfo.getRssi() + 120;
    }

    if (rssi < 0) {
      return "0";
    }

    return String.valueOf(rssi);
  }

  /**
   * 获得Wifi信号等级 RSSI
   * 
   * @param wifiManager
   *          wifiManager
   * @return Wifi信号得分级别
   */
  public static int getWifiSignalLevel(WifiManager wifiManager) {
    int rssi = 0;
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      // Buckets the RSSI into 5 levels, 0 to 4. It is 0 when there is no connection info.
      rssi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    }

    return rssi;
  }

  /**
   * 获得当前链接速度
   * 
   * @param wifiManager
   *          wifiManager
   * @return 当前链接速度
   */
  public static int getLinkSpeed(WifiManager wifiManager) {
    int speed = 0;
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      speed = wifiInfo.getLinkSpeed();
    }

    return speed;
  }

  /**
   * Cpu使用率 = （间隔的cpu总时间 - 间隔的cpu空闲时间）/ 间隔的cpu总时间 * 100%
   */
  public static int getCpuUsage() {
    // Usage is taken over the interval since the last stored sample. For previous {1000, 800} and
    // current {1200, 850}: total 200, idle 50, used 150, so 75.
    int cpuUsage = 0;

    long[] preCpuTime = CommonUtils.cpuTotalAndIdleTime;
    long[] cpuTime = getCpuTime();

    // On the first successful read the sample only becomes the baseline and 0 is returned.
    if (preCpuTime == null) {
      CommonUtils.cpuTotalAndIdleTime = cpuTime;
      return 0;
    }

    if (cpuTime != null) {
      long cpuTotalTime = cpuTime[0] - preCpuTime[0];
      // A negative total delta returns 0 and leaves the old baseline in place. A null current
      // sample does the same.
      if (cpuTotalTime < 0) {
        return 0;
      }
      long cpuIdleTime = cpuTime[1] - preCpuTime[1];
      long cpuUseTime = cpuTotalTime - cpuIdleTime;
      if (cpuUseTime < 0) {
        cpuUseTime = 0;
      }

      // A zero total delta gives 0/0 = NaN, and Math.round turns NaN into 0.
      float rate = cpuUseTime / (cpuTotalTime * 1.0F);

      cpuUsage = Math.round(rate * 100);

      // The baseline advances only after a usage value is computed, so each call measures from the
      // previous successful call.
      CommonUtils.cpuTotalAndIdleTime = cpuTime;
    }

    return cpuUsage;
  }

  /**
   * 使用java直接读取Cpu使用率数据文件的方法: 读/proc/stat文件第一行。 (user, nice, system, idle, iowait, irq, softirq, steal,
   * guest)
   * 
   * @return Cpu的总时间和空闲时间
   */
  private static long[] getCpuTime() {
    FileInputStream in = null;
    long[] result = null;
    try {
      in = new FileInputStream("/proc/stat");
      // readLine returns up to 10 KB of the file joined with spaces, and only its leading
      // aggregate "cpu" tokens are used.
      String line = readLine(in);

      if (TextUtils.isEmpty(line)) {
        return null;
      }

      // Splitting on runs of spaces makes values[0] the "cpu" label and values[1..8] user, nice,
      // system, idle, iowait, irq, softirq, steal. Guest is not summed. Only IOException is
      // caught, so a short or non-numeric line surfaces as a runtime exception.
      String[] values = line.split(" +");
      long idle = Long.parseLong(values[4]); // 空闲为4
      long cpuTotalTime = Long.parseLong(values[1]) + Long.parseLong(values[2])
          + Long.parseLong(values[3]) + idle
          + Long.parseLong(values[5]) + Long.parseLong(values[6]) + Long.parseLong(values[7])
          + Long.parseLong(values[8]);

      // A non-positive total leaves result null, which getCpuUsage treats as no sample.
      if (cpuTotalTime > 0) {
        result = new long[2];
        result[0] = cpuTotalTime;
        result[1] = idle;
      }
    } catch (IOException e) {
      OTTSQMLog.error(TAG, e.toString());
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          OTTSQMLog.error(TAG, e.toString());
        }
      }
    }

    return result;
  }

  /**
   * int[0] memUsage 而int[1] memRemain 使用java直接读取虚拟内存情况 获取MemTotal 同时借助ActivityManager来得到目前空闲的MEM
   * 
   * @param application
   *          application
   * @return 内存使用率和剩余内存（MB）
   */
  public static int[] getMemUsageAndMemRemain(Application application) {
    int[] usageAndRemain = null;
    ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
    ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      usageAndRemain = new int[2];
      am.getMemoryInfo(minfo);
      // Both totalMem and availMem are in bytes. With a 2 GiB total and 512 MiB available: usage =
      // round(0.75 * 100) = 75, remain = 512.
      long totalMem = getTatalMem();
      long availMem = minfo.availMem;
      float h = (totalMem - availMem) / (totalMem * 1.0F);
      usageAndRemain[0] = Math.round(h * 100);
      usageAndRemain[1] = (int) (availMem / UNIT_MB);
    }

    return usageAndRemain;
  }

  /**
   * 读/proc/meminfo文件
   * 
   * @return 内存总数
   */
  private static long getTatalMem() {
    FileInputStream in = null;
    long totalMemory = 0;
    try {
      in = new FileInputStream("/proc/meminfo");
      String line = readLine(in);
      if (TextUtils.isEmpty(line)) {
        return totalMemory;
      }
      // Expected tokens are "MemTotal:", a number and a unit. With "MemTotal: 2048000 kB", the
      // case-insensitive KB match gives 2048000 * 1024 bytes.
      String[] values = line.split(" +");
      // Fewer than three tokens leaves the total at 0.
      if (values.length > 2) {
        if (values[2].equalsIgnoreCase(MB)) {
          totalMemory = Long.parseLong(values[1]) * UNIT_MB;
        }
        if (values[2].equalsIgnoreCase(KB)) {
          totalMemory = Long.parseLong(values[1]) * UNIT_KB;
        } else {
          totalMemory = Long.parseLong(values[1]);
        }
      }
    } catch (FileNotFoundException e) {
      OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
    } catch (IOException e) {
      OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          OTTSQMLog.error(TAG, e.toString());
        }
      }
    }

    return totalMemory;
  }

  /**
   * 获得当前系统剩余的磁盘空间以及当前已使用磁盘空间百分比 int[0]DiskUsage int[1]DiskRemain
   * 
   * @return 磁盘使用率和磁盘剩余空间
   */
  public static int[] getDiskUsageAndDiskRemain() {
    // Both slots stay 0 if the storage path cannot be resolved.
    int[] usageAndRemain = new int[2];
    File sdcard = Environment.getExternalStorageDirectory();
    try {
      StatFs statFs = new StatFs(sdcard.getCanonicalPath());
      long blockSize = statFs.getBlockSize();
      long blockTotals = statFs.getBlockCount();
      long blockAvailable = statFs.getAvailableBlocks();
      // Block size and counts are widened to long before multiplying so large volumes do not
      // overflow int. With 4096-byte blocks, 1,000,000 total and 250,000 available, the result is
      // 976 MB free and 75% used.
      long total = (blockTotals * blockSize);
      long availableSize = (blockAvailable * blockSize);

      int remain = (int) (availableSize / UNIT_MB);
      int used = Math.round((total - availableSize) * 1.0F / total * 100); // 转换成%
      usageAndRemain[0] = used;
      usageAndRemain[1] = remain;
    } catch (IOException e) {
      OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
    }

    return usageAndRemain;
  }

  /**
   * 统计直方图．
   * 
   * @param fstHistogram
   *          第一直方图数据
   * @param secHistogram
   *          二直方图数据
   * @return 统计后的直方图数据
   */
  public static String statisticHistogram(String fstHistogram, String secHistogram) {
    String delayHistogram = null;
    // Null is returned only when both are empty. If just one is empty, the other is returned as
    // given without parsing.
    if (TextUtils.isEmpty(fstHistogram) && TextUtils.isEmpty(secHistogram)) {
      return null;
    }

    OTTSQMLog.debug(TAG, "[statisticHistogram] fstHistogram=" + fstHistogram + ",secHistogram="
        + secHistogram);

    if (TextUtils.isEmpty(fstHistogram)) {
      return secHistogram;
    }
    if (TextUtils.isEmpty(secHistogram)) {
      return fstHistogram;
    }

    StringBuilder builder = new StringBuilder("");
    String fstTimes[] = fstHistogram.split(",");
    String secTimes[] = secHistogram.split(",");

    int maxLen = fstTimes.length;
    if (fstTimes.length < secTimes.length) {
      maxLen = secTimes.length;
    }

    // Sums position by position and copies the longer histogram's tail. "1,2,3" plus "4,5" gives
    // "5,7,3". Any non-numeric entry throws NumberFormatException.
    for (int i = 0; i < maxLen; i++) {
      if (i < fstTimes.length && i < secTimes.length) {
        int fst = Integer.parseInt(fstTimes[i]);
        int sec = Integer.parseInt(secTimes[i]);
        String str = String.valueOf(fst + sec);
        builder.append(str).append(",");
      } else {
        if (fstTimes.length <= i) {
          builder.append(String.valueOf(Integer.parseInt(secTimes[i]))).append(",");
        }
        if (secTimes.length <= i) {
          builder.append(String.valueOf(Integer.parseInt(fstTimes[i]))).append(",");
        }
      }
    }
    delayHistogram = builder.toString();

    // Drops the trailing comma left by the loop.
    delayHistogram = delayHistogram.substring(0, delayHistogram.length() - 1);

    return delayHistogram;
  }

  /**
   * 统计直方图的所有次数．
   * 
   * @param delayHistogram
   *          delayHistogram
   * @return 所有次数
   */
  public static int statisticTimes(String delayHistogram) {
    // Adds every non-empty entry, so "5,7,3" gives 15 and null gives 0. Non-numeric entries throw
    // NumberFormatException.
    int times = 0;
    if (delayHistogram != null) {
      String[] fst = delayHistogram.split(",");
      for (String item : fst) {
        if (!TextUtils.isEmpty(item)) {
          times += Integer.parseInt(item);
        }
      }
    }

    return times;
  }

  /**
   * 获得主动上报告警消息SN.
   * 
   * @param isActive
   *          是否是主动上报
   * @param application
   *          application
   * @return 主动上报告警消息SN
   */
  public static int getAlarmSN(boolean isActive, Application application) {
    // With isActive true the current number is returned without advancing it. If none is held in
    // memory yet, the persisted value (0 if never stored) is read but not cached into alarmSN.
    if (isActive) {
      int sn = CommonUtils.alarmSN;
      if (sn == 0) {
        if (CommonUtils.sharedPreferences == null) {
          CommonUtils.sharedPreferences = application.getSharedPreferences(
              "OTT_VSP_SharedPreference", Context.MODE_PRIVATE);
        }
        sn = CommonUtils.sharedPreferences.getInt(ALARM_SN, 0);
      }
      return sn;
    } else {
      if (CommonUtils.alarmSN == 0) {
        // The first non-active call seeds the counter with the current epoch seconds S, so it
        // returns S + 1. Later calls return S + 2 and so on, each persisted.
        CommonUtils.alarmSN = (int) (System.currentTimeMillis() / 1000);
      }
      CommonUtils.alarmSN++;
      addAlarmSN(application);
      return CommonUtils.alarmSN;
    }
  }

  /**
   * 添加一个给上报告警消息的SN．
   * 
   * @param application
   *          application
   */
  private static void addAlarmSN(Application application) {
    if (CommonUtils.sharedPreferences == null) {
      CommonUtils.sharedPreferences = application.getSharedPreferences(
          "OTT_VSP_SharedPreference", Context.MODE_PRIVATE);
    }

    // commit writes synchronously, so the new number is stored before getAlarmSN returns it.
    SharedPreferences.Editor editor = CommonUtils.sharedPreferences.edit();
    editor.putInt(ALARM_SN, CommonUtils.alarmSN);
    editor.commit();
  }

  /**
   * 格式化数值．
   * 
   * @param decimal
   *          将要格式化的数值
   * @param format
   *          格式化的范式
   * @return 格式化后的字符串
   */
  public static String formatDecimal(double decimal, String format) {
    // The decimal separator is forced to '.', so output such as "13.77" does not change with the
    // device locale. Rounding uses DecimalFormat's default half-even mode.
    DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.applyPattern(format);
    DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
    dfs.setDecimalSeparator('.');
    decimalFormat.setDecimalFormatSymbols(dfs);
    return decimalFormat.format(decimal);
  }

  /**
   * 用逗号分隔服务端给出的视频和音频的码流，合并成track字符串．
   * 
   * @param videoTrack
   *          视频码流
   * @param audioTrack
   *          音频码流
   * @return 合并后的track字符串
   */
  public static String formatTrack(String videoTrack, String audioTrack) {
    // Gives "video,audio" when both are present and either one alone otherwise. It is null when
    // both are empty.
    String track = null;
    if (!TextUtils.isEmpty(videoTrack)) {
      track = videoTrack;
      if (!TextUtils.isEmpty(audioTrack)) {
        track = videoTrack + "," + audioTrack;
      }
    } else if (!TextUtils.isEmpty(audioTrack)) {
      track = audioTrack;
    }

    OTTSQMLog.debug(TAG, "[formatTrack] track=" + track);

    return track;
  }

  /**
   * 从地址中取出主机名字(HOST).
   * 
   * @param url
   *          url
   * @return 主机名（HOST）
   */
  public static String getHostname(String url) {
    try {
      if (!TextUtils.isEmpty(url)) {
        // Returns null for empty or malformed input.
        return new URL(url).getHost();
      }
    } catch (MalformedURLException e) {
      OTTSQMLog.error(TAG, e.toString());
    }

    return null;
  }

  /**
   * 判断集合是否为空．
   * 
   * @param collection
   *          集合
   * @return true 空，false 不空
   */
  public static boolean isEmpty(Collection collection) {
    return collection == null || collection.isEmpty();
  }

  /**
   * 获得当前设备的高度．
   * 
   * @param application
   *          application
   * @return 高度
   */
  public static int getHeightPixels(Application application) {
    return application.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * 获得当前设备的宽度．
   * 
   * @param application
   *          application
   * @return 宽度
   */
  public static int getWidthPixels(Application application) {
    return application.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * 获得IP地址（支持IPV6）
   * 
   * @param host
   *          主机名
   * @return IP地址
   */
  public static String getHostAddress(String host) {
    // Null or empty host returns null without a lookup.
    if (TextUtils.isEmpty(host)) {
      OTTSQMLog.error(TAG, "[getHostAddress] host is empty.");
      return null;
    }

    // 避免频繁请求ip
    if (hostAddressMap.containsKey(host)) {
      String address = hostAddressMap.get(host);
      OTTSQMLog.debug(TAG, "[getHostAddress] address=" + address);
      return address;
    }

    String hostAddress = null;
    try {
      String hostName = host;
      // Strings starting with "http" are parsed as URLs so that only their host part is resolved.
      if (host.startsWith("http")) {
        hostName = new URL(host).getHost();
      }

      // getByName may block on DNS, which is why asyncConvertHostAddress exists. The address text
      // may be IPv4 or IPv6.
      InetAddress inetAddress = InetAddress.getByName(hostName);

      if (inetAddress != null) {
        hostAddress = inetAddress.getHostAddress();
        hostAddressMap.put(host, hostAddress);
      }
    } catch (MalformedURLException e) {
      OTTSQMLog.error(TAG, "[getHostAddress] Raised malformedURLException.");
    } catch (Exception e) {
      OTTSQMLog.error(TAG, "[getHostAddress] Raised unknown Exception." + e);
    }

    OTTSQMLog.debug(TAG, "[getHostAddress] hostAddress=" + hostAddress);
    return hostAddress;
  }

  /**
   * 异步获得IP地址（支持IPV6）
   * 
   * @param host
   *          host，主机名
   */
  public static void asyncConvertHostAddress(String host) {
    // The result is discarded. The task only fills hostAddressMap so later getHostAddress calls
    // hit the cache.
    final String url = host;
    Runnable task = new Runnable() {
      @Override
      public void run() {
        getHostAddress(url);
      }
    };

    // Each call creates its own single-thread executor for this one task.
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    singleThreadExecutor.submit(task);
  }

  /**
   * 清空共享数据．
   */
  public static void clearAll() {
    // Only the host cache is cleared. Counters, alarm SN and play results are left untouched.
    hostAddressMap.clear();
  }

  /**
   * 判断应用在前台还是后台.
   * 
   * @param application
   *          application
   * @return true 在后台, false 在前台（application为null时也返回false）
   */
  @SuppressWarnings("deprecation")
  public static boolean applicationIsBackground(Application application) {
    // A null application is reported as foreground (false).
    if (application == null) {
      return false;
    }
    boolean result = true;
    ActivityManager activityManager = (ActivityManager) application
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Above API 20 (KITKAT_WATCH) the app is foreground if any foreground-importance process lists
    // this package. An empty process list counts as background.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
          .getRunningAppProcesses();
      if (isEmpty(appProcesses)) {
        return true;
      }

      for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          String[] activityNames = appProcess.pkgList;
          for (String activityName : activityNames) {
            if (activityName.equals(application.getPackageName())) {
              result = false;
            }
          }
        }
      }
    } else {
      // On older releases only the top running task's package is compared.
      List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
      if (tasks != null) {
        if (tasks.get(0).topActivity.getPackageName().equals(application.getPackageName())) {
          result = false;
        }
      }
    }

    return result;
  }

  /**
   * 读取inputStream数据．
   * 
   * @param inputStream
   *          inputStream
   * @return 文件内容
   * @throws IOException
   *           IOException
   */
  private static String readLine(InputStream inputStream) throws IOException {
    // Reads byte by byte until end of stream or a zero byte, stopping after 10240 bytes. CR and LF
    // become spaces, so the whole content comes back as one line for callers to split, decoded as
    // UTF-8. A null stream gives null.
    if (inputStream != null) {
      ByteArrayOutputStream mOut = new ByteArrayOutputStream();
      int val;
      int count = 0;
      // 每次读取一个字节，直到流结束或读到0
      while ((val = inputStream.read()) > 0) {

        if (val == '\r' || val == '\n') { // 回车替换成空格
          mOut.write(' ');
        } else {
          mOut.write(val);
        }

        count++;

        if (count >= 10 * 1024) {
          OTTSQMLog.debug(TAG, "File is too large. count=" + count);
          break;
        }
      }

      byte[] mdate = mOut.toByteArray();

      String str = new String(mdate, "UTF-8");

      try {
        mOut.close();
      } catch (IOException e) {
        OTTSQMLog.error(TAG, e.toString());
      }
      return str;
    } else {
      return null;
    }
  }

  /**
   * 获得一个延迟发送的随机数．
   * 
   * @param delay
   *          delay
   * @return 延迟发送的随机数
   */
  public static int getDelayRandom(int delay) {
    // Uniform in [0, delay). SecureRandom.nextInt throws IllegalArgumentException when delay is
    // not positive.
    return new SecureRandom().nextInt(delay);
  }

  /**
   * 返回设备的厂商．
   * 
   * @return String 返回设备的厂商
   */
  public static String getDeviceSupplier() {
    // Uppercased with the default locale.
    return Build.BRAND.toUpperCase();
  }

  /**
   * 从Map中取得PlayResult对象．
   * 
   * @param id
   *          业务ID
   * @return 取得的PlayResult对象
   */
  public static PlayResult getPlayResult(String id) {
    // Null for an unknown ID.
    if (playResultMap.containsKey(id)) {
      return playResultMap.get(id);
    }
    return null;
  }

  /**
   * 对指定播放任务，将其播放结果存入统计结果 Map中，已用于后续业务统计以及上报．
   * 
   * 
   * @param id
   *          业务ID
   * @param playResult
   *          PlayResult对象
   */
  public static void addPlayResult(String id, PlayResult playResult) {
    // A later call with the same ID replaces the earlier result.
    playResultMap.put(id, playResult);
  }

  /**
   * 清空播放统计缓存．
   * 
   * @param isReconnect
   *          是否重连
   */
  public static void clearPlayResult(boolean isReconnect) {
    // Entries stay in the map and only counters are zeroed. A reconnect resets the DRM-blocked,
    // start-success, start-error and interruption counts. Otherwise only the current play success
    // and error counts are reset.
    Iterator<Map.Entry<String, PlayResult>> entries = playResultMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<String, PlayResult> entry = entries.next();
      if (isReconnect) {
        entry.getValue().setAvStreamBlockedByDRMNumber(0);
        entry.getValue().setMediaStartSuccess(0);
        entry.getValue().setMediaStartErrorNumber(0);
        entry.getValue().setMediaInterruptErrorNumber(0);
      } else {
        entry.getValue().setCurrentPlaySuccNum(0);
        entry.getValue().setCurrentPlayErrNum(0);
      }
    }
  }

  /**
   * 转换播放失败事件类型．
   * 
   * @param eventType
   *          所有的播放失败的事件类型
   * @return 一大类的播放失败事件类型
   */
  public static String convertErrorEventType(int eventType) {
    String result = null;
    // Every code not listed, known or not, falls to "Media Interruption".
    switch (eventType) {
      case 101:
      case 102:
      case 106:
      case 124:
        result = "Media Start Error";
        break;
      case 107:
      case 110:
      case 111:
        result = "DRM Error";

        break;
      default:
        result = "Media Interruption";
    }

    return result;
  }

  /**
   * 将播放业务类型转换为VSP的业务类型．
   *
   * @param type
   *             播放业务类型
   * @return VSP的业务类型
   */
  public static String convertServiceType(int type) {
    String result = null;
    // Types not listed here (for example 6, 9 or negatives) return null.
    switch (type) {
      case 0:
      case 5:
      case 8:
        result = ServiceType.VOD;
        break;
      case 1:
      case 2:
      case 7:
        result = ServiceType.LIVETV;
        break;
      case 3:
      case 4:
        result = ServiceType.RECORDING;
        break;
    }
    return result;
  }

  /**
   * String values returned by convertServiceType.
   */
  public interface ServiceType {
    String VOD = "VOD";

    String LIVETV = "LiveTV";

    String RECORDING = "Recording";
  }
}
