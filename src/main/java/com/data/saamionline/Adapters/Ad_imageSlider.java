package com.data.saamionline.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.data.saamionline.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * ViewPager adapter with one page per photo; each page is an ImageView filled by Picasso from
 * I_photos.getPhoto. tag names the pager that uses it ("slider" or "itemPhoto").
 */
public class Ad_imageSlider extends PagerAdapter {

    ArrayList<I_photos> photosList;
    Context context;
    String tag;
    LayoutInflater inflater;

    public Ad_imageSlider(ArrayList<I_photos> photosList, Context context, String tag) {
        this.photosList = photosList;
        this.context = context;
        this.tag = tag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Read on every call, so photos appended to the shared list show after
        // notifyDataSetChanged.
        return photosList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.st_slider_image, container, false);
        ImageView imageView = page.findViewById(R.id.img_slider);

        I_photos current = photosList.get(position);
        Picasso.with(context).load(current.getPhoto()).into(imageView);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
