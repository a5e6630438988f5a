/*
 * Handles a Volley JSON response by reading each entry of the "last" array and appending to items
 * only those whose package SdAppsFragment reports as not installed. The list is then shown through
 * a new ItemAdapter on the recycler view, the progress bar is hidden and a load event is logged.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelbetia.mars3d.R;
import pelbetia.mars3d.ui.ads.AdInfo;

class CardLoadCallback implements Response.Listener<JSONObject> {
    final SdAppsFragment owner;
    final ArrayList<AdInfo> items;
    final RecyclerView recyclerView;
    final ProgressBar progressBar;

    CardLoadCallback(SdAppsFragment owner, ArrayList<AdInfo> items, RecyclerView recyclerView, ProgressBar progressBar) {
        this.owner = owner;
        this.items = items;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            // An empty "last" array still builds an adapter over the existing items and hides the
            // progress bar.
            JSONArray jsonArray = data.getJSONArray("last");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is missing, which ends the whole loop:
                // entries already added stay in items, but no adapter is set, the progress bar
                // stays visible and nothing is logged.
                String title = object.getString("title");
                String icon = object.getString("icon");
                String banner = object.getString("banner");
                String packageName = object.getString("packagename");
                String rank = object.getString("rank");
                String author = object.getString("author");
                // With a null list nothing is collected or shown, but the load event is still
                // logged.
                if (items != null) {
                    if (this.owner.isNotInstalled(packageName)) {
                        items.add(new AdInfo(banner, title, icon, packageName, rank, author));
                    }
                }
            }
            if (items != null) {
                ItemAdapter itemAdapter = new ItemAdapter(this.owner.context, items, R.layout.item_card_play, true);
                recyclerView.setAdapter(itemAdapter);
                // The click listener gets this callback so it can reach both items and the
                // fragment.
                itemAdapter.setListener(new CardClickListener(this));
                itemAdapter.setShowProgress(false);
                itemAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
            this.owner.logEvent("AuthorLoad", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
