package d.c.b.a.a;

import android.content.Context;

/** Stand-in for the ads library's interstitial. No ad server is reachable: it never loads. */
public class InterstitialAd {

    public final Loader a_5 = new Loader();
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return a_5.loaded;
    }

    public void show() {
    }

    public static class Loader {
        public boolean loaded;

        public void a(Object request) {
        }
    }
}
