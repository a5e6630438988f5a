/*
 * Forwards a click on a row's image to the adapter's ItemClickListener, together with the row's
 * current position.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ImageClickListener implements View.OnClickListener {
    final ItemAdapter.ItemHolder holder;
    final ItemAdapter adapter;
    final View view;

    ImageClickListener(ItemAdapter.ItemHolder holder, ItemAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener has been set on the adapter.
        if (adapter.listener != null) {
            // While a row is being removed or rebound its position is NO_POSITION, and such clicks
            // are ignored. The whole item view is passed on, not the image.
            final int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                adapter.listener.onItemClick(view, position);
        }
    }
}
