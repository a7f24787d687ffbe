package app.billing;

import com.google.android.gms.internal.play_billing.g3;
import com.google.android.gms.internal.play_billing.h3;
import com.google.android.gms.internal.play_billing.k3;
import com.google.android.gms.internal.play_billing.l3;
import com.google.android.gms.internal.play_billing.n3;
import com.google.android.gms.internal.play_billing.p3;

public abstract class ProtoFactory {

    /**
     * responseCode and indexOfData are passed through as given. Only billingResult's fields are
     * read.
     */
    public static h3 buildResponse(int responseCode, int indexOfData, com.android.billingclient.api.d_2 billingResult) {
        g3 responseBuilder = h3.x();
        n3 resultBuilder = p3.w();
        resultBuilder.k(billingResult.b());
        resultBuilder.j(billingResult.a());
        resultBuilder.l(responseCode);
        responseBuilder.j(resultBuilder);
        responseBuilder.k(indexOfData);
        return (h3) responseBuilder.f();
    }

    /**
     * statusCode is passed through unchanged.
     */
    public static l3 buildStatus(int statusCode) {
        k3 statusBuilder = l3.w();
        statusBuilder.j(statusCode);
        return (l3) statusBuilder.f();
    }
}
