// Not part of the Play Billing Library: the switch object of the billing stand-in (see BillingClient).
// The stand-in store starts unpaid: no purchase exists until a test's own call records one here.
// Product details answer every queried product id with a plain price string (setPrice, else
// DEFAULT_PRICE).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStandIn {
    public static final String DEFAULT_PRICE = "$0.99";
    public static final long DEFAULT_PRICE_MICROS = 990_000L;
    public static final String DEFAULT_CURRENCY = "USD";
    /** Billing period reported for subscription base plans without an explicit one. */
    public static final String DEFAULT_BILLING_PERIOD = "P1M";

    private static final class Price {
        final String formatted;
        final long micros;
        final String currency;
        final String billingPeriod;

        Price(String formatted, long micros, String currency, String billingPeriod) {
            this.formatted = formatted;
            this.micros = micros;
            this.currency = currency;
            this.billingPeriod = billingPeriod;
        }
    }

    private static final class Record {
        final String productId;
        @Nullable
        final String productType;
        final String token;
        final long time;
        boolean acknowledged;

        Record(String productId, @Nullable String productType, String token, long time) {
            this.productId = productId;
            this.productType = productType;
            this.token = token;
            this.time = time;
        }
    }

    private static final Map<String, Price> prices = new HashMap<>();
    private static final List<Record> purchases = new ArrayList<>();
    private static boolean billingAvailable = true;
    private static int tokenCounter;

    private BillingStandIn() {
    }

    /** Records a purchase of productId (of any product type), not yet acknowledged. */
    @NonNull
    public static synchronized Purchase recordPurchase(@NonNull String productId) {
        return recordPurchase(productId, null);
    }

    /** Records a purchase of productId of the given BillingClient.ProductType, not yet acknowledged. */
    @NonNull
    public static synchronized Purchase recordPurchase(@NonNull String productId, @Nullable String productType) {
        // Each call adds a new record even when the product is already recorded, so duplicates can
        // coexist and purchaseOf returns the oldest. Play does not allow this for an unconsumed
        // one-time product.
        Record r = new Record(productId, productType, "standin-token-" + (++tokenCounter) + "-" + productId,
                System.currentTimeMillis());
        purchases.add(r);
        return toPurchase(r);
    }

    /** The formatted price reported for productId (and for its subscription base plan). */
    public static synchronized void setPrice(@NonNull String productId, @NonNull String formattedPrice) {
        setPrice(productId, formattedPrice, DEFAULT_PRICE_MICROS, DEFAULT_CURRENCY, DEFAULT_BILLING_PERIOD);
    }

    public static synchronized void setPrice(@NonNull String productId, @NonNull String formattedPrice,
                                             long priceAmountMicros, @NonNull String currencyCode,
                                             @NonNull String billingPeriod) {
        prices.put(productId, new Price(formattedPrice, priceAmountMicros, currencyCode, billingPeriod));
    }

    /** false makes startConnection answer BILLING_UNAVAILABLE. */
    public static synchronized void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    /** Forgets every recorded purchase and price, and makes billing available again. */
    public static synchronized void reset() {
        purchases.clear();
        prices.clear();
        billingAvailable = true;
    }

    @NonNull
    public static synchronized List<Purchase> getRecordedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Record r : purchases) list.add(toPurchase(r));
        return Collections.unmodifiableList(list);
    }

    // ---- used by the stand-in client ----

    static synchronized boolean isBillingAvailable() {
        return billingAvailable;
    }

    static synchronized List<Purchase> purchasesOfType(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Record r : purchases) {
            // A purchase recorded without a type is listed for both INAPP and SUBS queries,
            // whereas a Play purchase belongs to exactly one product type.
            if (r.productType == null || r.productType.equals(productType)) list.add(toPurchase(r));
        }
        return list;
    }

    @Nullable
    static synchronized Purchase purchaseOf(String productId) {
        for (Record r : purchases) if (r.productId.equals(productId)) return toPurchase(r);
        return null;
    }

    static synchronized boolean acknowledge(String token) {
        for (Record r : purchases) {
            if (r.token.equals(token)) {
                r.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    static synchronized boolean consume(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).token.equals(token)) {
                purchases.remove(i);
                return true;
            }
        }
        return false;
    }

    static synchronized ProductDetails detailsOf(String productId, String productType) {
        Price p = prices.get(productId);
        if (p == null) p = new Price(DEFAULT_PRICE, DEFAULT_PRICE_MICROS, DEFAULT_CURRENCY, DEFAULT_BILLING_PERIOD);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            List<ProductDetails.PricingPhase> phases = new ArrayList<>();
            phases.add(new ProductDetails.PricingPhase(p.formatted, p.micros, p.currency, p.billingPeriod, 0,
                    ProductDetails.RecurrenceMode.INFINITE_RECURRING));
            List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
            offers.add(new ProductDetails.SubscriptionOfferDetails(productId, null, "standin-offer-" + productId,
                    new ProductDetails.PricingPhases(phases)));
            return new ProductDetails(productId, productType, productId, productId, "", null,
                    Collections.unmodifiableList(offers));
        }
        return new ProductDetails(productId, productType, productId, productId, "",
                new ProductDetails.OneTimePurchaseOfferDetails(p.formatted, p.micros, p.currency), null);
    }

    private static Purchase toPurchase(Record r) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.standin-" + r.token)
                    .put("productId", r.productId)
                    .put("purchaseTime", r.time)
                    .put("purchaseState", 0)
                    .put("purchaseToken", r.token)
                    .put("quantity", 1)
                    .put("acknowledged", r.acknowledged)
                    .put("autoRenewing", BillingClient.ProductType.SUBS.equals(r.productType));
            // The signature is an empty string, unlike Play, which signs each purchase's JSON.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
