package com.ralrarix.eurofresh.fragment;

import android.content.Intent;

import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.ViewTermsAndConditionActivity;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * CouponActivity page "My Deals": the featured coupons, with clip/unclip and details like the All
 * Coupons page. When the coupon reply says new terms must be accepted, the terms screen opens.
 */
public class JustForYouFragment extends AllCouponFragment {

    public JustForYouFragment() {
        detailsCode = Utility.KEY_JUST_FOR_YOU_DETAILS;
    }

    @Override
    protected void showItems(GetAllProductListResponse getAllProductListResponse) {
        if (getAllProductListResponse.getRequiredAcceptTerms().equalsIgnoreCase("true")) {
            startActivity(new Intent(context, ViewTermsAndConditionActivity.class));
        }
        ArrayList<GetAllProductListResponse.Specials> featured = new ArrayList<>();
        if (getAllProductListResponse.getSpecials() != null) {
            for (GetAllProductListResponse.Specials specials : getAllProductListResponse.getSpecials()) {
                if (specials.getIsFeatured().equalsIgnoreCase("true"))
                    featured.add(specials);
            }
        }
        bindItems(featured);
    }

    @Override
    public void onResume() {
        super.onResume();
        // CouponActivity marks this page as the one showing; a clip or unclip made elsewhere
        // meanwhile refreshes it quietly.
        if (Utility.isJustForYouFragmentResume && Utility.isItemChanged && getView() != null && isViewShown) {
            new GetAllProductListAsync().execute();
        }
    }
}
