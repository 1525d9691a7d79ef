/*
 * Static entry point for players. initManager reads two keys from the manifest meta-data,
 * registers them with BVideoView and rejects a missing or empty value, then asks VersionManager
 * for the CPU type and only prints the answer. createVideoPlayer maps an integer type to a player
 * view class and builds it through HBVideoPlayerViewFactory. getAK and getSK return the stored
 * values, which are empty until initManager has run.
 */
package com.hb.vplayer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.hb.vplayer.audio.HBAudioPlayerView;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;
import com.hb.vplayer.huawei.HBVideoPlayerView_HW;
import com.hb.vplayer.li800.HBVideoPlayerView_800li;
import com.hb.vplayer.polyv.HBVideoPlayerView_PL;

/**
 * 视频播放工厂， 生产各种播放器
 * 
 */
public class VideoPlayerManager {
    private static Application mApp;
    /**
     * Empty-string defaults, so the getters return "" rather than null before initialization.
     */
    private static String mAK = "";
    private static String mSK = "";

    /**
     * 获取AK
     *
     * @return
     */
    public static String getAK() {
        return mAK;
    }

    /**
     * 获取SK
     *
     * @return
     */
    public static String getSK() {
        return mSK;
    }

    /**
     * 初始化管理器，设置播放器的AK SK 需要先在AndroidManifest.xml配置好VIDEOPLAYER_AK和VIDEOPLAYER_SK
     */
    public static void initManager(Application app) throws Exception {
        mApp = app;
        try {
            // GET_META_DATA is required; without it metaData would be null.
            ApplicationInfo appInfo = mApp.getPackageManager().
                    getApplicationInfo(mApp.getPackageName(), PackageManager.GET_META_DATA);
            // A key absent from the meta-data yields null, which the check below turns into an
            // exception.
            mAK = appInfo.metaData.getString("VIDEOPLAYER_AK");
            mSK = appInfo.metaData.getString("VIDEOPLAYER_SK");
            // Registration happens before the check below, so it runs even with null or empty
            // values.
            BVideoView.setAKSK(mAK, mSK);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged and the values stay as they were, empty on a first
            // call, so the check below throws.
            e.printStackTrace();
        }

        if (mAK == null || "".equals(mAK) || mSK == null || "".equals(mSK)) {
            throw new Exception("VIDEOPLAYER_AK 或 VIDEOPLAYER_SK 没有配置");
        }

        // Its callback only prints the CPU type and the feature value to standard output.
        VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature(5000,
                mAK,
                mSK,
                new VersionManager.RequestCpuTypeAndFeatureCallback() {
                    @Override
                    public void onComplete(VersionManager.CPU_TYPE cpuType, int feature) {
                        System.out.println("cpu:" + cpuType + " result:" + feature);
                    }

                });
    }

    /**
     * 构造默认播放器
     *
     * @param context
     * @return
     */
    public static HBVideoPlayerView createVideoPlayer(Context context, int playerType) {
        VideoPlayerViewFactory vf = new HBVideoPlayerViewFactory();
        // 1 builds HBVideoPlayerView_800li, 2 HBVideoPlayerView_PL, 3 HBVideoPlayerView_HW, 4
        // HBAudioPlayerView, and any other value, such as 0 or 7, HBVideoPlayerView_BD.
        if (playerType == 1) {
            return vf.createVideoPlayView(HBVideoPlayerView_800li.class, context);
        } else if (playerType == 2) {
            return vf.createVideoPlayView(HBVideoPlayerView_PL.class, context);
        } else if (playerType == 3) {
            return vf.createVideoPlayView(HBVideoPlayerView_HW.class, context);
        } else if (playerType == 4) {
            return vf.createVideoPlayView(HBAudioPlayerView.class, context);
        } else {
            return vf.createVideoPlayView(HBVideoPlayerView_BD.class, context);
        }
    }
}
