// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library). The client
// built here talks to no store: it answers from BillingStandIn (unpaid unless a test records a
// purchase there), and every answer arrives through the real callbacks, posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Building this client binds no service: the Context is only checked for null and never kept,
 * whereas the library's client binds the Play billing service with it.
 */
public abstract class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract int getConnectionState();

    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                                  @NonNull ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(@NonNull QueryPurchasesParams queryPurchasesParams,
                                             @NonNull PurchasesResponseListener listener);

    @NonNull
    public abstract BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params);

    public abstract void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                             @NonNull AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(@NonNull ConsumeParams consumeParams, @NonNull ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        @Nullable
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new StandInClient(listener);
        }
    }

    /** The one client implementation of the stand-in. */
    private static final class StandInClient extends BillingClient {
        private static final String TAG = "BillingClient";
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private volatile int state = ConnectionState.DISCONNECTED;

        StandInClient(PurchasesUpdatedListener listener) {
            this.purchasesUpdatedListener = listener;
        }

        private static BillingResult result(int code, String message) {
            return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
        }

        private static BillingResult disconnected() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }

        @Override
        public boolean isReady() {
            return state == ConnectionState.CONNECTED;
        }

        @Override
        public int getConnectionState() {
            return state;
        }

        @Override
        public void startConnection(@NonNull final BillingClientStateListener listener) {
            if (isReady()) {
                main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
                return;
            }
            if (state == ConnectionState.CLOSED) {
                main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                        "Client was already closed and can't be reused. Please create another instance.")));
                return;
            }
            state = ConnectionState.CONNECTING;
            // The outcome comes from BillingStandIn.isBillingAvailable, not from a Play service,
            // and this client never calls onBillingServiceDisconnected, which the library's client
            // calls when the service drops.
            main.post(() -> {
                if (state != ConnectionState.CONNECTING) return;
                if (BillingStandIn.isBillingAvailable()) {
                    state = ConnectionState.CONNECTED;
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
                } else {
                    state = ConnectionState.DISCONNECTED;
                    listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            });
        }

        @Override
        public void endConnection() {
            state = ConnectionState.CLOSED;
        }

        @Override
        public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                             @NonNull final ProductDetailsResponseListener listener) {
            if (!isReady()) {
                main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
                return;
            }
            // Every requested id gets details priced by BillingStandIn, whereas the library leaves
            // out products that Play does not know.
            final List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                details.add(BillingStandIn.detailsOf(p.getProductId(), p.getProductType()));
            }
            main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
        }

        @Override
        public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull final PurchasesResponseListener listener) {
            if (!isReady()) {
                main.post(() -> listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList()));
                return;
            }
            final List<Purchase> purchases = BillingStandIn.purchasesOfType(params.getProductType());
            main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
        }

        /**
         * Returns OK once the flow starts. The outcome reaches the PurchasesUpdatedListener: OK with the
         * purchase when a test has recorded one for the product, otherwise USER_CANCELED.
         */
        @NonNull
        @Override
        public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
            if (!isReady()) {
                BillingResult r = disconnected();
                main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, null));
                return r;
            }
            // Only the first product's details are read. The offer token, any further products and
            // the Activity go unused, and no purchase screen opens, unlike the library, which
            // shows Play's purchase UI.
            String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            Log.i(TAG, "launchBillingFlow " + productId);
            // A product that was already bought is handed back with OK on each launch, where Play
            // answers ITEM_ALREADY_OWNED for an unconsumed one-time product.
            final Purchase purchase = BillingStandIn.purchaseOf(productId);
            main.post(() -> {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                            "User canceled the purchase flow."), null);
                }
            });
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                        @NonNull final AcknowledgePurchaseResponseListener listener) {
            if (!isReady()) {
                main.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
                return;
            }
            // Acknowledging only flags the recorded purchase in BillingStandIn, and nothing is
            // sent to Play.
            final boolean known = BillingStandIn.acknowledge(params.getPurchaseToken());
            main.post(() -> listener.onAcknowledgePurchaseResponse(known
                    ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.")));
        }

        @Override
        public void consumeAsync(@NonNull ConsumeParams params, @NonNull final ConsumeResponseListener listener) {
            final String token = params.getPurchaseToken();
            if (!isReady()) {
                main.post(() -> listener.onConsumeResponse(disconnected(), token));
                return;
            }
            final boolean known = BillingStandIn.consume(token);
            main.post(() -> listener.onConsumeResponse(known
                    ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token."), token));
        }
    }
}
