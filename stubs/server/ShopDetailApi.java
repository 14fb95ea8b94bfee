/*
 * Part of the stand-in backend server (see StubServer): one shop's paths (detail, sign-in, add
 * and edit, main picture, sales counts, delete), the coordinates of the user's shops, and the
 * sellout service's rest/acm/ paths.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopDetailApi {

    /** The area levels in the order of countryAreaId ("P-1,C-11,D-111,M-1111") and their shop keys. */
    private static final String[][] LEVELS = {{"P", "provinceId"}, {"C", "cityId"}, {"D", "districtId"}, {"M", "mallId"}};

    /** Request keys of the base info that are kept under another name in a shop row. */
    private static final String[][] RENAMED = {{"shopAttrIds", "attrIds"}, {"supportIds", "categoryIds"}};

    private static final List<String> BASE_KEYS = Arrays.asList("shopName", "shopAddress", "shopLinkmanName",
            "shopLinkmanTel", "shopLinkmanMail", "shopFax", "coordinate", "needFollow");

    private final StubServer server;

    ShopDetailApi(StubServer server) {
        this.server = server;
        server.route("api/shop/queryShopInfoNew", this::queryShopInfoNew);
        server.route("api/shop/addShopSignInInfo", this::addShopSignInInfo);
        server.route("api/shop/queryShopIsSign", this::queryShopIsSign);
        server.route("api/shop/shopSignIn2", this::shopSignIn2);
        server.route("api/shop/addShopInfo", this::addShopInfo);
        server.route("api/shop/updateShopCommonMsg", this::updateShopCommonMsg);
        server.route("api/shop/saveOrUpateShopHeadAvatar", this::saveOrUpateShopHeadAvatar);
        server.route("api/shop/queryAllTMS", this::queryAllTms);
        server.route("api/shop/saveOrUpdateAtmCategoryCount", this::saveOrUpdateAtmCategoryCount);
        server.route("api/shop/saveOrUpdateAtmBrandCount", this::saveOrUpdateAtmBrandCount);
        server.route("api/shop/deleteAtm", this::deleteAtm);
        server.route("api/shop/deleteShop", this::deleteShop);
        server.route("api/shop/queryALlCoordinateOFUserNew", this::queryAllCoordinateOfUserNew);
        server.route("rest/acm/getSelloutData", this::getSelloutData);
        server.route("rest/acm/getSelloutDataByPage", this::getSelloutDataByPage);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean set(String value) {
        return value != null && !value.isEmpty();
    }

    private JSONObject shop(String id) throws StubServer.Refusal {
        return server.row("shops", id, "0020");
    }

    /** The rows of the table whose keys hold the given values (compared as text). */
    private List<JSONObject> rows(String table, String... keyValues) {
        List<JSONObject> found = new ArrayList<>();
        for (Object row : server.table(table)) {
            JSONObject o = (JSONObject) row;
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= keyValues[i + 1] != null && keyValues[i + 1].equals(o.getString(keyValues[i]));
            }
            if (match) {
                found.add(o);
            }
        }
        return found;
    }

    private String name(String table, String id, String key) {
        JSONObject row = server.find(table, "id", id);
        return row == null ? "" : row.getString(key);
    }

    /**
     * The shop with its areas (shopCountries, province first), attributes, supported categories,
     * sales counts (asusTms) and other pictures (twoPics).
     */
    private Object queryShopInfoNew(StubServer.Request request) throws StubServer.Refusal {
        JSONObject shop = (JSONObject) shop(request.get("id")).clone();
        JSONArray countries = new JSONArray();
        for (String[] level : LEVELS) {
            if (set(shop.getString(level[1]))) {
                JSONObject area = new JSONObject();
                area.put("areaId", shop.getString(level[1]));
                area.put("areaName", name("areas", shop.getString(level[1]), "name"));
                area.put("indexNo", level[0]);
                countries.add(area);
            }
        }
        shop.put("shopCountries", countries);
        shop.put("shopAttrs", named(shop.getString("attrIds"), "shopAttrs", "shopAttrId", "shopAttr"));
        shop.put("asusShopSupports", named(shop.getString("categoryIds"), "categories", "categoryId", "categoryName"));
        JSONArray tams = new JSONArray();
        for (JSONObject tam : rows("shopTams", "shopId", shop.getString("id"))) {
            JSONObject row = new JSONObject();
            row.put("categoryId", tam.getString("categoryId"));
            row.put("categoryName", name("categories", tam.getString("categoryId"), "categoryName"));
            row.put("count", tam.getString("count"));
            tams.add(row);
        }
        shop.put("asusTms", tams);
        if (shop.getJSONArray("twoPics") == null) {
            shop.put("twoPics", new JSONArray());
        }
        return shop;
    }

    /** One {idKey, nameKey} object per id of the comma-joined list, named from the table's nameKey. */
    private JSONArray named(String joined, String table, String idKey, String nameKey) {
        JSONArray named = new JSONArray();
        for (String id : ids(joined)) {
            JSONObject row = new JSONObject();
            row.put(idKey, id);
            row.put(nameKey, name(table, id, nameKey));
            named.add(row);
        }
        return named;
    }

    /** The ids of a comma-joined list such as "3,7," (empty parts dropped). */
    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : (joined == null ? "" : joined).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A sign-in refused on the device for distance: kept with its flag and both positions. */
    private Object addShopSignInInfo(StubServer.Request request) throws StubServer.Refusal {
        shop(request.get("shopId"));
        JSONObject row = new JSONObject(request.json);
        row.put("id", server.newId());
        row.put("createTime", now());
        server.table("signInInfos").add(row);
        return null;
    }

    /** The user's check-in records (taskType "4") at the shop made today. */
    private List<JSONObject> checkInsToday(String shopId, String userId) {
        List<JSONObject> found = new ArrayList<>();
        String today = now().substring(0, 10);
        for (JSONObject visit : rows("visits", "shopId", shopId, "userId", userId, "taskType", "4")) {
            if (visit.getString("createTime").startsWith(today)) {
                found.add(visit);
            }
        }
        return found;
    }

    /** "1" when the user has already checked in at the shop today, else "0". */
    private Object queryShopIsSign(StubServer.Request request) throws StubServer.Refusal {
        shop(request.get("id"));
        return checkInsToday(request.get("id"), request.get("userId")).isEmpty() ? "0" : "1";
    }

    /**
     * Records a check-in (a done visits row of taskType "4") and answers the user's open visit
     * at the shop (the latest draft, state "0"), or nothing.
     */
    private Object shopSignIn2(StubServer.Request request) throws StubServer.Refusal {
        String shopId = shop(request.get("id")).getString("id");
        JSONObject user = server.find("users", "id", request.get("userId"));
        if (user == null) {
            throw new StubServer.Refusal("0021");
        }
        JSONObject draft = null;
        for (JSONObject visit : rows("visits", "shopId", shopId, "userId", user.getString("id"), "state", "0")) {
            if (draft == null || visit.getString("createTime").compareTo(draft.getString("createTime")) >= 0) {
                draft = visit;
            }
        }
        JSONObject checkIn = new JSONObject();
        checkIn.put("id", server.newId());
        checkIn.put("shopId", shopId);
        checkIn.put("userId", user.getString("id"));
        checkIn.put("userName", user.getString("userCname"));
        checkIn.put("taskType", "4");
        checkIn.put("state", "2");
        checkIn.put("content", "");
        checkIn.put("createTime", now());
        server.table("visits").add(checkIn);
        return draft;
    }

    /**
     * Sets the base info the request holds on the shop: the areas from countryIds (their ids and
     * names), attribute and support ids, and the plain fields.
     */
    private void apply(JSONObject shop, StubServer.Request request) {
        String countryIds = request.get("countryIds");
        if (countryIds != null) {
            List<String> names = new ArrayList<>();
            for (String part : countryIds.split(",")) {
                for (String[] level : LEVELS) {
                    if (part.startsWith(level[0] + "-")) {
                        shop.put(level[1], part.substring(2));
                        names.add(name("areas", part.substring(2), "name"));
                    }
                }
            }
            shop.put("countryAreaId", countryIds);
            shop.put("countryArea", String.join(" ", names));
        }
        for (String[] renamed : RENAMED) {
            if (request.get(renamed[0]) != null) {
                shop.put(renamed[1], request.get(renamed[0]));
            }
        }
        for (String key : BASE_KEYS) {
            if (request.get(key) != null) {
                shop.put(key, request.get(key));
            }
        }
    }

    /** A new shop of the user, made now, whose id is answered. */
    private Object addShopInfo(StubServer.Request request) {
        JSONObject shop = new JSONObject();
        shop.put("id", server.newId());
        for (String key : Arrays.asList("shopName", "shopAddress", "provinceId", "cityId", "districtId", "mallId",
                "countryAreaId", "countryArea", "categoryIds", "brandIds", "attrIds", "latestVisitTime", "coordinate",
                "defaultPic", "shopLinkmanName", "shopLinkmanTel", "shopLinkmanMail", "shopFax", "asusCompanyId")) {
            shop.put(key, "");
        }
        shop.put("needFollow", "0");
        shop.put("createTime", now());
        shop.put("creator", request.get("userId"));
        JSONArray userIds = new JSONArray();
        userIds.add(request.get("userId"));
        shop.put("userIds", userIds);
        apply(shop, request);
        server.table("shops").add(shop);
        JSONObject reply = new JSONObject();
        reply.put("id", shop.getString("id"));
        return reply;
    }

    /** Base info, or the coordinate alone (GPS mark): only the keys sent change. */
    private Object updateShopCommonMsg(StubServer.Request request) throws StubServer.Refusal {
        apply(shop(request.get("id")), request);
        return null;
    }

    /** Stores the uploaded file as the shop's main picture (defaultPic) and answers its URL. */
    private Object saveOrUpateShopHeadAvatar(StubServer.Request request) throws StubServer.Refusal {
        JSONObject shop = shop(request.get("shopId"));
        File file = request.files.get("file");
        if (file == null) {
            throw new StubServer.Refusal("0020");
        }
        try {
            shop.put("defaultPic", server.store(file));
        } catch (IOException e) {
            throw new StubServer.Refusal("0001");
        }
        return shop.getString("defaultPic");
    }

    /**
     * The shop's sales counts per category (categoryCount), each with its brand rows (asusTms:
     * brand, count, show number) in row order.
     */
    private Object queryAllTms(StubServer.Request request) throws StubServer.Refusal {
        String shopId = shop(request.get("shopId")).getString("id");
        JSONArray tams = new JSONArray();
        for (JSONObject tam : rows("shopTams", "shopId", shopId)) {
            String categoryId = tam.getString("categoryId");
            JSONObject row = new JSONObject();
            row.put("categoryId", categoryId);
            row.put("categoryName", name("categories", categoryId, "categoryName"));
            row.put("categoryCount", tam.getString("count"));
            List<JSONObject> brands = rows("shopBrandTams", "shopId", shopId, "categoryId", categoryId);
            brands.sort((a, b) -> Integer.parseInt(a.getString("indexNo")) - Integer.parseInt(b.getString("indexNo")));
            JSONArray brandRows = new JSONArray();
            for (JSONObject brand : brands) {
                JSONObject brandRow = (JSONObject) brand.clone();
                brandRow.remove("shopId");
                brandRow.put("brandName", name("brands", brand.getString("brandId"), "brandName"));
                brandRows.add(brandRow);
            }
            row.put("asusTms", brandRows);
            tams.add(row);
        }
        return tams;
    }

    /** Adds the category to the shop's sales counts, or sets its count. */
    private Object saveOrUpdateAtmCategoryCount(StubServer.Request request) throws StubServer.Refusal {
        String shopId = shop(request.get("shopId")).getString("id");
        List<JSONObject> found = rows("shopTams", "shopId", shopId, "categoryId", request.get("categoryId"));
        JSONObject tam = found.isEmpty() ? new JSONObject() : found.get(0);
        if (found.isEmpty()) {
            tam.put("shopId", shopId);
            tam.put("categoryId", request.get("categoryId"));
            server.table("shopTams").add(tam);
        }
        tam.put("count", request.get("count"));
        return null;
    }

    /** Sets the brand, count and show number of one brand row (by indexNo) of a category. */
    private Object saveOrUpdateAtmBrandCount(StubServer.Request request) throws StubServer.Refusal {
        String shopId = shop(request.get("shopId")).getString("id");
        List<JSONObject> found = rows("shopBrandTams", "shopId", shopId, "categoryId", request.get("categoryId"),
                "indexNo", request.get("indexNo"));
        JSONObject brand = found.isEmpty() ? new JSONObject() : found.get(0);
        if (found.isEmpty()) {
            brand.put("shopId", shopId);
            brand.put("categoryId", request.get("categoryId"));
            brand.put("indexNo", request.get("indexNo"));
            server.table("shopBrandTams").add(brand);
        }
        brand.put("brandId", request.get("brandId"));
        brand.put("count", request.get("count"));
        brand.put("showNum", request.get("showNum"));
        return null;
    }

    /** Takes the category and its brand rows out of the shop's sales counts. */
    private Object deleteAtm(StubServer.Request request) throws StubServer.Refusal {
        String shopId = shop(request.get("shopId")).getString("id");
        server.table("shopTams").removeAll(rows("shopTams", "shopId", shopId, "categoryId", request.get("categoryId")));
        server.table("shopBrandTams").removeAll(rows("shopBrandTams", "shopId", shopId, "categoryId",
                request.get("categoryId")));
        return null;
    }

    private Object deleteShop(StubServer.Request request) throws StubServer.Refusal {
        server.table("shops").remove(shop(request.get("id")));
        return null;
    }

    /**
     * The user's shops in the area sent: the province by its name (provinceEname) or id, and the
     * city id.
     */
    private Object queryAllCoordinateOfUserNew(StubServer.Request request) {
        String provinceName = request.get("provinceEname");
        JSONArray shops = new JSONArray();
        for (Object row : server.table("shops")) {
            JSONObject shop = (JSONObject) row;
            if (shop.getJSONArray("userIds").contains(request.get("userId"))
                    && (!set(provinceName) || provinceName.equals(name("areas", shop.getString("provinceId"), "name")))
                    && (!set(request.get("provinceId")) || request.get("provinceId").equals(shop.getString("provinceId")))
                    && (!set(request.get("cityId")) || request.get("cityId").equals(shop.getString("cityId")))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /**
     * The sellout rows of the company from startDate to endDate (days "yyyy-MM-dd", both kept),
     * of one product when productNo is sent, summed per key: quantity, amount and their average
     * price (asp), in the order of first sale.
     */
    private JSONArray sellout(StubServer.Request request, String key, String nameKey) {
        Map<String, JSONObject> sums = new LinkedHashMap<>();
        for (JSONObject sale : rows("sellouts", "companyId", request.get("companyId"))) {
            String day = sale.getString("sellDate");
            if (day.compareTo(request.get("startDate")) < 0 || day.compareTo(request.get("endDate")) > 0
                    || (request.get("productNo") != null && !request.get("productNo").equals(sale.getString("productNo")))) {
                continue;
            }
            JSONObject sum = sums.get(sale.getString(key));
            if (sum == null) {
                sum = new JSONObject();
                sum.put("productNo", sale.getString("productNo"));
                sum.put("medleName", sale.getString(nameKey));
                sum.put("selloutQty", 0);
                sum.put("selloutAmount", 0.0);
                sums.put(sale.getString(key), sum);
            }
            sum.put("selloutQty", sum.getIntValue("selloutQty") + sale.getIntValue("qty"));
            sum.put("selloutAmount", sum.getDoubleValue("selloutAmount") + sale.getDoubleValue("amount"));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject sum : sums.values()) {
            sum.put("asp", sum.getDoubleValue("selloutAmount") / sum.getIntValue("selloutQty"));
            rows.add(sum);
        }
        return rows;
    }

    /** The company's sellout per product (medleName holds the product's name). */
    private Object getSelloutData(StubServer.Request request) {
        return sellout(request, "productNo", "productName");
    }

    /** One product's sellout per model, one page: pageSize rows from the 1-based pageBegin. */
    private Object getSelloutDataByPage(StubServer.Request request) {
        JSONArray models = sellout(request, "medleName", "medleName");
        int from = Math.min(Integer.parseInt(request.get("pageBegin")) - 1, models.size());
        return models.subList(from, Math.min(from + Integer.parseInt(request.get("pageSize")), models.size()));
    }
}
