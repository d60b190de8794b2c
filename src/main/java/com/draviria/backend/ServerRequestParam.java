package com.draviria.backend;

/**
 * One call to the server: its action, full URL and the notifier to call back (may be null).
 */
public class ServerRequestParam {
	public final ServerAction action;
	public final String url;
	public final GameServerNotifier notifier;

	public ServerRequestParam(ServerAction action, String url, GameServerNotifier notifier) {
		this.action = action;
		this.url = url;
		this.notifier = notifier;
	}

	@Override
	public String toString() {
		return action + " " + url;
	}
}
