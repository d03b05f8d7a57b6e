// Part of the stand-in for the app's API server (see StandInServer): the My tab's account screens
// (PersonAccountPresenter, PersonCouponPresenterImpl, PersonIntegralPresenterImpl, VipPresenter):
// the user's balance and the top-up amounts on offer, the top-up order (paid only through the pay
// stand-ins, which never answer paid here), the coupons the user received, the points home and the
// VIP centre.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each route handler reads the signed-in user through call.user() and answers needLogin when there
 * is none. The handlers change the user, order and code objects from call.store in place, so a
 * later request sees those edits.
 */
final class AccountArea implements StandInServer.Area {
    /**
     * The page length used by the orders list, the points ledger (both through Store.page) and the
     * coupon lists, which slice their pages themselves.
     */
    private static final int PAGE_SIZE = 10;
    /** The order type ("type" of orders) behind each tab of the orders screen (tag_id 1..3). */
    private static final String[] ORDER_TYPES = {"2", "1", "3"};
    /**
     * Shared by several handlers; it formats second-based timestamps, multiplied by 1000 into
     * Date, as days in the default time zone.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void register(StandInServer server) {
        server.get("recharge/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject data = new JSONObject(true);
            // The balance is the user's remain_sum as a double, 0 when the field is absent; the
            // amounts on offer come unchanged from the store's recharge_amounts list.
            data.put("balance", user.getDoubleValue("remain_sum"));
            data.put("list", call.store.list("recharge_amounts"));
            return Reply.ok(data);
        });
        // The cashier makes an unpaid top-up order; PayArea takes it to the chosen pay service.
        server.get("pay/cashier/recharge", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            // An empty price becomes "0" and is refused on the next line; text that is not a
            // number makes parseDouble throw NumberFormatException.
            double price = Double.parseDouble(call.param("price").isEmpty() ? "0" : call.param("price"));
            if (price <= 0) return Reply.fail(Reply.FAILED, "请选择充值金额");
            JSONObject order = new JSONObject(true);
            // The id is a type letter, Catalog.now() and the order count plus one: with now at
            // 1000 and four stored orders it is "R10005".
            order.put("order_id", "R" + Catalog.now() + (call.store.list("orders").size() + 1));
            order.put("uid", user.get("uid"));
            order.put("type", "2");
            order.put("price", String.valueOf(price));
            // Status 0 marks the order unpaid; pay/buy/course and pay/buy/vip accept an order only
            // once its status is 1.
            order.put("status", 0);
            call.store.list("orders").add(order);
            JSONObject data = new JSONObject(true);
            data.put("order_no", order.get("order_id"));
            // Making the order leaves the balance unchanged; it is only echoed back for the
            // cashier screen.
            data.put("remain_sum", user.getDoubleValue("remain_sum"));
            return Reply.ok(data);
        });
        // The course cashier: the course, an unpaid order for it and the coupons that fit it.
        server.get("pay/cashier/course", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject course = Catalog.course(call.store, call.param("course_id"));
            if (course == null) return Reply.fail(Reply.FAILED, "课程不存在");
            double price = course.getDoubleValue("sale_price");
            JSONObject order = new JSONObject(true);
            order.put("order_id", "C" + Catalog.now() + (call.store.list("orders").size() + 1));
            order.put("uid", user.get("uid"));
            order.put("type", "1");
            order.put("course_id", course.get("course_id"));
            order.put("price", String.valueOf(price));
            order.put("status", 0);
            call.store.list("orders").add(order);
            JSONObject teacher = Catalog.teacher(call.store, course);
            JSONObject info = new JSONObject(true);
            info.put("course_id", course.get("course_id"));
            info.put("title", course.get("title"));
            info.put("subhead", course.get("subhead"));
            info.put("cover_url", course.get("cover_url"));
            info.put("price", price);
            info.put("teacher_name", teacher == null ? "" : teacher.get("name"));
            info.put("teacher_title", teacher == null ? "" : teacher.get("title"));
            JSONArray valid = new JSONArray();
            JSONArray invalid = new JSONArray();
            // Only coupons held by this user for this very course are considered. A held coupon
            // takes its validity length from its course_coupons template, and gets 0 days when the
            // template is missing.
            for (JSONObject held : call.store.where("coupons", "uid", user.get("uid"))) {
                // Both ids go through String.valueOf, so a numeric id and the same id stored as
                // text still match.
                if (!String.valueOf(held.get("course_id")).equals(String.valueOf(course.get("course_id")))) continue;
                JSONObject coupon = call.store.first("course_coupons", "coupon_id", held.get("coupon_id"));
                int days = coupon == null ? 0 : coupon.getIntValue("valid_day_num");
                long start = held.getLongValue("created_at");
                JSONObject item = new JSONObject(true);
                item.put("coupon_item_id", held.get("id"));
                item.put("title", held.get("title"));
                item.put("reduce_amount", held.get("reduce_amount"));
                item.put("use_limit_amount", held.get("use_limit_amount"));
                item.put("start_at", DAY.format(new Date(start * 1000)));
                item.put("end_at", DAY.format(new Date((start + days * 86400L) * 1000)));
                item.put("valid_day_num", days);
                // Usable means unused, not yet expired and the price reaches the coupon's minimum.
                // For example, created_at 1000 with 7 days ends at 1000 + 604800 = 605800, so it
                // is valid while now is below 605800 and the price is at least use_limit_amount.
                boolean usable = !held.getBooleanValue("used") && start + days * 86400L > Catalog.now()
                        && price >= held.getDoubleValue("use_limit_amount");
                (usable ? valid : invalid).add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("course", info);
            data.put("order_no", order.get("order_id"));
            data.put("remain_sum", user.getDoubleValue("remain_sum"));
            data.put("coupon_valid_list", valid);
            data.put("coupon_invalid_list", invalid);
            // Only the usable coupons are counted.
            data.put("coupon_sum", valid.size());
            data.put("usable_integral", user.getIntValue("integral"));
            return Reply.ok(data);
        });
        // After a pay result: once its order is paid, a top-up is credited and the course is the user's.
        server.get("pay/buy/course", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject order = call.store.first("orders", "order_id", call.param("order_id"));
            // An order that is missing or not yet paid (status other than 1) is refused before
            // anything is settled or granted.
            if (order == null || order.getIntValue("status") != 1) return Reply.fail(Reply.FAILED, "订单未支付");
            PayArea.settle(call.store, user, order);
            // The purchase is added only when Catalog.bought says the user does not have the
            // course yet. Calling this again for the same order adds no second purchase row.
            if (order.get("course_id") != null && !Catalog.bought(call.store, user, order.get("course_id"))) {
                JSONObject purchase = new JSONObject(true);
                purchase.put("uid", user.get("uid"));
                purchase.put("course_id", order.get("course_id"));
                call.store.list("purchases").add(purchase);
            }
            JSONObject data = new JSONObject(true);
            data.put("integral", 0);
            return Reply.ok(data);
        });
        // The VIP cashier: the plan (year, or the 7-day trial when is_experience is 1) and an
        // unpaid order for it; the membership is granted only once that order is paid.
        server.get("pay/cashier/vip", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            // Only the exact value "1" picks the trial plan; any other value, or none, picks the
            // plan whose is_experience is "0".
            JSONObject plan = call.store.first("vip_plans", "is_experience", "1".equals(call.param("is_experience")) ? "1" : "0");
            JSONObject order = new JSONObject(true);
            order.put("order_id", "V" + Catalog.now() + (call.store.list("orders").size() + 1));
            order.put("uid", user.get("uid"));
            order.put("type", "3");
            order.put("price", plan.getString("price"));
            // The plan's days are copied onto the order, so pay/buy/vip later reads the length
            // from the order and not from the plan.
            order.put("days", plan.getIntValue("days"));
            order.put("status", 0);
            call.store.list("orders").add(order);
            JSONObject vip = new JSONObject(true);
            for (String key : new String[]{"name", "price", "price_info", "price_info_android"}) vip.put(key, plan.get(key));
            JSONObject data = new JSONObject(true);
            data.put("order_num", order.get("order_id"));
            data.put("remaining_sum", user.getDoubleValue("remain_sum"));
            data.put("vip_data", vip);
            return Reply.ok(data);
        });
        server.get("pay/buy/vip", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject order = call.store.first("orders", "order_id", call.param("order_id"));
            if (order == null || order.getIntValue("status") != 1) return Reply.fail(Reply.FAILED, "订单未支付");
            PayArea.settle(call.store, user, order);
            // The granted flag makes the days count once per order, even when this route is called
            // again for the same paid order.
            if (!order.getBooleanValue("granted")) {
                // The days are added from the later of now and the current expiry, so an active
                // membership is extended rather than restarted. With now at 1000, an expiry of
                // 5000 and a 7-day plan, the new expiry is 5000 + 604800 = 609800.
                long from = Math.max(Catalog.now(), user.getLongValue("vip_expire_time"));
                user.put("vip_expire_time", from + order.getIntValue("days") * 86400L);
                order.put("granted", true);
            }
            JSONObject data = new JSONObject(true);
            // The expiry is sent as raw seconds in a string here, unlike the activation route,
            // which sends it as a day-formatted date.
            data.put("expire_at", String.valueOf(user.getLongValue("vip_expire_time")));
            data.put("integral", 0);
            return Reply.ok(data);
        });
        // A VIP activation code (vip_codes) grants its days once; a used one answers who used it.
        server.post("user/vip/bind/activation/code", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            // The entered code is trimmed and upper-cased before lookup, so " abc1 " matches a
            // stored "ABC1".
            JSONObject code = call.store.first("vip_codes", "code", call.param("code").trim().toUpperCase());
            if (code == null) return Reply.fail(Reply.FAILED, "兑换码不存在");
            JSONObject data = new JSONObject(true);
            // A non-zero used_uid marks the code as spent. The failure reply then still carries
            // data: when it was used and the mobile of the user who used it.
            if (code.getIntValue("used_uid") != 0) {
                JSONObject owner = call.store.first("users", "uid", code.get("used_uid"));
                data.put("used_at", code.get("used_at"));
                data.put("vip_mobile", owner == null ? "" : owner.get("mobile"));
                JSONObject reply = Reply.fail(Reply.FAILED, "兑换码已被使用");
                reply.put("data", data);
                return reply;
            }
            long from = Math.max(Catalog.now(), user.getLongValue("vip_expire_time"));
            user.put("vip_expire_time", from + code.getIntValue("days") * 86400L);
            code.put("used_uid", user.get("uid"));
            // Saving used_uid and used_at makes any later attempt with this code take the branch
            // above.
            code.put("used_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            data.put("expire_at", DAY.format(new Date(user.getLongValue("vip_expire_time") * 1000)));
            data.put("integral", 0);
            return Reply.ok(data);
        });
        // The paid orders, by the tab of the orders screen (tag_id 1 top-ups, 2 courses, 3 VIP),
        // newest first, and one order's detail.
        server.get("account/detail", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            // tag_id is clamped to 1..3 before indexing, so 0 acts as 1 (top-ups, type "2") and 9
            // acts as 3 (VIP, type "3"). Tag 2 gives index 1, which is type "1", the courses.
            String type = ORDER_TYPES[Math.max(1, Math.min(3, call.intParam("tag_id", 1))) - 1];
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject order : call.store.where("orders", "uid", user.get("uid"))) {
                if (!type.equals(order.getString("type")) || order.getIntValue("status") != 1) continue;
                JSONObject item = orderDetail(call.store, order);
                item.put("order_id", order.get("order_id"));
                // add_time is 0 when the order carries no created_at.
                item.put("add_time", order.getIntValue("created_at"));
                // date reuses the formatted created_at that orderDetail produced, or "" when there
                // is none.
                item.put("date", item.get("created_at"));
                item.put("value", order.getDoubleValue("price"));
                item.put("desc", item.get("title"));
                item.put("code", "");
                // VIP rows show the user's current expiry, the same value on every row, not an
                // expiry tied to each order.
                item.put("vip_expire_at", "3".equals(type) ? user.getIntValue("vip_expire_time") : 0);
                // Inserting at the front reverses the store order, so the most recently added
                // orders come first.
                list.add(0, item);
            }
            return Reply.ok(Store.page(list, Math.max(1, call.intParam("page", 1)), PAGE_SIZE, "list"));
        });
        server.get("account/detail/next", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject order = call.store.first("orders", "order_id", call.param("order_no"));
            // An order that belongs to another user is answered as missing. The uids are compared
            // as strings.
            if (order == null || !String.valueOf(order.get("uid")).equals(String.valueOf(user.get("uid")))) {
                return Reply.fail(Reply.FAILED, "订单不存在");
            }
            return Reply.ok(orderDetail(call.store, order));
        });
        server.get("coupon/valid/list", call -> coupons(call, true));
        server.get("coupon/invalid/list", call -> coupons(call, false));
        // The points home: the points, the sign-ins (MyScreensArea's) and the courses of the points pages.
        server.get("user/integral/index", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject data = new JSONObject(true);
            data.put("integral", user.getIntValue("integral"));
            // The count covers every stored sign-in of the user, not only recent ones.
            data.put("signin_count", call.store.where("signins", "uid", user.get("uid")).size());
            data.put("is_signin_notice", user.getIntValue("signin_notice"));
            JSONObject signin = new JSONObject(true);
            signin.put("is_signin", MyScreensArea.signedToday(call, user) ? 1 : 0);
            signin.put("signin_integral", MyScreensArea.SIGNIN_POINTS);
            data.put("signin_info", signin);
            MyScreensArea.courseLists(call, user, data);
            return Reply.ok(data);
        });
        // The points ledger (integral_records), newest first: "detail" the points earned (the app
        // shows each as a gain, "+"), "use" the points spent on courses, with the course each went to.
        server.get("user/integral/detail", call -> integralRecords(call, false));
        server.get("user/integral/use", call -> integralRecords(call, true));
        server.get("user/vip/index", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject vip = Catalog.vip(user);
            JSONObject info = new JSONObject(true);
            info.put("avatar", user.get("avatar"));
            info.put("name", user.get("name"));
            info.put("vip_desc", vip.get("desc"));
            info.put("vip_status", vip.get("status"));
            JSONArray courses = new JSONArray();
            for (int i = 0; i < call.store.list("courses").size(); i++) {
                JSONObject course = call.store.list("courses").getJSONObject(i);
                // Only courses whose vip_price is 0 (or absent) are listed as VIP courses.
                if (course.getIntValue("vip_price") != 0) continue;
                JSONObject teacher = Catalog.teacher(call.store, course);
                JSONObject item = new JSONObject(true);
                item.put("course_id", course.get("course_id"));
                item.put("title", course.get("title"));
                item.put("master_img_url", course.get("cover_url"));
                item.put("teacher_name", teacher == null ? "" : teacher.get("name"));
                item.put("teacher_title", teacher == null ? "" : teacher.get("title"));
                item.put("type", course.get("course_type"));
                item.put("tag_name", "VIP");
                courses.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("equity_list", call.store.list("vip_equities"));
            data.put("course_list", courses);
            data.put("userInfo", info);
            return Reply.ok(data);
        });
    }

    /** One page of the user's points records, newest first: those earned, or those spent on a course. */
    private Object integralRecords(Call call, boolean spent) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : call.store.where("integral_records", "uid", user.get("uid"))) {
            // spent true keeps only records that have a course_id, and false keeps only those
            // without one.
            if (spent == (record.get("course_id") == null)) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(record);
            JSONObject course = spent ? Catalog.course(call.store, String.valueOf(record.get("course_id"))) : null;
            if (course != null) {
                item.put("course_title", course.get("title"));
                item.put("course_type", course.get("course_type"));
                // A spent record also gets its points negated under the key "intergal": a record
                // with integral 30 gives -30. This happens only when its course still exists.
                item.put("intergal", -record.getIntValue("integral"));
            }
            // Inserting at the front puts the newest records first.
            found.add(0, item);
        }
        return Reply.ok(Store.page(found, Math.max(1, call.intParam("page", 1)), PAGE_SIZE, "list"));
    }

    /** What the orders screens show of an order: its number, times, channel, price and goods. */
    private static JSONObject orderDetail(Store store, JSONObject order) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A course is looked up only for orders that carry a course_id, so top-up and VIP orders
        // have no course.
        JSONObject course = order.get("course_id") == null ? null : Catalog.course(store, order.get("course_id"));
        JSONObject item = new JSONObject(true);
        item.put("order_no", order.get("order_id"));
        // Only a paid order gets a platform number, "T" followed by its order id.
        item.put("platform_no", order.getIntValue("status") == 1 ? "T" + order.get("order_id") : "");
        // The title falls back from the course title to "VIP会员" for type "3", and otherwise to
        // "账户充值".
        item.put("title", course != null ? course.get("title") : "3".equals(order.getString("type")) ? "VIP会员" : "账户充值");
        item.put("course_title", course == null ? "" : course.get("title"));
        item.put("course_cover_url", course == null ? "" : course.get("cover_url"));
        item.put("price", order.getDoubleValue("price"));
        item.put("coupon_amount", order.getDoubleValue("coupon_amount"));
        // pay_type is the order's channel, 0 when no channel was recorded.
        item.put("pay_type", order.getIntValue("channel"));
        // Each missing timestamp gives an empty string; a present one is read as seconds and
        // formatted with seconds precision.
        item.put("created_at", order.get("created_at") == null ? "" : time.format(new Date(order.getLongValue("created_at") * 1000)));
        item.put("pay_at", order.get("pay_at") == null ? "" : time.format(new Date(order.getLongValue("pay_at") * 1000)));
        // finish_at is always the same value as pay_at.
        item.put("finish_at", item.get("pay_at"));
        return item;
    }

    /** The user's received coupons that are still valid, or those used or whose validity has run out. */
    private Object coupons(Call call, boolean valid) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject held : call.store.where("coupons", "uid", user.get("uid"))) {
            JSONObject coupon = call.store.first("course_coupons", "coupon_id", held.get("coupon_id"));
            int days = coupon == null ? 0 : coupon.getIntValue("valid_day_num");
            long start = held.getLongValue("created_at");
            long end = start + days * 86400L;
            boolean used = held.getBooleanValue("used");
            // valid true keeps coupons that are unused and not yet expired. valid false keeps the
            // rest: those used, those expired, or both.
            if ((!used && end > Catalog.now()) != valid) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(held);
            item.put("start_at", DAY.format(new Date(start * 1000)));
            item.put("end_at", DAY.format(new Date(end * 1000)));
            item.put("valid_day_num", days);
            // invalid_status is 0 for a valid coupon, 2 for a used one and 1 for one that expired
            // unused. A coupon that is both used and expired reports 2.
            item.put("invalid_status", valid ? 0 : used ? 2 : 1);
            found.add(item);
        }
        int page = Math.max(1, call.intParam("page", 1));
        JSONArray lists = new JSONArray();
        // Page 2 takes indices 10 to 19, or fewer when the list is shorter. A page past the end
        // gives an empty list.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) lists.add(found.get(i));
        JSONObject paginate = new JSONObject(true);
        paginate.put("page", page);
        // max_page rounds up and is at least 1: 0 coupons give 1, 10 give 1 and 21 give 3.
        paginate.put("max_page", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JSONObject data = new JSONObject(true);
        data.put("lists", lists);
        data.put("paginate", paginate);
        return Reply.ok(data);
    }
}
