// Part of the stand-in for the app's API server (see StandInServer): the Home tab's baby evaluation
// (tab/home/type_region/evaluation): the evaluation state of the default baby, the questions, and
// the answers sent back, scored per dimension (the share of "can" answers) and kept per account,
// the report of one evaluation and the account's evaluations; the parents' evaluations (questions,
// answers scored from the options chosen) and the nurseries by province and city.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EvaluationArea implements StandInServer.Area {
    private static final String[] DIMENSIONS = {"motion", "fine_motion", "cognition", "language", "society"};
    private static final String[] NAMES = {"大运动", "精细动作", "认知", "语言", "社会性"};

    @Override
    public void register(StandInServer server) {
        server.get("evaluation/status", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = Catalog.defaultBaby(call.store, user);
            JSONObject data = new JSONObject(true);
            if (baby == null) {
                data.put("type", 2);
                data.put("is_evaluation", false);
                data.put("desc", "没有可评估的宝宝");
                return Reply.ok(data);
            }
            JSONObject info = new JSONObject(true);
            info.put("name", baby.get("name"));
            info.put("avatar", baby.get("avatar"));
            info.put("gender", baby.getIntValue("gender"));
            info.put("birth", birth(baby));
            data.put("baby_info", info);
            List<JSONObject> done = call.store.where("evaluations", "uid", user.get("uid"));
            data.put("is_evaluation", !done.isEmpty());
            data.put("type", done.isEmpty() ? 3 : 4);
            if (!done.isEmpty()) data.put("newest", done.get(done.size() - 1));
            return Reply.ok(data);
        });
        server.get("evaluation/items/list", call -> {
            JSONObject data = new JSONObject(true);
            data.put("list", call.store.list("evaluation_items"));
            data.put("total", call.store.list("evaluation_items").size());
            return Reply.ok(data);
        });
        server.post("evaluation/items/post", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            Set<String> can = new HashSet<>(Arrays.asList(call.param("can_ids").split(",")));
            Set<String> cannot = new HashSet<>(Arrays.asList(call.param("cannot_ids").split(",")));
            JSONObject evaluation = new JSONObject(true);
            evaluation.put("uid", user.get("uid"));
            evaluation.put("evaluation_time", Catalog.now());
            for (String dimension : DIMENSIONS) {
                int yes = 0;
                int asked = 0;
                for (JSONObject item : call.store.where("evaluation_items", "dimension", dimension)) {
                    String id = item.getString("id");
                    if (can.contains(id)) yes++;
                    if (can.contains(id) || cannot.contains(id)) asked++;
                }
                evaluation.put(dimension, asked == 0 ? 0.0 : 100.0 * yes / asked);
            }
            int countId = call.store.add("evaluations", evaluation);
            evaluation.put("count_id", countId);
            JSONObject data = new JSONObject(true);
            data.put("count_id", countId);
            return Reply.ok(data);
        });
        server.get("evaluation/info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject evaluation = null;
            for (JSONObject e : call.store.where("evaluations", "uid", user.get("uid"))) {
                if (call.param("count_id").equals(e.getString("count_id"))) evaluation = e;
            }
            if (evaluation == null) return Reply.fail(Reply.FAILED, "测评不存在");
            JSONObject baby = Catalog.defaultBaby(call.store, user);
            JSONObject data = new JSONObject(true);
            data.put("baby_birth", baby == null ? 0 : birth(baby));
            data.put("info", evaluation);
            JSONArray statistics = new JSONArray();
            double total = 0;
            for (int i = 0; i < DIMENSIONS.length; i++) {
                double score = evaluation.getDoubleValue(DIMENSIONS[i]);
                total += score;
                JSONObject statistic = new JSONObject(true);
                statistic.put("type", i + 1);
                statistic.put("list", Collections.singletonList(score));
                statistic.put("averages", Collections.singletonList(60.0));
                statistic.put("grade", grade(score));
                statistic.put("desc", NAMES[i] + "得分" + Math.round(score));
                statistics.add(statistic);
            }
            data.put("statistics", statistics);
            // The baby's age in months when evaluated (the overview's stage), the dimensions under
            // 60 as a warning, and the recommended courses.
            long birth = baby == null ? 0 : birth(baby);
            int months = (int) ((evaluation.getLongValue("evaluation_time") - birth) / (30L * 24 * 3600));
            JSONObject summary = new JSONObject(true);
            summary.put("stage", months);
            summary.put("desc", "综合得分" + Math.round(total / DIMENSIONS.length));
            data.put("summary", summary);
            data.put("evaluation_stages", Collections.singletonList(months));
            JSONArray low = new JSONArray();
            for (int i = 0; i < DIMENSIONS.length; i++) {
                if (evaluation.getDoubleValue(DIMENSIONS[i]) < 60) low.add(NAMES[i] + "发展稍慢，建议多做相关练习");
            }
            if (!low.isEmpty()) {
                JSONObject warning = new JSONObject(true);
                warning.put("title", "发育提示");
                warning.put("desc", low);
                data.put("warning", warning);
            }
            JSONArray recommends = new JSONArray();
            for (Object o : call.store.list("courses")) {
                JSONObject course = (JSONObject) o;
                if (course.getBooleanValue("recommend")) recommends.add(Catalog.card(call.store, course));
            }
            data.put("recommends", recommends);
            return Reply.ok(data);
        });
        server.get("evaluation/history", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = Catalog.defaultBaby(call.store, user);
            if (baby == null) return Reply.fail(Reply.FAILED, "请先添加宝宝");
            JSONObject info = new JSONObject(true);
            info.put("name", baby.get("name"));
            info.put("avatar", baby.get("avatar"));
            info.put("gender", baby.getIntValue("gender"));
            info.put("birth", birth(baby));
            JSONArray list = new JSONArray();
            for (JSONObject e : call.store.where("evaluations", "uid", user.get("uid"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", e.get("count_id"));
                item.put("evaluation_time", e.get("evaluation_time"));
                list.add(0, item);
            }
            JSONObject data = new JSONObject(true);
            data.put("baby_info", info);
            data.put("list", list);
            return Reply.ok(data);
        });
        server.get("evaluation/parent/list", call -> {
            JSONObject evaluation = call.store.first("parent_evaluations", "id", call.intParam("id", -1));
            if (evaluation == null) return Reply.fail(Reply.FAILED, "测评不存在");
            JSONArray list = new JSONArray();
            for (Object o : evaluation.getJSONArray("questions")) {
                JSONObject question = ((JSONObject) o).clone();
                JSONArray options = new JSONArray();
                for (Object option : question.getJSONArray("option")) {
                    JSONObject shown = ((JSONObject) option).clone();
                    shown.remove("score");
                    options.add(shown);
                }
                question.put("option", options);
                list.add(question);
            }
            JSONObject data = new JSONObject(true);
            data.put("desc", evaluation.get("desc"));
            data.put("question_num", list.size());
            data.put("list", list);
            return Reply.ok(data);
        });
        server.post("evaluation/parent/post", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject evaluation = call.store.first("parent_evaluations", "id", call.intParam("id", -1));
            if (evaluation == null) return Reply.fail(Reply.FAILED, "测评不存在");
            Map<Integer, Integer> chosen = new LinkedHashMap<>();
            for (Object o : JSON.parseArray(call.param("answer"))) {
                JSONObject answer = (JSONObject) o;
                chosen.put(answer.getIntValue("question_id"), answer.getIntValue("question_key"));
            }
            int score = 0;
            for (Object o : evaluation.getJSONArray("questions")) {
                JSONObject question = (JSONObject) o;
                Integer key = chosen.get(question.getIntValue("id"));
                if (key == null) return Reply.fail(Reply.FAILED, "还有题目没有作答");
                for (Object option : question.getJSONArray("option")) {
                    if (((JSONObject) option).getIntValue("key") == key) score += ((JSONObject) option).getIntValue("score");
                }
            }
            JSONObject record = new JSONObject(true);
            record.put("uid", user.get("uid"));
            record.put("evaluation_id", evaluation.get("id"));
            record.put("score", score);
            record.put("time", Catalog.now());
            call.store.add("parent_results", record);
            JSONObject data = new JSONObject(true);
            data.put("score", score);
            data.put("desc", score >= 80 ? "做得很好，继续保持" : score >= 50 ? "做得不错，还可以更好" : "需要多花些心思陪伴孩子");
            data.put("img_url", "");
            data.put("invite_url", evaluation.get("invite_url"));
            return Reply.ok(data);
        });
        server.get("nurseries/province/list", call -> {
            Map<String, JSONObject> provinces = new LinkedHashMap<>();
            for (Object o : call.store.list("nurseries")) {
                JSONObject nursery = (JSONObject) o;
                JSONObject province = new JSONObject(true);
                province.put("province_id", nursery.get("province_id"));
                province.put("province_name", nursery.get("province_name"));
                provinces.putIfAbsent(nursery.getString("province_id"), province);
            }
            JSONObject data = new JSONObject(true);
            data.put("province", provinces.values());
            return Reply.ok(data);
        });
        server.get("nurseries/city/list", call -> {
            Map<String, JSONObject> cities = new LinkedHashMap<>();
            for (JSONObject nursery : call.store.where("nurseries", "province_id", call.param("pid"))) {
                JSONObject city = new JSONObject(true);
                city.put("city_id", nursery.get("city_id"));
                city.put("city_name", nursery.get("city_name"));
                cities.putIfAbsent(nursery.getString("city_id"), city);
            }
            JSONObject data = new JSONObject(true);
            data.put("city", cities.values());
            return Reply.ok(data);
        });
        // By ids when the app sends them, else by the located province and city names.
        server.get("nurseries/list", call -> {
            JSONArray list = new JSONArray();
            boolean byId = !call.param("city_id").isEmpty();
            for (Object o : call.store.list("nurseries")) {
                JSONObject nursery = (JSONObject) o;
                if (byId ? call.param("city_id").equals(nursery.getString("city_id"))
                        : call.param("city_name").equals(nursery.getString("city_name"))
                        && call.param("province_name").equals(nursery.getString("province_name"))) list.add(nursery);
            }
            return Reply.ok(list);
        });
    }

    /** 1 excellent (80 and up), 2 good (60 and up), 3 fair (40 and up), 4 slow. */
    private static int grade(double score) {
        return score >= 80 ? 1 : score >= 60 ? 2 : score >= 40 ? 3 : 4;
    }

    private static long birth(JSONObject baby) {
        return LocalDate.parse(baby.getString("birth")).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8));
    }
}
