/*
 * Fills a two-column grid with the images in one asset folder, chosen by the "galleryId" argument
 * that BookAdapter sets. Ids 1 to 5 map to the folders gallery1 to gallery5. For each file name a
 * Photo is built with an asset URL, and the "galleryName" argument becomes the action bar title.
 * The list is handed to PhotoAdapter, which opens ImagePagerFragment on a tap.
 */
package com.brisaren.mehndidesigns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFragment extends Fragment {

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    /**
     * Names from the most recent asset listing, read by the loop in the same case that set them.
     */
    ArrayList<String> fileNames;

    /**
     * Kept as a field, so it survives while the fragment sits on the back stack and onCreateView
     * runs again when it returns.
     */
    private List<Photo> photos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        int selectedGallery = this.getArguments().getInt(
                "galleryId");
        String galleryName = this.getArguments().getString("galleryName");
        // Clearing first stops a re-created view from appending the same photos again, e.g. 12
        // images becoming 24.
        if (photos != null && photos.size() > 0) {
            photos.clear();

        }

        // An id outside 1 to 5 matches no case, leaving the grid empty and the title unchanged.
        switch (selectedGallery) {
            case 1:
                try {
                    // list() returns names relative to the folder, e.g. "a.jpg", which is why the
                    // folder name is put back in front below.
                    String[] files = getActivity().getAssets().list("gallery1");
                    fileNames = new ArrayList<>(Arrays.asList(files));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The bound i <= size-1 is the same as i < size; an empty folder adds nothing.
                for (int i = 0; i <= fileNames.size()-1; i++) {
                    photos.add(new Photo("gallery1/"+ fileNames.get(i), "file:///android_asset/gallery1/" + fileNames.get(i)));

                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(galleryName);
                break;
            case 2:
                try {
                    String[] files = getActivity().getAssets().list("gallery2");
                    fileNames = new ArrayList<>(Arrays.asList(files));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i <= fileNames.size()-1; i++) {
                    photos.add(new Photo("gallery2/"+ fileNames.get(i), "file:///android_asset/gallery2/" + fileNames.get(i)));

                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(galleryName);
                break;
            case 3:
                try {
                    String[] files = getActivity().getAssets().list("gallery3");
                    fileNames = new ArrayList<>(Arrays.asList(files));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i <= fileNames.size()-1; i++) {
                    photos.add(new Photo("gallery3/"+ fileNames.get(i), "file:///android_asset/gallery3/" + fileNames.get(i)));

                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(galleryName);
                break;
            case 4:
                try {
                    String[] files = getActivity().getAssets().list("gallery4");
                    fileNames = new ArrayList<>(Arrays.asList(files));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i <= fileNames.size()-1; i++) {
                    photos.add(new Photo("gallery4/"+ fileNames.get(i), "file:///android_asset/gallery4/" + fileNames.get(i)));

                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(galleryName);
                break;
            case 5:

                try {
                    String[] files = getActivity().getAssets().list("gallery5");
                    fileNames = new ArrayList<>(Arrays.asList(files));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i <= fileNames.size()-1; i++) {
                    photos.add(new Photo("gallery5/"+ fileNames.get(i), "file:///android_asset/gallery5/" + fileNames.get(i)));

                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(galleryName);
                break;

        }

        // The adapter keeps a reference to this same list object, and passes it on to
        // ImagePagerFragment when a photo is tapped.
        adapter = new PhotoAdapter(getContext(), photos);
        // Two columns; PhotoAdapter decodes each thumbnail at 200 by 400 pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        //setting the adapter
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        //notifying that  the data has been changed
        adapter.notifyDataSetChanged();
        return view;
    }
}
