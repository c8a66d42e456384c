/*
 * Feeds the contact screen's list of link entries to a RecyclerView. Each row inflates
 * row_contact_url and shows the entry's section title. A tap calls openView on the interface
 * passed in, with that entry's sequence number. The list is kept as the same object the caller
 * passed, so the owner must notify the adapter after changing it.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarix.eurofresh.DynimicContactActivity;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.models.GetContactUrlList;

import java.util.ArrayList;

/**
 * The contact screen's plain links: one row per entry showing its title. A tap hands the entry's
 * sequence number to openView as a plain link.
 */
public class ContactUrlListAdapter extends RecyclerView.Adapter<ContactUrlListAdapter.UrlViewHolder> {
    Context context;
    ArrayList<GetContactUrlList> contactUrlLists;
    /**
     * Called without a null check on every tap, so the caller must supply it.
     */
    DynimicContactActivity.onClickInterface onClickInterface;

    public ContactUrlListAdapter(Context context, ArrayList<GetContactUrlList> contactUrlLists, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.contactUrlLists = contactUrlLists;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because the RecyclerView adds it
        // itself; the parent only supplies layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.row_contact_url, parent, false);
        return new UrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        // The entry is captured when the row is bound, so a tap reports the entry the row was
        // showing.
        final GetContactUrlList item = contactUrlLists.get(position);
        holder.txtUrlTitle.setText(item.getSectionTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.openView(item.getSequenceNumber(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list simply shows no rows.
        return contactUrlLists.size();
    }

    public class UrlViewHolder extends RecyclerView.ViewHolder {
        TextView txtUrlTitle;

        public UrlViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so recycled rows reuse the view instead of searching
            // again.
            txtUrlTitle = (TextView) itemView.findViewById(R.id.txtUrlTitle);
        }
    }
}
