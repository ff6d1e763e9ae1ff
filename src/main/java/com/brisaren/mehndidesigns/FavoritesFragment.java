/*
 * Shows the saved favourites in a vertical list, newest first, or an alert when none are saved.
 * The list is read from FavoriteStore once, when the view is created, and handed to
 * FavoritesAdapter. Pressing OK on the alert pops this fragment off the back stack.
 */
package com.brisaren.mehndidesigns;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoritesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav, container, false);

        store = new FavoriteStore();
        favorites = store.getFavorites(getContext());
        recyclerView = view.findViewById(R.id.favRecyclerview);

        // Null means nothing was ever saved and empty means everything was removed; both take the
        // dialog path and leave the RecyclerView without an adapter.
        if (favorites == null || favorites.isEmpty()) {
           showDialog("Oops!", "Favourite list is empty");

        }else {

            adapter = new FavoritesAdapter(getContext(), favorites);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

            // Reverse layout with stack-from-end puts the last saved id at the top, e.g. stored
            // [a, b, c] shows c, b, a.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            //setting the adapter
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            //notifying that  the data has been changed
            adapter.notifyDataSetChanged();

        }
        return view;
    }

    FavoriteStore store;
    List<String> favorites;
    FavoritesAdapter adapter;
    RecyclerView recyclerView;

    public void showDialog(String title, String msg)
    {
        // With no live activity there is nothing to attach the dialog to, so the call does
        // nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        // The dialog cannot be cancelled, so OK is the only way out, and OK always pops back.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Leaving the empty screen returns to whatever was shown before it.
                getFragmentManager().popBackStackImmediate();
            }
        });

        alertDialog.show();
    }
}
