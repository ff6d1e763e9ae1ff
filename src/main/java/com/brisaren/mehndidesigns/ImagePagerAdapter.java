/*
 * Feeds a ViewPager with one page per Photo. Each page shows the photo through Glide in a
 * PhotoView, a heart button that adds or removes the photo's URL in FavoriteStore, and a save
 * button that opens FullscreenActivity on that URL. The button's tag, fav_checked or fav_uncheck,
 * carries the favourite state between clicks. As a result, the store is read only when a page is
 * built and is only written on clicks. Each toggle also shows a vertically centred Snackbar,
 * coloured from a different resource for add and for remove.
 */
package com.brisaren.mehndidesigns;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {


    private Context context;


    private List<Photo> items;

    /**
     * One store per adapter; isFavorite and both click paths use it with the adapter's context.
     */
    FavoriteStore favorites;

    public ImagePagerAdapter(Context context, List<Photo> items) {
        this.context = context;
        this.items = items;
        favorites = new FavoriteStore();
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the root view that instantiateItem returned, so the two are compared by
        // identity. The cast requires the page layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final Photo item = items.get(position);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = null;
        if (inflater != null) {
            itemView = inflater.inflate(R.layout.single_image_swipe, container, false);
        }


        PhotoView imageView = itemView.findViewById(R.id.photo);
        MaterialButton saveFullImage = itemView.findViewById(R.id.saveButton);
        TextView noticeSave = itemView.findViewById(R.id.saveButtonNotice);

        final MaterialButton buttonFavorite = itemView.findViewById(R.id.favButton);

        // The first icon and tag come from the stored list, so a page rebuilt after scrolling away
        // shows any change made earlier.
        if (isFavorite(items.get(position).getUrl())) {
            buttonFavorite.setIconResource(R.drawable.ic_favorite_checked);
            buttonFavorite.setTag("fav_checked");
        } else {
            buttonFavorite.setIconResource(R.drawable.ic_favorite_uncheck);
            buttonFavorite.setTag("fav_uncheck");

        }

        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag, not the store, decides the direction: an unchecked tag adds the URL,
                // and any other tag removes it. After that, the tag and icon flip to match.
                if (buttonFavorite.getTag().toString().equalsIgnoreCase("fav_uncheck")) {
                    favorites.addFavorite(context, items.get(position).getUrl());
                    showAddedFav_Snack(view);
                    buttonFavorite.setTag("fav_checked");
                    buttonFavorite.setIconResource(R.drawable.ic_favorite_checked);
                } else {
                    favorites.removeFavorite(context, items.get(position).getUrl());
                    showRemovedFav_Snack(view);
                    buttonFavorite.setTag("fav_uncheck");
                    buttonFavorite.setIconResource(R.drawable.ic_favorite_uncheck);
                }
            }
        });

        saveFullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullscreenActivity.class);
                // The URL goes under imageId, the key that FullscreenActivity reads.
                intent.putExtra("imageId", item.getUrl());
                context.startActivity(intent);
            }
        });

        Glide.with(context).asBitmap().load(item.getUrl()).into(imageView);

        // The page is attached to the container before it is returned, because PagerAdapter
        // expects instantiateItem to add the view itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Scans the stored list with equals, so a URL stored twice still counts as one favourite, and
     * a null list counts as none. Example: with a stored list of [a, b], isFavorite(b) returns
     * true on the second comparison.
     */
    public boolean isFavorite(String id) {

        List<String> list = favorites.getFavorites(context);

        if (list != null) {
            for (String item : list) {
                if (item.equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Recolours the Snackbar's own text view, found by the Material library's snackbar_text id.
     * The cast to FrameLayout.LayoutParams requires the Snackbar view to sit in a FrameLayout, and
     * only its gravity changes.
     */
    private void showAddedFav_Snack(View v) {
        Snackbar snackbar = Snackbar
                .make(v, v.getResources().getString(R.string.added_fav_message), Snackbar.LENGTH_SHORT);
        View mView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        mView.setBackgroundColor(v.getResources().getColor(R.color.successfull_snackbar));
        TextView textView = mView.findViewById(R.id.snackbar_text);
        textView.setTextColor(v.getResources().getColor(R.color.color_white));
        snackbar.show();
    }

    /**
     * Same steps as showAddedFav_Snack, but with the removal message and the remove_snackbar
     * colour.
     */
    private void showRemovedFav_Snack(View v) {
        Snackbar snackbar = Snackbar
                .make(v,
                        v.getResources().getString(R.string.removed_fav_message), Snackbar.LENGTH_SHORT);
        View mView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        mView.setBackgroundColor(v.getResources().getColor(R.color.remove_snackbar));
        TextView textView = mView.findViewById(R.id.snackbar_text);
        textView.setTextColor(v.getResources().getColor(R.color.color_white));
        snackbar.show();
    }

}
