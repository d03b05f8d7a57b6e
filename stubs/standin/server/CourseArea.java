// Part of the stand-in for the app's API server (see StandInServer): the course screens (course
// details with its catalogue, coupons, collecting and sharing) and the chapter opinions (list, post,
// reply, like, edit, delete), answered from the store and kept as the app sends them.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class CourseArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 20;

    @Override
    public void register(StandInServer server) {
        server.get("course/detail", this::detail);
        server.post("course/detail", this::detail);
        server.post("course/collection/add", call -> collect(call, true));
        server.post("course/collection/del", call -> collect(call, false));
        server.post("coupon/receive", this::receiveCoupon);
        server.get("share/get/course", this::share);
        server.post("share/get/course", this::share);

        server.get("comment/list", this::comments);
        server.post("comment/add", this::addComment);
        server.post("comment/edit", this::editComment);
        server.post("comment/delete", this::deleteComment);
        server.post("comment/like", call -> like(call, true));
        server.post("comment/unlike", call -> like(call, false));
        server.get("comment/reply/list", this::replies);
        server.post("comment/reply/add", this::addReply);
        server.post("comment/reply/delete", this::deleteReply);
        server.get("comment/like/list", this::likes);

        server.get("course/chapter/intro", this::chapterIntro);
        server.post("course/chapter/intro", this::chapterIntro);
        server.get("share/get/chapter", this::shareChapter);
        server.post("share/get/chapter", this::shareChapter);
    }

    // ---- chapters (the video and multimedia chapter screens; collecting and liking them is PlayArea's) ----

    private static JSONObject courseOfChapter(Store store, Object chapterId) {
        for (int i = 0; i < store.list("courses").size(); i++) {
            JSONObject course = store.list("courses").getJSONObject(i);
            if (Catalog.chapter(course, chapterId) != null) return course;
        }
        return null;
    }

    private static boolean marked(Store store, String list, JSONObject user, Object chapterId) {
        if (user == null) return false;
        for (JSONObject item : store.where(list, "uid", user.get("uid"))) {
            if (same(item.get("chapter_id"), chapterId)) return true;
        }
        return false;
    }

    /**
     * One chapter with the course's play list, in the shape both chapter screens read, when the
     * user may play it (Catalog.playable), else the code the screens turn into the buy dialog.
     */
    private Object chapterIntro(Call call) {
        Store store = call.store;
        String chapterId = call.param("chapter_id");
        JSONObject course = courseOfChapter(store, chapterId);
        if (course == null) return Reply.fail(Reply.FAILED, "章节不存在");
        JSONObject user = call.user();
        JSONObject chapter = Catalog.chapter(course, chapterId);
        if (!Catalog.playable(store, user, course, chapter)) return Reply.fail(PlayArea.NOT_BOUGHT, "未购买该课程");
        boolean bought = Catalog.bought(store, user, course.get("course_id"));
        JSONArray chapters = Catalog.chapters(course);

        JSONArray playList = new JSONArray();
        JSONObject playing = null;
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject one = chapters.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("chapter_id", one.get("chapter_id"));
            item.put("audio_id", one.get("chapter_id"));
            item.put("title", one.get("title"));
            item.put("chapter_title", one.get("title"));
            item.put("sort", one.get("sort"));
            item.put("is_try", one.get("is_try"));
            item.put("is_buy", bought ? 1 : 0);
            item.put("is_collection", marked(store, "chapter_collections", user, one.get("chapter_id")) ? 1 : 0);
            item.put("cover_url", course.get("cover_url"));
            item.put("video_url", Catalog.media(store, one.get("chapter_id"), "mp4"));
            item.put("audio_url", Catalog.media(store, one.get("chapter_id"), "mp3"));
            item.put("audio_time", 300);
            item.put("play_time", "300");
            item.put("study_total", course.get("study_total"));
            playList.add(item);
            if (same(one.get("chapter_id"), chapterId)) playing = item;
        }
        // The text, the chapter's own audio (type 4) and video (type 2) rows with its media, and the cover.
        JSONArray content = new JSONArray();
        JSONObject text = new JSONObject(true);
        text.put("type", 5);
        text.put("content", course.get("subhead"));
        content.add(text);
        JSONArray audios = new JSONArray();
        for (JSONObject row : store.where("chapter_contents", "chapter_id", chapterId)) {
            JSONObject item = row.clone();
            item.put("audio_id", chapterId);
            item.put("audio_url", playing.get("audio_url"));
            item.put("video_url", playing.get("video_url"));
            content.add(item);
            if (item.getIntValue("type") == 4) audios.add(item);
        }
        JSONObject picture = new JSONObject(true);
        picture.put("type", 3);
        picture.put("img_url", course.get("cover_url"));
        picture.put("width", 750);
        picture.put("height", 420);
        content.add(picture);

        JSONObject video = new JSONObject(true);
        video.put("contents", content);
        video.put("play_list", playList);
        JSONObject audio = new JSONObject(true);
        audio.put("title", chapter.get("title"));
        audio.put("intro", audios);
        JSONObject mediaPart = new JSONObject(true);
        mediaPart.put("title", chapter.get("title"));
        mediaPart.put("sort", chapter.get("sort"));
        mediaPart.put("content", content);
        mediaPart.put("play_list", playList);

        JSONArray recommended = new JSONArray();
        for (int i = 0; i < store.list("courses").size(); i++) {
            JSONObject other = store.list("courses").getJSONObject(i);
            if (same(other.get("course_id"), course.get("course_id"))) continue;
            JSONObject item = new JSONObject(true);
            item.put("course_id", other.get("course_id"));
            item.put("course_title", other.get("title"));
            item.put("course_subhead", other.get("subhead"));
            item.put("course_cover_url", other.get("cover_url"));
            item.put("course_type", other.get("course_type"));
            item.put("course_study_total", other.get("study_total"));
            item.put("teacher_name", Catalog.teacher(store, other).get("name"));
            item.put("teacher_title", Catalog.teacher(store, other).get("title"));
            item.put("tag_name", other.get("tag_name"));
            recommended.add(item);
        }
        JSONObject recommend = Store.page(recommended, call.intParam("page", 1), PAGE_SIZE, "items");

        int likes = 0;
        int collections = 0;
        for (int i = 0; i < store.list("chapter_likes").size(); i++) {
            if (same(store.list("chapter_likes").getJSONObject(i).get("chapter_id"), chapterId)) likes++;
        }
        for (int i = 0; i < store.list("chapter_collections").size(); i++) {
            if (same(store.list("chapter_collections").getJSONObject(i).get("chapter_id"), chapterId)) collections++;
        }
        JSONObject commonInfo = new JSONObject(true);
        commonInfo.put("like_num", likes);
        commonInfo.put("collection_num", collections);
        commonInfo.put("comment_num", store.where("comments", "chapter_id", chapterId).size());

        JSONObject teacher = Catalog.teacher(store, course);
        JSONObject teacherInfo = new JSONObject(true);
        teacherInfo.put("name", teacher.get("name"));
        teacherInfo.put("title", teacher.get("title"));

        JSONObject data = new JSONObject(true);
        data.put("chapter_id", chapter.get("chapter_id"));
        data.put("course_id", course.get("course_id"));
        data.put("course_title", course.get("title"));
        data.put("course_subhead", course.get("subhead"));
        data.put("course_cover", course.get("cover_url"));
        data.put("course_type", course.get("course_type"));
        data.put("course_flag", course.get("course_flag"));
        data.put("course_study_total", course.get("study_total"));
        data.put("tag_name", course.get("tag_name"));
        data.put("course_teacher_info", teacherInfo);
        data.put("is_buy", bought ? 1 : 0);
        data.put("is_try", chapter.get("is_try"));
        data.put("is_collection", marked(store, "chapter_collections", user, chapterId) ? 1 : 0);
        data.put("is_like", marked(store, "chapter_likes", user, chapterId) ? 1 : 0);
        data.put("video", video);
        data.put("audio", audio);
        data.put("media", mediaPart);
        data.put("recommend_courses", recommend);
        data.put("common_info", commonInfo);
        return Reply.ok(data);
    }

    private Object shareChapter(Call call) {
        JSONObject course = courseOfChapter(call.store, call.param("chapter_id"));
        if (course == null) return Reply.fail(Reply.FAILED, "章节不存在");
        JSONObject chapter = Catalog.chapter(course, call.param("chapter_id"));
        JSONObject data = new JSONObject(true);
        data.put("title", chapter.get("title"));
        data.put("desc", course.get("title"));
        data.put("group_id", course.get("group_id"));
        data.put("img_url", course.get("cover_url"));
        data.put("share_background_cover", course.get("cover_url"));
        data.put("link", call.store.object("course_media").getString("share_url") + course.get("course_id"));
        data.put("integral", 0);
        return Reply.ok(data);
    }

    // ---- course details ----

    private Object detail(Call call) {
        Store store = call.store;
        JSONObject course = Catalog.course(store, call.param("course_id"));
        if (course == null) return Reply.fail(Reply.FAILED, "课程不存在");
        JSONObject user = call.user();
        boolean bought = Catalog.bought(store, user, course.get("course_id"));
        JSONObject teacher = Catalog.teacher(store, course);
        JSONArray chapters = Catalog.chapters(course);

        JSONObject teacherInfo = new JSONObject(true);
        teacherInfo.put("id", teacher.get("teacher_id"));
        teacherInfo.put("name", teacher.get("name"));
        teacherInfo.put("title", teacher.get("title"));
        teacherInfo.put("avatar", teacher.get("avatar"));

        JSONObject common = new JSONObject(true);
        common.put("title", course.get("title"));
        common.put("subhead", course.get("subhead"));
        common.put("master_img_url", course.get("cover_url"));
        common.put("price", course.get("price"));
        common.put("sale_price", course.get("sale_price"));
        common.put("vip_price", course.get("vip_price"));
        common.put("course_flag", course.get("course_flag"));
        common.put("study_total", course.get("study_total"));
        common.put("chapter_total", chapters.size());
        common.put("update_total", chapters.size());
        common.put("is_buy", bought ? 1 : 0);
        common.put("is_try", 0);
        common.put("teacher_info", teacherInfo);
        common.put("user_tags", new JSONArray());

        JSONObject detail = new JSONObject(true);
        detail.put("detail_img_url", course.get("cover_url"));
        detail.put("width", 750);
        detail.put("height", 420);
        JSONObject intro = new JSONObject(true);
        JSONArray details = new JSONArray();
        details.add(detail);
        intro.put("details", details);

        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", chapter.get("chapter_id"));
            item.put("title", chapter.get("title"));
            item.put("sort", chapter.get("sort"));
            item.put("is_try", chapter.get("is_try"));
            item.put("type", course.get("course_type"));
            item.put("audio_url", Catalog.media(store, chapter.get("chapter_id"), "mp3"));
            item.put("video_url", Catalog.media(store, chapter.get("chapter_id"), "mp4"));
            item.put("audio_time", 300);
            item.put("video_time", 300);
            item.put("study_total", course.get("study_total"));
            item.put("is_collection", user != null && collected(store, user, chapter.get("chapter_id")));
            items.add(item);
        }
        // chapter_sort 2 lists the newest chapter first.
        if (call.param("chapter_sort").equals("2")) java.util.Collections.reverse(items);
        JSONObject catalog = Store.page(items, call.intParam("page", 1), PAGE_SIZE, "list");

        JSONArray coupons = new JSONArray();
        JSONArray tags = new JSONArray();
        for (JSONObject coupon : store.where("course_coupons", "course_id", course.get("course_id"))) {
            JSONObject item = coupon(store, user, coupon);
            coupons.add(item);
            tags.add(coupon.getIntValue("use_limit_amount") == 0
                    ? "立减" + coupon.get("reduce_amount") : "满" + coupon.get("use_limit_amount") + "减" + coupon.get("reduce_amount"));
        }

        JSONObject data = new JSONObject(true);
        data.put("course_id", course.get("course_id"));
        data.put("type", course.get("course_type"));
        data.put("last_updated_time", Catalog.now());
        data.put("common", common);
        data.put("intro", intro);
        data.put("catalog", catalog);
        data.put("coupon_list", coupons);
        data.put("coupon_tags", tags);
        data.put("coupon_predict", coupons.isEmpty() ? 0 : bestPrice(course, coupons));
        return Reply.ok(data);
    }

    /** The sale price less the biggest coupon whose threshold the sale price reaches. */
    private static int bestPrice(JSONObject course, JSONArray coupons) {
        int price = course.getIntValue("sale_price");
        int best = 0;
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (price >= coupon.getIntValue("use_limit_amount")) best = Math.max(best, coupon.getIntValue("reduce_amount"));
        }
        return Math.max(0, price - best);
    }

    private static JSONObject coupon(Store store, JSONObject user, JSONObject coupon) {
        int received = user == null ? 0 : received(store, user, coupon.get("coupon_id"));
        JSONObject item = new JSONObject(true);
        item.putAll(coupon);
        long start = Catalog.now();
        item.put("start_at", start);
        item.put("end_at", start + coupon.getLongValue("valid_day_num") * 86400);
        item.put("receive_num", received);
        item.put("is_receive_end", received >= coupon.getIntValue("limit_receive_num") ? 1 : 0);
        item.put("is_receive_finish", received >= coupon.getIntValue("limit_receive_num") ? 1 : 0);
        return item;
    }

    private static int received(Store store, JSONObject user, Object couponId) {
        int count = 0;
        for (JSONObject held : store.where("coupons", "uid", user.get("uid"))) {
            if (String.valueOf(held.get("coupon_id")).equals(String.valueOf(couponId))) count++;
        }
        return count;
    }

    private Object receiveCoupon(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject coupon = call.store.first("course_coupons", "coupon_id", call.param("coupon_id"));
        if (coupon == null) return Reply.fail(Reply.FAILED, "优惠券不存在");
        if (received(call.store, user, coupon.get("coupon_id")) >= coupon.getIntValue("limit_receive_num")) {
            return Reply.fail(Reply.FAILED, "已达领取上限");
        }
        JSONObject held = new JSONObject(true);
        held.put("uid", user.get("uid"));
        held.put("coupon_id", coupon.get("coupon_id"));
        held.put("course_id", coupon.get("course_id"));
        held.put("title", coupon.get("title"));
        held.put("reduce_amount", coupon.get("reduce_amount"));
        held.put("use_limit_amount", coupon.get("use_limit_amount"));
        held.put("created_at", Catalog.now());
        call.store.add("coupons", held);
        JSONObject reply = Reply.ok();
        reply.put("message", "领取成功");
        return reply;
    }

    private static boolean collected(Store store, JSONObject user, Object chapterOrCourseId) {
        for (JSONObject item : store.where("collections", "uid", user.get("uid"))) {
            if (String.valueOf(item.get("course_id")).equals(String.valueOf(chapterOrCourseId))) return true;
        }
        return false;
    }

    private Object collect(Call call, boolean add) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String ids = add ? call.param("course_id") : call.param("course_ids");
        if (ids.isEmpty()) return Reply.fail(Reply.FAILED, "课程不存在");
        for (String id : ids.split(",")) {
            String courseId = id.trim();
            if (courseId.isEmpty()) continue;
            JSONArray list = call.store.list("collections");
            for (int i = list.size() - 1; i >= 0; i--) {
                JSONObject item = list.getJSONObject(i);
                if (String.valueOf(item.get("uid")).equals(String.valueOf(user.get("uid")))
                        && String.valueOf(item.get("course_id")).equals(courseId)) list.remove(i);
            }
            if (add) {
                JSONObject item = new JSONObject(true);
                item.put("uid", user.get("uid"));
                item.put("course_id", Integer.valueOf(courseId));
                item.put("created_at", Catalog.now());
                call.store.add("collections", item);
            }
        }
        JSONObject reply = Reply.ok();
        reply.put("message", add ? "收藏成功" : "已取消收藏");
        return reply;
    }

    private Object share(Call call) {
        JSONObject course = Catalog.course(call.store, call.param("course_id"));
        if (course == null) return Reply.fail(Reply.FAILED, "课程不存在");
        JSONObject teacher = Catalog.teacher(call.store, course);
        JSONObject teacherInfo = new JSONObject(true);
        teacherInfo.put("id", teacher.get("teacher_id"));
        teacherInfo.put("name", teacher.get("name"));
        teacherInfo.put("title", teacher.get("title"));
        teacherInfo.put("avatar", teacher.get("avatar"));
        JSONObject data = new JSONObject(true);
        data.put("title", course.get("title"));
        data.put("desc", course.get("subhead"));
        data.put("group_id", course.get("group_id"));
        data.put("img_url", course.get("cover_url"));
        data.put("share_background_cover", course.get("cover_url"));
        data.put("link", call.store.object("course_media").getString("share_url") + course.get("course_id"));
        data.put("integral", 0);
        data.put("teacher_info", teacherInfo);
        return Reply.ok(data);
    }

    // ---- opinions ----

    private static JSONObject author(Store store, Object uid) {
        JSONObject user = store.first("users", "uid", uid);
        return user == null ? new JSONObject() : user;
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject comment(Store store, Object commentId) {
        return store.first("comments", "comment_id", commentId);
    }

    private Object comments(Call call) {
        Store store = call.store;
        JSONObject user = call.user();
        List<JSONObject> list = new ArrayList<>(store.where("comments", "chapter_id", call.param("chapter_id")));
        // sort 1: top ones first, then the most liked; sort 2: the newest first.
        if (call.param("sort").equals("2")) {
            list.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        } else {
            list.sort((a, b) -> a.getIntValue("is_top") != b.getIntValue("is_top")
                    ? b.getIntValue("is_top") - a.getIntValue("is_top")
                    : b.getJSONArray("likes").size() - a.getJSONArray("likes").size());
        }
        List<JSONObject> items = new ArrayList<>();
        JSONArray mine = new JSONArray();
        for (JSONObject comment : list) {
            JSONObject author = author(store, comment.get("uid"));
            JSONObject item = new JSONObject(true);
            item.put("comment_id", comment.get("comment_id"));
            item.put("content", comment.get("content"));
            item.put("created_at", comment.get("created_at"));
            item.put("head_thumb", author.get("head_thumb"));
            item.put("name", author.get("name"));
            item.put("uid", comment.get("uid"));
            item.put("is_owner", user != null && same(user.get("uid"), comment.get("uid")) ? 1 : 0);
            item.put("is_top", comment.get("is_top"));
            item.put("status", 1);
            item.put("total_like", comment.getJSONArray("likes").size());
            item.put("total_reply", comment.getJSONArray("replies").size());
            item.put("is_like", user != null && comment.getJSONArray("likes").contains(user.get("uid")) ? 1 : 0);
            items.add(item);
            if (user != null && same(user.get("uid"), comment.get("uid"))) {
                JSONObject own = new JSONObject(true);
                own.put("comment_id", comment.get("comment_id"));
                own.put("content", comment.get("content"));
                own.put("created_at", comment.get("created_at"));
                mine.add(own);
            }
        }
        JSONObject data = Store.page(items, call.intParam("page", 1), PAGE_SIZE, "comment_list");
        data.put("page", String.valueOf(call.intParam("page", 1)));
        data.put("comment_num", items.size());
        data.put("user_comment_list", mine);
        return Reply.ok(data);
    }

    private Object addComment(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String content = call.param("content").trim();
        if (content.isEmpty()) return Reply.fail(Reply.FAILED, "请输入见解内容");
        int commentId = 0;
        for (int i = 0; i < call.store.list("comments").size(); i++) {
            commentId = Math.max(commentId, call.store.list("comments").getJSONObject(i).getIntValue("comment_id"));
        }
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", commentId + 1);
        comment.put("chapter_id", call.intParam("chapter_id", 0));
        comment.put("course_id", call.intParam("course_id", 0));
        comment.put("uid", user.get("uid"));
        comment.put("content", content);
        comment.put("created_at", Catalog.now());
        comment.put("is_top", 0);
        comment.put("likes", new JSONArray());
        comment.put("replies", new JSONArray());
        call.store.list("comments").add(comment);
        JSONObject reply = Reply.ok();
        reply.put("message", "发表成功");
        return reply;
    }

    /** The comment the user owns, or null. */
    private static JSONObject own(Call call, JSONObject user) {
        JSONObject comment = comment(call.store, call.param("comment_id"));
        return comment == null || !same(comment.get("uid"), user.get("uid")) ? null : comment;
    }

    private Object editComment(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject comment = own(call, user);
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        String content = call.param("content").trim();
        if (content.isEmpty()) return Reply.fail(Reply.FAILED, "请输入见解内容");
        comment.put("content", content);
        JSONObject reply = Reply.ok();
        reply.put("message", "修改成功");
        return reply;
    }

    private Object deleteComment(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject comment = own(call, user);
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        call.store.list("comments").remove(comment);
        JSONObject reply = Reply.ok();
        reply.put("message", "删除成功");
        return reply;
    }

    private Object like(Call call, boolean like) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject comment = comment(call.store, call.param("comment_id"));
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        JSONArray likes = comment.getJSONArray("likes");
        boolean has = likes.contains(user.get("uid"));
        if (like == has) return Reply.fail(Reply.FAILED, like ? "已点赞" : "还没有点赞");
        if (like) likes.add(user.get("uid"));
        else likes.remove(user.get("uid"));
        return Reply.ok();
    }

    private Object replies(Call call) {
        Store store = call.store;
        JSONObject user = call.user();
        JSONObject comment = comment(store, call.param("comment_id"));
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        List<JSONObject> items = new ArrayList<>();
        JSONArray replies = comment.getJSONArray("replies");
        for (int i = 0; i < replies.size(); i++) {
            JSONObject reply = replies.getJSONObject(i);
            JSONObject author = author(store, reply.get("uid"));
            JSONObject item = new JSONObject(true);
            item.put("reply_id", reply.get("reply_id"));
            item.put("content", reply.get("content"));
            item.put("created_at", reply.get("created_at"));
            item.put("head_thumb", author.get("head_thumb"));
            item.put("name", author.get("name"));
            item.put("reply_name", author(store, reply.get("reply_uid")).get("name"));
            item.put("uid", reply.get("uid"));
            item.put("is_owner", user != null && same(user.get("uid"), reply.get("uid")) ? 1 : 0);
            item.put("status", 1);
            items.add(item);
        }
        JSONObject course = Catalog.course(store, comment.get("course_id"));
        JSONObject info = new JSONObject(true);
        if (course != null) {
            JSONObject chapter = Catalog.chapter(course, comment.get("chapter_id"));
            JSONObject teacher = Catalog.teacher(store, course);
            info.put("course_id", course.get("course_id"));
            info.put("course_type", course.get("course_type"));
            info.put("master_img_url", course.get("cover_url"));
            info.put("teacher_name", teacher.get("name"));
            info.put("teacher_title", teacher.get("title"));
            info.put("chapter_id", comment.get("chapter_id"));
            info.put("chapter_sort", chapter == null ? 0 : chapter.get("sort"));
            info.put("chapter_title", chapter == null ? "" : chapter.get("title"));
        }
        JSONObject data = Store.page(items, call.intParam("page", 1), PAGE_SIZE, "reply_list");
        data.put("course_info", info);
        data.put("like_num", comment.getJSONArray("likes").size());
        data.put("reply_num", replies.size());
        return Reply.ok(data);
    }

    private Object addReply(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject comment = comment(call.store, call.param("comment_id"));
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        String content = call.param("content").trim();
        if (content.isEmpty()) return Reply.fail(Reply.FAILED, "请输入回复内容");
        JSONArray replies = comment.getJSONArray("replies");
        int replyId = 0;
        for (JSONObject each : call.store.where("comments", "chapter_id", comment.get("chapter_id"))) {
            JSONArray list = each.getJSONArray("replies");
            for (int i = 0; i < list.size(); i++) replyId = Math.max(replyId, list.getJSONObject(i).getIntValue("reply_id"));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("reply_id", replyId + 1);
        reply.put("uid", user.get("uid"));
        String replyUid = call.param("reply_uid");
        reply.put("reply_uid", replyUid.isEmpty() ? comment.get("uid") : replyUid);
        reply.put("content", content);
        reply.put("created_at", Catalog.now());
        replies.add(reply);
        JSONObject answer = Reply.ok();
        answer.put("message", "回复成功");
        return answer;
    }

    private Object deleteReply(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        for (Object each : call.store.list("comments")) {
            JSONArray replies = ((JSONObject) each).getJSONArray("replies");
            for (int i = 0; i < replies.size(); i++) {
                JSONObject reply = replies.getJSONObject(i);
                if (same(reply.get("reply_id"), call.param("reply_id")) && same(reply.get("uid"), user.get("uid"))) {
                    replies.remove(i);
                    return Reply.ok();
                }
            }
        }
        return Reply.fail(Reply.FAILED, "回复不存在");
    }

    private Object likes(Call call) {
        JSONObject comment = comment(call.store, call.param("comment_id"));
        if (comment == null) return Reply.fail(Reply.FAILED, "见解不存在");
        List<JSONObject> items = new ArrayList<>();
        JSONArray likes = comment.getJSONArray("likes");
        for (int i = 0; i < likes.size(); i++) {
            JSONObject author = author(call.store, likes.get(i));
            JSONObject item = new JSONObject(true);
            item.put("uid", likes.get(i));
            item.put("name", author.get("name"));
            item.put("head_thumb", author.get("head_thumb"));
            items.add(item);
        }
        return Reply.ok(Store.page(items, call.intParam("page", 1), PAGE_SIZE, "like_list"));
    }
}
