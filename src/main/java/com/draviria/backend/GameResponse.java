package com.draviria.backend;

import com.cedarsoftware.util.io.android.JsonReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to one request. The reply is a JSON object:
 * <ul>
 * <li>"itemId": the reply's payload as text (an id, or a JSON document given as a string);</li>
 * <li>"jsonObject": an object in json-io form (with "@type"), e.g. the user data of a diff;</li>
 * <li>"sourceResources": {source: {resource: count}} and "sourceTypeRewards": {source: {type:
 * {id: count}}}, for the resource and reward diffs.</li>
 * </ul>
 * Each key may be left out. A reply that is not a JSON object is kept whole as itemId.
 */
public class GameResponse {
	public ServerAction action;
	public String itemId = "";
	public Object jsonObject;

	private transient HashMap<String, Map<String, Integer>> sourceResources = new HashMap<String, Map<String, Integer>>();
	private transient HashMap<String, HashMap<String, HashMap<String, Integer>>> sourceTypeRewards = new HashMap<String, HashMap<String, HashMap<String, Integer>>>();

	public GameResponse() {
	}

	/**
	 * {source: {resource: count}}; empty when the reply had none.
	 */
	public Map<String, Map<String, Integer>> getSourceResources() {
		return sourceResources;
	}

	/**
	 * {source: {reward type: {reward id: count}}}; empty when the reply had none.
	 */
	public HashMap<String, HashMap<String, HashMap<String, Integer>>> getSourceTypeRewards() {
		return sourceTypeRewards;
	}

	/**
	 * Builds the response of a request of the given action from the reply text.
	 * @throws JSONException when the reply is a JSON object that cannot be read
	 */
	public static GameResponse parse(ServerAction action, String reply) throws JSONException {
		GameResponse response = new GameResponse();
		response.action = action;
		String text = reply == null ? "" : reply.trim();
		if (!text.startsWith("{")) {
			response.itemId = text;
			return response;
		}
		JSONObject json = new JSONObject(text);
		if (json.has("itemId") && !json.isNull("itemId")) {
			response.itemId = String.valueOf(json.get("itemId"));
		}
		JSONObject data = json.optJSONObject("jsonObject");
		if (data != null) {
			response.jsonObject = JsonReader.toJava(data.toString(), false);
		}
		JSONObject resources = json.optJSONObject("sourceResources");
		if (resources != null) {
			for (Iterator<?> sources = resources.keys(); sources.hasNext();) {
				String source = (String) sources.next();
				response.sourceResources.put(source, toCountMap(resources.getJSONObject(source)));
			}
		}
		JSONObject rewards = json.optJSONObject("sourceTypeRewards");
		if (rewards != null) {
			for (Iterator<?> sources = rewards.keys(); sources.hasNext();) {
				String source = (String) sources.next();
				JSONObject types = rewards.getJSONObject(source);
				HashMap<String, HashMap<String, Integer>> typeMap = new HashMap<String, HashMap<String, Integer>>();
				for (Iterator<?> typeKeys = types.keys(); typeKeys.hasNext();) {
					String type = (String) typeKeys.next();
					typeMap.put(type, toCountMap(types.getJSONObject(type)));
				}
				response.sourceTypeRewards.put(source, typeMap);
			}
		}
		return response;
	}

	private static HashMap<String, Integer> toCountMap(JSONObject counts) throws JSONException {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (Iterator<?> keys = counts.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			map.put(key, Integer.valueOf(counts.getInt(key)));
		}
		return map;
	}

	@Override
	public String toString() {
		return "GameResponse[action=" + action + ", itemId=" + itemId + ", jsonObject="
				+ (jsonObject == null ? "null" : jsonObject.getClass().getSimpleName()) + "]";
	}
}
