// The one shared switch of the ad-SDK stand-ins under stubs/ (Google Mobile Ads, AppLovin MAX): no
// network and no real ad; each load is answered "loaded" or "no fill" from this switch, later on the
// main looper, through the same callbacks the real SDKs use.
package adstandin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdStandIn {

    /** The ad formats a load can be asked for; each may override {@link #fill}. */
    public enum Format { APP_OPEN, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE }

    /** Whether a load is answered with an ad (true, the default) or with a no-fill error. */
    public static volatile boolean fill = true;

    private static final Map<Format, Boolean> fillByFormat = new ConcurrentHashMap<>();

    private AdStandIn() {}

    /** Overrides {@link #fill} for one format; null removes the override. */
    public static void setFill(Format format, Boolean fill) {
        if (fill == null) {
            fillByFormat.remove(format);
        } else {
            fillByFormat.put(format, fill);
        }
    }

    /** The answer a load of {@code format} gets when it is made. */
    public static boolean fills(Format format) {
        Boolean override = fillByFormat.get(format);
        return override != null ? override : fill;
    }
}
