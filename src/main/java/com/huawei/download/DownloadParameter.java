/*
 * Maps each download, storage and event parameter name to a fixed integer code, which callers read
 * through getValue. The constants fall into groups by number: download parameters use 1 to 32
 * inside a range kept for 1 to 100, storage and path settings start at 201, and the event JSON
 * uses 302 on its own. Because the codes are not the declaration positions, a caller must pass
 * getValue() and never ordinal().
 */
package com.huawei.download;

public enum DownloadParameter
{
    /**
     * 媒体下载速度，提供接口返回当前下载的速度
     */
    EOP_DOWNLOAD_SPEED(1),

    /**
     * No doc comment here, so the code carries the meaning only through its name. Code 2 directly
     * follows the speed entry.
     */
    EOP_DOWNLOAD_SIZE(2),

    EOP_DOWNLOAD_BITRATE_NO_USE(3),

    /**
     * 获取媒体文件的播放时长
     */
    EOP_DOWNLOAD_STAREM_DURATION(4),

    /**
     * 获取所有当前的下载任务的列表
     */
    EOP_DOWNLOAD_TASK_LIST(5),

    /**
     * 获取下载的上限速度，用于显示与设置
     */
    EOP_DOWNLOAD_SPEED_LIMIT(6),

    /**
     * 获取当前下载进度
     */
    EOP_DOWNLOAD_PROGRESS(7),

    /**
     * 获取当前已下载大小，提供接口给用户显示
     */
    EOP_DOWNLOAD_FINISHED_SIZE(8),

    /**
     * 获取要下载文件的大小事先获得到，显示给用户
     */
    EOP_DOWNLOAD_SOURCE_SIZE(9),

    /**
     * 获取已经下载成功部分媒体文件的可播放时长
     */
    EOP_DOWNLOAD_FINISHED_PLAY_TIME(10),

    /**
     * 获取下载媒体流的码率
     */
    EOP_DOWNLOAD_BITRATE(11),

    /**
     * 下载媒体文件的状态，可以获取当前下载的状态
     */
    EOP_DOWNLOAD_STATE(12),

    /**
     * POST表单字段
     */
    EOP_DOWNLOAD_POST_INFO(13),

    /**
     * 将参数部分剥离的url地址
     */
    EOP_DOWNLOAD_POST_LOCAL_URL(14),

    /**
     * 下载媒体文件的并行个数，可以设置
     */
    EOP_DOWNLOAD_PARALLEL_NUM(15),

    /**
     * 下载媒体文件的优先级别
     */
    EOP_DOWNLOAD_PRIORITY_LEVEL(16),

    /**
     * 用于指定带有HTTPS/SSL的文件链接的权限验证
     */
    EOP_DOWNLOAD_CA_MODE(17),

    /**
     * 用于从DMP库获取当前下载任务下载到切片数量
     */
    EOP_DOWNLOAD_CHUNKS_RECEIVED(18),

    /**
     * 用于从DMP库获取当前下载任务取消掉的切片数量
     */
    EOP_DOWNLOAD_CHUNKS_ABORTED(19),

    /**
     * 用于从DMP库获取当前下载任务下载错误掉切片数量
     */
    EOP_DOWNLOAD_CHUNKS_NON_AVALIABLE(20),

    /**
     * 用于从DMP库获取当前下载任务全部下载的切片数量
     */
    EOP_DOWNLOAD_CHUNKS_EXPECT(21),

    /**
     * 获取当前任务的dmp库下载句柄信息
     */
    EOP_DOWNLOAD_UNIQUE_DOWNLOAD(22),

    /**
     * 获取该任务的成功下载的任务个数
     */
    EOP_DOWNLOAD_SUCCESS(23),

    /**
     * 获取该任务的中止下载的任务个数
     */
    EOP_DOWNLOAD_ABORTED(24),

    /**
     * 获取该任务的不可用下载的任务个数
     */
    EOP_DOWNLOAD_NON_AVALIABLE(25),

    /**
     * 获取该任务的未下载完成的任务个数
     */
    EOP_DOWNLOAD_IN_COMPLETE(26),

    /**
     * 获取下载时候的源文件
     */
    EOP_DOWNLOAD_SOURCE(27),

    /**
     * 获取下载时候的平均网速
     */
    EOP_DOWNLOAD_AVG_SPEED(28),

    /**
     * 获取下载CA认证文件的bcm路径
     */
    EOP_DOWNLOAD_CA_PRE_INFO(29),

    /**
     * 获取下载最后的状态
     */
    EOP_DOWNLOAD_LAST_STATE(30),

    /**
     * 获取下载 https 的时候的 ssl 证书路径
     */
    EOP_DOWNLOAD_SSL_VERIFY_PATH(31),

    /**
     * 设置/获取 ipv6 开关
     */
    EOP_DOWNLOAD_SWITCH_IPV6(32),

    // 以上为下载的参数 范围:1~100

    EOP_SAVING_PATH(201),

    /**
     * Storage entries sit in a separate numeric block, apart from the 1 to 100 download range.
     */
    EOP_SAVING_FREE_STORAGE(202),

    EOP_SAVING_CONFIG(203),

    /**
     * The codes jump from 203 to 206, so no constant has 204 or 205, and code lookups must not
     * assume the values are contiguous.
     */
    EOP_FREESPACE_THRESHOLD(206),

    EOP_SPEC_PATH_FREE_STORAGE(207),

    EOP_DOWNLOAD_TASK_PATH(208),

    /**
     * This is the only code in the 300s. The semicolon ends the constant list.
     */
    EOP_EVENT_JSON(302);

    /**
     * Every constant passes its code to the constructor, so the -1 initializer is always
     * overwritten.
     */
    private int intValue = -1;

    private DownloadParameter(int intValue)
    {
        this.intValue = intValue;
    }

    /**
     * Returns the code given in the declaration, not the ordinal. For example, EOP_DOWNLOAD_SPEED
     * has ordinal 0 but value 1.
     */
    public int getValue()
    {
        return intValue;
    }
}
