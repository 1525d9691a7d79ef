package com.hb.practice;

public final class R
{
	private R()
	{
	}

	/**
	 * Attributes that can be used with a ListEmpty.
	 */
	public static final class styleable
	{
		private styleable()
		{
		}

		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#text} attribute's value can be found in the
		 * {@link #ListEmptyView} array.
		 * </p>
		 */
		public static final int ListEmptyView_android_text = 0;

		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#commonlogo} attribute's value can be
		 * found in the {@link #ListEmptyView} array.
		 * </p>
		 */
		public static final int ListEmptyView_commonlogo = 1;

		/**
		 * Attributes that can be used with a ListEmptyView.
		 */
		public static final int[] ListEmptyView =
			{ android.R.attr.text,
				attr.commonlogo };

		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#background} attribute's value can be found in the
		 * {@link #LoadingView} array.
		 * </p>
		 */
		public static final int LoadingView_android_background = 0;

		/**
		 * <p>
		 * This symbol is the offset where the src attribute's value can be found in the {@link #LoadingView} array.
		 * </p>
		 */
		public static final int LoadingView_src = 1;

		/**
		 * <p>
		 * This symbol is the offset where the src_lib attribute's value can be found in the {@link #LoadingView} array.
		 * </p>
		 */
		public static final int LoadingView_src_lib = 2;

		/**
		 * Attributes that can be used with a LoadingView.
		 */
		public static final int[] LoadingView =
			{ android.R.attr.background,
				0x7f030113,
				0x7f030115 };
	}

	public static final class anim // animation
	{
		private anim()
		{
		}

		public static final int practice_photo_dialog_in_anim = 0x7f010013;

		public static final int practice_photo_dialog_out_anim = 0x7f010014;
	}

	public static final class attr
	{
		private attr()
		{
		}

		public static final int commonlogo = 0x7f03005d;
	}

	public static final class color
	{
		private color()
		{
		}

		public static final int Fdarkblue = 0x7f050000;

		public static final int aliceblue = 0x7f050019;

		public static final int antiquewhite = 0x7f05001a;

		public static final int aqua = 0x7f05001b;

		public static final int aquamarine = 0x7f05001c;

		public static final int azure = 0x7f05001d;

		public static final int beige = 0x7f050023;

		public static final int bisque = 0x7f05002b;

		public static final int black = 0x7f05002c;

		public static final int blanchedalmond = 0x7f05002e;

		public static final int blue = 0x7f05002f;

		public static final int blue_deep = 0x7f050030;

		public static final int blue_tint = 0x7f050031;

		public static final int blueviolet = 0x7f050032;

		public static final int brown = 0x7f050039;

		public static final int burlywood = 0x7f05003a;

		public static final int cadetblue = 0x7f050040;

		public static final int chartreuse = 0x7f050043;

		public static final int chocolate = 0x7f050045;

		/**
		 * 通用背景色
		 */
		public static final int common_bg = 0x7f050049;

		public static final int common_blue = 0x7f05004a;

		public static final int coral = 0x7f05004b;

		public static final int cornflowerblue = 0x7f05004c;

		public static final int cornsilk = 0x7f05004d;

		public static final int crimson = 0x7f05004e;

		public static final int cyan = 0x7f05004f;

		public static final int darkcyan = 0x7f050050;

		public static final int darkgoldenrod = 0x7f050051;

		public static final int darkgray = 0x7f050052;

		public static final int darkgreen = 0x7f050053;

		public static final int darkkhaki = 0x7f050054;

		public static final int darkmagenta = 0x7f050055;

		public static final int darkolivegreen = 0x7f050056;

		public static final int darkorange = 0x7f050057;

		public static final int darkorchid = 0x7f050058;

		public static final int darkred = 0x7f050059;

		public static final int darksalmon = 0x7f05005a;

		public static final int darkseagreen = 0x7f05005b;

		public static final int darkslateblue = 0x7f05005c;

		public static final int darkslategray = 0x7f05005d;

		public static final int darkslategrey = 0x7f05005e;

		public static final int darkturquoise = 0x7f05005f;

		public static final int darkviolet = 0x7f050060;

		public static final int deeppink = 0x7f050061;

		public static final int deepskyblue = 0x7f050062;

		public static final int dimgray = 0x7f050071;

		public static final int dimgrey = 0x7f050072;

		public static final int dodgerblue = 0x7f050076;

		/**
		 * 下拉列表分割线
		 */
		public static final int dropdownmenu_line = 0x7f050077;

		public static final int exam_answer_card_time = 0x7f050078;

		public static final int exam_answer_correct = 0x7f050079;

		public static final int exam_answer_error = 0x7f05007a;

		/**
		 * 中级正确
		 */
		public static final int exam_answer_middlecorrect = 0x7f05007b;

		public static final int exam_black = 0x7f05007c;

		public static final int exam_card_dlg_line = 0x7f05007d;

		public static final int exam_card_read_state = 0x7f05007e;

		public static final int exam_enter_exam_text = 0x7f05007f;

		public static final int exam_line_gray = 0x7f050081;

		public static final int firebrick = 0x7f050083;

		public static final int floralwhite = 0x7f050084;

		/**
		 * 按钮字体 蓝
		 */
		public static final int font_btn_blue = 0x7f050085;

		/**
		 * 按钮字体灰
		 */
		public static final int font_btn_gray = 0x7f050086;

		/**
		 * 按钮字体 白
		 */
		public static final int font_btn_white = 0x7f050087;

		public static final int font_content = 0x7f050088;

		public static final int font_list_grey = 0x7f050089;

		/**
		 * 灰色字体,较浅色
		 */
		public static final int font_more_light_gray = 0x7f05008a;

		public static final int font_user = 0x7f05008c;

		public static final int forestgreen = 0x7f05008f;

		public static final int fuchsia = 0x7f050090;

		public static final int gainsboro = 0x7f050091;

		/**
		 * 相册背景
		 */
		public static final int gallery_backgroud = 0x7f050092;

		public static final int ghostwhite = 0x7f050093;

		public static final int gold = 0x7f050094;

		public static final int goldenrod = 0x7f050095;

		public static final int gray = 0x7f050099;

		public static final int gray_smoke = 0x7f05009a;

		public static final int green = 0x7f05009b;

		public static final int greenyellow = 0x7f05009c;

		public static final int grey = 0x7f05009d;

		public static final int honeydew = 0x7f0500a3;

		public static final int hotpink = 0x7f0500a4;

		public static final int indianred = 0x7f0500a5;

		public static final int indigo = 0x7f0500a6;

		public static final int ivory = 0x7f0500a7;

		public static final int khaki = 0x7f0500a8;

		public static final int lavender = 0x7f0500a9;

		public static final int lavenderblush = 0x7f0500aa;

		public static final int lawngreen = 0x7f0500ab;

		public static final int lemonchiffon = 0x7f0500ac;

		public static final int light_grey = 0x7f0500ad;

		public static final int light_white = 0x7f0500ae;

		public static final int lightblue = 0x7f0500af;

		public static final int lightcoral = 0x7f0500b0;

		public static final int lightcyan = 0x7f0500b1;

		public static final int lightgoldenrodyellow = 0x7f0500b2;

		public static final int lightgray = 0x7f0500b3;

		public static final int lightgreen = 0x7f0500b4;

		public static final int lightgrey = 0x7f0500b5;

		public static final int lightorange = 0x7f0500b6;

		public static final int lightpink = 0x7f0500b7;

		public static final int lightsalmon = 0x7f0500b8;

		public static final int lightseagreen = 0x7f0500b9;

		public static final int lightskyblue = 0x7f0500ba;

		public static final int lightslategray = 0x7f0500bb;

		public static final int lightslategrey = 0x7f0500bc;

		public static final int lightsteelblue = 0x7f0500bd;

		public static final int lightyellow = 0x7f0500be;

		public static final int lime = 0x7f0500bf;

		public static final int limegreen = 0x7f0500c0;

		public static final int linen = 0x7f0500c1;

		public static final int linktext_bg = 0x7f0500c2;

		public static final int login_button = 0x7f0500c3;

		public static final int login_button_text = 0x7f0500c4;

		public static final int magenta = 0x7f0500c5;

		public static final int main_content = 0x7f0500c6;

		public static final int maroon = 0x7f0500c7;

		public static final int mediumaquamarine = 0x7f0500d4;

		public static final int mediumblue = 0x7f0500d5;

		public static final int mediumorchid = 0x7f0500d6;

		public static final int mediumpurple = 0x7f0500d7;

		public static final int mediumseagreen = 0x7f0500d8;

		public static final int mediumslateblue = 0x7f0500d9;

		public static final int mediumspringgreen = 0x7f0500da;

		public static final int mediumturquoise = 0x7f0500db;

		public static final int mediumvioletred = 0x7f0500dc;

		public static final int middle_grey = 0x7f0500dd;

		public static final int midnightblue = 0x7f0500de;

		public static final int mintcream = 0x7f0500df;

		public static final int mistyrose = 0x7f0500e0;

		public static final int moccasin = 0x7f0500e1;

		public static final int navajowhite = 0x7f0500e2;

		public static final int navy = 0x7f0500e3;

		public static final int navy_blue = 0x7f0500e4;

		public static final int oldlace = 0x7f0500e5;

		public static final int olive = 0x7f0500e6;

		public static final int olivedrab = 0x7f0500e7;

		public static final int orange = 0x7f0500e8;

		public static final int orangered = 0x7f0500e9;

		public static final int orchid = 0x7f0500ea;

		public static final int palegoldenrod = 0x7f0500ec;

		public static final int palegreen = 0x7f0500ed;

		public static final int paleturquoise = 0x7f0500ee;

		public static final int palevioletred = 0x7f0500ef;

		public static final int papayawhip = 0x7f0500f0;

		/**
		 * pdf工具条背景颜色
		 */
		public static final int pdf_bar_bg = 0x7f0500f1;

		public static final int peachpuff = 0x7f0500f5;

		public static final int peru = 0x7f0500f6;

		public static final int pink = 0x7f0500fe;

		public static final int player_font_blue = 0x7f050100;

		public static final int plum = 0x7f050101;

		public static final int powderblue = 0x7f050104;

		public static final int practice_card_complete = 0x7f050105;

		public static final int purple = 0x7f05010e;

		public static final int rectangles_backgroud = 0x7f05010f;

		public static final int red = 0x7f050110;

		public static final int register_bg = 0x7f050111;

		public static final int rosybrown = 0x7f050114;

		public static final int royalblue = 0x7f050118;

		public static final int saddlebrown = 0x7f050119;

		public static final int salmon = 0x7f05011a;

		public static final int sandybrown = 0x7f05011b;

		public static final int seagreen = 0x7f05011c;

		public static final int seashell = 0x7f05011d;

		public static final int sienna = 0x7f050124;

		public static final int silver = 0x7f050125;

		public static final int skyblue = 0x7f050126;

		public static final int slateblue = 0x7f050127;

		public static final int slategray = 0x7f050128;

		public static final int slategrey = 0x7f050129;

		public static final int snow = 0x7f05012a;

		public static final int springgreen = 0x7f05012b;

		public static final int steelblue = 0x7f05012c;

		public static final int tan = 0x7f050133;

		public static final int teal = 0x7f050134;

		public static final int thistle = 0x7f05013a;

		/**
		 * 提示背景
		 */
		public static final int tips_bg = 0x7f05013b;

		/**
		 * 主题颜色，表头颜色
		 */
		public static final int title = 0x7f05013c;

		public static final int titlebar_bottomline = 0x7f05013d;

		public static final int tomato = 0x7f05013e;

		public static final int trains_panel_bg = 0x7f050141;

		/*
		 * 透明颜色
		 */
		public static final int transparent = 0x7f050142;

		public static final int turquoise = 0x7f050143;

		public static final int view_focused = 0x7f050147;

		public static final int view_light_trans = 0x7f050148;

		public static final int violet = 0x7f050149;

		public static final int wheat = 0x7f05014a;

		public static final int white = 0x7f05014b;

		public static final int white_transparent = 0x7f05014c;

		public static final int whitesmoke = 0x7f05014d;

		public static final int yahei = 0x7f05014e;

		public static final int yellow = 0x7f05014f;
	}

	public static final class dimen
	{
		private dimen()
		{
		}

		/**
		 * 基础间距
		 */
		public static final int base_pad = 0x7f060049;

		public static final int h0 = 0x7f06006b;

		public static final int h1 = 0x7f06006c;

		public static final int h2 = 0x7f06006d;

		public static final int h3 = 0x7f06006e;

		public static final int h4 = 0x7f06006f;

		public static final int h5 = 0x7f060070;

		public static final int h6 = 0x7f060071;

		public static final int header_height = 0x7f060072;

		public static final int header_side_min_width = 0x7f060073;

		/**
		 * 试卷中每个题题体的底部间隔间距
		 */
		public static final int paper_paddingbottom = 0x7f060080;

		public static final int quiz_padding_leftright = 0x7f06008e;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		/**
		 * 箭头
		 */
		public static final int arrow = 0x7f070053;

		// 点
		public static final int point_normal = 0x7f07012e;

		public static final int point_selected = 0x7f07012f;

		/**
		 * 答案选项的背景
		 */
		public static final int practice_answer_item_bg = 0x7f070133;

		/**
		 * 答案选项的背景：正常态
		 */
		public static final int practice_answer_item_bg_normal = 0x7f070134;

		/**
		 * 答案选项的背景：选中态
		 */
		public static final int practice_answer_item_bg_selected = 0x7f070135;

		/**
		 * 答案选项文字颜色
		 */
		public static final int practice_answer_item_textcolor = 0x7f070136;

		public static final int practice_bg_et_clear = 0x7f070137;

		public static final int practice_btn_checkbox_pressed = 0x7f070138;

		/**
		 * 选择照片按钮：正常态
		 */
		public static final int practice_btn_select_photo_normal = 0x7f070139;

		/**
		 * 选择照片按钮：按下态
		 */
		public static final int practice_btn_select_photo_pressed = 0x7f07013a;

		/**
		 * 正确标志
		 */
		public static final int practice_correct_icon = 0x7f07013b;

		public static final int practice_custom_title_side_bg = 0x7f07013c;

		/**
		 * 答案分析布局的背景
		 */
		public static final int practice_displayanalyze_bg = 0x7f07013d;

		/**
		 * 对话框背景
		 */
		public static final int practice_dlg_background = 0x7f07013e;

		/**
		 * 消息框
		 */
		public static final int practice_dlg_msg_bg = 0x7f07013f;

		/**
		 * 错误标志
		 */
		public static final int practice_error_icon = 0x7f070140;

		/**
		 * 答题卡正确状态
		 */
		public static final int practice_exam_card_correct = 0x7f070141;

		/**
		 * 答题卡错误状态
		 */
		public static final int practice_exam_card_error = 0x7f070142;

		/**
		 * 答题卡中级正确状态
		 */
		public static final int practice_exam_card_middle = 0x7f070143;

		/**
		 * 答题卡未答状态
		 */
		public static final int practice_exam_card_unknown = 0x7f070144;

		public static final int practice_fillet_blue_button = 0x7f070145;

		/**
		 * 圆角白色背景
		 */
		public static final int practice_fillet_white_bg = 0x7f070146;

		/**
		 * 闹钟
		 */
		public static final int practice_ic_alarmclock = 0x7f070147;

		/**
		 * 没选中的多选或没选
		 */
		public static final int practice_ic_check_normal = 0x7f070148;

		/**
		 * 选中的多选或点中状态
		 */
		public static final int practice_ic_checked = 0x7f070149;

		/**
		 * 答题卡的按钮背景
		 */
		public static final int practice_ic_header_answer_card_bg = 0x7f07014a;

		/**
		 * 答题卡的按钮背景：正常态
		 */
		public static final int practice_ic_header_answer_card_normal = 0x7f07014b;

		/**
		 * 答题卡的按钮背景：按下态
		 */
		public static final int practice_ic_header_answer_card_pressed = 0x7f07014c;

		/**
		 * 返回按钮背景
		 */
		public static final int practice_ic_header_back = 0x7f07014d;

		/**
		 * 返回按钮：正常态
		 */
		public static final int practice_ic_header_back_normal = 0x7f07014e;

		/**
		 * 返回按钮：按下态
		 */
		public static final int practice_ic_header_back_pressed = 0x7f07014f;

		/**
		 * 关闭按钮背景
		 */
		public static final int practice_ic_header_close_bg = 0x7f070150;

		/**
		 * 关闭按钮：正常态
		 */
		public static final int practice_ic_header_close_normal = 0x7f070151;

		/**
		 * 关闭按钮：按下态
		 */
		public static final int practice_ic_header_close_pressed = 0x7f070152;

		public static final int practice_ic_header_del = 0x7f070153;

		public static final int practice_ic_header_menu = 0x7f070154;

		/**
		 * 试题界面头部 小图标 正常状态
		 */
		public static final int practice_ic_header_menu_normal = 0x7f070155;

		public static final int practice_ic_header_menu_pressed = 0x7f070156;

		public static final int practice_ic_header_new = 0x7f070157;

		public static final int practice_ic_header_refresh = 0x7f070158;

		/**
		 * 试题界面头部 小图标 当前是正常状态
		 */
		public static final int practice_ic_header_refresh_normal = 0x7f070159;

		/**
		 * 试题界面头部 小图标 按下状态
		 */
		public static final int practice_ic_header_refresh_pressed = 0x7f07015a;

		public static final int practice_ic_header_search = 0x7f07015b;

		/**
		 * 试题界面头部 小图标 当前是正常状态
		 */
		public static final int practice_ic_header_search_normal = 0x7f07015c;

		/**
		 * 试题界面头部 小图标 按下状态
		 */
		public static final int practice_ic_header_search_pressed = 0x7f07015d;

		public static final int practice_ic_loading = 0x7f07015e;

		/**
		 * 加载中
		 */
		public static final int practice_ic_loading_progress = 0x7f07015f;

		/**
		 * 图标状态：选中状态
		 */
		public static final int practice_ic_selected = 0x7f070160;

		/**
		 * 显示
		 */
		public static final int practice_ic_show = 0x7f070161;

		/**
		 * 显示：正常态
		 */
		public static final int practice_ic_show_normal = 0x7f070162;

		/**
		 * 显示：选中态
		 */
		public static final int practice_ic_show_selected = 0x7f070163;

		public static final int practice_icon = 0x7f070164;

		public static final int practice_image_right = 0x7f070165;

		/**
		 * 单选背景 光标移动和按下时的背景颜色
		 */
		public static final int practice_linearlayout_bg = 0x7f070166;

		/**
		 * ListView 的按压状态切换
		 */
		public static final int practice_linearlayout_pressed_bg = 0x7f070167;

		/**
		 * 登录页面标题栏 右按钮
		 */
		public static final int practice_login_btn_company_right = 0x7f070168;

		/**
		 * 登录页面标题栏 右按钮 按下状态
		 */
		public static final int practice_login_btn_company_right_sel = 0x7f070169;

		/**
		 * 公司图标
		 */
		public static final int practice_login_ic_company = 0x7f07016a;

		public static final int practice_login_ic_password = 0x7f07016b;

		public static final int practice_login_ic_user = 0x7f07016c;

		/**
		 * 每节试卷的标题的左侧横线
		 */
		public static final int practice_paper_line_bg = 0x7f07016d;

		public static final int practice_press_down_bg = 0x7f07016e;

		/**
		 * 问答题小题的背景
		 */
		public static final int practice_question_child_bg = 0x7f07016f;

		/**
		 * 问卷无数据异常时显示的图片
		 */
		public static final int practice_questionview_default = 0x7f070170;

		/**
		 * 欢迎页 背景Logo
		 */
		public static final int practice_welcome_bg_logo = 0x7f070171;

		public static final int questionview_default = 0x7f070175;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int answer_card = 0x7f080018;

		public static final int answer_card_correct_num = 0x7f080019;

		public static final int answer_card_error_num = 0x7f08001a;

		public static final int answer_card_note = 0x7f08001b;

		public static final int area_header_center = 0x7f08001f;

		public static final int area_header_left = 0x7f080020;

		public static final int area_header_right = 0x7f080021;

		public static final int btn_cancel = 0x7f080029;

		public static final int btn_handle = 0x7f08002c;

		public static final int btn_header_left = 0x7f08002d;

		public static final int btn_header_left_text = 0x7f08002e;

		public static final int btn_header_right = 0x7f08002f;

		public static final int btn_header_right_text = 0x7f080030;

		/**
		 * 相机 + 相册，通用按钮
		 */
		public static final int btn_img = 0x7f080031;

		public static final int btn_next = 0x7f080033;

		public static final int btn_ok = 0x7f080034;

		public static final int btn_pre = 0x7f08003e;

		public static final int btn_sure = 0x7f080040;

		public static final int card = 0x7f080047;

		/**
		 * 答案序号
		 */
		public static final int ct_sequence = 0x7f08005e;

		/**
		 * 答案序号
		 */
		public static final int ct_sequence_iv = 0x7f08005f;

		public static final int custom_header_msg = 0x7f080066;

		public static final int et_answer = 0x7f08007a;

		public static final int et_value = 0x7f08007b;

		/**
		 * 完成时间
		 */
		public static final int exam_complete_time = 0x7f08007e;

		/**
		 * 考场名称
		 */
		public static final int exam_name = 0x7f080081;

		public static final int exam_score = 0x7f080084;

		public static final int exam_title_content = 0x7f080086;

		public static final int exam_total_score = 0x7f080087;

		/**
		 * 列表脚部，加载更多
		 */
		public static final int footer_progressBar = 0x7f08009f;

		public static final int footer_tipsTextView = 0x7f0800a0;

		public static final int gv_answer = 0x7f0800a2;

		/**
		 * 头部，下拉刷新—上拉加载更多
		 */
		public static final int head_arrowImageView = 0x7f0800a4;

		public static final int head_contentLayout = 0x7f0800a5;

		public static final int head_lastUpdatedTextView = 0x7f0800a6;

		public static final int head_layout_image = 0x7f0800a7;

		public static final int head_progressBar = 0x7f0800a8;

		public static final int head_progressBar_Old = 0x7f0800a9;

		public static final int head_tipsTextView = 0x7f0800aa;

		public static final int layoutAnswerCard = 0x7f0800c8;

		public static final int layout_bottom = 0x7f0800cd;

		public static final int layout_container = 0x7f0800cf;

		/**
		 * 考试开始前，考试结束后的考试名称
		 */
		public static final int layout_exam_summary = 0x7f0800d6;

		/**
		 * 子题布局
		 */
		public static final int layout_parent_child = 0x7f0800e0;

		public static final int layout_quiz = 0x7f0800f0;

		public static final int look_title_layout = 0x7f080105;

		public static final int qtTitle = 0x7f080137;

		public static final int qtv_analyze = 0x7f080138;

		public static final int qtv_correct_answer = 0x7f08013a;

		public static final int qtv_user_answer = 0x7f08013b;

		public static final int scroll_parentchild_child = 0x7f08014b;

		public static final int submit_exam = 0x7f08016c;

		public static final int tv_NO = 0x7f08017f;

		/**
		 * 考试时间：倒计时
		 */
		public static final int tv_clock = 0x7f080188;

		public static final int tv_company_name = 0x7f080189;

		public static final int tv_content = 0x7f08018a;

		public static final int tv_examsummary = 0x7f08019a;

		public static final int tv_header_center = 0x7f08019f;

		/**
		 * 等待框信息
		 */
		public static final int tv_loading_info = 0x7f0801a3;

		public static final int tv_option_content = 0x7f0801a8;

		/**
		 * 题干
		 */
		public static final int tv_question = 0x7f0801b1;

		/**
		 * 题的序号
		 */
		public static final int tv_sequence = 0x7f0801b4;

		public static final int tv_totalScore = 0x7f0801b9;

		/**
		 * 分割线
		 */
		public static final int view_line_v3 = 0x7f0801ce;

		/**
		 * 标题栏
		 */
		public static final int view_titleBar = 0x7f0801d2;

		/**
		 * 题目
		 */
		public static final int vp_content = 0x7f0801d4;
	}

	public static final class layout
	{
		private layout()
		{
		}

		public static final int list_footer = 0x7f0a005c;

		public static final int list_header = 0x7f0a005d;

		/**
		 * 答题卡布局
		 */
		public static final int practice_answer_card = 0x7f0a0087;

		/**
		 * 答题卡 Item
		 */
		public static final int practice_answer_card_item = 0x7f0a0088;

		public static final int practice_answer_item = 0x7f0a0089;

		public static final int practice_answerwidget = 0x7f0a008a;

		/**
		 * 标题栏
		 */
		public static final int practice_custom_title_left = 0x7f0a008b;

		public static final int practice_custom_title_right = 0x7f0a008c;

		public static final int practice_custom_titlebar_center = 0x7f0a008d;

		/**
		 * 对话框
		 */
		public static final int practice_dlg_blank_input = 0x7f0a008e;

		public static final int practice_dlg_custom_confirm = 0x7f0a008f;

		/**
		 * 交卷对话框
		 */
		public static final int practice_dlg_paper_confirm = 0x7f0a0090;

		/**
		 * 考生交卷汇总页
		 */
		public static final int practice_examcore_summary = 0x7f0a0091;

		public static final int practice_fg_paperquestion = 0x7f0a0092;

		public static final int practice_item_company = 0x7f0a0093;

		/**
		 * 等待
		 */
		public static final int practice_loading_progress = 0x7f0a0094;

		/**
		 * 试卷核心布局
		 */
		public static final int practice_papercore = 0x7f0a0095;

		/**
		 * 试卷列表的操作答案的页面核心页
		 */
		public static final int practice_papercore_answer = 0x7f0a0096;

		/**
		 * 标题头部
		 */
		public static final int practice_papercore_titlecenter = 0x7f0a0097;

		/**
		 * 题类型：填空题
		 */
		public static final int practice_quiz_fillblank = 0x7f0a0098;

		/**
		 * 题类型：填空题公用部分
		 */
		public static final int practice_quiz_fillblank_com = 0x7f0a0099;

		/**
		 * 题类型：填空题输入框的题空
		 */
		public static final int practice_quiz_fillblank_edittext_item = 0x7f0a009a;

		/**
		 * 单选、多选等多种题型的选择项
		 */
		public static final int practice_quiz_option_item = 0x7f0a009b;

		/**
		 * 题类型：父子题
		 */
		public static final int practice_quiz_parentchild = 0x7f0a009c;

		/**
		 * 题类型：单选多选多种题型公用的题类型布局
		 */
		public static final int practice_quiz_singlechoice = 0x7f0a009d;

		/**
		 * 题类型：主观题输入框
		 */
		public static final int practice_quiz_subjective_edittext_item = 0x7f0a009e;

		/**
		 * 标题栏
		 */
		public static final int practice_titlebar = 0x7f0a009f;
	}

	public static final class string
	{
		private string()
		{
		}

		/**
		 * 账户或密码错误
		 */
		public static final int account_or_pwd_wrong = 0x7f0d002f;

		/**
		 * 再次检查
		 */
		public static final int again_check = 0x7f0d0031;

		/**
		 * 答题卡 大标题
		 */
		public static final int answer_card_bigtitle = 0x7f0d0033;

		/**
		 * correct_num:答对
		 */
		public static final int answer_card_correct_num = 0x7f0d0034;

		public static final int answer_card_erro_num = 0x7f0d0035;

		/**
		 * time:用时
		 */
		public static final int answer_card_time = 0x7f0d0039;

		public static final int app_name = 0x7f0d003f;

		/**
		 * 取消
		 */
		public static final int cancel = 0x7f0d0045;

		/**
		 * 交卷提醒
		 */
		public static final int card_submit_warn = 0x7f0d004b;

		/**
		 * 数据错误
		 */
		public static final int data_error = 0x7f0d0065;

		/**
		 * 数据加载中
		 */
		public static final int data_loading = 0x7f0d0066;

		/**
		 * 开发者模式
		 */
		public static final int develope_mode = 0x7f0d0068;

		/**
		 * 选择公司对话框标题
		 */
		public static final int dlg_select_company_title = 0x7f0d006c;

		/**
		 * totalscore:总分
		 */
		public static final int exam_card_totalscore = 0x7f0d0076;

		public static final int exam_no = 0x7f0d007a;

		/**
		 * exam_no_publish:考试没有发布
		 */
		public static final int exam_no_publish = 0x7f0d007b;

		/**
		 * exam_time_publish:考试时间
		 */
		public static final int exam_time_publish = 0x7f0d007e;

		/**
		 * totalscore:总分
		 */
		public static final int examlist_totalscore = 0x7f0d0080;

		/**
		 * 忘记密码？
		 */
		public static final int forget_pwd = 0x7f0d0089;

		/**
		 * 获取用户信息失败
		 */
		public static final int get_user_info_fail = 0x7f0d008c;

		/**
		 * 正在获取用户信息
		 */
		public static final int get_user_info_ing = 0x7f0d008d;

		/**
		 * 请输入答案
		 */
		public static final int input_answer_hint = 0x7f0d0098;

		/**
		 * 正在加载公司资料
		 */
		public static final int load_company_info_ing = 0x7f0d009a;

		/**
		 * 登陆
		 */
		public static final int login = 0x7f0d00a1;

		/**
		 * 登陆失败
		 */
		public static final int login_cas_fail = 0x7f0d00a2;

		/**
		 * 所属公司不能为空
		 */
		public static final int login_company_empty = 0x7f0d00a3;

		/**
		 * 正在登陆请稍候
		 */
		public static final int login_ing = 0x7f0d00a4;

		/**
		 * 输入所属公司
		 */
		public static final int login_input_company = 0x7f0d00a5;

		/**
		 * 输入密码
		 */
		public static final int login_input_pass = 0x7f0d00a6;

		/**
		 * 输入手机号码
		 */
		public static final int login_input_phone = 0x7f0d00a7;

		/**
		 * 登录过期提醒
		 */
		public static final int login_overdue_remind = 0x7f0d00a8;

		/**
		 * 记住密码
		 */
		public static final int login_show_remenber = 0x7f0d00a9;

		/**
		 * 登陆成功
		 */
		public static final int login_success = 0x7f0d00aa;

		/**
		 * 我的答题卡
		 */
		public static final int my_answer_card = 0x7f0d00af;

		/**
		 * 下一题
		 */
		public static final int next_quiz = 0x7f0d00b3;

		/**
		 * 交卷
		 */
		public static final int now_submit = 0x7f0d00be;

		public static final int ok = 0x7f0d00bf;

		/**
		 * 答案分析
		 */
		public static final int paper_answer_analyze = 0x7f0d00c3;

		public static final int paper_title_one = 0x7f0d00cb;

		/**
		 * 请输入密码
		 */
		public static final int please_input_pwd = 0x7f0d00ef;

		/**
		 * 请键入手机号码
		 */
		public static final int please_input_tel = 0x7f0d00f0;

		/**
		 * 上一题
		 */
		public static final int pre_quiz = 0x7f0d00f6;

		/**
		 * 答题卡 笔记
		 */
		public static final int practice_answer_card_note = 0x7f0d00f1;

		/**
		 * display_analyze:答案分析
		 */
		public static final int practice_answer_display_analyze = 0x7f0d00f2;

		public static final int practice_exit = 0x7f0d00f3;

		/**
		 * answer：参考答案
		 */
		public static final int practice_paper_answer_answer = 0x7f0d00f4;

		public static final int practice_paper_user_answer = 0x7f0d00f5;

		public static final int refreshing = 0x7f0d0103;

		/**
		 * 交卷
		 */
		public static final int submit_exam = 0x7f0d0119;

		/**
		 * 交卷
		 */
		public static final int submit_practice_test = 0x7f0d011a;

		public static final int wrong_prompt = 0x7f0d014c;

		/**
		 * 手机号码错误
		 */
		public static final int wrong_tel = 0x7f0d014d;
	}

	public static final class style
	{
		private style()
		{
		}

		public static final int custom_header_side = 0x7f0e016e;

		public static final int custom_header_side_text = 0x7f0e016f;

		public static final int select_photo_dialog_animstyle = 0x7f0e017b;

		/**
		 * 编辑框
		 */
		public static final int style_common_edittext = 0x7f0e017c;

		/**
		 * list 行内容样式
		 */
		public static final int style_course_list_name = 0x7f0e017e;

		public static final int style_dialog_info = 0x7f0e017f;

		public static final int style_list_view = 0x7f0e0180;

		public static final int style_paper_question = 0x7f0e0181;

		public static final int style_progress_dialog = 0x7f0e0183;

		public static final int transparentFrameWindowStyle = 0x7f0e0186;
	}
}
