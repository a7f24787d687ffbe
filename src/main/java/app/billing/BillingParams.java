package app.billing;

public final class BillingParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        /**
         * Private, so builders come only from newBuilder().
         */
        private Builder() {
        }

        /**
         * Only a null token fails, with IllegalArgumentException. Any non-null string is accepted
         * as is.
         */
        public final BillingParams build() {
            String str = this.purchaseToken;
            if (str != null) {
                BillingParams billingParams = new BillingParams();
                billingParams.purchaseToken = str;
                return billingParams;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public final Builder setPurchaseToken(String str) {
            this.purchaseToken = str;
            return this;
        }
    }

    private BillingParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

}
