package com.hb.update;

public final class R {
	/** 界面相关 */
	public static final class layout {
		public static final int grant_permission_activity = 0x7f0a0054;
		public static final int grant_dlg_prompt = 0x7f0a0053;
		public static final int update_dialog = 0x7f0a00b2;
		public static final int update_download_notification = 0x7f0a00b3;

		private layout() {
		}
	}
	/** 视图 */
	public static final class id {
		public static final int btn_sure = 0x7f080040;
		public static final int view_line_1 = 0x7f0801cc;
		public static final int view_line_2 = 0x7f0801cd;
		public static final int tv_first_text = 0x7f08019b;
		public static final int tv_second_text = 0x7f0801b3;
		public static final int layout_newVersion = 0x7f0800df;
		public static final int img_icon = 0x7f0800b5;
		
		public static final int tv_newVersion = 0x7f0801a7;
		public static final int tv_status = 0x7f0801b7;
		public static final int tv_changeLog = 0x7f080186;
		public static final int btn_cancel = 0x7f080029;
		public static final int btn_ok = 0x7f080034;
		public static final int update_icon = 0x7f0801c5;
		public static final int tv_title = 0x7f0801b8;
		public static final int update_common_title = 0x7f0801c4;
		public static final int update_common_progress_bar = 0x7f0801c0;
		public static final int update_common_progress_text = 0x7f0801c1;
		public static final int update_common_notification = 0x7f0801be;
		public static final int update_common_rich_notification_continue = 0x7f0801c3;
		public static final int update_common_rich_notification_cancel = 0x7f0801c2;
		public static final int update_common_notification_controller = 0x7f0801bf;

		private id() {
		}
	}
	/** 字符串 */
	public static final class string {
		public static final int update_common_start_patch_notification = 0x7f0d0141;
		public static final int update_common_patch_finish = 0x7f0d013d;
		public static final int grant_dlg_sure = 0x7f0d0090;
		public static final int grant_dlg_cancel = 0x7f0d008e;
		public static final int grant_dlg_title = 0x7f0d0091;
		public static final int grant_dlg_content = 0x7f0d008f;
		public static final int update_dialog_title = 0x7f0d0145;
		public static final int update_now_new_app = 0x7f0d0149;
		public static final int update_common_pause_notification_prefix = 0x7f0d013e;
		public static final int update_common_action_cancel = 0x7f0d0134;
		public static final int update_common_start_download_notification = 0x7f0d0140;
		public static final int update_common_download_finish = 0x7f0d0139;
		public static final int update_common_network_break_alert = 0x7f0d013c;
		public static final int update_common_action_continue = 0x7f0d0135;
		public static final int update_dialog_changelog = 0x7f0d0142;
		public static final int update_common_download_failed = 0x7f0d0138;
		public static final int update_common_info_interrupt = 0x7f0d013b;
		public static final int app_name = 0x7f0d003f;
		public static final int update_dialog_newversion = 0x7f0d0143;
		public static final int update_common_download_notification_prefix = 0x7f0d013a;
		public static final int update_dialog_status = 0x7f0d0144;
		public static final int update_notnow = 0x7f0d0147;
		public static final int update_common_silent_download_finish = 0x7f0d013f;
		public static final int update_common_action_info_exist = 0x7f0d0136;
		public static final int update_now = 0x7f0d0148;
		public static final int update_network_timeout = 0x7f0d0146;
		public static final int update_common_action_pause = 0x7f0d0137;
		public static final int UMAppUpdate = 0x7f0d0000;
		public static final int UMBreak_Network = 0x7f0d0001;
		public static final int UMDialog_InstallAPK = 0x7f0d0002;
		public static final int UMGprsCondition = 0x7f0d0003;
		public static final int UMIgnore = 0x7f0d0004;
		public static final int UMNewVersion = 0x7f0d0005;
		public static final int UMNotNow = 0x7f0d0006;
		public static final int UMTargetSize = 0x7f0d0007;
		public static final int UMToast_IsUpdating = 0x7f0d0008;
		public static final int UMUpdateContent = 0x7f0d0009;
		public static final int UMUpdateNow = 0x7f0d000a;
		public static final int UMUpdateSize = 0x7f0d000b;
		public static final int UMUpdateTitle = 0x7f0d000c;

		private string() {
		}
	}
	/** 颜色 */
	public static final class color {
		public static final int white = 0x7f05014b;
		public static final int grant_txt_black = 0x7f050098;
		public static final int grant_btn_textcolor = 0x7f050096;
		public static final int grant_line = 0x7f050097;
		public static final int update_line = 0x7f050145;
		public static final int update_button = 0x7f050144;
		public static final int update_title = 0x7f050146;

		private color() {
		}
	}
	/** 样式 */
	public static final class style {
		public static final int grant_activity_style = 0x7f0e0177;
		public static final int grant_dialog_style = 0x7f0e0178;
		public static final int update_dialog_style = 0x7f0e0187;

		private style() {
		}
	}
	/** 尺寸 */
	public static final class dimen {
		public static final int base_pad = 0x7f060049;
		public static final int h0 = 0x7f06006b;
		public static final int h1 = 0x7f06006c;
		public static final int h2 = 0x7f06006d;
		public static final int h3 = 0x7f06006e;
		public static final int h4 = 0x7f06006f;
		public static final int h5 = 0x7f060070;
		public static final int h6 = 0x7f060071;

		private dimen() {
		}
	}
	/** 图片 */
	public static final class drawable {
		public static final int grant_dialog_bg = 0x7f070072;
		public static final int update_dialog_bg = 0x7f070187;
		public static final int ic_launcher = 0x7f0700a0;
		public static final int umeng_update_button_ok_bg_focused = 0x7f070183;
		public static final int umeng_update_button_ok_bg_normal = 0x7f070184;
		public static final int umeng_update_button_ok_bg_selector = 0x7f070185;
		public static final int umeng_update_button_ok_bg_tap = 0x7f070186;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f07017f;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f070180;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f070181;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f070182;

		private drawable() {
		}
	}

	private R() {
	}
}
