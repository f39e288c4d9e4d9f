package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int fastScrollVerticalTrackDrawable = 0x7f0401f7;

        private attr() {
        }

        public static final int fastScrollEnabled = 0x7f0401f3;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401f4;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401f5;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0401f6;
        public static final int layoutManager = 0x7f0402f0;
        public static final int recyclerViewStyle = 0x7f04045d;
        public static final int reverseLayout = 0x7f040465;
        public static final int spanCount = 0x7f0404c9;
        public static final int stackFromEnd = 0x7f040524;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int fastscroll_default_thickness = 0x7f070113;
        public static final int fastscroll_margin = 0x7f070114;
        public static final int fastscroll_minimum_range = 0x7f070115;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070122;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070123;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f070124;
    }

    public static final class id {

        private id() {
        }

        public static final int item_touch_helper_previous_elevation = 0x7f0a04be;
    }

    public static final class styleable {

        public static final int[] RecyclerView = {
                0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6,
                0x7f0401f7, 0x7f0402f0, 0x7f040465, 0x7f0404c9, 0x7f040524
        };
        /**
         * <p>Attribute name: <code>android:clipToPadding</code></p>
         */
        public static final int RecyclerView_android_clipToPadding = 1;
        /**
         * <p>Attribute name: <code>android:descendantFocusability</code></p>
         */
        public static final int RecyclerView_android_descendantFocusability = 2;
        /**
         * <p>Attribute name: <code>android:orientation</code></p>
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * <p>Attribute name: <code>fastScrollEnabled</code></p>
         */
        public static final int RecyclerView_fastScrollEnabled = 3;
        /**
         * <p>Attribute name: <code>fastScrollHorizontalThumbDrawable</code></p>
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        /**
         * <p>Attribute name: <code>fastScrollHorizontalTrackDrawable</code></p>
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        /**
         * <p>Attribute name: <code>fastScrollVerticalThumbDrawable</code></p>
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        /**
         * <p>Attribute name: <code>fastScrollVerticalTrackDrawable</code></p>
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        /**
         * <p>Attribute name: <code>layoutManager</code></p>
         */
        public static final int RecyclerView_layoutManager = 8;
        /**
         * <p>Attribute name: <code>reverseLayout</code></p>
         */
        public static final int RecyclerView_reverseLayout = 9;
        /**
         * <p>Attribute name: <code>spanCount</code></p>
         */
        public static final int RecyclerView_spanCount = 10;
        /**
         * <p>Attribute name: <code>stackFromEnd</code></p>
         */
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
