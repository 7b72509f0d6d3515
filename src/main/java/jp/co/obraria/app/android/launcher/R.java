package jp.co.obraria.app.android.launcher;

/**
 * resource class of launcher
 *
 */
public final class R {
	public static final class anim {
        /** ダイアログ表示時のアニメーション */
		public static final int lib_launcher_dialog_enter=0x7f04001d;
        /** ダイアログ終了時のアニメーション */
		public static final int lib_launcher_dialog_exit=0x7f04001e;
	}
	public static final class drawable {
        /** ダウンロードボタン */
		public static final int lib_launcher_button_download=0x7f0200e9;
        /** 起動ボタン */
		public static final int lib_launcher_button_run=0x7f0200ea;
        /** ハンドルの背景 */
		public static final int lib_launcher_handle_background=0x7f0200eb;
        /** ハンドルボタン */
		public static final int lib_launcher_handle_button=0x7f0200ec;
        /** ローディング表示 */
		public static final int lib_launcher_loading=0x7f0200ed;
        /** 透明な背景に使用する */
		public static final int lib_launcher_transparent_background=0x7f0200ff;
	}
	public static final class id {
        /** 空白部分 */
		public static final int lib_launcher_blank=0x7f0a00d5;
        /** 閉じるボタン */
		public static final int lib_launcher_close_button=0x7f0a00d3;
        /** コンテント */
		public static final int lib_launcher_content=0x7f0a00d1;
        /** ハンドル */
		public static final int lib_launcher_handle=0x7f0a00d2;
        /** リストビュー */
		public static final int lib_launcher_listview=0x7f0a00d4;
        /** リストビューの列(row)のID */
		public static final int lib_launcher_row_item=0x7f0a00d6;
        /** SlidingDrawer ID */
		public static final int lib_launcher_slidingdrawer=0x7f0a00d0;
	}
	public static final class layout {
        /** LauncherのLayout */
		public static final int lib_launcher_main=0x7f03002f;
        /** リストビュー内の列（row）データ用Layout */
		public static final int lib_launcher_row=0x7f030030;
	}
	public static final class string {
        /** 空白を表示する文言 */
		public static final int lib_launcher_blank_message=0x7f0800c4;
        /** 閉じるボタンに表示する文言 */
		public static final int lib_launcher_close_button_text=0x7f0800c3;
	}
	public static final class style {
		public static final int Animation_SlideInDialog=0x7f090010;
		public static final int Launcher_Dialog=0x7f09000f;
        /** ハンドル用 */
		public static final int Launcher_Dialog_Handle=0x7f090011;
        /** ハンドル内ボタン用 */
		public static final int Launcher_Dialog_Handle_Button=0x7f090012;
	}
}
