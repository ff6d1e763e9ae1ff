/*
 * Keeps favourite image ids as a JSON string array under one key in the private MEHNDI_APP
 * SharedPreferences file. Each add or remove reads the whole list, changes it in memory and writes
 * the whole list back through saveFavorites.
 */
package com.brisaren.mehndidesigns;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteStore {

    public ArrayList<String> getFavorites(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MEHNDI_APP", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("favorite"))
        {
            String str = sharedPreferences.getString("favorite", null);
            String[] arrayString = new Gson().fromJson(str, String[].class);
            List<String> targets = Arrays.asList(arrayString);
            return new ArrayList<String>(targets);
        }
        // Null, not an empty list, means nothing has been saved yet, so callers must check for it.
        return null;
    }

    public void addFavorite(Context context, String imageId)
    {
        List<String> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<String>();
        }
        // There is no duplicate check, so adding an id twice stores it twice.
        favorites.add(imageId);
        saveFavorites(context, favorites);
    }

    public void saveFavorites(Context context, List<String> favorites)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MEHNDI_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString("favorite", jsonFavorites);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getFavorites call right after sees the new list.
        editor.apply();
    }

    public void removeFavorite(Context context, String imageId)
    {
        List<String> favorites = getFavorites(context);
        if (favorites != null) {
            for (String s : favorites) {
                // Only the first matching entry is removed; breaking straight after the removal
                // keeps the for-each loop from stepping on over a list it has just changed.
                if (s.equals(imageId) && favorites.remove(imageId)) {
                    saveFavorites(context, favorites);
                    break;
                }
            }
        }
    }

}
