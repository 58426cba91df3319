/*
 * Shows bundled drawable images with titles in RecyclerView rows. Tapping a row replaces
 * frame_container with a new SetWallpaperFragment whose arguments carry the tapped index under
 * img_position. The context passed to the constructor is not stored.
 */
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

class WallpaperAdapter  extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * Drawable resource ids; their count sets getItemCount, so titles needs at least as many
     * entries or binding throws.
     */
    int[] imageIds ;
    ArrayList<String> titles ;


    public WallpaperAdapter(Context context , int[] images,ArrayList<String> t)
    {
        imageIds=images;
        titles = t ;
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder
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
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter.WallpaperViewHolder holder, int position) {

        holder.titleView.setText(titles.get(position));
        holder.imageView.setImageResource(imageIds[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast needs the row's context to be an AppCompatActivity, which provides the
                // support FragmentManager; any other context throws ClassCastException.
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) view.getContext();
                androidx.fragment.app.Fragment setWallpaperFragment = new SetWallpaperFragment();
                Bundle bundle = new Bundle();
                // The adapter index captured at bind time is sent, e.g. 2 for the third row, not
                // the drawable id.
                bundle.putInt("img_position", position);
                setWallpaperFragment.setArguments(bundle);
                // Without addToBackStack, back does not bring the list back from this transaction.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,setWallpaperFragment).commit();
            }
        });
    }

    @Override
    public WallpaperAdapter.WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_raw_layout,parent,false);
        WallpaperViewHolder holder  = new WallpaperViewHolder(v);
        return holder;
    }


}
