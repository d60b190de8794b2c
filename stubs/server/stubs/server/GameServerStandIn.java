/*
 * Stand-in for the game's remote server (the HTTP back end behind ServerConfig's endpoints: user
 * ids, the user/total/neighbour diffs, the resource and reward diffs, the batched action queue,
 * sales, jackpot and the social network calls). A game's server is not rebuilt here: this is a
 * plain JDK HttpServer on 127.0.0.1 that answers each request in the shape the client's parsers
 * read (GameResponse.parse, ServerSyncManager's batch reply, User.getUserId, the social and sale
 * notifiers), from its own small data (StandInTown), and logs every call it receives.
 * It runs in the same JVM as the start and the tests: start() / stop().
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServerStandIn {

	/** The fixed loopback port that src/main/assets/build.properties names. */
	public static final int PORT = Integer.getInteger("server.port", 18037);
	/** Path of the game under the server root (the base URL is http://127.0.0.1:PORT/g37). */
	public static final String GAME_PATH = "/g37";

	private static HttpServer server;
	private static ExecutorService executor;
	private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static StandInTown town;
	/**
	 * The player the next start() serves: the one the start command names (-Dplayer.level,
	 * -Dplayer.xp, -Dplayer.network), a new player when it names none, unless returningPlayer was called.
	 */
	private static int playerXpLevel = Integer.getInteger("player.level", 1);
	private static int playerXp = Integer.getInteger("player.xp", 0);
	private static String playerNetworkName = System.getProperty("player.network");

	/** Starts the server (once); a second call while running does nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		town = new StandInTown(playerXpLevel, playerXp, playerNetworkName);
		// Another run on this machine may hold the port for a while: wait for it (up to five minutes).
		for (int tries = 0; server == null; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			} catch (java.net.BindException e) {
				if (tries >= 300) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		server.createContext("/", new Handler());
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.start();
	}

	/**
	 * Makes the next start() serve a player who has played before: at this XP level with this
	 * much XP and, when networkName is not null, registered on the game network under it. stop()
	 * goes back to the player the start command names.
	 */
	public static synchronized void returningPlayer(int xpLevel, int xp, String networkName) {
		playerXpLevel = xpLevel;
		playerXp = xp;
		playerNetworkName = networkName;
	}

	/** Ends the running server's jackpot that many seconds from now (see StandInTown's jackpot). */
	public static synchronized void jackpotEndsIn(long seconds) {
		town.jackpotEndsIn(seconds);
	}

	/** Stops the server; the log is kept until clearLog(). */
	public static synchronized void stop() {
		playerXpLevel = Integer.getInteger("player.level", 1);
		playerXp = Integer.getInteger("player.xp", 0);
		playerNetworkName = System.getProperty("player.network");
		if (server != null) {
			server.stop(0);
			server = null;
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Every call received so far, one line each: "path param=value ...". */
	public static List<String> getLog() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public static void clearLog() {
		log.clear();
	}

	public static void printLog(PrintStream out) {
		for (String line : getLog()) {
			out.println(line);
		}
	}

	private static class Handler implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			int status = 200;
			String reply;
			byte[] art = null;
			try {
				String path = normalise(exchange.getRequestURI().getRawPath());
				Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
				String body = readBody(exchange.getRequestBody());
				if (path.equals("/batch/process")) {
					reply = batch(body);
				} else {
					if (body.length() > 0) {
						params.putAll(parseQuery(body));
					}
					reply = answer(path, params);
					if (reply == null && isArt(path) && path.endsWith(".png")) {
						art = town.art(path);
					}
				}
				if (reply == null && art == null) {
					status = 404;
					reply = "";
				}
			} catch (RuntimeException e) {
				log.add("ERROR " + exchange.getRequestURI() + " " + e);
				status = 500;
				reply = "";
			}
			byte[] bytes = art != null ? art : reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", art != null ? "image/png" : "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	/**
	 * The batch body holds one "url" field per queued call; the reply is a JSON array with each
	 * call's own reply, in order. The log shows the batch (with its number of calls), then each call.
	 */
	private static String batch(String body) {
		StringBuilder out = new StringBuilder("[");
		int n = 0;
		int calls = 0;
		for (String pair : body.split("&")) {
			calls += pair.startsWith("url=") ? 1 : 0;
		}
		log.add("/batch/process calls=" + calls);
		for (String pair : body.split("&")) {
			if (!pair.startsWith("url=")) {
				continue;
			}
			String url = decode(pair.substring(4));
			int q = url.indexOf('?');
			String path = url.substring(0, q < 0 ? url.length() : q);
			int hostEnd = path.indexOf("//") >= 0 ? path.indexOf('/', path.indexOf("//") + 2) : 0;
			path = normalise(hostEnd < 0 ? "/" : path.substring(hostEnd));
			String reply = answer(path, parseQuery(q < 0 ? null : url.substring(q + 1)));
			if (n++ > 0) {
				out.append(',');
			}
			out.append(reply == null ? Json.ack() : reply);
		}
		return out.append(']').toString();
	}

	/** One call's reply, or null for an unknown path outside the game (404). */
	static String answer(String path, Map<String, String> params) {
		StringBuilder line = new StringBuilder(path);
		for (Map.Entry<String, String> e : params.entrySet()) {
			line.append(' ').append(e.getKey()).append('=').append(e.getValue());
		}
		log.add(line.toString());

		if (isArt(path)) {
			// Art downloads: the art ships in the APK; for a file it lacks the server has a plain
			// placeholder PNG of its own (StandInTown.art), and nothing else.
			return null;
		}
		if (params.get("user_id") != null && !path.startsWith("/clientevents") && !path.startsWith("/diff/")) {
			town.learn(path, params);
		}
		if (path.equals("/users/new")) {
			return town.newUser(params);
		}
		if (path.equals("/diff/batch_diff_userdata") || path.equals("/diff/batch_diff_totaldata")) {
			return Json.response(null, town.userDiff(params.get("user_id"), params.get("location"), params.get("version")));
		}
		if (path.equals("/diff/batch_diff_neighbor")) {
			return Json.response(null, town.neighbourDiff(params.get("user_id")));
		}
		if (path.equals("/diff/diff_staticdata")) {
			// Read as raw text: everything after the class name is the wrapper's body.
			return town.staticDiff(params.get("version"));
		}
		if (path.equals("/diff/resources")) {
			return town.resourcesDiff();
		}
		if (path.equals("/diff/rewards")) {
			return town.rewardsDiff();
		}
		if (path.equals("/featuresandsales/get_level_timestamp")) {
			return Json.itemId(town.levelTimestamp(Integer.parseInt(params.get("level"))));
		}
		if (path.equals("/jackpot/fetch_user_reward")) {
			return Json.itemId(town.jackpotUserReward(params.get("jackpot_id")));
		}
		if (path.equals("/jackpot/fetch_jackpot")) {
			return Json.itemId(town.jackpot(params.get("jackpot_id"), params.get("user_id")));
		}
		if (path.equals("/minigamecollectables/mini_game_collectable_update") || path.equals("/feature/mini_game_resource_update")) {
			town.jackpotAction(params);
			return Json.ack();
		}
		if (path.equals("/social/more_notifications")) {
			return Json.itemId(town.socialNotifications());
		}
		if (path.equals("/kiwicommunitykiwiusers/check_for_existing_kiwi_user")) {
			return Json.itemId(town.checkExistingNetworkUser(params.get("email")));
		}
		if (path.equals("/kiwicommunitykiwiusers/validate")) {
			return Json.itemId(town.validateNetworkId(params.get("kiwi_id")));
		}
		if (path.equals("/kiwicommunitykiwiusers/new")) {
			return Json.itemId(town.newNetworkUser(params));
		}
		if (path.equals("/networkprofiles/register_user")) {
			return Json.itemId(town.registerProfile(params));
		}
		if (path.equals("/kiwicommunitykiwiusers/recommendfriends") || path.equals("/neighbors/search_neighbor")) {
			return Json.itemId(town.searchNeighbours(params));
		}
		if (path.equals("/neighbors/remove_neighbor")) {
			return Json.itemId(town.removeNeighbour(params));
		}
		if (path.equals("/neighbors/invite_response")) {
			return Json.itemId(town.answerNeighbourRequest(params));
		}
		if (path.equals("/neighbors/invite_requests") || path.equals("/neighbors/invite_default")) {
			return Json.itemId(town.invite(params));
		}
		// Every other call of the game is an action: acknowledged.
		return Json.ack();
	}

	static boolean isArt(String path) {
		return path.startsWith("/assets/") && (path.endsWith(".png") || path.endsWith(".zip")
				|| path.endsWith(".txt") || path.endsWith(".jpg") || path.endsWith(".cim"));
	}

	/** "/g37//diff/x" -> "/diff/x": the base URL is joined to paths that start with a slash. */
	static String normalise(String path) {
		if (path == null) {
			return "/";
		}
		path = path.replaceAll("/{2,}", "/");
		if (path.startsWith(GAME_PATH + "/")) {
			path = path.substring(GAME_PATH.length());
		}
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/** The game sends its values unencoded; a value may hold '=' (e.g. "$borderactor=(x,y)"). */
	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
