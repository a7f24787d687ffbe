/*
 * Holds a purchase token that can only be created through the nested Builder, whose build refuses
 * to produce an instance until a token has been set.
 */
package app.billing;

public final class BillingParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        /**
         * A null token throws IllegalArgumentException; any non-null string, including an empty
         * one, is copied into a fresh instance.
         */
        public final BillingParams build() {
            if (this.purchaseToken != null) {
                BillingParams billingParams = new BillingParams();
                billingParams.purchaseToken = this.purchaseToken;
                return billingParams;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public final Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    private BillingParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

}
