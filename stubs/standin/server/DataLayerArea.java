// Part of the stand-in for the app's API server (see StandInServer): the sample list service that
// the SDK data layer's cache proxy reads (CacheProxyTester's a.php): a page of the kept items
// (_page from 0, _pageSize), with their count and the last sequence number among them.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class DataLayerArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("a.php", call -> {
            JSONArray items = call.store.list("datalayer_items");
            int page = call.intParam("_page", 0);
            int size = call.intParam("_pageSize", items.size());
            JSONArray slice = new JSONArray();
            long lastSeq = 0;
            for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
                slice.add(items.get(i));
                lastSeq = Math.max(lastSeq, items.getJSONObject(i).getLongValue("seq"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", slice);
            reply.put("count", items.size());
            reply.put("_last_seq", String.valueOf(lastSeq));
            return reply;
        });
    }
}
