package d.c.b.a.a;

import android.content.Context;

/** Stand-in for the ads library's interstitial. No ad server is reachable: it never loads. */
public class InterstitialAd {

    public final Loader a_5 = new Loader();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public static class Loader {
        public void a(Object request) {
        }
    }
}
