/*
 * Holds custom permission names as compile-time string constants, grouped in a nested class; all
 * share one package prefix, so changing that prefix means editing every value here.
 */
package cn.rongcloud.im;

public final class Manifest {
    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.tk.hanruikejiv2.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "com.tk.hanruikejiv2.permission.C2D_MESSAGE";

        /**
         * Unlike its siblings, this name puts a push segment before permission.
         */
        public static final String MESSAGE = "com.tk.hanruikejiv2.push.permission.MESSAGE";

        public static final String JPUSH_MESSAGE = "com.tk.hanruikejiv2.permission.JPUSH_MESSAGE";

        public static final String PROCESS_PUSH_MSG = "com.tk.hanruikejiv2.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.tk.hanruikejiv2.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.tk.hanruikejiv2.permission.PUSH_WRITE_PROVIDER";

    }

}
