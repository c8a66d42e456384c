/*
 * Binds each term to a row_terms row with an underlined title and a checkbox, and reports taps and
 * check changes to ViewTermsAndConditionActivity.termsInterface by adapter position. checkedArray
 * is sized once, from the list's length in the constructor. The list must therefore keep that
 * length for as long as this adapter shows it.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.ViewTermsAndConditionActivity;
import com.ralrarix.eurofresh.models.GetTermsList;

import java.util.ArrayList;

/**
 * One row per term: a checkbox and the term's title as a link. The checked state is kept here
 * per position, so a recycled row is restored without calling the interface again; each real
 * change calls addToCheckedList or removeToCheckedList exactly once.
 */
public class TermsListAdapter extends RecyclerView.Adapter<TermsListAdapter.TermsViewHolder> {
    Context context;
    ArrayList<GetTermsList.Terms> termsArrayList;
    ViewTermsAndConditionActivity.termsInterface termsInterface;
    /**
     * One flag per term, all false at the start; index i holds the checked state of row i.
     */
    boolean[] checkedArray;

    public TermsListAdapter(Context context, ArrayList<GetTermsList.Terms> termsArrayList, ViewTermsAndConditionActivity.termsInterface termsInterface) {
        this.context = context;
        this.termsArrayList = termsArrayList;
        this.termsInterface = termsInterface;
        checkedArray = new boolean[termsArrayList.size()];
    }

    @Override
    public TermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_terms, parent, false);
        return new TermsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TermsViewHolder holder, int position) {
        holder.txtTermsTitle.setText(termsArrayList.get(position).getTitle());
        // OR-ing in the underline flag keeps the other paint flags. Setting it again on each bind
        // changes nothing, because OR is idempotent.
        holder.txtTermsTitle.setPaintFlags(holder.txtTermsTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.txtTermsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it indexes the current list.
                termsInterface.openUrl(holder.getAdapterPosition());
            }
        });
        // The old listener is removed first, so restoring the state fires nothing.
        holder.chkTerms.setOnCheckedChangeListener(null);
        // A holder reused from another row would otherwise keep that row's tick; the saved flag
        // for this position sets it back.
        holder.chkTerms.setChecked(checkedArray[position]);
        holder.chkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: ticking row 2 sets checkedArray[2] true and calls addToCheckedList(2);
                // unticking it sets the flag false and calls removeToCheckedList(2).
                int pos = holder.getAdapterPosition();
                checkedArray[pos] = isChecked;
                if (isChecked) {
                    termsInterface.addToCheckedList(pos);
                } else {
                    termsInterface.removeToCheckedList(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return termsArrayList.size();
    }

    public class TermsViewHolder extends RecyclerView.ViewHolder {
        CheckBox chkTerms;
        TextView txtTermsTitle;

        public TermsViewHolder(View itemView) {
            super(itemView);
            chkTerms = (CheckBox) itemView.findViewById(R.id.chkTerms);
            txtTermsTitle = (TextView) itemView.findViewById(R.id.txtTermsTitle);
        }
    }
}
