/*
 * Formats text typed into an EditText as the user edits it, in one of two modes chosen by the view
 * id. For the expiry field it checks the month and inserts a slash after it. For any other field,
 * or when no EditText is attached, it strips whitespace, regroups the characters with the
 * separator and puts the cursor back. beforeTextChanged records the length before each edit for
 * the expiry branch, and previousLength carries the last formatted length between calls for cursor
 * placement. Each branch detaches this watcher before writing text back and reattaches it
 * afterwards.
 */
package com.payu.ui.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.fragments.ValueChangeListener

class CardTextWatcher(
    private var editText: EditText?,
    private var groupSize: Int,
    private var separator: Char,
    private var listener: ValueChangeListener?
) : TextWatcher {
    /**
     * Set only for the view with id et_add_card, when the stripped input matches cardPattern; it
     * switches both grouping and cursor rules to separators after the 4th and 10th characters.
     */
    private var isAmex: Boolean = false
    private var cardPattern = "^3[47][\\d]+"
    /**
     * Formatted length from the previous card-number pass; comparing against it tells whether an
     * edit grew or shrank the text, and it is reset to 0 when the field empties.
     */
    private var previousLength: Int = 0
    /**
     * Length just before the current edit; the expiry branch treats a drop from this value as a
     * deletion.
     */
    private var beforeLength: Int = 0

    fun isValidMonth(month: String): Boolean {
        // A single digit must be 0 or 1 so that a second digit can still form a month up to 12.
        // Two digits must be from 01 to 12.
        return if (Utils.isValidNumberFormat(month) && month.length == 1) {
            month.toInt() < 2
        } else {
            Utils.isValidNumberFormat(month) && month.length == 2 && month.toInt() in 1..12
        }
    }

    /**
     * Stores the text length before the change.
     *
     * @param charSequence Text Sequence
     */
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        beforeLength = charSequence?.length ?: 0
    }

    /**
     * Adds / slash to the expiry date
     *
     * @param expiry String Value
     * @return String Value with slash
     */
    fun addExpirySlash(expiry: String): String {
        val monthValue = StringBuilder()
        val periodMonth = '/'
        var position = 0

        // The slash goes in before the third character only, so "1225" becomes "12/25" and a
        // two-character input comes back unchanged.
        expiry.forEach {
            if (position == 2) {
                monthValue.append(periodMonth)
            }
            monthValue.append(it)
            position++
        }

        return monthValue.toString()
    }

    override fun afterTextChanged(editable: Editable) {
        // With no EditText attached the card branch still runs, and only the listener sees the
        // formatted text.
        if (editText == null || editText?.id != R.id.etExpiry) {
            if (editable.isNotEmpty()) {
                // Char.MIN_VALUE as separator turns formatting off, and the raw text goes straight
                // to the listener.
                if (separator != Char.MIN_VALUE) {
                    // Whitespace is stripped so that regrouping starts from the bare input on
                    // every edit.
                    val inputString = editable.toString().replace("\\s".toRegex(), "")
                    if (editText != null && editText?.id == R.id.et_add_card) {
                        isAmex = inputString.matches(cardPattern.toRegex())
                    }
                    val modifiedString = formatCardNumber(inputString)

                    // The cursor is read before setText, which moves it, so the user's position
                    // can be restored afterwards.
                    var selectionStart: Int? = editText?.selectionStart
                    // Detaching keeps setText below from calling afterTextChanged again.
                    editText?.removeTextChangedListener(this)

                    editText?.setText(modifiedString)
                    val modifiedStringLength = modifiedString.length

                    // A cursor already at the end goes to the end of the new text; otherwise it is
                    // moved past a separator that was just inserted or removed next to it.
                    if (selectionStart != modifiedStringLength && modifiedStringLength > 0) {
                        if (isAmex) {
                            // Positions 5 and 12 sit just past the separators at indexes 4 and 11,
                            // so the cursor moves one step in the direction the text length
                            // changed.
                            if (selectionStart == 5 || selectionStart == 12) {
                                if (modifiedStringLength > previousLength) {
                                    selectionStart = (selectionStart ?: 0) + 1
                                } else if (modifiedStringLength < previousLength) {
                                    selectionStart = (selectionStart ?: 0) - 1
                                }
                            } else if (selectionStart == 15) {
                                selectionStart = modifiedStringLength
                            }
                        } else {
                            // For other cards a cursor on a multiple of groupSize, such as 5 with
                            // groupSize 5, is shifted one step the same way.
                            if ((selectionStart ?: 0) > 0 && (selectionStart
                                    ?: 0) % groupSize == 0
                            ) {
                                if (modifiedStringLength > previousLength) {
                                    selectionStart = (selectionStart ?: 0) + 1
                                } else if (modifiedStringLength < previousLength) {
                                    selectionStart = (selectionStart ?: 0) - 1
                                }
                            }
                        }
                        editText?.setSelection(selectionStart ?: 0)
                    } else {
                        editText?.setSelection(editText?.text?.length ?: 0)
                    }
                    editText?.addTextChangedListener(this)
                    previousLength = modifiedStringLength
                    listener?.onValueChanged(modifiedString, editText?.id)
                } else {
                    val inputString = editable.toString()
                    listener?.onValueChanged(inputString, editText?.id)
                }
            } else {
                previousLength = 0
                val inputString = editable.toString()
                listener?.onValueChanged(inputString, editText?.id)
            }
        } else {
            // The watcher stays detached for the whole expiry branch because several cases below
            // rewrite the text; it is reattached after the listener is told.
            editText?.removeTextChangedListener(this)
            when {
                // A shorter text than before counts as a deletion and goes to formatExpiry.
                beforeLength > 0 && beforeLength > editable.length -> {
                    /** Remove Text Case **/
                    formatExpiry(editable)
                }

                // Five characters, as in "MM/YY": an invalid month prefix is cut away, leaving the
                // last three characters.
                editable.length == 5 -> {
                    if (!isValidMonth(editable.subSequence(0, 2).toString())) {
                        editable.replace(0, 2, "")
                    }
                }

                // When a third character is typed and there is no slash yet, "125" becomes "12/5"
                // with the cursor at the end, or the field is cleared if the first two do not form
                // a month.
                editable.length == 3 && !editable.contains("/") -> {
                    if (isValidMonth(editable.subSequence(0, 2).toString())) {
                        val modifiedString = addExpirySlash(editable.toString())
                        editText?.setText(modifiedString)
                        editText?.setSelection(modifiedString.length)
                    } else {
                        editText?.text?.clear()
                    }
                }

                // Up to two characters are checked as a partial month, so typing "2" or "13"
                // clears the field.
                editable.length < 3
                -> if (!isValidMonth(editable.toString())) {
                    editText?.text?.clear()
                }
            }

            listener?.onValueChanged(editText?.text.toString(), editText?.id)
            editText?.addTextChangedListener(this)
        }
    }

    /**
     * After a deletion that removed the slash while more than two characters remain, the slash is
     * put back if the first two form a valid month; otherwise the field is cleared.
     */
    fun formatExpiry(editable: Editable) {
        if (!editable.contains("/") && editable.length > 2) {
            if (isValidMonth(editable.subSequence(0, 2).toString())) {
                val modifiedString = addExpirySlash(editable.toString())
                editText?.setText(modifiedString)
                editText?.setSelection(modifiedString.length)
            } else {
                editText?.text?.clear()
            }
        }
    }

    /**
     * Format card number
     * @param charSequence
     * @return String Value with matching pattern
     */
    fun formatCardNumber(charSequence: CharSequence): String {
        // Empty input, or input that still holds the separator, gives an empty string.
        if (TextUtils.isEmpty(charSequence) || charSequence.contains(separator.toString(), true)) {
            return ""
        }
        val chars = charSequence
        val sequenceLength = chars.length
        val formattedCardNumber = StringBuilder()
        for (i in 0 until sequenceLength) {
            formattedCardNumber.append(chars[i])
            val index = i + 1
            if (isAmex) {
                // A separator follows the 4th and 10th characters unless that character is the
                // last.
                if (index == 4 || index == 10) {
                    if (index != sequenceLength) {
                        formattedCardNumber.append(separator)
                    }
                }
            } else {
                // Other cards get a separator after every (groupSize - 1) characters; with
                // groupSize 5, "12345678" becomes "1234 5678", and the length check keeps a
                // separator off the end.
                if (index % (groupSize - 1) == 0) {
                    if (index != sequenceLength) {
                        formattedCardNumber.append(separator)
                    }
                }
            }
        }
        return formattedCardNumber.toString()
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

}
