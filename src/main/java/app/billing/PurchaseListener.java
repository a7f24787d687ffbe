/*
 * Receives two callbacks: the billing service disconnecting, and purchase updates carrying a
 * BillingResult.
 */
package app.billing;

public interface PurchaseListener {
    void onServiceDisconnected();
    void onPurchasesUpdated(com.android.billingclient.api.BillingResult result);
}
