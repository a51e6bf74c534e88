package com.cylaza.safekeyboard;

/**
 * 自定义键盘
 *
 */
public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int icon_keyboard_delete = 2131231491;
		public static final int icon_keyboard_shift_lowercase = 2131231492;
		public static final int icon_keyboard_shift_uppercase = 2131231493;
		public static final int keyboard_enlarge = 2131231571;
		public static final int icon_keyboard_space = 2131231494;
		public static final int selector_keyboard_key_bg = 2131232413;
	}

	public static final class color {
		private color() {
		}

		public static final int keyboard_background = 2131099970;
		public static final int keyboard_key_normal = 2131099971;
		public static final int keyboard_key_pressed = 2131099972;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int keyboard_letter_horizontal_gap = 2131165402;
		public static final int keyboard_letter_key_height = 2131165403;
		public static final int keyboard_letter_key_width = 2131165404;
		public static final int keyboard_letter_vertical_gap = 2131165405;
		public static final int keyboard_number_horizontal_gap = 2131165406;
		public static final int keyboard_number_key_height = 2131165407;
		public static final int keyboard_number_key_width = 2131165408;
		public static final int keyboard_number_vertical_gap = 2131165409;
	}

	public static final class id {
		private id() {
		}

		public static final int keyboard_header_complete = 2131297708;
		public static final int keyboard_header_title = 2131297709;
	}

	public static final class layout {
		private layout() {
		}

		public static final int layout_keyboard_key_preview = 2131493157;
		public static final int layout_keycoard_header = 2131493158;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131820656;
		public static final int char_123 = 2131820731;
		public static final int char_124 = 2131820732;
		public static final int char_125 = 2131820733;
		public static final int char_126 = 2131820734;
		public static final int char_33 = 2131820735;
		public static final int char_34 = 2131820736;
		public static final int char_35 = 2131820737;
		public static final int char_36 = 2131820738;
		public static final int char_37 = 2131820739;
		public static final int char_38 = 2131820740;
		public static final int char_39 = 2131820741;
		public static final int char_40 = 2131820742;
		public static final int char_41 = 2131820743;
		public static final int char_42 = 2131820744;
		public static final int char_43 = 2131820745;
		public static final int char_44 = 2131820746;
		public static final int char_45 = 2131820747;
		public static final int char_46 = 2131820748;
		public static final int char_47 = 2131820749;
		public static final int char_58 = 2131820750;
		public static final int char_59 = 2131820751;
		public static final int char_60 = 2131820752;
		public static final int char_61 = 2131820753;
		public static final int char_62 = 2131820754;
		public static final int char_63 = 2131820755;
		public static final int char_64 = 2131820756;
		public static final int char_91 = 2131820757;
		public static final int char_92 = 2131820758;
		public static final int char_93 = 2131820759;
		public static final int char_94 = 2131820760;
		public static final int char_95 = 2131820761;
		public static final int char_96 = 2131820762;
		public static final int char_cny = 2131820763;
		public static final int char_euro = 2131820764;
		public static final int char_pound = 2131820765;

		public static final int key_symbol = 2131821197;// 符号
		public static final int key_point = 2131821195;// .
		public static final int key_abc = 2131821193;// 字母
		public static final int key_number = 2131821194;// 数字
		public static final int key_space = 2131821196;// 空格键
	}

	public static final class xml {
		private xml() {
		}

		public static final int keyboard_letter = 2132017155;// 字母键盘
		public static final int keyboard_letter_number = 2132017156;// 字母键盘-数字键盘
		public static final int keyboard_symbol = 2132017161;// 符号键盘
		public static final int keyboard_number = 2132017157;// 数字键盘
		public static final int keyboard_number_abc = 2132017158;
		public static final int keyboard_number_x = 2132017160;
		public static final int keyboard_number_point = 2132017159;
	}
}
