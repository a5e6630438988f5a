package pelbetia.mars3d.ui;

/**
 * Image load callback passed with each picture request; both results are ignored.
 */
class ImageLoadCallback implements c.c.a.l {
    final ItemAdapter adapter;

    ImageLoadCallback(ItemAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void a() {

    }

    @Override
    public void onSuccess() {
    }
}
