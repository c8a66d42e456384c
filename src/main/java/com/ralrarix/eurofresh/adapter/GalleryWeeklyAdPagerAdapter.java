/*
 * Pages through the weekly-ad gallery. Each page is a newly inflated item_gallery_weekly_ad view,
 * showing the item's image from its URL or a placeholder. The page view itself is the key object
 * that instantiateItem returns, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view from the container.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.ResponseWeeklyAdGallery;

import java.util.ArrayList;

/**
 * The weekly-ad gallery: one page per gallery item, showing its image. Every gallery type is
 * shown the same way, so galleryType is not kept.
 */
public class GalleryWeeklyAdPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems;

    public GalleryWeeklyAdPagerAdapter(Context context, String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives a pager with no pages.
        return galleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the PagerAdapter contract requires instantiateItem
        // to add the page to the container itself, which is done below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_weekly_ad, container, false);
        ImageView imgGalleryPage = (ImageView) view.findViewById(R.id.imgGalleryPage);
        String imageUrl = galleryItems.get(position).getImageUrl();
        // A null or empty URL shows the placeholder instead of loading an image.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            Utility.bindImage(context, imageUrl, imgGalleryPage);
        } else {
            imgGalleryPage.setImageResource(R.mipmap.ic_placeholder);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages that scroll out of the kept range are removed here, and instantiateItem builds
        // them again when they return.
        container.removeView((View) object);
    }
}
