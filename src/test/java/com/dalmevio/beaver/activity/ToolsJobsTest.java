/*
 * Covers the Tools tab: scanning a desktop login QR code, the loan calculator pages, filing a
 * client for a new-house project and sharing a project by SMS. scan builds a camera preview frame
 * that holds a real QR code and hands it to the capture activity. page and monthPay reach the
 * calculator fragments and read the result entity from the intent the calculator starts. Web pages
 * are never loaded; the tests call the WebView clients' callbacks directly with a URL and a title,
 * and picker screens are answered by feeding their result intent back to the caller.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.calculator.CalculatorResultActivity;
import com.dalmevio.beaver.calculator.CalculatorsActivity;
import com.dalmevio.beaver.vo.CalculatorResultEntity;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.ToolsRoutes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.CaptureActivity;
import com.google.zxing.client.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Tools tab: the desktop QR login, the loan calculator, new-house filing and its progress. */
@RunWith(EallTestRunner.class)
public class ToolsJobsTest {

    private static Activity tools() throws Exception {
        // Logs in, switches to tab index 4 and waits until the loan calculator tile is listed, so
        // taps by text can find the tiles.
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> texts(main).contains("贷款计算器"));
        return main;
    }

    /** Shows the QR code of text to the scanner's camera, inside its framing rectangle. */
    private static Activity scan(Activity main, String text) throws Exception {
        tap(main, "扫描二维码");
        CaptureActivity capture = (CaptureActivity) follow(main);
        // The capture activity's camera manager and preview size are read by reflection, because
        // the frame must match the preview dimensions the decoder reads.
        CameraManager camera = ReflectionHelpers.getField(capture, "cameraManager");
        Camera.Size size = ReflectionHelpers.getField(camera, "preview");
        Rect r = camera.getFramingRectInPreview();
        // The code is rendered at exactly the framing rectangle's size, so every module lands
        // inside the decoded area.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, r.width(), r.height());
        // A YUV 4:2:0 preview frame takes 1.5 bytes per pixel, luminance plane first. For a 640 by
        // 480 preview that is 460800 bytes, of which the first 307200 are luminance; the chroma
        // bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only luminance is written: dark modules inside the rectangle become 0 and
                // everything else 255, with module coordinates offset by the rectangle's left and
                // top.
                boolean dark = r.contains(x, y) && qr.get(x - r.left, y - r.top);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame as if the camera had produced it, and returns the activity the decode
        // starts.
        capture.onPreviewFrame(frame, null);
        return follow(capture);
    }

    @Test
    public void aScannedDesktopCodeIsConfirmedAndAnUnknownOneRefused() throws Exception {
        Activity main = tools();
        ToolsRoutes desktop = Servers.backend.area(ToolsRoutes.class);
        String code = desktop.newDesktopCode();
        // The scanned text is the comma-separated form login,desktop,code. The server marks the
        // code scanned once the app reports it, and confirmed after the confirm button.
        Activity confirm = scan(main, "login,desktop," + code);
        waitFor(() -> "scanned".equals(desktop.desktopState(code)));
        confirm.findViewById(R.id.btn_sure).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("confirmed", desktop.desktopState(code));

        // An unknown code must bring up the expired-code toast and leave the scanner open.
        Activity refused = scan(main, "login,desktop,nosuchcode");
        waitFor(() -> "二维码已失效，请在电脑上刷新后重新扫描".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void eachCalculatorPageGivesTheMonthlyPayment() throws Exception {
        Activity main = tools();
        tap(main, "贷款计算器");
        Activity calculators = follow(main);
        assertTrue(calculators instanceof CalculatorsActivity);
        tap(calculators, "计算");
        assertEquals(calculators.getString(R.string.total_price_null), ShadowToast.getTextOfLatestToast());
        // 只有一个小数点也当作没填
        ShadowToast.reset();
        ((EditText) calculators.findViewById(R.id.et_totle)).setText(".");
        // The toast record was reset just before, so this match proves a second toast was shown
        // rather than the first one read again.
        tap(calculators, "计算");
        assertEquals(calculators.getString(R.string.total_price_null), ShadowToast.getTextOfLatestToast());
        // 商业贷款 100 万，20 年，5.40%：等额本息月供 P·r(1+r)^n/((1+r)^n-1)
        ((EditText) calculators.findViewById(R.id.et_totle)).setText("100");
        // 100 is read as 1000000. With r = 0.054/12 = 0.0045 and n = 240, (1+r)^n is about 2.9376,
        // so 1000000 × 0.0045 × 2.9376 / 1.9376 comes to about 6822.5.
        tap(calculators, "计算");
        assertEquals(6822.52, monthPay(calculators)[0], 0.01);
        // 等额本金首月 1000000/240 + 1000000·0.0045
        ((Spinner) calculators.findViewById(R.id.cal_commercial_repay)).setSelection(1);
        tap(calculators, "计算");
        // First month under equal principal: 4166.67 of principal plus 4500 of interest.
        assertEquals(8666.67, monthPay(calculators)[0], 0.01);
        // 公积金贷款 100 万，20 年，3.50%
        View fund = page(calculators, 1);
        ((EditText) fund.findViewById(R.id.et_totle)).setText("100");
        // The fund page has its own submit button. The same formula at 3.50%, with r ≈ 0.0029167
        // over 240 months, gives 5799.60.
        fund.findViewById(R.id.submit_calculator).performClick();
        assertEquals(5799.60, monthPay(calculators)[0], 0.01);
        // 组合贷款：公积金 50 万 3.50% 与商贷 50 万 5.40% 的月供之和
        View compose = page(calculators, 2);
        ((EditText) compose.findViewById(R.id.et_fund_totle)).setText("50");
        ((EditText) compose.findViewById(R.id.et_commercial_totle)).setText("50");
        compose.findViewById(R.id.submit_compose).performClick();
        // Each half-size loan pays half of the full-size payment, so the sum is (5799.60 +
        // 6822.52) / 2 ≈ 6311.06.
        assertEquals((5799.60 + 6822.52) / 2, monthPay(calculators)[0], 0.01);
    }

    private static View page(Activity calculators, int i) {
        ((ViewPager) calculators.findViewById(R.id.calculators_pagers)).setCurrentItem(i);
        waitFor(() -> true);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so after
        // the switch the page's fragment, and from it the root view, is found by that tag.
        return ((FragmentActivity) calculators).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.calculators_pagers + ":" + i).getView();
    }

    private static double[] monthPay(Activity calculators) {
        // Each calculation starts the result activity. The test checks its class, opens it, and
        // reads the monthly payments from the entity extra, where index 0 is the first month.
        Intent result = nextStarted(calculators);
        assertEquals(CalculatorResultActivity.class.getName(), result.getComponent().getClassName());
        open(result);
        return ((CalculatorResultEntity) result.getExtras().get("entity")).getMonthPays();
    }

    @Test
    public void aFilingIsSubmittedThenListedAndOpened() throws Exception {
        Activity main = tools();
        tap(main, "新房报备");
        Activity newHouse = follow(main);
        WebView web = (WebView) newHouse.findViewById(R.id.webview);
        // Simulates the web view finishing a project page and receiving its title. The add action
        // must carry that title into the filing form.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://xf.newhouse.example/m/xfdetail.php?id=501&t=1");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "滨江壹号");
        shadowOf(newHouse).clickMenuItem(R.id.action_add);
        Activity filing = follow(newHouse);
        assertTrue(texts(filing).contains("滨江壹号"));
        ((EditText) filing.findViewById(R.id.client_name)).setText("赵先生");
        ((EditText) filing.findViewById(R.id.client_phone)).setText("1391234");
        tap(filing, "提交报备");
        // A seven-digit phone number is rejected with a toast and the form stays open, while an
        // eleven-digit one is accepted.
        waitFor(() -> "请填写客户姓名和正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(filing.isFinishing());
        ((EditText) filing.findViewById(R.id.client_phone)).setText("13912345678");
        tap(filing, "提交报备");
        waitFor(filing::isFinishing);

        // The filing must then appear in the progress list, and opening it must load the url
        // passed in the intent extra.
        tap(main, "新房跟进");
        Activity progress = follow(main);
        waitFor(() -> texts(progress).contains("赵先生"));
        tap(progress, "赵先生");
        Intent view = nextStarted(progress);
        Activity detail = open(view);
        assertTrue(detail instanceof ViewFilingActivity);
        assertEquals(view.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aProjectIsSharedWithPickedClientsBySms() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The client tab is visited first, and the test waits until its client is listed before
        // switching to tools.
        waitFor(() -> texts(main).contains("刘女士"));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> texts(main).contains("新房报备"));
        tap(main, "新房报备");
        Activity newHouse = follow(main);
        WebView web = (WebView) newHouse.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://xf.newhouse.example/m/xfdetail.php?id=501");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "滨江壹号");
        shadowOf(newHouse).clickMenuItem(R.id.action_share);
        waitFor(() -> texts(newHouse).contains("客户"));
        tap(newHouse, "客户");
        Activity pick = follow(newHouse);
        tap(pick, "添加客户");
        Intent choose = nextStarted(pick);
        Activity clients = open(choose);
        waitFor(() -> texts(clients).contains("刘女士"));
        check(clients, "刘女士");
        // The client picker's result intent is fed back to the share screen as RESULT_OK, the way
        // a finished picker returns.
        shadowOf(pick).receiveResult(choose, Activity.RESULT_OK, shadowOf(clients).getResultIntent());
        waitFor(() -> texts(pick).contains("刘女士"));
        tap(pick, "搜索客户");
        Intent search = nextStarted(pick);
        Activity found = open(search);
        // The search screen's SearchView field is read by reflection once it is set, and a phone
        // number is typed into it as the query.
        waitFor(() -> ReflectionHelpers.getField(found, "searchView") != null);
        ((android.support.v7.widget.SearchView) ReflectionHelpers.getField(found, "searchView")).setQuery("13912340001", false);
        android.widget.ListView suggestions = (android.widget.ListView) found.findViewById(R.id.lv_search);
        waitFor(suggestions::isShown);
        // Clicks the suggestion at adapter position 1 with a null view, which must list the
        // matching client so it can be checked.
        suggestions.performItemClick(null, 1, 0);
        check(found, "陈先生");
        shadowOf(pick).receiveResult(search, Activity.RESULT_OK, shadowOf(found).getResultIntent());
        waitFor(() -> texts(pick).containsAll(java.util.Arrays.asList("刘女士", "陈先生")));
        // The SMS screen's content must include the project title. Sending must start a composer
        // with a non-empty address and an sms_body equal to that content.
        tap(pick, "短信发送");
        Intent send = nextStarted(pick);
        assertEquals(MutilMessageActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(send.getStringExtra("content").contains("滨江壹号"));
        Activity sms = open(send);
        waitFor(() -> texts(sms).contains("刘女士"));
        sms.findViewById(R.id.custom_btn_send_true).performClick();
        Intent composer = nextStarted(sms);
        assertTrue(composer.getStringExtra("address").length() > 0);
        assertEquals(send.getStringExtra("content"), composer.getStringExtra("sms_body"));
    }

    /** Ticks the listed client's box in a pick list and confirms the choice. */
    private static void check(Activity list, String name) {
        // Waits for the name, ticks the checkbox of every visible row that shows it, then waits
        // for the confirm button to appear and presses it.
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.pull_refresh_list);
        waitFor(() -> texts(rows).contains(name));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).findViewById(R.id.client_checkbox).performClick();
        }
        waitFor(() -> list.findViewById(R.id.btn_send_true).isShown());
        list.findViewById(R.id.btn_send_true).performClick();
    }
}
