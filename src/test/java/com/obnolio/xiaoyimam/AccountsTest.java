/*
 * Drives the login, register, password-reset, agreement and third-party login screens through
 * Robolectric against the StubServer that AppTestBase starts, waiting on the main looper for each
 * request's outcome. After each account step that succeeds, it checks that the service accepts the
 * token the app saved in Settings, and that no logged request URL carries a password parameter.
 * The two private presenters, Funnel and FunnelEx, push hand-built responses through
 * BasePresenter's two send paths and BasePresenterEx's one. They record what reaches onSuccess or
 * onError, so errno handling and toasts are checked without any screen.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolio.xiaoyimam.activity.WebViewActivity;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.activity.login.BindingLoginActivity;
import com.obnolio.xiaoyimam.activity.login.LoginActivity;
import com.obnolio.xiaoyimam.activity.login.RegisterActivity;
import com.obnolio.xiaoyimam.activity.login.RegisterEnquireActivity;
import com.obnolio.xiaoyimam.activity.login.RetrievePasswordActivity;
import com.obnolio.xiaoyimam.activity.mine.AboutUsActivity;
import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.base.mvp.BasePresenterEx;
import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.model.BaseHttpResult;
import com.obnolio.xiaoyimam.mvp.model.BaseInfo;
import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.net2.api.LoginAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts (A1-A5) through the login screens and their presenters against the stand-in service,
 * and the errno checks of HttpUtil's three funnels.
 */
public class AccountsTest extends AppTestBase {

    @Test
    public void loginChecksItsFieldsThenOpensHomeOrTheRegisterEnquiry() throws Exception {
        // Fixes Build.MODEL so the last assertion can find it URL-encoded in the logged login
        // request, with its space turned into %20.
        ShadowBuild.setModel("Pixel 5");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.tv_login_btn);
        // Each pair breaks one field rule: a 10-digit and a 12-digit phone number, then a 5- and a
        // 16-character password with a valid 11-digit phone.
        String[][] incomplete = {{"1380000000", "123456"}, {"138000000011", "123456"},
                {"13800000001", "12345"}, {"13800000001", "1234567890123456"}};
        for (String[] fields : incomplete) {
            type(login, R.id.et_input_phone, fields[0]);
            type(login, R.id.et_input_password, fields[1]);
            // performClick returns false when no click listener ran, so the button must not act on
            // any incomplete pair; the pair is the failure message.
            assertFalse(Arrays.toString(fields), button.performClick());
        }

        // Only the password is retyped, so the phone is still the 11-digit number from the last
        // pair; six characters passes the local checks, and the service answers with its
        // wrong-password toast.
        type(login, R.id.et_input_password, "654321");
        assertTrue(button.performClick());
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave the user on the login screen, with nothing started.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // errno 2: the number is not registered
        type(login, R.id.et_input_phone, "13900001234");
        // A 15-character password is accepted locally, so lengths from 6 to 15 pass between the
        // rejected 5 and 16.
        type(login, R.id.et_input_password, "1234567890abcde");
        assertTrue(button.performClick());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The enquiry is started for a result; keeping that record lets its result be fed back to
        // the login screen below.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterEnquireActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        RegisterEnquireActivity enquire = Robolectric.buildActivity(RegisterEnquireActivity.class, asked.intent).setup().get();
        assertEquals("13900001234", ((TextView) enquire.findViewById(R.id.tv_user_phone)).getText().toString());
        // Agreeing on the enquiry opens RegisterActivity with the number in the "phoneNumber"
        // extra and finishes the enquiry.
        enquire.findViewById(R.id.iv_agree_register).performClick();
        Intent register = shadowOf(enquire).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13900001234", register.getStringExtra("phoneNumber"));
        assertTrue(enquire.isFinishing());
        // Hands the enquiry's result code back to the login screen, which then clears both fields,
        // as the concatenated empty string shows.
        shadowOf(login).receiveResult(asked.intent, shadowOf(enquire).getResultCode(), null);
        assertEquals("", text(login, R.id.et_input_phone) + text(login, R.id.et_input_password));

        // errno 0
        type(login, R.id.et_input_phone, "13800000001");
        // The seeded account's correct password, giving errno 0.
        type(login, R.id.et_input_password, "123456");
        assertTrue(button.performClick());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The service shows the number masked, keeping the first three and last four digits.
        assertServiceKnowsToken("138****0001");
        // LoggerInterceptor logs each request URL, so the password must travel somewhere other
        // than the query string.
        assertFalse(logged().contains("password="));
        // The model sits mid-query, with & on both sides; the whole log is the failure message.
        assertTrue(logged(), logged().contains("&model=Pixel%205&"));
    }

    @Test
    public void registerSendsTheCodeCountsDownAndOpensHome() throws Exception {
        // This number is unregistered, as the errno 2 branch of the login test shows.
        String mobile = "13900001234";
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("phoneNumber", mobile)).setup();
        RegisterActivity activity = controller.get();
        TextView send = activity.findViewById(R.id.tv_get_identifying);
        TextView register = activity.findViewById(R.id.tv_register);
        // The register button must not act while the code, password and phone are still empty.
        assertFalse("register works before the fields are complete", register.performClick());

        // A registered number makes sending the code fail with the already-registered toast, and
        // the send button stays enabled with its first label.
        type(activity, R.id.et_input_phone, "13800000001");
        send.performClick();
        waitFor(() -> "此号码已经被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        type(activity, R.id.et_input_phone, mobile);
        send.performClick();
        // The button and the phone field lock at once on sending, before the service answers.
        assertFalse(send.isEnabled());
        assertFalse(activity.findViewById(R.id.et_input_phone).isEnabled());
        // Also waits until the service has recorded an SMS code for the number, since that code is
        // typed in further down.
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()) && server.lastSmsCode(mobile) != null);
        assertCountdownGoesOnAfterLeavingAndComingBack(controller, send);

        type(activity, R.id.et_input_password, "abc123");
        // Phone and password alone are not enough while the code field is empty.
        assertFalse(register.performClick());
        type(activity, R.id.et_input_identifying, server.lastSmsCode(mobile));
        // The agreement starts ticked, so the first tap unticks it and the second ticks it again.
        activity.findViewById(R.id.iv_select_button).performClick();
        assertFalse("works with the agreement unticked", register.performClick());
        activity.findViewById(R.id.iv_select_button).performClick();
        assertTrue(register.performClick());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertServiceKnowsToken("139****1234");
        assertFalse(logged().contains("password="));
        // Takes the activity through the rest of its lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void resetPasswordVerifiesTheCodeThenOpensHome() throws Exception {
        ActivityController<RetrievePasswordActivity> controller = Robolectric.buildActivity(RetrievePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)
                        .putExtra("phoneNumber", "13800000001")).setup();
        RetrievePasswordActivity activity = controller.get();
        // The phone comes from the "phoneNumber" extra, so the code can be sent without typing a
        // number.
        activity.findViewById(R.id.tv_get_identifying).performClick();
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        assertCountdownGoesOnAfterLeavingAndComingBack(controller, activity.findViewById(R.id.tv_get_identifying));
        type(activity, R.id.et_input_identifying, server.lastSmsCode("13800000001"));
        type(activity, R.id.et_input_password, "newpass1");
        assertTrue(activity.findViewById(R.id.tv_change_password).performClick());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertServiceKnowsToken("138****0001");
        // Asks the service directly: the old password must now be refused.
        assertTrue(get("ma/uic/login?mobile=13800000001&password=123456").contains("密码错误"));
        // tokenOf returns the whole body when no access_token is found, and an error body holds
        // quotes and colons, so matching only letters and digits shows a real token was issued.
        assertTrue(tokenOf("13800000001", "newpass1").matches("[A-Za-z0-9]+"));
        assertFalse(logged().contains("password="));
        controller.pause().stop().destroy();
    }

    @Test
    public void theAgreementOpensInTheWebScreenFromRegisterAndAboutUs() throws Exception {
        // Both screens link the same agreement, so one loop checks each of them.
        Activity[] screens = {Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                Robolectric.buildActivity(AboutUsActivity.class).setup().get()};
        for (Activity screen : screens) {
            screen.findViewById(R.id.tv_user_agreement).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertTrue(web.findViewById(R.id.top_bar).isShown());
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            // Only the page name is fixed; the base of the URL comes from the app.
            assertTrue(url, url.endsWith("/agreement_ma.html"));
        }
    }

    @Test
    public void thirdPartyLoginOpensTheBindingLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_three_login).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingLoginActivity.class.getName(), intent.getComponent().getClassName());
        BindingLoginActivity screen = Robolectric.buildActivity(BindingLoginActivity.class, intent).setup().get();
        // The binding screen must show the third-party login text somewhere among its visible
        // views.
        assertTrue(screenText(screen.getWindow().getDecorView()).contains("第三方登录"));
    }

    @Test
    public void theFunnelsPassErrnos023AndTurnOthersIntoTheErrdesc() {
        // "0", "2" and "3" should pass through, while "1" and the five-digit errnos should fail.
        for (String errno : new String[] {"0", "2", "3", "10010", "10011", "10012", "1"}) {
            // Reset for each errno so the toast counts below cover only this round.
            ShadowToast.reset();
            BaseHttpResult<String> r = new BaseHttpResult<>();
            UserInfo<Object> u = new UserInfo<>();
            BindGirlInfo b = new BindGirlInfo();
            // All three response types get the same errno and errdesc, so the three funnels can be
            // compared.
            r.errno = u.errno = b.errno = errno;
            r.errdesc = u.errdesc = b.errdesc = "desc " + errno;
            r.data = "payload";
            Funnel<String> viaR = new Funnel<>();
            Funnel<Object> viaU = new Funnel<>();
            FunnelEx viaB = new FunnelEx();
            // R goes through sendHttpWithMap, U through sendHttpWithMap2 (flat), and B through
            // BasePresenterEx.
            viaR.send(Observable.just(r), false);
            viaU.send(Observable.just(u), true);
            viaB.send(Observable.just(b));
            waitFor(() -> viaR.done && viaU.done && viaB.done);
            // One more idle, so toasts posted after the callbacks are counted.
            shadowOf(Looper.getMainLooper()).idle();
            // True only for the single-digit errnos other than "1", that is "0", "2" and "3".
            if (errno.length() == 1 && !errno.equals("1")) {
                assertEquals(errno, "payload", viaR.result);
                // U and B arrive whole (assertSame), while R is unwrapped to its data field.
                assertSame(errno, u, viaU.result);
                assertSame(errno, b, viaB.result);
                assertEquals(0, ShadowToast.shownToastCount());
            } else {
                for (String error : new String[] {viaR.error, viaU.error, viaB.error}) {
                    // Each funnel gets the toString of a RuntimeException whose message is the
                    // errdesc.
                    assertEquals("java.lang.RuntimeException: desc " + errno, error);
                }
                assertTrue(ShadowToast.showedToast("desc " + errno));
                boolean tokenError = errno.startsWith("1001");
                assertEquals(tokenError, ShadowToast.showedToast("tokenError 重新登录"));
                // Three errdesc toasts, one per funnel, plus a single token-error toast for 10010
                // to 10012: four in all, otherwise three.
                assertEquals(tokenError ? 4 : 3, ShadowToast.shownToastCount());
            }
        }
    }

    @Test
    public void presentersSendAgainAfterUnsubscribe() {
        BaseHttpResult<String> r = new BaseHttpResult<>();
        BindGirlInfo b = new BindGirlInfo();
        r.errno = b.errno = "0";
        Funnel<String> viaR = new Funnel<>();
        FunnelEx viaB = new FunnelEx();
        for (int round = 0; round < 2; round++) {
            // Clears the flags so the second round has to deliver again.
            viaR.done = viaB.done = false;
            viaR.send(Observable.just(r), false);
            viaB.send(Observable.just(b));
            waitFor(() -> viaR.done && viaB.done);
            // Unsubscribing after each round shows the presenters still send afterwards; if not,
            // waitFor fails after ten seconds.
            viaR.unsubscribe();
            viaB.unsubscribe();
        }
    }

    @Test
    public void loginApisSendCodeCallBuildsItsRequest() {
        // Builds LoginAPI with the Gson converter and RxJava call adapter on the service's base
        // URL.
        LoginAPI api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(LoginAPI.class);
        // Only checks that the call is built and something is returned.
        assertNotNull(api.sendRegverify("13800000001"));
    }

    /** Leaving the screen (for the agreement page, say) and coming back. */
    private void assertCountdownGoesOnAfterLeavingAndComingBack(ActivityController<?> controller, TextView send) {
        // Waits until the label shows a count in the fifties, so the countdown is running.
        waitFor(() -> send.getText().toString().matches("5\\d秒后重新获取"));
        // Pausing and stopping, then draining the looper, fixes the label before it is
        // snapshotted.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = send.getText().toString();
        controller.restart().resume();
        // After restart and resume the label must change again, so the countdown carried on; the
        // button must still be disabled.
        waitFor(() -> !send.getText().toString().equals(shown));
        assertFalse(send.isEnabled());
    }

    /** What the app logged; LoggerInterceptor logs each request's URL. */
    private static String logged() {
        // Joins every captured log message, one per line.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private void assertServiceKnowsToken(String maskedMobile) throws Exception {
        // The token the app saved after logging in or registering.
        String token = Settings.get("access_token");
        String info = get("ma/uic/getUserAllInfo?token=" + token);
        // Both errno "0" and the masked number must appear; the body is the failure message.
        assertTrue(info, info.contains("\"errno\":\"0\"") && info.contains(maskedMobile));
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * A view whose loading-dialog calls do nothing, so presenters can be built without a screen.
     */
    private static final MVPView VIEW = new MVPView() {
        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void dismissLoadingDialog() {
        }
    };

    /** Records what BasePresenter hands on from HttpFunc (R) or HttpFunc2 (U). */
    private static class Funnel<T> extends BasePresenter<MVPView, T> {
        /**
         * Volatile so that a write from whichever thread runs the callback is seen by waitFor's
         * polling.
         */
        volatile boolean done;
        Object result;
        String error;

        Funnel() {
            super(VIEW);
        }

        /**
         * The raw Observable lets the same funnel take either response type; flat selects
         * sendHttpWithMap2.
         */
        void send(Observable observable, boolean flat) {
            if (flat) {
                sendHttpWithMap2(observable);
            } else {
                sendHttpWithMap(observable);
            }
        }

        /**
         * Called by the flat path, which hands on the UserInfo itself.
         */
        @Override
        public void onSuccess(UserInfo userInfo, int tag) {
            result = userInfo;
            done = true;
        }

        /**
         * Called by the sendHttpWithMap path with the unwrapped data.
         */
        @Override
        public void onSuccess(T t, int tag) {
            result = t;
            done = true;
        }

        @Override
        public void onError(String msg, int tag) {
            error = msg;
            done = true;
        }

        /**
         * Empty, because each test sends its own Observable.
         */
        @Override
        public void subscribe() {
        }
    }

    /** Records what BasePresenterEx hands on from HttpFuncEx (B). */
    private static class FunnelEx extends BasePresenterEx<MVPView, BaseInfo> {
        volatile boolean done;
        Object result;
        String error;

        FunnelEx() {
            super(VIEW);
        }

        /**
         * BasePresenterEx has one send path, so there is no flat flag.
         */
        void send(Observable observable) {
            sendHttpWithMap(observable);
        }

        /**
         * Receives the BaseInfo itself, which the test checks with assertSame.
         */
        @Override
        public void onSuccess(BaseInfo info, int kind) {
            result = info;
            done = true;
        }

        @Override
        public void onError(String msg, int kind) {
            error = msg;
            done = true;
        }

        @Override
        public void subscribe() {
        }
    }
}
