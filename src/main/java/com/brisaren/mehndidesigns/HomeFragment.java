/*
 * Builds the five category cards on the home screen and shows them in a two-column staggered grid
 * through BookAdapter. Each card takes its id from the loop counter, its cover from the gallery1
 * asset folder and a fixed category title. The id later picks which gallery folder GalleryFragment
 * opens.
 */
package com.brisaren.mehndidesigns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment {

    ArrayList<String> fileNames;
    private List<Book> books = new ArrayList<>();
    private RecyclerView recyclerView;
    private BookAdapter adapter;
    String category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // books is a field and survives view re-creation, so it is emptied before the five entries
        // are added again.
        if (books != null && books.size() > 0) {
            books.clear();
        }

        try {
            // Only gallery1 is listed; every cover below comes from this one folder.
            String[] files = getActivity().getAssets().list("gallery1");
            fileNames = new ArrayList<>(Arrays.asList(files));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // i runs from 1 to 5 so it lines up with the gallery ids handled in GalleryFragment.
        for (int i = 1; i <=5; i++) {

            switch (i) {
                case 1:
                    category = "Hand Mehndi Designs";
                    break;
                case 2:
                    category = "Full & Hand Mehndi Designs";
                    break;
                case 3:
                    category = "Foot Mehndi Designs";
                    break;
                case 4:
                    category = "New latest mehndi designs";
                    break;
                case 5:
                    category = "Difficult Mehndi Designs";
                    break;

            }
            // Covers use file indexes 1 to 5, so gallery1 needs at least six files and its first
            // file is never a cover; e.g. i = 3 pairs the label "Book 03" with "Foot Mehndi
            // Designs".
            books.add(new Book(i, "file:///android_asset/gallery1/" + fileNames.get(i), "Book 0" + i, category));
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new BookAdapter(getContext(), books);
       // Two vertical columns whose items keep their own heights.
       StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL);
        //setting the adapter
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        //notifying that  the data has been changed
        adapter.notifyDataSetChanged();
        return view;
    }
}
