/*
 * Stand-in server: NOT the real backend. It replaces, on this machine, the servers the app talks to
 * and that cannot be had here: the thesis API (AppConfig.SERVER), its push/chat websocket
 * (AppConfig.WSSEVER), the circle module's services and chat socket (renrolin.net.modules.Api),
 * the jobs API and the help/agreement pages. The app is pointed at it by the system property
 * shesis.server (see AppConfig.local).
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A small HTTP + websocket server on 127.0.0.1 (okhttp's MockWebServer with a dispatcher) that
 * answers from a {@link Store} seeded from stubs/server/seed.json. Routes are looked up by path,
 * without regard to case (the app writes "task/getdetail" and "Task/GetEditDetail"); each area
 * of the app adds its endpoints in a class of its own with {@code on(path, route)} lines,
 * installed in the constructor. Paths under ShakeHands/ upgrade to websockets ({@link Hub});
 * a path that is the "path" of a "pages" record answers that page as HTML.
 *
 * <pre>
 *   StubServer server = StubServer.shared();   // once per JVM; sets -Dshesis.server
 *   StubServer other = StubServer.start(0);    // a separate one on a free port
 *   java -cp ... stubserver.StubServer 8080    // alone, port 8080 (0 or none = any free port)
 * </pre>
 */
public class StubServer {

    /** The setting the app reads (AppConfig.local): the stand-in's base URL. */
    public static final String SETTING = "shesis.server";
    /** Seed file: -Dstubserver.seed=PATH, else stubs/server/seed.json under the working directory. */
    public static final String SEED = "stubserver.seed";

    /** One route: answers a request from the store. */
    public interface Route {
        MockResponse answer(Req q, Store s) throws Exception;
    }

    private static StubServer shared;
    /** MockWebServer logs every connection; kept referenced so its level stays. */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final Hub hub;

    private StubServer(Path seed) throws IOException {
        store = new Store(seed);
        hub = new Hub(store);
        StartRoutes.install(this);
        CommunityRoutes.install(this);
        PublishRoutes.install(this);
        DiscoveryRoutes.install(this);
        HomeRoutes.install(this);
        AccountRoutes.install(this);
        NewsRoutes.install(this);
        JobRoutes.install(this);
        TaskAndReportRoutes.install(this);
        DefenceRoutes.install(this);
        PaperRoutes.install(this);
        MessageRoutes.install(this);
        SubjectRoutes.install(this);
        CircleAdminRoutes.install(this);
        CircleMemberRoutes.install(this);
        CircleFeedRoutes.install(this);
        PostRoutes.install(this);
        MineAndShopRoutes.install(this);
        CircleMessageRoutes.install(this);
    }

    /** Adds an endpoint (path without leading slash, e.g. "login/login"; "a/b/*" = every path under a/b). */
    public void on(String path, Route route) {
        routes.put(key(path), route);
    }

    private static String key(String path) {
        String p = path.toLowerCase();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** Starts a stand-in on 127.0.0.1 at the given port (0 = any free one). */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty(SEED);
        final StubServer s = new StubServer(seed != null ? Paths.get(seed) : Paths.get("stubs", "server", "seed.json"));
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return s.answer(r);
            }
        });
        QUIET.setLevel(java.util.logging.Level.WARNING);
        s.web.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    /**
     * The stand-in the app in this JVM talks to: started on a free port the first time, which
     * sets the setting shesis.server to its URL, then the same one on every call (the app reads
     * its addresses once).
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(SETTING, shared.url());
        }
        return shared;
    }

    private MockResponse answer(RecordedRequest r) {
        Req q = new Req(r);
        try {
            if (hub.accepts(q)) return hub.upgrade(q);
            Route route = routes.get(key(q.path));
            // a route added as "a/b/*" answers every path under a/b (the deepest such prefix wins)
            for (String k = key(q.path); route == null && k.contains("/"); route = routes.get(k + "/*")) {
                k = k.substring(0, k.lastIndexOf('/'));
            }
            if (route != null) return route.answer(q, store);
            JsonObject page = null;
            for (JsonObject p : store.all("pages")) {
                if (key(Store.str(p, "path")).equals(key(q.path))) page = p;
            }
            if (page != null) return Reply.page(Store.str(page, "title"), Store.str(page, "body"));
            return Reply.notFound(q.path);
        } catch (Exception e) {
            return Reply.fail(500, e.toString()).setResponseCode(500);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:41234/" — the value of the setting shesis.server. */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public int port() {
        return web.getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server (not the real backend) at " + s.url());
        System.out.println("Point the app at it with -D" + SETTING + "=" + s.url());
        Thread.currentThread().join();
    }
}
