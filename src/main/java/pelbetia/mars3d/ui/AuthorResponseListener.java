/*
 * Turns the app-list JSON into cards. Each entry of the "last" array becomes an AdInfo in the
 * shared list, unless its package is already installed. A fresh ItemAdapter over that list is then
 * set on the recycler view. This listener is also the data source for AppCardClickListener, which
 * looks up tapped cards in the same list.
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

class AuthorResponseListener implements Response.Listener<JSONObject> {
    final SdAppsFragment owner;
    final ArrayList<AdInfo> apps;
    final RecyclerView recyclerView;
    final ProgressBar progressBar;

    AuthorResponseListener(SdAppsFragment owner, ArrayList<AdInfo> apps, RecyclerView recyclerView, ProgressBar progressBar) {
        this.owner = owner;
        this.apps = apps;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jo;
        try {
            jo = response;
            // Any missing key, here or in an entry, throws and jumps to the catch: entries added
            // so far stay in the list, but no adapter is set and the spinner keeps showing.
            JSONArray ja = jo.getJSONArray("last");
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                String appTitle = jo.getString("title");
                String appIcon = jo.getString("icon");
                String appBanner = jo.getString("banner");
                String appPackageName = jo.getString("packagename");
                String appRank = jo.getString("rank");
                String appAuthor = jo.getString("author");
                // Installed apps are filtered out, so a response of five apps with two of them
                // installed yields three cards.
                if (apps != null && owner.isNotInstalled(appPackageName)) {
                    apps.add(new AdInfo(appBanner, appTitle, appIcon, appPackageName, appRank, appAuthor));
                }
            }
            if (apps != null) {
                ItemAdapter adapter = new ItemAdapter(owner.context, apps, R.layout.item_card_play, true);
                recyclerView.setAdapter(adapter);
                // set item click listener
                adapter.setListener(new AppCardClickListener(this));
                adapter.setShowProgress(false);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
            owner.logEvent("AuthorLoad", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
};
