// Stand-in backend (see BackendServer): the escape and training areas' endpoints: every device's place on the escape
// map, kept per device from its registration until it leaves, and the two training booking pages listing the sessions
// of the data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class YjtsApi {

	static void register(final BackendServer s) {
		// The registration: the device (devicetoken) and its escape_type
		s.route("fireEscape/add", req -> {
			device(s, req.get("devicetoken")).addProperty("escape_type", req.get("escape_type"));
			return BackendServer.reply(1, "");
		});
		// The periodic upload (id, x, y, is_escape) keeps the device's place; the answer is every place known:
		// {result, data:[{id, escape_type, x, y}]}
		s.route("fireEscape/all", req -> {
			JsonObject device = device(s, req.get("id"));
			device.addProperty("escape_type", req.get("is_escape"));
			device.addProperty("x", req.get("x"));
			device.addProperty("y", req.get("y"));
			JsonArray placed = new JsonArray();
			for (JsonElement e : s.list("escapes")) {
				if (e.getAsJsonObject().has("x")) {
					placed.add(e);
				}
			}
			return BackendServer.reply(1, placed);
		});
		// The device (id) has left: other phones no longer get its place
		s.route("fireEscape/escapeing", req -> {
			s.list("escapes").remove(s.find("escapes", "id", req.get("id")));
			return BackendServer.reply(1, "");
		});
		// The booking page: every training session with its time, place and booking telephone
		s.route("firetrain/index", req -> {
			StringBuilder body = new StringBuilder();
			for (JsonElement e : s.list("trainings")) {
				body.append(session(e.getAsJsonObject()));
			}
			return page("消防培训预约", body);
		});
		// The same sessions by training type
		s.route("firetrain/type", req -> {
			Map<String, StringBuilder> types = new LinkedHashMap<String, StringBuilder>();
			for (JsonElement e : s.list("trainings")) {
				String type = e.getAsJsonObject().get("type").getAsString();
				types.computeIfAbsent(type, t -> new StringBuilder()).append(session(e.getAsJsonObject()));
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
				body.append("<h3>").append(type.getKey()).append("</h3>").append(type.getValue());
			}
			return page("辖区培训预约", body);
		});
	}

	private static JsonObject device(BackendServer s, String id) {
		JsonObject device = s.find("escapes", "id", id);
		if (device == null) {
			device = new JsonObject();
			device.addProperty("id", id);
			s.list("escapes").add(device);
		}
		return device;
	}

	private static String session(JsonObject o) {
		return "<p><b>" + o.get("title").getAsString() + "</b><br>" + o.get("time").getAsString() + " · "
				+ o.get("place").getAsString() + "<br>预约电话：<a href=\"tel:" + o.get("telephone").getAsString() + "\">"
				+ o.get("telephone").getAsString() + "</a></p>";
	}

	private static String page(String title, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2>" + body + "</body></html>";
	}
}
