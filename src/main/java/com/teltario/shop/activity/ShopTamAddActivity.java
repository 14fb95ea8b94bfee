/*
 * Lets a user edit a shop's per-category totals and the per-brand counts under them, shown as a
 * two-level list whose groups are always expanded. Loading is a chain of callbacks: initData
 * requests the province's categories, categoryHandler then requests the shop's records, and
 * shopTamHandler parses them. showShopTam then fetches each category's brand list to pad the brand
 * rows before binding the adapter. Each add, edit or delete dialog sends one save request, and its
 * success handler, maxHandler, restarts that chain so the list is rebuilt from the server. The
 * handlers and the adapter share the activity's list fields rather than passing data, so the
 * adapter shows whatever the last load left in shopTamConfigList.
 */
package com.teltario.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalSalesBrand;
import com.teltario.shop.bean.LocalSalesCategory;
import com.teltario.shop.bean.LocalShopBrandTam;
import com.teltario.shop.bean.LocalShopTam;
import com.teltario.shop.bean.LocalShopTamConfig;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopTamAddActivity extends BaseActivity {

    @InjectView(R.id.id_category_tam_list)
    ExpandableListView expandableListView;
    @InjectView(R.id.iv_back)
    ImageView iv_back;

    /**
     * shopId and provinceId come from the launching Intent in initData and select what is loaded;
     * userId is the logged-in user and is sent with every save or delete request.
     */
    String shopId;
    String provinceId;
    String userId;
    /**
     * Created only in the brand-list callback of showShopTam, so it stays null until at least one
     * category's brand list has loaded; shopTamHandler checks for null before notifying it.
     */
    MyExpandableListViewAdapter adapter;
    /**
     * categoryList and categoryNameList are filled together by categoryHandler in the same order,
     * so a position chosen in the addNew dialog indexes both lists.
     */
    List<LocalSalesCategory> categoryList;
    List<String> categoryNameList;

    /**
     * Filled only by shopTamConfigHandler from the t array of its response.
     */
    List<LocalShopTamConfig> tamConfigList;

    /**
     * On success parses t into LocalShopTamConfig objects and, when there is at least one, starts
     * the category load; a msg other than 1 only shows the no_count toast.
     */
    private final TextHttpResponseHandler shopTamConfigHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // Each failure callback in this class logs the status code and shows the network error
            // toast with the code appended; nothing is retried, and the list keeps its last
            // contents.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Concatenating an empty string turns a null body into the text null before it reaches
            // jsonTokener.
            String jsonStr = jsonTokener(responseString + "");
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = JSONObject.parseObject(jsonStr);
                // getInteger returns an Integer, so a response without msg unboxes null here; the
                // exception is caught below and shown as the db_error toast, and the same holds in
                // each handler of this class.
                if (jsonObject.getInteger("msg") == 1) {

                    String str = jsonObject.getString("t");

                    tamConfigList = JSON.parseArray(str,LocalShopTamConfig.class);

                    // An empty list ends the handler here without requesting categories.
                    if (tamConfigList.size() > 0) {

                        AsusApi.getAllCateList(provinceId, categoryHandler);

                    }
                } else {
                    AppContext.showToast(R.string.no_count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };


    /**
     * shopTamList holds the shop's records as parsed from the server; shopTamConfigList is the
     * list the adapter reads, rebuilt by showShopTam with placeholder brand rows added.
     */
    List<LocalShopTam> shopTamList;
    List<LocalShopTamConfig> shopTamConfigList;

    /**
     * Third step of the load chain, run after categoryHandler: turns each element of t into a
     * LocalShopTam whose brand rows come from the nested asusTms JSON.
     */
    private final TextHttpResponseHandler shopTamHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String jsonStr = jsonTokener(responseString + "");
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = JSONObject.parseObject(jsonStr);
                if (jsonObject.getInteger("msg") == 1) {


                    // Replaced on every successful response before the emptiness check, so
                    // addNew's duplicate check never sees records from an earlier load.
                    shopTamList = new ArrayList<LocalShopTam>();

                    JSONArray jsonArray = jsonObject.getJSONArray("t");
                    if (jsonArray != null && jsonArray.size() > 0) {


                        for (int i = 0; i < jsonArray.size(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            LocalShopTam bean = new LocalShopTam();
                            bean.setCategoryId(obj.getString("categoryId"));
                            bean.setCategoryName(obj.getString("categoryName"));
                            // The server's categoryCount becomes the category total shown in the
                            // group row.
                            bean.setCount(obj.getString("categoryCount"));
                            bean.setBrandSize(obj.getString("brandSize"));
                            // asusTms is a JSON array in string form; its entries become the child
                            // rows under this record's group.
                            List<LocalShopBrandTam> localShopBrandTams = JSON.parseArray(obj.getString("asusTms"), LocalShopBrandTam.class);
                            bean.setLocalShopBrandTams(localShopBrandTams);
                            shopTamList.add(bean);

                        }


                        if (shopTamList.size() > 0) {

                            showShopTam();

                        }

                    } else {

                        // With no records the adapter's source list is emptied and an existing
                        // adapter is refreshed, so a deleted last group disappears; no new adapter
                        // is needed because it reads shopTamConfigList on each call.
                        shopTamConfigList = new ArrayList<LocalShopTamConfig>();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                    }


                } else {
                    // Error responses carry a content code that ServerInfo turns into the toast
                    // shown.
                    String str = jsonObject.getString("content");
                    ServerInfo.showToastForMsgCode(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };

    List<LocalSalesBrand> brandList;
    List<String> brandNameList;
    /**
     * Second step of the load chain, and the first one after initData or any save: stores all
     * categories of the province, then requests the shop's own records.
     */
    private final TextHttpResponseHandler categoryHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String jsonStr = jsonTokener(responseString + "");
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = JSONObject.parseObject(jsonStr);
                if (jsonObject.getInteger("msg") == 1) {

                    String str = jsonObject.getString("t");

                    categoryList = JSON.parseArray(str, LocalSalesCategory.class);
                    categoryNameList = new ArrayList<String>();
                    for (LocalSalesCategory b : categoryList) {
                        categoryNameList.add(b.getCategoryName());
                    }

                    // The shop records are requested only after categoryList is set, so once rows
                    // appear the addNew dialog has its category names.
                    AsusApi.getShopTamList(shopId, shopTamHandler);

                } else {
                    String str = jsonObject.getString("content");
                    ServerInfo.showToastForMsgCode(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };

    /**
     * Shared success handler for every save and delete request; it parses nothing but msg and
     * restarts the load chain at the category request, so the list reflects the server's new
     * state.
     */
    private final TextHttpResponseHandler maxHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String jsonStr = jsonTokener(responseString + "");
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = JSONObject.parseObject(jsonStr);
                if (jsonObject.getInteger("msg") == 1) {

                    AsusApi.getAllCateList(provinceId, categoryHandler);

                } else {
                    String str = jsonObject.getString("content");
                    ServerInfo.showToastForMsgCode(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };

    /**
     * Adapter over shopTamConfigList: each group is a category record and its children are that
     * record's brand rows, placeholders included. It reads the activity field on every call, so
     * emptying or replacing that list changes what it reports after notifyDataSetChanged.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        /**
         * Used only to inflate the row layouts.
         */
        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            super();
            this.context = context;
        }

        public int getGroupCount() {
            return shopTamConfigList.size();
        }

        public int getChildrenCount(int groupPosition) {
            return shopTamConfigList.get(groupPosition).getLocalShopBrandTams().size();
        }

        public Object getGroup(int groupPosition) {
            return shopTamConfigList.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition);
        }

        /**
         * Ids are plain positions; with hasStableIds returning true the list view treats the same
         * position as the same item across refreshes.
         */
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Rows are recycled, so both listeners are set again on every bind; each captures this
         * call's groupPosition, otherwise a reused view would act on the group it showed before.
         */
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupHolder holder;

            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.shop_tam_group, null);
                holder = new GroupHolder();

                holder.txt_name = (TextView) convertView
                        .findViewById(R.id.id_tv_shop_tam_category);
                holder.txt_num = (TextView) convertView
                        .findViewById(R.id.id_tv_shop_tam_category_num);
                holder.sign = (ImageView) convertView
                        .findViewById(R.id.id_tv_shop_tam_category_del);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.txt_name.setText(shopTamConfigList.get(groupPosition).getCategoryName());
            // getNum holds the category total copied from categoryCount; tapping it opens
            // editShopCateTam prefilled with that value.
            holder.txt_num.setText(shopTamConfigList.get(groupPosition).getNum());
            holder.txt_num.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editShopCateTam(shopTamConfigList.get(groupPosition).getNum(), shopTamConfigList.get(groupPosition).getCategoryName(), shopTamConfigList.get(groupPosition).getCategoryId());
                }
            });
            // The sign image deletes the whole category record after a confirmation dialog.
            holder.sign.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteShopCateTam(shopTamConfigList.get(groupPosition).getCategoryId(), shopTamConfigList.get(groupPosition).getCategoryName());
                }
            });

            return convertView;
        }

        /**
         * Binds one brand row; a null name or count shows as empty text. The three listeners
         * capture this row's bean, so the dialogs read that object's category, brand, index and
         * counts.
         */
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.shop_tam_child, null);
                holder = new ItemHolder();

                holder.txt_name = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_name);
                holder.txt_num = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_num);
                holder.txt_show_num = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_show_num);


                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            final LocalShopBrandTam tempBean = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition);

            String brandName = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getBrandName();
            String brandNum = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getCount();
            String brandShowNum = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getShowNum();
            // Placeholder rows added in showShopTam show the brand prompt label with count 0 and
            // show count 0 until a real brand is chosen.
            holder.txt_name.setText(brandName == null ? "" : brandName);
            holder.txt_num.setText(brandNum == null ? "" : brandNum);
            holder.txt_show_num.setText(brandShowNum == null ? "" : brandShowNum);
            // Tapping the name picks a brand for this row; tapping either number edits the count
            // or the show count, which the edit methods refuse for placeholder rows.
            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editShopBrandName(tempBean);
                }
            });
            holder.txt_num.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editShopBrandNum(tempBean);
                }
            });
            holder.txt_show_num.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editShopBrandShowNum(tempBean);
                }
            });


            return convertView;
        }

        /**
         * Child rows are not selectable; their TextViews handle taps through their own listeners.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Holder for the views of a group row.
     */
    class GroupHolder {
        public TextView txt_name;
        public TextView txt_num;
        public ImageView sign;
    }

    /**
     * Holder for the views of a child row.
     */
    class ItemHolder {
        public TextView txt_name;
        public TextView txt_index;
        public TextView txt_num;
        public TextView txt_show_num;

    }

    /**
     * The brand row whose brand is being chosen: set by editShopBrandName and read when
     * brandHandler's dialog is confirmed. A second tap before the list arrives replaces it, and
     * the dialog then saves into the newer row.
     */
    LocalShopBrandTam tempBrandTam;
    /**
     * Handles the brand list requested by editShopBrandName: shows a single-choice dialog of the
     * category's brands and saves the chosen brand into tempBrandTam's slot.
     */
    private final TextHttpResponseHandler brandHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String jsonStr = jsonTokener(responseString + "");
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = JSONObject.parseObject(jsonStr);
                if (jsonObject.getInteger("msg") == 1) {

                    String str = jsonObject.getString("t");

                    brandList = JSON.parseArray(str, LocalSalesBrand.class);
                    brandNameList = new ArrayList<String>();
                    for (LocalSalesBrand b : brandList) {
                        brandNameList.add(b.getBrandName());
                    }

                    if (brandNameList.size() > 0) {

                        // choose starts with a null id and is filled only when the user taps an
                        // item, even though item 0 is shown as checked.
                        final LocalSalesBrand choose = new LocalSalesBrand();
                        new AlertDialog.Builder(ShopTamAddActivity.this)
                                .setTitle(getString(R.string.activity_search_condition_brand))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setSingleChoiceItems(
                                        new ArrayAdapter<String>(ShopTamAddActivity.this, android.R.layout.simple_list_item_single_choice, brandNameList), 0,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                choose.setBrandName(brandList.get(which).getBrandName());
                                                choose.setId(brandList.get(which).getId());
                                            }
                                        }
                                )
                                .setNegativeButton(getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming without tapping falls back to the first
                                                // brand, matching the preselected position 0.
                                                if (choose.getId() == null) {
                                                    choose.setId(brandList.get(0).getId());
                                                }
                                                // Sends the row's category, count, index and show
                                                // count unchanged with only the brand id replaced;
                                                // for a placeholder that means count 0 and its
                                                // padded index number. Success reloads the list
                                                // through maxHandler.
                                                AsusApi.saveOrUpdateAtmBrandCount(shopId, tempBrandTam.getCategoryId(), choose.getId(), tempBrandTam.getCount(), tempBrandTam.getIndexNo(), userId, tempBrandTam.getShowNum(), maxHandler);
                                                dialog.dismiss();
                                            }
                                        }
                                )
                                .show();


                    } else {
                        // An empty brand list shows no dialog, only this toast.
                        AppContext.showToast(R.string.no_count);
                    }

                } else {
                    String str = jsonObject.getString("content");
                    ServerInfo.showToastForMsgCode(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };


    /**
     * Start of the load: reads the login user and the shop and province ids passed by the caller,
     * then starts the chain with the category request.
     */
    @Override
    public void initData() {

        userId = AppContext.getInstance().getLoginUid();

        Intent intent = this.getIntent();
        shopId = intent.getStringExtra("shopId");
        provinceId = intent.getStringExtra("provinceId");

        AsusApi.getAllCateList(provinceId, categoryHandler);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_tam_add;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Copies each record into shopTamConfigList and, per category, requests the province's brand
     * list for that category to decide how many brand rows to show. One request is sent per
     * record, and each response pads only its own record.
     */
    private void showShopTam() {

        shopTamConfigList = new ArrayList<LocalShopTamConfig>();
        if (shopTamList != null && shopTamList.size() > 0) {

            for (LocalShopTam tam : shopTamList) {

                // h is final so the response handler for this category can pad its brand rows.
                final LocalShopTamConfig h = new LocalShopTamConfig();
                h.setNum(tam.getCount());
                h.setCategoryName(tam.getCategoryName());
                h.setLocalShopBrandTams(tam.getLocalShopBrandTams());
                h.setCategoryId(tam.getCategoryId());
                h.setBrandSize(tam.getBrandSize());

                shopTamConfigList.add(h);

                AsusApi.getAllBrandList(provinceId, tam.getCategoryId(), new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Logger.i("Login.Fail:", "statusCode==" + statusCode);
                        AppContext.showToast(getString(R.string.net_error) + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        String jsonStr = jsonTokener(responseString + "");
                        JSONObject jsonObject = new JSONObject();

                        try {

                            jsonObject = JSONObject.parseObject(jsonStr);
                            if (jsonObject.getInteger("msg") == 1) {

                                String str = jsonObject.getString("t");
                                List<LocalSalesBrand> localSalesBrands = JSON.parseArray(str, LocalSalesBrand.class);
                                // Only the number of brands is used, and only when brandSize is
                                // blank: it is then the row count before the cap.
                                int totalBrandSize = localSalesBrands.size();

                                // configured brand size, else all brands; at most three rows
                                int brandSize = totalBrandSize;
                                String brandSizeTemp = h.getBrandSize();
                                if (brandSizeTemp != null && brandSizeTemp.trim().length() > 0) {
                                    // A non-numeric brandSize throws here and is reported by the
                                    // catch below as the db_error toast.
                                    brandSize = Integer.parseInt(brandSizeTemp);
                                }
                                brandSize = Math.min(brandSize, 3);
                                // Example: brandSize 5 is capped to 3; with one saved brand row
                                // len is 2, and brandSize - len + i + 1 gives the two placeholders
                                // indexNo 2 and 3. A record already holding at least brandSize
                                // rows is left as it is.
                                if (brandSize > h.getLocalShopBrandTams().size()) {
                                    int len = brandSize - h.getLocalShopBrandTams().size();
                                    for (int i = 0; i < len; i++) {

                                        LocalShopBrandTam bean = new LocalShopBrandTam();
                                        bean.setBrandName(getString(R.string.activity_search_condition_brand));
                                        bean.setCount("0");
                                        // -999 marks a placeholder; editShopBrandNum and
                                        // editShopBrandShowNum refuse rows with this id until a
                                        // brand is picked through the name.
                                        bean.setBrandId("-999");
                                        bean.setShowNum("0");
                                        bean.setIndexNo("" + (brandSize - len + i + 1));
                                        bean.setCategoryId(h.getCategoryId());


                                        h.getLocalShopBrandTams().add(bean);
                                    }
                                }

                                //check if all complete

                                if (shopTamConfigList.size() == shopTamList.size() && shopTamConfigList.size() > 0) {

                                    // shopTamConfigList is filled by the loop before any response
                                    // is handled on the UI thread, so its size already matches
                                    // shopTamList here; every brand response that gets this far
                                    // binds a fresh adapter and expands all groups again.
                                    expandableListView.setGroupIndicator(null);
                                    //监听器

                                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                        // Returning true consumes group clicks, so the groups
                                        // expanded below cannot be collapsed by the user.
                                        @SuppressLint("NewApi")
                                        public boolean onGroupClick(
                                                ExpandableListView parent, View v, int groupPosition, long id) {
                                            return true;
                                        }
                                    });

                                    // Returning false leaves child clicks unhandled here; the
                                    // row's TextViews carry their own listeners.
                                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                            return false;
                                        }
                                    });


                                    adapter = new MyExpandableListViewAdapter(getBaseContext());

                                    expandableListView.setAdapter(adapter);
                                    // All groups are expanded after the adapter is set, so every
                                    // brand row is visible at once.
                                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                                        expandableListView.expandGroup(i);

                                    }

                                }


                            } else {
                                String str = jsonObject.getString("content");
                                ServerInfo.showToastForMsgCode(str);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppContext.showToast(R.string.db_error);
                        }
                    }
                });


            }
        }


    }

    /**
     * Adds a category record for the shop with total 0 after the user picks a category not already
     * present; without categoryList from categoryHandler only a toast is shown.
     */
    @OnClick(R.id.ll_mobile_tv_new)
    public void addNew() {

        if (categoryNameList == null || categoryNameList.size() == 0) {
            AppContext.showToast(R.string.no_category_count);

        } else {
            final LocalSalesCategory choose = new LocalSalesCategory();
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activity_search_condition_category))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, categoryNameList), 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    choose.setCategoryName(categoryList.get(which).getCategoryName());
                                    choose.setId(categoryList.get(which).getId());
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // No tap means the preselected first item, so both the id and
                                    // the name fall back to index 0.
                                    if (choose.getId() == null) {
                                        choose.setId(categoryList.get(0).getId());
                                        choose.setCategoryName(categoryList.get(0).getCategoryName());
                                    }

                                    if (shopTamList != null && shopTamList.size() > 0) {

                                        for (LocalShopTam localShopBrandTam : shopTamList) {

                                            // Duplicates are found by trimmed category id among
                                            // the records of the last load; a match shows the
                                            // already-added toast and sends nothing.
                                            if (localShopBrandTam.getCategoryId().trim().equals(choose.getId().trim())) {
                                                AppContext.showToast(getString(R.string.already_add) + " " + choose.getCategoryName() + " " + getString(R.string.activity_shopdetail_tam));
                                                dialog.dismiss();
                                                return;
                                            }

                                        }
                                    }
                                    // A new category starts with a total of "0"; maxHandler then
                                    // reloads so the new group appears.
                                    AsusApi.saveOrUpdateAtmCategoryCount(shopId, choose.getId(), "0", userId, maxHandler);
                                    dialog.dismiss();
                                }
                            }
                    )
                    .show();
        }
    }

    public void editShopBrandName(LocalShopBrandTam tb) {
        // the brand dialog is shown by brandHandler once the list arrives
        AsusApi.getAllBrandList(provinceId, tb.getCategoryId(), brandHandler);
        // Set after the request is sent; the response is handled later on the UI thread, so
        // brandHandler still reads this row.
        tempBrandTam = tb;
    }

    /**
     * Edits a real brand row's count; a row with no brand id or the -999 placeholder id only gets
     * a prompt to choose a brand first.
     */
    public void editShopBrandNum(LocalShopBrandTam tb) {
        if (tb.getBrandId() == null || tb.getBrandId().length() == 0 || tb.getBrandId().equals("-999")) {

            AppContext.showToast(getString(R.string.please_select_brand_first));

        } else {
            final LocalShopBrandTam tempBean = tb;
            final EditText editText = new EditText(this);
            String tempValue = tb.getCount() == null ? "0" : tb.getCount();
            editText.setText(tempValue);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Digits only and at most nine of them, so the value stays within the int range; empty
            // or blank input is not sent.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.please_enter) + " " + tb.getBrandName() + " " + getString(R.string.brand_sale_count))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(editText)
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
                                        // Sends the new count with the row's other fields
                                        // unchanged, the show count included; success reloads
                                        // through maxHandler.
                                        AsusApi.saveOrUpdateAtmBrandCount(shopId, tempBean.getCategoryId(), tempBean.getBrandId(), editText.getText().toString(), tempBean.getIndexNo(), userId, tempBean.getShowNum(), maxHandler);
                                    }
                                    // Both buttons hide the soft keyboard opened for the EditText.
                                    InputMethodManager imm =
                                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘

                        }
                    })
                    .show();
        }
    }

    /**
     * Same as editShopBrandNum but for the show count: the prefill is getShowNum, and the save
     * keeps the count and sends the new value in the show count position.
     */
    public void editShopBrandShowNum(LocalShopBrandTam tb) {
        if (tb.getBrandId() == null || tb.getBrandId().length() == 0 || tb.getBrandId().equals("-999")) {

            AppContext.showToast(getString(R.string.please_select_brand_first));

        } else {

            final LocalShopBrandTam tempBean = tb;
            final EditText editText = new EditText(this);
            String tempValue = tb.getShowNum() == null ? "0" : tb.getShowNum();
            editText.setText(tempValue);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.please_enter) + " " + tb.getBrandName() + " " + getString(R.string.brand_sampling))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(editText)
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
                                        AsusApi.saveOrUpdateAtmBrandCount(shopId, tempBean.getCategoryId(), tempBean.getBrandId(), tempBean.getCount(), tempBean.getIndexNo(), userId, editText.getText().toString(), maxHandler);
                                    }
                                    InputMethodManager imm =
                                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘

                        }
                    })
                    .show();
        }
    }

    /**
     * Edits a category's total; the value goes to saveOrUpdateAtmCategoryCount with the category
     * id captured from the row, and blank input sends nothing.
     */
    public void editShopCateTam(String count, String categoryName, final String categoryId) {
        final EditText editText = new EditText(this);
        editText.setText(count);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.please_enter) + " " + categoryName + " " + getString(R.string.activity_shopdetail_tam))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
                                    AsusApi.saveOrUpdateAtmCategoryCount(shopId, categoryId, editText.getText().toString(), userId, maxHandler);
                                }
                                InputMethodManager imm =
                                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘

                    }
                })
                .show();
    }

    /**
     * Checks a proposed number against the loaded records. With isTamCount false, tamCount is a
     * new count for brandId: it plus the other brands' counts must not exceed the category total,
     * which must be nonzero. With isTamCount true, tamCount is a new category total and must be at
     * least the sum of all brand counts.
     */
    private boolean checkTamNum(boolean isTamCount, String cId, String brandId, String tamCount) {

        String c = null;

        Integer cs = Integer.parseInt("0");
        // tamCount must be numeric; parseInt throws otherwise, and nothing here catches it.
        Integer ms = Integer.parseInt(tamCount);
        // sum of the brand counts of the category
        Integer bs = 0;

        List<LocalShopBrandTam> tempBeans = null;
        // Scans every record; cId is compared as given against the trimmed record id, and if
        // several match the last one wins. A blank total counts as 0.
        for (LocalShopTam shopTam : shopTamList) {
            if (shopTam.getCategoryId().trim().equals(cId)) {

                c = shopTam.getCount();
                tempBeans = shopTam.getLocalShopBrandTams();
                if (c == null || c.trim().length() == 0) {
                    cs = 0;
                    continue;
                } else {
                    cs = Integer.parseInt(c);
                }
            }
        }

        // A brand check against a category whose total is 0, or against no matching category,
        // fails at once.
        if (!isTamCount && cs == 0) {
            return false;

        } else {
            if (tempBeans != null && tempBeans.size() > 0) {

                for (LocalShopBrandTam templocalShopBrandTams : tempBeans) {

                    if (!isTamCount) {

                        // Skips the brand being edited so its old count is replaced by tamCount
                        // rather than added to it; a null brandId skips every row. Placeholder
                        // rows add 0.
                        if (brandId != null && !brandId.equals(templocalShopBrandTams.getBrandId().trim())) {
                            bs += Integer.parseInt(templocalShopBrandTams.getCount());
                        }

                    } else {
                        bs += Integer.parseInt(templocalShopBrandTams.getCount());
                    }
                }
            }


            if (!isTamCount) {
                // Example: total 10 with brands A=3 and B=4, A changed to 5: bs is 4 and t is 9,
                // which is at most 10, so true; A changed to 7 gives 11 and false.
                Integer t = bs + ms;
                if (t <= cs) {
                    return true;
                }
            } else {
                // Example: brand counts 3 and 4 sum to 7, so a new total of 6 fails and 7 or more
                // passes.
                if (bs <= ms) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for confirmation, then deletes the category record; maxHandler reloads, and if no
     * records remain shopTamHandler empties the list.
     */
    private void deleteShopCateTam(final String categoryId, String categoryName) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_to_delete) + " " + categoryName + " " + getString(R.string.activity_shopdetail_tam))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AsusApi.delAtmCategoryCount(shopId, categoryId, userId, maxHandler);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Swallows the first back-key press and asks the user to tap the finish button, so leaving
     * with a result goes through back(); repeated key events and other keys take the default path.
     */
    @Override
    // 用于back键的监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            AppContext.showToast(getString(R.string.please_click_finish_button));
            return true;
        }
        // 否则调用默认的onKeyDown
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with result -1, the value of Activity.RESULT_OK, so the caller can tell the finish
     * button was used.
     */
    @OnClick(R.id.ll_mobile_btn_finish)
    public void back() {
        setResult(-1);
        finish();
    }

    /**
     * Closes without calling setResult, so the caller gets the default canceled result.
     */
    @OnClick(R.id.iv_back)
    public void setIv_back() {
        finish();
    }
}
