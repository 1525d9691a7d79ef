/*
 * Stand-in for the p2pproxy SDK's licence client (a vendor SDK no registry serves). The licence
 * server it talks to can't be had, so this stand-in always refuses: the activation request (the
 * URLs UserLicense builds) gets the answer "notfound" once it has been "sent" (half a second after
 * creation; until then the status is "notload"). It grants no licence, UID, server or expiry.
 */
package p2pproxy;

import android.content.Context;
import android.os.SystemClock;

import java.net.NetworkInterface;

public class P2PSActivate {
    private static final long ANSWER_DELAY_MS = 500;

    private final String mUrl;
    private final long mCreated = SystemClock.uptimeMillis();
    private byte[] mState = new byte[0];
    private boolean mClosed;

    public P2PSActivate(Context context, String url, String crtPath) {
        mUrl = url;
    }

    /** The hardware address of a network interface, "aa:bb:..", or null when it has none. */
    public static String getMac(String name) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xFF));
            }
            return text.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String activateStatus() {
        if (mClosed || SystemClock.uptimeMillis() - mCreated < ANSWER_DELAY_MS) {
            return "notload";
        }
        mState = ("status=notfound\nrequest=" + mUrl).getBytes();
        return "notfound";
    }

    public void setActivateState(byte[] state) {
        mState = state;
    }

    public byte[] getActivateState() {
        return mState;
    }

    public void close() {
        mClosed = true;
    }

    public String getExtra(String key) {
        return null;
    }

    public String allocServer(String type, boolean b) {
        return "";
    }

    public String getBalancers() {
        return "";
    }

    public String getUID() {
        return "";
    }

    public long getExpiredTime() {
        return 0;
    }

    public long getCreateTime() {
        return 0;
    }

    public long getServerTime() {
        return 0;
    }
}
