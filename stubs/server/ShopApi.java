/*
 * Part of the stand-in backend server (see StubServer): the api/shop/ paths of the shop list,
 * its search filters and the area, attribute, category, brand and support pickers.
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

class ShopApi {

    /** For each level under the provinces, the request key of its parent's id. */
    private static final String[][] PARENT_KEYS = {{"C", "provinceId"}, {"D", "cityId"}, {"M", "districtId"}};

    private final StubServer server;

    ShopApi(StubServer server) {
        this.server = server;
        server.route("api/shop/queryAllShops", this::queryAllShops);
        server.route("api/shop/queryALLCountry", this::queryAllCountry);
        server.route("api/shop/showSearchCity", this::showSearchCity);
        server.route("api/shop/queryAllCategorys", this::queryAllCategorys);
        server.route("api/shop/queryBrands", this::queryBrands);
        server.route("api/shop/queryShopAttrs", this::queryShopAttrs);
        server.route("api/shop/querySupportCategorys", this::querySupportCategorys);
    }

    private static boolean set(String value) {
        return value != null && !value.isEmpty();
    }

    /** The ids of a comma-joined list such as "3,7," (empty parts dropped). */
    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** The date part ("yyyy-MM-dd", unpadded parts allowed) of a time text, or null. */
    private static Date day(String time) {
        try {
            return time == null || time.length() < 8 ? null : new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The user's shops (their userIds hold the user), newest first, that pass every filter sent,
     * one page of pageSize from pageNo (1-based); pageSum is the number of all that pass.
     */
    private Object queryAllShops(StubServer.Request request) throws StubServer.Refusal {
        String userId = request.get("userId");
        List<JSONObject> found = new ArrayList<>();
        for (Object row : server.table("shops")) {
            JSONObject shop = (JSONObject) row;
            if (shop.getJSONArray("userIds").contains(userId) && matches(shop, request)) {
                found.add(shop);
            }
        }
        found.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        int pageNo = Integer.parseInt(request.get("pageNo"));
        int pageSize = Integer.parseInt(request.get("pageSize"));
        int from = Math.min((pageNo - 1) * pageSize, found.size());
        JSONObject reply = new JSONObject();
        reply.put("msg", 1);
        reply.put("content", "1001");
        reply.put("t", found.subList(from, Math.min(from + pageSize, found.size())));
        reply.put("pageSum", String.valueOf(found.size()));
        return new StubServer.Raw(reply);
    }

    private boolean matches(JSONObject shop, StubServer.Request request) {
        for (String key : Arrays.asList("needFollow", "provinceId", "cityId", "districtId", "mallId")) {
            if (set(request.get(key)) && !request.get(key).equals(shop.getString(key))) {
                return false;
            }
        }
        String name = request.get("shopName");
        if (set(name) && !shop.getString("shopName").toLowerCase().contains(name.toLowerCase())) {
            return false;
        }
        if (!ids(shop.getString("attrIds")).containsAll(ids(request.get("shopAttrIds")))) {
            return false;
        }
        List<String> brandIds = ids(shop.getString("brandIds"));
        if (set(request.get("brandId")) && !brandIds.contains(request.get("brandId"))) {
            return false;
        }
        if (set(request.get("categoryId"))) {
            boolean sells = false;
            for (String brandId : brandIds) {
                JSONObject brand = server.find("brands", "id", brandId);
                sells |= brand != null && request.get("categoryId").equals(brand.getString("categoryId"));
            }
            if (!sells) {
                return false;
            }
        }
        Date visitDay = day(request.get("latestVisitStringTime"));
        if (visitDay != null && !visitDay.equals(day(shop.getString("latestVisitTime")))) {
            return false;
        }
        if (set(request.get("createTimeInDay"))) {
            long since = System.currentTimeMillis() - Long.parseLong(request.get("createTimeInDay")) * 24 * 3600 * 1000;
            try {
                Date created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(shop.getString("createTime"));
                return created.getTime() >= since;
            } catch (ParseException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The areas of one level (indexNo P, C, D or M): all provinces, or the children of the
     * province (C), city (D) or district (M) id sent.
     */
    private Object queryAllCountry(StubServer.Request request) {
        String indexNo = request.get("indexNo");
        String parentId = null;
        for (String[] level : PARENT_KEYS) {
            if (level[0].equals(indexNo)) {
                parentId = request.get(level[1]);
            }
        }
        JSONArray areas = new JSONArray();
        for (Object row : server.table("areas")) {
            JSONObject area = (JSONObject) row;
            if (area.getString("indexNo").equals(indexNo)
                    && ("P".equals(indexNo) || area.getString("parentId").equals(parentId))) {
                areas.add(area);
            }
        }
        return areas;
    }

    /**
     * The cities a user who does not pick a province may search (searchCities rows of the user),
     * those in the province sent when one is.
     */
    private Object showSearchCity(StubServer.Request request) {
        String provinceId = request.get("provinceId");
        JSONArray cities = new JSONArray();
        for (Object row : server.table("searchCities")) {
            JSONObject link = (JSONObject) row;
            JSONObject city = server.find("areas", "id", link.getString("cityId"));
            if (link.getString("userId").equals(request.get("userId"))
                    && (!set(provinceId) || provinceId.equals(city.getString("parentId")))) {
                cities.add(city);
            }
        }
        return cities;
    }

    /** The categories whose list key holds the province sent (all of them when none is sent). */
    private JSONArray categories(String provinceKey, String provinceId) {
        JSONArray categories = new JSONArray();
        for (Object row : server.table("categories")) {
            JSONObject category = (JSONObject) row;
            if (!set(provinceId) || category.getJSONArray(provinceKey).contains(provinceId)) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** The sales categories of the province sent. */
    private Object queryAllCategorys(StubServer.Request request) {
        return categories("provinceIds", request.get("provinceId"));
    }

    /** The brands of the category sent. */
    private Object queryBrands(StubServer.Request request) {
        JSONArray brands = new JSONArray();
        for (Object row : server.table("brands")) {
            JSONObject brand = (JSONObject) row;
            if (brand.getString("categoryId").equals(request.get("categoryId"))) {
                brands.add(brand);
            }
        }
        return brands;
    }

    /** All shop attributes: the app asks for page 1 only and sends no page size. */
    private Object queryShopAttrs(StubServer.Request request) {
        return server.table("shopAttrs");
    }

    /** The categories the company supports in the province sent. */
    private Object querySupportCategorys(StubServer.Request request) {
        return categories("supportProvinceIds", request.get("provinceId"));
    }
}
