// Part of the stand-in for the app's API server (see StandInServer): the My tab's account screen
// (PersonAccountPresenter): the user's balance and the top-up amounts on offer. A top-up itself goes
// through the pay stand-in and is never paid here.
package standin.server;

import com.alibaba.fastjson.JSONObject;

final class AccountArea implements StandInServer.Area {
    @Override
    public void register(StandInServer server) {
        server.get("recharge/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject data = new JSONObject(true);
            data.put("balance", user.getDoubleValue("remain_sum"));
            data.put("list", call.store.list("recharge_amounts"));
            return Reply.ok(data);
        });
    }
}
