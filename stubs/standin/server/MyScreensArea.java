// Part of the stand-in for the app's API server (see StandInServer): the My tab's own screens:
// the babies (PersonBabyPresenter, BabyModel; babies), the notification lists (notices),
// signing out (SettingActivity), profile edits (PersonalInfoActivity), third-party account binding
// (AccountBindActivity), the host's lives (PersonTheHostActivity; lives), the purchased courses
// (PersonPurchasedActivity), feedback (PersonFeedBackActivity; feedbacks, feedback_types), the study
// history (PersonGeneralActivity, ChapterGeneralHistroyActivity; learning), the account's opinions
// (PersonOpinionActivity), the daily sign-in (PersonDailyActivity; signins) and the collections
// (PersonCollectActivity, ChapterGeneralListActivity; chapter_collections as CourseArea and PlayArea
// keep them).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers the My tab's routes on the server; most of them first fetch the signed-in account with
 * call.user() and answer Reply.needLogin() when there is none, then read or change store lists
 * filtered by the account's uid. Ownership checks compare uid values through String.valueOf, so a
 * numeric uid and the same uid as a string still match. Edits put new values on the objects the
 * store hands back. Longer lists go through Store.page, ten or fifteen a page, under the list key
 * the app reads. The helpers birthSeconds, signedToday and courseLists are package-visible, and
 * MyArea's profile uses birthSeconds.
 */
final class MyScreensArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("user/baby/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray list = new JSONArray();
            for (JSONObject baby : call.store.where("babies", "uid", user.get("uid"))) list.add(babyInfo(baby));
            return Reply.ok(list);
        });
        server.post("user/baby/add", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            if (call.param("name").isEmpty()) return Reply.fail(Reply.FAILED, "请输入宝宝昵称");
            JSONObject baby = new JSONObject(true);
            baby.put("uid", user.get("uid"));
            baby.put("name", call.param("name"));
            baby.put("gender", call.param("gender"));
            baby.put("birth", call.param("birth"));
            baby.put("avatar", call.param("avatar"));
            // The first baby of an account becomes its default one.
            baby.put("is_default", call.store.where("babies", "uid", user.get("uid")).isEmpty() ? 1 : 2);
            call.store.add("babies", baby);
            return Reply.ok();
        });
        // PersonalInfoActivity: the user's own name, gender and birth, or one baby's (by id).
        server.post("user/center/update_info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String key : new String[]{"name", "gender", "birth"}) if (!call.param(key).isEmpty()) user.put(key, call.param(key));
            return Reply.ok();
        });
        server.post("user/baby/edit", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = own(call, user);
            if (baby == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            for (String key : new String[]{"name", "gender", "birth"}) if (!call.param(key).isEmpty()) baby.put(key, call.param(key));
            return Reply.ok();
        });
        server.post("user/baby/set_default", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject chosen = own(call, user);
            if (chosen == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            for (JSONObject baby : call.store.where("babies", "uid", user.get("uid"))) baby.put("is_default", baby == chosen ? 1 : 2);
            return Reply.ok();
        });
        server.post("user/baby/del", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = own(call, user);
            if (baby == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            call.store.list("babies").remove(baby);
            return Reply.ok();
        });
        // SettingActivity: personalised recommendations on ("1") or off ("0"), as the profile's recommend_status.
        server.post("user/recommend/indivduation", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            user.put("recommend_status", call.intParam("type", 1) == 0 ? 0 : 1);
            return Reply.ok();
        });
        server.get("auth/logout", call -> {
            if (call.user() == null) return Reply.needLogin();
            call.store.dropToken(call.token());
            return Reply.ok();
        });
        // NotificationMessageActivity: one kind's notices (type as for message/getMessage) and marking them read.
        server.get("notify/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String type = TYPES[Math.max(0, Math.min(TYPES.length - 1, call.intParam("type", 1) - 1))];
            JSONArray list = new JSONArray();
            for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                if (!type.equals(notice.getString("type"))) continue;
                JSONObject item = new JSONObject(true);
                item.putAll(notice);
                item.put("is_read", notice.getBooleanValue("read"));
                item.put("send_time", notice.get("created_at"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.post("notify/read", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String id : call.param("notify_id").split(",")) {
                JSONObject notice = call.store.first("notices", "id", id.trim());
                if (notice != null && String.valueOf(user.get("uid")).equals(String.valueOf(notice.get("uid")))) notice.put("read", true);
            }
            return Reply.ok();
        });
        // PersonTheHostActivity: the lives of the account's master id (the lives LiveArea serves): the coming
        // ones with the account's reservations (live_reservations, booked through LiveArea's live/reservation),
        // the totals and the past ones (status 2, replays). Lengths go out in milliseconds, as the host's pages
        // format them (replay_time is kept in seconds).
        server.get("live/master/index", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray coming = new JSONArray();
            JSONArray past = new JSONArray();
            int time = 0, watch = 0;
            for (JSONObject live : call.store.where("lives", "master_id", user.get("master_id"))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"live_id", "title", "cover_img_url", "live_time", "live_status", "status_name",
                        "reservation_num", "watch_num"}) item.put(key, live.get(key));
                item.put("rtmp_url", live.containsKey("rtmp_url") ? live.get("rtmp_url") : "");
                boolean reserved = false;
                for (JSONObject r : call.store.where("live_reservations", "uid", user.get("uid"))) {
                    reserved |= String.valueOf(r.get("live_id")).equals(String.valueOf(live.get("live_id")));
                }
                item.put("is_reservation", reserved ? 1 : 0);
                if (live.getIntValue("live_status") == 2) {
                    item.put("time", live.getIntValue("replay_time") * 1000);
                    item.put("start_time", live.getIntValue("live_time"));
                    item.put("end_time", live.getIntValue("live_time") + live.getIntValue("replay_time"));
                    item.put("remark_num", live.getIntValue("remark_num"));
                    past.add(item);
                    time += live.getIntValue("replay_time");
                    watch += live.getIntValue("watch_num");
                } else {
                    coming.add(item);
                }
            }
            JSONObject totals = new JSONObject(true);
            totals.put("live_num", past.size());
            totals.put("live_time", time * 1000);
            totals.put("watch_num", watch);
            totals.put("remark_num", 0);
            JSONObject data = new JSONObject(true);
            data.put("live", coming);
            data.put("live_data", totals);
            data.put("live_history", past);
            return Reply.ok(data);
        });
        // PersonPurchasedActivity: the courses the account bought (purchases), ten a page.
        server.get("user/buy/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject purchase : call.store.where("purchases", "uid", user.get("uid"))) {
                JSONObject course = call.store.first("courses", "course_id", purchase.get("course_id"));
                if (course == null) continue;
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"course_id", "course_type", "cover_url", "study_total", "tag_name", "title"}) item.put(key, course.get(key));
                items.add(item);
            }
            return Reply.ok(Store.page(items, call.intParam("page", 1), 10, "list"));
        });
        // PersonFeedBackActivity and FeedBackListActivity: the kinds, a new feedback (kept in feedbacks) and one feedback read back.
        server.get("user/feedback/type/list", call -> Reply.ok(call.store.list("feedback_types")));
        server.post("user/feedback/submit", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject feedback = new JSONObject(true);
            feedback.put("uid", user.get("uid"));
            feedback.put("type_ids", call.param("type_ids"));
            feedback.put("desc", call.param("desc"));
            JSONArray images = new JSONArray();
            for (String url : call.param("img_urls").split(",")) if (!url.isEmpty()) images.add(url);
            feedback.put("img_url", images);
            feedback.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date()));
            feedback.put("reply_content", "");
            feedback.put("reply_time", "");
            call.store.add("feedbacks", feedback);
            return Reply.ok();
        });
        server.get("user/feedback/detail", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject feedback = call.store.first("feedbacks", "id", call.param("id"));
            if (feedback == null || !String.valueOf(user.get("uid")).equals(String.valueOf(feedback.get("uid")))) return Reply.fail(Reply.FAILED, "反馈不存在");
            return Reply.ok(feedback);
        });
        // PersonGeneralActivity (history): the courses the account studied (learning), and removing them.
        server.get("course/history/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray list = new JSONArray();
            for (JSONObject record : call.store.where("learning", "uid", user.get("uid"))) {
                JSONObject course = call.store.first("courses", "course_id", record.get("course_id"));
                if (course == null) continue;
                JSONObject teacher = call.store.first("teachers", "teacher_id", course.get("teacher_id"));
                JSONObject item = new JSONObject(true);
                item.put("id", course.get("course_id"));
                item.put("course_id", course.get("course_id"));
                item.put("title", course.get("title"));
                item.put("subhead", course.get("subhead"));
                item.put("tag_name", course.get("tag_name"));
                item.put("master_img_url", course.get("cover_url"));
                item.put("chapter_total", course.getJSONArray("chapters").size());
                JSONObject info = new JSONObject(true);
                info.put("name", teacher == null ? "" : teacher.get("name"));
                info.put("title", teacher == null ? "" : teacher.get("title"));
                item.put("teacher_info", info);
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.post("course/history/del", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String id : call.param("course_ids").split(",")) {
                for (JSONObject record : call.store.where("learning", "uid", user.get("uid"))) {
                    if (String.valueOf(record.get("course_id")).equals(id.trim())) call.store.list("learning").remove(record);
                }
            }
            return Reply.ok();
        });
        // PersonOpinionActivity: the account's own opinions (comments) with the chapter they were left on, ten a page.
        server.get("user/comment/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject comment : call.store.where("comments", "uid", user.get("uid"))) {
                JSONObject course = call.store.first("courses", "course_id", comment.get("course_id"));
                JSONObject info = new JSONObject(true);
                info.put("course_id", comment.get("course_id"));
                info.put("chapter_id", comment.get("chapter_id"));
                if (course != null) {
                    info.put("course_type", course.get("course_type"));
                    info.put("master_img_url", course.get("cover_url"));
                    JSONObject teacher = call.store.first("teachers", "teacher_id", course.get("teacher_id"));
                    info.put("teacher_name", teacher == null ? "" : teacher.get("name"));
                    info.put("teacher_title", teacher == null ? "" : teacher.get("title"));
                    for (int i = 0; i < course.getJSONArray("chapters").size(); i++) {
                        JSONObject chapter = course.getJSONArray("chapters").getJSONObject(i);
                        if (String.valueOf(chapter.get("chapter_id")).equals(String.valueOf(comment.get("chapter_id")))) {
                            info.put("chapter_title", chapter.get("title"));
                            info.put("chapter_sort", chapter.get("sort"));
                        }
                    }
                }
                JSONArray likes = comment.getJSONArray("likes");
                JSONObject item = new JSONObject(true);
                item.put("comment_id", comment.get("comment_id"));
                item.put("content", comment.get("content"));
                item.put("created_at", comment.get("created_at"));
                item.put("is_top", comment.get("is_top"));
                item.put("status", 1);
                item.put("is_like", likes != null && likes.contains(user.get("uid")) ? 1 : 0);
                item.put("total_like", likes == null ? 0 : likes.size());
                item.put("total_reply", comment.getJSONArray("replies") == null ? 0 : comment.getJSONArray("replies").size());
                item.put("course_info", info);
                items.add(item);
            }
            return Reply.ok(Store.page(items, call.intParam("page", 1), 10, "list"));
        });
        // PersonDailyActivity: opening the page signs the account in for the day (five points, kept in
        // signins; the reward shows on the day's first visit only) and answers the week's row, the
        // points, the sign-in reminder flag and course lists.
        server.get("user/signin/index", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
            boolean signedToday = signedToday(call, user);
            // The points this visit earned: the day's reward on its first visit, none after.
            int earned = signedToday ? 0 : SIGNIN_POINTS;
            if (!signedToday) {
                JSONObject signin = new JSONObject(true);
                signin.put("uid", user.get("uid"));
                signin.put("day", today);
                call.store.add("signins", signin);
                user.put("integral", user.getIntValue("integral") + SIGNIN_POINTS);
            }
            int count = call.store.where("signins", "uid", user.get("uid")).size();
            JSONArray week = new JSONArray();
            for (int day = 1; day <= 7; day++) {
                JSONObject item = new JSONObject(true);
                item.put("day", day);
                item.put("integral", SIGNIN_POINTS);
                item.put("is_signin", day <= (count - 1) % 7 + 1 ? 1 : 0);
                item.put("is_today", day == (count - 1) % 7 + 1 ? 1 : 0);
                week.add(item);
            }
            JSONObject info = new JSONObject(true);
            info.put("is_signin", 1);
            info.put("signin_integral", SIGNIN_POINTS);
            info.put("img_url", "");
            info.put("link", "");
            JSONObject data = new JSONObject(true);
            data.put("signin_count", count);
            data.put("signin_integral", earned);
            data.put("integral", user.getIntValue("integral"));
            data.put("signin_list", week);
            data.put("signin_info", info);
            data.put("is_signin_notice", user.getIntValue("signin_notice"));
            courseLists(call, user, data);
            return Reply.ok(data);
        });
        // The reminder switch: the page sends the new state under "page" (1 on, 0 off).
        server.post("user/signin/notice", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            user.put("signin_notice", call.intParam("page", 0) == 1 ? 1 : 0);
            return Reply.ok();
        });
        // PersonCollectActivity: type 1 the collected chapters (chapter_collections, as CourseArea and PlayArea
        // keep them; each row opens its chapter), type 2 the collected articles (find_collections of FindArea's fx); fifteen a page.
        server.get("collection/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> items = new ArrayList<>();
            if (call.intParam("type", 1) == 2) {
                for (JSONObject collected : call.store.where("find_collections", "uid", user.get("uid"))) {
                    JSONObject article = call.store.first("fx", "fx_id", collected.get("faxian_id"));
                    if (article == null) continue;
                    JSONObject item = new JSONObject(true);
                    item.put("faxian_id", article.get("fx_id"));
                    item.put("faxian_title", article.get("title"));
                    item.put("fanxian_desc", article.containsKey("desc") ? article.get("desc") : "");
                    item.put("fanxian_url", article.get("url"));
                    item.put("cover_url", article.get("cover_url"));
                    items.add(item);
                }
            } else {
                for (JSONObject collected : call.store.where("chapter_collections", "uid", user.get("uid"))) {
                    for (int i = 0; i < call.store.list("courses").size(); i++) {
                        JSONObject course = call.store.list("courses").getJSONObject(i);
                        for (int j = 0; j < course.getJSONArray("chapters").size(); j++) {
                            JSONObject chapter = course.getJSONArray("chapters").getJSONObject(j);
                            if (String.valueOf(chapter.get("chapter_id")).equals(String.valueOf(collected.get("chapter_id")))) {
                                items.add(collectedItem(course, chapter));
                            }
                        }
                    }
                }
            }
            return Reply.ok(Store.page(items, call.intParam("page", 1), 15, "lists"));
        });
        // ChapterGeneralHistroyActivity: the chapters of one course the account played (learning); the
        // records carry no play time, so all come under "before". A row's id is its chapter id.
        server.get("course/chapter/history/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject course = call.store.first("courses", "course_id", call.param("course_id"));
            if (course == null) return Reply.fail(Reply.FAILED, "课程不存在");
            JSONArray before = new JSONArray();
            for (JSONObject record : call.store.where("learning", "uid", user.get("uid"))) {
                if (!String.valueOf(record.get("course_id")).equals(call.param("course_id"))) continue;
                for (int i = 0; i < course.getJSONArray("chapters").size(); i++) {
                    JSONObject chapter = course.getJSONArray("chapters").getJSONObject(i);
                    if (!String.valueOf(chapter.get("chapter_id")).equals(String.valueOf(record.get("chapter_id")))) continue;
                    JSONObject item = new JSONObject(true);
                    item.put("id", chapter.get("chapter_id"));
                    item.put("chapter_id", chapter.get("chapter_id"));
                    item.put("chapter_title", chapter.get("title"));
                    item.put("audio_url", "");
                    item.put("play_time", 0);
                    before.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("course_id", course.get("course_id"));
            data.put("title", course.get("title"));
            data.put("media_type", course.get("course_type"));
            data.put("today", new JSONArray());
            data.put("week", new JSONArray());
            data.put("before", before);
            return Reply.ok(data);
        });
        server.post("course/chapter/history/del", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String id : call.param("ids").split(",")) {
                for (JSONObject record : call.store.where("learning", "uid", user.get("uid"))) {
                    if (String.valueOf(record.get("chapter_id")).equals(id.trim())) call.store.list("learning").remove(record);
                }
            }
            return Reply.ok();
        });
        // ChapterGeneralListActivity: the collected chapters (chapter_collections, as CourseArea and PlayArea keep
        // them) of one course; dropping them is their course/chapter/collection/del.
        server.get("course/chapter/collection/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject course = call.store.first("courses", "course_id", call.param("course_id"));
            if (course == null) return Reply.fail(Reply.FAILED, "课程不存在");
            JSONArray list = new JSONArray();
            for (JSONObject collected : call.store.where("chapter_collections", "uid", user.get("uid"))) {
                for (int i = 0; i < course.getJSONArray("chapters").size(); i++) {
                    JSONObject chapter = course.getJSONArray("chapters").getJSONObject(i);
                    if (!String.valueOf(chapter.get("chapter_id")).equals(String.valueOf(collected.get("chapter_id")))) continue;
                    JSONObject item = new JSONObject(true);
                    item.put("chapter_id", chapter.get("chapter_id"));
                    item.put("chapter_title", chapter.get("title"));
                    item.put("audio_url", "");
                    item.put("play_time", 0);
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("title", course.get("title"));
            data.put("media_type", course.get("course_type"));
            data.put("list", list);
            return Reply.ok(data);
        });
        // AccountBindActivity: binding (auth/bind, after the platform's own sign-in) and releasing a third-party
        // account; type 2 WeChat, 3 QQ, 4 Weibo, kept in the account's bind_status.
        server.post("auth/bind", call -> bind(call, true));
        server.get("auth/untying", call -> bind(call, false));
        // The notice tapped in a notification tab: marked read (message_id; type as for message/getMessage);
        // message_id 0 ("全部已读") marks all the account's notices read, those of the type when one is sent.
        server.post("message/read", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            int kind = call.intParam("type", 0);
            for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                boolean all = "0".equals(call.param("message_id")) && (kind < 1 || kind > TYPES.length || TYPES[kind - 1].equals(notice.getString("type")));
                if (all || call.param("message_id").equals(notice.getString("id"))) notice.put("read", true);
            }
            return Reply.ok();
        });
        server.get("message/getMessage", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> items = new ArrayList<>();
            int kind = Math.max(0, Math.min(TYPES.length - 1, call.intParam("type", 1) - 1));
            String type = TYPES[kind];
            for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                if (!type.equals(notice.getString("type"))) continue;
                JSONObject item = new JSONObject(true);
                item.putAll(notice);
                item.put("is_read", notice.getBooleanValue("read") ? 1 : 0);
                item.put("type", kind + 1);
                items.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put(KEYS[kind], Store.page(items, call.intParam("page", 1), 10, "lists"));
            return Reply.ok(data);
        });
    }

    static final int SIGNIN_POINTS = 5;

    /** Whether the account has signed in today (signins). */
    static boolean signedToday(Call call, JSONObject user) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
        boolean signed = false;
        for (JSONObject signin : call.store.where("signins", "uid", user.get("uid"))) signed |= today.equals(signin.getString("day"));
        return signed;
    }

    /** The points pages' courses (courses): the recommended ones, and the others with whether the account bought them. */
    static void courseLists(Call call, JSONObject user, JSONObject data) {
        JSONArray courses = new JSONArray();
        JSONArray recommend = new JSONArray();
        for (int i = 0; i < call.store.list("courses").size(); i++) {
            JSONObject course = call.store.list("courses").getJSONObject(i);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"course_id", "course_type", "price", "sale_price", "vip_price", "study_total", "tag_name", "title"}) item.put(key, course.get(key));
            item.put("cover_img", course.get("cover_url"));
            item.put("is_buy", call.store.where("purchases", "uid", user.get("uid")).stream().anyMatch(b -> String.valueOf(b.get("course_id")).equals(String.valueOf(course.get("course_id")))) ? 1 : 0);
            if (course.getBooleanValue("recommend")) {
                JSONObject rec = new JSONObject(true);
                JSONObject teacher = call.store.first("teachers", "teacher_id", course.get("teacher_id"));
                rec.put("course_id", course.get("course_id"));
                rec.put("course_type", course.get("course_type"));
                rec.put("course_title", course.get("title"));
                rec.put("course_subhead", course.get("subhead"));
                rec.put("course_cover_url", course.get("cover_url"));
                rec.put("course_study_total", course.get("study_total"));
                rec.put("course_chapter_total", course.getJSONArray("chapters").size());
                rec.put("tag_name", course.get("tag_name"));
                rec.put("teacher_name", teacher == null ? "" : teacher.get("name"));
                rec.put("teacher_title", teacher == null ? "" : teacher.get("title"));
                recommend.add(rec);
            } else {
                courses.add(item);
            }
        }
        data.put("course_list", courses);
        data.put("recommend_courses", recommend);
    }

    /** The notice kinds in the order of the "type" parameter: 1 notify, 2 course, 3 reward, 4 feed_back, 5 team, 6 chat. */
    private static final String[] TYPES = {"notify", "course", "reward", "feed_back", "team", "chat"};
    /** The key each kind's page goes under, as the app's result classes read it (rewards under "team"). */
    private static final String[] KEYS = {"notify", "course", "team", "feed_back", "team", "chat"};

    /** A row of the collections list: the collected chapter and its course. */
    private static JSONObject collectedItem(JSONObject course, JSONObject chapter) {
        JSONObject item = new JSONObject(true);
        item.put("course_id", course.get("course_id"));
        item.put("course_title", course.get("title"));
        item.put("course_type", course.get("course_type"));
        item.put("cover_url", course.get("cover_url"));
        item.put("tag_name", course.get("tag_name"));
        item.put("chapter_id", chapter.get("chapter_id"));
        item.put("chapter_title", chapter.get("title"));
        return item;
    }

    private static Object bind(Call call, boolean bound) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        int type = call.intParam("type", 0);
        if (type < 2 || type > 4) return Reply.fail(Reply.FAILED, "不支持的账号类型");
        if (bound && call.param("open_id").isEmpty()) return Reply.fail(Reply.FAILED, "授权失败");
        JSONObject status = user.getJSONObject("bind_status");
        if (status == null) {
            status = new JSONObject(true);
            user.put("bind_status", status);
        }
        status.put(new String[]{"wechat", "qq", "sina"}[type - 2], bound);
        return Reply.ok();
    }

    private static JSONObject own(Call call, JSONObject user) {
        JSONObject baby = call.store.first("babies", "id", call.param("id"));
        return baby != null && String.valueOf(user.get("uid")).equals(String.valueOf(baby.get("uid"))) ? baby : null;
    }

    /** A baby as InfoBean reads it: birth in epoch seconds (stored dates "yyyy-MM-dd" are converted). */
    private static JSONObject babyInfo(JSONObject baby) {
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(baby.get("id")));
        info.put("uid", baby.get("uid"));
        info.put("name", baby.get("name"));
        info.put("gender", baby.get("gender"));
        info.put("avatar", baby.get("avatar"));
        info.put("head_thumb", baby.get("avatar"));
        info.put("baby_avatar", baby.get("avatar"));
        info.put("is_default", baby.get("is_default"));
        info.put("birth", birthSeconds(baby.get("birth")));
        return info;
    }

    /** A birth as the app reads it: epoch seconds (stored dates "yyyy-MM-dd" are converted). */
    static String birthSeconds(Object stored) {
        String birth = String.valueOf(stored);
        if (birth.contains("-")) {
            try {
                birth = String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birth).getTime() / 1000);
            } catch (ParseException e) {
                birth = "0";
            }
        }
        return birth;
    }
}
