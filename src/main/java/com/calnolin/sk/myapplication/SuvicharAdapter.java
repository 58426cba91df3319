/*
 * Binds a list of strings to RecyclerView rows, each with a text view and a share icon.
 * onCreateViewHolder inflates a row and its holder caches the two views. onBindViewHolder sets the
 * text, builds a request for the j field and wires the share icon to an ACTION_SEND chooser that
 * carries the row's text and Home.storeUrl.
 */
package com.calnolin.sk.myapplication;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.j;

import java.util.ArrayList;

public class SuvicharAdapter extends RecyclerView.Adapter<SuvicharAdapter.SuvicharViewHolder> {

    Context context ;
    /**
     * Held by reference; getItemCount reads its size on every call.
     */
    ArrayList<String> texts ;
    private j adView;
    public SuvicharAdapter(Context context , ArrayList<String> data)
    {
        this.context=context;
        texts=data;

    }

    public class SuvicharViewHolder extends RecyclerView.ViewHolder {

        TextView textView ;
        ImageView shareButton ;
        public SuvicharViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_suvichar);
            shareButton = (ImageView) itemView.findViewById(R.id.img_share );
        }
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(SuvicharViewHolder holder, final int position) {

        // Every bind replaces the field with a new j, so it holds only the one made for the most
        // recently bound row.
        adView=new j(context);
        adView.a("ca-app-pub-0000000000000000/0000000000");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        adView.a(adRequest);
        holder.textView.setText(texts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The subject is this fixed line, whatever the row says.
                String sAux = "JAY MATAJI\n";
                intent.putExtra(Intent.EXTRA_SUBJECT, sAux );
                // The text is read from the holder at click time, wrapped in asterisks, then
                // followed by a blank line and Home.storeUrl; e.g. row text X gives *X*, two
                // newlines, then the store URL.
                sAux = "*" + holder.textView.getText() + "*" + "\n" + "\n" + Home.storeUrl;
                intent.putExtra(Intent.EXTRA_TEXT, sAux );
                // createChooser makes the system show the app picker each time instead of using a
                // remembered default.
                context.startActivity(Intent.createChooser(intent, "share via"));
            }
        });

    }

    @Override
    public SuvicharViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.suvichar_rowlayout,parent ,false);

        SuvicharViewHolder holder = new SuvicharViewHolder(v);


        return holder;
    }
}
