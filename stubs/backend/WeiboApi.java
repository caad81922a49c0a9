// Part of the backend stand-in: the few Weibo open-API calls the share screens make, on the same server under the
// Weibo paths (the app's weibo.root setting points here): Sina's v2 API (/2/statuses/update.json, /2/statuses/upload.json,
// /2/users/show.json) and Tencent's (/api/user/info, /api/t/add). These carry an access token, not the app's signature.
// Accounts are the state's "weibo_users"; tokens are only made by grant() (the sign-in a test goes through), kept in
// "weibo_tokens"; posted statuses are kept in "weibo_statuses" (a picture under files/).
package backend;

import com.google.gson.JsonObject;

public class WeiboApi {

	static void register(BackendServer s) {
		s.route("/2/statuses/update.json", req -> sinaStatus(s, post(s, "sina", sinaUser(s, req), req.get("status"), null)));
		s.route("/2/statuses/upload.json", req -> {
			JsonObject user = sinaUser(s, req);
			if (!req.files.containsKey("pic")) {
				throw new IllegalArgumentException("20001 pic is null");
			}
			String pic = "weibo_" + s.newId() + ".jpg";
			s.files.put(pic, req.files.get("pic"));
			return sinaStatus(s, post(s, "sina", user, req.get("status"), pic));
		});
		s.route("/2/users/show.json", req -> {
			sinaUser(s, req);
			JsonObject user = s.find("weibo_users", "id", req.get("uid"));
			if (user == null) {
				throw new IllegalArgumentException("20003 User does not exists");
			}
			return account(user);
		});
		s.route("/api/user/info", req -> {
			JsonObject user = qqUser(s, req);
			if (user == null) {
				return qqReply(3, "check token error", null);
			}
			JsonObject data = account(user);
			data.add("nick", user.get("nick"));
			data.add("openid", user.get("id"));
			return qqReply(0, "ok", data);
		});
		s.route("/api/t/add", req -> {
			JsonObject user = qqUser(s, req);
			if (user == null) {
				return qqReply(3, "check token error", null);
			}
			String content = req.get("content");
			if (content.isEmpty() || content.length() > 140) {
				return qqReply(4, content.isEmpty() ? "content is null" : "content too long", null);
			}
			JsonObject status = post(s, "qq", user, content, null);
			JsonObject data = new JsonObject();
			data.add("id", status.get("id"));
			data.addProperty("time", System.currentTimeMillis() / 1000);
			return qqReply(0, "ok", data);
		});
	}

	/** The sign-in: a new access token for the account uid. */
	public static String grant(BackendServer s, String uid) {
		JsonObject token = new JsonObject();
		token.addProperty("token", "tok" + s.newId());
		token.addProperty("uid", uid);
		s.list("weibo_tokens").add(token);
		return token.get("token").getAsString();
	}

	/**
	 * Tokens here never expire and are never revoked, unlike Sina's OAuth2 access tokens, which
	 * carry an expiry.
	 */
	private static JsonObject tokenUser(BackendServer s, String token) {
		JsonObject t = s.find("weibo_tokens", "token", token);
		return t == null ? null : s.find("weibo_users", "id", t.get("uid").getAsString());
	}

	/** Sina errors are answered with a failing HTTP status. */
	private static JsonObject sinaUser(BackendServer s, BackendServer.Request req) {
		JsonObject user = tokenUser(s, req.get("access_token"));
		if (user == null) {
			throw new IllegalArgumentException("21332 invalid_access_token");
		}
		return user;
	}

	private static JsonObject qqUser(BackendServer s, BackendServer.Request req) {
		JsonObject user = tokenUser(s, req.get("access_token"));
		return user != null && user.get("id").getAsString().equals(req.get("openid")) ? user : null;
	}

	private static JsonObject post(BackendServer s, String site, JsonObject user, String text, String pic) {
		if (text.isEmpty() || text.length() > 140) {
			throw new IllegalArgumentException(text.isEmpty() ? "20008 content is null" : "20012 Text too long");
		}
		JsonObject status = new JsonObject();
		status.addProperty("id", s.newId());
		status.addProperty("site", site);
		status.add("uid", user.get("id"));
		status.addProperty("text", text);
		if (pic != null) {
			status.addProperty("pic", pic);
		}
		s.list("weibo_statuses").add(status);
		return status;
	}

	/**
	 * Only id and name are given, while Sina's user object also carries screen_name, the profile
	 * image and counts.
	 */
	private static JsonObject account(JsonObject user) {
		JsonObject out = new JsonObject();
		out.add("id", user.get("id"));
		out.add("name", user.get("name"));
		return out;
	}

	private static JsonObject sinaStatus(BackendServer s, JsonObject status) {
		JsonObject out = new JsonObject();
		out.add("id", status.get("id"));
		out.add("text", status.get("text"));
		if (status.has("pic")) {
			out.addProperty("original_pic", s.fileUrl(status.get("pic").getAsString()));
		}
		out.add("user", account(s.find("weibo_users", "id", status.get("uid").getAsString())));
		return out;
	}

	private static JsonObject qqReply(int errcode, String msg, JsonObject data) {
		JsonObject out = new JsonObject();
		out.addProperty("ret", errcode == 0 ? 0 : 3);
		out.addProperty("errcode", errcode);
		out.addProperty("msg", msg);
		out.add("data", data);
		return out;
	}
}
