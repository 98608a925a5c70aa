// Shared by the stand-ins for the ad SDKs' full-screen ad activities (Google Mobile Ads' AdActivity,
// AppLovin's AppLovinFullscreenActivity): a shown ad is started as this screen over the activity that
// showed it, as the real SDKs do; it draws nothing, reports the ad shown when it is created, closes
// itself at once, and reports the ad closed when it is destroyed.
package adstandin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AdScreen extends Activity {

    private static final String EXTRA_AD = "adstandin.ad";
    private static final AtomicLong nextId = new AtomicLong();

    /** The ads started and not yet shown: what each reports when shown and when closed. */
    private static final Map<Long, Runnable[]> pending = new ConcurrentHashMap<>();

    private Runnable closed;

    /** Starts {@code screen} from {@code host} for one ad. */
    public static void present(
            Activity host, Class<? extends AdScreen> screen, Runnable shown, Runnable closed) {
        long id = nextId.incrementAndGet();
        pending.put(id, new Runnable[] {shown, closed});
        host.startActivity(new Intent(host, screen).putExtra(EXTRA_AD, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable[] ad = pending.remove(getIntent().getLongExtra(EXTRA_AD, -1));
        if (ad != null) {
            ad[0].run();
            closed = ad[1];
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closed != null) {
            closed.run();
        }
    }
}
