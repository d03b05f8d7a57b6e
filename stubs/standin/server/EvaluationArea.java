// Part of the stand-in for the app's API server (see StandInServer): the Home tab's baby evaluation
// (tab/home/type_region/evaluation): the evaluation state of the default baby, the questions, and
// the answers sent back, scored per dimension (the share of "can" answers) and kept per account,
// and the report of one evaluation.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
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
            JSONObject summary = new JSONObject(true);
            summary.put("stage", grade(total / DIMENSIONS.length));
            summary.put("desc", "综合得分" + Math.round(total / DIMENSIONS.length));
            data.put("summary", summary);
            return Reply.ok(data);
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
