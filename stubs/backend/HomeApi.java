// Stand-in backend (see BackendServer): the home screen's endpoints, the carousel of positioned news and the record
// of the district a device is in (CountCapacity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeApi {

	static void register(final BackendServer s) {
		// The carousel: the news items flagged "ispostion", as the app's NewsBean {result, data:[NewsBeanData]}
		s.route("firenews/GetIspostionNews", req -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : s.list("news")) {
				JsonObject o = e.getAsJsonObject();
				if (o.has("ispostion") && "1".equals(o.get("ispostion").getAsString())) {
					items.add(newsItem(s, o));
				}
			}
			return BackendServer.reply(1, items);
		});
		// Which district (or province + city) a device is in: one record per device token, the latest choice kept
		s.route("users/record", req -> {
			String token = req.get("devicetoken");
			JsonObject record = token.isEmpty() ? null : s.find("records", "devicetoken", token);
			if (record == null) {
				record = new JsonObject();
				record.addProperty("devicetoken", token);
				s.list("records").add(record);
			}
			record.addProperty("address", req.get("address"));
			record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			return BackendServer.reply(1, record);
		});
	}

	/** A stored news item as the app reads it: its picture names turned into addresses on this server. */
	public static JsonObject newsItem(BackendServer s, JsonObject stored) {
		JsonObject o = stored.deepCopy();
		for (String field : new String[] {"pic", "pic_small"}) {
			if (o.has(field) && !o.get(field).getAsString().isEmpty()) {
				o.addProperty(field, s.fileUrl(o.get(field).getAsString()));
			}
		}
		return o;
	}
}
