/*
 * Lists the user's cases page by page and opens a month URL in WebActivity, either for a tapped
 * case or, from the home text, with no case id. loadCases posts the token, user id, status 0,
 * pageIndex and a page size of 15. NOMAL and PULL_REFRSH loads restart at page 0 and replace the
 * list, while UP_REFRESH appends the next page. caseList is the same object CaseAdapter renders,
 * so it is changed in place and each change is followed by notifyDataSetChanged. Both entry points
 * to openMonthUrl first pass BizRoleLoader.checkPermission with code "06". onResume reloads from
 * page 0.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.activity.WebActivity;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.bean.salesman.my.FindCase;
import com.solsavex.merchantqrshow.bean.salesman.my.FindCaseListResponse;
import com.solsavex.merchantqrshow.bean.salesman.my.FindMonthUrl;
import com.solsavex.merchantqrshow.bean.salesman.my.FindMonthUrlResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.BizRoleLoader;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.LoadMode;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.OnItemClickListener;
import com.solsavex.merchantqrshow.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.solsavex.merchantqrshow.salesman.my.adapter.CaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class CaseManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleView;

    private TextView homeText;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private CaseAdapter caseAdapter;

    private User user;

    /**
     * The adapter renders this same list. It is created in onCreate before the adapter and is only
     * ever cleared or appended to, never replaced.
     */
    private List<FindCase> caseList;

    private BizRoleLoader roleLoader;

    private MultiStateView stateView;
    /**
     * The next page to request. Non-append loads reset it to 0, and it goes up by one after each
     * response that carries a list. For example, after pages 0 and 1 have loaded it is 2, so the
     * next load-more asks for page 2.
     */
    private int pageIndex = 0;


    public static void start(Context context){
        Intent intent = new Intent(context, CaseManagerActivity.class);
        context.startActivity(intent);
    }

    private void loadCases(final LoadMode mode){
        // Returns without any request, state change or indicator reset when connect() reports no
        // connection.
        if(!connect()){
            return;
        }
        // Only the NOMAL load (from onResume) shows the progress dialog. Pull and load-more rely
        // on the refresh layout's indicators, which finishRefresh stops in onAfter.
        if(mode == LoadMode.NOMAL){
            showProgress();
        }
        if(mode!=LoadMode.UP_REFRESH){
            pageIndex = 0;
        }
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.merchant.example/merchant-biz-app/app/biz/findCaseList");
        builder.addParam("token",user.getToken());
        builder.addParam("",user.getId());
        builder.addParam("status","0");
        builder.addParam("pageIndex",pageIndex+"");
        builder.addParam("pageSize","15");
        builder.build().execute(new ResponseCallback(){
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                finishRefresh();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                showErrorState();
            }

            @Override
            public void onResponse(String response) {
                try {
                    boolean isSuccess = checkResonse(response);
                    // Non-append loads clear the list before checking success, so a failed refresh
                    // leaves an empty list behind the error state.
                    if(mode!=LoadMode.UP_REFRESH){
                        caseList.clear();
                        caseAdapter.notifyDataSetChanged();
                    }
                    if(isSuccess){
                        FindCaseListResponse caseListResponse = JsonUtils.fromJson(response, FindCaseListResponse.class);
                        // A null parsed response on page 0 toasts and returns early, which skips
                        // the state update and the final notifyDataSetChanged.
                        if(caseListResponse==null&&pageIndex==0){
                            showToast("");
                            return;
                        }
                        if (caseListResponse.getResult()!=null){
                            List<FindCase> list = caseListResponse.getResult();
                            // The page counter advances whenever a list arrives, including an
                            // empty one.
                            if (list!=null){
                                pageIndex++;
                                caseList.addAll(list);
                            }
                        }
                        if (caseList.size()==0){
                            showEmptyState();
                        }else{
                            // A non-empty list sets state 0, which differs from the 2 set by
                            // showEmptyState and the 1 set by showErrorState.
                            stateView.setViewState(0);
                        }
                    }else{
                        showErrorState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after failure and after a caught exception, but not after
                // the early return above.
                caseAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * When caseId is null or empty, the caseId parameter is left out. The home-text path passes
     * null, so its request carries only the token and user id.
     */
    private void openMonthUrl(String caseId){
        if(!connect()){
            return;
        }
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.merchant.example/merchant-biz-app/app/biz/findMonthUrl");
        builder.addParam("token",user.getToken());
        builder.addParam("",user.getId());
        if(!TextUtils.isEmpty(caseId)){
            builder.addParam("caseId",caseId);
        }
        builder.build().execute(new ResponseCallback(){
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                finishRefresh();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if(checkResonse(response)){
                        FindMonthUrlResponse monthUrlResponse = JsonUtils.fromJson(response, FindMonthUrlResponse.class);
                        FindMonthUrl monthUrl = monthUrlResponse.getResult();
                        // A parse failure or a null result throws inside the try and is only
                        // printed, so no page opens.
                        WebActivity.start(CaseManagerActivity.this, "",monthUrl.getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Called from each request's onAfter. It stops both the refresh and load-more indicators,
     * whichever one started the load.
     */
    private void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tb_tv_titile);
        stateView = findViewById(R.id.multiStateView);
        recyclerView = findViewById(R.id.rec_cash_order);
        refreshLayout = findViewById(R.id.xr_freshview);
        titleView.setText("");
        backButton.setOnClickListener(this);

        homeText = findViewById(R.id.tv_home);
        homeText.setVisibility(View.VISIBLE);
        homeText.setOnClickListener(this);
        homeText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_home:
                // The home text opens the month URL without a case id, and only if permission code
                // "06" passes. A denial shows a toast.
                roleLoader.checkPermission(true, "06", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean isPass, List<BizRolePItem> permission) {
                        if (isPass){
                            // 打开月付
                            openMonthUrl(null);
                        }else {
                            showToast("");
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_manager);
        user = UserUtils.getUser(this);
        roleLoader = new BizRoleLoader(this);
        initViews();
        // The list and adapter are created here, before onResume's first loadCases uses them.
        caseList = new ArrayList<>();
        caseAdapter = new CaseAdapter(caseList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(caseAdapter);
        caseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The case is captured before the asynchronous permission check, so the id sent is
                // the one tapped even if the list changes while the check runs.
                final FindCase findCase = caseList.get(position);
                roleLoader.checkPermission(true, "06", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean isPass, List<BizRolePItem> permission) {
                        if (isPass){
                            // 打开月付
                            openMonthUrl(findCase.getCaseId());
                        }else {
                            showToast("");
                        }
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    // A pull restarts from page 0 and replaces the list.
                    loadCases(LoadMode.PULL_REFRSH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // Load-more keeps pageIndex and appends the next page to caseList.
                    loadCases(LoadMode.UP_REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning from WebActivity reloads the list from page 0.
            loadCases(LoadMode.NOMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmptyState(){
        // runOnUiThread posts the state change to the main thread, so these methods work the same
        // whichever thread the network callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setViewState(2);
            }
        });
    }

    public void showErrorState(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setViewState(1);
            }
        });
    }
}
