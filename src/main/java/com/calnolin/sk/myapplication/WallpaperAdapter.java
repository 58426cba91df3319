package com.calnolin.sk.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The row count comes from imageIds, so titles needs at least that many entries, or titles.get
 * throws.
 */
class WallpaperAdapter  extends RecyclerView.g<WallpaperAdapter.WallpaperViewHolder> {

    int[] imageIds ;
    ArrayList<String> titles ;


    public WallpaperAdapter(Context context , int[] images,ArrayList<String> t)
    {
        imageIds=images;
        titles = t ;
    }

    public class WallpaperViewHolder extends RecyclerView.d0
    {
        TextView titleView ;
        ImageView imageView ;
        public WallpaperViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txt1);
            imageView = (ImageView) itemView.findViewById(R.id.img_wall) ;
        }
    }

    @Override
    public int a() {
        return imageIds.length;
    }

    @Override
    public void b(WallpaperAdapter.WallpaperViewHolder holder, int position) {

        holder.titleView.setText(titles.get(position));
        holder.imageView.setImageResource(imageIds[position]);

        // A tap passes the bound position under "img_position". Both the listener and the index
        // are replaced whenever the holder is rebound.
        holder.a_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast expects the row view's context to be that activity type. Any other
                // context throws ClassCastException here.
                a.k.a.d_2 activity = (androidx.appcompat.app.d_2) view.getContext();
                a.k.a.c_2 setwallpaperActivity = new SetWallpaperFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("img_position", position);
                setwallpaperActivity.m(bundle);
                activity.d().a().a(R.id.frame_container,setwallpaperActivity).a();
            }
        });
    }

    @Override
    public WallpaperAdapter.WallpaperViewHolder b(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_raw_layout,parent,false);
        WallpaperViewHolder holder  = new WallpaperViewHolder(v);
        return holder;
    }


}
