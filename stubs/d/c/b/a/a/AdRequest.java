/*
 * Builder gathers test device ids through Devices.a. build() passes that same set, not a copy, so
 * a later Devices.a call also changes a built request.
 */
package d.c.b.a.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ads library's request: the test devices it names. */
public class AdRequest {

    public final Set<String> a;

    AdRequest(Set<String> testDevices) {
        this.a = testDevices;
    }

    public static class Builder {
        public final Devices a = new Devices();

        public AdRequest build() {
            return new AdRequest(a.d);
        }
    }

    public static class Devices {
        public final Set<String> d = new HashSet<String>();

        public void a(String testDevice) {
            d.add(testDevice);
        }
    }
}
