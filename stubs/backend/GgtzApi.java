// Stand-in backend (see BackendServer): announcements (公告通知), the published results of fire supervision
// ("supervise_results" in data.json, each with the category index 0-11 the app's list uses as "type").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GgtzApi {

	/** The text fields a keyword is looked for in. */
	private static final String[] TEXT = {"beian_id", "xmmc", "dwmc", "gcdz", "dwdz", "hzsgdx", "hzsgdz", "wsbh", "jcdx", "jclx"};

	static void register(final BackendServer s) {
		// GgtzSearchActivity: {result, total, data:[GgtzBean]}; one category's records, latest completion (办结) first,
		// narrowed by result, keyword and the completion date range (seconds at the days' midnight, "0" = open; the end
		// day is included), "limit" rows from row "start"
		s.route("fireSuperviseResult/list", req -> {
			String type = req.get("type");
			String result = req.get("result");
			String key = req.get("key").trim();
			long from = number(req.get("banjiestart"));
			long to = number(req.get("banjieend"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("supervise_results")) {
				JsonObject o = e.getAsJsonObject();
				long done = o.has("bjsj") ? number(o.get("bjsj").getAsString()) : 0;
				if (!type.equals(o.get("type").getAsString())
						|| (!result.isEmpty() && !result.equals(o.get("result").getAsString()))
						|| (!key.isEmpty() && !mentions(o, key))
						|| (from != 0 && done < from)
						|| (to != 0 && (done == 0 || done >= to + 86400))) {
					continue;
				}
				found.add(o);
			}
			found.sort((a, b) -> Long.compare(bjsj(b), bjsj(a)));
			int start = (int) number(req.get("start"));
			int limit = (int) number(req.get("limit"));
			JsonArray page = new JsonArray();
			for (int i = start; i < found.size() && page.size() < limit; i++) {
				page.add(found.get(i));
			}
			JsonObject out = BackendServer.reply(1, page);
			out.addProperty("total", found.size());
			return out;
		});
	}

	private static boolean mentions(JsonObject o, String key) {
		for (String field : TEXT) {
			if (o.has(field) && o.get(field).getAsString().contains(key)) {
				return true;
			}
		}
		return false;
	}

	private static long bjsj(JsonObject o) {
		return o.has("bjsj") ? number(o.get("bjsj").getAsString()) : 0;
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
