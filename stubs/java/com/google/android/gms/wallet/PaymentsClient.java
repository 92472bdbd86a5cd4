// Stand-in for Google Pay's payments client (a billing service, not rebuilt): its readiness check
// answers "not ready" unless a test's own call to setReadyToPay says otherwise.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static boolean readyToPay;

    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    public Task<Boolean> isReadyToPay() {
        return Tasks.forResult(readyToPay);
    }
}
