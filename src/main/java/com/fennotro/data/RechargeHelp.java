package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One help topic: its title and its ordered texts. HelpDetails shows the first text as the
 * header, the last as the footer and those between as steps; the FAQ shows them as answer lines.
 */
public class RechargeHelp implements Serializable {
    private String title;
    private ArrayList<String> dataList;

    public RechargeHelp(String title, ArrayList<String> dataList) {
        this.title = title;
        this.dataList = dataList;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }
}
