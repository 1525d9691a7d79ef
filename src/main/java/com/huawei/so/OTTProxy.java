/*
 * Loads the native libraries curl, pdc and epp once, during class initialization, and exposes
 * their functions as static native methods together with a little shared static state. The handle
 * from initProxy is remembered in lastProxy, and one listener receives callback results through
 * eppCallbackFunc. Both initProxy and releaseProxy clear that listener, so setEppListener takes
 * effect only when called after initProxy. sqmExecute is a string-based dispatcher: it maps
 * numeric command ids to native calls, takes handles and numbers as decimal strings, and returns
 * every result as a string.
 */
package com.huawei.so;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;

/**
 * Final class with only static members; its state is shared by every caller in the process.
 */
public final class OTTProxy {

	/**
	 * Log tag used by all messages written from this class.
	 */
	private static final String TAG = "HAPlayer_libepp";

	public static final int EVENT_ID = 5;
	public static final int PARENT_CONTROL = 4;
	public static final int CONNECTION_STAT = 20;
	public static final int EIT_INFO = 3;
	public static final int EIT_EVENTNAME = 6;
	public static final int EIT_START_TIME = 7;
	public static final int EIT_DURATION = 8;
	public static final int STREAM_CA_TYPE = 11;
	public static final int EIT_BLACKOUT_START = 18;
	public static final int EIT_BLACKOUT_STOP = 19;
	public static final int CA_BREAKDOWN = 2;
	public static final int STREAM_BREAKDOWN = 1;

	/**
	 * Download status codes 0 to 3; none of them is read by code in this class.
	 */
	public static final int EPP_TS_DOWNLOAD_OK = 0;
	public static final int EPP_TS_DOWNLOAD_ABORTED = 1;
	public static final int EPP_TS_DOWNLOAD_FAILED = 2;
	public static final int EPP_TS_DOWNLOAD_EXPECTED = 3;

	/**
	 * Same values as the matching PDC_OPT_SET_* constants in SqmConstant.
	 */
	public static final int PDC_OPT_SET_USER_NAME = 0; // 登陆SQM所需用户名
	public static final int PDC_OPT_SET_PASSWORD = 1; // 登陆SQM所需密码
	public static final int PDC_OPT_SET_HTTPS_CERT_PATH = 2; // SQM证书路径
	/**
	 * Holds at most one listener, set by setEppListener and reset to null by initProxy and by
	 * releaseProxy.
	 */
	private static PlayerProxyListener proxyListener;
	/**
	 * Zero means no live proxy; sqmExecute commands 224 and 225 treat any value not greater than
	 * zero as missing.
	 */
	private static long lastProxy = 0;
	/**
	 * Becomes true only after all three libraries have loaded; a failure on any one of them leaves
	 * it false.
	 */
	private static boolean loaded = false;
	static {
		// All three loads share one try block, so if curl fails, pdc and epp are not attempted.
		// Only UnsatisfiedLinkError is caught; any other throwable escapes the initializer and
		// makes class initialization fail.
		PlayerLog.i(TAG, "begin load static code.");
		try {
			PlayerLog.i(TAG, "Begin to load curl");
			// System.loadLibrary maps the bare name to the platform file name, for example
			// libcurl.so on Linux or Android.
			System.loadLibrary("curl");
			PlayerLog.i(TAG, "load curl Succeed");
			DmpBase.loadLibrary("pdc");
			PlayerLog.i(TAG, "load pdc Succeed");
			PlayerLog.i(TAG, "Begin to load epp");
			DmpBase.loadLibrary("epp");
			PlayerLog.i(TAG, "load epp Succeed");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			// The error is logged and reported but swallowed, so the class still initializes.
			// Callers should check isLoaded first, because calling a native method that has no
			// linked implementation throws UnsatisfiedLinkError.
			PlayerLog.w(TAG, e.getMessage());
			LoadLibExceptionManager.copyErrorReport("Failed to load library Proxy UnsatisfiedLinkError = "
					+ e.getMessage());
		}
	}

	/**
	 * Returns the handle from the latest initProxy, or 0 before the first init and after any
	 * release.
	 */
	public static long getLastProxy() {
		return lastProxy;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	/**
	 * Frees the given handle, then clears lastProxy and the listener whatever handle was passed.
	 * For example, init returns A, then init returns B, then release(A) runs: lastProxy becomes 0
	 * even though B is still open.
	 */
	public static void releaseProxy(long nProxy) {
		native_proxy_release(nProxy);
		proxyListener = null;
		lastProxy = 0;
	}

	/**
	 * Stores the new handle without checking it and clears any previous listener, so the next
	 * setEppListener call is accepted.
	 */
	public static long initProxy() {
		long nProxy = native_proxy_init();
		lastProxy = nProxy;
		proxyListener = null;
		return nProxy;
	}

	/**
	 * The first listener wins: later calls are ignored until initProxy or releaseProxy reset the
	 * field to null. Passing null while the field is null changes nothing.
	 */
	public static void setEppListener(PlayerProxyListener playerTsProxyListener) {
		if (null == proxyListener) {
			proxyListener = playerTsProxyListener;
		}
	}

	public static void eppCallbackFunc(int result) {
		PlayerLog.d(TAG, "EppCallbackFunc:" + result);
		// A local copy makes the null check and the call use the same reference, even if
		// releaseProxy clears the field in between.
		PlayerProxyListener listener = proxyListener;
		if (listener != null) {
			listener.onProxyCallBack(result);
		}
	}

	/**
	 * Returns an empty string for commands that produce no result and for unknown ids. Most
	 * commands parse StrParams1 as a handle with Long.parseLong, so null or non-numeric text
	 * throws NumberFormatException to the caller. Several ids share one native call: 209, 212, 215
	 * and 236 call setDataNative; 210, 211 and 216 call setOptNative; 218 and 227 call
	 * getOptStringNative.
	 */
	public static String sqmExecute(int ID, int intParams, String StrParams1, String StrParams2) {
		String result = "";
		switch (ID) {
			case 201:
				// Command 201 returns the new handle as decimal text, which later commands take
				// back in StrParams1.
				long handle = initNative();
				result = String.valueOf(handle);
				break;
			case 202:
				native_eop_sqm_init();
				break;
			case 203:
				// Command 203 frees the handle in StrParams1 but does not change lastProxy.
				releaseNative(Long.parseLong(StrParams1));
				break;
			case 205:
				result = String.valueOf(uploadLogNative(Long.parseLong(StrParams1), intParams, StrParams2));
				break;
			case 209:
				setDataNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 210:
				setOptNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 211:
				setOptNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 212:
				setDataNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 213:
				// StrParams2 holds two values separated by "&_&"
				String[] tmpArray = StrParams2.split("&_&");
				native_proxy_sqm_set_ts_info(Long.parseLong(StrParams1), Long.parseLong(tmpArray[0]), Long.parseLong(tmpArray[1]), intParams);
				break;
			case 215:
				setDataNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 216:
				setOptNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 217:
				// Command 217 reads an integer option selected by intParams and returns it as
				// text.
				result = String.valueOf(getOptIntegerNative(Long.parseLong(StrParams1), intParams));
				break;
			case 218:
				result = getOptStringNative(Long.parseLong(StrParams1), intParams);
				break;
			case 219:
				// Commands 219, 220, 221 and 223 ignore all arguments and query native state that
				// takes no handle.
				result = native_proxy_get_playlist_content();
				break;
			case 220:
				result = native_proxy_get_ts_request_url();
				break;
			case 221:
				result = String.valueOf(native_proxy_get_ts_request_num());
				break;
			case 222:
				// Here the key comes from StrParams2, parsed as an int, and intParams becomes the
				// sessionId argument; command 234 uses the same layout.
				result = getDataStringNative(Long.parseLong(StrParams1), Integer.parseInt(StrParams2), intParams);
				break;
			case 223:
				result = String.valueOf(native_proxy_get_http_request_failed_num());
				break;
			case 224:
				// Commands 224 and 225 ignore StrParams1 and use the stored lastProxy, returning
				// "-1" when it is zero or negative.
				if (lastProxy > 0) {
					long lBytes = native_proxy_get_http_received_bytes(lastProxy);
					result = String.valueOf(lBytes);
				} else {
					result = "-1";
				}
				break;
			case 225:
				if (lastProxy > 0) {
					int iRdTimes = native_proxy_get_redirect_num(lastProxy);
					result = String.valueOf(iRdTimes);
				} else {
					result = "-1";
				}

				break;
			case 226:
				// For command 226, StrParams1 is an address list, not a handle, and is passed
				// through unparsed.
				result = native_proxy_get_stream_info(StrParams1, intParams);
				break;
			case 227:
				result = getOptStringNative(Long.parseLong(StrParams1), intParams);
				break;
			case 228:
				// Command 228 returns a new UVMOS handle; commands 229 and 230 expect it back in
				// StrParams1.
				result = String.valueOf(uvmosRegisterNative(StrParams1));
				break;
			case 229:
				result = String.valueOf(uvmosUnRegisterNative(Long.parseLong(StrParams1)));
				break;
			case 230:
				result = uvmosCalcSegmentNative(Long.parseLong(StrParams1), StrParams2);
				break;
			case 231:
				// Command 231 passes both strings through without parsing either one.
				result = uvmosCalcNetworkPlan(StrParams1, StrParams2);
				break;
			case 232:
				result = String.valueOf(getStateNative(Long.parseLong(StrParams1)));
				break;
			case 233:
				// StrParams2 holds user id and password separated by "&_&"
				String[] credentials = StrParams2.split("&_&");
				result = String.valueOf(regisiterNative(Long.parseLong(StrParams1), credentials[0], credentials[1]));
				break;
			case 234:
				result = String.valueOf(getDataIntegerNative(Long.parseLong(StrParams1), Integer.parseInt(StrParams2), intParams));
				break;
			case 236:
				setDataNative(Long.parseLong(StrParams1), intParams, StrParams2);
				break;
			case 237:
				resetStunNative(Long.parseLong(StrParams1));
				break;
			// Unknown ids do nothing and return the empty string set at the start.
			default:
				break;
		}
		return result;
	}

	/**
	 * From here to getDataStringNative, the SQM calls identify their native instance by the long
	 * handle returned from initNative.
	 */
	public static native long initNative();

	public static native void resetStunNative(long playerHandle);

	public static native int uploadLogNative(long playerHandle, int type, String inf);

	public static native void releaseNative(long playerHandle);

	public static native int regisiterNative(long playerHandle, String userId, String password);

	public static native int getStateNative(long playerHandle);

	public static native void setDataNative(long playerHandle, int key, String value);

	public static native int getDataIntegerNative(long playerHandle, int key, int sessionId);

	/**
	 * Value is typed Object; sqmExecute always passes a String.
	 */
	public static native void setOptNative(long playerHandle, int option, Object value);

	public static native int getOptIntegerNative(long playerHandle, int option);

	public static native String getOptStringNative(long playerHandle, int option);

	public static native String getDataStringNative(long playerHandle, int key, int sessionId);

	public static native void native_eop_sqm_init();

	/**
	 * The native_proxy_* functions work on the separate proxy handle from native_proxy_init, which
	 * initProxy stores in lastProxy.
	 */
	public static native long native_proxy_init();

	public static native int native_proxy_get_callback(long nProxy);

	public static native void native_proxy_release(long nProxy);

	public static native int native_proxy_get_eit_eventid_code();

	public static native String native_proxy_get_eitname(long nProxy);

	public static native String native_proxy_get_eitinfo(long nProxy);

	public static native long native_proxy_get_stop_time(long nProxy);

	public static native void native_proxy_resume(long nProxy);

	public static native void native_proxy_pause(long nProxy);

	public static native void native_proxy_set_filterbitrate(long nProxy, int minrate, int maxrate);

	public static native void native_proxy_set_manualbitrate(long nProxy, int rate);

	public static native void native_proxy_set_seektime(long nProxy, long seektime);

	public static native void native_proxy_set_seektime_onPDT(long nProxy, long seektime);

	public static native void native_proxy_set_loglevel(long nProxy, int level);

	public static native void native_proxy_set_long_connection(long nProxy, int flag);

	public static native int native_proxy_get_parent_control_code(long nProxy);

	public static native void native_proxy_disable_agent(long nProxy);

	public static native void native_proxy_set_sessionID(long nProxy, String sessionID);

	public static native int native_proxy_get_resolution_width(long nProxy, int ismInde);

	public static native int native_proxy_get_resolution_height(long nProxy, int ismInde);

	public static native String native_proxy_get_language_list(long nProxy);

	public static native String native_proxy_get_subtitle_language_list(long nProxy);

	public static native void native_proxy_set_audio_preferedLang(long nProxy, String audioPreferedLang);

	public static native void native_proxy_set_subtitle_preferedLang(long nProxy,
																	 String subtitlePreferedLang);

	public static native long native_proxy_get_tsdownloadrate(long nProxy);

	public static native String native_proxy_get_ts_ip(long nProxy);

	public static native int native_proxy_get_ts_port(long nProxy);

	public static native String native_proxy_get_last_err_host(long nProxy);

	public static native void native_proxy_set_ntpdiff(long nProxy, int ntpdiffSeconds);

	public static native void native_proxy_set_download_thread_num(long nProxy, int iThreadNum);

	public static native void native_proxy_set_manual_user_agent(long nProxy, String userAgent);

	public static native void native_proxy_set_manual_cookie(long nProxy, String cookie);

	public static native void native_proxy_set_download_segLen(long nProxy, int segLen);

	public static native void native_proxy_set_x_online_host(long nProxy, String mOnlineHost);

	public static native void native_proxy_stop_download(long nProxy);

	public static native void native_proxy_resume_download(long nProxy);

	public static native String native_proxy_get_original_bitrate(long nProxy);

	public static native void native_proxy_set_source_type(long nProxy, int iSourceType);

	public static native void native_proxy_set_with_no_cache(long nProxy, int iEnable);

	public static native void native_proxy_close_IPV6(long nProxy, int iClose);

	public static native void native_proxy_shorten_living_delay(long nProxy, int iShorten);

	public static native String native_proxy_get_eppversion();

	public static native String native_proxy_get_stream_info(String addrList, int manualStreamID);

	public static native int native_proxy_get_new_quickseek(long nProxy);

	public static native long native_proxy_get_new_quickseek_OnPDT(long nProxy);

	/**
	 * These request counters and the playlist and URL getters take no handle, so they query state
	 * that the proxy handle does not select.
	 */
	public static native String native_proxy_get_ts_request_url();

	public static native int native_proxy_get_ts_request_num();

	public static native int native_proxy_get_ts_request_ok_num();

	public static native String native_proxy_get_playlist_content();

	public static native String native_proxy_get_real_playurl(long nProxy);

	public static native int native_proxy_get_http_request_failed_num();

	public static native long native_proxy_get_http_received_bytes(long nProxy);

	public static native int native_proxy_get_redirect_num(long nProxy);

	public static native void native_proxy_sqm_set_ts_info(long nProxy, long tsstart, long default_duration, int chunkcount);


	/**
	 * A separate set of UVMOS entry points from the uvmos*Native methods below; sqmExecute calls
	 * only the latter.
	 */
	public static native long native_proxy_uvmos_register(String input);

	public static native int native_proxy_uvmos_unregister(long nProxy);

	public static native String native_proxy_uvmos_calc_segment(long nProxy, String segmentInfo);

	public static native String native_proxy_uvmos_calc_network_plan(String jstring1, String jstring2);

	/**
	 * Returns a UVMOS handle that uvmosUnRegisterNative and uvmosCalcSegmentNative take as
	 * playerHandle.
	 */
	public static native long uvmosRegisterNative(String inf);

	public static native int uvmosUnRegisterNative(long playerHandle);

	public static native String uvmosCalcSegmentNative(long playerHandle, String inf);

	public static native String uvmosCalcNetworkPlan(String jstring1, String jstring2);
}
