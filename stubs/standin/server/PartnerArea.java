// Part of the stand-in for the app's API server (see StandInServer): the partner and scholarship
// screens (PartnerRequest): the distributor's account, its income and withdrawals, its team, and
// replenishment-card requests, which are kept and shown back on the next read.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class PartnerArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("user/distributor/info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject distributor = call.store.first("distributors", "uid", user.get("uid"));
            if (distributor == null) return Reply.fail(Reply.FAILED, "not a partner");
            JSONObject data = new JSONObject(true);
            data.putAll(distributor);
            data.put("replenish_card_info", call.store.first("replenishments", "uid", user.get("uid")));
            return Reply.ok(data);
        });
        server.post("user/distributor/replenish/card", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject request = new JSONObject(true);
            request.put("uid", user.get("uid"));
            for (String key : new String[]{"quantity", "payer_account", "payer_bank_card", "payer_price", "pay_at"}) {
                request.put(key, call.param(key));
            }
            // A request waits for the server side to check the payment; it is not granted here.
            request.put("status", 0);
            call.store.add("replenishments", request);
            return Reply.ok();
        });
        // The team: partners, managers or members (type), members under a member (pid), by VIP
        // level (level_id 1 VIP, 2 ordinary, 0 or none all) and by name (keyword).
        server.get("user/distributor/team/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String type = call.param("type").isEmpty() ? "member" : call.param("type");
            String pid = call.param("pid").isEmpty() ? "0" : call.param("pid");
            String level = call.param("level_id");
            String keyword = call.param("keyword");
            List<JSONObject> team = call.store.where("distributor_team", "leader_uid", user.get("uid"));
            team.removeIf(m -> !type.equals(m.getString("type")) || !pid.equals(String.valueOf(m.get("pid")))
                    || !(level.isEmpty() || "0".equals(level) || level.equals(String.valueOf(m.get("level_id"))))
                    || !m.getString("name").contains(keyword));
            int page = Math.max(1, call.intParam("page", 1));
            JSONArray lists = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(team.size(), page * PAGE_SIZE); i++) lists.add(team.get(i));
            JSONObject data = new JSONObject(true);
            data.put("lists", lists);
            data.put("page", page);
            data.put("max_page", Math.max(1, (team.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return Reply.ok(data);
        });
        // A withdrawal of the settled orders picked (extension_ids): they leave the drawable
        // amount and are kept under the new withdrawal record, which waits for the transfer.
        server.post("user/distributor/withdraw/cash", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject distributor = call.store.first("distributors", "uid", user.get("uid"));
            if (distributor == null) return Reply.fail(Reply.FAILED, "not a partner");
            List<String> ids = java.util.Arrays.asList(call.param("extension_ids").split(","));
            List<JSONObject> picked = call.store.where("distributor_income", "uid", user.get("uid"));
            picked.removeIf(r -> !"withdraw".equals(r.get("from")) || r.getIntValue("status") != 2
                    || !ids.contains(String.valueOf(r.get("extension_id"))));
            if (picked.isEmpty()) return Reply.fail(Reply.FAILED, "请选择要提现的订单");
            double sum = 0;
            for (JSONObject r : picked) sum += r.getDoubleValue("price");
            if (sum > distributor.getDoubleValue("draw_cash_wait")) return Reply.fail(Reply.FAILED, "提现金额不得超过可提现金额");
            JSONObject withdrawal = new JSONObject(true);
            withdrawal.put("uid", user.get("uid"));
            withdrawal.put("title", "提现到银行卡");
            withdrawal.put("price", sum);
            withdrawal.put("status", 1);
            withdrawal.put("status_name", "审核中");
            withdrawal.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            int id = call.store.add("withdrawals", withdrawal);
            withdrawal.put("record_id", id);
            for (JSONObject r : picked) {
                r.put("status", 3);
                r.put("record_id", id);
            }
            distributor.put("draw_cash_wait", distributor.getDoubleValue("draw_cash_wait") - sum);
            return Reply.ok();
        });
        server.get("user/distributor/withdraw/cash/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> withdrawals = call.store.where("withdrawals", "uid", user.get("uid"));
            java.util.Collections.reverse(withdrawals);
            return Reply.ok(Store.page(withdrawals, Math.max(1, call.intParam("page", 1)), PAGE_SIZE, "lists"));
        });
        server.get("user/distributor/income/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> records = call.store.where("distributor_income", "uid", user.get("uid"));
            // Without "from" this is the income list (SettlementIncomePresenter), filtered by the
            // status picked in its menu ("" or "0" for all).
            // "withdraw" with status 2 are the settled orders that may be drawn; "withdraw_detail"
            // the orders drawn in one withdrawal (record_id).
            String from = call.param("from").isEmpty() ? "income" : call.param("from");
            String status = call.param("status");
            if ("withdraw_detail".equals(from)) {
                records.removeIf(record -> !String.valueOf(record.get("record_id")).equals(call.param("record_id")));
            } else {
                records.removeIf(record -> !String.valueOf(record.get("from")).equals(from)
                        || !(status.isEmpty() || "0".equals(status) || String.valueOf(record.get("status")).equals(status)));
            }
            int page = Math.max(1, call.intParam("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) list.add(records.get(i));
            JSONObject data = new JSONObject(true);
            data.put("lists", list);
            data.put("page", page);
            data.put("max_page", Math.max(1, (records.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return Reply.ok(data);
        });
    }

}
