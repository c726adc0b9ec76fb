/*
 * Exercises ContactUSActivity under Robolectric. Before each test, Wi-Fi is connected and active,
 * a name and mail address are stored, and a fresh activity is set up. The send helper points HTTPS
 * at a local proxy port, fills subject and message and clicks Send, and the tests then read the
 * toast and dialog that follow. Only the posting test runs EnquiryServer and trusts its key store,
 * so that it can check the form fields; the call test checks that phoning waits for CALL_PHONE.
 */
package com.galmevan.vehicledriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.galmevan.server.EnquiryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // TLS to the enquiry server goes through the JDK's own providers.
public class ContactUSActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private ContactUSActivity activity;

    /**
     * Always marked available; only the connected flag differs between the Wi-Fi and mobile
     * entries below.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // Robolectric's NetworkInfo has no type name, which NetwordDetect reads as a device gives it.
        NetworkInfo network = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        return network;
    }

    @Before
    public void connectWifi() {
        // Wi-Fi is registered connected and made the active network, while mobile is registered
        // disconnected; noActiveNetworkIsANetworkError clears only the active one.
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The posted form must carry these two values as name and email, which
        // enquiryIsPostedToTheServer checks.
        app.getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Config.NAME, "Ravi").putString(Config.UMAIL, "ravi@mail.example").commit();
        activity = Robolectric.setupActivity(ContactUSActivity.class);
    }

    /**
     * The proxy settings are JVM-wide system properties, so if left set they would steer a later
     * test's HTTPS to a port that is gone.
     */
    @After
    public void clearProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Tests that must never open a connection pass 9 as the port; their assertions hold only if
     * the click is turned down before any request is made.
     */
    private void send(String subject, String message, int proxyPort) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxyPort));
        ((EditText) activity.findViewById(R.id.etsub)).setText(subject);
        ((EditText) activity.findViewById(R.id.etmsg)).setText(message);
        activity.findViewById(R.id.rel_send).performClick();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds in all. Each round runs the main
     * looper's queued tasks, so a reply finished on a background thread can post its toast. It
     * stops at the first toast and returns the latest toast's text.
     */
    private String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * With the message empty, the click only toasts; no progress dialog means that no request
     * began.
     */
    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        send("Late pickup", "", 9);
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A null active network must give "Network Error" before any dialog, even though the Wi-Fi
     * entry is still connected.
     */
    @Test
    public void noActiveNetworkIsANetworkError() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send("Late pickup", "Waited twenty minutes", 9);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void enquiryIsPostedToTheServer() throws Exception {
        // Port 0 lets the proxy take any free port, which start returns and send hands to the JVM
        // as the proxy port.
        EnquiryServer server = new EnquiryServer(0);
        // The server's own PKCS12 key store doubles as the trust store, so its self-signed
        // certificate for the URL's host passes validation.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server.keyStore)) {
            store.load(in, EnquiryServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        // This default factory applies to every later HttpsURLConnection in the JVM, not only to
        // this test's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            send("Late pickup", "Waited twenty minutes", server.start());
            assertEquals("Enquiry submitted", awaitToast());
        } finally {
            server.stop();
        }
        // The server keeps only forms with a non-empty subject and message, so index 0 exists only
        // if the post was accepted.
        Map<String, String> enquiry = server.enquiries.get(0);
        assertEquals("Late pickup", enquiry.get("subject"));
        assertEquals("Waited twenty minutes", enquiry.get("message"));
        assertEquals("Ravi", enquiry.get("name"));
        assertEquals("ravi@mail.example", enquiry.get("email"));
        assertEquals("", ((EditText) activity.findViewById(R.id.etsub)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.etmsg)).getText().toString());
    }

    @Test
    public void unreachableServerIsAConnectionError() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the proxy connection is refused and the send must end in the connection-error toast.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        send("Late pickup", "Waited twenty minutes", port);
        assertEquals("Cannot connect to Internet...Please check your connection!", awaitToast());
    }

    @Test
    public void callAsksForThePermissionThenCallsTheOffice() {
        // Without CALL_PHONE, the click must request exactly that permission, record one started
        // intent that is not a call, and start nothing more.
        activity.findViewById(R.id.rel_call).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.rel_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void backAndUpStartMainActivity() {
        MainActivityTest.assertBackAndUpStartMainActivity(activity);
    }
}
