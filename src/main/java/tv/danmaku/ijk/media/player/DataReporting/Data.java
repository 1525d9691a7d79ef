/*
 * Holds one process-wide flag, reached by every caller through static access, telling the next
 * play whether to make a new uuid; it starts false.
 */
package tv.danmaku.ijk.media.player.DataReporting;

/**
 * 播放间共享的状态：下次播放是否重新生成uuid
 */
public class Data {
    private static boolean uuidShouldChange = false;

    public static void setUuidShouldChange(boolean shouldChange) {
        uuidShouldChange = shouldChange;
    }

    public static boolean getUuidShouldChange() {
        return uuidShouldChange;
    }
}
