/*
 * Tests ServerSyncManager against a local HttpServer on the loopback host that records each
 * request in arrived and answers with ids built from the n parameter, while each queued task's
 * notifier records the id it got in delivered and counts down replies. Three cases are covered:
 * unbatched calls go one by one in queue order; forced batch mode holds the calls until forceSync
 * sends them as one POST; and a call to a port where nothing listens reports one connection error
 * and keeps the calls pending until resume(true) resends them. Each test must call
 * Utilities.initNetworkConfig and create replies before it calls queue.
 */
package com.draviria.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draviria.util.Utilities;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync manager's order, batching, pause and retry, against a small HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncManagerTest {
  /**
   * Stays null until startServer runs, which the retry test does only partway through; stopServer
   * checks for that.
   */
  private HttpServer server;
  /** What reached the server: "GET /a?n=1", or "POST /batch/process url=...,url=...". */
  private final List<String> arrived = Collections.synchronizedList(new ArrayList<String>());
  /** Item ids the notifiers received, in the order they received them. */
  private final List<String> delivered = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Filled by the monitor; isConnectionError reads it, so the first recorded error marks the
   * connection as failed.
   */
  private final List<ConnectionErrorType> errors = Collections.synchronizedList(new ArrayList<ConnectionErrorType>());
  /**
   * Created by each test with the number of answers it expects, before queue, because every
   * notifier counts it down.
   */
  private CountDownLatch replies;
  private final CountDownLatch errorReported = new CountDownLatch(1);
  /**
   * JUnit makes a new instance for each test, so each test gets its own manager.
   */
  private final ServerSyncManager manager = new ServerSyncManager();

  /**
   * Records each error and opens errorReported, and always reports the network as connected.
   */
  private final NetworkMonitor monitor = new NetworkMonitor() {
    public void blockOnConnectionError(ConnectionErrorType type) {
      errors.add(type);
      errorReported.countDown();
    }
    public void hideConnectionErrorPopup() {}
    public boolean isConnectionError() { return !errors.isEmpty(); }
    public boolean isNetworkConnected() { return true; }
  };

  /** Answers a GET with "id-N" (N its n parameter), a batch POST with a JSON array of those, one per url. */
  private void startServer(int port) throws Exception {
    // Port 0 lets the system choose a free port, which the tests read back through getAddress; a
    // backlog of 0 takes the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      String reply;
      if (exchange.getRequestMethod().equals("POST")) {
        InputStream in = exchange.getRequestBody();
        // The \A delimiter makes the whole body a single token.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        List<String> ids = new ArrayList<String>();
        // Each field is "url=" plus an encoded URL, e.g. "url=...%2Fa%3Fn%3D2" decodes to
        // ".../a?n=2" and gives the id "id-2".
        for (String field : body.split("&")) {
          String url = URLDecoder.decode(field.substring("url=".length()), "UTF-8");
          ids.add("\"" + idOf(url) + "\"");
        }
        arrived.add("POST " + exchange.getRequestURI().getPath() + " " + body);
        // ArrayList.toString joins the quoted ids as ["id-1", "id-2"], which is a JSON array.
        reply = ids.toString();
      } else {
        arrived.add("GET " + exchange.getRequestURI());
        reply = idOf(exchange.getRequestURI().toString());
      }
      byte[] bytes = reply.getBytes("UTF-8");
      exchange.sendResponseHeaders(200, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
    });
    server.start();
  }

  private static String idOf(String url) {
    // Takes everything after the first "n=": "/a?n=3" and a full URL ending in "n=3" both give
    // "id-3".
    return "id-" + url.substring(url.indexOf("n=") + 2);
  }

  @After
  public void stopServer() {
    if (server != null) server.stop(0);
  }

  /**
   * Each number becomes a FLIP task aimed at /a?n=N on that port; its notifier ignores failures
   * and leaves the URL unchanged.
   */
  private void queue(int port, int... numbers) {
    for (int n : numbers) {
      String url = "http://127.0.0.1:" + port + "/a?n=" + n;
      manager.execute(new ServerTask(new ServerRequestParam(ServerAction.FLIP, url, new GameServerNotifier() {
        public void onGameServerResponse(GameResponse response) {
          delivered.add(response.itemId);
          replies.countDown();
        }
        public void onGameServerRequestFailure() {}
        public String updateUserAssetIdInUrl(String url) { return url; }
      })));
    }
  }

  private static int freePort() throws Exception {
    // The socket is closed on return, so nothing listens on the port until startServer(port) binds
    // it.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  public void withoutBatchingCallsGoOneByOneInOrder() throws Exception {
    startServer(0);
    int port = server.getAddress().getPort();
    // False with no batch URL: calls go out singly.
    Utilities.initNetworkConfig(monitor, false, null);
    replies = new CountDownLatch(3);
    queue(port, 1, 2, 3);
    assertTrue(replies.await(10, TimeUnit.SECONDS));
    // The arrival order matches the queue order, because each call is answered before the next one
    // arrives.
    assertEquals(Arrays.asList("GET /a?n=1", "GET /a?n=2", "GET /a?n=3"), arrived);
    assertEquals(Arrays.asList("id-1", "id-2", "id-3"), delivered);
    assertEquals(0, manager.pendingActions());
  }

  @Test
  public void heldCallsGoInOneBatchPostOnForceSync() throws Exception {
    startServer(0);
    int port = server.getAddress().getPort();
    // The batch endpoint ends in "?", and forced batch mode makes the manager hold the calls.
    Utilities.initNetworkConfig(monitor, true, "http://127.0.0.1:" + port + "/batch/process?");
    manager.setForcedBatchMode(true);
    replies = new CountDownLatch(3);
    queue(port, 1, 2, 3);
    // Gives the manager time to send if it were going to; nothing arrived and three calls pending
    // shows they were held.
    Thread.sleep(300);
    assertTrue(arrived.isEmpty());
    assertEquals(3, manager.pendingActions());

    manager.forceSync();
    assertTrue(replies.await(10, TimeUnit.SECONDS));
    assertEquals(1, arrived.size());
    // The queued URL as it appears in the form body: ':' becomes %3A, '/' %2F, '?' %3F and '='
    // %3D.
    String base = "http%3A%2F%2F127.0.0.1%3A" + port + "%2Fa%3Fn%3D";
    assertEquals("POST /batch/process url=" + base + "1&url=" + base + "2&url=" + base + "3", arrived.get(0));
    // The single JSON answer is split back to the three notifiers in queue order.
    assertEquals(Arrays.asList("id-1", "id-2", "id-3"), delivered);
  }

  @Test
  public void connectionErrorPausesAndRetrySendsTheSameCalls() throws Exception {
    // Nothing listens here yet, so the first send gets no answer.
    int port = freePort();
    Utilities.initNetworkConfig(monitor, false, null);
    replies = new CountDownLatch(2);
    queue(port, 1, 2);
    assertTrue(errorReported.await(10, TimeUnit.SECONDS));
    assertEquals(Arrays.asList(ConnectionErrorType.SERVER_NO_RESPONSE), errors);
    // Both calls stay queued: the pause also holds the call that was waiting behind the failed
    // one.
    assertEquals(2, manager.pendingActions());
    assertTrue(delivered.isEmpty());

    // Binding the same port makes the already queued URLs reach the server.
    startServer(port);
    manager.resume(true);
    assertTrue(replies.await(10, TimeUnit.SECONDS));
    assertEquals(Arrays.asList("GET /a?n=1", "GET /a?n=2"), arrived);
    assertEquals(Arrays.asList("id-1", "id-2"), delivered);
    // The retry succeeds without reporting another error.
    assertEquals(1, errors.size());
  }
}
