/*
 * Parses JSON server responses for two screens: recharge history and customer lookup. Each
 * constructor fixes type, which onResponse reads to pick a parser. The history parser builds one
 * map per entry and always calls the listener. The customer parser calls the listener only on
 * success. Both constructors cast the listener to AppCompatActivity, so the listener object must
 * be an activity that also implements the matching listener interface. Error responses are dropped
 * without any callback.
 */
package com.fennotro.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResponseHandler implements ResponseListener {
    /**
     * 0 selects the history parser; 1 and any other value fall into the default customer branch.
     */
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity context;
    /**
     * Kept as an activity and cast back to RechargeHistoryListener or CustomerInfoListener in
     * onResponse, matching the type set by the constructor.
     */
    public final androidx.appcompat.app.AppCompatActivity listener;

    public JsonResponseHandler(androidx.appcompat.app.AppCompatActivity context,
                               androidx.appcompat.app.AppCompatActivity unused,
                               String endpoint,
                               HashMap params,
                               CustomerInfoListener listener) {
        this.type = 1;
        this.context = context;
        this.listener = (androidx.appcompat.app.AppCompatActivity) listener;
    }

    public JsonResponseHandler(androidx.appcompat.app.AppCompatActivity context,
                               androidx.appcompat.app.AppCompatActivity unused,
                               RechargeHistoryListener listener,
                               HashMap params) {
        this.type = 0;
        this.context = context;
        this.listener = (androidx.appcompat.app.AppCompatActivity) listener;
    }

    @Override
    public void onResponse(String data, boolean isError) {
        // With isError true nothing is parsed and neither listener nor toast runs, so the caller
        // gets no callback at all.
        if (!isError) {
            switch (type) {
                case 0 -> {
                    // Declared outside the try so the listener still receives whatever was
                    // collected when parsing stops early or the status isn't 1.
                    ArrayList<HashMap<String, String>> historyList = new ArrayList<>();
                    try {
                        JSONObject root = new JSONObject(data);
                        // Status is compared as the string "1". Any other value shows the server
                        // message, and the list reaches the listener empty.
                        if (root.getString("status").equals(String.valueOf(1))) {
                            JSONArray jsonArray = root.getJSONArray("data");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject entry = jsonArray.getJSONObject(index);

                                // A missing key makes getString throw, which ends the loop.
                                // Entries added before it are kept.
                                String operatorId = entry.getString("operator_id");
                                String operatorName = entry.getString("operator_name");
                                String number = entry.getString("number");
                                String amount = entry.getString("recharge_amount");
                                String dateStr = entry.getString("recharge_date");
                                String status = entry.getString("status");
                                String rechargeId = entry.getString("recharge_id");
                                String operatorImage = entry.getString("icon");

                                BigDecimal amountValue;
                                try {
                                    // An unparseable amount becomes zero instead of aborting the
                                    // whole list.
                                    amountValue = new BigDecimal(amount);
                                } catch (Exception e) {
                                    amountValue = BigDecimal.ZERO;
                                }
                                BigDecimal strippedAmount;
                                // Zero is given scale 0 so it prints as "0", not "0.00".
                                if (amountValue.signum() == 0) {
                                    strippedAmount = new BigDecimal(BigInteger.ZERO, 0);
                                } else {
                                    strippedAmount = amountValue.stripTrailingZeros();
                                }
                                // toPlainString avoids exponent form: "100.00" strips to 1E+2 but
                                // prints as "100", and "150.50" prints as "150.5".
                                String formattedAmount = strippedAmount.toPlainString();
                                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                                // Converts the 24-hour, year-first server text to day-first
                                // 12-hour text with an AM/PM marker. A parse failure throws, is
                                // caught below, and stops the loop, so later entries are lost.
                                String formattedDate = sdfOutput.format(sdfInput.parse(dateStr));

                                // Keys are renamed for the list screen: operator_name becomes
                                // operator, and icon becomes operator_image.
                                HashMap<String, String> entryMap = new HashMap<>();
                                entryMap.put("operator_id", operatorId);
                                entryMap.put("operator", operatorName);
                                entryMap.put("number", number);
                                entryMap.put("amount", formattedAmount);
                                entryMap.put("date", formattedDate);
                                entryMap.put("status", status);
                                entryMap.put("recharge_id", rechargeId);
                                entryMap.put("operator_image", operatorImage);

                                historyList.add(entryMap);
                            }
                        } else {
                            AppUtils.showToast(context, root.getString("message"));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    ((RechargeHistoryListener) listener).onHistoryLoaded(historyList);
                }
                default -> {
                    try {
                        JSONObject root = new JSONObject(data);
                        String statusCode = root.getString("status");
                        String statusMsg = root.getString("message");
                        // The listener is called only here. A non-1 status shows the message, and
                        // a parse exception is only printed, so neither calls back.
                        if (statusCode.equals(String.valueOf(1))) {
                            JSONObject detail = root.getJSONObject("data");
                            String customerId = detail.getString("customer_id");
                            // First and last names are joined with one space.
                            String userName = detail.getString("first_name") + " " + detail.getString("last_name");
                            String displayId = detail.getString("customer_display_id");
                            String businessName = detail.getString("business_name");
                            String imageUrl = detail.getString("photo_file");
                            ((CustomerInfoListener) listener).onCustomerLoaded(customerId, userName, displayId, businessName, imageUrl);
                        } else {
                            AppUtils.showToast(context, statusMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
