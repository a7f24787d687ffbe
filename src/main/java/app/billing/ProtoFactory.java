/*
 * Static helpers assemble zzjz and zzkd objects from the builders returned by zzjz.zzc() and
 * zzkd.zzc(), casting whatever each builder's zzf() returns.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzjx;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkb;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;

public abstract class ProtoFactory {

    /**
     * Fills a zzke with the BillingResult's debug message, its response code and then the caller's
     * responseCode, attaches it to the zzjx builder and adds indexOfData before building; a null
     * billingResult throws NullPointerException at the first call.
     */
    public static zzjz buildResponse(int responseCode, int indexOfData, BillingResult billingResult) {
        zzjx responseBuilder = zzjz.zzc();
        zzke resultBuilder = zzki.zzc();
        resultBuilder.zzm(billingResult.getDebugMessage());
        resultBuilder.zzn(billingResult.getResponseCode());
        resultBuilder.zzo(responseCode);
        responseBuilder.zza(resultBuilder);
        responseBuilder.zzn(indexOfData);
        return (zzjz) responseBuilder.zzf();
    }

    public static zzkd buildStatus(int statusCode) {
        zzkb statusBuilder = zzkd.zzc();
        statusBuilder.zzn(statusCode);
        return (zzkd) statusBuilder.zzf();
    }
}
