/*
 * Lists saved favourite image ids as cards whose image Glide loads from the id itself, each with a
 * heart button that toggles the id in FavoriteStore. Tapping a card opens FullscreenActivity with
 * the id as the "imageId" extra. The button's icon and tag are set at bind time from the store and
 * flipped on each click, and the tag decides whether the next click adds or removes. The adapter's
 * own list is never changed, so a row whose favourite is removed stays visible with an empty
 * heart.
 */
package com.brisaren.mehndidesigns;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder> {

    Context context;
    List<String> favorites;
    /**
     * Holds no state of its own; every call goes to SharedPreferences.
     */
    FavoriteStore store;
    public FavoritesAdapter(Context context, List<String> favorites) {

        this.context = context;
        this.favorites = favorites;
        store = new FavoriteStore();

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public void onBindViewHolder(  FavoritesViewHolder holder, final int position) {



        final String imageId = favorites.get(position);
        // The stored id is passed straight to Glide as the image source, so it must be a loadable
        // path or URL.
        Glide.with(context).asBitmap().load(imageId).into(holder.image);


        holder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FullscreenActivity.class);
                i.putExtra("imageId",imageId);
                context.startActivity(i);
            }
        });

        // The store is read on every bind, so the heart reflects the saved state rather than this
        // adapter's list.
        if ( isFavorite(imageId)){
            holder.favButton.setIconResource(R.drawable.ic_favorite_checked);
            holder.favButton.setTag("fav_checked");
        } else {
            holder.favButton.setIconResource(R.drawable.ic_favorite_uncheck);
            holder.favButton.setTag("fav_uncheck");
        }


        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string holds the toggle state: "fav_uncheck" means this click adds, any
                // other tag means it removes.
                if (holder.favButton.getTag().toString().equalsIgnoreCase("fav_uncheck")) {
                    store.addFavorite(context, imageId);
                    Snackbar snackbar = Snackbar.make(v, v.getResources().getString(R.string.added_fav_message), Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    // The cast expects the snackbar view to carry FrameLayout params; centring it
                    // vertically moves the message off the bottom edge.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.CENTER_VERTICAL;
                    snackbarView.setBackgroundColor(v.getResources().getColor(R.color.successfull_snackbar));
                    TextView mainTextView = snackbarView.findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(v.getResources().getColor(R.color.color_white));
                    snackbar.show();
                    // Icon and tag change together so the next click takes the opposite branch.
                    holder.favButton.setIconResource(R.drawable.ic_favorite_checked);
                    holder.favButton.setTag("fav_checked");
                } else {
                    store.removeFavorite(context, imageId);
                    Snackbar snackbar = Snackbar.make(v, v.getResources().getString(R.string.removed_fav_message), Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.CENTER_VERTICAL;
                    snackbarView.setBackgroundColor(v.getResources().getColor(R.color.remove_snackbar));
                    TextView mainTextView = snackbarView.findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(v.getResources().getColor(R.color.color_white));
                    snackbar.show();
                    holder.favButton.setIconResource(R.drawable.ic_favorite_uncheck);
                    holder.favButton.setTag("fav_uncheck");
                }
// Rebinding every row makes each one call isFavorite again, so other rows showing the same id pick
// up the change too.
notifyDataSetChanged();
            }
        });

    }

    public  boolean isFavorite(String imageId){
        // Reads a fresh copy from preferences on each call; a null list counts as no favourites.
        List<String> favorites = store.getFavorites(context);
        if (favorites != null) {
            for (String s : favorites) {
                if (s.equals(imageId)) return true;
            }
        }
        return false;
    }

    @Override
    public FavoritesAdapter.FavoritesViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.fav_list_item, parent,false);
        return new FavoritesViewHolder(view);
    }

    public class FavoritesViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        MaterialCardView card;
        MaterialButton favButton;
        public FavoritesViewHolder(  View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.favImage);
            card = itemView.findViewById(R.id.favCardViewItem);
            favButton = itemView.findViewById(R.id.favButton);
        }
    }
}
