package d.c.b.a.h;

import android.content.Intent;

import d.c.c.a.a.c_2;

/**
 * Stand-in for the game services' achievements and leaderboards. They are reached only when
 * signed in, which never happens here; the intents they hand back open nothing.
 */
public class Games {

    public static void signOut(c_2.ApiClient client) {
        client.b();
    }

    public static class Achievements {
        public static Intent getAchievementsIntent(c_2.ApiClient client) {
            return new Intent("games.SHOW_ACHIEVEMENTS");
        }

        public static void unlock(c_2.ApiClient client, String id) {
        }
    }

    public static class Leaderboards {
        public static void submitScore(c_2.ApiClient client, String id, long score) {
        }

        public static Intent getLeaderboardIntent(c_2.ApiClient client, String id) {
            return new Intent("games.SHOW_LEADERBOARD").putExtra("id", id);
        }
    }
}
