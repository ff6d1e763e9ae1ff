/*
 * Shows each Book as a card with a title, a description and an image loaded by Glide, and opens
 * that book's gallery when the card is tapped. HomeFragment supplies the list. A tap builds a
 * GalleryFragment whose arguments carry the book's name and id, swaps it into the activity's
 * fragment container and pushes the change onto the back stack. An interstitial ad is requested as
 * soon as the adapter is built. It is shown after a tap only if it has finished loading, and a new
 * one is requested each time one is closed.
 */
package com.brisaren.mehndidesigns;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

    Context context;
    List<Book> books;
    /**
     * Created and first loaded by the constructor, so the click handler always finds an instance
     * to query.
     */
    private InterstitialAd interstitialAd;

    public BookAdapter(Context context, List<Book> books) {

        this.context = context;
        this.books = books;
        // Loading here, before any row is tapped, gives the ad time to arrive; a tap before it
        // finishes simply shows no ad.
        loadInterstitialAd();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, e.g. the third book gets id 2.
        return position;
    }

    @Override
    public void onBindViewHolder(  BookViewHolder holder, final int position) {

        final Book book = books.get(position);
        holder.title.setText(book.getName());
        holder.description.setText(book.getDescription());
        Glide.with(context).load(book.getImagePath()).into(holder.image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // GalleryFragment reads these two keys: the id picks the asset folder and the name
                // becomes the action bar title.
                bundle.putString("galleryName", book.getName());
                bundle.putInt("galleryId", book.getId());
                Fragment fragment = new GalleryFragment();
                fragment.setArguments(bundle);
                // The clicked view's context must be an AppCompatActivity for this cast to
                // succeed.
                FragmentTransaction fragmentTransaction = (( AppCompatActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                // Adding to the back stack lets Back return from the gallery to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // The ad is shown after the fragment swap is committed, and only when loading has
                // finished.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position; the five home books make five types.
        return position;
    }

    @Override
    public BookAdapter.BookViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.single_card_item, parent,false);
        return new BookViewHolder(view);

    }

    public class BookViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CardView cardView;
        ImageView image;
        TextView description;

        public BookViewHolder(  View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.galleryName);
            cardView = itemView.findViewById(R.id.cardViewItem);
            image = itemView.findViewById(R.id.galleryImg);
            description = itemView.findViewById(R.id.galleryDesc);
        }
    }
    //interstitialAd method to setup the and load ad
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
        AdRequest adInter = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adInter);
        // After each closed ad a fresh request is made so a later tap can show one; this single
        // listener covers every later ad on this instance.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
