/*
 * Shows a coupon list that an earlier screen saved in preferences, under a heading built from the
 * searchText extra. Taps on a row, or on its add and remove buttons, start CouponDetailsActivity
 * for a result with KEY_COUPON_SEARCH_CODE, and a matching result updates that row's isInCart and
 * redraws the list.
 */
package com.ralrarix.eurofresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.WeeklyAllProductListAdapter;
import com.ralrarix.eurofresh.fragment.AllWeeklyItemFragment;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * Coupon search results, stored by the caller in PrefUtils.getPrefCouponSearchResult and shown
 * under the searched text. Clipping is done on CouponDetailsActivity, whose result updates the row.
 */
public class CouponSearchActivity extends BaseActivity {

    Context context;
    ListView couponSearchList;
    TextView txtSearchText, txtNoData;
    /**
     * The same list object the adapter shows, so changing an item here changes its row after
     * notifyDataSetChanged.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    WeeklyAllProductListAdapter couponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_coupon_search, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(getString(R.string.menu_coupons));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        txtSearchText = (TextView) findViewById(R.id.txtSearchText);
        // The searchText extra fills the coupon_search_results format string.
        txtSearchText.setText(getString(R.string.coupon_search_results, getIntent().getStringExtra("searchText")));
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        specialsArrayList = PrefUtils.getPrefCouponSearchResult(context);
        // No stored result is treated as an empty list, so the screen shows only the no-data text.
        if (specialsArrayList == null) {
            specialsArrayList = new ArrayList<>();
        }
        // Decided once here; the list is never reloaded on this screen.
        txtNoData.setVisibility(specialsArrayList.size() > 0 ? View.GONE : View.VISIBLE);
        couponSearchList = (ListView) findViewById(R.id.couponSearchList);
        // The row's add and remove buttons open the details too, where the coupon is clipped.
        couponListAdapter = new WeeklyAllProductListAdapter(context, specialsArrayList, new AllWeeklyItemFragment.addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                openDetails(position);
            }

            @Override
            public void removeProduct(int position) {
                openDetails(position);
            }
        });
        couponSearchList.setAdapter(couponListAdapter);
        couponSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetails(position);
            }
        });
    }

    void openDetails(int position) {
        Utility.trackEvent(getClass().getSimpleName(), "Open coupon details", "open coupon search details");
        Intent intent = new Intent(context, CouponDetailsActivity.class);
        intent.putExtra("Details", specialsArrayList.get(position));
        intent.putExtra("position", position);
        // The same code serves as the request code, as an extra for the details screen, and as the
        // result code onActivityResult expects back.
        intent.putExtra("requestCode", Utility.KEY_COUPON_SEARCH_CODE);
        startActivityForResult(intent, Utility.KEY_COUPON_SEARCH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_COUPON_SEARCH_CODE && resultCode == Utility.KEY_COUPON_SEARCH_CODE) {
            // The result must carry the position that openDetails sent; the item at that index
            // takes the returned isAddRemoveToCard value, and notifyDataSetChanged redraws the
            // row.
            specialsArrayList.get(data.getIntExtra("position", -1)).setIsInCart(data.getStringExtra("isAddRemoveToCard"));
            couponListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time this screen comes to the front.
        isHomeScreenOpen = false;
    }
}
