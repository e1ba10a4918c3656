package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calvatix.back.CalvatixWTService;
import com.sun.net.httpserver.HttpServer;
import com.tv.ghost.Screen;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import store.StoreStandIn;

/** Start-up side tasks, the background service and the analytics client. */
@RunWith(RobolectricTestRunner.class)
public class SideTasksTest {

    /**
     * A package with only a name and ApplicationInfo flags, enough for the flag checks.
     */
    static void installWithFlags(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void atStartBloatwareThatIsNotAnUntouchedSystemAppGoesToTheUninstallScreen() throws Exception {
        // A system app that has had no updates is kept.
        installWithFlags("com.yunos.tv.launchercust", ApplicationInfo.FLAG_SYSTEM);
        // A non-system app on the list goes to the uninstall screen.
        installWithFlags("com.yunos.tv.appstore", 0);
        Screen.launch();
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("package:com.yunos.tv.appstore", delete.getDataString());
        // Only one uninstall screen is opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.yunos.tv.appstore");
        // Once the system app is updated, it is removed too.
        installWithFlags("com.yunos.tv.launchercust", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        new BloatwareRemover(RuntimeEnvironment.getApplication()).removeBloatware();
        assertEquals("package:com.yunos.tv.launchercust",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void atStartTheDnsRequestCarriesPackageAndChannelAndItsAnswerIsKept() throws Exception {
        String request = "http://service.vendor.example/dns/info?package_name=com.myapp.tv&channel=default";
        // Counted first so requests from other tests do not count. Launching must add exactly one.
        long before = Screen.requestsFor(request);
        Screen.launch();
        Screen.waitFor(() -> Screen.requestsFor(request) == before + 1);

        DnsManager manager = new DnsManager(RuntimeEnvironment.getApplication());
        manager.packageName = "com.myapp.tv";
        manager.channel = ChannelConfig.channel;
        manager.fetchTask = new DnsFetchTask(manager, (byte) 0);
        // dnsInfo is set after the background work finishes, hence the wait.
        manager.fetchTask.execute(new Void[0]);
        Screen.waitFor(() -> manager.dnsInfo != null);
        File answer = new File(System.getProperty("store.data"), "service.vendor.example/dns/info");
        // The stored answer with its line breaks removed.
        assertEquals(String.join("", Files.readAllLines(answer.toPath())), manager.dnsInfo);
    }

    @Test
    public void theScreenStartsTheServiceWhichRunsAWorkerLooperUntilItIsDestroyed() throws Exception {
        Screen.launch();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CalvatixWTService.class.getName(), started.getComponent().getClassName());
        ServiceController<CalvatixWTService> controller =
                Robolectric.buildService(CalvatixWTService.class, started).create();
        // The worker handler is set asynchronously after create.
        Screen.waitFor(() -> CalvatixWTService.getHandler(controller.get()) != null);
        Thread worker = CalvatixWTService.getHandler(controller.get()).getLooper().getThread();
        assertTrue(worker != Looper.getMainLooper().getThread() && worker.isAlive());
        // destroy must quit the worker looper. The join waits up to 5 s before the check.
        controller.destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void identifyAndEventsArePostedAsEncodedJsonAndTheIdentifyIsSaved() throws Exception {
        StoreStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        TyrantDbClient client = new TyrantDbClient();
        client.init(app, "ghost", "grid", "tv", false);
        // Apache's client takes no JVM proxy setting: point it at the stand-in here
        ConnRouteParams.setDefaultProxy(client.httpClient.getParams(),
                new HttpHost("127.0.0.1", Integer.parseInt(System.getProperty("store.port"))));
        client.identify("user-1", new JSONObject().put("model", "box"));
        client.track("open", null);

        // Identify is sent first, then the event.
        Screen.waitFor(() -> posts().size() == 2);
        // Each record reads "POST <url> <body>", and the body is URL-encoded JSON.
        JSONObject identify = new JSONObject(URLDecoder.decode(posts().get(0).substring("POST http://tyrantdb.xd.com/identify ".length()), "UTF-8"));
        assertEquals("user-1", identify.getString("identify"));
        assertEquals("box", identify.getJSONObject("properties").getString("model"));
        JSONObject event = new JSONObject(URLDecoder.decode(posts().get(1).substring("POST http://tyrantdb.xd.com/event ".length()), "UTF-8"));
        assertEquals("open", event.getString("name"));
        assertEquals("ghost", event.getString("index"));
        // The identify is kept under accountKey in the default preferences and also in the
        // client's storage file.
        assertEquals("user-1", PreferenceManager.getDefaultSharedPreferences(app).getString(client.accountKey, null));
        assertTrue(Files.readString(new File(app.getFilesDir(), "__tyrantdb_sdstorage__").toPath()).contains("user-1"));
    }

    @Test
    public void aReplyWithoutABodyEndsThePostWithoutSendingItAgain() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Port 0 takes any free port.
        HttpServer noContent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noContent.createContext("/", exchange -> {
            posts.incrementAndGet();
            // 204 with a length of -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        TyrantDbClient client = new TyrantDbClient();
        client.init(RuntimeEnvironment.getApplication(), "ghost", "grid", "tv", false);
        ConnRouteParams.setDefaultProxy(client.httpClient.getParams(),
                new HttpHost("127.0.0.1", noContent.getAddress().getPort()));
        client.identify("user-2", null);
        Screen.waitFor(() -> posts.get() > 0);
        // Settling gives a second post time to arrive. Exactly one must.
        Screen.settle();
        noContent.stop(0);
        assertEquals(1, posts.get());
    }

    /**
     * Requests to the analytics host, in the order requests() lists them.
     */
    static List<String> posts() {
        return StoreStandIn.requests().stream().filter(r -> r.startsWith("POST http://tyrantdb.xd.com/"))
                .collect(Collectors.toList());
    }
}
