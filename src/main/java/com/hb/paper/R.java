package com.hb.paper;

public final class R {
	private R() {
	}

	public static final class styleable {
		public static final int[] GifImageView;
		public static final int[] LoadingView;
		public static final int[] ListEmptyView;

		public static final int GifImageView_auto_play = 0;

		public static final int ListEmptyView_android_text = 0;
		public static final int ListEmptyView_commonlogo = 1;

		public static final int LoadingView_android_background = 0;
		public static final int LoadingView_src_lib = 2;
		public static final int LoadingView_src = 1;

		static {
			GifImageView = new int[] { 0x7f03002c };
			ListEmptyView = new int[] { 0x0101014f, 0x7f03005d };
			LoadingView = new int[] { 0x010100d4, 0x7f030113, 0x7f030115 };
		}

		private styleable() {
		}
	}

	public static final class style {
		public static final int custom_header_side = 0x7f0e016e;
		public static final int custom_header_side_text = 0x7f0e016f;
		public static final int select_photo_dialog_animstyle = 0x7f0e017b;
		public static final int style_common_edittext = 0x7f0e017c;
		public static final int style_course_list_name = 0x7f0e017e;
		public static final int style_dialog_info = 0x7f0e017f;
		public static final int style_list_view = 0x7f0e0180;
		public static final int style_paper_question = 0x7f0e0181;
		public static final int style_progress_dialog = 0x7f0e0183;
		public static final int transparentFrameWindowStyle = 0x7f0e0186;

		private style() {
		}
	}

	public static final class attr {
		public static final int auto_play = 0x7f03002c;
		public static final int commonlogo = 0x7f03005d;
		public static final int src = 0x7f030113;

		private attr() {
		}
	}

	public static final class anim {
		public static final int photo_dialog_in_anim = 0x7f010011;
		public static final int photo_dialog_out_anim = 0x7f010012;

		private anim() {
		}
	}

	public static final class color {
		public static final int Fdarkblue = 0x7f050000;

		public static final int aliceblue = 0x7f050019;
		public static final int antiquewhite = 0x7f05001a;
		public static final int aqua = 0x7f05001b;
		public static final int aquamarine = 0x7f05001c;
		public static final int azure = 0x7f05001d;
		public static final int beige = 0x7f050023; // 米黄
		public static final int bisque = 0x7f05002b;
		public static final int black = 0x7f05002c;
		public static final int blanchedalmond = 0x7f05002e;
		public static final int blue = 0x7f05002f; // 蓝色
		public static final int blue_deep = 0x7f050030; // 深蓝色
		public static final int blue_tint = 0x7f050031; // 浅蓝色
		public static final int blueviolet = 0x7f050032;

		public static final int brown = 0x7f050039;
		public static final int burlywood = 0x7f05003a;

		public static final int cadetblue = 0x7f050040;
		public static final int chartreuse = 0x7f050043;
		public static final int chocolate = 0x7f050045;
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
		public static final int darkorange = 0x7f050057; // 深橙色
		public static final int darkorchid = 0x7f050058;
		public static final int darkred = 0x7f050059; // 深红色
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
		public static final int dlg_cancel_color = 0x7f050073;
		public static final int dlg_content_color = 0x7f050074;
		public static final int dlg_ok_color = 0x7f050075;
		public static final int dodgerblue = 0x7f050076;
		public static final int dropdownmenu_line = 0x7f050077;

		public static final int exam_answer_card_time = 0x7f050078;
		public static final int exam_answer_correct = 0x7f050079;
		public static final int exam_answer_error = 0x7f05007a;
		public static final int exam_answer_middlecorrect = 0x7f05007b;
		public static final int exam_black = 0x7f05007c;
		public static final int exam_card_dlg_line = 0x7f05007d;
		public static final int exam_card_read_state = 0x7f05007e;
		public static final int exam_enter_exam_text = 0x7f05007f;
		public static final int exam_line_gray = 0x7f050081;
		public static final int exam_submit_time_color = 0x7f050082;
		public static final int firebrick = 0x7f050083;
		public static final int floralwhite = 0x7f050084;
		public static final int font_btn_blue = 0x7f050085;
		public static final int font_btn_gray = 0x7f050086;
		public static final int font_btn_white = 0x7f050087;
		public static final int font_content = 0x7f050088;
		public static final int font_list_grey = 0x7f050089;
		public static final int font_more_light_gray = 0x7f05008a;
		public static final int font_user = 0x7f05008c;
		public static final int forestgreen = 0x7f05008f;
		public static final int fuchsia = 0x7f050090;
		public static final int gainsboro = 0x7f050091;
		public static final int gallery_backgroud = 0x7f050092;
		public static final int ghostwhite = 0x7f050093;
		public static final int gold = 0x7f050094;
		public static final int goldenrod = 0x7f050095;
		public static final int gray = 0x7f050099; // 灰色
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
		public static final int light_grey = 0x7f0500ad; // 浅灰色
		public static final int light_white = 0x7f0500ae;
		public static final int lightblue = 0x7f0500af;
		public static final int lightcoral = 0x7f0500b0;
		public static final int lightcyan = 0x7f0500b1;
		public static final int lightgoldenrodyellow = 0x7f0500b2;
		public static final int lightgray = 0x7f0500b3;
		public static final int lightgreen = 0x7f0500b4;
		public static final int lightgrey = 0x7f0500b5;
		public static final int lightorange = 0x7f0500b6; // 淡橙色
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
		public static final int linktext_bg = 0x7f0500c2; // 链接点击背景背景色
		public static final int login_button = 0x7f0500c3;
		public static final int login_button_text = 0x7f0500c4;
		public static final int magenta = 0x7f0500c5; // "品红"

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
		public static final int middle_grey = 0x7f0500dd; // 中灰色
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
		public static final int pdf_bar_bg = 0x7f0500f1;
		public static final int peachpuff = 0x7f0500f5;
		public static final int peru = 0x7f0500f6;

		public static final int pink = 0x7f0500fe;
		public static final int player_font_blue = 0x7f050100;
		public static final int plum = 0x7f050101;
		public static final int pop_submit_button_normal = 0x7f050102;
		public static final int pop_submit_button_press = 0x7f050103;
		public static final int powderblue = 0x7f050104;
		public static final int purple = 0x7f05010e;

		public static final int rectangles_backgroud = 0x7f05010f;
		public static final int red = 0x7f050110; // 红色
		public static final int register_bg = 0x7f050111; // 注册的背景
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
		public static final int tips_bg = 0x7f05013b;
		public static final int title = 0x7f05013c;
		public static final int titlebar_bottomline = 0x7f05013d;
		public static final int tomato = 0x7f05013e; // 番茄

		public static final int trains_panel_bg = 0x7f050141;
		public static final int transparent = 0x7f050142;
		public static final int turquoise = 0x7f050143;
		public static final int view_focused = 0x7f050147;

		public static final int view_light_trans = 0x7f050148; // 轻透明
		public static final int violet = 0x7f050149;
		public static final int wheat = 0x7f05014a;
		public static final int white = 0x7f05014b; // 白色
		public static final int white_transparent = 0x7f05014c;
		public static final int whitesmoke = 0x7f05014d;
		public static final int yahei = 0x7f05014e;
		public static final int yellow = 0x7f05014f;

		private color() {
		}
	}

	public static final class dimen {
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
		public static final int quiz_padding_leftright = 0x7f06008e;
		public static final int paper_paddingbottom = 0x7f060080;

		private dimen() {
		}
	}

	public static final class drawable {

		public static final int answer_item_bg = 0x7f07004c;
		public static final int answer_item_bg_normal = 0x7f07004d;
		public static final int answer_item_bg_selected = 0x7f07004e;
		public static final int answer_item_textcolor = 0x7f07004f;
		public static final int arrow = 0x7f070053;
		public static final int bg_et_clear = 0x7f070056;
		public static final int btn_checkbox_pressed = 0x7f070057;

		public static final int btn_select_photo_normal = 0x7f070059;
		public static final int btn_select_photo_pressed = 0x7f07005a;
		public static final int custom_title_side_bg = 0x7f070060;
		public static final int displayanalyze_bg = 0x7f070064;
		public static final int dlg_background = 0x7f070065;
		public static final int dlg_msg_bg = 0x7f070066;
		public static final int exam_card_correct = 0x7f07006a;
		public static final int exam_card_error = 0x7f07006b;
		public static final int exam_card_middle = 0x7f07006c;
		public static final int exam_card_unknown = 0x7f07006d;
		public static final int exam_detail_bg = 0x7f07006e;
		public static final int exam_truefalse_ic_selected = 0x7f07006f;
		public static final int fillet_blue_button = 0x7f070070;

		public static final int fillet_white_bg = 0x7f070071;

		public static final int ic_alarmclock = 0x7f070075;
		public static final int ic_answer_close = 0x7f070076;
		public static final int ic_check_normal = 0x7f070086;
		public static final int ic_checked = 0x7f070088;
		public static final int ic_header_answer_card_bg = 0x7f07008c; // 顶部按钮，答题卡
		public static final int ic_header_answer_card_normal = 0x7f07008d;
		public static final int ic_header_answer_card_pressed = 0x7f07008e;
		public static final int ic_header_back = 0x7f07008f;

		public static final int ic_header_back_normal = 0x7f070090; // 顶部按钮，返回
		public static final int ic_header_back_pressed = 0x7f070091;
		public static final int ic_header_close_bg = 0x7f070092; // 顶部按钮，关闭
		public static final int ic_header_close_normal = 0x7f070093;
		public static final int ic_header_close_pressed = 0x7f070094;
		public static final int ic_header_del = 0x7f070095;
		public static final int ic_header_menu = 0x7f070096; // 顶部按钮，菜单
		public static final int ic_header_menu_normal = 0x7f070097;
		public static final int ic_header_menu_pressed = 0x7f070098;
		public static final int ic_header_new = 0x7f070099; // 顶部按钮， 添加新内容
		public static final int ic_header_refresh = 0x7f07009a; // 顶部按钮，刷新
		public static final int ic_header_refresh_normal = 0x7f07009b;
		public static final int ic_header_refresh_pressed = 0x7f07009c;
		public static final int ic_header_search = 0x7f07009d; // 顶部按钮，搜索
		public static final int ic_header_search_normal = 0x7f07009e;
		public static final int ic_header_search_pressed = 0x7f07009f;
		public static final int ic_loading = 0x7f0700a1;

		public static final int ic_loading_progress = 0x7f0700a2;
		public static final int ic_multiple_checked = 0x7f0700a6;
		public static final int ic_multiple_normal = 0x7f0700a7;
		public static final int ic_show = 0x7f0700ad;
		public static final int ic_show_normal = 0x7f0700ae;
		public static final int ic_show_selected = 0x7f0700af;
		public static final int icon = 0x7f0700b4;
		public static final int image_right = 0x7f0700b7;
		public static final int linearlayout_bg = 0x7f0700b9;

		public static final int linearlayout_pressed_bg = 0x7f0700ba;
		public static final int login_btn_company_right = 0x7f0700bc;
		public static final int login_btn_company_right_sel = 0x7f0700bd; // 选择公司
		public static final int login_ic_company = 0x7f0700be; // 用户登录界面--公司
		public static final int login_ic_password = 0x7f0700bf;
		public static final int login_ic_user = 0x7f0700c0;
		public static final int paper_line_bg = 0x7f0700c3;
		public static final int pass_seal = 0x7f0700c4;
		public static final int point_normal = 0x7f07012e;

		public static final int point_selected = 0x7f07012f;
		public static final int pop_question_gray_bg = 0x7f070130;
		public static final int pop_question_white_bg = 0x7f070131;
		public static final int pop_submit_bg = 0x7f070132;
		public static final int press_down_bg = 0x7f070172;
		public static final int question_child_bg = 0x7f070174;
		public static final int questionview_default = 0x7f070175;
		public static final int tips_icon = 0x7f07017e;

		private drawable() {
		}
	}

	public static final class id {

		public static final int anwer_card_num = 0x7f08001e;
		public static final int area_header_center = 0x7f08001f;
		public static final int area_header_left = 0x7f080020;

		public static final int area_header_right = 0x7f080021;
		public static final int btn_cancel = 0x7f080029;
		public static final int btn_close = 0x7f08002a;
		public static final int btn_handle = 0x7f08002c;

		/** --------------答题卡-------------------- */
		public static final int answer_card_note = 0x7f08001b; // 答题卡说明
		public static final int answer_card = 0x7f080018;// 答题卡
		public static final int btn_header_left = 0x7f08002d;
		public static final int btn_header_left_text = 0x7f08002e; // 左边文字
		public static final int btn_header_right = 0x7f08002f;
		public static final int btn_header_right_text = 0x7f080030; // 右边文字
		public static final int btn_next = 0x7f080033;
		public static final int btn_ok = 0x7f080034;
		public static final int btn_pre = 0x7f08003e;
		public static final int btn_sure = 0x7f080040;
		public static final int ct_sequence = 0x7f08005e;
		public static final int custom_header_msg = 0x7f080066;
		public static final int et_answer = 0x7f08007a;
		public static final int et_value = 0x7f08007b;
		public static final int exam_card_explain = 0x7f08007c;
		public static final int exam_card_scroll = 0x7f08007d;
		public static final int exam_name = 0x7f080081;
		public static final int exam_score = 0x7f080084;
		public static final int exam_title_content = 0x7f080086;
		public static final int exam_total_score = 0x7f080087;
		public static final int footer_progressBar = 0x7f08009f;
		public static final int footer_tipsTextView = 0x7f0800a0;
		public static final int gv_answer = 0x7f0800a2;
		public static final int has_pass = 0x7f0800a3;

		public static final int head_arrowImageView = 0x7f0800a4; // 头布局箭头
		public static final int head_contentLayout = 0x7f0800a5; // 头布局内容
		public static final int head_lastUpdatedTextView = 0x7f0800a6; // 刷新时间
		public static final int head_layout_image = 0x7f0800a7; // 头图片
		public static final int head_progressBar = 0x7f0800a8;
		public static final int head_progressBar_Old = 0x7f0800a9; // 头布局进度条
		public static final int head_tipsTextView = 0x7f0800aa; // 刷新提示
		public static final int img_clock = 0x7f0800b3;

		public static final int iv_option_icon = 0x7f0800c5;
		/** 答题顺序背景图片 */
		public static final int iv_sequence_bg = 0x7f0800c7;
		public static final int layoutAnswerCard = 0x7f0800c8;
		public static final int layout_answer = 0x7f0800ca;
		public static final int layout_bottom = 0x7f0800cd;
		public static final int layout_container = 0x7f0800cf;
		public static final int layout_content = 0x7f0800d0;
		public static final int layout_exam_summary = 0x7f0800d6;
		public static final int layout_parent_child = 0x7f0800e0;
		public static final int layout_pop_question_content = 0x7f0800ed;
		public static final int layout_quiz = 0x7f0800f0;
		public static final int layout_submit = 0x7f0800f4;
		public static final int look_title_layout = 0x7f080105;
		public static final int my_answer_card_text = 0x7f08010e;
		public static final int my_card_explain = 0x7f08010f;
		public static final int qtTitle = 0x7f080137; // 试题title
		public static final int qtv_analyze = 0x7f080138;
		public static final int qtv_answer = 0x7f080139;
		public static final int scroll_parentchild_child = 0x7f08014b;
		public static final int submit_exam = 0x7f08016c;
		public static final int tv_answer_count = 0x7f080181;
		public static final int tv_clock = 0x7f080188;
		public static final int tv_company_name = 0x7f080189;

		public static final int tv_content = 0x7f08018a;
		public static final int tv_NO = 0x7f08017f;
		public static final int tv_dlg_in_train = 0x7f080197;
		public static final int tv_dlg_in_train_confirm = 0x7f080198;
		public static final int tv_examsummary = 0x7f08019a;
		public static final int tv_header_center = 0x7f08019f;
		public static final int tv_info = 0x7f0801a0;
		public static final int tv_loading_info = 0x7f0801a3;
		public static final int tv_my_answer = 0x7f0801a6;
		public static final int tv_option_content = 0x7f0801a8;
		public static final int tv_question = 0x7f0801b1;
		public static final int tv_sequence = 0x7f0801b4;
		public static final int tv_totalScore = 0x7f0801b9;
		public static final int v_dlg_in_train = 0x7f0801cb;
		public static final int vp_content = 0x7f0801d4;
		public static final int view_line_v3 = 0x7f0801ce;
		public static final int view_titleBar = 0x7f0801d2; // 顶部管控条

		private id() {
		}
	}

	public static final class layout {
		/** -----------答题卡-------------------- */
		public static final int answer_card = 0x7f0a001f;
		public static final int answer_card_item = 0x7f0a0020;
		public static final int answer_card_item_v03 = 0x7f0a0021;
		public static final int answer_card_v03 = 0x7f0a0022;
		public static final int answer_item = 0x7f0a0023;
		public static final int answer_item_v03 = 0x7f0a0024;
		public static final int answerwidget = 0x7f0a0025; // 答题界面控件
		public static final int custom_title_left = 0x7f0a002e;
		public static final int custom_title_right = 0x7f0a002f;
		public static final int custom_titlebar_center = 0x7f0a0030;
		public static final int dialog_pop_problem = 0x7f0a0040;
		public static final int dlg_blank_input = 0x7f0a0041;
		public static final int dlg_custom_confirm = 0x7f0a0044;

		/** ---------------doc in_train start---------- */
		public static final int dlg_in_train = 0x7f0a0047;
		public static final int dlg_paper_confirm = 0x7f0a004a;
		public static final int dlg_paper_submited = 0x7f0a004b;
		public static final int examcore_summary = 0x7f0a0050;

		/** ---------paper core and question row-------- */
		public static final int fg_paperquestion = 0x7f0a0052;
		public static final int item_company = 0x7f0a0057;

		// 分页列表
		public static final int list_footer = 0x7f0a005c;
		public static final int list_header = 0x7f0a005d;

		public static final int loading_progress = 0x7f0a005f;
		public static final int papercore = 0x7f0a0069;
		public static final int papercore_answer = 0x7f0a006a;
		public static final int papercore_time_titlecenter = 0x7f0a006b;
		public static final int pop_problem = 0x7f0a0086;
		public static final int quiz_fillblank = 0x7f0a00a0;
		public static final int quiz_fillblank_com = 0x7f0a00a1;
		public static final int quiz_fillblank_edittext_item = 0x7f0a00a2;
		public static final int quiz_option_item = 0x7f0a00a3;
		public static final int quiz_option_view_item = 0x7f0a00a4;

		public static final int quiz_parentchild = 0x7f0a00a5; // 父子结构
		public static final int quiz_singlechoice = 0x7f0a00a6;
		public static final int quiz_subjective_edittext_item = 0x7f0a00a7;
		public static final int titlebar = 0x7f0a00b1;

		private layout() {
		}
	}

	public static final class string {
		public static final int account_or_pwd_wrong = 0x7f0d002f;
		public static final int again_check = 0x7f0d0031; // 再次批阅
		public static final int answer_card_bigtitle = 0x7f0d0033;
		public static final int answer_card_note = 0x7f0d0036;

		public static final int answer_card_num = 0x7f0d0037;
		public static final int answer_card_num_v03 = 0x7f0d0038;
		public static final int answer_card_time = 0x7f0d0039;
		public static final int anwer_card_explain_txt = 0x7f0d003e;
		public static final int app_name = 0x7f0d003f; // 标准应用程序名称
		public static final int cancel = 0x7f0d0045;
		public static final int card_submit_warn = 0x7f0d004b;
		public static final int data_error = 0x7f0d0065;
		public static final int data_loading = 0x7f0d0066;
		public static final int develope_mode = 0x7f0d0068;

		public static final int dlg_back_papecore_text = 0x7f0d006b;
		public static final int dlg_select_company_title = 0x7f0d006c;
		public static final int exam_card_totalscore = 0x7f0d0076; // 总分数
		public static final int exam_card_totalscore_other = 0x7f0d0077;
		public static final int exam_no = 0x7f0d007a;
		public static final int exam_no_publish = 0x7f0d007b;
		public static final int exam_time_publish = 0x7f0d007e;
		public static final int examlist_totalscore = 0x7f0d0080;
		public static final int forget_pwd = 0x7f0d0089;
		public static final int get_user_info_fail = 0x7f0d008c;
		public static final int get_user_info_ing = 0x7f0d008d;
		public static final int input_answer_hint = 0x7f0d0098;
		public static final int load_company_info_ing = 0x7f0d009a;

		public static final int login = 0x7f0d00a1;
		public static final int login_cas_fail = 0x7f0d00a2;
		public static final int login_company_empty = 0x7f0d00a3;
		public static final int login_ing = 0x7f0d00a4;
		public static final int login_input_company = 0x7f0d00a5;
		public static final int login_input_pass = 0x7f0d00a6;
		public static final int login_input_phone = 0x7f0d00a7;
		public static final int login_overdue_remind = 0x7f0d00a8;
		public static final int login_show_remenber = 0x7f0d00a9;
		public static final int login_success = 0x7f0d00aa;
		public static final int my_answer_card = 0x7f0d00af;
		public static final int next_quiz = 0x7f0d00b3;
		public static final int ok = 0x7f0d00bf;
		public static final int paper_answer_analyze = 0x7f0d00c3;
		public static final int paper_answer_display_analyze = 0x7f0d00c4;
		public static final int paper_big_title_one = 0x7f0d00c5;
		public static final int paper_correct_answer = 0x7f0d00c6;
		public static final int paper_my_answer = 0x7f0d00c7;
		public static final int paper_now_submit = 0x7f0d00c8;
		public static final int paper_submit_exam = 0x7f0d00c9;
		public static final int paper_submit_exam_03 = 0x7f0d00ca;
		public static final int please_input_pwd = 0x7f0d00ef;
		public static final int please_input_tel = 0x7f0d00f0;
		public static final int pre_quiz = 0x7f0d00f6;
		public static final int refreshing = 0x7f0d0103;
		public static final int submiting = 0x7f0d011b; // 正在提交

		public static final int txt_answer_nolimit_count = 0x7f0d0126;
		public static final int txt_answer_rest_count = 0x7f0d0127;
		public static final int txt_can_not_load = 0x7f0d0128;
		public static final int txt_my_answer = 0x7f0d012b;
		public static final int txt_right_answer_hint = 0x7f0d012c;
		public static final int txt_submit_exampaper_done = 0x7f0d012e;
		public static final int txt_sure_submit = 0x7f0d012f;
		public static final int txt_wrong_answer = 0x7f0d0130;
		public static final int txt_wrong_answer_hint = 0x7f0d0131;
		public static final int wrong_prompt = 0x7f0d014c; // 无效的提示
		public static final int wrong_tel = 0x7f0d014d;

		private string() {
		}

	}

}
