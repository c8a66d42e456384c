/*
 * Feeds a ListView with one row_rewards row per reward and draws its progress from two plain
 * views. getView loads the image through Utility.bindImage or sets the placeholder. It then works
 * out a ratio between 0 and 1 from the reward's text fields. Finally it writes both views' layout
 * widths directly and asks them to lay out again.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.GetRewardsListResponse;

import java.util.ArrayList;

/**
 * Rows of the rewards list: title, image and a progress bar. The bar is finalWidth pixels wide
 * and its fill shows what was purchased against what the reward requires (BuyQtyAmount). An
 * amount-type reward counts PurchasedAmount, any other PurchasedQty.
 */
public class RewardsListAdapter extends BaseAdapter {
    Context context;
    ArrayList<GetRewardsListResponse.LMRewards> rewardsArrayList;
    /**
     * The bar's full width in pixels, supplied by the caller; the fill width is a fraction of it.
     */
    int finalWidth;

    public RewardsListAdapter(Context context, ArrayList<GetRewardsListResponse.LMRewards> rewardsArrayList, int finalWidth) {
        this.context = context;
        this.rewardsArrayList = rewardsArrayList;
        this.finalWidth = finalWidth;
    }

    @Override
    public int getCount() {
        return rewardsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_rewards, parent, false);
        }
        GetRewardsListResponse.LMRewards rewards = rewardsArrayList.get(position);
        TextView txtRewardTitle = (TextView) convertView.findViewById(R.id.txtRewardTitle);
        ImageView imgReward = (ImageView) convertView.findViewById(R.id.imgReward);
        View progressBackground = convertView.findViewById(R.id.progressBackground);
        View progressFill = convertView.findViewById(R.id.progressFill);

        txtRewardTitle.setText(rewards.getTitle());
        // A null or empty URL shows the placeholder, which also replaces any image left on a
        // recycled row.
        if (rewards.getImageUrl() != null && !rewards.getImageUrl().equalsIgnoreCase("")) {
            Utility.bindImage(context, rewards.getImageUrl(), imgReward);
        } else {
            imgReward.setImageResource(R.mipmap.ic_placeholder);
        }

        // A type name containing "amount" in any letter case compares money spent; any other name,
        // or null, compares item counts.
        String purchased = rewards.getRewardTypeName() != null && rewards.getRewardTypeName().toLowerCase().contains("amount")
                ? rewards.getPurchasedAmount() : rewards.getPurchasedQty();
        double required = toDouble(rewards.getBuyQtyAmount());
        // The ratio is capped at 1 and is 0 when nothing is required, so the fill never overruns
        // the bar and there is no division by zero. Example: purchased "30" and required "50" give
        // 0.6; with finalWidth 500 the fill is 300 px.
        double progress = required > 0 ? Math.min(1, toDouble(purchased) / required) : 0;

        // Changing the existing layout params has no visible effect until the requestLayout calls
        // below.
        progressBackground.getLayoutParams().width = finalWidth;
        progressFill.getLayoutParams().width = (int) (finalWidth * progress);
        progressBackground.requestLayout();
        progressFill.requestLayout();
        return convertView;
    }

    // The values come as text; a missing or non-numeric one counts as 0.
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
