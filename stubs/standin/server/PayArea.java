// Part of the stand-in for the app's API server (see StandInServer): payment orders (PayClass).
// An order is made and kept unpaid with what the WeChat or Alipay client would need (channel 2 or
// 1); those payment services are stand-ins that never report paid on their own. What is to be paid
// is the order's price less the coupon chosen (coupon_item_id), the points used (is_use_integral:
// 100 points a yuan, at most half of the price) and the balance (is_balance). A course order on
// channel 7 is paid from the account balance here, when the balance covers it. A paid order is
// settled once (settle): the coupon is used, the points and the balance part are taken and a
// top-up is credited.
package standin.server;

import com.alibaba.fastjson.JSONObject;

final class PayArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("pay/platform/make/order", call -> makeOrder(call, true));
        server.post("pay/platform/make/recharge/order", call -> makeOrder(call, false));
        server.post("pay/platform/make/course/order", call -> makeOrder(call, false));
    }

    /** A new order (type and price sent), or one made earlier by the cashier (its order_id sent). */
    private Object makeOrder(Call call, boolean create) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String channel = call.param("channel");
        JSONObject order = call.store.first("orders", "order_id", call.param("order_id"));
        if (order == null && !create) return Reply.fail(Reply.FAILED, "订单不存在");
        if (order == null) {
            order = new JSONObject(true);
            order.put("order_id", "P" + (System.currentTimeMillis() / 1000) + (call.store.list("orders").size() + 1));
            order.put("uid", user.get("uid"));
            order.put("type", call.param("type"));
            order.put("price", call.param("price").isEmpty() ? "0" : call.param("price"));
            order.put("status", 0);
            call.store.list("orders").add(order);
        }
        if (order.getIntValue("status") == 1) return Reply.fail(Reply.FAILED, "订单已支付");
        order.put("channel", channel);
        double due = Double.parseDouble(order.getString("price"));
        JSONObject coupon = call.param("coupon_item_id").isEmpty() ? null : call.store.first("coupons", "id", call.param("coupon_item_id"));
        if (coupon != null) {
            if (!String.valueOf(coupon.get("uid")).equals(String.valueOf(user.get("uid"))) || coupon.getBooleanValue("used")
                    || !String.valueOf(coupon.get("course_id")).equals(String.valueOf(order.get("course_id")))
                    || due < coupon.getDoubleValue("use_limit_amount")) return Reply.fail(Reply.FAILED, "优惠券不可用");
            order.put("coupon_item_id", coupon.get("id"));
            order.put("coupon_amount", Math.min(due, coupon.getDoubleValue("reduce_amount")));
            due -= order.getDoubleValue("coupon_amount");
        }
        int points = "1".equals(call.param("is_use_integral")) ? (int) Math.min(user.getIntValue("integral"), Math.floor(due * 50)) : 0;
        order.put("integral", points);
        due -= points / 100.0;
        double balance = "1".equals(call.param("is_balance")) ? Math.min(user.getDoubleValue("remain_sum"), due) : 0;
        order.put("balance", balance);
        due -= balance;
        order.put("due", due);
        if ("7".equals(channel)) {
            if (user.getDoubleValue("remain_sum") < due) return Reply.fail(Reply.FAILED, "余额不足");
            user.put("remain_sum", user.getDoubleValue("remain_sum") - due);
            order.put("status", 1);
            settle(call.store, user, order);
        }
        JSONObject data = new JSONObject(true);
        data.put("order_id", order.get("order_id"));
        data.put("order_no", order.get("order_id"));
        if ("1".equals(channel)) {
            data.put("orderString", "out_trade_no=" + order.get("order_id") + "&total_amount=" + due);
        } else if ("2".equals(channel)) {
            data.put("appid", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "standin");
            data.put("prepayid", "prepay_" + order.get("order_id"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", Catalog.now());
            data.put("sign", "");
        }
        return Reply.ok(data);
    }

    /** Once an order is paid: its coupon is used, its points and balance part taken, a top-up credited. */
    static void settle(Store store, JSONObject user, JSONObject order) {
        if (order.getIntValue("status") != 1 || order.getBooleanValue("settled")) return;
        order.put("settled", true);
        order.put("pay_at", Catalog.now());
        JSONObject coupon = store.first("coupons", "id", order.get("coupon_item_id"));
        if (coupon != null) coupon.put("used", true);
        int points = order.getIntValue("integral");
        if (points > 0) {
            user.put("integral", user.getIntValue("integral") - points);
            JSONObject record = new JSONObject(true);
            record.put("uid", user.get("uid"));
            record.put("type", 2);
            record.put("title", "积分抵扣");
            record.put("desc", "购买课程");
            record.put("integral", -points);
            record.put("course_id", order.get("course_id"));
            record.put("created_at", Catalog.now());
            store.add("integral_records", record);
        }
        user.put("remain_sum", user.getDoubleValue("remain_sum") - order.getDoubleValue("balance"));
        if ("2".equals(order.getString("type"))) user.put("remain_sum", user.getDoubleValue("remain_sum") + order.getDoubleValue("price"));
    }
}
