package com.jaldarel.zatsugakuou;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2130903059;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background_a = 2131034142;
        public static int ic_launcher_foreground = 2131034143;
        public static int ic_launcher_full_a = 2131034144;
        public static int ic_launcher_mascot_a = 2131034145;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_round = 2131296257;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_ZatsugakuOu = 2131427339;

        private style() {
        }
    }
}
