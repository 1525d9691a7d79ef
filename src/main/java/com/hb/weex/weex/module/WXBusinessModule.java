/*
 * Connects Weex JS pages to native login, exam, download, dialing, update and area-picking
 * features. Results go back to JS either through the JSCallback a call passed in or as global
 * events fired on the shared mInstance.mWXSDKInstance; the static sync methods throw while mIsInit
 * is false. Account login runs from accountLogin through AccountInterface to mHandlerNetwork, then
 * loginFinished and onLoginResult, which fetches user info before reporting to JS. Exam login
 * registers this module on EventBus. The tagged subscriber methods then receive the results, and
 * onExamResult unregisters the module.
 */
package com.hb.weex.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.io.FileUtil;
import com.hb.common.android.util.MDPassword;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.update.UpdateAgent;
import com.hb.update.net.model.UpdateResponseModel;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.biz.service.BasicInformationService;
import com.hb.weex.biz.service.PopQuestionService;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.account.CityModel;
import com.hb.weex.net.model.account.DistrictModel;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.account.choose_location.DialogForChooseLocation;
import com.hb.weex.ui.demo.DemoActivity;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.WXPageActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class WXBusinessModule extends WXBaseModule implements GrantPermissionActivity.OnGrantedListener, DialogForChooseLocation.OnSelectListener {

    /**
     * Set by both accountLogin overloads; onLoginResult only fetches user info when at least one
     * of these is non-null.
     */
    private String account;
    private String password;

    /**
     * Kept so onGrantSuccess can dial the same number after the phone permission is granted.
     */
    private String telPhone;

    /**
     * Only the three-argument accountLogin replaces this, so a login from the two-argument
     * overload still reports to the last stored callback.
     */
    private JSCallback loginCallback;
    private JSCallback examLoginCallback;
    private HashMap<String,Object> examParams;

    /**
     * Built on the main looper of the current page activity, so a WXPageActivity must exist when
     * the module is constructed; after NetworkHandler's own handling each message goes to
     * loginFinished.
     */
    protected Handler mHandlerNetwork = new NetworkHandler(WXPageActivity.getCurrentWxPageActivity().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginFinished(msg);
        }
    };

    @JSMethod(uiThread = true)
    @Override
    public void initModule() {
        // Pushes the server hosts first, then login state 1 if a user is already logged in, then
        // the app context; one try covers all three, so an exception in an earlier step skips the
        // later ones.
        try {
            setServerHost();

            if(MyEngine.getInstance().isUserLogin()){
                Context context = MyApplication.getContext();
                updateLoginState(context, 1, context.getResources().getString(R.string.login_success), MyEngine.getInstance().getCurrentUser());
            }

            appContextToJS();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 向js提供服务器信息
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getServerHost(JSCallback callback) {
        if (callback != null) {
            // The same map that setServerHost pushes as a global event, returned here on request.
            callback.invoke(serverHostParams());
        }
    }

    @JSMethod(uiThread = true)
    public void accountLogin(String account, String password, JSCallback loginCallback) {
        this.account = account;
        this.password = password;
        this.loginCallback = loginCallback;
        Log.d("1512>>>>","account:" + account);
        AccountInterface.accountLogin(mHandlerNetwork, account, password); // 登录

    }

    @JSMethod(uiThread = true)
    public void examLogin(HashMap<String,Object> params ,JSCallback loginCallback) {
        // Registers before initExam starts so the .EXAM_LOGIN_RESULT and
        // .SUBMIT_QUESTION_ANSWER_RESULT events reach this module; only onExamResult unregisters
        // it.
        EventBus.getDefault().register(this);
        this.examLoginCallback = loginCallback;
        this.examParams = params;
        MyEngine.getInstance().initExam();

    }

    @JSMethod(uiThread = true)
    public void clearStudyCache(){
        // Requires a logged-in user, since getCurrentUser() is dereferenced directly.
        StudyRecordDao.deleteStudyRecord(MyEngine.getInstance().getCurrentUser().getUserId());
    }

    @JSMethod(uiThread = true)
    public void requestUserLoginAccount(JSCallback callback){
        DBAccount dbAccount = AccountDao.getLastAccount();
        // When no account has been saved the callback is never invoked.
        if(dbAccount!=null){
            callback.invoke(dbAccount.getAccount());
        }
    }

    @JSMethod(uiThread = true)
    public void accountLogin(String account, String password) {
        this.account = account;
        this.password = password;
        Log.d("1512>>>>","account:" + account);
        AccountInterface.accountLogin(mHandlerNetwork, account, password); // 登录
    }

    /**
     * Posts "2" with the .LOGIN_STATE tag after logout, then refreshes the current page, which
     * must be a WXPageActivity for the cast.
     */
    @JSMethod(uiThread = true)
    public void loginOut(){
        // 注销
        AccountService.logout(WXPageActivity.getCurrentWxPageActivity(), new Handler());
        // 发送EventBus消息
        EventBus.getDefault().post("2", ".LOGIN_STATE");

        ((WXPageActivity)WXPageActivity.getCurrentWxPageActivity()).refresh();
    }
    @JSMethod(uiThread = true)
    public void savePicToMobile(final String picUrl, final JSCallback callback) {
        Context currentWxPageActivity = WXPageActivity.getCurrentWxPageActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };

            // If storage permission is still denied, the grant screen opens with no listener and
            // the method returns without invoking the callback, so JS has to call again after
            // granting.
            if (Utils.findDeniedPermissions(WXPageActivity.getCurrentWxPageActivity(), permissions).size() != 0) {
                Intent intent = new Intent(currentWxPageActivity, GrantPermissionActivity.class);
                intent.putExtra("PARAM_PERMISSION_NAME_LIST", permissions);
                GrantPermissionActivity.mGrantedListener = null;
                currentWxPageActivity.startActivity(intent);
                return;
            }
        }
        int dotIndex = picUrl.lastIndexOf(".");
        String suffix = dotIndex > picUrl.lastIndexOf("/") ? picUrl.substring(dotIndex, picUrl.length()) : "";
        if(suffix == null) {
            suffix = "";
        }

        File dir = StorageUtils.getOwnCacheDirectory(currentWxPageActivity, "DCIM/CER/");
        FileUtil.createDir(dir.getAbsolutePath());

        // The file name is MDPassword.getPassword16 of the URL with the suffix appended, stored
        // under the app's DCIM/CER/ cache directory.
        DownLoadUtil.downFile(
                String.format("%s%s", MDPassword.getPassword16(picUrl), suffix),
                dir.getAbsolutePath(),
                picUrl,
                new DownLoadUtil.DownLoadListener() {
                    @Override
                    public void onSuccess(String localPath) {
                        Log.i("WXBusinessModule", "保存路径>>" + localPath);
                        Map<String,Object> result = new HashMap<>();
                        // result 1 marks success; the failure and abort paths report 0 with the
                        // same message.
                        result.put("result", 1);
                        result.put("message", "保存于图库");
                        result.put("localPath", localPath);
                        if (callback != null) {
                            callback.invoke(result);
                        }

                        // The media scanner broadcast makes the saved file show up in the gallery;
                        // a failure here is only printed and does not change the result already
                        // sent.
                        try {
                            WXPageActivity.getCurrentWxPageActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+localPath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        Map<String,Object> result = new HashMap<>();
                        result.put("result", 0);
                        result.put("message", "保存失败");
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current) {

                    }

                    @Override
                    public void onLoad() {

                    }

                    @Override
                    public void onAbort() {
                        Map<String,Object> result = new HashMap<>();
                        result.put("result", 0);
                        result.put("message", "保存失败");
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                }
        );
    }

    @JSMethod(uiThread = true)
    public void callTel(String telPhone) {
        this.telPhone = telPhone;
        Activity currentWxPageActivity = WXPageActivity.getCurrentWxPageActivity();
        // Null or empty numbers show a toast and dial nothing.
        if(telPhone == null || telPhone.equals("")){
            ToastUtil.showToast(currentWxPageActivity,"号码不存在");
            return;
        }
        try {
            callPhonePermission(currentWxPageActivity,telPhone);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 拨打电话
    public void callPhonePermission(Context context,String phone) {
        // Below Android M the call is placed directly; on M and above it goes through a runtime
        // permission check first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    "android.permission.CALL_PHONE"
            };
            // The context is cast to Activity here, so callers on M and above must pass an
            // Activity.
            if (Utils.findDeniedPermissions((Activity) context, permissions).size() == 0) {
                callPhone(context,phone);
            } else {
                Intent intent = new Intent(context, GrantPermissionActivity.class);
                intent.putExtra("PARAM_PERMISSION_NAME_LIST", permissions);
                // Registers this module as the static grant listener, so onGrantSuccess dials
                // telPhone once permission is granted.
                GrantPermissionActivity.mGrantedListener = this;
                context.startActivity(intent);
            }
        } else {
            callPhone(context,phone);
        }
    }


    // 拨打电话
    private void callPhone(Context context,String phone) {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE permission is required.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }


    /**
     * 检查版本
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void hasNewVersion(final JSCallback callback) {
        UpdateAgent.checkIsUpdateWithPgy(WXPageActivity.getCurrentWxPageActivity(), MyEngine.PgyApiKey, MyEngine.PgyAppId, new UpdateAgent.OnUpdateListener() {
            @Override
            public void onUpdateReturned(int code,  UpdateResponseModel model) {
                // Code 0 reports an available update along with its model, and code 1 reports
                // none; any other code never invokes the callback.
                if(callback != null && code == 0) {
                    Map<String,Object> result = new HashMap<>();
                    result.put("hasNewVersion", true);
                    result.put("versionInfo", model);
                    callback.invoke(result);
                } else if(callback != null && code == 1) {
                    Map<String,Object> result = new HashMap<>();
                    result.put("hasNewVersion", false);
                    callback.invoke(result);
                }

            }
        });

    }


    @JSMethod(uiThread = true)
    public void updateApp() {
        UpdateAgent.pgyUpdate(WXPageActivity.getCurrentWxPageActivity(), MyEngine.PgyApiKey, MyEngine.PgyAppId);
    }

    /**
     * 修改密码
     * @param newPassword
     */
    @JSMethod(uiThread = true)
    public void updatePassword(String newPassword) {
        // Writes the new password only to the local account record of the current user, which must
        // be logged in.
        AccountDao.updatePasswordByUserId(
                MyEngine.getInstance().getCurrentUser().getUserId(),
                newPassword
        );
    }

    @JSMethod(uiThread = true)
    public void didPopQuestion(String json) {
        // 解析
        if(json == null) {
            return;
        }
        try {
            LeakPopQuestionData data = JSON.parseObject(json, LeakPopQuestionData.class);

            if(data != null) {
                Activity activity = WXPageActivity.getCurrentWxPageActivity();
                PopQuestionService service = new PopQuestionService(activity);
                service.showLeakPopQuestionDialog(data);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * 同步用户信息到JS
     * @param context
     * @param currentUser
     * @throws Exception
     */
    public static void setUser(Context context, UserModel currentUser) throws Exception {
        if (!mIsInit) {
            throw new Exception("未初始化 " + WXBusinessModule.class.getSimpleName());
        }

        // A null user is replaced by an empty UserModel, so JS always receives a "user" entry.
        if (currentUser == null) {
            currentUser = new UserModel();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user", currentUser);

        mInstance.mWXSDKInstance.fireGlobalEventCallback("setCurrentUser", params);

    }

    /**
     * 同步服务器参数到JS
     * @throws Exception
     */
    public static void setServerHost() throws Exception {
        if (!mIsInit) {
            throw new Exception("未初始化 " + WXBusinessModule.class.getSimpleName());
        }
        mInstance.mWXSDKInstance.fireGlobalEventCallback("setServerHost", serverHostParams());

    }

    private static Map<String, Object> serverHostParams() {
        Activity context = WXPageActivity.getCurrentWxPageActivity();

        String serverHost = MyEngine.getInstance().getServerHost();
        String picServerHost = MyEngine.getInstance().getServerDomain();
        String weexServerHost = MyEngine.WEEX_HTML_SERVER_HOST;
        serverHost = serverHost == null ? "" : serverHost;
        picServerHost = picServerHost == null ? "" : picServerHost;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("host", serverHost);
        param.put("picHost", picServerHost.indexOf("http://") < 0 ? String.format("http://%s", picServerHost) : picServerHost);
        param.put("weexHtmlHost", weexServerHost);
        param.put("businessPlatform", AppConfigManager.getInstance().getApplicationContext());

        return param;
    }

    /**
     * 同步登录信息到JS
     * @param context
     * @param state 登录失败为-1，登录成功为1或2
     * @param message
     * @param currentUser
     */
    public static void updateLoginState(Context context, int state, String message, UserModel currentUser) throws Exception{
        if (!mIsInit) {
            throw new Exception("未初始化 " + WXBusinessModule.class.getSimpleName());
        }
        Map<String, Object> param = new HashMap<String, Object>();
        // state 1 means logged in with user info saved, 2 means logged in with the info fetch
        // returning -1, and -1 means failure, matching the branches in onLoginResult.
        param.put("state", state);
        param.put("message", message == null ? "" : message);
        // The "user" key is omitted rather than sent as null when there is no current user.
        if (currentUser != null) {
            param.put("user", currentUser);
        }
        Log.d("1512>>>>","登录传js的数据>>>>"+ JSON.toJSONString(param));
        mInstance.mWXSDKInstance.fireGlobalEventCallback("updateLoginState", param);
    }

    /**
     * 同步应用上下文到JS
     */
    public static void appContextToJS(){
        GetApplicationContextResultData contextData = AppConfigManager.getInstance().getApplicationContext();
        HashMap<String, Object> param = new HashMap<>();
        // The context is sent as a JSON string under "data", unlike serverHostParams, which puts
        // the object itself.
        param.put("data", JSON.toJSONString(contextData));
        mInstance.mWXSDKInstance.fireGlobalEventCallback("UpdateAppContext", param);
    }



    /**
     * 默认登录回调
     * @param context
     * @param status
     * @param message
     */
    protected void onLoginCallback(Context context, int status, String message){
        // The status values in use are 6 for full success, 5 for success with a user-info state of
        // -1, and 0 for failure.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("status", status);
        param.put("message", message == null ? "" : message);
        if(this.loginCallback != null) {
            this.loginCallback.invoke(param);
        }
    }

    private void loginFinished(Message msg) {
        // Messages whose obj is null or not a ResultObject are ignored.
        if(msg.obj == null) {
            return;
        }

        if(msg.obj instanceof ResultObject) {
            onLoginResult((ResultObject) msg.obj);
        }
    }

    private void onLoginResult(final ResultObject result) {
        Context context = MyApplication.getContext();
        // A head code of 200 is success and 501 is a wrong account or password; every other code
        // is treated as a CAS login failure.
        if(result.getHead().getCode() == 200) {
            BasicInformationService service = new BasicInformationService();
            // 登录
            if(account != null || password != null) {
                // The listener is set before getUserInfo runs so the fetched state reaches it;
                // states 1 and 2 map to JS state 1, -1 maps to state 2, and any other state is a
                // failure.
                service.saveUserInfo(new BasicInformationService.UserInfoLinster() {
                    @Override
                    public void saveUserInfo(int state) {
                        if(state == 1 || state == 2) {
                            try {
                                updateLoginState(context, 1,
                                        context.getResources().getString(R.string.login_success),
                                        MyEngine.getInstance().getCurrentUser());
                                onLoginCallback(context, 6, "登录成功");
                            } catch (Exception e) { e.printStackTrace(); }
                        } else {
                            if (state == -1) {
                                try {
                                    updateLoginState(context, 2,
                                            context.getResources().getString(R.string.login_success),
                                            MyEngine.getInstance().getCurrentUser());

                                    onLoginCallback(context, 5, "登录成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    updateLoginState(context, -1,
                                            context.getResources().getString(R.string.get_user_info_fail),
                                            MyEngine.getInstance().getCurrentUser());

                                    onLoginCallback(context, 0, "登录失败");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }

                        }
                    }
                });
                service.getUserInfo(account, password);
            }
        } else if(result.getHead().getCode() == 501) {
            try {
                updateLoginState(context, -1,
                        context.getResources().getString(R.string.account_or_pwd_wrong),
                        MyEngine.getInstance().getCurrentUser());

                onLoginCallback(context, 0, context.getResources().getString(R.string.account_or_pwd_wrong));
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            try {
                // On this path the JS callback is invoked before the global state event, the
                // reverse of the other branches.
                onLoginCallback(context, 0, context.getResources().getString(R.string.login_cas_fail));
                updateLoginState(context, -1,
                        context.getResources().getString(R.string.login_cas_fail),
                        MyEngine.getInstance().getCurrentUser());
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    /**
     * 根据链接内容推测文件类型
     * @param url 图片链接
     * @return 推测出的内容类型，错误则返回null
     */
    public static String parseSuffix(String url) {
        // Opens a live connection on the calling thread and guesses the type from the first bytes
        // of the stream; any exception, or an unrecognised stream, returns null.
        try {
            URL myURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            conn.connect();
            BufferedInputStream bin = new BufferedInputStream(conn.getInputStream());
            return HttpURLConnection.guessContentTypeFromStream(bin);
        } catch (Exception e) { e.printStackTrace(); }

        return null;
    }
    @Subcriber(tag = ".EXAM_LOGIN_RESULT")
    public void onExamLoginResult(String success){
        Activity currentWxPageActivity = WXPageActivity.getCurrentWxPageActivity();

        // Success invokes true only when examLogin stored params, while failure invokes false
        // regardless; both rely on examLogin having set examLoginCallback.
        if(success.equals("true")){
            if(examParams!=null){
                examLoginCallback.invoke(true);
            }
        }else{

            examLoginCallback.invoke(false);

        }
    }

    /**
     * 登录过期
     */
    public static void loginOverdue(){

        final Activity context = WXPageActivity.getCurrentWxPageActivity();

        // Does nothing when there is no current page activity; otherwise it opens the "/login" JS
        // page and refreshes the current page.
        if(context != null){

            try {
                // 打开登录界面
                com.hb.weex.weex.module.WXRouterModule.openJSPage(
                        WXPageActivity.getCurrentWxPageActivity(),
                        "/login",
                        null,
                        null
                );

            } catch (Exception e) { e.printStackTrace(); }
            ((WXPageActivity)WXPageActivity.getCurrentWxPageActivity()).refresh();

        }
    }
    @Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_RESULT")
    public void onExamResult(EventSubmitQuestionAnswerResult result){
        // Unregisters before re-posting the same event on the same tag, so this module does not
        // receive its own post again.
        EventBus.getDefault().unregister(this);
        Activity currentWxPageActivity = WXPageActivity.getCurrentWxPageActivity();
        String trainingClassId = result.getTrainingClassId();
        if(result.isSuccess()){
            // The result screen opens only on a successful submission, but the event is forwarded
            // in both cases.
            Intent intent = new Intent(currentWxPageActivity, ExamPaperResultctivity.class);
            intent.putExtra(".PARAM_ISFROMWEEX", true);
            intent.putExtra("trainingClassId",trainingClassId);
            currentWxPageActivity.startActivity(intent);
        }
        EventBus.getDefault().post(result,".SUBMIT_QUESTION_ANSWER_RESULT"); // 发送EventBus消息
    }
    @Subcriber(tag = ".EXAM_PAGER_BACK")
    public void onBackExam(Object o){
        Activity currentWxPageActivity = WXPageActivity.getCurrentWxPageActivity();
        try {
            // Returns the JS page stack to the entry registered under DemoActivity's class name.
            WXRouterModule.backJSPage(currentWxPageActivity,DemoActivity.class.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGrantSuccess() {
        // Reached from callPhonePermission's registration; savePicToMobile clears the listener, so
        // a storage grant does not dial.
        callPhone(WXPageActivity.getCurrentWxPageActivity(),telPhone);
    }
    /**============================== 地址选择 START==============================*/
    private JSCallback mSelectAreaCallback;
    protected DialogForChooseLocation mSelectAreaDialog;

    /**
     * The dialog is created once for the page activity current at the first call, while the
     * listener is reset on every call.
     */
    public DialogForChooseLocation getSelectAreaDialog() {
        if(mSelectAreaDialog == null) {
            mSelectAreaDialog = new DialogForChooseLocation(WXPageActivity.getCurrentWxPageActivity());
        }
        mSelectAreaDialog.setOnSelectListener(this);
        return mSelectAreaDialog;
    }

    @JSMethod(uiThread = true)
    public void selectArea(JSCallback callback) {
        this.mSelectAreaCallback = callback;
        getSelectAreaDialog().showChooseWindow();
    }

    @Override
    public void onSelectOk(CityModel province, DistrictModel district) {
        try {
            // Nothing is returned to JS unless both a province and a district were chosen; city
            // code and name are read from the province model.
            if(province != null && district != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                if(mSelectAreaCallback != null) {
                    params.put("provinceCode", province.getProvinceCode());
                    params.put("provinceName", province.getProvinceName());
                    params.put("cityCode", province.getCityCode());
                    params.put("cityName", province.getCityName());
                    params.put("districtCode", district.getDistrictCode());
                    params.put("districtName", district.getDistrictName());

                    mSelectAreaCallback.invoke(params);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**============================== 地址选择 END==============================*/
}
