// Stand-in backend (see BackendServer): hazard reports (隐患快拍). A report is posted as multipart with up to eight
// photos, a voice note and a video (files kept with the report); the fire department's acknowledgement is stored as its
// first reply; a user lists their own reports (newest first, ten a page) and reads one of them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class YhkpApi {

	static final int PAGE = 10;

	static void register(final BackendServer s) {
		// SubmitActivity: {result, code, message}; success is result 1 with code 200
		s.route("firedanger/add", req -> {
			JsonArray types = s.data.getAsJsonArray("danger_types");
			int type = -1;
			try {
				type = Integer.parseInt(req.get("str_type"));
			} catch (NumberFormatException e) {
				// no category
			}
			if (req.get("username").isEmpty() || req.get("telephone").isEmpty()) {
				return addReply(0, 400, "请填写姓名和电话");
			}
			if (req.get("description").isEmpty() || type < 0 || type >= types.size()) {
				return addReply(0, 400, "请选择隐患类别并填写描述");
			}
			JsonObject report = new JsonObject();
			String id = s.newId();
			report.addProperty("shootid", id);
			for (String field : new String[] {"userid", "type", "longitude", "latitude", "addr", "telephone", "username",
					"description"}) {
				report.addProperty(field, req.get(field));
			}
			report.addProperty("str_type", type);
			report.addProperty("subdate", String.valueOf(System.currentTimeMillis() / 1000));
			JsonArray pics = new JsonArray();
			for (int i = 1; i <= 8; i++) {
				String name = keep(s, req, id, "pic" + i);
				if (name != null) {
					pics.add(name);
				}
			}
			report.add("pic", pics);
			report.addProperty("audio", keep(s, req, id, "audio"));
			report.addProperty("audio_time", number(req.get("audio_time")));
			report.addProperty("movie", keep(s, req, id, "movie"));
			report.addProperty("video_time", number(req.get("video_time")));
			report.addProperty("video_thumb", keep(s, req, id, "video_thumb"));
			JsonArray replies = new JsonArray();
			JsonObject reply = new JsonObject();
			reply.addProperty("content", s.data.get("danger_reply").getAsString());
			replies.add(reply);
			report.add("reply", replies);
			s.list("dangers").add(report);
			return addReply(1, 200, "提交成功，感谢您的举报");
		});
		// MyYhkpListActivity: {result (1 ok, 2 failed), totalcount, data:[{shootid, description, subdate, is_image,
		// is_video, is_audio, reply:[{content}]}]}, the user's reports newest first from row "start"
		s.route("firedanger/getinfo", req -> {
			JsonObject out = new JsonObject();
			JsonArray rows = new JsonArray();
			String userid = req.get("userid");
			int start = number(req.get("start"));
			JsonArray mine = new JsonArray();
			if (!userid.isEmpty()) {
				for (JsonElement e : s.list("dangers")) {
					if (userid.equals(e.getAsJsonObject().get("userid").getAsString())) {
						mine.add(e);
					}
				}
			}
			for (int i = mine.size() - 1 - start; i >= 0 && rows.size() < PAGE; i--) {
				JsonObject r = mine.get(i).getAsJsonObject();
				JsonObject row = new JsonObject();
				for (String field : new String[] {"shootid", "description", "subdate"}) {
					row.add(field, r.get(field));
				}
				row.addProperty("is_image", r.getAsJsonArray("pic").size() > 0 ? 1 : 0);
				row.addProperty("is_video", r.get("movie").isJsonNull() ? 0 : 1);
				row.addProperty("is_audio", r.get("audio").isJsonNull() ? 0 : 1);
				row.add("reply", r.get("reply"));
				rows.add(row);
			}
			out.addProperty("result", userid.isEmpty() ? 2 : 1);
			out.addProperty("totalcount", String.valueOf(mine.size()));
			out.add("data", rows);
			return out;
		});
		// MyYhkpDetailActivity: {result ("0" failed), data: the report with its category name and file addresses}
		s.route("firedanger/GetInformation", req -> {
			JsonObject r = s.find("dangers", "shootid", req.get("dangershootid"));
			if (r == null || req.get("userid").isEmpty() || !req.get("userid").equals(r.get("userid").getAsString())) {
				return BackendServer.reply(0, "no such report");
			}
			JsonObject d = r.deepCopy();
			d.addProperty("str_type", s.data.getAsJsonArray("danger_types").get(r.get("str_type").getAsInt()).getAsString());
			JsonArray pics = new JsonArray();
			for (JsonElement name : r.getAsJsonArray("pic")) {
				JsonObject pic = new JsonObject();
				pic.addProperty("picurl", s.fileUrl(name.getAsString()));
				pics.add(pic);
			}
			d.add("pic", pics);
			d.remove("movie");
			if (!r.get("movie").isJsonNull()) {
				d.addProperty("videourl", s.fileUrl(r.get("movie").getAsString()));
			}
			for (String field : new String[] {"audio", "video_thumb"}) {
				if (!r.get(field).isJsonNull()) {
					d.addProperty(field, s.fileUrl(r.get(field).getAsString()));
				}
			}
			return BackendServer.reply(1, d);
		});
	}

	/** Keeps an uploaded file of the report under a name of its own; null when the field carried no file. */
	private static String keep(BackendServer s, BackendServer.Request req, String id, String field) {
		byte[] bytes = req.files.get(field);
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		String name = "danger" + id + "_" + field + "_" + req.fileNames.get(field).replaceAll("[^A-Za-z0-9._-]", "");
		s.files.put(name, bytes);
		return name;
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject addReply(int result, int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}
}
