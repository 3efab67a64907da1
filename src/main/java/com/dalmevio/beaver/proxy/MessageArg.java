package com.dalmevio.beaver.proxy;

public class MessageArg {

    /**
     * UI 消息的 what 值
     */
    public static class WHAT {
        /**
         * The only what value; arg1 then picks how the UI side handles the message.
         */
        public static final int UI_MESSAGE = 0;
    }

    /**
     * arg1 = TOAST_MESSAGE: 取Message中的obj，Toast出来
     * arg1 = CALL_BACKMETHOD: 取Message中的obj，提示更新主界面某一UI(如刷新ListView可以使用此功能)
     */
    public static class ARG1 {
        /**
         * Toast obj
         */
        public static final int TOAST_MESSAGE = 0x00000001;
        /**
         * 提示更新主界面某一UI(如刷新ListView可以使用此功能)
         */
        public static final int CALL_BACKMETHOD = 0x00000002;
    }
}
