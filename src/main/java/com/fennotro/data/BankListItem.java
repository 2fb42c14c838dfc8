package com.fennotro.data;

import java.util.ArrayList;

/**
 * One bank of a bank list: its id and its name. The dropdowns show the name.
 */
public class BankListItem {
    public String bankId, name;

    public BankListItem(String bankId, String name) {
        this.bankId = bankId;
        this.name = name;
    }

    /**
     * True when the list holds a bank with this id and this name, so a typed name that was not
     * picked from the list, or a name that no longer matches the picked id, is refused.
     */
    public static boolean containsBank(String bankId, String name, ArrayList bankList) {
        for (Object o : bankList) {
            BankListItem item = (BankListItem) o;
            if (item.bankId.equals(bankId) && item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
