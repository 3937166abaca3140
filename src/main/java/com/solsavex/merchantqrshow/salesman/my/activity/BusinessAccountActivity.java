/*
 * Lists a merchant's business members page by page, with pull-to-refresh, load-more and an
 * optional shop filter. loadUsers is the single loader: its LoadMode decides whether pageIndex
 * resets and the list is replaced or appended, and the shared userList backs BizUserAdapter.
 * Tapping a row opens the edit page, the add button opens the add page, and the disable button
 * toggles a member's flag and then reloads. onResume reloads the first page, so the list is
 * refreshed each time the user returns from those pages. MultiStateView switches between content,
 * empty and error layouts from the load results.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizUser;
import com.solsavex.merchantqrshow.bean.salesman.my.BizUserListResponse;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.LoadMode;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.OnItemClickListener;
import com.solsavex.merchantqrshow.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solsavex.merchantqrshow.salesman.my.adapter.BizUserAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description: 所有成员
 */
public class BusinessAccountActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private MultiStateView stateView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<BizUser> userList;
    private BizUserAdapter userAdapter;
    private TextView addText;
    private LinearLayout businessNameLayout;
    private ShopItem selectedShop;
    private User currentUser;
    /**
     * Next page to request, where 0 is the first page; loadUsers resets it for every mode except
     * load-more and advances it after each page that comes back with a result list.
     */
    private int pageIndex = 0;

    public static void start(Context ctx){
        Intent intent = new Intent(ctx, BusinessAccountActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * NOMAL shows the progress dialog and PULL_REFRSH relies on the refresh header; both restart
     * at page 0, while UP_REFRESH keeps pageIndex to fetch the next page. Nothing is sent when
     * connect() fails.
     */
    private void loadUsers(final LoadMode mode){
        if (!connect()){
            return;
        }
        if (mode == LoadMode.NOMAL){
            showProgress();
        }
        if (mode != LoadMode.UP_REFRESH){
            pageIndex = 0;
        }
        RequestBuilder request = HttpRequests.newRequest();
        request.url("https://merchant-api.example/merchant-biz-app/app/biz/getBizUserList");
        request.addParam("token", currentUser.getToken());
        request.addParam("id", currentUser.getId());
        // Every request asks for status "0" with 15 members per page.
        request.addParam("status", "0");
        request.addParam("pageIndex", pageIndex+"");
        request.addParam("pageSize", "15");

        // Without a chosen shop the bussinessId parameter is left out.
        if (selectedShop != null)request.addParam("bussinessId", selectedShop.getBussinessId());
        request.build().execute(new ResponseCallback(){

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                finishRefreshing();
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)){
                        BizUserListResponse responseData = JsonUtils.fromJson(response, BizUserListResponse.class);

                        // A null body on the first page ends here with a toast, leaving the list
                        // and the state view as they were.
                        if (responseData==null && pageIndex==0){
                            showToast("无此记录");
                            return;
                        }
                        // Load-more appends to the list; every other mode replaces it.
                        if (mode != LoadMode.UP_REFRESH)userList.clear();
                        if (responseData.getResult()!=null){
                            List<BizUser> userResultList = responseData.getResult();
                            if (userResultList!=null){
                                // Trace: the first load sends 0 and sets 1; load-more sends 1 and
                                // sets 2, then sends 2 and sets 3; a pull refresh sends 0 again
                                // and sets 1. An empty result list still advances the page.
                                pageIndex = mode == LoadMode.UP_REFRESH ? pageIndex + 1 : 1;
                                userList.addAll(userResultList);
                            }
                        }
                        // The empty layout appears only when the whole list is empty, so an empty
                        // load-more page keeps the rows already shown.
                        if(userList.size()==0){
                            showEmptyState();
                        }else{
                            stateView.setViewState(0);
                        }
                        userAdapter.notifyDataSetChanged();
                    } else {
                        showErrorState();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                showErrorState();
            }

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }
        });
    }

    /**
     * Sends the member's userId as id, unlike loadUsers, where id is the signed-in account; on
     * success it reloads from the first page in NOMAL mode so the row shows the new flag.
     */
    private void setUserDisableFlag(String userId, String flag){
        RequestBuilder request = HttpRequests.newRequest();
        request.addParam("flag", flag);
        request.addParam("token", currentUser.getToken());
        request.addParam("id", userId);
        request.url("https://merchant-api.example/merchant-biz-app/app/admin/personForbid");
        request.build().execute(new ResponseCallback(){

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }


            @Override
            public void onResponse(String response) {
                if (checkResonse(response)){
                    loadUsers(LoadMode.NOMAL);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast(e.getMessage());
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Progress is shown when the request is sent and dismissed in onAfter.
                showProgress();
            }
        });
    }

    /**
     * Called when every list request ends, whatever its load mode.
     */
    private void finishRefreshing(){
        // Both are ended because onAfter does not know which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void bindViews(){
        backImage = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tb_tv_titile);
        stateView = findViewById(R.id.multiStateView);
        recyclerView = findViewById(R.id.rec_cash_order);
        refreshLayout = findViewById(R.id.xr_freshview);
        titleText.setText("所有成员");
        backImage.setOnClickListener(this);

        addText = findViewById(R.id.tv_home);
        addText.setVisibility(View.VISIBLE);
        addText.setOnClickListener(this);
        addText.setText("添加");

        businessNameLayout = findViewById(R.id.layout_business_name);
        businessNameLayout.setOnClickListener(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used in onClick; the title is replaced by the shop name and
        // the list reloads from page 0 with the new bussinessId filter.
        if (requestCode==100 && data != null){
            Bundle extras = data.getExtras();
            if (extras != null){
                selectedShop = (ShopItem) extras.getSerializable("shopItem");
                titleText.setText("");
                if (!TextUtils.isEmpty(selectedShop.getBussinessName())){
                    titleText.setText(selectedShop.getBussinessName());
                }
                loadUsers(LoadMode.NOMAL);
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
                AddBusinessAccountActivity.startAddPage(this);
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
        setContentView(R.layout.activity_business_account);
        bindViews();
        // currentUser and userList must exist before any load or adapter call, and the adapter is
        // given this same list instance.
        currentUser = UserUtils.getUser(this);
        userList = new ArrayList<>();
        userAdapter = new BizUserAdapter(userList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(userAdapter);

        // Pull-down restarts from page 0, and pull-up asks for the page held in pageIndex.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadUsers(LoadMode.PULL_REFRSH);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadUsers(LoadMode.UP_REFRESH);
            }
        });

        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BizUser user = userList.get(position);
                // On return, onResume reloads the first page, so edits show without a manual
                // refresh.
                AddBusinessAccountActivity.startEditPage(BusinessAccountActivity.this, user);
            }
        });

        // 切换成员的禁用状态
        userAdapter.setOnDisableClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BizUser user = userList.get(position);
                // Toggle: a member whose disableFlag is "1" is sent "0", and any other value is
                // sent "1".
                String flag = "1";
                if ("1".equals(user.getDisableFlag())){
                    flag = "0";
                }
                setUserDisableFlag(user.getUserId(), flag);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here and onCreate
        // makes no request of its own.
        loadUsers(LoadMode.NOMAL);
    }

    /**
     * 更新数据为空布局
     */
    public void showEmptyState() {
        // Goes through runOnUiThread so it can be called from a network callback; loadUsers sets
        // state 0 when rows exist.
        runOnUiThread(new Runnable() {
            public void run() {
                stateView.setViewState(2);
            }
        });
    }

    /**
     * 更新数据为错误布局
     */
    public void showErrorState() {
        // Shown both when checkResonse rejects a list response and when the request fails; the
        // next load with rows switches back to state 0.
        runOnUiThread(new Runnable() {
            public void run() {
                stateView.setViewState(1);
            }
        });
    }
}
