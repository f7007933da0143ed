/*
 * Runs the tracker's send task under Robolectric against a local HTTP server that records each
 * form post it gets. setUp starts the server, points AnalyticsContext at it and resets the static
 * queue and log entry, which outlive each test; the tests then check the posted fields,
 * encryption, requeuing on failure, and the event and cipher encodings.
 */
package jp.co.talmetec.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
  private HttpServer server;
  private final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
  /**
   * The status the server answers with; volatile because the server thread reads it while a test
   * sets it.
   */
  private volatile int status = 200;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, read back below to build the URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/t", ex -> {
      Map<String, String> form = new HashMap<>();
      for (String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
        // Splits on the first = only, so a value holding = stays whole; a field with no = is
        // stored as null.
        String[] p = kv.split("=", 2);
        form.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : null);
      }
      posts.add(form);
      // A length of -1 sends the status with no body.
      ex.sendResponseHeaders(status, -1);
      ex.close();
    });
    server.start();
    AnalyticsContext.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/t";
    AnalyticsContext.sdkVersion = "2.8.1";
    AnalyticsContext.deviceInfo = "dev-info";
    AnalyticsContext.appId = "app1";
    AnalyticsContext.deviceId = "dev1";
    AnalyticsContext.defaultUserId = "guest";
    AnalyticsContext.eventQueue.clear();
    AnalyticsContext.pendingLogEntry = null;
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private static EventRecord event(String name) {
    EventRecord e = new EventRecord();
    e.setChannel(Channel.APP);
    e.setName(name);
    return e;
  }

  private static void send() throws Exception {
    // Waits up to 10 seconds for the task, then runs what it posted to the main looper.
    new AnalyticsTask().execute(new String[] {"test"}).get(10, TimeUnit.SECONDS);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void sendsQueuedEventsInOnePostEncryptedOrPlainWithLogOnce() throws Exception {
    AnalyticsContext.encryptionMode = "1";
    AnalyticsContext.eventQueue.addAll(Arrays.asList(event("a"), event("b")));
    LogEntry log = new LogEntry();
    log.setEventType("login");
    log.setUserId("u1");
    AnalyticsContext.pendingLogEntry = log;
    send();
    assertEquals(1, posts.size());
    Map<String, String> f = posts.get(0);
    assertEquals("2.8.1", f.get("v"));
    assertEquals("1", f.get("e"));
    assertEquals("dev-info", f.get("d"));
    assertEquals("2", f.get("o"));
    // Records are joined by #, so two events give two parts, in queue order.
    String[] records = AesCipher.decrypt(f.get("p")).split("#");
    assertEquals(2, records.length);
    assertTrue(records[0].startsWith("0,app,a,"));
    assertTrue(records[1].startsWith("0,app,b,"));
    assertEquals("login,u1,,,,,app1,dev1,", AesCipher.decrypt(f.get("u")));
    assertTrue(AnalyticsContext.eventQueue.isEmpty());

    AnalyticsContext.encryptionMode = "0";
    AnalyticsContext.eventQueue.add(event("c"));
    send();
    assertEquals(2, posts.size());
    assertTrue(posts.get(1).get("p").startsWith("0,app,c,"));
    // The log entry went out with the first post and is not sent again.
    assertEquals("", posts.get(1).get("u"));
  }

  @Test
  public void requeuesEventsOnBadStatusAndFailedConnection() throws Exception {
    AnalyticsContext.encryptionMode = "0";
    List<EventRecord> events = Arrays.asList(event("a"), event("b"));
    AnalyticsContext.eventQueue.addAll(events);
    status = 500;
    send();
    assertEquals(1, posts.size());
    // A 500 answer puts both events back in their old order.
    assertEquals(events, AnalyticsContext.eventQueue);

    // With the server gone no post arrives, and the events are requeued again.
    server.stop(0);
    send();
    assertEquals(1, posts.size());
    assertEquals(events, AnalyticsContext.eventQueue);
  }

  @Test
  public void eventRecordParseReadsBackItsQueryString() {
    EventRecord e = event("a b,c");
    e.setType(3);
    e.setSessionKey("s1");
    e.setCategory("cat");
    e.setLabel("lab");
    e.setLevel(7);
    e.setAction("buy");
    e.setScreen("shop");
    e.setSource("src");
    e.setValue(1.5);
    e.setCount(2);
    e.setContentId("c9");
    e.setExtra("x=1");
    e.setTag("t,1");
    String q = e.toQueryString();
    // Spaces encode as +, commas as %2C and = as %3D, so the comma-separated fields still split
    // correctly.
    assertTrue(q, q.startsWith("3,app,a+b%2Cc,s1,") && q.endsWith(",x%3D1,t%2C1"));
    EventRecord back = new EventRecord();
    back.parse(q);
    assertEquals(q, back.toQueryString());
  }

  @Test
  public void aesCipherRoundTripsAndRefusesBadIndexes() throws Exception {
    String c = AesCipher.encrypt("0,app,a#0,app,b", CipherKey.XUNIQ);
    assertTrue(c.startsWith("01") && !c.contains("app"));
    assertEquals("0,app,a#0,app,b", AesCipher.decrypt(c));
    // Changing the first character must give NoSuchAlgorithmException, and changing the second
    // InvalidKeyException.
    assertThrows(NoSuchAlgorithmException.class, () -> AesCipher.decrypt("9" + c.substring(1)));
    assertThrows(InvalidKeyException.class, () -> AesCipher.decrypt("09" + c.substring(2)));
  }
}
