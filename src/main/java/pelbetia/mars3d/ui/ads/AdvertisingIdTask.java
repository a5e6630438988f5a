/*
 * Looks up the device advertising ID on a background thread, stores it in AdvertisingIdStore's
 * static field and returns the stored value.
 */
package pelbetia.mars3d.ui.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    final Context context;

    AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voidArr) {
        AdvertisingIdClient.Info info = null;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup threw, info is still null and getId throws; that is caught too, so the
        // stored ID keeps its earlier value.
        try {
            AdvertisingIdStore.advertisingId = info.getId();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return AdvertisingIdStore.getAdvertisingId();
    }

    @Override
    protected void onPostExecute(String str) {
    }
}
