// Stand-in for the GifView library's R: the ids its callers take from it, as this app's resources give them.
package com.ant.liao;

public final class R {
    public static final class string {
        /** The first commit's id 0x7f030000, the app's layout "about" (R$layout.about). */
        public static final int hello = 0x7f030000;
    }

    public static final class id {
        public static final int button1 = com.zalrorix.dallanex.R.id.button1;
        public static final int button2 = com.zalrorix.dallanex.R.id.button2;
        public static final int button3 = com.zalrorix.dallanex.R.id.button3;
        public static final int button4 = com.zalrorix.dallanex.R.id.button4;
        public static final int button5 = com.zalrorix.dallanex.R.id.button5;
        public static final int button6 = com.zalrorix.dallanex.R.id.button6;
        public static final int button7 = com.zalrorix.dallanex.R.id.button7;
        public static final int button8 = com.zalrorix.dallanex.R.id.button8;
    }
}
