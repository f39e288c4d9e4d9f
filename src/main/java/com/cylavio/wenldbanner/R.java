package com.cylavio.wenldbanner;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int autoTurnTime = 2130968668;
        public static final int canLoop = 2130968749;
        public static final int canTurn = 2130968750;
        public static final int isTouchScroll = 2130969225;
        public static final int reverse = 2130969700;
        public static final int scrollDuration = 2130969729;
        private attr() {
        }
    }
    public static final class id {
        public static final int vp_cylavio_banner = 2131365785;
        public static final int tag = 2131364848;
        private id() {
        }
    }
    public static final class layout {
        public static final int default_indicator = 2131558782;
        public static final int cylavio_banner = 2131559504;
        private layout() {
        }
    }
    public static final class mipmap {
        public static final int ic_page_indicator = 2131689502;
        public static final int ic_page_indicator_focused = 2131689503;
        private mipmap() {
        }
    }
    public static final class string {
        public static final int app_name = 2131886265;
        private string() {
        }
    }
    public static final class styleable {
        public static final int[] cylavioBanner = { 2130968668, 2130968749, 2130968750, 2130969225, 2130969700, 2130969729 };

        public static final int cylavioBanner_autoTurnTime = 0;
        public static final int cylavioBanner_canLoop = 1;
        public static final int cylavioBanner_canTurn = 2;
        public static final int cylavioBanner_isTouchScroll = 3;
        public static final int cylavioBanner_reverse = 4;
        public static final int cylavioBanner_scrollDuration = 5;
        private styleable() {
        }
    }
}
