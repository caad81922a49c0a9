// Part of the backend stand-in: the quiz endpoints (fireexam/*). The question bank is the state's "exam_questions"
// list (each with its right letter in "answer", never sent out before a paper is handed in); papers handed in go to
// "exam_results". A paper is scored against the right answers; the weekly rank counts each taker's best paper of the
// week (higher score first, then less time), in the taker's province ("province") and over all ("guorank").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class QuizApi {

	/** The one quiz set-up the app asks for, its question count and time limit (s). */
	static final String CONFIG_ID = "1";
	static final int QUESTIONS = 10;
	static final int TIME_LIMIT = 180;
	/** Rank titles by the best score of the week: below 60, 60-69, 70-79, 80-89, 90-99, 100. */
	static final String[] LEVELS = { "列兵", "上等兵", "下士", "中士", "上士", "少尉" };
	private static final Pattern ANSWER = Pattern.compile("subjected:([^,]+),type:(A|B|C|D|NULL)");

	static void register(BackendServer s) {
		s.route("fireexam/getexam", req -> {
			if (!CONFIG_ID.equals(req.get("configid"))) {
				return error(1, "该测试不存在");
			}
			List<JsonElement> bank = new ArrayList<JsonElement>();
			for (JsonElement e : s.list("exam_questions")) {
				bank.add(e);
			}
			Collections.shuffle(bank);
			JsonObject data = new JsonObject();
			Map<String, Integer> levels = new HashMap<String, Integer>();
			for (int i = 0; i < QUESTIONS && i < bank.size(); i++) {
				JsonObject q = bank.get(i).getAsJsonObject().deepCopy();
				q.remove("answer");
				data.add(String.valueOf(i + 1), q);
				levels.merge(q.get("level").getAsString(), 1, Integer::sum);
			}
			JsonObject out = new JsonObject();
			out.addProperty("result", 1);
			out.addProperty("configid", CONFIG_ID);
			out.addProperty("cjnum", levels.getOrDefault("初级", 0));
			out.addProperty("zjnum", levels.getOrDefault("中级", 0));
			out.addProperty("gjnum", levels.getOrDefault("高级", 0));
			out.addProperty("code", 200);
			out.add("data", data);
			return out;
		});
		// From AnswerActivity (userid, devicetoken) or AnswerRegisterActivity (phone); works is the taker's unit.
		s.route("fireexam/Betchexam", req -> {
			if (!CONFIG_ID.equals(req.get("configid"))) {
				return error(1, "该测试不存在");
			}
			if (!req.get("second").matches("\\d{1,3}") || Integer.parseInt(req.get("second")) > TIME_LIMIT) {
				return error(2, "答题时间有误");
			}
			JsonObject user = null;
			String taker;
			if (!req.get("userid").isEmpty()) {
				user = s.find("users", "userId", req.get("userid"));
				if (user == null) {
					return error(3, "用户不存在");
				}
				taker = "user:" + req.get("userid");
			} else if (!req.get("phone").isEmpty()) {
				if (!req.get("phone").matches("1\\d{10}")) {
					return error(3, "手机号码不合法");
				}
				taker = "phone:" + req.get("phone");
			} else {
				taker = req.get("devicetoken").isEmpty() ? "anonymous:" + s.newId() : "device:" + req.get("devicetoken");
			}
			JsonArray answers = new JsonArray();
			int score = 0;
			int total = 0;
			for (String item : req.get("str").split("\\|")) {
				Matcher m = ANSWER.matcher(item);
				JsonObject q = m.matches() ? s.find("exam_questions", "subjectid", m.group(1)) : null;
				if (q == null) {
					return error(4, "答案格式有误");
				}
				JsonObject a = new JsonObject();
				a.addProperty("subjectid", m.group(1));
				a.addProperty("type", m.group(2));
				answers.add(a);
				total += q.get("point").getAsInt();
				if (m.group(2).equals(q.get("answer").getAsString())) {
					score += q.get("point").getAsInt();
				}
			}
			int second = Integer.parseInt(req.get("second"));
			JsonObject result = new JsonObject();
			result.addProperty("resultid", s.newId());
			result.addProperty("taker", taker);
			result.addProperty("works", req.get("works"));
			result.addProperty("province", user == null ? "500" : user.get("area").getAsString().split("-")[0]);
			result.addProperty("score", score);
			// A full score earns one extra point for every 18 s left.
			result.addProperty("bonus", score == total ? (TIME_LIMIT - second) / 18 : 0);
			result.addProperty("second", second);
			result.addProperty("submit", System.currentTimeMillis() / 1000);
			result.add("answers", answers);
			s.list("exam_results").add(result);

			JsonObject best = weekBest(s).get(taker);
			JsonObject data = new JsonObject();
			data.addProperty("resultid", result.get("resultid").getAsString());
			data.addProperty("level", LEVELS[Math.max(0, best.get("score").getAsInt() / 10 - 5)]);
			data.addProperty("anwserpoint", String.valueOf(score));
			data.addProperty("point", String.valueOf(score));
			data.addProperty("points", result.get("bonus").getAsString());
			data.addProperty("totalpoint", String.valueOf(total));
			data.addProperty("rank", rank(s, taker, result.get("province").getAsString()));
			data.addProperty("guorank", rank(s, taker, null));
			data.addProperty("province", result.get("province").getAsString());
			data.addProperty("prize", "");
			data.addProperty("submit", result.get("submit").getAsString());
			data.addProperty("Android", s.data.get("exam_apk").getAsString());
			JsonObject out = new JsonObject();
			out.addProperty("result", 1);
			out.add("data", data);
			return out;
		});
		s.route("fireexam/reviewexam", req -> {
			JsonObject result = s.find("exam_results", "resultid", req.get("resultid"));
			JsonArray rows = new JsonArray();
			if (result != null) {
				for (JsonElement e : result.getAsJsonArray("answers")) {
					JsonObject a = e.getAsJsonObject();
					JsonObject q = s.find("exam_questions", "subjectid", a.get("subjectid").getAsString());
					String chosen = a.get("type").getAsString();
					String right = q.get("answer").getAsString();
					JsonObject row = new JsonObject();
					row.add("title", q.get("title"));
					row.addProperty("selectanswer", chosen.equals("NULL") ? "N" : chosen);
					row.addProperty("useranswer", option(q, chosen));
					row.addProperty("correctanswer", right);
					row.addProperty("answer", option(q, right));
					row.addProperty("point", chosen.equals(right) ? q.get("point").getAsString() : "0");
					row.add("level", q.get("level"));
					rows.add(row);
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("result", result == null ? "0" : "1");
			out.add("data", rows);
			return out;
		});
	}

	private static JsonObject error(int code, String message) {
		JsonObject out = new JsonObject();
		out.addProperty("result", 0);
		out.addProperty("code", code);
		out.addProperty("errormeg", message);
		return out;
	}

	private static String option(JsonObject q, String type) {
		for (JsonElement e : q.getAsJsonArray("options")) {
			if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
				return e.getAsJsonObject().get("content").getAsString();
			}
		}
		return "";
	}

	/** True when paper a ranks above paper b: the higher score, then the less time. */
	private static boolean better(JsonObject a, JsonObject b) {
		int as = a.get("score").getAsInt();
		int bs = b.get("score").getAsInt();
		return as > bs || as == bs && a.get("second").getAsInt() < b.get("second").getAsInt();
	}

	/** Each taker's best paper of this week (from Monday 0:00). */
	private static Map<String, JsonObject> weekBest(BackendServer s) {
		long weekStart = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		Map<String, JsonObject> best = new HashMap<String, JsonObject>();
		for (JsonElement e : s.list("exam_results")) {
			JsonObject r = e.getAsJsonObject();
			JsonObject known = best.get(r.get("taker").getAsString());
			if (r.get("submit").getAsLong() >= weekStart && (known == null || better(r, known))) {
				best.put(r.get("taker").getAsString(), r);
			}
		}
		return best;
	}

	/** The taker's place this week among the takers of the province (all takers when province is null). */
	private static String rank(BackendServer s, String taker, String province) {
		Map<String, JsonObject> best = weekBest(s);
		int rank = 1;
		for (JsonObject other : best.values()) {
			if ((province == null || province.equals(other.get("province").getAsString())) && better(other, best.get(taker))) {
				rank++;
			}
		}
		return String.valueOf(rank);
	}
}
