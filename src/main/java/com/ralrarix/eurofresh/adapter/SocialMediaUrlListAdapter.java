/*
 * Binds each GetContactUrlList entry to an item_social_media cell that shows only its icon, and
 * forwards taps to DynimicContactActivity.onClickInterface. The list is kept by reference, so the
 * number of cells follows its size.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrarix.eurofresh.DynimicContactActivity;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.GetContactUrlList;

import java.util.ArrayList;

/**
 * The contact screen's social-media icons, one grid cell per entry. A tap hands the entry's
 * sequence number to openView as a social-media entry.
 */
public class SocialMediaUrlListAdapter extends RecyclerView.Adapter<SocialMediaUrlListAdapter.IconViewHolder> {
    Context context;
    ArrayList<GetContactUrlList> socialMediaList;
    DynimicContactActivity.onClickInterface onClickInterface;

    public SocialMediaUrlListAdapter(Context context, ArrayList<GetContactUrlList> socialMediaList, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.socialMediaList = socialMediaList;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_media, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The entry is captured when the cell is bound. Every rebind sets a new listener, so a
        // recycled cell never sends the sequence number of the entry it showed before.
        final GetContactUrlList item = socialMediaList.get(position);
        // A null or empty URL shows the placeholder, which also clears an icon left on a recycled
        // cell.
        if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
            Utility.bindImage(context, item.getImageUrl(), holder.imgSocialIcon);
        } else {
            holder.imgSocialIcon.setImageResource(R.mipmap.ic_placeholder);
        }
        // The cell has no text, so the section title is what accessibility services read for the
        // icon.
        holder.imgSocialIcon.setContentDescription(item.getSectionTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.openView(item.getSequenceNumber(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return socialMediaList.size();
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSocialIcon;

        public IconViewHolder(View itemView) {
            super(itemView);
            imgSocialIcon = (ImageView) itemView.findViewById(R.id.imgSocialIcon);
        }
    }
}
