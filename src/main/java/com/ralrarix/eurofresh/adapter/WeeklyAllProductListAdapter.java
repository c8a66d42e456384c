/*
 * Feeds a ListView with one row_product_item row per special and routes the add or remove button
 * to AllWeeklyItemFragment.addToCardInterface with that row's position. Callers change IsInCart on
 * the items in their own list and then notify. Because getView reads the flag again on every call,
 * the label and the action follow the change.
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
import com.ralrarix.eurofresh.fragment.AllWeeklyItemFragment;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * Weekly-ad items: image, title, special price and an add or remove button chosen by IsInCart
 * ("false" = add). The button is not focusable, so a tap elsewhere on the row still reaches the
 * list's item click.
 */
public class WeeklyAllProductListAdapter extends BaseAdapter {
    Context context;
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    AllWeeklyItemFragment.addToCardInterface addToCardInterface;

    public WeeklyAllProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> specialsArrayList, AllWeeklyItemFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.specialsArrayList = specialsArrayList;
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Shows the given list, which the caller keeps as its own, so positions stay the same for both.
     */
    public void refreshWeeklyAdItems(ArrayList<GetAllProductListResponse.Specials> specialsArrayList) {
        // notifyDataSetChanged makes the ListView call getView again for visible rows, which now
        // read from the new list.
        this.specialsArrayList = specialsArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return specialsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only meaningful while the list stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_product_item, parent, false);
        }
        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
        ImageView imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
        TextView txtProductTitle = (TextView) convertView.findViewById(R.id.txtProductTitle);
        TextView txtProductOffer = (TextView) convertView.findViewById(R.id.txtProductOffer);
        TextView txtAddRemove = (TextView) convertView.findViewById(R.id.txtAddRemove);

        // A null or empty path shows the placeholder, which also clears a product image left on a
        // recycled row.
        if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context, specials.getImagePath(), imgProduct);
        } else {
            imgProduct.setImageResource(R.mipmap.ic_placeholder);
        }
        txtProductTitle.setText(specials.getTitle());
        txtProductOffer.setText(specials.getSpecialPrice());
        // Only the text "false", in any letter case, counts as not in the cart; "true", null or
        // any other value shows the remove label.
        final boolean isInCart = !"false".equalsIgnoreCase(specials.getIsInCart());
        txtAddRemove.setText(isInCart ? R.string.remove_from_list : R.string.add_to_list);
        // The listener captures this bind's position and cart flag. A new listener replaces it on
        // every bind, so a recycled row never acts on its previous item.
        txtAddRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: IsInCart "true" at position 3 calls removeProduct(3); "false" there
                // calls addToCardProduct(3).
                if (isInCart) {
                    addToCardInterface.removeProduct(position);
                } else {
                    addToCardInterface.addToCardProduct(position);
                }
            }
        });
        return convertView;
    }
}
