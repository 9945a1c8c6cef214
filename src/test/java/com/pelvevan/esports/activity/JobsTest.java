/*
 * Robolectric tests that drive the screens and check every HTTP request they make. Each test
 * queues canned answers, which MockWebServer hands out in queue order, and then reads each
 * recorded request with take. await keeps idling the main looper so that answers delivered through
 * a Handler or runOnUiThread are processed before the next assertion. RegisterActivity tests must
 * begin with start, because that screen asks for the version check while it is set up.
 */
package com.pelvevan.esports.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvevan.esports.MainActivity;
import com.pelvevan.esports.R;
import com.pelvevan.esports.update.UpdateActivity;
import com.pelvevan.esports.util.PhoneUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The servers are a MockWebServer set as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // The JVM's default ProxySelector reads these properties, so OkHttp sends requests for
        // hosts like api.example to the mock, with the absolute URL in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("http.proxyHost");
        server.shutdown();
    }

    private RegisterActivity start(String versionAnswer) throws Exception {
        // Queued before setup, because the version check goes out while the activity is created;
        // asserting it here leaves only the test's own requests for later take calls.
        server.enqueue(new MockResponse().setBody(versionAnswer));
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        assertEquals("http://version.example/checkAppVersion "
                + "app_name=com.pelvevan.esports&app_version=1.0&app_channel=official", take());
        return activity;
    }

    private String take() throws InterruptedException {
        // Gives null after five seconds with no request, and the next line then throws, failing
        // the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        return request.getRequestLine().split(" ")[1] + " " + request.getBody().readUtf8();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds, before the assertion fails; each
        // round idles the main looper so that posted callbacks run.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** ButterKnife ignores clicks until the main looper runs the task that its last click posted. */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started screens; an intent with no extras prints as "null".
        return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getExtras();
    }

    @Test
    public void signsInWithSmsCode() throws Exception {
        RegisterActivity activity = start("{}");
        // Two answers, consumed in order by sendCode and then register.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        activity.edit_account.setText("13812345678");
        click(activity.get_verification);
        assertEquals("http://api.example/sendCode phone=13812345678", take());
        // Waits until the button text reads "59s", the countdown shown after the code was sent.
        await(() -> "59s".contentEquals(activity.get_verification.getText()));
        // Retyping a valid number must not re-enable the button while the countdown runs.
        activity.edit_account.setText("13812345678");
        assertFalse(activity.get_verification.isEnabled());

        activity.edit_verification.setText("123456");
        assertTrue(activity.tv_register.isEnabled());
        click(activity.tv_register);
        assertEquals("http://api.example/register phone=13812345678&code=123456", take());
        // Success must close the sign-in screen and open MainActivity with no extras.
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName() + " null", nextStarted());
    }

    @Test
    public void refusedCodeStaysOnScreen() throws Exception {
        RegisterActivity activity = start("{}");
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        activity.edit_account.setText("13812345678");
        activity.edit_verification.setText("000000");
        // Clicks without idling, so the next line sees the button disabled while the request is
        // still out.
        activity.tv_register.performClick();
        assertFalse(activity.tv_register.isEnabled());
        // Waiting for the button to come back on is how the test knows the refusal was handled.
        await(activity.tv_register::isEnabled);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void emptyOrMalformedPhoneOrReviewAccountSendsNothing() throws Exception {
        RegisterActivity activity = start("{}");
        click(activity.get_verification);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // 12812345678 fails the phone rule because its second digit is 2.
        activity.edit_account.setText("12812345678");
        click(activity.get_verification);
        assertEquals("输入的号码不符合手机号码规则", ShadowToast.getTextOfLatestToast());

        // This number enables register with no code typed and opens MainActivity directly.
        activity.edit_account.setText("13000000000");
        assertTrue(activity.tv_register.isEnabled());
        click(activity.tv_register);
        assertEquals(MainActivity.class.getName() + " null", nextStarted());
        // Gives any stray request time to arrive; the count of 1 is the version check alone.
        Thread.sleep(300);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void updateAnswerOpensUpdateScreenOnlyForStatus2() throws Exception {
        String answer = "{\"code\":1000,\"data\":{\"title\":\"t\",\"description\":\"d\",\"app_download_url\":\"u\","
                + "\"color\":\"c\",\"background_image\":\"b\",\"app_channel_status\":\"%s\"}}";
        start(String.format(answer, "1"));
        Thread.sleep(300);
        assertNull(nextStarted());

        start(String.format(answer, "2"));
        String[] started = new String[1];
        // The array carries the string out of the lambda, because nextStarted consumes each intent
        // and cannot be called again for the assertion.
        await(() -> (started[0] = nextStarted()) != null);
        // The extras show the renaming: app_download_url becomes url, and background_image becomes
        // cover.
        assertEquals(UpdateActivity.class.getName() + " Bundle[{description=d, url=u, color=c, cover=b, title=t}]", started[0]);
    }

    @Test
    public void updateScreenShowsReleaseAndOpensDownload() {
        UpdateActivity.jump(app, "v2", "新版本", "http://d.example/a.apk", "#FF5722", "");
        // Builds the screen from the intent that jump just started, so it reads the same extras.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("v2", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        assertEquals("新版本", ((TextView) activity.findViewById(R.id.tv_description)).getText());
        click(activity.findViewById(R.id.tv_download));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://d.example/a.apk", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void mainScreenOpensHomePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(WebViewActivity.class.getName() + " Bundle[{url=" + app.getString(R.string.home_url) + "}]", nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewScreenLoadsPageShowsTitleAndProgressAndCloses() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "https://e.example/");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The shadow records loaded URLs and the clients set on the WebView, which lets the test
        // call their callbacks directly with a null view.
        ShadowWebView shadow = shadowOf(activity.webView);
        assertEquals("https://e.example/", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(null, "赛事");
        assertEquals("赛事", activity.mTitle.getText().toString());
        // Progress 50 must show the bar, and 100 must hide it.
        shadow.getWebChromeClient().onProgressChanged(null, 50);
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        // A followed link must load in this same WebView.
        shadow.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://e.example/a");
        assertEquals("https://e.example/a", shadow.getLastLoadedUrl());
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRuleAcceptsOnlyMainlandMobileNumbers() {
        // Ten digits fail because the rule needs eleven.
        assertFalse(PhoneUtils.isPhoneNumber("1381234567"));
    }
}
