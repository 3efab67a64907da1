package com.dalmevio.beaver;

import static com.dalmevio.beaver.AppDriver.*;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher intent, with the stand-in servers, logged in
 * with a seed account; each screen reached is written under target/screens. Not one of the tests.
 */
@RunWith(EallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        boot();
        Activity welcome = launch();
        shot(welcome, "1-welcome");
        Activity login = follow(welcome);
        shot(login, "2-login");
        ((EditText) login.findViewById(R.id.login_num)).setText(System.getProperty("company", "8001"));
        ((EditText) login.findViewById(R.id.login_account)).setText(System.getProperty("account", "zhangwei"));
        ((EditText) login.findViewById(R.id.login_passwd)).setText(System.getProperty("password", "123456"));
        login.findViewById(R.id.login_btn_commit).performClick();
        Activity main = follow(login);
        waitFor(() -> true);
        shot(main, "3-main");
    }
}
