/*
 * Part of the stand-in backend server (see StubServer): the api/notice/ paths, over the
 * noticeResults table (one row per recipient of a notice; its id is the id the app sends).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class NoticeApi {

    private final StubServer server;

    NoticeApi(StubServer server) {
        this.server = server;
        server.route("api/notice/queryNewNoticeResult", this::queryNewNoticeResult);
        server.route("api/notice/updateNoticeResultReadState", this::updateNoticeResultReadState);
        server.route("api/notice/queryNoticeById", this::queryNoticeById);
        server.route("api/notice/noticeChangeToDo", this::noticeChangeToDo);
        server.route("api/notice/deleteNotice", this::deleteNotice);
    }

    private JSONObject notice(String id) throws StubServer.Refusal {
        return server.row("noticeResults", id, "0020");
    }

    /** The user's notices, newest first. */
    private Object queryNewNoticeResult(StubServer.Request request) {
        JSONArray list = new JSONArray();
        for (Object row : server.table("noticeResults")) {
            if (((JSONObject) row).getString("userId").equals(request.get("userId"))) {
                list.add(row);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        return list;
    }

    private Object updateNoticeResultReadState(StubServer.Request request) throws StubServer.Refusal {
        notice(request.get("id")).put("state", "1");
        return null;
    }

    private Object queryNoticeById(StubServer.Request request) throws StubServer.Refusal {
        return notice(request.get("id"));
    }

    /** Makes an undone to-do for the notice's recipient and marks the notice as changed. */
    private Object noticeChangeToDo(StubServer.Request request) throws StubServer.Refusal {
        JSONObject notice = notice(request.get("noticeResultId"));
        JSONObject todo = new JSONObject();
        todo.put("id", server.newId());
        todo.put("userId", notice.getString("userId"));
        todo.put("title", request.get("title"));
        todo.put("content", request.get("content"));
        todo.put("executeContent", "");
        todo.put("fromUserName", notice.getString("cname"));
        todo.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        todo.put("state", "0");
        todo.put("taskType", "1");
        todo.put("shopId", "");
        server.table("todos").add(todo);
        notice.put("isChange", "1");
        return null;
    }

    private Object deleteNotice(StubServer.Request request) throws StubServer.Refusal {
        server.table("noticeResults").remove(notice(request.get("id")));
        return null;
    }
}
