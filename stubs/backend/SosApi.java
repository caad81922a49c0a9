// Part of the backend stand-in: the one-key SOS endpoints (users/isDial, users/exitDial, fireonekey/add,
// firepolice/PoliceTelephone). "sos_dials" holds the users whose 119 call the command centre has taken (alarm mode),
// "sos_shots" what they sent to it (location, photo, video; one incident shares its dangershootid, uploads go to
// files), "fire_police" the fire and police stations with their place, of which the three nearest are given.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SosApi {

	static void register(BackendServer s) {
		s.route("users/isDial", req -> {
			JsonObject out = new JsonObject();
			out.addProperty("result", "1");
			out.addProperty("isDial", s.find("sos_dials", "userId", req.get("userId")) != null ? "1" : "0");
			return out;
		});
		s.route("users/exitDial", req -> {
			JsonObject dial = s.find("sos_dials", "userId", req.get("userId"));
			if (dial == null) {
				return answer("0", "当前未处于报警模式");
			}
			s.list("sos_dials").remove(dial);
			return answer("1", "已退出报警模式");
		});
		s.route("fireonekey/add", req -> {
			String userId = req.get("userid");
			String type = req.get("type");
			String field = type.equals("1") ? "image" : type.equals("2") ? "video" : null;
			if (s.find("sos_dials", "userId", userId) == null) {
				return answer("0", "未处于报警模式");
			}
			if (!type.matches("[012]") || req.get("addr").isEmpty() || field != null && !req.files.containsKey(field)) {
				return answer("0", "数据不完整");
			}
			String incident = req.get("dangershootid");
			if (incident.equals("0")) {
				incident = s.newId();
			} else {
				JsonObject first = s.find("sos_shots", "dangershootid", incident);
				if (first == null || !first.get("userid").getAsString().equals(userId)) {
					return answer("0", "事故不存在");
				}
			}
			JsonObject shot = new JsonObject();
			shot.addProperty("dangershootid", incident);
			shot.addProperty("userid", userId);
			shot.addProperty("type", type);
			shot.addProperty("addr", req.get("addr"));
			shot.addProperty("longitude", req.get("longitude"));
			shot.addProperty("latitude", req.get("latitude"));
			if (field != null) {
				String name = "sos_" + s.newId() + "_" + req.fileNames.get(field);
				s.files.put(name, req.files.get(field));
				shot.addProperty("file", name);
			}
			s.list("sos_shots").add(shot);
			JsonObject out = answer("1", "发送成功");
			out.addProperty("dangershootid", incident);
			return out;
		});
		s.route("firepolice/PoliceTelephone", req -> {
			final double lng, lat;
			try {
				lng = Double.parseDouble(req.get("longitude"));
				lat = Double.parseDouble(req.get("latitude"));
			} catch (NumberFormatException e) {
				return answer("0", "没有位置");
			}
			List<JsonObject> stations = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("fire_police")) {
				stations.add(e.getAsJsonObject());
			}
			stations.sort(Comparator.comparingDouble(o -> Math.hypot(
					(o.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)),
					o.get("latitude").getAsDouble() - lat)));
			JsonArray data = new JsonArray();
			for (JsonObject o : stations.subList(0, Math.min(3, stations.size()))) {
				JsonObject item = new JsonObject();
				item.add("name", o.get("name"));
				item.add("telephone", o.get("telephone"));
				data.add(item);
			}
			return BackendServer.reply(data.size() > 0 ? "1" : "0", data);
		});
	}

	private static JsonObject answer(String result, String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("result", result);
		out.addProperty("msg", msg);
		return out;
	}
}
