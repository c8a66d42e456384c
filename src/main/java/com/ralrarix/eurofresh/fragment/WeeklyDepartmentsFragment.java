/*
 * Narrows a weekly-ad item list to one department picked in a spinner. showItems keeps the reply's
 * items, fills the spinner through DepartmentsFragment.collectDepartments, and then binds only the
 * items whose category id matches the spinner's position. A later spinner change calls
 * showDepartment again on the kept items, so switching department makes no new request. A tap on a
 * row opens that item's details, not a department screen as in the parent.
 */
package com.ralrarix.eurofresh.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * WeeklyAdActivity page "Departments": the weekly-ad items of the department picked at the top,
 * with add/remove and details like the other item pages.
 */
public class WeeklyDepartmentsFragment extends DepartmentsFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Holds the last non-null specials list. A reply whose list is null leaves the previous items
     * in place.
     */
    ArrayList<GetAllProductListResponse.Specials> allItemsArrayList = new ArrayList<>();

    public WeeklyDepartmentsFragment() {
        // Both fields are inherited, and they are set in the constructor so they are already in
        // place when the first load runs.
        categoryId = "1";
        detailsCode = Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE;
    }

    @Override
    protected void showItems(GetAllProductListResponse getAllProductListResponse) {
        if (getAllProductListResponse.getSpecials() != null)
            allItemsArrayList = getAllProductListResponse.getSpecials();
        collectDepartments(allItemsArrayList);
        // A refresh keeps the department picked before.
        int selected = departmentSpinner.getSelectedItemPosition();
        departmentSpinner.setVisibility(departmentIds.isEmpty() ? View.GONE : View.VISIBLE);
        departmentSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, departmentNames));
        departmentSpinner.setOnItemSelectedListener(this);
        // Restored only when the old position still exists; for example, index 3 with two new
        // departments falls back to the first one.
        if (selected > 0 && selected < departmentIds.size())
            departmentSpinner.setSelection(selected);
        // When there are no departments, the position is -1 (AdapterView.INVALID_POSITION), and
        // showDepartment binds an empty list.
        showDepartment(departmentSpinner.getSelectedItemPosition());
    }

    /**
     * Lists the items of the department at that position of departmentIds (none for -1).
     */
    void showDepartment(int position) {
        ArrayList<GetAllProductListResponse.Specials> items = new ArrayList<>();
        for (GetAllProductListResponse.Specials specials : allItemsArrayList) {
            // The position >= 0 check keeps departmentIds.get from failing on -1; the loop still
            // runs but adds nothing.
            if (position >= 0 && specials.getProductCategoryId().equals(departmentIds.get(position)))
                items.add(specials);
        }
        bindItems(items);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Filters the kept items again; no request is made.
        showDepartment(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the filtered list that showDepartment bound last, not to
        // departmentIds.
        openDetails(position);
    }
}
