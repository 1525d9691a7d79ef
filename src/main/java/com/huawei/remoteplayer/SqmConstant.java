/*
 * Integer codes for the SQM reporting layer: callback event codes, upload channel ids, performance
 * data keys, option indices for setting values and for reading them, and registration states. Each
 * group has its own numbering, so one number can mean different things (0 is both a
 * registration-success event and the user-name option). Which group applies depends on the
 * argument the value is passed in. The set options lie in 0 to 9 and the get options in 100 to
 * 122, so those two groups never overlap.
 */
package com.huawei.remoteplayer;

/**
 * Holds only public static final int fields set from literals, which Java treats as compile-time
 * constants and copies into every class that reads them; a changed value reaches other classes
 * only after they are recompiled.
 */
public class SqmConstant {
    /**
     * 初始化注册回调
     */
    public static final int PDC_EVENT_REG_OK = 0;      //注册回调
    /**
     * Event codes run from 0 to 11 without gaps, so twelve events are defined.
     */
    public static final int PDC_EVENT_REG_ERR = 1;     //注册失败回调
    public static final int PDC_EVENT_MSG_PARAM_UPDATE = 2;         //下载参数成功回调
    public static final int PDC_EVENT_UPLOAD_REPORT = 3;            //data上报回调
    public static final int PDC_EVENT_UPLOAD_ERR_EVENT = 4;         //Error上报回调
    public static final int PDC_EVENT_UPLOAD_CRASH = 5;             //Crash上报回调
    public static final int PDC_EVENT_UPLOAD_REALTIME_LOG = 6;      //realtime上报回调
    public static final int PDC_EVENT_UPLOAD_ALARM = 7;             //uploadAlarm上报回调
    public static final int PDC_EVENT_UPLOAD_CLEAR_ALARM = 8;       //uploadClearAlarm上报回调
    public static final int PDC_EVENT_UPLOAD_TRACE = 9;             //uploadTrace上报回调
    public static final int PDC_EVENT_UPLOAD_CONNECT_REQ = 10;      //获取webservice地址回调
    public static final int PDC_EVENT_UPLOAD_FAILED = 11;           //上报失败回调


    /*******************************************************
     * 上传通道id
     *******************************************************/
    public static final int PDC_MSG_CHANNEL_ID_REGISITER			     = 0;		//注册
    /**
     * Channel ids are 0 to 6 and then 9; 7 and 8 are not assigned here, so a table indexed
     * directly by channel id needs ten slots, not eight.
     */
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_REPORT		     = 1;		//5001
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_ERR			     = 2;		//Error上报
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_CRASH			     = 3;		//Crash上报
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_REALTIME           = 4;		//实时日志
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_ALARM              = 5;		//告警上报
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_ALARM_CLEAR        = 6;		//告警清除
    public static final int PDC_MSG_CHANNEL_ID_UPLOAD_PARAMETER          = 9;		//参数下载


    /*******************************************************
     * 上传数据类型
     *******************************************************/
    public static final int PDC_DATA_KEY_CHUNKS_RECEIVED				=0;				//在线从服务器收到的块（15秒）的数量
    /**
     * Data keys cover 0 to 49 except 46, which no constant in this group uses.
     */
    public static final int PDC_DATA_KEY_CHUNKS_EXPECTED				=1;				//用户的客户端在线到服务器，在线期望的块（15秒）的数量或该段块
    public static final int PDC_DATA_KEY_CHUNKS_ABORTED				=2;				//用户在线正常停止的客户端，放弃了块（15秒）的数量
    public static final int PDC_DATA_KEY_CHUNKS_NONE_AVAILABLE		=3;				//用户的客户端，在线未成功从服务器接收的块数（如在线4xx、5xx的错误）
    public static final int PDC_DATA_KEY_OFFLINE_CHUNKS_RECEIVED		=4;				//上次获取时间之间的任意数量的块数（15秒）收到离线从服务器接收的内容
    public static final int PDC_DATA_KEY_OFFLINE_CHUNKS_EXPECTED		=5;				//上次获取到现在期望播放器的离线内容的客户端类型（块）的数量或该段块
    public static final int PDC_DATA_KEY_OFFLINE_CHUNKS_ABORTED		=6;				//上次获取到现在某一段时间内，离线播放器由于某些原因抛弃的内容的客户端类型的块数
    public static final int PDC_DATA_KEY_OFFLINE_CHUNKS_NONE_AVAILABLE =7;				//在上次获取到现在这段时间内，因为网络原因等离线从服务器接收客户端内容失败的块数
    /**
     * Values 9 and 8 appear out of order on this line and the next; a key is identified only by
     * its value, so the order of the lines has no effect.
     */
    public static final int PDC_DATA_KEY_MEDIA_CHANGED_DELAY			=9;				//调整视频质量所需的用户的客户端次数（15秒）
    public static final int PDC_DATA_KEY_SECONDS_WITH_NO_DATA		=8;			//在播放过程中在15秒没有得到任何数据的用户的客户端的次
    public static final int PDC_DATA_KEY_REALTIME_MOS_VAL				=10;			//实时MOS值
    public static final int PDC_DATA_KEY_CPU_USAGE				 	=11;			//CPU使用率
    public static final int PDC_DATA_KEY_RAM_USAGE			 		=12;			//内存使用率
    public static final int PDC_DATA_KEY_SIGNAL_STRENGTH				=13;			//信号强度
    public static final int PDC_DATA_KEY_DOWNLOAD_SPEED_HISTOGRAM		=14;			//下载速度直方图
    public static final int PDC_DATA_KEY_PLAYOUT_SECONDS				=15;			//播放成功率
    public static final int PDC_DATA_KEY_UP_BANDWIDTH					=16;			//上行带宽
    public static final int PDC_DATA_KEY_DOWN_BADNWIDTH				=17;			//下行带宽
    public static final int PDC_DATA_KEY_INDEX_DELAY					=18;			//索引延时
    public static final int PDC_DATA_KEY_CHUNK_DELAY				    =19;            //chunk延时
	public static final int PDC_DATA_KEY_HTTP_DELAY						=20;			//Http错误码
    public static final int PDC_DATA_KEY_BITRATE_DOWN_COUNT		=21;			//比特率降低的次数
    public static final int PDC_DATA_KEY_BITRATE_UP_COUNT			=22;			//比特率上调次数
    public static final int PDC_DATA_KEY_ERROR_CHUNCK_IP				=23;			//获取出错的块的IP列表
    public static final int PDC_DATA_KEY_SECONDS_NO_ERROR				=24;			//直播过程中无错误的秒数
    public static final int PDC_DATA_KEY_AVERAGE_DOWNLOAD_SPEED_VALUE  	=   25;			//平均下载速度值
    public static final int PDC_DATA_KEY_UVMOS      					=26;            //回看MOS
    public static final int PDC_DATA_KEY_INDEX_REQUEST           		=   27;			//索引请求
    public static final int PDC_DATA_KEY_INDEX_REQUEST_SUCCESSED		=  	28;			//索引请求成功
    public static final int PDC_DATA_KEY_INDEX_AVG_DELAY			    =   29;		    //索引平均时延
    public static final int PDC_DATA_KEY_CHUNK_AVG_DELAY					=   30;			//chunk平均时延
    public static final int PDC_DATA_KEY_SQUAlITY_HISTOGRAM				=   31;			//质量直方图
    public static final int PDC_DATA_KEY_SVIEW_HISTOGRAM					=   32; 		//自主观看直方图
    public static final int PDC_DATA_KEY_SINTERACTION_HISTOGRAM        = 	33; 		//即时互动直方图
    public static final int PDC_DATA_KEY_REDIRECT_TIMES			= 34;					//记录录制命中比率
	public static final int PDC_DATA_KEY_SEARCH_DELAY_HISTOGRAM			= 35;			//搜索延时直方图
    public static final int PDC_DATA_KEY_HOMEPAGE_DELAY_HISTOGRAM    	= 	36; 		//首页大图延时直方图
    public static final int PDC_DATA_KEY_TVGUIDE_DElAY_HISTOGRAM	  	= 	37; 		//tvguide延时直方图
    public static final int PDC_DATA_KEY_VODLIST_DELAY_HISTOGRAM		= 	38; 		//vodlist延时直方图
    public static final int PDC_DATA_KEY_VODDETAIL_DELAY_HISTOGRAM	   = 	39; 			//voddetail延时直方图
    public static final int PDC_DATA_KEY_CHUNK_REQUEST				   = 40;				//chunk请求
    public static final int PDC_DATA_KEY_CHUNK_REQUEST_SUCCESSED  = 41;			//CHUNK请求成功
    public static final int PDC_DATA_KEY_RECDATION_DELAY_HISTOGRAM = 42;	//时移直方图
    public static final int PDC_DATA_KEY_AVG_BITRATE 					=	43;			//平均码率
    public static final int PDC_DATA_KEY_ERROR_CHUNCK_PORT =    44; //        Chunk    http传输错误生成时的端口
	public static final int PDC_DATA_KEY_REALTIME_HAS_INFO	  = 45;
    /**
     * The key sequence skips 46 and continues at 47.
     */
    public static final int PDC_DATA_KEY_RECEIVER_IP     =  47;			  		 //STB地址
    public static final int PDC_DATA_KEY_RECEIVER_PORT	  = 	48;			 	//STB端口
    public static final int PDC_DATA_KEY_STARTUP_EVENT				 = 49;			  //打点数据
    /**
     * One more than the highest defined key (49), so it works as an exclusive upper bound: every
     * key here satisfies 0 <= key < 50.
     */
    public static final int PDC_DATA_KEY_MAX							= 50;

    /*******************************************************
     * 底层上报所需参数、性能数据设置项索引
     *******************************************************/
    public static final int PDC_OPT_SET_USER_NAME 				 			= 0;			//登陆SQM所需用户名
    /**
     * Set options are 0 to 3 and 5 to 9, with 4 unassigned; values 0, 1 and 2 equal the
     * PDC_OPT_SET_USER_NAME, PDC_OPT_SET_PASSWORD and PDC_OPT_SET_HTTPS_CERT_PATH fields that
     * OTTProxy declares itself.
     */
    public static final int PDC_OPT_SET_PASSWORD 				 				= 1;			//登陆SQM所需密码
    public static final int PDC_OPT_SET_HTTPS_CERT_PATH 				 	= 2;			//SQM证书路径
    public static final int PDC_OPT_SET_SUBSCIBER_SWITCH			 		= 3;
    public static final int PDC_OPT_SET_SESSIONID			 					= 5;			//用户的客户端在线sessionID
    public static final int PDC_OPT_SET_TOKEN			 						    = 6;			//用户的客户端在线token
    public static final int PDC_OPT_SET_DEVICEID			 		          = 7;			//用户的客户端在线deviceID
    public static final int PDC_OPT_SET_SUBSCRIBEID			 		         = 8;			//用户的客户端在线subscribeID
    public static final int PDC_OPT_SET_DISPATCH_INFO			 		         = 9;			//调度信息

    /*******************************************************
     * 底层下发信息查看项索引
     *******************************************************/
    public static final int PDC_OPT_GET_ERROR_SWITCH 					=101;			//获取错误上报开关
    public static final int PDC_OPT_GET_REPORT_SWITCH 					=100;			//获取日志上报开关
    public static final int PDC_OPT_GET_CRASH_SWITCH 					=102;			//获取crash上报开关
    public static final int PDC_OPT_GET_REPORT_UPLOAD_INTERVAL	  	 =103;			//日志上报间隔
    public static final int PDC_OPT_GET_REPORT_PARAM_LIST_LEN 			 =104;			//获取日志上报参数列表长度
    public static final int PDC_OPT_GET_REPORT_PARAM_LIST			 	=105;			//获取日志上报参数
    public static final int PDC_OPT_GET_ERROR_TYPE_LIST_LEN 			 			=106;			//获取上报日志类型列表长度
    public static final int PDC_OPT_GET_ERROR_TYPE_LIST					=	107;			//上报日志类型列表	 
    public static final int PDC_OPT_GET_ERROR_ITEM_LIST_LEN 			 	=108;		//获取错误上报参数列表长度
    public static final int PDC_OPT_GET_ERROR_ITEM_LIST					=	109;			//获取错误上报参数列表
    public static final int PDC_OPT_GET_LIPSYNC_TRIGER 					=	110;			//获取音视频不同步监测开关标志	
    public static final int PDC_OPT_GET_ARTEFACT_TRIGER 				 	=111;			//获取伪像检测开关标志
    public static final int PDC_OPT_GET_FROZEN_PIC_TRIGER 				 	=112;			//获取画面果冻检测开关标志
    public static final int PDC_OPT_GET_SUBSCIBER_SWITCH 				 	=113;			//获取用户订阅的开关标志
    public static final int PDC_OPT_GET_DEVICE_SWITCH	 				=114;			//获取用户设备信息上报开关标志
    public static final int PDC_OPT_GET_REALTIME_SWITCH 					=115;			//获取实时MOS上报开关标志
    public static final int PDC_OPT_GET_ALARM_SWITCH 						=116;			//获取告警上报开关标志
    /**
     * Values from 110 to 117 are flags and switches that the comments describe as triggers or
     * on/off settings; 118 to 120 are numeric limits, with durations in seconds.
     */
    public static final int PDC_OPT_GET_MOS_TRIGER   				        =	117;			//获取让代理计算mos的开关标志
	public static final int PDC_OPT_GET_THRESHOLD_PROGRAMDURATION         =118;			//获取program duration时长，S
    public static final int PDC_OPT_GET_ERROR_UPLOAD_INTERVAL        =119;			//获取error上报时间间隔单位s
    public static final int PDC_OPT_GET_ERROR_CACHE_NUM              =120;			//获取最大缓存log个数
    public static final int PDC_OPT_GET_RESPONSE_MSG   =122;                      //获取回复信息

    /*******************************************************
     * 注册状态
     *******************************************************/
    public static final int PDC_STATE_IDLE = 0;             //空闲
    public static final int PDC_STATE_REG_OK = 1;           //注册成功
    public static final int PDC_STATE_REG_FAILED = 2;       //注册失败

}
