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
            return Reply.ok(data);
        });
        // The invite poster (type 1 friend, 2 manager, 3 partner): who invites and the link a
        // scan opens, carrying the inviter's extension code.
        server.get("user/distributor/invite/info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject distributor = call.store.first("distributors", "uid", user.get("uid"));
            if (distributor == null) return Reply.fail(Reply.FAILED, "not a partner");
            JSONObject data = new JSONObject(true);
            data.put("inviter_level", distributor.get("distributor_level_id"));
            data.put("inviter_avatar", user.get("avatar"));
            data.put("inviter_name", user.get("name"));
            data.put("inviter_url", base(call) + "h5/invite?code=" + distributor.get("distributor_id") + "&type=" + call.param("type"));
            return Reply.ok(data);
        });
        // The partner's next unused VIP card (vip_codes it owns): its number and the link whose
        // code a scan activates.
        server.get("user/distributor/vipCard/info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (JSONObject card : call.store.where("vip_codes", "owner_uid", user.get("uid"))) {
                if (card.getIntValue("used_uid") != 0) continue;
                JSONObject data = new JSONObject(true);
                data.put("code", card.get("code"));
                data.put("card_id", String.valueOf(card.get("card_no")));
                data.put("url", base(call) + "h5/vip_card?code=" + card.get("code"));
                return Reply.ok(data);
            }
            return Reply.fail(Reply.FAILED, "VIP卡已用完");
        });
        // The partner's cards that were used, by card type (1 e-card, 2 paid online, 3 printed)
        // and by the user's name or mobile.
        server.get("user/distributor/vipCard/use/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> used = new java.util.ArrayList<>();
            for (JSONObject card : call.store.where("vip_codes", "owner_uid", user.get("uid"))) {
                JSONObject member = call.store.first("users", "uid", card.get("used_uid"));
                if (member == null || !(call.param("type").isEmpty() || call.param("type").equals(String.valueOf(card.get("card_type"))))) continue;
                if (!(member.getString("name").contains(call.param("keyword")) || member.getString("mobile").contains(call.param("keyword")))) continue;
                JSONObject item = new JSONObject(true);
                item.put("avatar", member.get("avatar"));
                item.put("card_no", card.get("card_no"));
                item.put("mobile", member.get("mobile"));
                item.put("name", member.get("name"));
                item.put("prev_distributor", user.get("name"));
                item.put("type", card.get("card_type"));
                item.put("used_at", card.get("used_at"));
                item.put("vip_expire_at", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(member.getLongValue("vip_expire_time") * 1000)));
                used.add(item);
            }
            return Reply.ok(Store.page(used, Math.max(1, call.intParam("page", 1)), PAGE_SIZE, "lists"));
        });
        // Letters between the user and one team member (chats), oldest first on a page, pages
        // counted from the newest.
        server.get("message/chat/detail", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String other = call.param("receiver_id");
            List<JSONObject> chat = new java.util.ArrayList<>();
            for (int i = 0; i < call.store.list("chats").size(); i++) {
                JSONObject letter = call.store.list("chats").getJSONObject(i);
                boolean mine = String.valueOf(letter.get("from_uid")).equals(String.valueOf(user.get("uid")));
                String peer = String.valueOf(mine ? letter.get("to_uid") : letter.get("from_uid"));
                if (!peer.equals(other) || !(mine || String.valueOf(letter.get("to_uid")).equals(String.valueOf(user.get("uid"))))) continue;
                JSONObject item = new JSONObject(true);
                item.put("content", letter.get("content"));
                item.put("created_at", letter.get("created_at"));
                item.put("is_left", mine ? 0 : 1);
                item.put("owner_id", letter.get("from_uid"));
                chat.add(0, item);
            }
            JSONObject data = Store.page(chat, Math.max(1, call.intParam("page", 1)), PAGE_SIZE, "chat_list");
            java.util.Collections.reverse((List<?>) data.get("chat_list"));
            JSONObject peer = call.store.first("users", "uid", other);
            if (peer == null) peer = call.store.first("distributor_team", "uid", other);
            data.put("receiver_info", person(peer));
            data.put("user_info", person(user));
            return Reply.ok(data);
        });
        server.post("message/chat/send", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            if (call.param("content").trim().isEmpty()) return Reply.fail(Reply.FAILED, "请输入内容");
            JSONObject letter = new JSONObject(true);
            letter.put("from_uid", user.get("uid"));
            letter.put("to_uid", call.param("receiver_id"));
            letter.put("content", call.param("content"));
            letter.put("created_at", Catalog.now());
            call.store.add("chats", letter);
            return Reply.ok();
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

    /** The server's own base URL as the client reached it. */
    private static String base(Call call) {
        return "http://" + call.headers.getFirst("Host") + "/";
    }

    /** A chat party as the letters screen shows it. */
    private static JSONObject person(JSONObject who) {
        JSONObject info = new JSONObject(true);
        info.put("user_id", who == null ? 0 : who.getIntValue("uid"));
        info.put("name", who == null ? "" : who.get("name"));
        info.put("head_thumb", who == null ? "" : who.containsKey("head_thumb") ? who.get("head_thumb") : who.get("avatar"));
        return info;
    }
}
