package com.fennotro.data;

/**
 * Receives the wallet balance and the second amount that the balance reply holds.
 */
public interface WalletBalanceListener {
    void setWalletBalance(String balance, String secondAmount);
}
