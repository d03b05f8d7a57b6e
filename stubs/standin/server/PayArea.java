// Part of the stand-in for the app's API server (see StandInServer): payment orders (PayClass).
// An order is made and kept unpaid with what the WeChat or Alipay client would need (channel 2 or
// 1); those payment services are stand-ins that never report paid on their own. A course order on
// channel 7 is paid from the account balance here, when the balance covers it.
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
        order.put("channel", channel);
        if ("7".equals(channel)) {
            double cost = Double.parseDouble(order.getString("price"));
            if (user.getDoubleValue("remain_sum") < cost) return Reply.fail(Reply.FAILED, "余额不足");
            user.put("remain_sum", user.getDoubleValue("remain_sum") - cost);
            order.put("status", 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("order_id", order.get("order_id"));
        data.put("order_no", order.get("order_id"));
        if ("1".equals(channel)) {
            data.put("orderString", "out_trade_no=" + order.get("order_id") + "&total_amount=" + order.get("price"));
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
}
