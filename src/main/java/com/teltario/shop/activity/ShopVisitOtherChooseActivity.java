/*
 * Screen where a shop visitor asks other users for help. It takes the visit text and any earlier
 * choice from the launching intent, lets the user type the help request and pick users through
 * ShopVisitSelectActivity, and hands both back as a LocalShopVisitChoose. initData fills the box
 * and label from earlier picks, onActivityResult replaces chooseIds and chooseNames with a new
 * pick, and commitContent reads them, so a pick is required only at submit time.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopVisitChoose;
import com.teltario.shop.bean.Node;

import java.util.ArrayList;
import java.util.List;

public class ShopVisitOtherChooseActivity extends BaseActivity {

    @InjectView(R.id.shop_visit_et_visit)
    EditText shop_visit_et_visit;
    @InjectView(R.id.id_tv_choose)
    TextView id_tv_choose;

    final int AREA_REQ_CODE = 1;
    final int POSITION_REQ_CODE = 2;
    String areaStr;
    String postionStr;
    List<String> positionNameList = new ArrayList<>();
    /**
     * Visit text from the caller's "content" extra; commitContent places it ahead of the help
     * request.
     */
    String content;
    String userId;
    String shopId;

    /**
     * Comma-joined user ids and names of the chosen helpers; a null chooseIds blocks
     * commitContent.
     */
    String chooseIds;
    String chooseNames;

    /**
     * Request code for the user picker, matched in onActivityResult.
     */
    final int CHOOSE_SHOP_VISIT_USER = 3;

    String atUserIds, atUserNames, atContent;
    List<Node> pNodes;
    List<Node> aNodes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_visit_choose_other;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        shop_visit_et_visit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3000) }); // 设置字符长度
    }

    @Override
    public void initData() {
        userId = AppContext.getInstance().getLoginUid();
        shopId = getIntent().getStringExtra("shopId");
        atUserIds = getIntent().getStringExtra("atUserIds");
        atUserNames = getIntent().getStringExtra("atUserName");
        atContent = getIntent().getStringExtra("atContent");
        content = getIntent().getStringExtra("content");
        // Extras that are null or only whitespace are ignored, so a blank atUserIds leaves
        // chooseIds null and the user must pick again.
        if (atContent != null && atContent.trim().length() > 0)
            shop_visit_et_visit.setText(atContent);
        if (atUserIds != null && atUserIds.trim().length() > 0)
            chooseIds = atUserIds;
        if (atUserNames != null && atUserNames.trim().length() > 0) {
            chooseNames = atUserNames;
            id_tv_choose.setText(getString(R.string.activity_shop_visit_choose_other_choosed) + "\n" + chooseNames);
        }

    }

    @OnClick(R.id.ll_task_tv_next)
    public void commitContent() {
        // The detail has two labelled lines: content "Stock low" and typed "Send staff" give
        // "<visit_detail>：Stock low\n<need_help>：Send staff".
        String visitDetail = getString(R.string.visit_detail) + "：" + content + "\n" + getString(R.string.need_help) + "：" + shop_visit_et_visit.getText().toString();
        // Whitespace-only input is rejected here, but visitDetail above keeps the untrimmed text.
        if (shop_visit_et_visit.getText().toString().trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_visit_other_content));
            return;
        }
        if (chooseIds == null) {
            AppContext.showToast(getString(R.string.please_enter_visit_other_user));
            return;
        }
        LocalShopVisitChoose choose = new LocalShopVisitChoose();
        choose.setAreaStr(areaStr);
        choose.setContent(visitDetail);
        choose.setUserId(chooseIds);
        choose.setUserStr(chooseNames);
        choose.setPositionStr(postionStr);

        Bundle resBundle = new Bundle();
        resBundle.putSerializable("choose", choose);
        // The result is the launching intent itself, so the caller's own extras come back along
        // with the added "choose" object.
        getIntent().putExtras(resBundle);
        setResult(RESULT_OK, getIntent());
        this.finish();
    }

    @OnClick(R.id.id_btn_other)
    public void choseShopAttrs() {
        Intent intent = new Intent(this, ShopVisitSelectActivity.class);
        intent.putExtra("shopId", shopId);
        startActivityForResult(intent, CHOOSE_SHOP_VISIT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or one that returns without data, leaves the previous choice in
        // place.
        if (requestCode == CHOOSE_SHOP_VISIT_USER && resultCode == RESULT_OK) {
            if (data != null) {
                chooseNames = data.getExtras().getString("chooseName");
                chooseIds = data.getExtras().getString("chooseId");
                id_tv_choose.setText(getString(R.string.activity_shop_visit_choose_other_choosed) + "\n" + chooseNames);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Back also reports RESULT_OK, but with no data, so a caller must check for the "choose"
        // extra.
        setResult(RESULT_OK);
        finish();
    }


}
