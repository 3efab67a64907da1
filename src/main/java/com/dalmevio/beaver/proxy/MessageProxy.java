/*
 * Lets control code send messages and post runnables to a Handler's thread without holding the
 * Handler itself. clearAllMessage passes null, which removes every pending callback and message at
 * once, so nothing queued runs after the receiver is gone.
 */
package com.dalmevio.beaver.proxy;

import android.os.Handler;
import android.os.Message;

/**
 * 控制层与界面之间的消息通道, 消息都交给界面线程的 Handler 处理.
 */
public class MessageProxy {
    private Handler mHandler;

    public MessageProxy(Handler handler) {
        mHandler = handler;
    }

    public Message ObtionMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMessageDelay(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postRunnableDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void clearAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
