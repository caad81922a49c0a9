// Stand-in backend (see BackendServer): the news area's endpoints: the news of a type a page at a time with the type's
// banner item, the magazine issues and the articles of one, an article's detail, and the comments kept per article.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public class NewsApi {
	/** Rows a page when the app sends no limit. */
	static final int PAGE = 10;

	static void register(final BackendServer s) {
		// {result, code, data:{ispostion: the type's banner item, news: one page of the others}}; type 4 is the
		// articles of the issue "issue"
		s.route("firenews/getnews", req -> {
			String type = req.get("type");
			JsonObject banner = null;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("news")) {
				JsonObject o = e.getAsJsonObject();
				if (!type.equals(str(o, "type")) || ("4".equals(type) && !req.get("issue").equals(str(o, "issue")))) {
					continue;
				}
				if (banner == null && "1".equals(str(o, "ispostion"))) {
					banner = o;
				} else {
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparingInt((JsonObject o) -> num(str(o, "listorder")))
					.thenComparingInt(o -> num(str(o, "newid"))).reversed());
			JsonObject data = new JsonObject();
			data.add("ispostion", banner == null ? null : HomeApi.newsItem(s, banner));
			data.add("news", page(rows, req, o -> HomeApi.newsItem(s, o)));
			return withCode(BackendServer.reply(1, data), "200");
		});
		// {result, data:{news: the recommended issue article, issue: one page of the issues, newest first}}
		s.route("firenews/GetIssue", req -> {
			List<JsonObject> issues = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("issues")) {
				issues.add(e.getAsJsonObject());
			}
			issues.sort(Comparator.comparingInt((JsonObject o) -> num(str(o, "issue_id"))).reversed());
			JsonObject data = new JsonObject();
			JsonObject recommended = s.find("news", "recommend", "1");
			if (recommended != null) {
				JsonObject news = new JsonObject();
				news.addProperty("new_id", str(recommended, "newid"));
				news.addProperty("new_time", str(recommended, "createtime"));
				news.addProperty("new_pic", s.fileUrl(str(recommended, "pic")));
				news.addProperty("issue_id", str(recommended, "issue"));
				news.addProperty("title", str(recommended, "title"));
				data.add("news", news);
			}
			data.add("issue", page(issues, req, o -> {
				JsonObject issue = o.deepCopy();
				issue.addProperty("pic", s.fileUrl(str(o, "pic")));
				return issue;
			}));
			return BackendServer.reply(1, data);
		});
		// One article: type "1" for a video (its thumbnail and player id), else "0" with its pictures
		s.route("firenews/getnewsinfo", req -> {
			JsonObject o = s.find("news", "newid", req.get("newid"));
			if (o == null) {
				return withCode(BackendServer.reply(0, null), "404");
			}
			JsonObject d = new JsonObject();
			for (String field : new String[] {"title", "createtime", "content", "video_unique", "video_name"}) {
				d.addProperty(field, str(o, field));
			}
			boolean video = "1".equals(str(o, "is_video"));
			d.addProperty("type", video ? "1" : "0");
			if (video) {
				d.addProperty("video_thumb", s.fileUrl(str(o, "pic")));
			}
			JsonArray pics = new JsonArray();
			JsonArray names = o.has("pics") ? o.getAsJsonArray("pics") : new JsonArray();
			if (names.size() == 0 && !str(o, "pic").isEmpty()) {
				names.add(str(o, "pic"));
			}
			for (JsonElement name : names) {
				JsonObject pic = new JsonObject();
				pic.addProperty("picture", s.fileUrl(name.getAsString()));
				pics.add(pic);
			}
			d.add("pic", pics);
			return withCode(BackendServer.reply(1, d), "200");
		});
		// An article's comments, newest first, a page at a time, each with its replies: {list, total}
		s.route("new/commentList", req -> {
			long now = System.currentTimeMillis() / 1000;
			List<JsonObject> top = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (req.get("newId").equals(str(c, "newId")) && str(c, "parentId").isEmpty()) {
					top.add(c);
				}
			}
			top.sort(Comparator.comparingInt((JsonObject c) -> num(str(c, "commentId"))).reversed());
			JsonObject data = new JsonObject();
			data.add("list", page(top, req, c -> comment(s, c, now)));
			data.addProperty("total", top.size());
			return BackendServer.reply(1, data);
		});
		// A comment on the article newId, or a reply to the comment parentId, by a registered phone
		s.route("new/comment", req -> {
			String text = req.get("comment").trim();
			String newId = req.get("newId");
			String parentId = req.get("parentId");
			JsonObject parent = parentId.isEmpty() ? null : s.find("comments", "commentId", parentId);
			if (s.find("users", "phone", req.get("phone")) == null) {
				return discuss(0, "请先登录");
			} else if (text.isEmpty()) {
				return discuss(0, "评论内容不能为空");
			} else if (parent == null && (!parentId.isEmpty() || s.find("news", "newid", newId) == null)) {
				return discuss(0, parentId.isEmpty() ? "文章不存在" : "评论不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("commentId", s.newId());
			c.addProperty("newId", parent == null ? newId : str(parent, "newId"));
			c.addProperty("parentId", parentId);
			c.addProperty("phone", req.get("phone"));
			c.addProperty("comment", text);
			c.addProperty("created", System.currentTimeMillis() / 1000);
			s.list("comments").add(c);
			return discuss(1, parent == null ? "评论成功" : "回复成功");
		});
	}

	/** A stored comment as the app reads it: the commenter's phone, seconds since, and its replies oldest first. */
	static JsonObject comment(BackendServer s, JsonObject c, long now) {
		JsonObject o = new JsonObject();
		o.addProperty("commentId", str(c, "commentId"));
		o.addProperty("user_name", str(c, "phone"));
		o.addProperty("comment", str(c, "comment"));
		o.addProperty("time", now - c.get("created").getAsLong());
		JsonArray sons = new JsonArray();
		for (JsonElement e : s.list("comments")) {
			if (str(c, "commentId").equals(str(e.getAsJsonObject(), "parentId"))) {
				sons.add(comment(s, e.getAsJsonObject(), now));
			}
		}
		o.add("son_comment", sons);
		return o;
	}

	/** Rows start .. start+limit of the list (limit PAGE when not sent). */
	static JsonArray page(List<JsonObject> rows, BackendServer.Request req, Function<JsonObject, JsonObject> item) {
		int start = Math.max(0, num(req.get("start")));
		int limit = req.get("limit").isEmpty() ? PAGE : num(req.get("limit"));
		JsonArray out = new JsonArray();
		for (int i = start; i < rows.size() && i < start + limit; i++) {
			out.add(item.apply(rows.get(i)));
		}
		return out;
	}

	static JsonObject discuss(int result, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", String.valueOf(result));
		o.addProperty("message", message);
		return o;
	}

	static JsonObject withCode(JsonObject reply, String code) {
		reply.addProperty("code", code);
		return reply;
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
