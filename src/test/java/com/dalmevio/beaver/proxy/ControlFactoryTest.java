/*
 * A control built by ControlFactory runs a method marked @AsynMethod on another thread and returns
 * null to the caller at once. The result then goes to the screen object wrapped in AsyObjHandler,
 * whose method named after the call plus CallBack (loadCallBack for load) runs on the test's own
 * thread.
 */
package com.dalmevio.beaver.proxy;

import android.os.Looper;
import android.os.Message;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.handler.AsyObjHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(EallTestRunner.class)
public class ControlFactoryTest {

    public static class LoadControl extends BaseControl {
        public volatile Thread worker;

        public LoadControl(MessageProxy messageProxy) {
            super(messageProxy);
        }

        @AsynMethod
        public Message load() {
            worker = Thread.currentThread();
            return getMessage();
        }
    }

    public static class Screen {
        public volatile Thread calledOn;

        public void loadCallBack() {
            calledOn = Thread.currentThread();
        }
    }

    @Test
    public void asynMethodRunsOffThreadAndCallsBackByName() throws Exception {
        Screen screen = new Screen();
        LoadControl control = ControlFactory.getControlInstance(LoadControl.class,
                new MessageProxy(new AsyObjHandler(screen)));
        assertNull(control.load());
        // Polls for at most 250 × 20 ms = 5 s. Each round idles the main Looper, because the
        // callback arrives there and runs only when the test drains it.
        for (int i = 0; i < 250 && screen.calledOn == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(control.worker);
        assertNotSame(Thread.currentThread(), control.worker);
        assertSame(Thread.currentThread(), screen.calledOn);
    }
}
