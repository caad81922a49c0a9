// Part of the backend stand-in: the account endpoints (users/*, exam/getuser, exam/updateuser). Users live in the
// state's "users" list (passwords as MD5), the identity groups in "groups"; the SMS codes phoneCheck sends go to the
// "sms" list (the outbox a phone would receive). The requests that act on a code (users/reg, users/FindPassword,
// users/updateConfidential) carry the code the user typed as "nums" and are checked against the latest code sent.
package backend;

import com.fendetro.zs119.chongqing.util.Md5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {

	/** Wrong security answers before users/check tells the app to go the SMS way. */
	static final int MAX_WRONG_ANSWERS = 5;
	private static final Random RANDOM = new Random();

	static void register(BackendServer s) {
		s.route("users/phoneCheck", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return answer("2", "手机号格式错误");
			}
			JsonObject user = s.find("users", "phone", phone);
			String type = req.get("type");
			if (type.equals("2")) {
				return user == null ? answer("0", "此用户不存在") : answer("1", "用户存在");
			}
			if (type.isEmpty() && user != null) {
				return answer("1", "手机号已存在");
			}
			if (!type.isEmpty() && user == null) {
				return answer("0", "此用户不存在");
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			JsonObject sms = new JsonObject();
			sms.addProperty("phone", phone);
			sms.addProperty("code", code);
			s.list("sms").add(sms);
			return answer(type.isEmpty() ? "0" : "1", "验证码已发送");
		});
		s.route("users/getGroups", req -> {
			JsonArray groups = new JsonArray();
			for (JsonElement e : s.list("groups")) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("groups_province").getAsString().equals(req.get("groups_province"))) {
					JsonObject item = new JsonObject();
					item.add("id", g.get("id"));
					item.add("groups_name", g.get("groups_name"));
					groups.add(item);
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("result", groups.size() > 0 ? 1 : 0);
			out.addProperty("message", groups.size() > 0 ? 1 : 10);
			out.add("data", groups);
			return out;
		});
		s.route("users/reg", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return answer("0", "手机号格式错误");
			}
			if (s.find("users", "phone", phone) != null) {
				return answer("0", "手机号已存在");
			}
			if (!smsChecked(s, phone, req)) {
				return answer("0", "验证码不正确");
			}
			String error = checkPassword(req.get("password"));
			if (error != null) {
				return answer("0", error);
			}
			if (s.find("groups", "id", req.get("groups")) == null) {
				return answer("0", "请选择您的身份");
			}
			if (!req.get("area").matches("500-\\d+")) {
				return answer("0", "请选择归属地");
			}
			JsonObject user = new JsonObject();
			user.addProperty("userId", s.newId());
			user.addProperty("phone", phone);
			user.addProperty("password", Md5Util.getMD5Str(req.get("password")));
			user.addProperty("type", req.get("usertype"));
			user.addProperty("groups", req.get("groups"));
			user.addProperty("area", req.get("area"));
			if (req.get("confidentialId").matches("[1-5]") && !req.get("answer").isEmpty()) {
				user.addProperty("confidentialId", req.get("confidentialId"));
				user.addProperty("answer", req.get("answer"));
			}
			s.list("users").add(user);
			return answer("1", "注册成功");
		});
		s.route("users/login", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return answer("0", "此用户不存在");
			}
			if (!user.get("password").getAsString().equals(Md5Util.getMD5Str(req.get("password")))) {
				return answer("0", "密码错误");
			}
			JsonObject out = answer("1", "登录成功");
			out.add("userId", user.get("userId"));
			out.add("type", user.get("type"));
			return out;
		});
		s.route("users/getUserDeviceToken", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null || req.get("devicetoken").isEmpty()) {
				return answer("0", "参数错误");
			}
			user.addProperty("devicetoken", req.get("devicetoken"));
			return answer("1", "保存成功");
		});
		s.route("users/check", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return answer("0", "此用户不存在");
			}
			if (!user.has("answer")) {
				return answer("0", "您还没有设置密保问题");
			}
			if (user.get("confidentialId").getAsString().equals(req.get("confidentialId"))
					&& user.get("answer").getAsString().equals(req.get("answer"))) {
				user.addProperty("wrongAnswers", 0);
				user.addProperty("answerChecked", true);// lets users/FindPassword reset the password once
				return answer("1", "验证成功");
			}
			int wrong = (user.has("wrongAnswers") ? user.get("wrongAnswers").getAsInt() : 0) + 1;
			user.addProperty("wrongAnswers", wrong);
			JsonObject out = answer("0", "密保问题或答案错误");
			out.addProperty("lock", wrong >= MAX_WRONG_ANSWERS ? "1" : "0");
			return out;
		});
		s.route("users/FindPassword", req -> {
			if (!req.get("phone").matches("1\\d{10}")) {
				return answer("2", "手机号格式错误");
			}
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return answer("0", "此用户不存在");
			}
			// the SMS way sends the code; the security-question way (users/check) has just been passed
			boolean answerChecked = user.has("answerChecked") && user.get("answerChecked").getAsBoolean();
			if (!smsChecked(s, req.get("phone"), req) && !answerChecked) {
				return answer("0", "验证码不正确");
			}
			String error = checkPassword(req.get("password"));
			if (error == null && !req.get("password").equals(req.get("checkpassword"))) {
				error = "两次密码不一致";
			}
			if (error != null) {
				return answer("0", error);
			}
			user.addProperty("password", Md5Util.getMD5Str(req.get("password")));
			user.addProperty("wrongAnswers", 0);
			user.addProperty("answerChecked", false);
			return answer("1", "密码修改成功");
		});
		s.route("users/chPassword", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return answer("0", "请先登录");
			}
			if (!user.get("password").getAsString().equals(Md5Util.getMD5Str(req.get("password")))) {
				return answer("0", "原密码错误");
			}
			String error = checkPassword(req.get("newpassword"));
			if (error != null) {
				return answer("0", error);
			}
			user.addProperty("password", Md5Util.getMD5Str(req.get("newpassword")));
			return answer("1", "密码修改成功");
		});
		s.route("users/updateConfidential", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return answer("0", "请先登录");
			}
			if (!smsChecked(s, user.get("phone").getAsString(), req)) {
				return answer("0", "验证码不正确");
			}
			if (!req.get("confidentialId").matches("[1-5]") || req.get("answer").isEmpty()) {
				return answer("0", "请填写密保答案");
			}
			user.addProperty("confidentialId", req.get("confidentialId"));
			user.addProperty("answer", req.get("answer"));
			user.addProperty("wrongAnswers", 0);
			return answer("1", "密保修改成功");
		});
		s.route("users/getUserInformation", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return data("0", null);
			}
			JsonObject info = profile(user, "phone", "nick", "username", "area", "avator_url");
			JsonObject group = s.find("groups", "id", string(user, "groups"));
			info.addProperty("groups_name", group == null ? "" : group.get("groups_name").getAsString());
			return data("1", info);
		});
		s.route("users/updateUserInfo", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return answer("0", "请先登录");
			}
			if (s.find("groups", "id", req.get("groups")) == null) {
				return answer("0", "请选择您的身份");
			}
			if (!req.get("area").matches("500-\\d+")) {
				return answer("0", "请选择归属地");
			}
			for (String field : new String[] { "nick", "username", "groups", "area" }) {
				user.addProperty(field, req.get(field));
			}
			return answer("1", "修改成功");
		});
		s.route("users/uploadAvatar", req -> {
			JsonObject user = s.find("users", "userId", req.get("uid"));
			byte[] avatar = req.files.get("avatar");
			if (user == null) {
				return answer("0", "请先登录");
			}
			if (avatar == null || avatar.length < 3 || (avatar[0] & 0xff) != 0xff || (avatar[1] & 0xff) != 0xd8) {
				return answer("0", "请上传jpg图片");
			}
			String name = "avatar/" + user.get("userId").getAsString() + "-" + s.newId() + ".jpg";
			s.files.put(name, avatar);
			user.addProperty("avator_url", s.fileUrl(name));
			JsonObject out = answer("1", "上传成功");
			out.addProperty("avatar_url", s.fileUrl(name));
			return out;
		});
		s.route("users/GetUserInfo", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return data("0", null);
			}
			return data("1", profile(user, "username", "idcard", "works", "department", "jobs", "telephone"));
		});
		s.route("users/updateUserCheck", req -> {
			JsonObject user = s.find("users", "userId", req.get("userId"));
			if (user == null) {
				return answer("0", "请先登录");
			}
			if (!req.get("type").matches("[12]")) {
				return answer("0", "认证类型错误");
			}
			if (req.get("username").isEmpty()) {
				return answer("0", "请填写姓名");
			}
			if (!req.get("idcard").matches("\\d{17}[\\dXx]")) {
				return answer("0", "身份证号格式不正确");
			}
			for (String field : new String[] { "username", "idcard", "works", "department", "jobs", "telephone" }) {
				user.addProperty(field, req.get(field));
			}
			user.addProperty("check_type", req.get("type"));
			user.addProperty("check_status", "0");// 待审核
			return answer("1", "提交成功，等待审核");
		});
		s.route("exam/getuser", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return data("0", null);
			}
			JsonObject out = data("1",
					profile(user, "phone", "idcard", "nick", "province", "username", "email", "works", "jobs"));
			out.addProperty("code", "200");
			return out;
		});
		s.route("exam/updateuser", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return answer("0", "此用户不存在");
			}
			if (!req.get("idcard").isEmpty() && req.get("idcard").length() != 18) {
				return answer("0", "身份证号长度错误");
			}
			if (!req.get("email").isEmpty() && !req.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return answer("0", "邮箱格式不正确");
			}
			for (String field : new String[] { "idcard", "email", "works", "jobs", "nick", "username" }) {
				user.addProperty(field, req.get(field));
			}
			return answer("1", "信息更新成功");
		});
	}

	/** Whether the request's "nums" is the latest code phoneCheck sent to the phone. */
	private static boolean smsChecked(BackendServer s, String phone, BackendServer.Request req) {
		String code = null;
		for (JsonElement e : s.list("sms")) {
			if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
				code = e.getAsJsonObject().get("code").getAsString();
			}
		}
		return code != null && code.equals(req.get("nums"));
	}

	private static String checkPassword(String password) {
		return password.length() < 6 || password.length() > 12 ? "请输入6-12位密码" : null;
	}

	private static JsonObject answer(String result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		return o;
	}

	/** The BaseDataBean shape: result, message, data. */
	private static JsonObject data(String result, JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("message", "0".equals(result) ? "此用户不存在" : "");
		o.add("data", data);
		return o;
	}

	private static JsonObject profile(JsonObject user, String... fields) {
		JsonObject o = new JsonObject();
		for (String field : fields) {
			o.addProperty(field, string(user, field));
		}
		return o;
	}

	private static String string(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : "";
	}
}
