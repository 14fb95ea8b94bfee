/*
 * Part of the stand-in backend server (see StubServer): the api/user/ paths.
 */
package server;

import com.alibaba.fastjson.JSONObject;

class UserApi {

    private final StubServer server;

    UserApi(StubServer server) {
        this.server = server;
        server.route("api/user/login", this::login);
        server.route("api/user/checkUserAccount", this::checkUserAccount);
        server.route("api/user/frontPageShowNumber", this::frontPageShowNumber);
        server.route("api/user/updateUserRegeistId", this::updateUserRegeistId);
    }

    /** The stored user without the password, as the app stores it. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("pd");
        return copy;
    }

    JSONObject user(StubServer.Request request, String key) throws StubServer.Refusal {
        JSONObject user = server.find("users", "id", request.get(key));
        if (user == null) {
            throw new StubServer.Refusal("0021");
        }
        return user;
    }

    private Object login(StubServer.Request request) throws StubServer.Refusal {
        String email = request.get("email");
        String pd = request.get("pd");
        if (email == null || email.isEmpty() || pd == null || pd.isEmpty()) {
            throw new StubServer.Refusal("0019");
        }
        JSONObject user = server.find("users", "email", email);
        if (user == null || !pd.equals(user.getString("pd"))) {
            throw new StubServer.Refusal("0018");
        }
        if (request.get("registration_id") != null) {
            user.put("registration_id", request.get("registration_id"));
        }
        return publicUser(user);
    }

    private Object checkUserAccount(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = user(request, "id");
        if (!"1".equals(user.getString("logicValid"))) {
            throw new StubServer.Refusal("0013");
        }
        return null;
    }

    private Object frontPageShowNumber(StubServer.Request request) throws StubServer.Refusal {
        String id = user(request, "id").getString("id");
        JSONObject counts = new JSONObject();
        counts.put("todoCount", count("todos", id));
        counts.put("noticeCount", count("noticeResults", id));
        return counts;
    }

    /** Rows of the table for this user that are still open (state "0": undone, unread). */
    private int count(String table, String userId) {
        int n = 0;
        for (Object row : server.table(table)) {
            JSONObject o = (JSONObject) row;
            if (userId.equals(o.getString("userId")) && "0".equals(o.getString("state"))) {
                n++;
            }
        }
        return n;
    }

    private Object updateUserRegeistId(StubServer.Request request) throws StubServer.Refusal {
        user(request, "id").put("registration_id", request.get("registration_id"));
        return null;
    }
}
