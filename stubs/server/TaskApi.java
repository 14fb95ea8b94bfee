/*
 * Part of the stand-in backend server (see StubServer): the api/task/ paths. A boss's tasks
 * (tasks: id, userId, title, createTime, state "0" draft / "1" sent, endTime, areaIds) and their
 * questions (taskQuestions: id, taskId, question); a task sent to areas is deployed to each user of
 * each shop there (taskDeployments: id, taskId, userId, shopId, createTime, state "1" open / "2"
 * finished, answers by question id, picUrl, picDescription, commitTime, visitId). The first answer
 * or picture of a deployment makes its record in the visits table (taskType "1", surveyId the task
 * id), whose id is the visitId the app commits.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TaskApi {

    private final StubServer server;

    TaskApi(StubServer server) {
        this.server = server;
        server.route("api/task/queryTaskQuestionsByUserId", this::queryTaskQuestionsByUserId);
        server.route("api/task/saveOrUpateTaskQuestion", this::saveOrUpateTaskQuestion);
        server.route("api/task/queryTaskQuestionById", this::queryTaskQuestionById);
        server.route("api/task/delTask", this::delTask);
        server.route("api/task/deployTask", this::deployTask);
        server.route("api/task/queryTaskDetail", this::queryTaskDetail);
        server.route("api/task/queryTasksByUserIdNew", this::queryTasksByUserIdNew);
        server.route("api/task/queryAnswerByQuestion", this::queryAnswerByQuestion);
        server.route("api/task/executeQuestion", this::executeQuestion);
        server.route("api/task/saveTaskPic", this::saveTaskPic);
        server.route("api/task/commitQuestion", this::commitQuestion);
    }

    private JSONObject task(String id) throws StubServer.Refusal {
        return server.row("tasks", id, "0020");
    }

    /** The rows of the table whose key holds the value. */
    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table(table)) {
            if (((JSONObject) row).getString(key).equals(value)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** Latest first (by time, then by id). */
    private static void newestFirst(List<JSONObject> rows, String timeKey) {
        rows.sort((a, b) -> {
            int byTime = b.getString(timeKey).compareTo(a.getString(timeKey));
            return byTime != 0 ? byTime : Long.compare(b.getLong("id"), a.getLong("id"));
        });
    }

    /** The user's task for the shop, or null. */
    private JSONObject deployment(String taskId, String userId, String shopId) {
        for (JSONObject deployment : rows("taskDeployments", "taskId", taskId)) {
            if (deployment.getString("userId").equals(userId) && deployment.getString("shopId").equals(shopId)) {
                return deployment;
            }
        }
        return null;
    }

    /** The task questionId as sent to the user (userId) for the shop (shopId). */
    private JSONObject deployment(StubServer.Request request) throws StubServer.Refusal {
        JSONObject deployment = deployment(request.get("questionId"), request.get("userId"), request.get("shopId"));
        if (deployment == null) {
            throw new StubServer.Refusal("0020");
        }
        return deployment;
    }

    /** The visitId of the deployment's record, made (as a draft) when it has none yet. */
    private String record(JSONObject deployment) throws StubServer.Refusal {
        if (deployment.getString("visitId") == null) {
            JSONObject visit = new JSONObject();
            visit.put("id", server.newId());
            visit.put("shopId", deployment.getString("shopId"));
            visit.put("userId", deployment.getString("userId"));
            visit.put("userName", server.find("users", "id", deployment.getString("userId")).getString("userCname"));
            visit.put("taskType", "1");
            visit.put("state", "0");
            visit.put("content", task(deployment.getString("taskId")).getString("title"));
            visit.put("createTime", BossApi.now());
            visit.put("surveyId", deployment.getString("taskId"));
            server.table("visits").add(visit);
            deployment.put("visitId", visit.getString("id"));
        }
        return deployment.getString("visitId");
    }

    /** The user's tasks, newest first, one page, with how many users and shops they went to. */
    private Object queryTaskQuestionsByUserId(StubServer.Request request) {
        List<JSONObject> tasks = rows("tasks", "userId", request.get("userId"));
        newestFirst(tasks, "createTime");
        int pageSize = Integer.parseInt(request.get("pageSize"));
        int from = Math.min((Integer.parseInt(request.get("pageNum")) - 1) * pageSize, tasks.size());
        JSONArray page = new JSONArray();
        for (JSONObject task : tasks.subList(from, Math.min(from + pageSize, tasks.size()))) {
            Set<String> users = new HashSet<>();
            Set<String> shops = new HashSet<>();
            for (JSONObject deployment : rows("taskDeployments", "taskId", task.getString("id"))) {
                users.add(deployment.getString("userId"));
                shops.add(deployment.getString("shopId"));
            }
            JSONObject item = (JSONObject) task.clone();
            item.put("userCount", String.valueOf(users.size()));
            item.put("shopCount", String.valueOf(shops.size()));
            page.add(item);
        }
        return page;
    }

    /**
     * With a question: adds it to the task questionId, or changes the one detialId names. Without:
     * makes a draft task with the title, or renames the task questionId names.
     */
    private Object saveOrUpateTaskQuestion(StubServer.Request request) throws StubServer.Refusal {
        if (request.get("question") != null) {
            JSONObject task = task(request.get("questionId"));
            JSONObject question = server.find("taskQuestions", "id", request.get("detialId"));
            if (request.get("detialId") == null) {
                question = new JSONObject();
                question.put("id", server.newId());
                question.put("taskId", task.getString("id"));
                server.table("taskQuestions").add(question);
            } else if (question == null) {
                throw new StubServer.Refusal("0020");
            }
            question.put("question", request.get("question"));
            return question;
        }
        JSONObject task;
        if (request.get("questionId") == null) {
            task = new JSONObject();
            task.put("id", server.newId());
            task.put("userId", request.get("userId"));
            task.put("createTime", BossApi.now());
            task.put("state", "0");
            server.table("tasks").add(task);
        } else {
            task = task(request.get("questionId"));
        }
        task.put("title", request.get("title"));
        return task;
    }

    /** A question of the task under the keys both task screens read. */
    private static JSONObject question(JSONObject task, JSONObject row) {
        JSONObject question = new JSONObject();
        question.put("questionId", task.getString("id"));
        question.put("detialId", row.getString("id"));
        question.put("question", row.getString("question"));
        return question;
    }

    /** The task with its questions (questionDetial). */
    private Object queryTaskQuestionById(StubServer.Request request) throws StubServer.Refusal {
        JSONObject task = (JSONObject) task(request.get("id")).clone();
        JSONArray questions = new JSONArray();
        for (JSONObject row : rows("taskQuestions", "taskId", task.getString("id"))) {
            questions.add(question(task, row));
        }
        task.put("questionDetial", questions);
        return task;
    }

    /** Only the task's maker deletes it, with its questions and deployments. */
    private Object delTask(StubServer.Request request) throws StubServer.Refusal {
        JSONObject task = server.find("tasks", "id", request.get("quertionId"));
        if (task == null || !task.getString("userId").equals(request.get("userId"))) {
            throw new StubServer.Refusal("0016");
        }
        server.table("tasks").remove(task);
        server.table("taskQuestions").removeAll(rows("taskQuestions", "taskId", task.getString("id")));
        server.table("taskDeployments").removeAll(rows("taskDeployments", "taskId", task.getString("id")));
        return null;
    }

    /** Sends the task: each user of each shop in the areas gets it for that shop. */
    private Object deployTask(StubServer.Request request) throws StubServer.Refusal {
        JSONObject task = task(request.get("quertionId"));
        List<String> areaIds = BossApi.ids(request.get("areaIds"));
        if (areaIds.isEmpty()) {
            throw new StubServer.Refusal("0015");
        }
        task.put("state", "1");
        task.put("areaIds", request.get("areaIds"));
        task.put("endTime", request.get("endStringTime"));
        for (Object row : server.table("shops")) {
            JSONObject shop = (JSONObject) row;
            if (!BossApi.inArea(shop, areaIds)) {
                continue;
            }
            for (Object userId : shop.getJSONArray("userIds")) {
                if (deployment(task.getString("id"), String.valueOf(userId), shop.getString("id")) == null) {
                    JSONObject deployment = new JSONObject();
                    deployment.put("id", server.newId());
                    deployment.put("taskId", task.getString("id"));
                    deployment.put("userId", userId);
                    deployment.put("shopId", shop.getString("id"));
                    deployment.put("createTime", BossApi.now());
                    deployment.put("state", "1");
                    server.table("taskDeployments").add(deployment);
                }
            }
        }
        return null;
    }

    /** Who finished the task, in which shop and when, latest first. */
    private Object queryTaskDetail(StubServer.Request request) throws StubServer.Refusal {
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject deployment : rows("taskDeployments", "taskId", task(request.get("id")).getString("id"))) {
            if ("2".equals(deployment.getString("state"))) {
                done.add(deployment);
            }
        }
        newestFirst(done, "commitTime");
        JSONArray list = new JSONArray();
        for (JSONObject deployment : done) {
            JSONObject item = new JSONObject();
            item.put("id", deployment.getString("id"));
            item.put("userName", server.find("users", "id", deployment.getString("userId")).getString("userCname"));
            item.put("shopName", server.find("shops", "id", deployment.getString("shopId")).getString("shopName"));
            item.put("createTime", deployment.getString("commitTime"));
            list.add(item);
        }
        return list;
    }

    /** The tasks sent to the user for the shop, newest first, each in its state there. */
    private Object queryTasksByUserIdNew(StubServer.Request request) throws StubServer.Refusal {
        List<JSONObject> deployments = new ArrayList<>();
        for (JSONObject deployment : rows("taskDeployments", "userId", request.get("userId"))) {
            if (deployment.getString("shopId").equals(request.get("shopId"))) {
                deployments.add(deployment);
            }
        }
        newestFirst(deployments, "createTime");
        JSONArray list = new JSONArray();
        for (JSONObject deployment : deployments) {
            JSONObject task = task(deployment.getString("taskId"));
            JSONObject item = new JSONObject();
            item.put("id", task.getString("id"));
            item.put("title", task.getString("title"));
            item.put("createTime", deployment.getString("createTime"));
            item.put("state", deployment.getString("state"));
            list.add(item);
        }
        return list;
    }

    /** The task as the shop holds it: its state, picture, record and the questions with answers. */
    private Object queryAnswerByQuestion(StubServer.Request request) throws StubServer.Refusal {
        JSONObject task = task(request.get("questionId"));
        JSONObject deployment = deployment(request);
        JSONObject answers = deployment.getJSONObject("answers");
        JSONArray questions = new JSONArray();
        for (JSONObject row : rows("taskQuestions", "taskId", task.getString("id"))) {
            JSONObject question = question(task, row);
            question.put("answer", answers == null ? null : answers.getString(row.getString("id")));
            questions.add(question);
        }
        JSONObject t = new JSONObject();
        t.put("id", task.getString("id"));
        t.put("questionId", task.getString("id"));
        t.put("title", task.getString("title"));
        t.put("createTime", deployment.getString("createTime"));
        t.put("state", deployment.getString("state"));
        t.put("visitId", deployment.getString("visitId"));
        t.put("picUrl", deployment.getString("picUrl"));
        t.put("picDescription", deployment.getString("picDescription"));
        t.put("taskAnswers", questions);
        return t;
    }

    /** Keeps the answer to the question (detialId) and answers the visitId of the task's record. */
    private Object executeQuestion(StubServer.Request request) throws StubServer.Refusal {
        JSONObject deployment = deployment(request);
        if (server.find("taskQuestions", "id", request.get("detialId")) == null) {
            throw new StubServer.Refusal("0020");
        }
        if (deployment.getJSONObject("answers") == null) {
            deployment.put("answers", new JSONObject());
        }
        deployment.getJSONObject("answers").put(request.get("detialId"), request.get("answer"));
        JSONObject t = new JSONObject();
        t.put("visitId", record(deployment));
        return t;
    }

    /** Stores the uploaded picture as the task's picture for the shop. */
    private Object saveTaskPic(StubServer.Request request) throws StubServer.Refusal {
        JSONObject deployment = deployment(request);
        File file = request.files.get("file");
        if (file == null) {
            throw new StubServer.Refusal("0020");
        }
        try {
            deployment.put("picUrl", server.store(file));
        } catch (IOException e) {
            throw new StubServer.Refusal("0001");
        }
        JSONObject t = new JSONObject();
        t.put("visitId", record(deployment));
        t.put("picUrl", deployment.getString("picUrl"));
        return t;
    }

    /** Finishes the task of the record visitId, with the picture's description. */
    private Object commitQuestion(StubServer.Request request) throws StubServer.Refusal {
        JSONObject deployment = server.find("taskDeployments", "visitId", request.get("visitId"));
        if (deployment == null) {
            throw new StubServer.Refusal("0009");
        }
        deployment.put("state", "2");
        deployment.put("picDescription", request.get("picDescription"));
        deployment.put("commitTime", BossApi.now());
        server.find("visits", "id", request.get("visitId")).put("state", "2");
        return null;
    }
}
