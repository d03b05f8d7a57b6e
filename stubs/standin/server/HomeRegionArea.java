// Part of the stand-in for the app's API server (see StandInServer): the Home tab's type and region
// lists (tab/home/type_region): lecturers, a lecturer's courses, the age, VIP, newest, free and
// "learning" lists, and the paid courses a coupon buys.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeRegionArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("teacher/list", call -> {
            List<JSONObject> teachers = new ArrayList<>();
            for (Object o : call.store.list("teachers")) {
                JSONObject teacher = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("teacher_id", teacher.get("teacher_id"));
                item.put("name", teacher.get("name"));
                item.put("title", teacher.get("title"));
                item.put("intro", teacher.get("intro"));
                item.put("avatar", teacher.get("avatar"));
                item.put("course_total", call.store.where("courses", "teacher_id", teacher.get("teacher_id")).size());
                teachers.add(item);
            }
            return Reply.ok(paged(teachers, call));
        });
        server.get("course/list/teacher", call -> {
            JSONObject teacher = call.store.first("teachers", "teacher_id", call.intParam("teacher_id", -1));
            if (teacher == null) return Reply.fail(Reply.FAILED, "讲师不存在");
            JSONObject data = paged(cards(call.store.where("courses", "teacher_id", teacher.get("teacher_id"))), call);
            JSONObject info = new JSONObject(true);
            info.put("name", teacher.get("name"));
            info.put("title", teacher.get("title"));
            info.put("intro", teacher.get("intro"));
            info.put("avatar", teacher.get("avatar"));
            data.put("teacher_info", info);
            return Reply.ok(data);
        });
        // The courses of the age the app sends as "type" (data/ages.json: 1 0~3, 2 3~6, 3 over 6).
        server.get("course/list/age", call -> {
            JSONObject age = call.store.first("ages", "type", call.param("type"));
            if (age == null) return Reply.fail(Reply.FAILED, "没有这个年龄段");
            List<JSONObject> courses = new ArrayList<>();
            for (Object id : age.getJSONArray("course_ids")) courses.add(Catalog.course(call.store, id));
            JSONObject data = paged(cards(courses), call);
            data.put("title", age.get("title"));
            return Reply.ok(data);
        });
        server.get("course/list/vip", call -> {
            List<JSONObject> vipCourses = new ArrayList<>();
            for (JSONObject course : courses(call.store)) {
                if (course.getIntValue("vip_price") == 0) vipCourses.add(course);
            }
            JSONObject data = paged(cards(vipCourses), call);
            JSONObject user = call.user();
            JSONObject header = new JSONObject(true);
            header.put("name", user == null ? "" : user.get("name"));
            header.put("avatar", user == null ? "" : user.get("head_thumb"));
            // 0 not signed in, 1 signed in, 2 a member (HomeVipCardAdapter)
            header.put("status", user == null ? 0 : Catalog.vip(user).getIntValue("status") == 1 ? 2 : 1);
            data.put("header_info", header);
            return Reply.ok(data);
        });
        server.get("course/list/new", call -> {
            List<JSONObject> newest = courses(call.store);
            newest.sort((a, b) -> b.getIntValue("course_id") - a.getIntValue("course_id"));
            return Reply.ok(paged(cards(newest), call));
        });
        server.get("course/list/free", call -> {
            List<JSONObject> free = new ArrayList<>();
            for (JSONObject course : courses(call.store)) {
                if (course.getIntValue("sale_price") == 0) free.add(course);
            }
            JSONObject data = paged(cards(free), call);
            data.put("forever_items", data.remove("lists"));
            return Reply.ok(data);
        });
        server.get("course/list/zzx", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray learning = HomeArea.learning(call.store, user);
            List<Object> items = new ArrayList<>(learning);
            return Reply.ok(paged(items, call));
        });
        // CourseBuyActivity: the paid courses a coupon (coupon_id) is for, all paid ones without one.
        server.get("course/pay/list", call -> {
            JSONObject coupon = call.store.first("course_coupons", "coupon_id", call.intParam("coupon_id", -1));
            JSONObject user = call.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject course : courses(call.store)) {
                if (course.getIntValue("sale_price") == 0) continue;
                if (coupon != null && course.getIntValue("course_id") != coupon.getIntValue("course_id")) continue;
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"course_id", "course_type", "title", "tag_name", "study_total",
                        "price", "sale_price", "vip_price"}) item.put(key, course.get(key));
                item.put("cover_img", course.get("cover_url"));
                item.put("is_buy", Catalog.bought(call.store, user, course.get("course_id")));
                list.add(item);
            }
            JSONObject page = Store.page(list, call.intParam("page", 1), PAGE_SIZE, "course_list");
            return Reply.ok(page);
        });
    }

    private static List<JSONObject> courses(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.list("courses")) list.add((JSONObject) o);
        return list;
    }

    /** The course cards of the lists (HomeV2ListBean). */
    private static List<JSONObject> cards(List<JSONObject> courses) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject course : courses) {
            JSONObject card = new JSONObject(true);
            card.put("course_id", course.get("course_id"));
            card.put("title", course.get("title"));
            card.put("subhead", course.get("subhead"));
            card.put("master_img_url", course.get("cover_url"));
            card.put("tag_name", course.get("tag_name"));
            card.put("study_total", course.get("study_total"));
            card.put("type", course.get("course_type"));
            cards.add(card);
        }
        return cards;
    }

    /** {"lists": [...], "paginate": {"page": n, "max_page": m}} for the "page" the app sends. */
    private static JSONObject paged(List<?> items, Call call) {
        JSONObject page = Store.page(items, call.intParam("page", 1), PAGE_SIZE, "lists");
        JSONObject data = new JSONObject(true);
        data.put("lists", page.get("lists"));
        JSONObject paginate = new JSONObject(true);
        paginate.put("page", page.get("page"));
        paginate.put("max_page", page.get("max_page"));
        data.put("paginate", paginate);
        return data;
    }
}
