package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.interfaces.JSBride;

/** The applet web page with its JSBride: only its own site, or an https link, loads in it; other addresses open in the browser. */
@RunWith(RobolectricTestRunner.class)
public class AppletWebViewLinksJobsTest {
    private static final String PAGE = "https://gdp.example/gdp/transfer?member_getID=1";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private AppletWebViewActivity screen;
    private WebView web;

    /** The GDP transfer page as 扫一扫 opens it. */
    @Before
    public void openPage() {
        ChatJobsTest.logInMe();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AppletWebViewActivity.class)
                .putExtra("title", "GDPayMall").putExtra("url", PAGE).putExtra("applet", "");
        screen = Robolectric.buildActivity(AppletWebViewActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.vb_webview);
    }

    private void scan(String code) {
        ((JSBride) shadowOf(web).getJavascriptInterface("JSBride")).callback("扫一扫");
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, 2001, new Intent().putExtra("gdpurl", code));
    }

    private void assertOpenedInBrowser(String url) {
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** The page's 扫一扫 reads a code of its own site (loaded in the page), then one of another site (opened in the browser). */
    @Test
    public void scannedCodeOfAnotherSiteOpensInTheBrowser() {
        scan("https://gdp.example/gdp/transfer?member_getID=2");
        assertEquals("https://gdp.example/gdp/transfer?member_getID=2", shadowOf(web).getLastLoadedUrl());
        scan("https://other.example/gdp/transfer?member_getID=3");
        assertEquals("https://gdp.example/gdp/transfer?member_getID=2", shadowOf(web).getLastLoadedUrl());
        assertOpenedInBrowser("https://other.example/gdp/transfer?member_getID=3");
    }

    /** A tapped https link loads in the page; a plain http link to another site opens in the browser. */
    @Test
    public void httpLinkOfAnotherSiteOpensInTheBrowser() {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/cashier"));
        assertEquals("https://pay.example/cashier", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("https://pay.example/cashier", shadowOf(web).getLastLoadedUrl());
        assertOpenedInBrowser("http://other.example/page");
    }
}
