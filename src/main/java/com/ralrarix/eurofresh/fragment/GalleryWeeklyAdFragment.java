/*
 * Fetches the weekly-ad gallery for the signed-in user's store and shows it as pages in a
 * ViewPager. onCreateView binds the views, hides the no-data text and starts
 * GetWeeklyAdGalleryAsync. The task shows AllCouponFragment's progress dialog, calls the API off
 * the UI thread with the user token and ClientStoreId from PrefUtils, then dismisses the dialog in
 * whichever callback runs before picking what to show. The task is an inner class that reads the
 * fragment's context and views, so they must be assigned before execute is called.
 */
package com.ralrarix.eurofresh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.GalleryWeeklyAdPagerAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.ResponseWeeklyAdGallery;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * WeeklyAdActivity page "Gallery" (another client key's list mode): the pages of the user's
 * store's weekly ad, or the no-data text.
 */
public class GalleryWeeklyAdFragment extends Fragment {
    /**
     * Assigned from getActivity in onCreateView; the task uses it for the dialog, the prefs
     * lookups and the pager adapter.
     */
    Context context;
    ViewPager viewPagerGalleryType;
    TextView txtNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_weekly_ad, container, false);
        context = getActivity();
        viewPagerGalleryType = (ViewPager) view.findViewById(R.id.viewPagerGalleryType);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        // Stays hidden until a reply or an error shows there is nothing to page through.
        txtNoData.setVisibility(View.GONE);
        // Runs on every onCreateView, so a recreated view fetches the gallery again.
        new GetWeeklyAdGalleryAsync().execute();
        return view;
    }

    public class GetWeeklyAdGalleryAsync extends BaseRestAsyncTask<Void, ResponseWeeklyAdGallery> {
        /**
         * Kept from onPreExecute so that onSuccess or onFailure can dismiss the same dialog.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AllCouponFragment.showProgress(context);
        }

        @Override
        protected Result<ResponseWeeklyAdGallery> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetWeeklyAdGallery(PrefUtils.getPrefUserToken(context), PrefUtils.getUser(context).getClientStoreId());
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            AllCouponFragment.dismissProgress(progressbarfull);
            txtNoData.setVisibility(View.VISIBLE);
            // showError can return null; then no dialog appears and only the no-data text is left
            // showing.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(ResponseWeeklyAdGallery responseWeeklyAdGallery) {
            AllCouponFragment.dismissProgress(progressbarfull);
            String offlineMessage = responseWeeklyAdGallery.getErrorMessage().getOfflineMessage();
            // An offline message takes priority: any value other than null, "" or the literal text
            // "null" (case-insensitive) opens a dialog, and the pager and no-data text stay as
            // they were.
            if (offlineMessage != null && !offlineMessage.equalsIgnoreCase("") && !offlineMessage.equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, offlineMessage);
            } else if (responseWeeklyAdGallery.getErrorMessage().getErrorCode().equalsIgnoreCase("1")
                    && responseWeeklyAdGallery.getGalleryItems() != null && responseWeeklyAdGallery.getGalleryItems().size() > 0) {
                // Reached only when ErrorCode equals "1", ignoring case, and the list has at least
                // one item; ErrorCode "1" with an empty list falls through to the no-data text.
                viewPagerGalleryType.setAdapter(new GalleryWeeklyAdPagerAdapter(context, responseWeeklyAdGallery.getGalleryType(), responseWeeklyAdGallery.getGalleryItems()));
            } else {
                // Any other case, for example ErrorCode "0" or a null item list, shows the no-data
                // text and gives the pager no adapter.
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
    }
}
