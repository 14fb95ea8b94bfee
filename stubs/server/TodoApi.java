/*
 * Part of the stand-in backend server (see StubServer): the api/todo/ paths, over the todos table
 * (state "0" undone, "1" done).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class TodoApi {

    private final StubServer server;

    TodoApi(StubServer server) {
        this.server = server;
        server.route("api/todo/queryAllTodosWithState", this::queryAllTodosWithState);
        server.route("api/todo/addAsusTodo", this::addAsusTodo);
        server.route("api/todo/updateAsusTodoPlantTime", this::updateAsusTodoPlantTime);
        server.route("api/todo/updateTodoContentAndState", this::updateTodoContentAndState);
        server.route("api/todo/deleteAsusTodo", this::deleteAsusTodo);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JSONObject todo(String id) throws StubServer.Refusal {
        return server.row("todos", id, "0020");
    }

    /** The plan date, "" for none (a to-do without one has no plantTime). */
    private static String plan(Object todo) {
        String plantTime = ((JSONObject) todo).getString("plantTime");
        return plantTime == null ? "" : plantTime;
    }

    /**
     * The user's to-dos in the state asked: undone ones by plan date (those without one first),
     * done ones latest first.
     */
    private Object queryAllTodosWithState(StubServer.Request request) {
        final String state = request.get("state");
        JSONArray list = new JSONArray();
        for (Object row : server.table("todos")) {
            JSONObject o = (JSONObject) row;
            if (o.getString("userId").equals(request.get("userId")) && o.getString("state").equals(state)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> "0".equals(state)
                ? plan(a).compareTo(plan(b))
                : ((JSONObject) b).getString("updateTime").compareTo(((JSONObject) a).getString("updateTime")));
        return list;
    }

    private Object addAsusTodo(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = server.find("users", "id", request.get("userId"));
        if (user == null) {
            throw new StubServer.Refusal("0021");
        }
        JSONObject todo = new JSONObject();
        todo.put("id", server.newId());
        todo.put("userId", user.getString("id"));
        todo.put("title", request.get("title"));
        todo.put("content", request.get("content"));
        todo.put("executeContent", "");
        todo.put("fromUserName", user.getString("userCname"));
        if (request.get("plantTime") != null && !request.get("plantTime").isEmpty()) {
            todo.put("plantTime", request.get("plantTime"));
        }
        todo.put("updateTime", now());
        todo.put("state", "0");
        todo.put("taskType", "1");
        todo.put("shopId", "");
        server.table("todos").add(todo);
        return null;
    }

    private Object updateAsusTodoPlantTime(StubServer.Request request) throws StubServer.Refusal {
        JSONObject todo = todo(request.get("id"));
        todo.put("plantTime", request.get("plantTime"));
        todo.put("updateTime", now());
        return null;
    }

    /** Completes the to-do with the note of what was done. */
    private Object updateTodoContentAndState(StubServer.Request request) throws StubServer.Refusal {
        JSONObject todo = todo(request.get("id"));
        todo.put("executeContent", request.get("executeContent"));
        todo.put("state", "1");
        todo.put("updateTime", now());
        return null;
    }

    private Object deleteAsusTodo(StubServer.Request request) throws StubServer.Refusal {
        server.table("todos").remove(todo(request.get("id")));
        return null;
    }
}
