/*
 * RecyclerView adapter that shows a list of AdInfo entries as rows, with an optional spinner row
 * at the end. getItemViewType picks a row kind, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills data rows with title, author, rank and a Picasso-loaded icon. Each
 * data holder wires four click listeners that report the item view and position to the single
 * ItemClickListener set on the adapter. Whether the spinner shows is kept in a static flag, so
 * every adapter instance shares it.
 */
package pelbetia.mars3d.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import pelbetia.mars3d.R;
import pelbetia.mars3d.ui.ads.AdInfo;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Static, so the flag set by any instance, through the constructor or setShowProgress, applies
     * to all adapters and to every ProgressHolder built afterwards.
     */
    private static boolean showProgress = true;
    private final Context context;
    private final ArrayList<AdInfo> items;
    /**
     * Package-visible so the click listener classes can read it; it is null until setListener is
     * called.
     */
    ItemClickListener listener;
    private int itemLayout;

    private final int viewType;

    /**
     * itemLayout must contain the image, title, author and rank views that ItemHolder looks up.
     */
    ItemAdapter(Context context, ArrayList<AdInfo> items, int itemLayout, boolean showProgress) {
        this.viewType = 1;
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
        ItemAdapter.showProgress = showProgress;
    }

    /**
     * Reads the shared flag only when it is built, so a later change to the flag affects new
     * progress rows, not this one.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarConnection);
            progressBar.setVisibility(showProgress?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Inner class, so its click listeners can be given the enclosing adapter through
     * ItemAdapter.this.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView author;
        final TextView rank;

        ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.text_view_title);
            author = itemView.findViewById(R.id.text_view_author);
            rank = itemView.findViewById(R.id.text_view_rank);

            // Author and rank start hidden; their text is still set in onBindViewHolder.
            author.setVisibility(View.GONE);
            rank.setVisibility(View.GONE);

            // Each listener gets the whole item view, so the ItemClickListener receives the row
            // view whatever part was tapped.
            image.setOnClickListener(new ImageClickListener(this, ItemAdapter.this, itemView));
            title.setOnClickListener(new TitleClickListener(this, ItemAdapter.this, itemView));
            author.setOnClickListener(new AuthorClickListener(this, ItemAdapter.this, itemView));
            rank.setOnClickListener(new RankClickListener(this, ItemAdapter.this, itemView));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the slot taken by the spinner row.
        return items.size();
    }

    public void setListener(ItemClickListener listener) { this.listener = listener; }

    @Override
    public int getItemViewType(int position) {
        // With the flag on, the last position shows the spinner. With 5 items, position 4 is a
        // progress row, so the fifth AdInfo is never bound as data.
        if (position >= items.size() - 1 && showProgress)
            return 0; // progress view

        return 1; // data view
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        if (viewType == 1) {
            // Inflated with attachToRoot false, because RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            return new ItemHolder(itemView);
        } else {
            // Any view type other than 1 gets the spinner layout.
            View itemView = LayoutInflater.from(context).inflate(R.layout.progress_item, parent, false);
            return new ProgressHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get the data model based on position
        if (holder instanceof ItemHolder) {
            // With an empty list getItemCount is 0, so this guard protects only direct calls.
            if(items.size()>0) {
                final AdInfo item = items.get(position);

                final String title = item.getTitle();
                final String iconUrl = item.getIconUrl();
                final String author = item.getAuthor();
                final String rank = item.getRank();

                // Set item views based on your views and data model
                ItemHolder iHolder = (ItemHolder) holder;
                // Title and author are interpreted as HTML; the rank is shown as plain text.
                iHolder.title.setText(Html.fromHtml(title));
                iHolder.author.setText(Html.fromHtml(author));
                iHolder.rank.setText(rank);

                // getIconUrl must not return null, since isEmpty is called on it directly. An
                // empty url leaves the image as it was, so a recycled view can keep an old
                // picture.
                if (!iconUrl.isEmpty()) {
                    // Picasso.with(context) returns the shared Picasso instance for that context.
                    final RequestCreator rq = Picasso.with(context)
                            .load(iconUrl);
                    // The image is scaled and then center-cropped to fill 192 by 192 pixels, so
                    // the icon size does not depend on the size of the source image.
                    rq.resize(192, 192);
                    rq.centerCrop();
                    rq.into(iHolder.image, new ImageLoadCallback(this));
                }
            }
        } else {
            // Any holder that is not an ItemHolder is taken to be a ProgressHolder.
            ProgressHolder iHolder = (ProgressHolder) holder;
            iHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Receives the tapped row's item view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Changes the shared flag for all instances. Rows already built keep their visibility until
     * they are created again.
     */
    public void setShowProgress(boolean showProgress) {
        ItemAdapter.showProgress = showProgress;
    }
}
