/*
 * Hosts three order-list fragments in a ViewPager, with a SlidingTabLayout as their header and a
 * search box on top. A search stores the trimmed keyword in the static UserUtils.searchKeyword and
 * asks each resumed OrderListFragment to reload. Because that keyword is static state shared
 * across screens, onDestroy sets it back to null. onCreate also asks for camera and storage
 * permissions and only shows an alert if they are refused.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.base.BaseFragment;
import com.solsavex.merchantqrshow.utils.LoadMode;
import com.solsavex.merchantqrshow.utils.UserUtils;

import com.solsavex.merchantqrshow.salesman.order.adapter.OrderPagerAdapter;
import com.solsavex.merchantqrshow.salesman.order.fragment.OrderListFragment;

import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private List<BaseFragment> fragments;
    private OrderPagerAdapter pagerAdapter;
    /**
     * One title per fragment. The same array goes to both the adapter and the tab layout, so its
     * length must match the three fragments added in onCreate.
     */
    private final String[] titles= new String[]{"","",""};
    private RxPermissions permissionHelper;
    private ImageView backImage;
    private TextView titleText;
    private EditText searchEdit;
    private TextView searchButton;
    private String keyword;
    /**
     * Saved under the key "index" in onSaveInstanceState and read back to select the tab on
     * restore.
     */
    private int currentTab = 0;

    public static final void start(Context context) {
        Intent intent = new Intent(context, OrderResultActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        viewPager = (ViewPager) findViewById(R.id.vip_container);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout_header);
        searchEdit = (EditText)findViewById(R.id.edt_order_search);
        searchButton =  (TextView) findViewById(R.id.txt_search);
        searchButton.setOnClickListener(this);
    }


    /**
     * Rereads the search box itself, so callers do not need to set keyword first. Only fragments
     * that are currently resumed reload with LoadMode.NOMAL. The cast relies on every list entry
     * being an OrderListFragment, which is all onCreate adds. Any exception during the reload is
     * logged and swallowed.
     */
    private void search() {
        keyword = searchEdit.getText().toString().trim();

        UserUtils.searchKeyword=keyword;
        try {
            for (BaseFragment listFragment : fragments) {
                // A null slot is skipped rather than stopping the loop.
                if (listFragment == null) {
                    continue;
                }
                if (listFragment.isResumed()) {
                    ((OrderListFragment) listFragment).loadData(LoadMode.NOMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_search:
                // The soft keyboard is hidden before the search. This button searches with
                // whatever text is present, even none.
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                keyword = searchEdit.getText().toString().trim();
                search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionSheetStyle);

        setContentView(R.layout.activity_order_result);

        initViews();
        fragments = new ArrayList<BaseFragment>();
        // The fragments are built with the arguments "0", "1" and "2", in the same order as the
        // tabs in titles.
        fragments.add(OrderListFragment.newInstance("0"));
        fragments.add(OrderListFragment.newInstance("1"));
        fragments.add(OrderListFragment.newInstance("2"));
        // The pager must have its adapter before setViewPager, because the tab layout builds its
        // tabs from the pager.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);

        titleText.setText("");

        // The result only decides whether to show the denied alert; the screen stays usable either
        // way.
        permissionHelper= new RxPermissions(this);
        permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (!granted) {
                showPermissDeniedAlert();
            }
        });

        searchEdit.setHint("");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action with an empty box returns true, which consumes the
                // action without searching. Any other action returns false so the default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);

                    keyword = searchEdit.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads "index" and selects that tab; any exception, such as a null bundle, is logged and the
     * current tab is kept.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            currentTab = savedInstanceState.getInt("index");
            tabLayout.setCurrentTab(currentTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores currentTab so the restore method can select the same tab again.
        outState.putInt("index", currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static keyword so other screens that use it do not start with this
        // screen's filter.
        UserUtils.searchKeyword = null;
    }
}
