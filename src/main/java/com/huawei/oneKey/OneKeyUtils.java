/*
 * Process-wide singleton that polls the remote player for one-key diagnosis data on a background
 * thread. Each non-empty record, made of fields separated by '|', is resolved through the database
 * helper on a thread of its own and added to a synchronized list, and then the single listener is
 * notified. getInstance must run before use: every call replaces the static context, client and
 * player id, but the database helper is built from the context of the first call only. Readers get
 * copies of the list, so they never iterate while writers add.
 */
package com.huawei.oneKey;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.remoteplayer.RemoteParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneKeyUtils
{
    private static final String TAG = "Haplayer_OneKeyUtils";

    private static OneKeyUtils mOneKeyUtils = null;

    private static Context mContext = null;

    private static ClientBinder mClient = null;

    private static int mId;

    /**
     * Synchronized because the record threads add to it while the UI thread copies it.
     */
    private List<DiagnoseModel> diagnoseList = Collections.synchronizedList(new ArrayList<DiagnoseModel>());

    private SqmLiteHelp1 dbHelper;

    /**
     * Non-null means a poll thread has been started and stopPolling has not cleared it yet, and
     * startPolling checks this before starting another.
     */
    Thread pollThread;

    private boolean polling = false;

    private OnLogChangeListener listener;

    /**
     * constructor method.it will get the sqliteHelper to read the database.
     */
    private OneKeyUtils()
    {
        DmpLog.i(TAG, "OneKeyUtils");
        // Relies on getInstance having set mContext before the constructor runs.
        dbHelper = SqmLiteHelp1.getInstance(mContext);
    }

    public List<DiagnoseModel> getDiagnoseList()
    {
        List<DiagnoseModel> logTemp = new ArrayList<DiagnoseModel>();
        // Copies under the list's lock, so the caller can iterate the result while new records
        // arrive.
        logTemp.addAll(diagnoseList);
        return logTemp;
    }

    public static OneKeyUtils getInstance(Context mContext, ClientBinder mClient, int mId)
    {
        DmpLog.i(TAG, "getInstance");
        // Assigned before the synchronized block so the constructor can see it. Only the context
        // of the first call is actually used.
        OneKeyUtils.mContext = mContext;
        synchronized (OneKeyUtils.class)
        {
            if (mOneKeyUtils == null)
                mOneKeyUtils = new OneKeyUtils();
        }
        // The poll thread reads these statics on every pass, so a later getInstance call switches
        // it to another client or player id.
        OneKeyUtils.mClient = mClient;
        OneKeyUtils.mId = mId;
        return mOneKeyUtils;
    }

    /**
     * 开始轮询
     */
    public void startPolling()
    {
        // Only one poll thread can run at a time. A repeated call does nothing while a thread is
        // recorded.
        if (pollThread != null)
            return;
        polling = true;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                String data = null;
                // Checked once per pass. After stopPolling the thread finishes its current pass
                // and then ends.
                while (polling)
                {
                    try
                    {
                        RemoteParameter remoteParameter = mClient.getRemotePlayer()
                                .getParameter(mId, HAGetParam.ONE_KEY_DATA.getValue());
                        DmpLog.i(TAG, "get one key data:" + remoteParameter);
                        // A null parameter ends the loop, but pollThread stays set, so
                        // startPolling does nothing until stopPolling clears it.
                        if (remoteParameter == null)
                            break;
                        data = (String) remoteParameter.getValue();
                        DmpLog.i(TAG, "data:" + data);
                        // An empty value means no new record on this pass.
                        if (!TextUtils.isEmpty(data))
                        {
                            addDiagnoseRecord(data);
                        }
                        try
                        {
                            // Waits about 10 ms between queries.
                            Thread.sleep(10);
                        }
                        catch (InterruptedException e)
                        {
                            DmpLog.e(TAG, "Thread sleep 10 ms failed ,because :" + e);
                        }
                    }
                    catch (RemoteException e)
                    {
                        // A RemoteException is logged and the loop goes on to the next query
                        // without the pause.
                        DmpLog.e(TAG, e);
                    }

                }
            }
        });
        pollThread.start();
    }

    /**
     * 停止轮询
     */
    public void stopPolling()
    {
        polling = false;
        // Clearing the reference lets startPolling create a new thread, even while the old one may
        // still be finishing its last pass.
        pollThread = null;
    }

    /**
     * 清除日志列表
     */
    public void clearDiagnoseList()
    {
        if (diagnoseList != null)
            diagnoseList.clear();
    }

    /**
     * 根据record从数据库中筛选出对应的日志信息，并加入到记录表中。同时调用数据变化监听器
     * 
     */
    private void addDiagnoseRecord(final String record)
    {
        DmpLog.i(TAG, "addLogInfo()1");
        // Each record gets its own thread, so the database lookup does not hold up polling.
        // Records can therefore be added in a different order from the one they arrived in.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // The '|' is escaped because split takes a regex. Field 2 is the trace id, so
                // "a|b|T1|x" looks up "T1". A record with fewer than three fields throws on this
                // thread.
                String[] strings = record.split("\\|");
                String traceId = strings[2];
                DiagnoseModel diagnoseModle = dbHelper.getDiagnoseModel(traceId, strings);
                if (diagnoseModle == null)
                {
                    DmpLog.i(TAG, "diagnoseModle object is null");
                }
                else
                {
                    DmpLog.i(TAG, "addLogInfo:" + diagnoseModle.toString());
                    diagnoseList.add(diagnoseModle);
                    // The callback runs on this worker thread, not the UI thread.
                    if (listener != null)
                        listener.onLogChanged();
                }
            }
        }).start();

    }

    /**
     * Holds at most one listener. Passing null detaches it.
     */
    public void setOnLogChangeListener(OnLogChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Visible inside this package, for classes that want to hear about new records.
     */
    protected interface OnLogChangeListener
    {
        /**
         * 数据变化时回调
         */
        void onLogChanged();
    }
}
