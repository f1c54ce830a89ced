package com.telrerio.forum.util;

/**
 * Constants that screens are started with, grouped by the screen that reads them.
 */
public class StaticUtil {

    public static class ShortVideoListFragment {
        /** Which short videos the list shows. */
        public static class LIST_TYPE {
            public static final int RECOMMEND = 0;
            public static final int FOLLOW = 1;
        }
    }

    public static class ShortVideoFragment {
        /** Where the screen is shown. */
        public static class TYPE {
            public static final int HOME_TAB = 1;
        }
    }

    public static class Pai_WeekorMonthHotWithChooseFragment {
        /** Where the screen is shown. */
        public static class TYPE {
            public static final int HOME_TAB = 1;
        }
    }
}
