/*
 * Shows the photo list passed in by PhotoAdapter in a swipeable pager, opened at the photo the
 * user tapped. Both values come from the fragment arguments, so it must be created with a bundle
 * holding "photos" and "position".
 */
package com.brisaren.mehndidesigns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends Fragment {
    ViewPager viewPager;
    ImagePagerAdapter adapter;
    List<List<Photo>>photoLists = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        int position = this.getArguments().getInt(
                "position");
        // The cast works because the gallery passes an ArrayList of Serializable Photo objects.
        ArrayList<Photo> photos = (ArrayList)this.getArguments().getSerializable("photos");
        photoLists.add(photos);
        viewPager = view.findViewById(R.id.viewPager);
        adapter = new ImagePagerAdapter(getContext(),photos);
        viewPager.setAdapter(adapter);
        // Set after the adapter so the pager can jump straight to the tapped index.
        viewPager.setCurrentItem(position);
        return view;
    }
}
