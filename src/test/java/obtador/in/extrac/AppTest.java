/*
 * Runs the screens in Robolectric against a SoapService on a free loopback port, started once for
 * the class and stopped after it. Its address reaches the app through the soap.address system
 * property. Each test first clears SharedPrefManager's singleton so that it binds to that test's
 * application. Anything that starts an AsyncTask is followed by finishTasks, which lets the click,
 * the background work and the posted result all run before the assertions. signIn and home chain
 * the real login into MainActivity by building it from the intent LoginActivity started.
 */
package obtador.in.extrac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import obtador.in.extrac.fragment.WebViewFragment;
import stubs.SoapService;

/**
 * The app's screens from their starts, against the SOAP service stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Static and shared by all tests, so the calls it keeps pile up across them; the upload test
     * counts from a starting size for that reason.
     */
    static SoapService service;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick a free port; the CSV paths are relative to the working
        // directory.
        service = new SoapService(0, "stubs/users.csv", "stubs/devices.csv");
        System.setProperty("soap.address",
                "http://127.0.0.1:" + service.server.getAddress().getPort() + "/webservice.asmx");
    }

    @AfterClass
    public static void stopService() {
        service.server.stop(0);
    }

    /** SharedPrefManager keeps its first context for the process; each test here is a new process. */
    @Before
    public void newProcess() throws Exception {
        // The private static field is cleared by reflection, so the next getInstance builds a
        // fresh manager with the current test's context instead of one from an earlier test.
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs what is posted to the main thread (a dialog's button calls its listener from there), waits
     * for the AsyncTasks started so far, then runs what they posted.
     */
    static void finishTasks() throws Exception {
        // This first idle runs posted work such as a click listener, which is where execute gets
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
        // after every task queued before it; get gives up with TimeoutException after 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        // The second idle delivers the onPostExecute calls that the finished tasks posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Each call takes the next recorded start off the queue and gives null when none is left,
        // so a check consumes the intent it reads.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static LoginActivity signIn(String userId, String pass) throws Exception {
        // setup runs create, start and resume, so onCreate has found the views before they are
        // filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
        login.findViewById(R.id.sign_in_button).performClick();
        finishTasks();
        return login;
    }

    static MainActivity home() throws Exception {
        // The service's user list must hold 42 with password secret and name Asha, as the other
        // tests assert.
        signIn("42", "secret");
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void splashOpensLoginAfter1700ms() {
        // Made visible, the logo animations would move the clock on, so the screen is only created.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // 1699 ms starts nothing and one more ms does, which pins the delay at exactly 1700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1699));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInTakesOnlyAKnownUser() throws Exception {
        // The service answers an empty result for a wrong password, Gson makes null of it, and
        // onPostExecute shows the toast and stays on this screen.
        LoginActivity wrong = signIn("42", "nope");
        assertEquals("Invalid User ID or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(nextStarted());

        LoginActivity good = signIn("42", "secret");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(good.isFinishing());
        // newProcess cleared the singleton, so this is the instance LoginActivity created and
        // filled.
        SharedPrefManager prefs = SharedPrefManager.getInstance(good);
        assertTrue(prefs.isLoggedIn());
        assertEquals("42", prefs.getUser().getUserID());
        assertEquals("Asha", prefs.getUser().getUname());
    }

    @Test
    public void homeGreetsAndOpensThePortalPageOfTheUser() throws Exception {
        MainActivity main = home();
        assertEquals("HELLO, Asha", ((TextView) main.findViewById(R.id.name)).getText().toString());

        main.findViewById(R.id.optionacad).performClick();
        finishTasks();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("TAG_URL");
        // The last TAG_URL entry is the URL the fragment built: the portal base plus acad.aspx
        // with the user ID 42 in the a parameter.
        assertEquals("https://portal.example/acad.aspx?a=42", logged.get(logged.size() - 1).msg);
        WebView page = main.findViewById(R.id.webView);
        assertEquals("file:///android_asset/error.html", shadowOf(page).getLastLoadedUrl());

        // A failed image or script leaves the page; only a failed page brings the error page.
        page.loadUrl("https://portal.example/acad.aspx?a=42");
        // request(false) marks a sub-resource, and the error passed is null; the last loaded URL
        // must stay the page.
        shadowOf(page).getWebViewClient().onReceivedError(page, request(false), null);
        assertEquals("https://portal.example/acad.aspx?a=42", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onReceivedError(page, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        assertEquals("file:///android_asset/error.html", shadowOf(page).getLastLoadedUrl());
    }

    static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://portal.example/acad.aspx?a=42"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void webViewWithoutAPageOpensTheStoredUrl() throws Exception {
        MainActivity main = home();
        // A relative path is stored first; the logged URL shows that the fragment puts the portal
        // base in front of it.
        SharedPrefManager.getInstance(main).url("ACADscore.aspx?a=7");
        main.change(new WebViewFragment());
        // Idling commits the fragment transaction posted by change and runs its view creation.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("TAG_URL");
        assertEquals("https://portal.example/ACADscore.aspx?a=7", logged.get(logged.size() - 1).msg);
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.logout);
        SharedPrefManager prefs = SharedPrefManager.getInstance(main);
        assertNull(prefs.getUser());
        assertFalse(prefs.isLoggedIn());
        // MainActivity's menu handler only calls logout and finish, so this start comes from
        // SharedPrefManager.logout.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // With no sign-in in this test, the login flag is off and onCreate redirects before any
        // layout is set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unregisteredDeviceRegistersOnYes() throws Exception {
        // Setup on an unregistered device shows the register question as the latest dialog.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // finishTasks runs the button's posted listener, the registration task and its result, in
        // that order.
        finishTasks();
        assertEquals("Your Device Is Now Registred,You Can Login Now", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.findViewById(R.id.email_sign_in_button).isEnabled());
        // The stored registration joins lac, part_no and dist with $, the same split that fills
        // the three globals below.
        assertEquals("12$45$1", globals.dbHelper.isDeviceRegisterd());
        assertEquals("12", globals.lac);
        assertEquals("45", globals.part_no);
        assertEquals("1", globals.dist);
    }

    @Test
    public void registrationCheckEndsOnATruncatedReply() throws Exception {
        // A one-off server whose getBmfImeiXML result holds an unclosed bmf_imei_master tag and no
        // closing NewDataSet.
        HttpServer truncating = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        truncating.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<getBmfImeiXMLResponse><getBmfImeiXMLResult>&lt;NewDataSet&gt;&lt;bmf_imei_master dist_no=\"1\""
                    + "</getBmfImeiXMLResult></getBmfImeiXMLResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        truncating.start();
        // The shared address is saved and put back in finally, so a failing assertion cannot leave
        // later tests pointed at this server.
        String address = System.getProperty("soap.address");
        System.setProperty("soap.address", "http://127.0.0.1:" + truncating.getAddress().getPort() + "/webservice.asmx");
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            finishTasks();
            // A reply whose inner XML cannot be read is taken as not registered, and sign-in stays
            // off.
            assertEquals("Your Device Is Not Registred,Please Register It", ShadowToast.getTextOfLatestToast());
            assertFalse(splash.findViewById(R.id.email_sign_in_button).isEnabled());
        } finally {
            System.setProperty("soap.address", address);
            truncating.stop(0);
        }
    }

    @Test
    public void unregisteredDeviceClosesOnNo() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pdmLoginNeedsThePassword() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Registering the device here is what lets the password check below pass;
        // DataBaseHelperTest shows validateUser fails before registration.
        globals.dbHelper.insertIMEIMaster("", "12", "45", "1");
        EditText pass = splash.findViewById(R.id.password);
        pass.setText("guess");
        splash.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        pass.setText("pdm");
        splash.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", pass.getText().toString());
    }

    @Test
    public void uploadReachesTheServiceWithItsParameters() {
        callWebService cws = new callWebService();
        // The count is taken before the call because the service is shared and may already hold
        // calls of this operation.
        int before = service.received("sendPdmVoterImage").size();
        String answer = cws.sendVoterImage("aGVsbG8=", "12", "45", "301", "16/Dec/2026", "356938035643809");
        // The service answers with how many calls of the operation it holds, so this one makes
        // before + 1.
        assertEquals(String.valueOf(before + 1), answer);
        Map<String, String> got = service.received("sendPdmVoterImage").get(before);
        // The service keeps parameters in arrival order, so this pins the order in which
        // sendVoterImage adds them.
        assertEquals("[base64String, ac_no, part_no, serialinpart, image_date, imei]", got.keySet().toString());
        assertEquals("301", got.get("serialinpart"));
        assertEquals("aGVsbG8=", got.get("base64String"));
    }
}
