package d.c.c.a.a;

import android.util.Log;

/**
 * Stand-in for the game services sign-in client. No sign-in service is reachable here: the
 * client is never signed in, and a sign-in attempt is refused at once.
 */
public class c_2 {

    /** The API client: never connected. */
    public final ApiClient i = new ApiClient();
    /** Which sign-out steps apply (bit 1: sign out of the API, bit 2: clear the account). */
    public int j = 1;
    public boolean k;
    public boolean b;

    public final a_2 activity;

    public c_2(a_2 activity) {
        this.activity = activity;
    }

    /** Whether the player is signed in. */
    public boolean e() {
        return false;
    }

    /** Starts a sign-in, which this stand-in always refuses. */
    public void a() {
        b("Sign-in refused: no game services here.");
        activity.onSignInFailed();
    }

    public ApiClient getApiClient() {
        return i;
    }

    public void b(String message) {
        Log.d("GameHelper", message);
    }

    /** The connection to the game services. */
    public static class ApiClient {
        public boolean d() {
            return false;
        }

        public void b() {
        }
    }
}
