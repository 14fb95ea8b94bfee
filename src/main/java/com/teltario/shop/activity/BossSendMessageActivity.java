/*
 * Lets a logged-in user compose a titled message and send it either to chosen areas and users or
 * to everyone. initData checks the user and requests the user's roles. A single role is taken at
 * once, while several roles open a picker whose answer arrives in onActivityResult. The chosen
 * role id (userLogicId) loads the area tree, which is flattened into a list and edited in a tree
 * picker. The picked areas then drive a query for their users, which are picked the same way.
 * Selection travels between screens as the checked flags of Node lists serialized to JSON, and the
 * send handlers join the checked ids with commas.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.Node;
import com.teltario.shop.bean.NodeArea;
import com.teltario.shop.bean.NodeInterface;
import com.teltario.shop.bean.NodeJobPosition;
import com.teltario.shop.bean.NodeUser;
import com.teltario.shop.bean.UserLocal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 发送Boss消息
 */

public class BossSendMessageActivity extends BaseActivity{
    @InjectView(R.id.boss_send_message_icon)                    //发送消息图标
    ImageView boss_send_message_icon;
    @InjectView(R.id.boss_send_message_title_text)              //消息标题
            EditText boss_send_message_title_text;
    @InjectView(R.id.boss_send_message_content_text)            //消息内容
            EditText boss_send_message_content_text;
    @InjectView(R.id.user_btn)                                  //用户按钮
            Button user_btn;
    @InjectView(R.id.boss_send_message_send_all_btn)            //向所有人发送按钮
            Button boss_send_message_send_all_btn;
    @InjectView(R.id.area_btn)                                  //区域按钮
            Button area_btn;

    AsyncHttpClient client=new AsyncHttpClient();               //网络连接
    /**
     * Filled from the role response and indexed by selectedRoleIndex when the picker returns, so
     * its order must match the titles sent to the picker.
     */
    List<UserLogicRol> roles;               //用户权限的角色列表
    /**
     * Stays -1 until a role is taken (the only one, or the one picked). It is passed to the area
     * and position requests and to both send requests.
     */
    int userLogicId=-1;                     //用户所选的角色Id


    /**
     * Starts at -1 and is sent to the picker under "flag"; it becomes 0 for a single role or the
     * returned index otherwise.
     */
    int selectedRoleIndex=-1;               //用户选择的角色

    UserLocal user;                 //本地用户信息
    Context context;

    /**
     * Each list holds a tree flattened in pre-order, with pId linking a node to its parent. The
     * checked flags on the nodes record the current selection.
     */
    List<Node> aNodes,pNodes,uNodes;        //区域、职务和用户节点编辑菜单

    @Override
    protected int getLayoutId() {           //获取布局Id

        return R.layout.activity_boss_send_message;

    }

    /**
     * Registering with AppManager lets goHome's finishAllActivity close this screen. The filters
     * cap the title at 30 characters and the content at 3000.
     */
    @Override
    public void initView() {                //初始化视图
        AppManager.getAppManager().addActivity(this);

        boss_send_message_content_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});
        boss_send_message_title_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});


    }

    /**
     * Only null values are tested for the send-notice field and the id, and any of them leaves the
     * screen with a toast. The id string is parsed as an integer for the role request.
     */
    @Override
    public void initData() {                //初始化数据
        context=this.getApplicationContext();


        user= AppContext.getInstance().getLoginUser();//存取本地用户
        if (user==null||user.getCanSendNotice()==null||user.getId()==null){     //无权限
            finish();
            AppContext.showToast(R.string.has_no_privilege_send_message);
            return;
        }
        getUserLogicRols(Integer.valueOf(user.getId()));
    }

    /**
     * The response carries msg, where 1 means success, t, a JSON array of roles, and content,
     * which is handed to ServerInfo on failure. When msg is 1 but t is absent, nothing happens and
     * no toast is shown.
     */
    private void getUserLogicRols(Integer userId){      //根据用户Id获取用户角色列表
        AsusApi.getUserLogicRols(userId, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {
                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());
                int msg = result.getInteger("msg");

                if (msg==1){        //获取数据成功
                    if (result.getString("t")!=null){
                        roles= JSON.parseArray(result.getString("t"),UserLogicRol.class);
                        if (roles!=null&&roles.size()!=0){      //角色列表有效
                            // A single role is selected automatically. With several roles the
                            // user picks one, and onActivityResult takes it and loads its areas.
                            if (roles.size()==1) {      //只有一个角色
                                userLogicId=roles.get(0).id;
                                selectedRoleIndex=0;
                                getAreaData();

                                // The send-all button is shown only when the role has areaId 1 and
                                // indexNo "Q". Otherwise it keeps whatever visibility the layout
                                // gives it.
                                if (roles.get(0).areaId==1&&roles.get(0).indexNo.equals("Q")){
                                    boss_send_message_send_all_btn.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            // Labels are built in role order, so the index the picker returns
                            // points straight into roles.
                            List<String> titles=new ArrayList<String>();
                            for (UserLogicRol role:roles){
                                titles.add(role.areaAndJob);
                            }
                            Intent intent=new Intent(BossSendMessageActivity.this,BossSendMessageSelectSingleActivity.class);
                            intent.putExtra("data",JSON.toJSONString(titles));
                            intent.putExtra("flag",selectedRoleIndex);
                            startActivityForResult(intent,ROLE_REQ_CODE);

                        }else{
                            AppContext.showToast(getString(R.string.cant_not_find_role));
                            return;
                        }
                    }
                }else{      //获取数据失败
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                // The HTTP status is appended to the error text, for example a 500 reply shows the
                // net-error string followed by 500.
                AppContext.showToast(getString(R.string.net_error) + statusCode);
                return;
            }
        });
    }


    /**
     * Must run after userLogicId is set, which the single-role path and the role result both do
     * before calling it.
     */
    private void getAreaData(){         //获取区域数据
        JsonHttpResponseHandler handler=new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {

                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());
                int msg = result.getInteger("msg");

                if (msg==1){        //获取数据成功
                    if (result.getJSONArray("t")!=null){
                        List<NodeArea> list= JSON.parseArray(result.getJSONArray("t").toString(),NodeArea.class);
                        // Wraps the returned top-level areas under a synthetic root with areaId
                        // -1. Flattening never adds the root itself, so only real areas reach
                        // aNodes.
                        NodeArea nodeArea=new NodeArea();

                        nodeArea.areaDivisions=list;
                        nodeArea.areaId=-1;
                        aNodes=transformTreeToNodeList(nodeArea);
                    }


                }else{      //获取数据失败
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                AppContext.showToast(getString(R.string.net_error)+statusCode);
                return;
            }
        };
        AsusApi.getBossAreaData(userLogicId, handler);
    }

    /**
     * Builds pNodes the same way as areas, under a root with jobId -1.
     */
    private void getPositionData(){         //获取职务的数据
        JsonHttpResponseHandler handler=new JsonHttpResponseHandler(){


            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {
                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());
                int msg = result.getInteger("msg");
                if (msg==1){        //获取数据成功

                    if (result.getJSONArray("t")!=null){
                        List<NodeJobPosition> list= JSON.parseArray(result.getJSONArray("t").toString(),NodeJobPosition.class);
                        NodeJobPosition nodeJobPosition=new NodeJobPosition();
                        nodeJobPosition.jobId=-1;
                        nodeJobPosition.userJobs=list;
                        pNodes=transformTreeToNodeList(nodeJobPosition);
                    }

                }else{      //获取数据失败
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                AppContext.showToast(getString(R.string.net_error)+statusCode);
                return;
            }
        };

        AsusApi.getBossPositionData(userLogicId, handler);
    }


    /**
     * Builds uNodes from the users of the checked areas under a root with id -1. The result
     * replaces the whole previous list.
     */
    private void getUserData(){         //获取用户节点数据
        JsonHttpResponseHandler handler=new JsonHttpResponseHandler(){




            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {
                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());
                int msg = result.getInteger("msg");
                if (msg==1){        //获取数据成功

                    if (result.getJSONArray("t")!=null){
                        List<NodeUser> list= JSON.parseArray(result.getJSONArray("t").toString(),NodeUser.class);

                        NodeUser nodeUser= new NodeUser();
                        nodeUser.id=-1;
                        nodeUser.childUsers=list;
                        uNodes=transformTreeToNodeList(nodeUser);
                    }

                }else{      //获取数据失败
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                AppContext.showToast(getString(R.string.net_error)+statusCode);
                return;
            }
        };

        // getIds yields the checked area ids joined with commas, or null when none is checked.
        AsusApi.queryAreaUsers(getIds(aNodes, false), handler);       //查询所选区域下的用户

    }




    /**
     * Walks the tree in pre-order without recursion. nodeStack holds the path from the root, and
     * indexStack holds, for each node on the path, the index of its next unvisited child. Each
     * child's Node gets pId from its parent's getNode().id before it is added. For example, root R
     * with children A (having A1) and B yields A (pId R), A1 (pId A), then B (pId R).
     */
    private List<Node> transformTreeToNodeList(NodeInterface nodeInterface){        //将树转化成节点列表
        List<Node> rs=new ArrayList<Node>();

        Stack<Object> nodeStack=new Stack<Object>();
        Stack<Integer> indexStack=new Stack<Integer>();

        nodeStack.push(nodeInterface);
        indexStack.push(0);

        while(nodeStack.size()>0){
            if (((NodeInterface)nodeStack.peek()).getChildrenSize()>indexStack.peek()){         //子项还未被遍历完

                // The flat Node comes from getChild, while getChildSelf below returns the child as
                // a tree so that its own children can be visited.
                Node node=((NodeInterface)nodeStack.peek()).getChild(indexStack.peek());
                node.pId=((NodeInterface)nodeStack.peek()).getNode().id;
                rs.add(node);

                nodeStack.push(((NodeInterface)nodeStack.peek()).getChildSelf(indexStack.peek()));//加入的为子项

                // The parent's index is advanced before the child's 0 is pushed, which keeps both
                // stacks at the same depth.
                indexStack.push(indexStack.pop()+1);
                indexStack.push(0);

            }else{          //本节点遍历完毕，回退到上一级
                // Popping both stacks together returns to the parent with its already advanced
                // index.
                nodeStack.pop();
                indexStack.pop();
            }
        }
        return rs;
    }

    /**
     * Returns null for a null or empty list, and str when nothing is checked. Otherwise it joins
     * the contents of the checked nodes. For checked "East" and "West" the loop builds "; East;
     * West", and substring(1) gives " East; West" with a leading space.
     */
    private String getTitles(List<Node> nodeList,String str){
        if (nodeList==null||nodeList.size()==0){
            return null;
        }

        String ids="";
        for (Node n:nodeList){
            if (n.checked){
                ids+="; "+n.content;
            }
        }
        if (ids.equals("")){
            return str;
        }
        return ids.substring(1);
    }


    @OnClick(R.id.boss_send_message_icon)
    public void gotoHistory(){          //去历史消息
        Intent intent=new Intent(this,BossSendMessageHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    /**
     * The full area list, checked flags included, goes to the tree picker; a list that never
     * loaded shows a toast instead.
     */
    @OnClick(R.id.area_btn)
    public void gotoArea(){         //进入区域节点编辑菜单
        if (aNodes==null||aNodes.size()==0){
            AppContext.showToast(R.string.network_problem_area);
            return;
        }
        Intent intent=new Intent(this,BossSendMessageSelectTreeActivity.class);
        intent.putExtra("data",JSON.toJSONString(aNodes));
        intent.putExtra("requestCode",AREA_REQ_CODE);
        startActivityForResult(intent,AREA_REQ_CODE);
    }








    /**
     * At least one area must be checked first. uNodes exists only after an area result has
     * triggered getUserData and it has answered.
     */
    @OnClick(R.id.user_btn)
    public void gotoUser(){         //进入用户节点编辑菜单
        if (getIds(aNodes,false)==null){            //未选择区域
            AppContext.showToast(R.string.please_fill_area);
            return;
        }


        if (uNodes==null||uNodes.size()==0){
            AppContext.showToast(R.string.network_problem_user);
            return;
        }
        Intent intent=new Intent(this,BossSendMessageSelectTreeActivity.class);
        intent.putExtra("data",JSON.toJSONString(uNodes));
        intent.putExtra("requestCode",USER_REQ_CODE);
        startActivityForResult(intent,USER_REQ_CODE);
    }



    /**
     * Only a title and content are required here. The area and user ids are passed as they are and
     * may be null. The progress dialog opened below is hidden in both callbacks.
     */
    @OnClick(R.id.boss_send_message_send_all_btn)
    public void sendAllMessage(){       //向所有人发送消息
        if (boss_send_message_title_text.getText().toString().length()<1){          //没有输入标题
            AppContext.showToast(R.string.please_fill_title);
            return;
        }

        if (boss_send_message_content_text.getText().toString().length()<1){        //没有输入内容
            AppContext.showToast(R.string.please_fill_content);
            return;
        }

        String title=boss_send_message_title_text.getText().toString();
        String content=boss_send_message_content_text.getText().toString();

        showDialog();


        JsonHttpResponseHandler sendHandler=new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {
                hideDialog();
                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());

                // Here msg is compared as the string "1", while the load handlers read it as an
                // integer.
                if (result.getString("msg")!=null&&result.getString("msg").equals("1")){        //发送成功
                    Toast.makeText(context, getString(R.string.message_send_success), Toast.LENGTH_LONG).show();
                    // Fields and trees are cleared before the screen closes.
                    resetUI();
                    finish();
                }else{
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                hideDialog();
                AppContext.showToast(getString(R.string.net_error)+statusCode);
                return;
            }
        };
        AsusApi.sendAllBossMessage(userLogicId, getIds(aNodes,false), getIds(uNodes,false), title, content, sendHandler);

    }



    /**
     * The checks run in order (title, content, area, user), so only the first missing item is
     * reported.
     */
    @OnClick(R.id.boss_send_message_send_btn)
    public void sendMessagePrepare(){              //发送消息按钮
        if (boss_send_message_title_text.getText().toString().length()<1){              //没有输入标题
            AppContext.showToast(R.string.please_fill_title);
            return;
        }

        if (boss_send_message_content_text.getText().toString().length()<1){        //没有输入内容
            AppContext.showToast(R.string.please_fill_content);
            return;
        }

        if (getIds(aNodes,false)==null){            //未选择区域
            AppContext.showToast(R.string.please_fill_area);
            return;
        }


        if (getIds(uNodes,false)==null){            //未选择用户
            AppContext.showToast(R.string.please_fill_user);
            return;
        }

        String title=boss_send_message_title_text.getText().toString();
        String content=boss_send_message_content_text.getText().toString();

        showDialog();


        JsonHttpResponseHandler sendHandler=new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject json) {
                hideDialog();
                com.alibaba.fastjson.JSONObject result= JSON.parseObject(json.toString());

                if (result.getString("msg")!=null&&result.getString("msg").equals("1")){        //发送成功
                    Toast.makeText(context, getString(R.string.message_send_success), Toast.LENGTH_LONG).show();
                    resetUI();
                    finish();
                }else{
                    ServerInfo.showToastForMsgCode(result.getString("content"));
                    return;
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String string, Throwable throwable) {
                hideDialog();
                AppContext.showToast(getString(R.string.net_error)+statusCode);
                return;
            }
        };
        AsusApi.sendBossMessage(userLogicId, getIds(aNodes,false), getIds(uNodes,false), title, content, sendHandler);
    }


    /**
     * Empties both text fields, unchecks the area and position trees, and restores the two button
     * labels to their prompts.
     */
    private void resetUI(){        //重置界面
        boss_send_message_title_text.setText("");
        boss_send_message_content_text.setText("");
        resetTree(aNodes);
        resetTree(pNodes);
        user_btn.setText(getString(R.string.please_fill_user));
        area_btn.setText(getString(R.string.please_fill_area));
    }

    private void resetTree(List<Node> nodes){       //重置树结构
        if (nodes!=null){
            for (Node n:nodes){
                n.checked=false;
            }
        }
    }

    /**
     * Collects the ids of checked nodes, or of every node when getAll is true, and joins them with
     * commas. For example, checked ids 3 and 7 give "3,7". It returns null for a null or empty
     * list or when nothing is collected, and callers treat null as "nothing selected".
     */
    private String getIds(List<Node> nodeList,boolean getAll){        //获取列表中的所有Id字符串
        List<Integer> ids=new ArrayList<Integer>();
        if (nodeList!=null&&nodeList.size()>0){
            for (Node n:nodeList){
                if (n.checked||getAll){
                    ids.add(n.id);
                }
            }
        }else{      //没有数据
            return null;
        }
        if (ids.size()==0){
            return null;
        }
        return TextUtils.join(",",ids);
    }



    /**
     * fastjson fills these public fields by name. id becomes userLogicId, areaAndJob is the picker
     * label, and areaId with indexNo decide whether send-all is shown.
     */
    public static class UserLogicRol{
        public int id;
        public int areaId;
        public String areaName;
        public String indexNo;
        public String jobName;
        public int jobId;
        public String areaAndJob;
        public int isAsus;
        public String userId;
    }

    /**
     * Clicks are routed through the injected listeners, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }



    /**
     * Each picker launch uses its own code so that onActivityResult can tell the answers apart.
     */
    final int AREA_REQ_CODE=1;
    final int POSITION_REQ_CODE=2;
    final int ROLE_REQ_CODE=3;
    final int USER_REQ_CODE=4;
    /**
     * Every branch needs RESULT_OK, so a cancelled picker leaves the selection and lists
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==ROLE_REQ_CODE&&resultCode==RESULT_OK){
            // The picker returns the chosen index under "return", and -1 is the default when the
            // extra is absent.
            selectedRoleIndex=data.getIntExtra("return",-1);
            userLogicId=roles.get(selectedRoleIndex).id;
            getAreaData();
            if (roles.get(selectedRoleIndex).areaId==1&&roles.get(selectedRoleIndex).indexNo.equals("Q")){
                boss_send_message_send_all_btn.setVisibility(View.VISIBLE);
            }
        }

        if (requestCode==AREA_REQ_CODE&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            String result=bundle.getString("return");
            // The picker's list, with its checked flags, replaces aNodes entirely.
            this.aNodes=JSON.parseArray(result,Node.class);

            area_btn.setText(getTitles(aNodes, getString(R.string.please_fill_area)));

            // The user list is requested again for the newly checked areas; the old uNodes stays
            // until a successful reply replaces it.
            getUserData();
        }

        if (requestCode==USER_REQ_CODE&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            String result=bundle.getString("return");
            this.uNodes=JSON.parseArray(result,Node.class);

            user_btn.setText(getTitles(uNodes, getString(R.string.please_fill_user)));
        }


    }
    
    
    /**
     * Closes every activity registered with AppManager, including this one, then opens
     * MainActivity.
     */
    @OnClick(R.id.id_iv_main_shop_gohome)//回到首页
    public void goHome(){
    	 AppManager.getAppManager().finishAllActivity();
         Intent intent = new Intent(this, MainActivity.class);
         startActivity(intent);
    }
}
