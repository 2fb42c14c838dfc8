/*
 * Receives the recharge history; JsonResponseHandler passes one string map per entry.
 */
package com.fennotro.data;

import java.util.ArrayList;

public interface RechargeHistoryListener {
    void onHistoryLoaded(ArrayList historyList);
}
