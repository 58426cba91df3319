/*
 * Shows video entries in a RecyclerView from three lists matched by index: titles, links and image
 * names. Each row gets its title, a thumbnail that Picasso loads from a fixed base URL plus the
 * image name, and a tap target that starts VideoplayActivity with the link under the extra key
 * LINK. The constructor creates the j field once and passes it one request; binding does not touch
 * it.
 */
package com.calnolin.sk.myapplication;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.j;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    Context context ;
    /**
     * The three lists must line up by index, and getItemCount counts titles only, so links or
     * imageNames shorter than titles throw IndexOutOfBoundsException on bind or tap.
     */
    ArrayList<String> titles,links,imageNames;
    private j adView;

    //constructor
    public VideoAdapter(Context context , ArrayList<String> titles , ArrayList<String> links, ArrayList<String> images)
    {
        this.context=context;
        this.titles=titles ;
        this.links=links;
        this.imageNames=images;



        adView=new j(context);
        adView.a("ca-app-pub-0000000000000000/0000000000");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.a(adRequest);

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        LinearLayout videoLayout ;
        TextView titleView ;
        ImageView thumbnailView ;

        public VideoViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_video);
            thumbnailView  = (ImageView) itemView.findViewById(R.id.img_video);
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {

        holder.titleView.setText(titles.get(position));
        //set thumbnail
        String imageUrl ="https://media.example/APP/status_img/"+ imageNames.get(position) ;
        // Picasso loads in the background and, for a recycled holder, cancels the earlier request
        // on the same ImageView, so a stale thumbnail does not overwrite the new one.
        Picasso.get().load(imageUrl).into(holder.thumbnailView);

        //item view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        //linear layout
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //opens the video player

                Intent intent = new Intent(context,VideoplayActivity.class);
                // position is the index captured at bind time; if the lists change without a
                // rebind, the tap opens the link at that old index.
                intent.putExtra("LINK",links.get(position));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_raw_layout,parent,false);
        VideoViewHolder holder = new VideoViewHolder(v);

        return holder;
    }
}
