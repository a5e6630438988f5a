/*
 * Holds the title, rank, author, package name and image addresses of one advertised app; the full
 * constructor sets every field, and the no-argument one leaves them all null.
 */
package pelbetia.mars3d.ui.ads;

import android.os.Build;

public class AdInfo {
    private String author;
    private String bannerUrl;
    private String rank;
    private String iconUrl;
    private String packageName;
    private String title;

    public AdInfo() {
    }

    public AdInfo(String bannerUrl, String title, String iconUrl, String packageName, String rank, String author) {
        // On API level 22 and below, https in both image addresses becomes http; bannerUrl and
        // iconUrl must not be null, since replace is called on each.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            bannerUrl = bannerUrl.replace("https://", "http://");
            iconUrl = iconUrl.replace("https://", "http://");
        } else {
            bannerUrl = bannerUrl.replace("https://", "https://");
            iconUrl = iconUrl.replace("https://", "https://");
        }
        this.bannerUrl = bannerUrl;
        this.title = title;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.rank = rank;
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getRank() {
        return this.rank;
    }

    public String getTitle() {
        return this.title;
    }
}
