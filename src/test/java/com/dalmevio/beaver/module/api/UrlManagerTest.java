/*
 * Compares UrlManager's URLs with strings rebuilt from the same inputs. common() recomputes the
 * shared query tail, and each assertion prefixes it with a base URL, a path and any token. Tokens
 * live in UrlManager's static state, so the token test clears it before its first check.
 */
package com.dalmevio.beaver.module.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.util.DeviceUuidFactory;
import com.dalmevio.im.utils.EALLParameters;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 每个接口地址都带公共参数；H 形式 token=、F 形式 c_t=、登录类 N 形式不带 token（api.md §2） */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class UrlManagerTest {
    private final Context app = EallApplication.getInstance();
    private final UrlManager urls = new UrlManager(app);

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * c_s is the MD5 of version name, device UUID and "android", written as 32 hex digits with
     * zero padding; characters 6 to 15 are kept, ten in all. Density is appended as a float such
     * as 2.0. Brand and model are URL-encoded, which turns the space into +.
     */
    private String common() throws Exception {
        String v = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        String u = new DeviceUuidFactory(app).getDeviceUuid();
        byte[] d = MessageDigest.getInstance("MD5").digest((v + u + "android").getBytes("UTF-8"));
        String s = String.format("%032x", new BigInteger(1, d)).substring(6, 16);
        return "c_v=" + enc(v) + "&c_p=android&c_u=" + enc(u) + "&c_s=" + s + "&c_c=zh&c_d="
                + app.getResources().getDisplayMetrics().density + "&device=" + enc(Build.BRAND + " " + Build.MODEL)
                + "&os_v=" + enc(Build.VERSION.RELEASE);
    }

    @Test
    public void loginAndCodeUrlsCarryOnlyTheCommonParametersWithTheSecretOfVersionAndUuid() throws Exception {
        String base = EALLParameters.BEAVER_BASE_URL, c = common();
        assertEquals(base + "account/login?" + c, urls.getLoginUrl());
        assertEquals(base + "account/verifycode?" + c, urls.getVerifyUrl());
        assertEquals(base + "account/resendcode?" + c, urls.getResendCodeUrl());
    }

    @Test
    public void hostUrlsPutTokenAndFmlUrlsPutCtBeforeTheCommonParameters() throws Exception {
        String c = common();
        // Clearing the static token makes the empty token= expected whatever an earlier test set.
        UrlManager.cleanUpToken();
        assertEquals(EALLParameters.BEAVER_BASE_URL + "data/prefetch?token=&" + c, urls.getSetting());
        UrlManager.initToken("tk1");
        // The seed token fills c_t on the FML base and is set separately from the host token.
        UrlManager.initTokenWithSeed("fml1");
        assertEquals(EALLParameters.BEAVER_BASE_URL + "data/prefetch?token=tk1&" + c, urls.getSetting());
        assertEquals(EALLParameters.BEAVER_FML_BASE_URL + "agent/getSurveyList?c_t=fml1&" + c, urls.getWaitRealServeyHouse());
    }
}
