/*
 * Builds a GET and a POST through AbstractHttpApi with the same five parameters and checks what
 * each would send. The GET's URI query and the POST's form entity are both parsed back into
 * name/value pairs and given to the same check. The anonymous subclass is built with two nulls and
 * gives empty bodies to every request method, because only createHttpGet and createHttpPost are
 * used.
 */
package com.dalmevio.beaver.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalmevio.beaver.module.parser.JSONParser;
import com.dalmevio.beaver.util.AESCrypt;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 账号、密码类参数以 AES 密文发出，其他参数原样，空值参数丢弃 */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class AbstractHttpApiTest {
    private final AbstractHttpApi api = new AbstractHttpApi(null, null) {
        public String doHttpRequestDownloadFile(HttpRequestBase r, String s, HttpProgressListener l) { return null; }
        public InputStream doHttpRequestInputStream(HttpRequestBase r) { return null; }
        public <T> ArrayList<T> doHttpRequestList(HttpRequestBase r, JSONParser<T> b) { return null; }
        public <T> void doHttpRequestList(HttpRequestBase r, JSONParser<T> b, Collection<T> c) { }
        public <T> T doHttpRequestObject(HttpRequestBase r, JSONParser<T> b) { return null; }
        public String doHttpRequestString(HttpRequestBase r) { return null; }
        public String doHttpRequestWrapString(HttpRequestBase r) { return null; }
    };

    /**
     * Four parameters have values and udid has a null value. The password holds a space and an @,
     * so the check below also shows that its ciphertext comes back intact after URL or form
     * encoding.
     */
    private final NameValuePair[] params = {new BasicNameValuePair("company_code", "c01"),
            new BasicNameValuePair("account", "张三"), new BasicNameValuePair("passwd", "p@ss 1"),
            new BasicNameValuePair("new_password", "n2"), new BasicNameValuePair("udid", null)};

    private static void check(List<NameValuePair> sent) {
        Map<String, String> m = new HashMap<String, String>();
        for (NameValuePair p : sent) {
            m.put(p.getName(), p.getValue());
        }
        // The map is keyed by name, so a parameter sent twice collapses into one entry. A size of
        // 4 together with the four named keys shows that udid was not sent.
        assertEquals(4, m.size());
        assertEquals("c01", m.get("company_code"));
        // The account must not go out as plain text, and AESCrypt's singleton must decrypt it
        // back, so the sender and this check need the same key.
        assertNotEquals("张三", m.get("account"));
        assertEquals("张三", AESCrypt.getInstance().decryptStr(m.get("account")));
        assertEquals("p@ss 1", AESCrypt.getInstance().decryptStr(m.get("passwd")));
        assertEquals("n2", AESCrypt.getInstance().decryptStr(m.get("new_password")));
    }

    @Test
    public void credentialsGoOutEncryptedInQueryAndForm() throws Exception {
        check(URLEncodedUtils.parse(api.createHttpGet("http://h/account/login", params).getURI(), "UTF-8"));
        check(URLEncodedUtils.parse(api.createHttpPost("http://h/account/changePassword", params).getEntity()));
    }
}
