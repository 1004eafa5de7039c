/*
 * Holds static store link strings and a fixed provider tag. getProvider always returns "gps",
 * which the rate dialog listeners put at the start of their analytics labels.
 */
package app.model;

public class StoreLinks {

    public static String marketSearchUrl = "market://search?q=pub:ExampleStudio";
    public static String marketDetailsUrl = "market://details?id=com.example.memory";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    public static String detailsUrl = "https://play.google.com/store/apps/details?id=com.example.memory";

    public static String getProvider() {
        return "gps";
    }

    public static String getDeveloperUrl() {
        return developerUrl;
    }
}
