/*
 * Shows one reward passed in the "Details" intent extra: its title, details, image and valid UPC
 * text, with each field hidden or left blank when its value is null or empty. additionalDetails
 * appears only when the details or the UPC text is present. The back image logs an event and then
 * calls onBackPressed. attachBaseContext routes the base context through LocaleHelper.onAttach.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.GetRewardsListResponse;

public class RewardsDetailsActivity extends Activity implements View.OnClickListener {

    TextView txtProductDetails,txtProductTitle,txtUpc,additionalDetails;
    ImageView txtBack,specialProductImage;
    Context context;
    GetRewardsListResponse.LMRewards specials;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_details);
        initilaizeUI();
    }

    private void initilaizeUI() {

        context = RewardsDetailsActivity.this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's start and end content insets so its custom views reach the edges.
        toolbar.setContentInsetsAbsolute(0,0);

        // This is null when the activity starts without the extra; then every view keeps its
        // layout content, except additionalDetails, which is hidden.
        specials = (GetRewardsListResponse.LMRewards) getIntent().getSerializableExtra("Details");


        txtBack = (ImageView)findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txtProductTitle=(TextView)findViewById(R.id.txtProductTitle);
        txtProductDetails=(TextView)findViewById(R.id.txtProductDetails);
        txtUpc=(TextView)findViewById(R.id.txtUpc);
        additionalDetails=(TextView)findViewById(R.id.additionalDetails);
        additionalDetails.setVisibility(View.GONE);

        specialProductImage=(ImageView)findViewById(R.id.specialProductImage);

        if(specials!=null) {

            // Cleared first, so a null or empty title or details leaves the view blank instead of
            // showing the layout's text.
            txtProductTitle.setText("");
            txtProductDetails.setText("");
            if (specials.getTitle()!=null && !specials.getTitle().equalsIgnoreCase("")) {
                txtProductTitle.setText(specials.getTitle());
            }

            // The title is concatenated as it is, so a null title is logged as "null".
            Utility.trackEvent(getClass().getSimpleName(), "View rewards details of "+specials.getTitle(), "View rewards details screen");

            // Both start hidden, and each is shown together with additionalDetails only when its
            // own value is non-empty.
            txtProductDetails.setVisibility(View.GONE);
            txtUpc.setVisibility(View.GONE);

            if (specials.getRewardDetails()!=null && !specials.getRewardDetails().equalsIgnoreCase("")) {
                txtProductDetails.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtProductDetails.setText(specials.getRewardDetails());
            }

            if (specials.getImageUrl() != null && !specials.getImageUrl().equalsIgnoreCase("")) {
                // The image is loaded only for a non-empty URL; otherwise the view keeps its
                // layout image.
                Utility.bindImage(context, specials.getImageUrl(), specialProductImage);
            }

            if (specials.getValidUPCs()!=null && !specials.getValidUPCs().equalsIgnoreCase("")) {
                txtUpc.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtUpc.setText(specials.getValidUPCs());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.txtBack){
            Utility.trackEvent(getClass().getSimpleName(), "Press Back on rewards details screen", "Close rewards details screen");
            // Going through onBackPressed makes this button close the screen the same way the
            // system back key does.
            RewardsDetailsActivity.this.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes this activity's base context
        // before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
