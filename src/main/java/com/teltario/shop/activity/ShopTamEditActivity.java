/*
 * Screen for editing a shop's target figures per product category and per brand, loaded from and
 * saved to the server through AsusApi. Loading is a chain of callbacks: initData asks for all
 * categories, categoryHandler stores them and asks for the shop's entries, shopTamHandler builds
 * shopTamList, and showShopTam turns each entry into a group row and fetches that category's
 * brands. Every save or delete goes through maxHandler, which on success starts the chain again
 * from the category request. So the screen is redrawn from fresh server data rather than patched
 * in place. The expandable list adapter reads the shared shopTamConfigList directly, and its click
 * listeners open the edit dialogs.
 */
package com.teltario.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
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
import com.teltario.shop.AppManager;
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

public class ShopTamEditActivity extends BaseActivity {

	@InjectView(R.id.id_category_tam_list)
	ExpandableListView expandableListView;

	/**
	 * Created again in showShopTam each time a brand response arrives; it is null until the first
	 * shop entry list has been shown.
	 */
	MyExpandableListViewAdapter adapter;
	List<LocalShopTamConfig> tamConfigList;
	/**
	 * Filled by categoryHandler, in the same order as categoryNameList, so a position in the
	 * category picker is also a position in this list.
	 */
	List<LocalSalesCategory> categoryList;
	List<LocalSalesBrand> brandList;
	List<String> categoryNameList;
	List<String> brandNameList;
	/**
	 * Backing data for the adapter: one entry per category group, with its brand rows as children.
	 * showShopTam replaces it, and shopTamHandler sets it to empty when the shop has no entries.
	 */
	List<LocalShopTamConfig> shopTamConfigList;
	/**
	 * Rebuilt by shopTamHandler from the server's "t" array; addNew checks it to stop adding a
	 * category that is already present.
	 */
	List<LocalShopTam> shopTamList;
	/**
	 * Brand row whose picker is about to open; editShopBrandName sets it just before it calls
	 * brandHandler.onSuccess.
	 */
	LocalShopBrandTam tempBrandTam;

	String provinceId;
	String shopId;
	String userId;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_tam_edit;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// The login user id is sent with every save and delete call below.
		userId = AppContext.getInstance().getLoginUid();
		Intent data = getIntent();
		shopId = data.getStringExtra("shopId");
		provinceId = data.getStringExtra("provinceId");
		// Starts the load chain; the category list must come first because addNew's picker and
		// showShopTam's flow rely on it.
		AsusApi.getAllCateList(provinceId, categoryHandler);
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * 显示门店各品类明细
	 */
	private void showShopTam() {
		// A new list is assigned before the loop, so the old groups are dropped even if every
		// brand request fails.
		shopTamConfigList = new ArrayList<LocalShopTamConfig>();
		if (shopTamList != null && shopTamList.size() > 0) {
			// Each config is added to the list in this loop before its brand request is sent, so
			// by the time any response is handled the list holds one config per shop entry.
			for (final LocalShopTam tam : shopTamList) {
				final LocalShopTamConfig config = new LocalShopTamConfig();
				config.setNum(tam.getCount());
				config.setCategoryName(tam.getCategoryName());
				// The config and the shop entry share the same brand row list, so the placeholder
				// rows added below also show up in shopTamList.
				config.setLocalShopBrandTams(tam.getLocalShopBrandTams());
				config.setCategoryId(tam.getCategoryId());
				config.setBrandSize(tam.getBrandSize());
				shopTamConfigList.add(config);

				// One brand request per category; the callback captures its own config, so each
				// response pads only that category's rows.
				AsusApi.getAllBrandList(provinceId, tam.getCategoryId(), new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Logger.i("Login.Fail:", "statusCode==" + statusCode);
						AppContext.showToast(R.string.net_error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						String datas = "" + responseString;
						datas = jsonTokener(datas);
						JSONObject jObject = new JSONObject();
						try {
							jObject = JSONObject.parseObject(datas);
							int msg = jObject.getInteger("msg");
							if (msg == 1) {
								String t = jObject.getString("t");
								List<LocalSalesBrand> cateBrandList = JSON.parseArray(t, LocalSalesBrand.class);//所有的品牌
								int size = cateBrandList.size();
								String brandSize = config.getBrandSize();
								// A non-blank brandSize from the server takes the place of the
								// fetched brand count. A non-numeric value throws, which the catch
								// below reports as a database error.
								if (brandSize != null && brandSize.trim().length() > 0) {
									size = Integer.parseInt(brandSize);
								}
								// At most three brand rows are shown per category.
								size = Math.min(size, 3);
								int size2 = config.getLocalShopBrandTams().size();
								// Missing rows are filled with placeholders. For example,
								// brandSize "5" with one existing row gives size = min(5, 3) = 3;
								// since 3 > 1, two rows are added, with indexNo "2" and "3".
								if (size > size2) {//判断有没有先增加配置新门店需填写的品牌
									size = size - config.getLocalShopBrandTams().size();
									for (int i = 0; i < size; i++) {
										LocalShopBrandTam t1 = new LocalShopBrandTam();
										t1.setBrandName(getString(R.string.activity_search_condition_brand));
										t1.setCount("0");
										// The id "-999" marks a row that has no brand yet;
										// editShopBrandNum and editShopBrandShowNum refuse to edit
										// such a row until a brand is picked.
										t1.setBrandId("-999");
										t1.setShowNum("0");
										t1.setIndexNo((size2 + i + 1) + "");
										t1.setCategoryId(config.getCategoryId());
										config.getLocalShopBrandTams().add(t1);
									}

								}
								// Because the loop added every config before any response was
								// handled, the two sizes match here on each response. So the list
								// is set up again each time a category's brands arrive, and each
								// new adapter sees the rows padded so far.
								if (shopTamConfigList.size() == shopTamList.size() && shopTamConfigList.size() > 0) {
									expandableListView.setGroupIndicator(null);
									expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

										@SuppressLint("NewApi")
										@Override
										public boolean onGroupClick(ExpandableListView parent,
																	View v, int groupPosition, long id) {
											// Returning true consumes the tap on a group header,
											// so groups never collapse. Together with the
											// expandGroup loop below, this keeps every category
											// open.
											return true;
										}
									});
									expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

										@Override
										public boolean onChildClick(ExpandableListView parent, View v,
																	int groupPosition, int childPosition, long id) {
											return false;
										}
									});
									adapter = new MyExpandableListViewAdapter(getBaseContext());
									expandableListView.setAdapter(adapter);
									for (int i = 0; i < adapter.getGroupCount(); i++) {
										expandableListView.expandGroup(i);
									}
								}
							} else {
								// A msg other than 1 means the server rejected the request; its
								// "content" code is shown through ServerInfo.
								ServerInfo.showToastForMsgCode(jObject
										.getString("content"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures, including a missing "msg" field (unboxing null),
							// land here.
							AppContext.showToast(R.string.db_error);
						}
					}
				});
			}
		}
	}

	/**
	 * 添加品类
	 */
	@OnClick(R.id.ll_mobile_tv_new)
	public void addNew() {
		// The category list comes from categoryHandler, so this check also covers taps made before
		// the first load has finished.
		if (categoryNameList == null || categoryNameList.size() == 0) {
			AppContext.showToast(R.string.no_category_count);
			return;
		}
		// Holds the picked category; it stays empty until the user taps an item, even though item
		// 0 is shown as checked.
		final LocalSalesCategory choose = new LocalSalesCategory();
		new AlertDialog.Builder(ShopTamEditActivity.this)
				.setTitle(
						getString(R.string.activity_search_condition_category))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						new ArrayAdapter(this,
								android.R.layout.simple_list_item_single_choice,
								categoryNameList),

						0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								choose.setCategoryName(categoryList.get(which).getCategoryName());
								choose.setId(categoryList.get(which).getId());
							}
						})
				.setNegativeButton(
						getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// If the user confirms without tapping an item, the id is still
								// null, so the first category is used, matching the preselected
								// position 0.
								if (choose.getId() == null) {
									choose.setId(categoryList.get(0).getId());
									choose.setCategoryName(categoryList.get(0).getCategoryName());
								}
								if (shopTamList != null && shopTamList.size() > 0) {
									for (LocalShopTam tam : shopTamList) {
										String categoryId = tam.getCategoryId();
										// Categories are compared by trimmed id. A match shows a
										// toast and closes the dialog without a server call.
										if (categoryId.trim().equals(choose.getId().trim())) {
											AppContext
													.showToast(getString(R.string.already_add)
															+ " "
															+ choose.getCategoryName()
															+ " "
															+ getString(R.string.activity_shopdetail_tam));
											dialog.dismiss();
											return;
										}
									}
								}
								// A new category is saved with a count of "0". maxHandler then
								// reloads the whole screen, and the new group appears with
								// placeholder brand rows.
								AsusApi.saveOrUpdateAtmCategoryCount(shopId,
										choose.getId(), "0", userId,
										maxHandler);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 编辑品牌名字
	 */
	public void editShopBrandName(final LocalShopBrandTam tempBrandTam) {
		// The brand is chosen in brandHandler once the list arrives. Each request hands its own
		// row to brandHandler, so every picker saves to the row that opened it.
		AsusApi.getAllBrandList(provinceId, tempBrandTam.getCategoryId(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				brandHandler.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				ShopTamEditActivity.this.tempBrandTam = tempBrandTam;
				brandHandler.onSuccess(statusCode, headers, responseString);
			}
		});
	}

	/**
	 * 编辑品牌销售量
	 */
	public void editShopBrandNum(final LocalShopBrandTam tempBean) {
		// Null, empty and the "-999" placeholder id all mean that no brand has been picked for
		// this row.
		if (tempBean.getBrandId() == null
				|| tempBean.getBrandId().length() == 0 || tempBean.getBrandId().equals("-999")) {
			AppContext.showToast(getString(R.string.please_select_brand_first));
			return;
		}
		final EditText editText = new EditText(ShopTamEditActivity.this);
		editText.setText(tempBean.getCount() == null ? "0" : tempBean
				.getCount());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Nine digits caps the entry at 999,999,999, which is within the int range that
		// Integer.parseInt accepts.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		new AlertDialog.Builder(ShopTamEditActivity.this)
				.setTitle(
						getString(R.string.please_enter) + " "
								+ tempBean.getBrandName() + " "
								+ getString(R.string.brand_sale_count))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
									// Blank input skips the save, but the keyboard is still hidden
									// below.
									if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
										// Only the count changes; the row's indexNo and show
										// number are sent back unchanged, so the same save call
										// does not reset them.
										AsusApi.saveOrUpdateAtmBrandCount(shopId, tempBean.getCategoryId(), tempBean.getBrandId(),
												editText.getText().toString(),tempBean.getIndexNo(), userId,tempBean.getShowNum(), maxHandler);
									}
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
							}
						}).show();
	}

	/**
	 * 编辑品牌陈列数
	 */
	public void editShopBrandShowNum(final LocalShopBrandTam tempBean){
		if (tempBean.getBrandId() == null
				|| tempBean.getBrandId().length() == 0 || tempBean.getBrandId().equals("-999")) {
			AppContext.showToast(getString(R.string.please_select_brand_first));
			return;
		}
		final EditText editText = new EditText(ShopTamEditActivity.this);
		// The show number starts from the row's current value, or "0" when none is stored.
		editText.setText(tempBean.getShowNum() == null ? "0" : tempBean
				.getShowNum());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		new AlertDialog.Builder(ShopTamEditActivity.this)
				.setTitle(
						getString(R.string.please_enter) + " "
								+ tempBean.getBrandName() + " "
								+ getString(R.string.brand_sampling))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
									if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
										// Mirror of editShopBrandNum: the existing count is sent
										// back, and only the show number comes from the field.
										AsusApi.saveOrUpdateAtmBrandCount(shopId, tempBean.getCategoryId(),
												tempBean.getBrandId(), tempBean.getCount(),tempBean.getIndexNo(), userId,editText.getText().toString(), maxHandler);
									}
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
							}
						}).show();
	}
	/**
	 * 编辑品类TAM
	 */
	public void editShopCateTam(final String count, final String categoryName, final String categoryId) {
		final EditText editText = new EditText(ShopTamEditActivity.this);
		// Seeded with the group's current count as shown in its header.
		editText.setText(count);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		new AlertDialog.Builder(ShopTamEditActivity.this)
				.setTitle(
						getString(R.string.please_enter) + " "
								+ categoryName + " "
								+ getString(R.string.activity_shopdetail_tam))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
									if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
										// The same call that addNew uses with "0"; here it sends
										// the typed count for an existing category.
										AsusApi.saveOrUpdateAtmCategoryCount(shopId, categoryId, editText.getText().toString(), userId, maxHandler);
									}

								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
							}
						}).show();
	}

	/**
	 *
	 * @param isCate 是否是品类
	 * @param cateId 品类ID
	 * @param brandId 品牌ID
	 * @param selectCount 品类或品牌的数量
	 * @return 返回品牌的总销量是否不超过品类的总销量
	 */
	private boolean checkTamNum(boolean isCate, String cateId, String brandId,
			String selectCount) {
		Integer categoryCount = 0;
		Integer sumBrandCount = 0;
		Integer currentCount = Integer.parseInt(selectCount);
		List<LocalShopBrandTam> localShopBrandTams = null;
		for (LocalShopTam tam : shopTamList) {
			if (tam.getCategoryId().trim().equals(cateId)) {
				String count = tam.getCount();
				localShopBrandTams = tam.getLocalShopBrandTams();
				if (count == null || count.trim().length() == 0) {
					categoryCount = 0;
					continue;
				}
				categoryCount = Integer.parseInt(count);
			}
		}
		if (!isCate && categoryCount == 0) {
			return false;
		}
		if (localShopBrandTams != null && localShopBrandTams.size() > 0) {
			for (LocalShopBrandTam tam2 : localShopBrandTams) {
				if (!isCate) {
					if (brandId == null
							|| brandId.equals(tam2.getBrandId().trim())) {
						continue;
					}
					sumBrandCount = sumBrandCount + Integer.parseInt(tam2.getCount());
				} else {
					sumBrandCount = sumBrandCount + Integer.parseInt(tam2.getCount());
				}
			}
		}
		if (!isCate) {
			sumBrandCount += currentCount;
			return sumBrandCount <= categoryCount;
		} else {
			return sumBrandCount <= currentCount;
		}
	}

	/**
	 * 删除品类
	 */
	private void deleteShopCateTam(final String categoryId, String categoryName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShopTamEditActivity.this)
				.setTitle(getString(R.string.confirm_to_delete)+ " "+ categoryName + " "+ getString(R.string.activity_shopdetail_tam))
				.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						// maxHandler reloads the screen after the delete; if the deleted category
						// was the only one, shopTamHandler's empty branch clears the groups.
						AsusApi.delAtmCategoryCount(shopId, categoryId, userId, maxHandler);
					}
				}).setNegativeButton(
				getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Caches the group row's views in the row's tag, so getGroupView does not look them up again
	 * when a row is reused.
	 */
	class GroupHolder {
		public TextView txt_name;
		public TextView txt_num;
		public ImageView sign;
	}

	/**
	 * Caches a brand row's views in the same way for getChildView; txt_index is never assigned.
	 */
	class ItemHolder {
		public TextView txt_name;
		public TextView txt_num;
		public TextView txt_index;
		public TextView txt_show_num;
	}
	/**
	 * 保存或删除成功后重新加载品类
	 */
	private final TextHttpResponseHandler maxHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(R.string.net_error);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {
			String datas = "" + responseString;
			datas = jsonTokener(datas);
			JSONObject jObject = new JSONObject();
			try {
				jObject = JSONObject.parseObject(datas);
				int msg = jObject.getInteger("msg");
				if (msg == 1) {
					// Only a msg of 1 triggers the reload; any other code leaves the screen as it
					// was and shows the server's message.
					AsusApi.getAllCateList(provinceId, categoryHandler);
				}else {
					ServerInfo.showToastForMsgCode(jObject
							.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	/**
	 * 获取所有品类
	 */
	private final TextHttpResponseHandler categoryHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(R.string.net_error);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {
			String datas = "" + responseString;
			datas = jsonTokener(datas);
			JSONObject jObject = new JSONObject();
			try {
				jObject = JSONObject.parseObject(datas);
				int msg = jObject.getInteger("msg");
				if (msg == 1) {
					String t = jObject.getString("t");
					// Replaced wholesale on every reload, so addNew's picker always matches the
					// last response.
					categoryList = JSON.parseArray(t,LocalSalesCategory.class);
					categoryNameList = new ArrayList<String>();
					for (LocalSalesCategory c : categoryList) {
						categoryNameList.add(c.getCategoryName());
					}
					// The shop entries are asked for only after the category names are stored, so
					// addNew has its picker data before the groups appear.
					AsusApi.getShopTamList(shopId, shopTamHandler);
				}else {
					ServerInfo.showToastForMsgCode(jObject
							.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};
	/**
	 * 获取门店所有品类TAM配置
	 */
	private final TextHttpResponseHandler shopTamConfigHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error)+statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {
			String datas = "" + responseString;
			datas = jsonTokener(datas);
			JSONObject jObject = new JSONObject();
			try {
				jObject = JSONObject.parseObject(datas);
				int msg = jObject.getInteger("msg");
				if (msg == 1) {
					String t = jObject.getString("t");
					tamConfigList = JSON.parseArray(t,LocalShopTamConfig.class);
					if (tamConfigList.size() > 0) {
						AsusApi.getAllCateList(provinceId, categoryHandler);
					}
				}else {
					AppContext.showToast(R.string.no_count);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	/**
	 * 获取单店的TAM详情list
	 */
	private final TextHttpResponseHandler shopTamHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(R.string.net_error);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {
			String datas = "" + responseString;
			datas = jsonTokener(datas);
			JSONObject jObject = new JSONObject();
			try {
				jObject = JSONObject.parseObject(datas);
				int msg = jObject.getInteger("msg");
				if (msg == 1) {
					// Reset on each response, so entries that the server no longer returns
					// disappear from the duplicate check in addNew.
					shopTamList = new ArrayList<LocalShopTam>();
					JSONArray jsonArray = jObject.getJSONArray("t");
					if (jsonArray != null && jsonArray.size() > 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							LocalShopTam localShopTam = new LocalShopTam();
							localShopTam.setCategoryId(json.getString("categoryId"));
							localShopTam.setCategoryName(json.getString("categoryName"));
							// The server field categoryCount becomes the group's count, which
							// getGroupView shows and editShopCateTam edits.
							localShopTam.setCount(json.getString("categoryCount"));
							localShopTam.setBrandSize(json.getString("brandSize"));
							// Each category's brand rows arrive as a nested JSON string under
							// "asusTms" and are parsed separately.
							List<LocalShopBrandTam> list = JSON.parseArray(
									json.getString("asusTms"),LocalShopBrandTam.class);
							localShopTam.setLocalShopBrandTams(list);
							shopTamList.add(localShopTam);

						}
						if (shopTamList.size() > 0) {
							showShopTam();
						}
					}else {
						// When no entries come back, the group list is emptied and the existing
						// adapter is told to redraw, so the deleted groups vanish; before any
						// adapter exists there is nothing to redraw.
						shopTamConfigList = new ArrayList<LocalShopTamConfig>();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					ServerInfo.showToastForMsgCode(jObject
							.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	/**
	 * 获取所有品牌
	 */
	private final TextHttpResponseHandler brandHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(R.string.net_error);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {
			String datas = "" + responseString;
			datas = jsonTokener(datas);
			JSONObject jObject = new JSONObject();
			try {
				jObject = JSONObject.parseObject(datas);
				int msg = jObject.getInteger("msg");
				if (msg == 1) {
					String t = jObject.getString("t");
					brandList = JSON.parseArray(t, LocalSalesBrand.class);
					brandNameList = new ArrayList<String>();
					for (LocalSalesBrand category : brandList) {
						brandNameList.add(category.getBrandName());
					}
					if (brandNameList.size() > 0) {
						// The brand list and the target row are copied into finals while the
						// response is handled, so the dialog's buttons keep using them even if
						// another response later replaces the fields.
						final List<LocalSalesBrand> brands = brandList;
						final LocalShopBrandTam row = tempBrandTam;
						// Stays empty until a brand is tapped; the confirm button falls back to
						// brand 0, matching the preselected item.
						final LocalSalesBrand choose = new LocalSalesBrand();
						new AlertDialog.Builder(ShopTamEditActivity.this)
								.setTitle(getString(R.string.activity_search_condition_brand))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(
										new ArrayAdapter(ShopTamEditActivity.this,
												android.R.layout.simple_list_item_single_choice,
												brandNameList), 0,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												choose.setBrandName(brands.get(which)
														.getBrandName());
												choose.setId(brands
														.get(which).getId());
											}
										})
								.setNegativeButton(getString(R.string.confirm),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int which) {
												if (choose.getId() == null) {
													choose.setId(brands
															.get(0).getId());
												}
												// The row's count, index and show number are sent
												// unchanged with the new brand id, so a placeholder
												// row keeps its slot number when it gets a real
												// brand.
												AsusApi.saveOrUpdateAtmBrandCount(
														shopId,
														row.getCategoryId(),
														choose.getId(),
														row.getCount(),
														row.getIndexNo(),
														userId,
														row.getShowNum(),
														maxHandler);
												dialog.dismiss();
											}
										}).show();
					} else {
						// An empty brand list means nothing can be picked; a toast is shown and no
						// dialog opens.
						AppContext.showToast(R.string.no_count);
					}
				} else {
					ServerInfo.showToastForMsgCode(jObject
							.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};
    /**
     * 自定义的adapter类
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;

        /**
         * 结构函数
         */
        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * 得到子item需要关联的数据
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are the brand rows of the group's config, padded by showShopTam with
            // placeholders up to the shown count.
            return shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition);
        }

        /**
         * 得到子item的ID
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions double as ids, which fits because the list is rebuilt on each reload.
            return childPosition;
        }

        /**
         * 设置子item的组件
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
			ItemHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the row's layout parameters are not taken from
                // the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_tam_child, null);
				holder = new ItemHolder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_name);
                holder.txt_num = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_num);
                holder.txt_show_num = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_brand_show_num);
				convertView.setTag(holder);
            }else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Captured per bind, so each click listener edits the row shown at that moment, even
			// after this view is reused.
			final LocalShopBrandTam tempBean = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition);
			String name = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getBrandName();
			String count = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getCount();
			String showNum = shopTamConfigList.get(groupPosition).getLocalShopBrandTams().get(childPosition).getShowNum();

            // Null fields show as empty text instead of "null".
            holder.txt_name.setText(name == null ? "" : name);
			holder.txt_num.setText(count == null ? "" : count);
            holder.txt_show_num.setText(showNum == null ? "" : showNum);

            // Tapping a brand name fetches that category's brand list and opens a picker for this
            // row.
            holder.txt_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    editShopBrandName(tempBean);
                }
            });

            holder.txt_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    editShopBrandNum(tempBean);
                }
            });
			holder.txt_show_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editShopBrandShowNum(tempBean);
				}
			});
            return convertView;
        }

        /**
         * 获取子item总数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return shopTamConfigList.get(groupPosition).getLocalShopBrandTams().size();
        }

        /**
         * 取得和组group关联的数据
         */
        @Override
        public Object getGroup(int groupPosition) {
            return shopTamConfigList.get(groupPosition);
        }

        /**
         * 获取组group总数
         */
        @Override
        public int getGroupCount() {
            // Zero groups after an empty reload, which leaves an empty list on screen.
            return shopTamConfigList.size();
        }

        /**
         * 获取组group的id
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 设置group的View组件
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpaned, View convertView,
                                 ViewGroup parent) {
			GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_tam_group, null);
				holder = new GroupHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_category);
                holder.txt_num = (TextView) convertView.findViewById(R.id.id_tv_shop_tam_category_num);
                holder.sign = (ImageView) convertView.findViewById(R.id.id_tv_shop_tam_category_del);
				convertView.setTag(holder);
            }else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.txt_name.setText(shopTamConfigList.get(groupPosition).getCategoryName());
			// The count is passed to setText as a string; a null count leaves the header text
			// empty.
			holder.txt_num.setText(shopTamConfigList.get(groupPosition).getNum());
			holder.txt_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The values are read again at click time from the current list, not from when
					// the row was bound.
					editShopCateTam(shopTamConfigList.get(groupPosition).getNum(),
							shopTamConfigList.get(groupPosition).getCategoryName(),
							shopTamConfigList.get(groupPosition).getCategoryId());
				}
			});
            holder.sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon asks for confirmation before deleteShopCateTam sends the
                    // delete request.
                    deleteShopCateTam(shopTamConfigList.get(groupPosition).getCategoryId(),
                            shopTamConfigList.get(groupPosition).getCategoryName());

                }
            });
            return convertView;
        }

        /**
         * 定义子item是否可点击
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected; brand rows are edited through the listeners on their
            // own text views.
            return false;
        }

        /**
         * 定义group和child的ID是否稳定
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

    }
    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
    	// The caller receives RESULT_OK on every back tap, whether or not anything was saved.
    	setResult(RESULT_OK);
        finish();
    }
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // Every activity tracked by AppManager is closed before MainActivity starts, so the back
        // stack begins fresh from the main screen.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }
}
