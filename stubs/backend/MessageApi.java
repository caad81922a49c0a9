// Stand-in backend (see BackendServer): messages. System messages go to everyone (and are pushed once to each
// device that polls message/index); personal messages belong to one user and keep their read state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

	static void register(final BackendServer s) {
		// SystemInfoFragment: {result, total, data:[{title, content, createtime}]}, newest first, "limit" rows from "start"
		s.route("firemsg/systemMessage", req -> {
			List<JsonObject> all = newestFirst(s.list("system_messages"));
			JsonArray page = new JsonArray();
			for (JsonObject m : page(all, req)) {
				page.add(systemMessage(m, 1));
			}
			JsonObject out = BackendServer.reply(1, page);
			out.addProperty("total", all.size());
			return out;
		});
		// PersonInfoFragment: {result, total, data:[{id, read, title, content, username, createtime}]}, the user's own
		// messages newest first
		s.route("firemsg/personalMessage", req -> {
			String userId = req.get("userId");
			JsonArray mine = new JsonArray();
			for (JsonElement e : s.list("personal_messages")) {
				if (!userId.isEmpty() && userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
					mine.add(e);
				}
			}
			List<JsonObject> all = newestFirst(mine);
			JsonArray page = new JsonArray();
			for (JsonObject m : page(all, req)) {
				JsonObject row = new JsonObject();
				for (String field : new String[] {"id", "read", "title", "content", "username", "createtime"}) {
					row.add(field, m.get(field));
				}
				page.add(row);
			}
			JsonObject out = BackendServer.reply(1, page);
			out.addProperty("total", all.size());
			return out;
		});
		// NotifyPersonInfoActivity: {result, data:{f_id, f_title, f_overview, f_content, f_pubdate, f_editorname}}; only
		// the owner reads a message, and reading it marks it read
		s.route("firemsg/MsgInfo", req -> {
			JsonObject m = s.find("personal_messages", "id", req.get("msgId"));
			if (m == null || req.get("userId").isEmpty() || !req.get("userId").equals(m.get("userId").getAsString())) {
				return BackendServer.reply(0, null);
			}
			m.addProperty("read", "1");
			JsonObject detail = new JsonObject();
			detail.add("f_id", m.get("id"));
			detail.add("f_title", m.get("title"));
			detail.add("f_overview", m.get("overview"));
			detail.add("f_content", m.get("content"));
			detail.add("f_pubdate", m.get("createtime"));
			detail.add("f_editorname", m.get("username"));
			return BackendServer.reply(1, detail);
		});
		// PushService: {result, data:[{title, content, createtime, is_send}]}, the system messages newest first, is_send
		// 0 for one not yet pushed to this device; answering marks them pushed to it
		s.route("message/index", req -> {
			String device = req.get("devicetoken");
			if (device.isEmpty()) {
				return BackendServer.reply(0, new JsonArray());
			}
			JsonArray page = new JsonArray();
			for (JsonObject m : page(newestFirst(s.list("system_messages")), req)) {
				if (!m.has("sent_to")) {
					m.add("sent_to", new JsonArray());
				}
				JsonArray sent = m.getAsJsonArray("sent_to");
				boolean pushed = sent.contains(new JsonPrimitive(device));
				page.add(systemMessage(m, pushed ? 1 : 0));
				if (!pushed) {
					sent.add(device);
				}
			}
			return BackendServer.reply(1, page);
		});
	}

	private static JsonObject systemMessage(JsonObject m, int isSend) {
		JsonObject row = new JsonObject();
		for (String field : new String[] {"title", "content", "createtime"}) {
			row.add(field, m.get(field));
		}
		row.addProperty("is_send", isSend);
		return row;
	}

	private static List<JsonObject> newestFirst(JsonArray list) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			all.add(e.getAsJsonObject());
		}
		all.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
		return all;
	}

	/** Rows "start" to "start" + "limit" (ten when no limit is given). */
	private static List<JsonObject> page(List<JsonObject> all, BackendServer.Request req) {
		int start = number(req.get("start"));
		int limit = req.get("limit").isEmpty() ? 10 : number(req.get("limit"));
		return all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()));
	}

	private static int number(String s) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
