/*
 * Picasso load callback whose success and error handlers are both empty, so the outcome of an
 * image load changes nothing here.
 */
package pelbetia.mars3d.ui;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final ItemAdapter adapter;

    ImageLoadCallback(ItemAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
    }
}
