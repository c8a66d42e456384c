/*
 * Turns a coupon reply into a list of departments instead of coupon rows, reusing the loading,
 * views and click wiring of AllCouponFragment. When a reply arrives, showItems calls
 * collectDepartments to build two lists that run side by side, one of ids and one of names. It
 * then binds the names to the list view. onItemClick reads the same index from both lists, so a
 * row position is also an index into the ids, and the two lists must always be filled together.
 */
package com.ralrarix.eurofresh.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralrarix.eurofresh.GetDepartmentWiseProductListActivity;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * CouponActivity page "Departments": the departments the coupons belong to. A tap opens that
 * department's coupons in GetDepartmentWiseProductListActivity.
 */
public class DepartmentsFragment extends AllCouponFragment {
    /**
     * Index i here and index i in departmentNames describe the same department; both are rebuilt
     * on every reply.
     */
    ArrayList<String> departmentIds = new ArrayList<>();
    ArrayList<String> departmentNames = new ArrayList<>();

    /**
     * Fills departmentIds and departmentNames with the distinct ProductCategoryId of the items, in
     * the order they first appear, each with its DepartmentName.
     */
    void collectDepartments(ArrayList<GetAllProductListResponse.Specials> items) {
        // Cleared first, so a refreshed reply replaces the previous departments instead of
        // appending to them.
        departmentIds.clear();
        departmentNames.clear();
        if (items != null) {
            for (GetAllProductListResponse.Specials specials : items) {
                // Duplicates are found by id alone, with a linear contains scan, and the first
                // item's name wins. Example: ids A, B, A with names X, Y, Z give ids [A, B] and
                // names [X, Y].
                if (!departmentIds.contains(specials.getProductCategoryId())) {
                    departmentIds.add(specials.getProductCategoryId());
                    departmentNames.add(specials.getDepartmentName());
                }
            }
        }
    }

    @Override
    protected void showItems(GetAllProductListResponse getAllProductListResponse) {
        collectDepartments(getAllProductListResponse.getSpecials());
        // A null or empty specials list leaves both lists empty, so the no-data text shows and the
        // list hides.
        txtNoData.setVisibility(departmentIds.isEmpty() ? View.VISIBLE : View.GONE);
        allProductListView.setVisibility(departmentIds.isEmpty() ? View.GONE : View.VISIBLE);
        allProductListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, departmentNames));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows were built from departmentNames in order, so position indexes both lists directly.
        Utility.trackEvent(getClass().getSimpleName(), "Department " + departmentNames.get(position), "Open department coupons");
        Intent intent = new Intent(context, GetDepartmentWiseProductListActivity.class);
        // The department's id is sent under the key productId and its name under productName.
        intent.putExtra("productId", departmentIds.get(position));
        intent.putExtra("productName", departmentNames.get(position));
        startActivity(intent);
    }
}
