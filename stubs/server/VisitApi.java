/*
 * Part of the stand-in backend server (see StubServer): the api/shop/ paths of shop visits, their
 * drafts, pictures and follow-ups, my visits and trainings, over the visits table (one row per
 * record of a shop; taskType "2" training, "3" visit, ...; state "0" draft, "2" done) and the
 * trainTopics table.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class VisitApi {

    private final StubServer server;

    VisitApi(StubServer server) {
        this.server = server;
        server.route("api/shop/queryAllShopVisitsByPage", this::queryAllShopVisitsByPage);
        server.route("api/shop/addShopVisitNew", this::addShopVisitNew);
        server.route("api/shop/modifyShopVisitPics", this::modifyShopVisitPics);
        server.route("api/shop/queryShopVisitDetialNew", this::queryShopVisitDetialNew);
        server.route("api/shop/queryAtUsers", this::queryAtUsers);
        server.route("api/shop/addShopVistBz", this::addShopVistBz);
        server.route("api/shop/modifyShopVisitBzPics", this::modifyShopVisitBzPics);
        server.route("api/shop/queryMyTodo", this::queryMyTodo);
        server.route("api/shop/queryAllShopTrainTopic", this::queryAllShopTrainTopic);
        server.route("api/shop/addShopTrain", this::addShopTrain);
        server.route("api/shop/queryShopTrainRecord", this::queryShopTrainRecord);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private JSONObject user(String id) throws StubServer.Refusal {
        return server.row("users", id, "0021");
    }

    private JSONObject shop(String id) throws StubServer.Refusal {
        return server.row("shops", id, "0004");
    }

    private JSONObject visit(String id) throws StubServer.Refusal {
        return server.row("visits", id, "0009");
    }

    private String store(File file) throws StubServer.Refusal {
        if (file == null) {
            throw new StubServer.Refusal("0020");
        }
        try {
            return server.store(file);
        } catch (IOException e) {
            throw new StubServer.Refusal("0001");
        }
    }

    /** One page (pageNo from 1) of the list. */
    private static List<JSONObject> page(List<JSONObject> list, String pageNo, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = Math.min((Integer.parseInt(pageNo) - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private static void newestFirst(List<JSONObject> list) {
        list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
    }

    /** The day of a "yyyy-MM-dd" text (unpadded parts allowed), or null. */
    private static Date day(String time) {
        try {
            return time == null || time.length() < 8 ? null : new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The shop's records, newest first, with only the asking user's own drafts. */
    private Object queryAllShopVisitsByPage(StubServer.Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (Object row : server.table("visits")) {
            JSONObject visit = (JSONObject) row;
            if (visit.getString("shopId").equals(request.get("id"))
                    && (!"0".equals(visit.getString("state")) || visit.getString("userId").equals(request.get("userId")))) {
                found.add(visit);
            }
        }
        newestFirst(found);
        return page(found, request.get("pageNo"), request.get("pageSize"));
    }

    /**
     * Saves a visit (state 2) or a draft (state 0). The user's open draft of the shop, if any, is
     * the record saved (so a continued draft becomes the visit); otherwise a new one is made. A
     * visit gives each chosen colleague (userIds) a to-do with the help text (atContent).
     */
    private Object addShopVisitNew(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = user(request.get("userId"));
        JSONObject shop = shop(request.get("shopId"));
        JSONObject visit = null;
        for (Object row : server.table("visits")) {
            JSONObject o = (JSONObject) row;
            if (o.getString("shopId").equals(shop.getString("id")) && o.getString("userId").equals(user.getString("id"))
                    && "3".equals(o.getString("taskType")) && "0".equals(o.getString("state"))) {
                visit = o;
            }
        }
        if (visit == null) {
            visit = new JSONObject();
            visit.put("id", server.newId());
            visit.put("shopId", shop.getString("id"));
            visit.put("userId", user.getString("id"));
            visit.put("userName", user.getString("userCname"));
            visit.put("taskType", "3");
            visit.put("picUrlsJson", new JSONArray());
            visit.put("visitVos", new JSONArray());
            server.table("visits").add(visit);
        }
        String now = now();
        visit.put("state", request.get("state"));
        visit.put("content", request.get("content"));
        visit.put("createTime", now);
        visit.put("daiBan", request.get("daiBan"));
        visit.put("atContent", text(request.get("atContent")));
        visit.put("userIds", text(request.get("userIds")));
        visit.put("atUserNames", text(request.get("atUserNames")));
        JSONObject draft = new JSONObject();
        draft.put("content", visit.getString("atContent"));
        draft.put("atUserNames", visit.getString("atUserNames"));
        draft.put("userIds", visit.getString("userIds"));
        draft.put("daiBan", visit.getString("daiBan"));
        visit.put("draft", draft.toJSONString());
        if ("2".equals(visit.getString("state"))) {
            for (String id : visit.getString("userIds").split(",")) {
                JSONObject colleague = server.find("users", "id", id.trim());
                if (colleague != null) {
                    JSONObject todo = new JSONObject();
                    todo.put("id", server.newId());
                    todo.put("userId", colleague.getString("id"));
                    todo.put("title", shop.getString("shopName"));
                    todo.put("content", visit.getString("atContent"));
                    todo.put("executeContent", "");
                    todo.put("fromUserName", user.getString("userCname"));
                    todo.put("updateTime", now);
                    todo.put("state", "0");
                    todo.put("taskType", "0");
                    todo.put("shopId", shop.getString("id"));
                    server.table("todos").add(todo);
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("visitId", visit.getString("id"));
        return reply;
    }

    /** Adds the uploaded picture to the visit, or with isDelete 1 removes the picture picId. */
    private Object modifyShopVisitPics(StubServer.Request request) throws StubServer.Refusal {
        JSONArray pics = visit(request.get("visitId")).getJSONArray("picUrlsJson");
        if ("1".equals(request.get("isDelete"))) {
            for (Object pic : pics) {
                if (((JSONObject) pic).getString("picId").equals(request.get("picId"))) {
                    pics.remove(pic);
                    return null;
                }
            }
            throw new StubServer.Refusal("0010");
        }
        JSONObject pic = new JSONObject();
        pic.put("picUrl", store(request.files.get("file")));
        pic.put("picId", server.newId());
        pics.add(pic);
        return null;
    }

    /** The record with its follow-ups (visitVos) and its pictures (picUrlsJson, left out when none). */
    private Object queryShopVisitDetialNew(StubServer.Request request) throws StubServer.Refusal {
        JSONObject visit = (JSONObject) visit(request.get("id")).clone();
        if (visit.getJSONArray("picUrlsJson").isEmpty()) {
            visit.remove("picUrlsJson");
        }
        return visit;
    }

    /** The users who have the shop. */
    private Object queryAtUsers(StubServer.Request request) throws StubServer.Refusal {
        JSONArray users = new JSONArray();
        for (Object id : shop(request.get("shopId")).getJSONArray("userIds")) {
            JSONObject user = user(String.valueOf(id));
            JSONObject item = new JSONObject();
            item.put("userId", user.getString("id"));
            item.put("userName", user.getString("userCname"));
            users.add(item);
        }
        return users;
    }

    /** Adds a follow-up to the visit; its pictures come after through modifyShopVisitBzPics. */
    private Object addShopVistBz(StubServer.Request request) throws StubServer.Refusal {
        JSONObject visit = visit(request.get("id"));
        JSONObject vo = new JSONObject();
        vo.put("id", server.newId());
        vo.put("createTime", now());
        vo.put("allContent", "[" + vo.getString("createTime") + "] " + request.get("content"));
        vo.put("picList", new JSONArray());
        visit.getJSONArray("visitVos").add(vo);
        JSONObject reply = new JSONObject();
        reply.put("visitBzId", vo.getString("id"));
        return reply;
    }

    private Object modifyShopVisitBzPics(StubServer.Request request) throws StubServer.Refusal {
        for (Object row : server.table("visits")) {
            JSONArray vos = ((JSONObject) row).getJSONArray("visitVos");
            for (int i = 0; vos != null && i < vos.size(); i++) {
                if (vos.getJSONObject(i).getString("id").equals(request.get("visitBzId"))) {
                    vos.getJSONObject(i).getJSONArray("picList").add(store(request.files.get("file")));
                    return null;
                }
            }
        }
        throw new StubServer.Refusal("0009");
    }

    /**
     * The user's records (no drafts) made from the start day to the end day, both included,
     * newest first, each with its shop's name.
     */
    private Object queryMyTodo(StubServer.Request request) throws StubServer.Refusal {
        Date start = day(request.get("startVoDateString"));
        Date end = day(request.get("endVoDateString"));
        if (start == null || end == null) {
            throw new StubServer.Refusal("0020");
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object row : server.table("visits")) {
            JSONObject visit = (JSONObject) row;
            Date made = day(visit.getString("createTime"));
            if (visit.getString("userId").equals(request.get("userId")) && !"0".equals(visit.getString("state"))
                    && !made.before(start) && !made.after(end)) {
                JSONObject item = (JSONObject) visit.clone();
                item.put("shopName", shop(visit.getString("shopId")).getString("shopName"));
                found.add(item);
            }
        }
        newestFirst(found);
        return page(found, request.get("pageNum"), request.get("pageSize"));
    }

    /** The training topics with their contents, for a known user. */
    private Object queryAllShopTrainTopic(StubServer.Request request) throws StubServer.Refusal {
        user(request.get("userId"));
        List<JSONObject> topics = new ArrayList<>();
        for (Object row : server.table("trainTopics")) {
            topics.add((JSONObject) row);
        }
        return page(topics, request.get("pageNo"), request.get("pageSize"));
    }

    /** Makes the training record (taskType 2) of the shop with its photo and the chosen topics. */
    private Object addShopTrain(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = user(request.get("userId"));
        JSONObject shop = shop(request.get("shopId"));
        List<String> names = new ArrayList<>();
        for (String id : text(request.get("trainTopicIds")).split(",")) {
            JSONObject topic = server.find("trainTopics", "id", id.trim());
            if (topic == null) {
                throw new StubServer.Refusal("0020");
            }
            names.add(topic.getString("trainTopic"));
        }
        JSONObject train = new JSONObject();
        train.put("picPath", store(request.files.get("file")));
        train.put("id", server.newId());
        train.put("shopId", shop.getString("id"));
        train.put("userId", user.getString("id"));
        train.put("userName", user.getString("userCname"));
        train.put("taskType", "2");
        train.put("state", "2");
        train.put("content", request.get("trainFeedback"));
        train.put("createTime", now());
        for (String key : new String[]{"trainAddress", "trainPersonNum", "trainPass", "trainFeedback", "trainTopicIds"}) {
            train.put(key, request.get(key));
        }
        train.put("trainTopic", String.join(",", names));
        server.table("visits").add(train);
        return null;
    }

    private Object queryShopTrainRecord(StubServer.Request request) throws StubServer.Refusal {
        JSONObject train = server.find("visits", "id", request.get("visitId"));
        if (train == null || !"2".equals(train.getString("taskType"))) {
            throw new StubServer.Refusal("0012");
        }
        return train;
    }
}
