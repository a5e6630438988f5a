package pelbetia.mars3d.ui.ads;

import android.os.Build;

public class AdInfo {
    private String appName;
    private String imageUrl;
    private String label;
    private String linkUrl;
    private String subtitle;
    private String title;

    public AdInfo() {
    }

    public AdInfo(String str, String str2, String str3, String str4, String str5, String str6) {
        if (Build.VERSION.SDK_INT <= 22) {
            str = str.replace("https://", "http://");
            str3 = str3.replace("https://", "http://");
        } else {
            str = str.replace("https://", "https://");
            str3 = str3.replace("https://", "https://");
        }
        this.imageUrl = str;
        this.title = str2;
        this.linkUrl = str3;
        this.subtitle = str4;
        this.label = str5;
        this.appName = str6;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }
}
