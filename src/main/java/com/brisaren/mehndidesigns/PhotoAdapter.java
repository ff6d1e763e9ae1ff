/*
 * Binds Photo objects to thumbnail cards in the gallery grid and, on a tap, opens
 * ImagePagerFragment on the full list at that index. Glide decodes each image at a fixed size with
 * a centre crop. The fragment swap goes onto the back stack so Back returns to the grid.
 */
package com.brisaren.mehndidesigns;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    Context context;
    List<Photo> photos;


    public PhotoAdapter(Context context, List<Photo> photos) {

        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(  PhotoViewHolder holder, final int position) {



        final Photo photo = photos.get(position);
        // override(200, 400) decodes at 200 by 400 pixels and centerCrop fills that box, so large
        // asset images are not loaded at full size for the grid.
        Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions()
                        .override(200 , 400).centerCrop())
                .load(photo.getUrl())
                .into(holder.photo);
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole list goes in so the pager can swipe through the gallery; the cast
                // needs a Serializable list, as the ArrayList from GalleryFragment is.
                bundle.putSerializable("photos", (Serializable) photos);
                // This is the index at bind time; it matches the pager page because the same list
                // is passed.
                bundle.putInt("position", position);

                Fragment fragment = new ImagePagerFragment();
                fragment.setArguments(bundle);
                // Requires the host activity to be an AppCompatActivity.
                FragmentTransaction fragmentTransaction = (( AppCompatActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are only reused for the same row.
        return position;
    }

    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.single_photo_item, parent,false);
        return new PhotoViewHolder(view);

    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder{

        ImageView photo;
        CardView cardView;
        public PhotoViewHolder(  View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            cardView = itemView.findViewById(R.id.cardViewItem);
        }
    }
}
