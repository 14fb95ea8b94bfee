/*
 * Part of the stand-in backend server (see StubServer): the boss panel's paths. api/rolAuth/: the
 * user's logic roles (logicRoles: id, userId, areaId, areaName, indexNo, jobId, jobName,
 * areaAndJob; indexNo "Q" with area 1 is the whole country) and their areas. api/notice/: the
 * users of chosen areas, notices sent to them (sentNotices, one row per notice, and a
 * noticeResults row per recipient, as NoticeApi reads them) and their read state. api/manager/:
 * the staff visit overview over the visits table. The users of an area are those whose shops lie
 * in it.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class BossApi {

    private final StubServer server;

    BossApi(StubServer server) {
        this.server = server;
        server.route("api/rolAuth/queryUserLogicRolsByUserId", this::queryUserLogicRolsByUserId);
        server.route("api/rolAuth/loadAreaDivision", this::loadAreaDivision);
        server.route("api/rolAuth/loadAllPlatformDivision", this::loadAllPlatformDivision);
        server.route("api/notice/queryAreaUsers", this::queryAreaUsers);
        server.route("api/notice/sendNotice2", this::sendNotice2);
        server.route("api/notice/queryHaveSendNoticeList", this::queryHaveSendNoticeList);
        server.route("api/notice/queryReadStateList", this::queryReadStateList);
        server.route("api/manager/queryStoreUserListWithArea", this::queryStoreUserListWithArea);
        server.route("api/manager/queryUserTodo", this::queryUserTodo);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The ids of a comma-joined list such as "3,7" (empty parts dropped). */
    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined == null ? new String[0] : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** Whether the shop lies in one of the areas (of any level: area ids differ across levels). */
    static boolean inArea(JSONObject shop, List<String> areaIds) {
        for (String key : Arrays.asList("provinceId", "cityId", "districtId", "mallId")) {
            if (areaIds.contains(shop.getString(key))) {
                return true;
            }
        }
        return false;
    }

    /** The users whose shops lie in one of the areas, by id. */
    private List<JSONObject> areaUsers(List<String> areaIds) {
        List<JSONObject> users = new ArrayList<>();
        for (Object row : server.table("users")) {
            JSONObject user = (JSONObject) row;
            for (Object shop : server.table("shops")) {
                if (((JSONObject) shop).getJSONArray("userIds").contains(user.getString("id"))
                        && inArea((JSONObject) shop, areaIds)) {
                    users.add(user);
                    break;
                }
            }
        }
        return users;
    }

    private JSONObject role(String id) throws StubServer.Refusal {
        return server.row("logicRoles", id, "0020");
    }

    /** The top areas a role covers: every province for the whole country (Q), else its own area. */
    private List<JSONObject> topAreas(JSONObject role) {
        List<JSONObject> areas = new ArrayList<>();
        for (Object row : server.table("areas")) {
            JSONObject area = (JSONObject) row;
            if ("Q".equals(role.getString("indexNo")) ? "P".equals(area.getString("indexNo"))
                    : area.getString("id").equals(role.getString("areaId"))) {
                areas.add(area);
            }
        }
        return areas;
    }

    private static JSONObject division(JSONObject area) {
        JSONObject division = new JSONObject();
        division.put("areaId", area.getInteger("id"));
        division.put("areaName", area.getString("name"));
        return division;
    }

    private JSONArray roles(String userId) {
        JSONArray roles = new JSONArray();
        for (Object row : server.table("logicRoles")) {
            if (((JSONObject) row).getString("userId").equals(userId)) {
                roles.add(row);
            }
        }
        return roles;
    }

    private Object queryUserLogicRolsByUserId(StubServer.Request request) {
        return roles(request.get("id"));
    }

    /** The role's top areas, each with the areas one level down (areaDivisions). */
    private Object loadAreaDivision(StubServer.Request request) throws StubServer.Refusal {
        JSONArray tree = new JSONArray();
        for (JSONObject top : topAreas(role(request.get("id")))) {
            JSONObject division = division(top);
            JSONArray children = new JSONArray();
            for (Object row : server.table("areas")) {
                if (top.getString("id").equals(((JSONObject) row).getString("parentId"))) {
                    children.add(division((JSONObject) row));
                }
            }
            division.put("areaDivisions", children);
            tree.add(division);
        }
        return tree;
    }

    /** The areas of all the user's roles: provinces as "P", lower areas as "Z" with their parent. */
    private Object loadAllPlatformDivision(StubServer.Request request) {
        JSONArray divisions = new JSONArray();
        for (Object role : roles(request.get("userId"))) {
            for (JSONObject area : topAreas((JSONObject) role)) {
                JSONObject division = division(area);
                division.put("indexNo", "P".equals(area.getString("indexNo")) ? "P" : "Z");
                division.put("parentAreaId", area.getString("parentId"));
                divisions.add(division);
            }
        }
        return divisions;
    }

    private Object queryAreaUsers(StubServer.Request request) {
        JSONArray users = new JSONArray();
        for (JSONObject user : areaUsers(ids(request.get("areaIds")))) {
            JSONObject node = new JSONObject();
            node.put("id", user.getInteger("id"));
            node.put("userCname", user.getString("userCname"));
            users.add(node);
        }
        return users;
    }

    /**
     * Keeps the notice under the sender's role and gives each recipient (the users chosen, or
     * every user when allUser is "1") an unread noticeResults row.
     */
    private Object sendNotice2(StubServer.Request request) throws StubServer.Refusal {
        JSONObject role = role(request.get("logicId"));
        List<String> to = ids(request.get("userIds"));
        if ("1".equals(request.get("allUser"))) {
            to.clear();
            for (Object user : server.table("users")) {
                to.add(((JSONObject) user).getString("id"));
            }
        }
        if (to.isEmpty()) {
            throw new StubServer.Refusal("0020");
        }
        JSONObject notice = new JSONObject();
        notice.put("id", server.newId());
        notice.put("createId", role.getString("userId"));
        notice.put("cname", server.find("users", "id", role.getString("userId")).getString("userCname"));
        notice.put("title", request.get("title"));
        notice.put("content", request.get("content"));
        notice.put("createTime", now());
        notice.put("logicId", role.getString("id"));
        notice.put("areaId", role.getString("areaId"));
        notice.put("jobId", role.getString("jobId"));
        notice.put("isNotify", "1".equals(request.get("allUser")) ? "1" : "0");
        server.table("sentNotices").add(notice);
        for (String userId : to) {
            JSONObject result = new JSONObject();
            result.put("id", server.newId());
            result.put("noticeId", notice.getString("id"));
            result.put("userId", userId);
            result.put("title", notice.getString("title"));
            result.put("content", notice.getString("content"));
            result.put("cname", notice.getString("cname"));
            result.put("createTime", notice.getString("createTime"));
            result.put("state", "0");
            result.put("isChange", "0");
            server.table("noticeResults").add(result);
        }
        return null;
    }

    /** The notices the user sent, newest first. */
    private Object queryHaveSendNoticeList(StubServer.Request request) {
        JSONArray list = new JSONArray();
        for (Object row : server.table("sentNotices")) {
            if (((JSONObject) row).getString("createId").equals(request.get("id"))) {
                list.add(row);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        return list;
    }

    /**
     * The read state of a notice: for one sent to chosen users, each recipient's (msg 1); for one
     * sent to all, the unread count in each top area of the sender's role (msg 2).
     */
    private Object queryReadStateList(StubServer.Request request) throws StubServer.Refusal {
        JSONObject notice = server.find("sentNotices", "id", request.get("id"));
        if (notice == null) {
            throw new StubServer.Refusal("0020");
        }
        List<JSONObject> results = new ArrayList<>();
        for (Object row : server.table("noticeResults")) {
            if (notice.getString("id").equals(((JSONObject) row).getString("noticeId"))) {
                results.add((JSONObject) row);
            }
        }
        JSONArray t = new JSONArray();
        JSONObject reply = new JSONObject();
        if ("1".equals(notice.getString("isNotify"))) {
            for (JSONObject area : topAreas(role(notice.getString("logicId")))) {
                List<JSONObject> users = areaUsers(Arrays.asList(area.getString("id")));
                int count = 0;
                for (JSONObject result : results) {
                    count += "0".equals(result.getString("state"))
                            && users.contains(server.find("users", "id", result.getString("userId"))) ? 1 : 0;
                }
                JSONObject item = new JSONObject();
                item.put("areaName", area.getString("name"));
                item.put("count", count);
                t.add(item);
            }
            reply.put("msg", 2);
        } else {
            for (JSONObject result : results) {
                JSONObject item = new JSONObject();
                item.put("cname", server.find("users", "id", result.getString("userId")).getString("userCname"));
                item.put("state", result.getInteger("state"));
                t.add(item);
            }
            reply.put("msg", 1);
        }
        reply.put("content", "1001");
        reply.put("t", t);
        return new StubServer.Raw(reply);
    }

    /** The day of a date text ("yyyy-MM-dd", unpadded parts allowed, time dropped). */
    private static Date day(String time) throws StubServer.Refusal {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.Refusal("0020");
        }
    }

    /** The records (visits rows) of the user in the area's shops from start to end, both days in. */
    private List<JSONObject> records(String userId, String areaId, String start, String end) throws StubServer.Refusal {
        Date from = day(start);
        Date to = day(end);
        List<JSONObject> records = new ArrayList<>();
        for (Object row : server.table("visits")) {
            JSONObject visit = (JSONObject) row;
            JSONObject shop = server.find("shops", "id", visit.getString("shopId"));
            Date created = day(visit.getString("createTime"));
            if (userId.equals(visit.getString("userId")) && shop != null && inArea(shop, Arrays.asList(areaId))
                    && !created.before(from) && !created.after(to)) {
                records.add(visit);
            }
        }
        records.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return records;
    }

    /** The users of the area (id) with their record counts in the date range, one page. */
    private Object queryStoreUserListWithArea(StubServer.Request request) throws StubServer.Refusal {
        List<JSONObject> users = areaUsers(Arrays.asList(request.get("id")));
        int pageSize = Integer.parseInt(request.get("pageSize"));
        int from = Math.min((Integer.parseInt(request.get("pageNum")) - 1) * pageSize, users.size());
        JSONArray page = new JSONArray();
        for (JSONObject user : users.subList(from, Math.min(from + pageSize, users.size()))) {
            JSONObject item = new JSONObject();
            item.put("userId", user.getInteger("id"));
            item.put("userName", user.getString("userCname"));
            item.put("count", records(user.getString("id"), request.get("id"),
                    request.get("startVoDateString"), request.get("endVoDateString")).size());
            page.add(item);
        }
        return page;
    }

    /** The user's records in the area and date range, newest first, with their shop's name. */
    private Object queryUserTodo(StubServer.Request request) throws StubServer.Refusal {
        JSONArray list = new JSONArray();
        for (JSONObject visit : records(request.get("userId"), request.get("areaId"),
                request.get("startVoDateString"), request.get("endVoDateString"))) {
            JSONObject item = (JSONObject) visit.clone();
            item.put("shopName", server.find("shops", "id", visit.getString("shopId")).getString("shopName"));
            list.add(item);
        }
        return list;
    }
}
