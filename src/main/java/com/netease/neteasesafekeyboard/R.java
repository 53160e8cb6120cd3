package com.netease.neteasesafekeyboard;

public final class R {

    public static final class color {
        public static final int e0 = 2131034256;

        public static final int char_pressed = 2131034187;

        public static final int black = 2131034164;

        public static final int colorPrimary = 2131034194;

        public static final int colorPrimaryDark = 2131034195;

        public static final int gray = 2131034262;

        public static final int colorAccent = 2131034190;

        public static final int white = 2131034485;

        public static final int specialkey_blackground = 2131034432;

        public static final int specialkey_pressed_blackground = 2131034433;

        private color() {
        }
    }

    public static final class drawable {
        public static final int gray_btn_selector = 2131165421;

        public static final int selector_abc_item = 2131165587;

        public static final int special_btn_selector = 2131165703;

        public static final int selector_gird_item = 2131165600;

        public static final int abc_specialkey_selector = 2131165258;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int keyboard_ic_upcase_selected = 2131492882;

        public static final int keyboard_ic_delete = 2131492880;

        public static final int keyboard_ic_upcase = 2131492881;


        public static final int keyboarde_ic_complete = 2131492883;

        private mipmap() {
        }
    }

    public static final class id {
        public static final int space = 2131231468;

        public static final int char_view = 2131230948;

        public static final int num_view = 2131231287;

        public static final int upcase_imageview = 2131231638;

        public static final int title = 2131231525;

        public static final int imgDelete = 2131231117;

        public static final int abc_keyboard = 2131230732;

        public static final int btn_xiahua = 2131230914;

        public static final int abc_view = 2131230734;

        public static final int complete_imageview = 2131230967;

        public static final int upcase_view = 2131231639;

        public static final int num_textview = 2131231286;

        public static final int vkb_char_view = 2131231660;

        public static final int vkb_num_view = 2131231661;

        public static final int abc_textview = 2131230733;

        public static final int btn_keys = 2131230880;

        public static final int vkb_abc_view = 2131231659;

        public static final int gv_keyboard = 2131231075;

        public static final int line = 2131231210;

        public static final int layoutBack = 2131231197;

        public static final int btn_dot = 2131230859;

        public static final int btn_percent = 2131230887;

        public static final int btn_tanhao = 2131230906;

        public static final int btn_star = 2131230902;

        public static final int btn_brace_right = 2131230841;

        public static final int btn_equal = 2131230864;

        public static final int btn_fanghuohao_l = 2131230868;

        public static final int btn_x = 2131230913;

        public static final int btn_fenhao = 2131230870;

        public static final int btn_m = 2131230883;

        public static final int btn_fangkuohao_r = 2131230869;

        public static final int btn_douhao = 2131230860;

        public static final int btn_c = 2131230842;

        public static final int btn_at = 2131230830;

        public static final int btn_jinhao = 2131230878;

        public static final int btn_j = 2131230875;

        public static final int btn_dunhao = 2131230861;

        public static final int btn_rmb = 2131230893;

        public static final int btn_i = 2131230874;

        public static final int btn_sub = 2131230903;

        public static final int btn_jiankuohao_r = 2131230877;

        public static final int btn_u = 2131230908;

        public static final int btn_b = 2131230838;

        public static final int btn_k = 2131230879;

        public static final int btn_slash_l = 2131230899;

        public static final int btn_d = 2131230849;

        public static final int btn_w = 2131230911;

        public static final int btn_h = 2131230873;

        public static final int btn_fan_e = 2131230866;

        public static final int btn_bolang = 2131230839;

        public static final int btn_y = 2131230916;

        public static final int btn_a = 2131230816;

        public static final int btn_p = 2131230886;

        public static final int btn_shuangyin = 2131230898;

        public static final int btn_wenhao = 2131230912;

        public static final int btn_s = 2131230894;

        public static final int btn_jiankuohao_l = 2131230876;

        public static final int btn_fan_e_2 = 2131230867;

        public static final int btn_f = 2131230865;

        public static final int btn_danyin = 2131230853;

        public static final int btn_dao = 2131230854;

        public static final int btn_z = 2131230917;

        public static final int btn_and = 2131230829;

        public static final int btn_slash_r = 2131230900;

        public static final int btn_n = 2131230884;

        public static final int btn_e = 2131230862;

        public static final int btn_t = 2131230904;

        public static final int btn_dakuohao_r = 2131230851;

        public static final int btn_quate = 2131230890;

        public static final int btn_g = 2131230871;

        public static final int btn_l = 2131230881;

        public static final int btn_danshu = 2131230852;

        public static final int btn_o = 2131230885;

        public static final int btn_v = 2131230909;

        public static final int btn_brace_left = 2131230840;

        public static final int btn_puls = 2131230888;

        public static final int btn_dakuohao_l = 2131230850;

        public static final int btn_r = 2131230891;

        public static final int btn_q = 2131230889;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_virtual_keyboard_chars = 2131427538;

        public static final int layout_virtual_keyboard_num = 2131427539;

        public static final int layout_virtual_keyboard_abc = 2131427537;

        public static final int pop_softkeyboard = 2131427587;

        public static final int grid_item_virtual_keyboard = 2131427483;

        private layout() {
        }
    }

    public static final class dimen {
        public static final int del_view_margin_left = 2131099769;

        public static final int activity_vertical_margin = 2131099734;
        public static final int activity_horizontal_margin = 2131099733;

        public static final int abc_view_margin_left = 2131099731;

        public static final int abc_view_margin_right = 2131099732;

        public static final int netease_button_high = 2131100005;

        private dimen() {
        }
    }

    public static final class string {
        public static final int symbol_jiankuohao_left = 2131624826;
        public static final int symbol_shuangyin = 2131624827;
        public static final int symbol_fan_e = 2131624825;
        public static final int symbol_and = 2131624823;
        public static final int symbol_at = 2131624824;
        public static final int symbol_wenhao = 2131624828;
        public static final int app_name = 2131623978;

        private string() {
        }
    }

    public static final class style {
        public static final int abc_words = 2131690040;
        public static final int special_key = 2131690119;

        public static final int popwin_anim_style = 2131690113;

        private style() {
        }
    }

    public static final class anim {
        public static final int push_bottom_out = 2130772024;
        public static final int push_bottom_in = 2130772023;

        private anim() {
        }
    }

    private R() {
    }
}
