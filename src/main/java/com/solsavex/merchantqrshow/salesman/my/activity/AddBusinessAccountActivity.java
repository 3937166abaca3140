/*
 * Lets a merchant account holder create a business sub-account or edit an existing one, and choose
 * its shop and roles. onCreate binds the form and prefills it when a BizUser extra is present,
 * then loadRoleList fetches the role tree into roleList. The same list drives the expandable list,
 * the child-click toggle and the role JSON that saveBizUser builds. editingUser and selectedShop
 * carry the edit context and the chosen shop between onCreate, onActivityResult and saveBizUser.
 * Tapping the shop row opens StoreListActivity with request code 100, and its result replaces
 * selectedShop.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRoleCItem;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRoleListResponse;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.bean.salesman.my.BizUser;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.ValidateUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.salesman.my.adapter.BizRoleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AddBusinessAccountActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imgBack;
    private TextView titleText;
    private TextView homeText;
    /**
     * Non-null only when the page was opened through startEditPage; it switches the form into edit
     * mode, makes the password optional and adds userId to both requests.
     */
    private BizUser editingUser;
    private ExpandableListView roleListView;
    /**
     * Role groups from getBizRoleList, each holding child roles whose checkStatus "1" marks them
     * selected; this one instance is handed to BizRoleAdapter and read by the child-click handler
     * and by saveBizUser.
     */
    private List<BizRolePItem> roleList;
    private BizRoleAdapter roleAdapter;
    private EditText userNameInput, phoneInput, passwordInput;
    private TextView shopIdText;
    private RelativeLayout businessNameLayout;
    /**
     * Shop the account belongs to, set from the store-list result or, in edit mode, built from the
     * edited user's business id and name; saving is refused while it is null or its id is empty.
     */
    private ShopItem selectedShop;
    private User currentUser;

    /**
     * Sends no extra, so onCreate leaves editingUser null and the page works in add mode.
     */
    public static void startAddPage(Context ctx){
        Intent intent = new Intent(ctx, AddBusinessAccountActivity.class);
        ctx.startActivity(intent);
    }
    /**
     * Puts the user under the "bizUser" serializable extra, which onCreate reads back to prefill
     * the form.
     */
    public static void startEditPage(Context ctx, BizUser user){
        Intent intent = new Intent(ctx, AddBusinessAccountActivity.class);
        intent.putExtra("bizUser", user);
        ctx.startActivity(intent);
    }

    private void onRequestFinished() {

    }

    /**
     * Runs after each role reload so every group's children show without tapping the headers; it
     * walks the adapter's current group count.
     */
    private void expandAllGroups(){
        for (int i = 0; i < roleAdapter.getGroupCount(); i++) {
            roleListView.expandGroup(i);
        }
    }
    /**
     * Must run before onCreate fills the fields in edit mode, because it assigns every view field;
     * the shared toolbar text view is made visible and becomes the save button.
     */
    private void bindViews(){
        imgBack = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tb_tv_titile);
        homeText = findViewById(R.id.tv_home);
        imgBack.setOnClickListener(this);
        homeText.setOnClickListener(this);
        roleListView = findViewById(R.id.rec_cash_order);
        titleText.setText("添加");
        userNameInput = findViewById(R.id.edt_userName);
        userNameInput.setOnClickListener(this);
        phoneInput = findViewById(R.id.edt_phoneNo);
        phoneInput.setOnClickListener(this);
        passwordInput = findViewById(R.id.edt_loginPassword);
        passwordInput.setOnClickListener(this);
        shopIdText = findViewById(R.id.txt_shopId);

        homeText = findViewById(R.id.tv_home);
        homeText.setVisibility(View.VISIBLE);
        homeText.setOnClickListener(this);
        homeText.setText("保存");

        businessNameLayout = findViewById(R.id.layout_business_name);
        businessNameLayout.setOnClickListener(this);

    }

    /**
     * Fetches the role tree for the signed-in account and returns without a request when connect()
     * fails; in edit mode userId is added, which is why onCreate calls this only after editingUser
     * is set.
     */
    private void loadRoleList(){
        if (!connect())return;
        RequestBuilder request = HttpRequests.newRequest();
        request.url("https://merchant-api.example/merchant-biz-app/app/biz/getBizRoleList");
        request.addParam("token", currentUser.getToken());
        request.addParam("id", currentUser.getId());
        if (editingUser != null){
            request.addParam("userId", editingUser.getUserId());
        }
        request.build().execute(new ResponseCallback(){

            @Override
            public void onAfter() {
                super.onAfter();
                // Progress is dismissed when the answer comes in.
                dismissProgress();
                onRequestFinished();
            }


            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)){
                        BizRoleListResponse responseData = JsonUtils.fromJson(response, BizRoleListResponse.class);
                        // Cleared and refilled in place, not replaced, because the adapter and the
                        // click handlers hold this same list; a null result leaves it empty.
                        roleList.clear();
                        if (responseData.getResult()!=null){
                            List<BizRolePItem> roleItemList = responseData.getResult();
                            if (roleItemList!=null)roleList.addAll(roleItemList);
                        }
                        roleAdapter.notifyDataSetChanged();
                        // Expands only after the adapter is notified, so the group count it reads
                        // includes the new groups.
                        expandAllGroups();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
            }

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }
        });
    }

    /**
     * Checks the form in order and stops at the first failure with a toast, so nothing is sent
     * unless every check passes; then it sends the account fields together with every checked
     * role.
     */
    private void saveBizUser(){
        String userName = userNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName)){
            showToast("请输入姓名");
            return;
        }
        String loginName = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)){
            showToast("请登录账号");
            return;
        } else if (!ValidateUtils.isPhoneNumber(loginName) || loginName.length()!=11){
            showToast("请输入正确的手机号");
            return;
        }
        String password = passwordInput.getText().toString().trim();
        // The password is required only when adding; in edit mode an empty field passes and is
        // sent as an empty loginPassword.
        if (editingUser==null && TextUtils.isEmpty(password)){
            showToast("设置登录密码");
            return;
        }

        String bizId = "";
        if (selectedShop != null){
            bizId = selectedShop.getBussinessId();
        }
        if (TextUtils.isEmpty(bizId)){
            showToast("请选择所属门店");
            return;
        }

        // Flattens the two-level tree: each child with checkStatus "1" becomes one map holding its
        // own name and value plus its parent group's type, so two checked children in one group
        // give two entries with the same roleType.
        List<HashMap<String, String>> listroles = new ArrayList<>();
        for (int i=0; i<roleList.size(); i++){
            BizRolePItem roleP = roleList.get(i);
            if (roleP.getDatalist() != null){
                List<BizRoleCItem> roleCList = roleP.getDatalist();
                for (int j=0; j<roleCList.size(); j++){
                    BizRoleCItem roleC = roleCList.get(j);
                    if ("1".equals(roleC.getCheckStatus())){
                        // 选中
                        HashMap<String, String> role = new HashMap<>();
                        role.put("roleName", roleC.getName());
                        role.put("roleType", roleP.getType());
                        role.put("roleValue", roleC.getValue());
                        listroles.add(role);
                    }
                }
            }
        }
        // The whole selection travels as one JSON array in the single bizRoleList parameter.
        String rolesJson = JsonUtils.toJson(listroles);

        RequestBuilder request = HttpRequests.newRequest();
        request.url("https://merchant-api.example/merchant-biz-app/app/biz/addBizRole");
        request.addParam("token", currentUser.getToken());
        request.addParam("id", currentUser.getId());
        request.addParam("userName", userName);
        request.addParam("phoneNo", phoneInput.getText().toString().trim());
        request.addParam("shopId", bizId);
        request.addParam("loginPassword", passwordInput.getText().toString().trim());
        request.addParam("bizRoleList", rolesJson);

        // Add and edit post to the same URL; in edit mode userId is the only extra parameter.
        if (editingUser != null){
            request.addParam("userId", editingUser.getUserId());
        }
        request.build().execute(new ResponseCallback(){

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                onRequestFinished();
            }


            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)){
                        // The page closes only when checkResonse accepts the answer; otherwise the
                        // form stays filled for another try.
                        finish();
                        showToast("保存成功！");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
            }

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code passed to StoreListActivity.start in onClick; the result
        // code is not checked, so any returned intent with extras replaces the shop.
        if (requestCode==100 && data != null){
            Bundle extras = data.getExtras();
            if (extras != null){
                selectedShop = (ShopItem) extras.getSerializable("shopItem");
                // Cleared first so that a shop without a name shows blank instead of the name
                // chosen before.
                shopIdText.setText("");
                if (!TextUtils.isEmpty(selectedShop.getBussinessName())){
                    shopIdText.setText(selectedShop.getBussinessName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:{
                finish();
                break;
            }
            case R.id.tv_home:{
                // 保存
                saveBizUser();
                break;
            }
            case R.id.layout_business_name:{
                // 所属门店
                StoreListActivity.start(this, 100);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbusiness_account);
        bindViews();
        roleListView.setGroupIndicator(null);
        // currentUser supplies the token and id for both requests, so it has to be set before
        // loadRoleList runs.
        currentUser = UserUtils.getUser(this);
        roleList = new ArrayList<>();

        Intent intent = getIntent();
        // Edit mode: the login phone is shown but disabled so it cannot change, and selectedShop
        // is rebuilt from the user so saving passes the shop check without reopening the store
        // list.
        if (intent.getSerializableExtra("bizUser") != null){
            // 编辑
            editingUser = (BizUser)intent.getSerializableExtra("bizUser");
            if (!TextUtils.isEmpty(editingUser.getUserName()))userNameInput.setText(editingUser.getUserName());
            if (!TextUtils.isEmpty(editingUser.getLoginName())){
                phoneInput.setText(editingUser.getLoginName());
                phoneInput.setEnabled(false);
            }
            if (!TextUtils.isEmpty(editingUser.getBussinessName())){
                shopIdText.setText(editingUser.getBussinessName());
            }
            selectedShop = new ShopItem();
            selectedShop.setBussinessId(editingUser.getBussinessId());
            selectedShop.setBussinessName(editingUser.getBussinessName());
        }

        // The adapter wraps roleList while it is still empty; loadRoleList fills it later and
        // notifies the adapter.
        roleAdapter = new BizRoleAdapter(this, roleList);
        roleListView.setAdapter(roleAdapter);
        loadRoleList();

        roleListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String selectedStatus = "";
                // Flips the tapped child: "1" becomes "0", and any other value, null included,
                // becomes "1"; the change stays in roleList until saveBizUser reads it.
                if ("1".equals(roleList.get(groupPosition).getDatalist().get(childPosition).getCheckStatus())){
                    selectedStatus = "0";
                } else {
                    selectedStatus = "1";
                }
                roleList.get(groupPosition).getDatalist().get(childPosition).setCheckStatus(selectedStatus);
                roleAdapter.notifyDataSetChanged();
                // Returning false reports the click to the ExpandableListView as not handled.
                return false;
            }
        });
    }
}
