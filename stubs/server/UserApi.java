/*
 * Part of the stand-in backend server (see StubServer): the api/user/ paths.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

class UserApi {

    private final StubServer server;

    UserApi(StubServer server) {
        this.server = server;
        server.route("api/user/login", this::login);
        server.route("api/user/checkUserAccount", this::checkUserAccount);
        server.route("api/user/frontPageShowNumber", this::frontPageShowNumber);
        server.route("api/user/updateUserRegeistId", this::updateUserRegeistId);
        server.route("api/user/changeUserAvatar", this::changeUserAvatar);
        server.route("api/user/updateTelById", this::updateTelById);
        server.route("api/user/updateUserPass", this::updateUserPass);
        server.route("api/user/loginEtrip", this::loginEtrip);
        server.route("api/user/createEtrip", this::createEtrip);
    }

    /** The stored user without the password, as the app stores it. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("pd");
        return copy;
    }

    JSONObject user(StubServer.Request request, String key) throws StubServer.Refusal {
        return server.row("users", request.get(key), "0021");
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

    /** Stores the uploaded file as the user's avatar and returns the user. */
    private Object changeUserAvatar(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = user(request, "userId");
        File file = request.files.get("file");
        if (file == null) {
            throw new StubServer.Refusal("0020");
        }
        try {
            user.put("avatar", server.store(file));
        } catch (IOException e) {
            throw new StubServer.Refusal("0001");
        }
        return publicUser(user);
    }

    private Object updateTelById(StubServer.Request request) throws StubServer.Refusal {
        user(request, "id").put("tel", request.get("tel"));
        return null;
    }

    /** The old password (pd) must match; the new one (npd) must differ from it. */
    private Object updateUserPass(StubServer.Request request) throws StubServer.Refusal {
        JSONObject user = user(request, "id");
        if (!user.getString("pd").equals(request.get("pd"))) {
            throw new StubServer.Refusal("0022");
        }
        if (user.getString("pd").equals(request.get("npd"))) {
            throw new StubServer.Refusal("0023");
        }
        user.put("pd", request.get("npd"));
        return null;
    }

    /** E-trip accounts (etripAccounts: login, pd): ResultCode 0 and a new Token, or -1. */
    private Object loginEtrip(StubServer.Request request) {
        JSONObject account = server.find("etripAccounts", "login", request.get("login"));
        JSONObject result = new JSONObject();
        if (account == null || !account.getString("pd").equals(request.get("pd"))) {
            result.put("ResultCode", -1);
            return result;
        }
        account.put("token", server.newId());
        result.put("ResultCode", 0);
        result.put("Token", account.getString("token"));
        return result;
    }

    /**
     * Keeps the request, under the account whose token it carries, with a new TripId; a request
     * sent again with the same TxID gets the TripId it had.
     */
    private Object createEtrip(StubServer.Request request) {
        JSONObject result = new JSONObject();
        JSONObject account = server.find("etripAccounts", "token", request.get("Token"));
        if (account == null) {
            result.put("ResultCode", -1);
            result.put("ResultMessage", "Invalid token");
            return result;
        }
        JSONObject trip = server.find("etripTrips", "TxID", request.get("TxID"));
        if (trip == null) {
            trip = new JSONObject(request.json);
            trip.put("login", account.getString("login"));
            trip.put("TripId", "T" + server.newId());
            server.table("etripTrips").add(trip);
        }
        result.put("ResultCode", 0);
        result.put("TripId", trip.getString("TripId"));
        return result;
    }
}
