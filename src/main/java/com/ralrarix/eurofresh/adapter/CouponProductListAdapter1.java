/*
 * Binds each coupon of a product into a row_product_item row, with an image or placeholder, title,
 * savings text and an add or remove label. Both the label and the whole row pass the holder's
 * current adapter position to the addToCardInterface from the product details screen, and that
 * screen decides what happens. The adapter keeps no state of its own beyond the list it was given,
 * so a changed coupon only shows its new label after the owner refreshes the adapter.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.ProductSearchDetailsActivity;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.ProductSearchCouponDetailsResponse;

import java.util.ArrayList;

/**
 * The coupons that apply to a product: image, title, savings and an add or remove button chosen
 * by IsInCart ("false" = add). A tap on the row opens the coupon's details.
 */
public class CouponProductListAdapter1 extends RecyclerView.Adapter<CouponProductListAdapter1.CouponViewHolder> {
    Context context;
    ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> couponsInfoArrayList;
    ProductSearchDetailsActivity.addToCardInterface addToCardInterface;

    public CouponProductListAdapter1(Context context, ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> couponsInfoArrayList, ProductSearchDetailsActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.couponsInfoArrayList = couponsInfoArrayList;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_product_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, int position) {
        final ProductSearchCouponDetailsResponse.CouponsInfo coupon = couponsInfoArrayList.get(position);
        // The placeholder also matters for recycled rows, since without it a coupon lacking an
        // image would keep the previous coupon's picture.
        if (coupon.getImagePath() != null && !coupon.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context, coupon.getImagePath(), holder.imgProduct);
        } else {
            holder.imgProduct.setImageResource(R.mipmap.ic_placeholder);
        }
        holder.txtProductTitle.setText(coupon.getTitle());
        // For example, a discount amount of "10" shows the SAVE text followed by "10 %" when the
        // percentage flag is "true". Any other flag value shows "$10" instead.
        if ("true".equalsIgnoreCase(coupon.getIsDiscountPercentage())) {
            holder.txtProductOffer.setText(context.getString(R.string.SAVE) + " " + coupon.getDiscountAmount() + " %");
        } else {
            holder.txtProductOffer.setText(context.getString(R.string.SAVE) + " $" + coupon.getDiscountAmount());
        }
        // Only "false", in any case, counts as not in the cart; null or any other value shows the
        // remove label. For example, a null IsInCart fails the equality check, so isInCart is
        // true.
        final boolean isInCart = !"false".equalsIgnoreCase(coupon.getIsInCart());
        holder.txtAddRemove.setText(isInCart ? R.string.remove_coupons : R.string.add_coupons);
        holder.txtAddRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInCart was captured at bind time, so the label and action flip only after the
                // row is bound again.
                if (isInCart) {
                    // getAdapterPosition gives the row's current position, not the one it had when
                    // bound. It is RecyclerView.NO_POSITION (-1) while the row is being removed,
                    // and the interface then receives -1.
                    addToCardInterface.removeProduct(holder.getAdapterPosition());
                } else {
                    addToCardInterface.addToCardProduct(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same current-position rule applies to opening the coupon's details.
                addToCardInterface.openDetails(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponsInfoArrayList.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        TextView txtProductTitle, txtProductOffer, txtAddRemove;

        public CouponViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            txtProductTitle = (TextView) itemView.findViewById(R.id.txtProductTitle);
            txtProductOffer = (TextView) itemView.findViewById(R.id.txtProductOffer);
            txtAddRemove = (TextView) itemView.findViewById(R.id.txtAddRemove);
        }
    }
}
