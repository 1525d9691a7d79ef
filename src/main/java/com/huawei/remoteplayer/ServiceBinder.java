/*
 * Exposes media players and native proxy, SQM, EOP and DMP utility calls to remote clients through
 * the IRegistMediaPlay binder stub returned by getStub. createMediaPlayer gives each player an id
 * from a shared counter, wraps it in a BinderHandler and stores it in a concurrent map. Every
 * later per-player call looks that id up and does nothing when it is unknown. The lock object
 * guards player creation and the one-time native library setup that downloadExecute triggers.
 * sqmExecute records the result of the SQM init action so that releaseAll can send a matching SQM
 * release after releasing every handler.
 */
package com.huawei.remoteplayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.ott.eop.OTTEop;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.PowerPlayer;
import com.huawei.playerinterface.entity.CloudLienseInitParam;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.entity.DrmCertReq;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.so.OTTProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceBinder
{
    private static final String TAG = "ServiceBinder";

    public static final int CALLBACK_TYPE_PREPARE = 1006;

    public static final int CALLBACK_TYPE_COMPLETION = 1007;

    public static final int CALLBACK_TYPE_BUFFER = 1008;

    public static final int CALLBACK_TYPE_STARTING = 1009;

    public static final int CALLBACK_TYPE_SEEK_COMPLETION = 1010;

    public static final int CALLBACK_TYPE_SEEK_START = 1011;
    public static final int CALLBACK_TYPE_SIZE_CHANGE = 1012;

    /**
     * Static, so ids keep rising across every ServiceBinder instance in the process: the first
     * player gets 10000, the next 10001.
     */
    private static int sequence = 10000;

    /**
     * Guards player creation, the id counter and the initialized flag shared by initLibrary and
     * downloadExecute.
     */
    private final Object lock = new Object();

    /**
     * Maps player id to handler; being concurrent, lookups from binder threads run without the
     * lock while createMediaPlayer and release add and remove entries.
     */
    private Map<Integer, BinderHandler> handlers = new ConcurrentHashMap<Integer, BinderHandler>();

    private Context context = null;

    private boolean initialized = false;

    /**
     * Holds the result of the last SQM init action and is cleared by the release action; while it
     * is non-null, releaseSqm sends a release with it.
     */
    private String sqmInitData = null; 

    public ServiceBinder(Context context)
    {
        this.context = context;
        PlayerLog.i(TAG, "new BinderConnector");
    }

    /**
     * Post-increment returns the current value and then advances it; the method is not
     * synchronized itself, and its one caller here holds lock.
     */
    private static int getSequence()
    {
        return sequence++;
    }

    /**
     * Initializes the native proxy and EOP library once.
     * @return 1 after a successful first init, 0 if already initialized, -1 on failure
     */
    private int initLibrary()
    {
        // Holding lock makes the check of initialized and the native init calls one step, so
        // concurrent callers cannot run the init sequence twice.
        synchronized(lock)
        {
            int ret = 1;
            if(!initialized)
            {
                // Proxy init and the CA version query run before EOP init, and only the EOP result
                // decides success.
                OTTProxy.native_proxy_init();
                OTTCA.getVer();
                int eopInitRet = OTTEop.eopInit(); 
                // A negative EOP result leaves initialized false, so the next call retries the
                // whole sequence, including the proxy init.
                if (eopInitRet < 0)
                {
                    ret = -1;
                }
                else
                {
                    initialized = true;
                }
            }
            else
            {
                ret = 0;
            }
            return ret;
        }
    }

    /**
     * Releases every handler first, then sends the SQM release, and only then empties the map, so
     * every handler is released while it can still be reached.
     */
    public void releaseAll(){
        PlayerLog.d(TAG, "releaseBinder" );
        Iterator<BinderHandler> handlerIte = handlers.values().iterator();
        while(handlerIte.hasNext())
        {
            BinderHandler handler = handlerIte.next();
            handler.release();
        }
        
        PlayerLog.d(TAG, "releaseSQM" );
        releaseSqm();
        handlers.clear(); 
    }

    private void releaseSqm()
    {
        if (sqmInitData != null)
        {
            PlayerLog.i(TAG, "onUnBind releaseSQM");
            OTTProxy.sqmExecute(SqmActionType.ACTION_RELEASE, 0, sqmInitData, "");
        }
    }

    /**
     * Incoming calls from other processes run on the binder thread pool, so these methods can run
     * at the same time for the same or different ids.
     */
    private IRegistMediaPlay.Stub stub = new IRegistMediaPlay.Stub()
    {

        @Override
        public int createMediaPlayer(String libPath, int type, String surface, IMediaPlayCallBack coallBack)
                throws RemoteException
        {
            // The lock makes id allocation, player creation and registration one step with respect
            // to other creations and initLibrary.
            synchronized(lock)
            {
                PlayerLog.d(TAG, "createMediaPlayer  libPath=" + libPath);
                int playerId = getSequence();
                BinderHandler binderHandler = new BinderHandler(playerId);
                // The handler gets the callback and is passed to createInner before it holds a
                // player, so setPlayer links the two afterwards.
                binderHandler.setCallBack(coallBack);
                DmpPlayer player = DmpFactory.createInner(context, type, surface,
                        binderHandler);
                binderHandler.setPlayer(player);
                PlayerLog.i(TAG, "DmpPlayer created:" + player);
                // Registration comes after setPlayer, so findPlayer never sees a handler for this
                // id without its player.
                handlers.put(playerId, binderHandler);
                return playerId;
            }
        }

        // Returns null for an unknown or already released id; every caller then skips its action,
        // so commands sent to stale ids are silently ignored.
        private DmpPlayer findPlayer(int id)
        {
            BinderHandler handler = handlers.get(id);
            DmpPlayer player;
            if (handler != null)
            {
                player = handler.getPlayer();
            }
            else
            {
                player = null;
            }
            PlayerLog.d(TAG, "findPlayer:" + id + " ret:" + player);
            return player;
        }

        // Exceptions from the player are logged here and not passed back to the remote caller.
        @Override
        public void setMediaUrl(int id, String url) throws RemoteException
        { 
            PlayerLog.d(TAG, "setMediaUrl id:" + id + " url:" + url);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.setDataSource(url);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        // Matches the raw key to the HASetParam constant whose getValue equals it, using a linear
        // scan; a key with no match is ignored. It returns 0 in every case, including an unknown
        // id or an exception, so the result carries no status.
        @Override
        public int setParameter(int id, int key, RemoteParameter value) throws RemoteException
        {
            PlayerLog.d(TAG, "getParameter id:" + id + " key:" + key + " value:" + value);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    for (HASetParam mkey : HASetParam.values())
                    {
                        if (mkey.getValue() == key)
                        {
                            // A null value throws here and is caught below, so nothing is set.
                            player.setProperties(mkey, value.getValue());
                            break;
                        }
                    } 
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }

        // Five common keys are answered by direct player getters; for example, a key equal to
        // IS_PLAYING's value wraps isPlaying(). Other keys fall back to getProperties for the
        // matching HAGetParam. The result is null when the id is unknown, the key matches no
        // constant, or the player throws.
        @Override
        public RemoteParameter getParameter(int id, int key) throws RemoteException
        { 
            RemoteParameter ret = null;
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    if(key == HAGetParam.IS_PLAYING.getValue()){
                        ret = new RemoteParameter(player.isPlaying());
                    }else if(key == HAGetParam.CURRENT_POSITION.getValue()){
                        ret = new RemoteParameter(player.getCurrentPosition());
                    }else if(key == HAGetParam.MEDIA_DURATION.getValue()){
                        ret = new RemoteParameter(player.getDuration());
                    }else if(key == HAGetParam.MEDIA_WIDTH.getValue()){
                        ret = new RemoteParameter(player.getVideoWidth());
                    }else if(key == HAGetParam.MEDIA_HEIGHT.getValue()){
                        ret = new RemoteParameter(player.getVideoHeight());
                    }else
                    { 
                        for (HAGetParam mkey : HAGetParam.values())
                        {
                            if (mkey.getValue() == key)
                            {
                                ret = new RemoteParameter(player.getProperties(mkey));
                                break;
                            } 
                        }
                    } 
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            }
            PlayerLog.d(TAG, "getParameter id:" + id + " key:" + key + " ret:" + ret);
            return ret;
        }

        @Override
        public void start(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "start id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.start();
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void seek(int id, int msec, int seekType) throws RemoteException
        {
            PlayerLog.d(TAG, "seek id:" + id + " time:" + msec + " play:" + seekType);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    PlayerLog.d(TAG, "seek---------:" + id);
                    player.seekTo(msec, seekType);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void pause(int id)
        {
            PlayerLog.d(TAG, "pause id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.pause();
                    PlayerLog.d(TAG, "pause end:" + id);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void stop(int id)
        {
            PlayerLog.d(TAG, "stop id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.stop();
                    PlayerLog.d(TAG, "stop---------:" + id);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        // The handler is removed before it is released, so later calls cannot use the id even if
        // release throws; a repeated release finds nothing and returns.
        @Override
        public void release(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "release id:" + id);
            try
            {
                BinderHandler handler = handlers.remove(id);
                if (handler != null)
                {
                    handler.release();
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void prepare(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "prepare id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.prepare();
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void suspend(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "suspend id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.suspend();
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void resume(int id, int bitrate) throws RemoteException
        {
            PlayerLog.d(TAG, "resume id:" + id + " play:" + bitrate);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.resume(bitrate);
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        // Returns 0 for an unknown id or when the player throws, which looks the same as a real
        // height of 0; getVideoWidthByBitrate below behaves the same way.
        @Override
        public int getVideoHeightByBitrate(int id, int bitrate) throws RemoteException
        {
            PlayerLog.d(TAG, "getVideoHeightByBitrate id:" + id + " bitrate:" + bitrate);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    return player.getVideoHeightByBitrate(bitrate);
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }

        @Override
        public int getVideoWidthByBitrate(int id, int bitrate) throws RemoteException
        { 
            PlayerLog.d(TAG, "getVideoWidthByBitrate id:" + id + " bitrate:" + bitrate);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    return player.getVideoWidthByBitrate(bitrate);
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }

        // Casts to PowerPlayer; a player of any other DmpPlayer type throws ClassCastException,
        // which the catch logs, so the redraw is skipped.
        @Override
        public void redrawSurface(int id, Rect rect) throws RemoteException
        { 
            PlayerLog.d(TAG, "redrawSurface id:" + id + " rect:" + rect);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    ((PowerPlayer)player).redrawSurface(rect);
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        @Override
        public void setSurfaceSize(int id, Surface surface, Rect rect) throws RemoteException
        { 
            PlayerLog.d(TAG, "setSurfaceSize id:" + id + " surface is :" + surface + " rect:" + rect);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.setSurfaceSize(surface, rect);
                } 
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e);
            } 
        }

        // Every call first makes sure the native libraries are initialized; a failed init returns
        // the fixed message string in place of a result.
        @Override
        public String downloadExecute(int com, int param1, String param2, String param3) throws RemoteException
        { 
            PlayerLog.d(TAG, "downloadExecute begin int1:" + com + " int2:" + param1 + " str1:" + param2 + " str2:"
                    + param3);
            String ret = "";   
            if (initLibrary() < 0)
            {
                return "Library is not initialed"; 
            }
            // Command 110 releases EOP and clears initialized under lock, so the next
            // downloadExecute call runs initLibrary again; this branch returns the empty string.
            if (com == 110)
            {
                synchronized(lock)
                {
                    OTTEop.eopRelease();
                    initialized = false;
                }
            }
            else
            {
                ret = OTTEop.downloadExecute(com, param1, param2, param3);
            }
            PlayerLog.d(TAG, "downloadExecute end int1:" + com + " int2:" + param1 + " str1:" + param2 + " str2:"
                    + param3); 
            return ret;
        }

        @Override
        public String sqmExecute(int com, int param1, String param2, String param3) throws RemoteException
        {
            // For these actions only the action code is logged, not the parameters
            boolean isPrintLog = false; 
            // For example, com 211 with param1 5 logs only the code, while com 211 with param1 2
            // logs every parameter; any com other than 233, 205 and 211 logs everything.
            switch (com) 
            {
                case SqmActionType.ACTION_REGISTER:
                case SqmActionType.ACTION_UPLOAD_REPORT:
                    break;
                case SqmActionType.ACTION_SET_OPT_CHAR:
                    switch (param1)
                    {
                        case 0:
                        case 1:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            break;
                        default:
                            isPrintLog = true;
                            break;
                    }
                    break;
                default:
                    isPrintLog = true;
                    break;
            } 
            if (isPrintLog)
            {
                PlayerLog.d(TAG, "sqmExecute: int1 :" + com + " key is :" + param1 + " param1:" + param2
                        + " param2:" + param3);
            }
            else
            {
                PlayerLog.d(TAG, "sqmExecute: int1 :" + com);
            }

            String result = null;  
            // Only ACTION_GET_DATA_STRING, 235, takes the second path.
            if (com !=  SqmActionType.ACTION_GET_DATA_STRING)
            {
                result =  OTTProxy.sqmExecute(com, param1, param2, param3);
            }
            else
            { 
                // param2 must parse as a long and param3 as an int; otherwise
                // NumberFormatException propagates out of this method, since nothing here catches
                // it.
                result =  OTTProxy.getDataStringNative(Long.parseLong(param2), Integer.parseInt(param3), param1); 
                // A null native result becomes the empty string, so replaceIpAddresses and the
                // caller get a non-null value on this path.
                if (result == null)
                {
                    result = "";
                } 
                // Only for data key 49 are host names in the string replaced by the DNS address.
                if (param1 == 49)
                { 
                    result = replaceIpAddresses(result);
                }  
            }   

            // Recording the init result lets releaseAll send a matching release if the client
            // never released; an explicit release clears it, so releaseAll then sends none.
            if (com == SqmActionType.ACTION_INIT)
            {
                sqmInitData = result;
            } 
            else if (com == SqmActionType.ACTION_RELEASE)
            {
                sqmInitData = null;
            }
            PlayerLog.i(TAG, "sqmExecute key:" + com + " ret :" + result); 
            return result;
        }

        // Writes the client's log line into the DMP log unchanged.
        @Override
        public void log(int caller, String tag, String msg, int level, String file) throws RemoteException
        { 
            DmpBase.writeRawLog(caller, tag, msg, level, file);
        }

        // Dispatches on action codes 1101 to 1110, and unknown codes do nothing. Each case casts
        // data.getValue() to the type it expects, and with no catch here a mismatched payload
        // throws ClassCastException out of the method. It returns the empty string except for 1103
        // and 1105.
        @Override
        public String dmpExecute(int action, RemoteParameter data) throws RemoteException{
            String ret = "";
            switch(action){
                case 1101: // turn log on
                    String[] sValue = (String[])data.getValue();
                    // sValue[0] is the log file path and sValue[1] the level; a non-numeric level
                    // throws NumberFormatException before any log is closed.
                    int logLevel = Integer.parseInt(sValue[1]);
                    
                    // level 10 closes the logs
                    if (logLevel == 10){
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                    }else{
                        // Closing first means every log change starts with both outputs closed,
                        // then reopens both at the new level.
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                        DmpBase.openLocalFileLog(sValue[0], logLevel);
                        DmpBase.openLogCatLog(logLevel);
                        PlayerLog.i(TAG, "dmpExecute logON:" + logLevel + "  path:" + sValue[0]);
                    }
                    break;
                case 1102: // set DRM
                    DRMInfo mdrm = (DRMInfo)data.getValue();
                    if (null != mdrm)
                    {
                        PlayerLog.i(TAG, "dmpExecute setDRM:" + mdrm);
                        // Copies the DRM fields into a VeriMatrixCaInfo for registration with the
                        // CA library; a null DRMInfo registers nothing.
                        VeriMatrixCaInfo vmxInfo = new VeriMatrixCaInfo(mdrm.getServer(), mdrm.getCompanyName(), mdrm.getDeviceId(), mdrm.getLogPath());
                        OTTCA.vmxRegister(vmxInfo);
                    }
                    break;
                case 1103: // start debug agent
                    String rootPath = (String)data.getValue();
                    // The debug agent's return value goes back to the caller as a decimal string.
                    ret = String.valueOf(DmpBase.startDebugAgent(rootPath));
                    PlayerLog.i(TAG, "dmpExecute ACTION_START_DEBUG_AGENT:" + data.getValue() + ret);
                    break;
   
                case 1104: // stop debug agent
                    PlayerLog.i(TAG, "dmpExecute ACTION_STOP_DEBUG_AGENT:");
                    DmpBase.stopDebugAgent();
                    break;
                    
                case 1105: // get CPU usage
                    ret = String.valueOf(DmpBase.getCpuUsage());
                    PlayerLog.i(TAG, "dmpExecute ACTION_GET_CPU_USAGE:" + ret);
                    break;
                case 1106: // load DMP library
                    PlayerLog.i(TAG, "dmpExecute ACTION_LOAD_DMP_LIBRARY:");
                    // The returned version is discarded.
                    DmpFactory.getDmpVersion();
                    break;

                case 1110: // set algorithm parameters
                    String almPara = (String)data.getValue();
                    PlayerLog.i(TAG, "dmpExecute ACTION_SET_ALG_PARA:" + almPara);
                    DmpBase.setJsonConfig(almPara);
                    break;

                case 1107: // set certificate path
                    String certPath = (String)data.getValue();
                    PlayerLog.i(TAG, "dmpExecute ACTION_SET_CERT_PATH:" + certPath);
                    DmpBase.setCaCertPath(certPath);
                    break;

                case 1108: // cloud license init
                    // Unlike 1102 and 1109, there is no null check here, so a null payload throws
                    // NullPointerException.
                    CloudLienseInitParam cloudLienseInitParam = (CloudLienseInitParam) data.getValue();
                    DmpBase.cloudLicenseInit(cloudLienseInitParam.getKey(), cloudLienseInitParam.getToken());
                    break;
                case 1109: // set device certificate request parameters
                    DrmCertReq drmCertReq = (DrmCertReq) data.getValue();
                    if (null != drmCertReq)
                    {
                        PlayerLog.d(TAG, "dmpExecute DrmCertReq:" + drmCertReq);
                        // The request is rebuilt field by field into a new DrmCertReq before it is
                        // passed to the CA library.
                        DrmCertReq vdrmCertReq = new DrmCertReq(drmCertReq.getFirstParam(), drmCertReq.getSecondParam(), drmCertReq.getThirdParam(), drmCertReq.getFourthParam(), drmCertReq.getFifthParam(), drmCertReq.getSixthParam());
                        OTTCA.setPrDevCertReqParam(vdrmCertReq);
                    }
                    break;
                default:
                    break;
            }
            return ret;
        }

        @Override
        public String sqmExecuteNew(SQMExecuteParameter parameter) throws RemoteException {
            return null;
        }

    };

    /**
     * Returns the same stub instance on every call, so all clients of this binder share one
     * handlers map.
     */
    IRegistMediaPlay.Stub getStub()
    {
        return stub;
    }

    private String replaceIpAddresses(String msg){  
        String dncIp = getDnsAddress();
        if (!TextUtils.isEmpty(msg))
        {
            String[] ipStr = msg.split("\\),");
            StringBuilder sb = new StringBuilder();
            for (String ips : ipStr)
            {
                // A piece with fewer than two commas gives end <= start (no comma makes start 0),
                // so it is appended unchanged.
                int start = ips.indexOf(',') + 1;
                int end = ips.lastIndexOf(',');
                if (start > 0 && end > start)
                {
                    String res = ips.substring(start, end); 
                    // host names that are not IPv4 addresses are replaced by the DNS server address
                    if (!res.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) 
                    {
                        // replace substitutes every occurrence of that text within the piece, not
                        // just the one between the commas.
                        ips = ips.replace(res, dncIp);
                    }
                }
                sb.append(ips);
                sb.append("),");

            }
            // Drops the ")," appended after the last piece; that piece keeps its own closing
            // parenthesis, because split never removed it.
            msg = sb.substring(0, sb.length() - 2);
        }
        return msg;
    }

    /**
     * Reads the DNS server from the Wi-Fi DHCP info, preferring dns1 and using dns2 when dns1 is
     * 0. It returns the empty string when there is no context or no DHCP info.
     */
    private String getDnsAddress()
    {
        String dnsStr = "";
        if (context != null)
        {
            WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo info = mWifiManager.getDhcpInfo();
            if (info != null)
            {
                if (info.dns1 != 0)
                    dnsStr = Formatter.formatIpAddress(info.dns1);
                else 
                    dnsStr = Formatter.formatIpAddress(info.dns2);
            }
        }
        return dnsStr; 
    }
}
