/*
 * Shows the one-key diagnosis records in a popup list centred over an anchor view, with an alert
 * dialog for the details of any row that is tapped. start() begins polling in the shared
 * OneKeyUtils, installs the adapter over a snapshot of the records and posts a list update.
 * OneKeyUtils calls onLogChanged from its worker threads, and that posts the same update message
 * to a main-looper handler, which takes a fresh snapshot, refreshes the list and shows the window.
 * Teardown order matters: cancel() detaches the listener and sets a flag, and close() then stops
 * polling and clears the shared records only if that flag is set.
 */
package com.huawei.oneKey;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

import java.util.List;

/**
 * 弹出窗口类。简单的内部处理接口
 * 内部持有一个list
 */
public class OneKeyPopWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        OneKeyUtils.OnLogChangeListener
{
    private static final String TAG = "Haplayer_OneKeyPopWindow";

    /**
     * Language codes from the constructor. Any other value leaves the row text and the detail
     * texts unset, which isValidLanguage reports.
     */
    private static final int CHINA = 0;

    private static final int ENGLISH = 1;

    private static final int UPDATA_LIST = 0;

    /**
     * Set only by cancel(). It decides whether close() also clears the shared records.
     */
    private boolean cancelled = false;

    private int language = -1;

    /**
     * Reads the diagnoseList field on each call, so replacing that field and calling
     * notifyDataSetChanged is how new data reaches the list.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and the recycled convertView is ignored.
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, null);
            TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
            String detailInfo = null;
            DiagnoseModel model = diagnoseList.get(position);
            switch (language)
            {
                case CHINA:
                    // An empty default-language description shows a fixed "no detail info" text
                    // instead.
                    detailInfo = TextUtils.isEmpty(model.getDetailInfo()) ? "no detail info" : model.getDetailInfo();
                    break;
                case ENGLISH:
                    detailInfo = TextUtils.isEmpty(model.getDetailInfo()) ? "no detail info" : model.getDetailEnglish();
                default:
                    break;
            }
            txt.setText(detailInfo);
            // The colour follows the numeric level set by DiagnoseModel.parseLogLevel. Codes
            // outside 0 to 3 keep the theme's default colour.
            switch (model.getLogLevel())
            {
                case 0:
                    txt.setTextColor(Color.BLUE);
                    break;
                case 1:
                    txt.setTextColor(Color.GREEN);
                    break;
                case 2:
                    txt.setTextColor(Color.RED);
                    break;
                case 3:
                    txt.setTextColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }
            convertView.setBackgroundColor(Color.WHITE);
            // Rows are white and partly see-through, so the content under the popup stays faintly
            // visible.
            convertView.setAlpha(0.6f);
            return convertView;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position index rather than the DiagnoseModel. Callers index diagnoseList
            // themselves.
            return position;
        }

        @Override
        public int getCount()
        {
            // The list must be set before the adapter is installed. refreshList assigns it first
            // for this reason.
            return diagnoseList.size();
        }
    };

    private ListView listView;

    private List<DiagnoseModel> diagnoseList;

    private Context context;

    private View anchorView;

    private Handler mHandler;

    private OneKeyUtils utils;

    /**
     * 初始化弹出窗口
     * 
     * @param view 弹出窗口附着的view
     */
    public OneKeyPopWindow(Context context, View view, ClientBinder client, int id, int language)
    {
        // The window is two thirds of the anchor's current size. A 900x600 anchor gives 900 - 300
        // = 600 by 600 - 200 = 400. An anchor that has not been laid out reports 0 and gives a
        // zero-sized window.
        super(new ListView(context),
                view.getWidth() - view.getWidth() / 3,
                view.getHeight() - view.getHeight() / 3);
        DmpLog.i(TAG, "OneKeyPopWindow");
        this.language = language;
        // The content view is the ListView created in the super call above.
        listView = (ListView) super.getContentView();
        this.context = context;
        this.anchorView = view;
        initHandler();
        bindListeners();
        // The OneKeyUtils instance is shared across the process. Passing the client and id here
        // also redirects what its poll thread queries.
        utils = OneKeyUtils.getInstance(this.context, client, id);
        // OneKeyUtils holds a single listener, so this replaces any listener that an earlier
        // window registered.
        utils.setOnLogChangeListener(this);
        setupWindow();
    }

    public boolean isValidLanguage()
    {
        return language == CHINA || language == ENGLISH;
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners()
    {
        listView.setOnItemClickListener(this);
    }

    private void setupWindow()
    {
        // The window responds to taps on its rows but does not take input focus, and touches
        // outside it do not dismiss it.
        this.setOutsideTouchable(false);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.update();
        this.setTouchable(true);
        this.setFocusable(false);
    }

    /**
     * 刷新列表数据并设置Adapter
     */
    private void refreshList()
    {
        DmpLog.i(TAG, "setAdapter()1");
        // getDiagnoseList returns a copy, so the adapter works on a snapshot until the next update
        // replaces it.
        diagnoseList = utils.getDiagnoseList();
        listView.setAdapter(adapter);
        DmpLog.i(TAG, "setAdapter()2");
    }

    private void showWindow()
    {
        DmpLog.i(TAG, "show");
        // The window is shown only through updates, centred on the anchor's window. Without an
        // anchor it stays hidden and an error is logged.
        if (anchorView != null)
            this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        else
            DmpLog.e(TAG, "show() view is null");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        showDetailDialog(position);
    }

    public void start()
    {
        DmpLog.i(TAG, "start");
        // Polling starts before the first snapshot is taken. Records that arrive later come in
        // through onLogChanged.
        utils.startPolling();
        diagnoseList = utils.getDiagnoseList();
        refreshList();
        // The delayed update makes the window appear about 100 ms after start, even if no new
        // record arrives.
        mHandler.sendEmptyMessageDelayed(UPDATA_LIST, 100);
    }

    private void initHandler()
    {
        // The handler is bound to the main looper because onLogChanged runs on worker threads, and
        // views may only be touched on the UI thread.
        mHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case UPDATA_LIST:
                        // Each update takes a new snapshot, so records that arrived since the last
                        // refresh are included.
                        diagnoseList = utils.getDiagnoseList();
                        if (diagnoseList != null)
                        {
                            DmpLog.d(TAG, "present list size is :" + diagnoseList.size());
                            updateView();
                        }
                }
            }
        };
    }

    public void updateView()
    {
        DmpLog.i(TAG, "updataView()");
        // The data change is announced before showWindow, so the window appears with the current
        // rows.
        adapter.notifyDataSetChanged();
        listView.requestLayout();
        showWindow();
    }

    public void cancel()
    {
        // Detaches this window and drops any pending updates. Polling keeps running until close()
        // is called.
        this.cancelled = true;
        utils.setOnLogChangeListener(null);
        mHandler.removeMessages(UPDATA_LIST);
    }

    public void destroy()
    {
        // cancel runs first so that close sees the flag and also clears the shared records.
        cancel();
        close();
    }

    public void close()
    {
        utils.stopPolling();
        // A plain close keeps the records in the shared OneKeyUtils for the next window. Only a
        // cancelled window clears them.
        if (cancelled)
        {
            utils.setOnLogChangeListener(null);
            utils.clearDiagnoseList();
        }
        this.dismiss();
    }

    /**
     * 创建详细信息对话框的视图
     */
    private View buildDetailView(int position)
    {
        // A null result makes showDetailDialog log the failure instead of opening a dialog.
        if (context == null)
            return null;
        // The position indexes the current snapshot, which is the list the row was drawn from.
        DiagnoseModel model = diagnoseList.get(position);
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setBackgroundColor(Color.WHITE);
        linear.setAlpha(0.7f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is 5 px on each side, applied to all three text views.
        params.setMargins(5, 5, 5, 5);
        TextView detaleinfo = new TextView(context);
        TextView solution = new TextView(context);
        TextView time = new TextView(context);
        // Detail and solution follow the language code. Any other code leaves both views empty and
        // shows only the time.
        switch (language)
        {
            case CHINA:
                detaleinfo.setText(model.getDetailInfo());
                solution.setText(model.getSolution());
                break;
            case ENGLISH:
                detaleinfo.setText(model.getDetailEnglish());
                solution.setText(model.getSolutionEnglish());
            default:
                break;
        }
        time.setText(model.getTime());
        detaleinfo.setLayoutParams(params);
        solution.setLayoutParams(params);
        time.setLayoutParams(params);
        detaleinfo.setTextColor(Color.MAGENTA);
        solution.setTextColor(Color.MAGENTA);
        time.setTextColor(Color.MAGENTA);
        detaleinfo.setTextSize(15);
        solution.setTextSize(15);
        time.setTextSize(15);
        linear.addView(detaleinfo);
        linear.addView(solution);
        linear.addView(time);
        return linear;
    }

    /**
     * 根据点击项的位置创建视图并在对话框中显示详细信息
     * 
     * @param position 被点击项的位置
     */
    private void showDetailDialog(int position)
    {
        View view = buildDetailView(position);
        if (view == null)
        {
            DmpLog.i(TAG, "showDialogInfo() create view failed");
        }
        else
        {
            // The dialog uses the window's context, so that context must be able to host a dialog.
            new AlertDialog.Builder(context).setView(view).show();
        }
    }

    @Override
    public void onLogChanged()
    {
        // May run on a OneKeyUtils worker thread. It only posts a message and lets the handler do
        // the view work.
        mHandler.sendEmptyMessage(UPDATA_LIST);
    }
}
