// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    @Nullable
    private final String obfuscatedAccountId;
    @Nullable
    private final String obfuscatedProfileId;

    private BillingFlowParams(Builder b) {
        this.productDetailsParamsList = b.productDetailsParamsList;
        this.obfuscatedAccountId = b.obfuscatedAccountId;
        this.obfuscatedProfileId = b.obfuscatedProfileId;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        private Builder() {
        }

        @NonNull
        public Builder setProductDetailsParamsList(@NonNull List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = Collections.unmodifiableList(new ArrayList<>(productDetailsParamsList));
            return this;
        }

        @NonNull
        public Builder setObfuscatedAccountId(@NonNull String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        @NonNull
        public Builder setObfuscatedProfileId(@NonNull String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        @NonNull
        public BillingFlowParams build() {
            if (productDetailsParamsList == null || productDetailsParamsList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        @Nullable
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, @Nullable String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        @NonNull
        ProductDetails getProductDetails() {
            return productDetails;
        }

        @Nullable
        String getOfferToken() {
            return offerToken;
        }

        public static class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            private Builder() {
            }

            @NonNull
            public Builder setProductDetails(@NonNull ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            @NonNull
            public Builder setOfferToken(@NonNull String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            @NonNull
            public ProductDetailsParams build() {
                if (productDetails == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && offerToken == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
