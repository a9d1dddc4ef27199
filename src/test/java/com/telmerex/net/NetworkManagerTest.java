/*
 * Runs NetworkManager against an in-process HTTP server on a free loopback port. The server
 * records each request's method, raw query and body, and answers with whatever JSON is in reply.
 * Each test builds a command object and passes it to connector with a recording handler. It then
 * idles the Robolectric main looper until the expected callbacks arrive, because handler callbacks
 * are only delivered when that looper runs. setUp and tearDown call TestProcess.restart, and they
 * save and restore httpUrl and user_authorize_service in NetConfig.
 */
package com.telmerex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telmerex.imusic.TestProcess;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import org.junit.After;
import com.telmerex.imusic.TestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * How NetworkManager sends a command, fills it from the reply and reports to the handler, and how
 * commands wait for user_authorize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetworkManagerTest {

    /**
     * A minimal GET command. The static cmdId becomes the method parameter, so the query is
     * expected to hold method=echo. The public request and response fields are what the manager
     * reads from and fills in.
     */
    public static class CmdEcho {
        public static final String cmdId = "echo";
        public Request request = new Request();
        public Response response = new Response();

        /**
         * Its word and page fields are expected to appear in the query, for example word=a+b and
         * page=2.
         */
        public static class Request extends RequestHeader {
            public String word;
            public int page;
        }

        /**
         * Filled by matching the reply's JSON keys to field names, so "word" and "page" in the
         * reply land in word and page here.
         */
        public static class Response extends ResponseHeader {
            public String word;
            public int page;
        }
    }

    /**
     * Sets reqMethod to "POST", so the request fields are expected as a form-encoded body instead
     * of in the query. Its response is only the common header.
     */
    public static class CmdPost {
        public static final String cmdId = "post_it";
        public String reqMethod = "POST";
        public Request request = new Request();
        public ResponseHeader response = new ResponseHeader();

        public static class Request extends RequestHeader {
            public String text;
        }
    }

    /** What a handler was told, in order. */
    static class Recorder extends NetworkHandler {
        /**
         * Callback names in arrival order. Tests compare its toString, for example "[begin, end]".
         */
        final List<String> events = new ArrayList<String>();
        /**
         * The object handed to networkEnd. The echo test expects it to be the very command that
         * was sent.
         */
        Object endObject;
        String errCode;
        String errInfo;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void networkBegin() {
            events.add("begin");
        }

        @Override
        public void networkEnd(Object obj) {
            events.add("end");
            endObject = obj;
        }

        @Override
        public void networkError(Object obj, String resCode, String resInfo) {
            events.add("error");
            errCode = resCode;
            errInfo = resInfo;
        }
    }

    private HttpServer server;
    /**
     * Each handled request adds "METHOD rawQuery" here and its UTF-8 body to bodies, in the same
     * order. The two appends share the lock on queries because they run on the server's thread.
     */
    private final List<String> queries = new ArrayList<String>();
    private final List<String> bodies = new ArrayList<String>();
    /**
     * Volatile because tests change it on the test thread while the server's handler thread reads
     * it. The default is a bare success code.
     */
    private volatile String reply = "{\"resCode\":\"0\"}";
    private Context context;
    private String savedHttpUrl;
    private String savedAuthorizeService;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. The real port is read back with
        // getAddress().getPort() when httpUrl is written below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            // The length sent with the headers is the UTF-8 byte count, so replies with non-ASCII
            // text are framed correctly.
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // NetConfig is initialised before the current values are saved and before httpUrl is
        // pointed at this server.
        NetConfig.init(context);
        savedHttpUrl = NetConfig.getStringConfig("httpUrl", "");
        savedAuthorizeService = NetConfig.getStringConfig("user_authorize_service", "");
        NetConfig.setConfig("httpUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api", false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // Puts back the address and authorisation service saved in setUp, so later tests see the
        // earlier configuration.
        NetConfig.setConfig("httpUrl", savedHttpUrl, false);
        NetConfig.setConfig("user_authorize_service", savedAuthorizeService, false);
        TestProcess.restart();
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps, for at most 500 rounds, until the
     * handler has seen the given number of events. The final idle flushes anything posted after
     * the last check. On timeout it returns quietly, so a short event list is reported by the
     * caller's assertions.
     */
    private static void waitFor(Recorder handler, int events) throws InterruptedException {
        for (int i = 0; i < 500 && handler.events.size() < events; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsFieldsAsQueryAndFillsResponse() throws Exception {
        // Marks the user authorised, so the command is sent at once instead of waiting behind
        // user_authorize.
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        // The reply holds non-ASCII text, which must come through intact in cmd.response.word.
        reply = "{\"resCode\":\"0\",\"resInfo\":\"\",\"word\":\"你好 back\",\"page\":3}";
        CmdEcho cmd = new CmdEcho();
        cmd.request.word = "a b";
        cmd.request.page = 2;
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, cmd, handler);
        waitFor(handler, 2);

        assertEquals("[begin, end]", handler.events.toString());
        assertTrue(handler.endObject == cmd);
        assertEquals("你好 back", cmd.response.word);
        assertEquals(3, cmd.response.page);
        String query = queries.get(0);
        assertTrue(query, query.startsWith("GET "));
        assertTrue(query, query.contains("method=echo"));
        // word=a+b shows that the space in "a b" is form-encoded as '+'.
        assertTrue(query, query.contains("word=a+b"));
        assertTrue(query, query.contains("page=2"));
        // format=json is added by the manager, even though the command has no such field.
        assertTrue(query, query.contains("format=json"));
    }

    @Test
    public void postCommandSendsFormBody() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        CmdPost cmd = new CmdPost();
        cmd.request.text = "x=y";
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, cmd, handler);
        waitFor(handler, 2);

        assertEquals("end", handler.events.get(1));
        assertTrue(queries.get(0).startsWith("POST "));
        assertTrue(bodies.get(0), bodies.get(0).contains("method=post_it"));
        // The '=' inside the value is percent-encoded as %3D, so it cannot split the form pair.
        assertTrue(bodies.get(0), bodies.get(0).contains("text=x%3Dy"));
    }

    @Test
    public void serverErrorCodeReachesNetworkError() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        // A non-zero resCode counts as failure. Its resCode and resInfo, "12" and "bad page",
        // reach networkError instead of networkEnd.
        reply = "{\"resCode\":\"12\",\"resInfo\":\"bad page\"}";
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, new CmdEcho(), handler);
        waitFor(handler, 2);

        assertEquals("[begin, error]", handler.events.toString());
        assertEquals("12", handler.errCode);
        assertEquals("bad page", handler.errInfo);
    }

    @Test
    public void replyThatIsNotJsonIsAnError() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        // A body that is not JSON is reported with NetworkManager.ERR_BAD_DATA rather than a
        // server code.
        reply = "<html>oops</html>";
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, new CmdEcho(), handler);
        waitFor(handler, 2);

        assertEquals("error", handler.events.get(1));
        assertEquals(NetworkManager.ERR_BAD_DATA, handler.errCode);
    }

    @Test
    public void commandWithoutRequestObjectIsAnError() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        CmdEcho cmd = new CmdEcho();
        // With no request object the command fails before networkBegin. So only one event is
        // awaited, and no request reaches the server.
        cmd.request = null;
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, cmd, handler);
        waitFor(handler, 1);

        assertEquals("[error]", handler.events.toString());
        assertEquals(NetworkManager.ERR_BAD_DATA, handler.errCode);
        assertTrue(queries.isEmpty());
    }

    @Test
    public void withoutServerAddressNothingIsSent() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        // An empty httpUrl still gives begin and then error, with nothing sent.
        NetConfig.setConfig("httpUrl", "", false);
        Recorder handler = new Recorder(context);

        NetworkManager.getInstance().connector(context, new CmdEcho(), handler);
        waitFor(handler, 2);

        assertEquals("error", handler.events.get(1));
        assertTrue(queries.isEmpty());
    }

    @Test
    public void withoutAuthorizeServiceAWaitingCommandFails() throws Exception {
        // No authorisation service is configured, so none can be started.
        NetConfig.setConfig("user_authorize_service", "", false);
        // The user must start unauthorised, so connector has to hold the command behind
        // user_authorize. With no service configured, that ends in a lone error.
        assertFalse(NetworkManager.getInstance().isUserAuthorized());
        Recorder handler = new Recorder(context);
        CmdEcho cmd = new CmdEcho();

        NetworkManager.getInstance().connector(context, cmd, handler);
        waitFor(handler, 1);
        // Without a service the waiting command fails at once.
        assertEquals("[error]", handler.events.toString());
        assertTrue(queries.isEmpty());
    }

    @Test
    public void waitingCommandIsSentAfterAuthorize() throws Exception {
        // The service is given as a class name. Its getCmdUserAuthorise and parserCmdUserAuthorize
        // are expected to run once before the echo is sent.
        NetConfig.setConfig("user_authorize_service", TestAuthorizeService.class.getName(), false);
        // One reply serves both requests: the authorisation reads sid and sessionId from it, and
        // the echo reads word.
        reply = "{\"resCode\":\"0\",\"sid\":5,\"sessionId\":\"s1\",\"word\":\"w\"}";
        // The counter is static, so it is reset in case an earlier test left it changed.
        TestAuthorizeService.parsed = 0;
        Recorder handler = new Recorder(context);
        CmdEcho cmd = new CmdEcho();

        NetworkManager.getInstance().connector(context, cmd, handler);
        waitFor(handler, 2);

        assertEquals(1, TestAuthorizeService.parsed);
        assertTrue(NetworkManager.getInstance().isUserAuthorized());
        // The authorisation time is expected to be set once user_authorize has been answered.
        assertTrue(NetworkManager.iTingServer_authorizetime > 0);
        // Only the echo's callbacks reach this handler. The user_authorize request goes out first,
        // as queries.get(0) shows, without adding begin or end here.
        assertEquals("[begin, end]", handler.events.toString());
        assertTrue(queries.get(0), queries.get(0).contains("method=user_authorize"));
        assertTrue(queries.get(1), queries.get(1).contains("method=echo"));
        // The waiting command carries the session the server opened.
        assertTrue(queries.get(1), queries.get(1).contains("sessionId=s1"));
        assertTrue(queries.get(1), queries.get(1).contains("sid=5"));
        assertEquals("s1", NetConfig.getStringConfig("sessionId", null));
    }

    /**
     * Extends CachePriorHandler, whose callbacks are didFetchedData with an isCache flag and
     * didNetworkError. It records "net:word" or "cache:word" so the test can tell which source
     * filled the command.
     */
    static class CacheRecorder extends com.telmerex.imusic.net.handler.CachePriorHandler {
        final List<String> events = new ArrayList<String>();

        CacheRecorder(Context context) {
            super(context);
        }

        @Override
        public void didFetchedData(Object obj, boolean isCache) {
            events.add(isCache ? "cache:" + ((CmdEcho) obj).response.word : "net:" + ((CmdEcho) obj).response.word);
        }

        @Override
        public void didNetworkError(Object errorObj, String errCode, String errStr) {
            events.add("error:" + errCode);
        }
    }

    @Test
    public void cachePriorHandlerFallsBackToTheLastReplyOnError() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        reply = "{\"resCode\":\"0\",\"word\":\"first\"}";
        CacheRecorder first = new CacheRecorder(context);
        NetworkManager.getInstance().connector(context, new CmdEcho(), first);
        // Uses its own wait loop because CacheRecorder is not a Recorder. The loop stops at the
        // first event.
        for (int i = 0; i < 500 && first.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[net:first]", first.events.toString());

        // The second echo fails with resCode 9. The handler is instead expected to get the first
        // reply's word through didFetchedData with isCache true, not an error.
        reply = "{\"resCode\":\"9\",\"resInfo\":\"down\"}";
        CacheRecorder second = new CacheRecorder(context);
        NetworkManager.getInstance().connector(context, new CmdEcho(), second);
        for (int i = 0; i < 500 && second.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[cache:first]", second.events.toString());
    }

    /**
     * Overrides networkCache, so a stored reply shows up as a "cache" event. It also records the
     * word that reply held.
     */
    static class CacheFirstRecorder extends Recorder {
        String cachedWord;

        CacheFirstRecorder(Context context) {
            super(context);
        }

        @Override
        public void networkCache(Object obj) {
            events.add("cache");
            cachedWord = ((CmdEcho) obj).response.word;
        }
    }

    @Test
    public void handlerWithNetworkCacheGetsTheStoredReplyFirst() throws Exception {
        NetworkManager.getInstance().onUserAuthorizeResponsed();
        reply = "{\"resCode\":\"0\",\"word\":\"old\"}";
        CacheFirstRecorder first = new CacheFirstRecorder(context);
        NetworkManager.getInstance().connector(context, new CmdEcho(), first);
        waitFor(first, 2);
        assertEquals("[begin, end]", first.events.toString());

        reply = "{\"resCode\":\"0\",\"word\":\"new\"}";
        CacheFirstRecorder second = new CacheFirstRecorder(context);
        CmdEcho cmd = new CmdEcho();
        NetworkManager.getInstance().connector(context, cmd, second);
        // Expects three events: begin, then networkCache with the earlier "old" reply, then end
        // with "new" filled into the same command.
        waitFor(second, 3);
        assertEquals("[begin, cache, end]", second.events.toString());
        assertEquals("old", second.cachedWord);
        assertEquals("new", cmd.response.word);
    }

    /**
     * Returns a plain CmdUserAuthorize and counts each parse. Its call to onUserAuthorizeResponsed
     * marks the user authorised, which the waiting echo needs before it goes out.
     */
    public static class TestAuthorizeService extends IUserAuthorizeService {
        static int parsed;

        @Override
        public com.telmerex.net.imusic.CmdUserAuthorize getCmdUserAuthorise(Context context) {
            return new com.telmerex.net.imusic.CmdUserAuthorize();
        }

        @Override
        public void parserCmdUserAuthorize(Context context, com.telmerex.net.imusic.CmdUserAuthorize cmd) {
            parsed++;
            NetworkManager.getInstance().onUserAuthorizeResponsed();
        }
    }
}
