package com.md.bzsg.tw;

public final class R {

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034863;
        public static final int purple_500 = 2131034864;
        public static final int purple_700 = 2131034865;
        public static final int teal_200 = 2131034878;
        public static final int teal_700 = 2131034879;
        public static final int white = 2131034882;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131099804;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg = 2131165307;
        public static final int ic_launcher_background = 2131165369;
        public static final int ic_launcher_foreground = 2131165370;
        public static final int icon_512 = 2131165379;
        public static final int image_log = 2131165380;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 2131230725;
        public static final int SecondFragment = 2131230733;
        public static final int action_FirstFragment_to_SecondFragment = 2131230773;
        public static final int action_SecondFragment_to_FirstFragment = 2131230774;
        public static final int action_settings = 2131230791;
        public static final int button_fbshare = 2131230833;
        public static final int button_login = 2131230834;
        public static final int button_max = 2131230835;
        public static final int button_pay = 2131230836;
        public static final int button_second = 2131230837;
        public static final int button_share = 2131230838;
        public static final int fab = 2131230928;
        public static final int gameBg = 2131230948;
        public static final int nav_graph = 2131231055;
        public static final int nav_host_fragment_content_main = 2131231057;
        public static final int root_web_view = 2131231110;
        public static final int textview_second = 2131231221;
        public static final int toolbar = 2131231227;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int content_main = 2131427361;
        public static final int fragment_first = 2131427378;
        public static final int fragment_second = 2131427381;
        public static final int ui_game = 2131427443;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131886107;
        public static final int app_name = 2131886109;
        public static final int facebook_app_id = 2131886167;
        public static final int facebook_client_token = 2131886168;
        public static final int facebook_content_provider = 2131886169;
        public static final int fb_login_protocol_scheme = 2131886170;
        public static final int fbshare = 2131886171;
        public static final int first_fragment_label = 2131886173;
        public static final int google_login_app_id = 2131886178;
        public static final int hello_first_fragment = 2131886179;
        public static final int hello_second_fragment = 2131886180;
        public static final int login = 2131886184;
        public static final int max = 2131886222;
        public static final int next = 2131886287;
        public static final int pay = 2131886293;
        public static final int previous = 2131886294;
        public static final int second_fragment_label = 2131886299;
        public static final int share = 2131886300;
        public static final int url = 2131886304;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_SDKDemo = 2131952236;
        public static final int Theme_SDKDemo_AppBarOverlay = 2131952237;
        public static final int Theme_SDKDemo_NoActionBar = 2131952238;
        public static final int Theme_SDKDemo_PopupOverlay = 2131952239;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {
        }
    }

    private R() {
    }
}
