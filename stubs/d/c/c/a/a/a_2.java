package d.c.c.a.a;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sign-in helper's base activity of the game services library. It holds the
 * sign-in client, which never signs in here, so every sign-in attempt ends in onSignInFailed().
 */
public abstract class a_2 extends Activity {

    public c_2 gameHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameHelper = new c_2(this);
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
