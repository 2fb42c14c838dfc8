/*
 * Builds and shows a bottom sheet telling the user a bank is down. The Builder creates a
 * RoundedCornerBottomSheet from the bank_down_bottom_sheet layout and registers itself as its
 * listener. When the sheet inflates its view, getInflatedView writes the title and makes the close
 * icon dismiss the sheet. show() then displays it through the FragmentManager, with the title also
 * used as the fragment tag.
 */
package com.payu.ui.view.customViews

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.payu.ui.R
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

class BankDownSheet(
    private val fragmentManager: FragmentManager,
    private val title: String,
    private val bottomSheet: RoundedCornerBottomSheet
) {
    fun show() {
        bottomSheet.show(fragmentManager, title)
    }

    class Builder(private val fragmentManager: FragmentManager, private val title: String) :
        RoundedCornerBottomSheet.OnBottomSheetListener {

        private lateinit var closeButton: ImageView

        fun build(): BankDownSheet {
            val sheet = RoundedCornerBottomSheet.newInstance(R.layout.bank_down_bottom_sheet)
            sheet.setListener(this)
            return BankDownSheet(
                fragmentManager = fragmentManager,
                title = title,
                bottomSheet = sheet
            )
        }

        override fun getInflatedView(sheetView: View, sheet: RoundedCornerBottomSheet) {
            closeButton = sheetView.findViewById(R.id.ivBankDownClose)
            sheetView.findViewById<TextView>(R.id.tvBankDownTitle).text = title
            closeButton.setOnClickListener {
                sheet.dismiss()
            }
        }

        /**
         * The close, attach and detach callbacks need no action here.
         */
        override fun handleBottomSheetClose() {
        }

        override fun bottomSheetAttach() {
        }

        override fun bottomSheetDetach() {
        }
    }
}
