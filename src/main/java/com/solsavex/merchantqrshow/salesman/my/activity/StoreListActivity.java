/*
 * Shows the user's shops in a paged, searchable list and returns the tapped one to the calling
 * activity. loadShops is the single path to the server: it sends the user's token, business id,
 * page index and the search box text, then replaces or appends to shopList, which the adapter
 * shares by reference, so notifyDataSetChanged is enough to redraw. Initial loads, searches and
 * pull-to-refresh restart from page 0; load-more continues from pageIndex.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItemResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.salesman.my.adapter.ShopListAdapter;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.LoadMode;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.OnItemClickListener;
import com.solsavex.merchantqrshow.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class StoreListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Started for a result; the caller gets the tapped shop in onActivityResult under the key
     * "shopItem" with result code 100.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, StoreListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    private MultiStateView stateView;
    /**
     * Index of the next page to request; reset to 0 by every load that is not a load-more and
     * advanced only when a page comes back non-empty.
     */
    private int pageIndex = 0;
    private User user;
    private ImageView backImage;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView searchText;
    private EditText searchEdit;

    private String keyword;
    private ShopListAdapter adapter;
    /**
     * The adapter holds this same instance; it is cleared or appended in place, never reassigned,
     * so the adapter keeps seeing updates.
     */
    private List<ShopItem> shopList;

    /**
     * The mode decides three things: NOMAL shows the progress dialog, any mode other than
     * UP_REFRESH restarts at page 0 and later clears the old items, and UP_REFRESH keeps the items
     * and asks for the next page. Nothing is sent when connect() returns false.
     */
    private void loadShops(final LoadMode mode) {
        if (!connect()) {
            return;
        }
        if (mode == LoadMode.NOMAL) {
            showProgress();
        }
        if (mode != LoadMode.UP_REFRESH) {
            // Worked case: after two non-empty pages pageIndex is 2; a pull-to-refresh sends 0
            // again, while a load-more would have sent 2.
            pageIndex = 0;
        }
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/merchant-biz-app/app/biz/getShopList");
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.addParam("bussinessId", user.getBussinessId());
        builder.addParam("status", "0");
        builder.addParam("pageIndex", "" + pageIndex);
        builder.addParam("pageSize", "15");
        // The search box is read at request time, so refreshes and load-more also filter by
        // whatever text is currently typed.
        builder.addParam("bussinessName",searchEdit.getText().toString().trim());
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                finishRefreshing();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        ShopItemResponse shopItemResponse = JsonUtils.fromJson(response, ShopItemResponse.class);
                        // Clearing waits for an accepted response, so a refresh rejected by
                        // checkResonse or failing in onError keeps the previous items on screen.
                        if (mode != LoadMode.UP_REFRESH) {
                            shopList.clear();
                        }
                        if (shopItemResponse.getResult() != null) {
                            List<ShopItem> list = shopItemResponse.getResult();
                            // An empty page leaves pageIndex unchanged, so the next load-more asks
                            // for the same page again.
                            if (list != null && list.size() != 0) {
                                pageIndex++;
                                shopList.addAll(list);
                            }
                        }
                        // The state follows the whole accumulated list, not the last page: an
                        // empty load-more after earlier pages still shows content.
                        if (shopList.size() == 0) {
                            showEmpty();
                        } else {
                            stateView.setViewState(0);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showError();
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged; the list and view state stay as they were.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * Both calls are made because one callback serves pull-to-refresh and load-more, and only one
     * of them is running.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        searchText = (TextView) findViewById(R.id.txt_search);
        searchText.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edt_order_search);
        searchText = (TextView) findViewById(R.id.txt_search);
        stateView = (MultiStateView) findViewById(R.id.multiStateView);
        recyclerView = (RecyclerView) findViewById(R.id.rec_cash_order);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xr_freshview);
        titleText.setText("");
    }

    /**
     * 查询按钮
     */
    private void search() {

        // Blank or whitespace-only input is refused with a toast and no request; otherwise a fresh
        // page-0 load with the progress dialog runs.
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            showToast("");
            return;
        }

        loadShops(LoadMode.NOMAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_search:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        initViews();
        // The user must be loaded before the first loadShops, which reads its token and ids.
        user = UserUtils.getUser(this);
        shopList = new ArrayList<>();
        adapter = new ShopListAdapter(shopList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // The first fetch uses NOMAL so the progress dialog covers it, and runs before the refresh
        // listeners are attached.
        loadShops(LoadMode.NOMAL);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadShops(LoadMode.PULL_REFRSH);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadShops(LoadMode.UP_REFRESH);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes shopList directly, which matches the rows because the adapter
                // was built on this list.
                ShopItem shopItem = shopList.get(position);
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopItem", shopItem);
                i.putExtras(bundle);
                setResult(100, i);
                finish();
            }
        });

        searchEdit.setHint("");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike search(), this test does not trim, so whitespace-only text gets past
                    // it and is then refused by search() with its toast.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        // Returning true consumes the search action even when the box is empty, so
                        // nothing loads.
                        return true;
                    }
                    // 隐藏软键盘
                    ((InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = searchEdit.getText().toString().trim();
                    search();
                    return true;
                }
                // Other editor actions are left to default handling.
                return false;
            }
        });
    }


    /**
     * The state change is wrapped in runOnUiThread, so it can be called from the response callback
     * whatever thread that runs on; state 2 is set when the accumulated list is empty.
     */
    public void showEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setViewState(2);
            }
        });
    }

    /**
     * Same UI-thread wrapping as showEmpty; used for rejected responses and request errors,
     * leaving the list itself untouched.
     */
    public void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setViewState(1);
            }
        });
    }
}
