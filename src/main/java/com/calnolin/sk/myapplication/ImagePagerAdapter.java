/*
 * Gives a ViewPager one ImageView page per drawable id, with Picasso loading each image.
 * instantiateItem builds the view, adds it to the container and returns that same view as the page
 * key. This lets isViewFromObject compare by identity and destroyItem remove the object it
 * receives.
 */
package com.calnolin.sk.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;


    ImagePagerAdapter(Context context, int[] drawables, int position){

        this.context = context;
        imageIds = drawables;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);
        // fit() waits until the ImageView has been measured, then scales the drawable down to its
        // bounds.
        Picasso.get().load(imageIds[position]).fit().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
