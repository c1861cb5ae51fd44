package com.belnenor.cagueta;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int consulta_options = 0x7f030000;
    }

    public static final class attr {
        private attr() {}
        public static int colorBackground = 0x7f0400f7;
    }

    public static final class color {
        private color() {}
        public static int batman_yellow = 0x7f060021;
        public static int black = 0x7f060022;
        public static int colorBackground = 0x7f060031;
        public static int white = 0x7f0602f4;
    }

    public static final class drawable {
        private drawable() {}
        public static int background_batman = 0x7f08007a;
        public static int dialog_background = 0x7f080088;
        public static int edit_text_background = 0x7f080089;
        public static int fundo = 0x7f0800d9;
        public static int fundoapp = 0x7f0800da;
        public static int fundojpg = 0x7f0800db;
        public static int ic_launcher_background = 0x7f0800e6;
        public static int ic_launcher_foreground = 0x7f0800e7;
        public static int ic_message = 0x7f0800eb;
        public static int ic_update = 0x7f0800f1;
        public static int logo = 0x7f0800f2;
        public static int popup_background = 0x7f08013b;
        public static int round_button = 0x7f08013c;
    }

    public static final class id {
        private id() {}
        public static int clear_button = 0x7f0a0076;
        public static int consulta_type_spinner = 0x7f0a0081;
        public static int error_text = 0x7f0a00bb;
        public static int generateTestButton = 0x7f0a0104;
        public static int helpTextView = 0x7f0a010e;
        public static int playerView = 0x7f0a0196;
        public static int query_field = 0x7f0a019d;
        public static int result_text = 0x7f0a01a2;
        public static int saveButton = 0x7f0a01aa;
        public static int scroll_view = 0x7f0a01b4;
        public static int search_button = 0x7f0a01b9;
        public static int show_drawer_button = 0x7f0a01d7;
        public static int side_panel = 0x7f0a01d8;
        public static int splash_image = 0x7f0a01e5;
        public static int tokenEditText = 0x7f0a0221;
        public static int toolbar = 0x7f0a0222;
        public static int videoButton1 = 0x7f0a0234;
        public static int videoButton2 = 0x7f0a0235;
        public static int videoButton3 = 0x7f0a0236;
        public static int videoButton4 = 0x7f0a0237;
        public static int videoTitle = 0x7f0a0238;
    }

    public static final class layout {
        private layout() {}
        public static int activity_help = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;
        public static int activity_token_input = 0x7f0d001e;
        public static int item_video = 0x7f0d003c;
        public static int popup_info = 0x7f0d007f;
        public static int splash_screen = 0x7f0d0083;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class raw {
        private raw() {}
        public static int video1 = 0x7f110000;
        public static int video2 = 0x7f110001;
        public static int video3 = 0x7f110002;
        public static int video4 = 0x7f110003;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f12001c;
        public static int consultar = 0x7f120031;
        public static int digite_seu_cpf = 0x7f120034;
    }

    public static final class style {
        private style() {}
        public static int Theme_cagueta = 0x7f130291;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int network_security_config = 0x7f150002;
    }
}
