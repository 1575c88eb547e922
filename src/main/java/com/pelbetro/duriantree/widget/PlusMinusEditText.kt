/*
 * Builds an amount field between minus and plus buttons that step the amount by increaseRange,
 * which may contain commas. Each tap parses the field with commas removed, computes the new amount
 * with BigDecimal, writes it back through MoneyFormatter, moves the cursor to the end and reports
 * currentValue to the listener. A TextWatcher on the field keeps mCurrentValue equal to the
 * field's text without commas, so both typed edits and the handlers' own setText calls update it.
 * Assigning currentValue also fixes initialValue, the lowest result that minus accepts.
 */
package com.pelbetro.duriantree.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.utils.MoneyFormatter
import java.math.BigDecimal

/**
 * Stepper widget over a money amount; minus never goes below the floor set by initialValue or
 * currentValue.
 */
class PlusMinusEditText : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyleAttrs: Int) : super(context, attributes, defStyleAttrs) {
        initView(context, attributes, defStyleAttrs)
    }

    private var mOnValueChangedListener: OnValueChangedListener? = null
    private lateinit var mCurrentValue: String
    /**
     * Must be assigned, normally through the currentValue setter, before the first minus tap,
     * because the minus handler parses it; it is parsed as is, with no comma stripping.
     */
    lateinit var initialValue: String
    var increaseRange = "1000"
    private fun initView(context: Context, attributes: AttributeSet?, defStyleAttrs: Int) {
        LayoutInflater.from(context).inflate(R.layout.layout_edit_plus_minus, this, true).apply {
            val minusLayout = this.findViewById<LinearLayout>(R.id.mMinus)
            val plusLayout = this.findViewById<LinearLayout>(R.id.mPlus)
            val valueEdit = this.findViewById<EditText>(R.id.mValue)
            if (TextUtils.isEmpty(valueEdit.text.toString().trim())) {
                mCurrentValue = "0.00"
            } else {
                mCurrentValue = valueEdit.text.toString().replace(",", "")
            }

            // 減
            minusLayout.setOnClickListener {
                // An empty or non-numeric field (such as a lone ".") has no amount to step down from.
                if (valueEdit.text.toString().replace(",", "").toBigDecimalOrNull() == null) {
                    return@setOnClickListener
                }
                BigDecimal(valueEdit.text.toString().replace(",", "")).subtract(BigDecimal(increaseRange.replace(",", ""))).apply {
                    // BigDecimal comparison ignores scale, so with initialValue "3000" and step
                    // "1000", a field of 5000.00 gives 4000.00, then 3000.00 (accepted because it
                    // is equal), and then 2000.00 is rejected.
                    if (this >= BigDecimal(initialValue)) {
                        mCurrentValue = this.toPlainString()
                    }
                    // This setText fires afterTextChanged, which overwrites mCurrentValue with the
                    // formatted text minus its commas, so the listener receives that string; after
                    // a rejected step the field is simply rewritten with the amount it already
                    // held.
                    valueEdit.setText(MoneyFormatter.formatAmount(currentValue))
                    valueEdit.setSelection(valueEdit.length())
                    mOnValueChangedListener?.onValueChanged(currentValue)
                }

            }
            // 加
            plusLayout.setOnClickListener {
                if (valueEdit.text.toString().replace(",", "").toBigDecimalOrNull() == null) {
                    // An empty or non-numeric field counts as zero, so the first plus gives the step itself.
                    mCurrentValue = BigDecimal("0.00").add(BigDecimal(increaseRange.replace(",", ""))).toPlainString()
                } else {
                    mCurrentValue = BigDecimal(valueEdit.text.toString().replace(",", "")).add(BigDecimal(increaseRange.replace(",", ""))).toPlainString()
                }
                valueEdit.setText(MoneyFormatter.formatAmount(currentValue))
                valueEdit.setSelection(valueEdit.length())
                mOnValueChangedListener?.onValueChanged(currentValue)
            }

            valueEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // 字符输入结束
                    mCurrentValue = s?.trim().toString().replace(",", "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // 字符即将发生改变的内容
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // 字符正在发生改变的内容
                }
            })
        }
    }

    /**
     * Looks the field up on each access rather than caching it.
     */
    val editText: EditText get() = findViewById<EditText>(R.id.mValue)

    /**
     * 设置是否可输入
     */
    var isInputEnabled: Boolean
        get() = editText.isEnabled
        set(enabled) {
            editText.isEnabled = enabled
        }

    fun setOnValueChangedListener(onValueChangedListener: OnValueChangedListener) {
        this.mOnValueChangedListener = onValueChangedListener
    }

    /**
     * Setting it also sets the minus floor. The string checks are literal, so "0" is still written.
     */
    var currentValue: String
        get() = mCurrentValue
        set(currentValue) {
            // Both values are set before setText, whose watcher then replaces mCurrentValue with
            // the formatted text stripped of commas; when the write is skipped, the field keeps
            // its old text while both values hold the new string.
            mCurrentValue = currentValue
            initialValue = currentValue
            if (!TextUtils.isEmpty(currentValue) && "0.00" != currentValue) {
                findViewById<EditText>(R.id.mValue).setText(MoneyFormatter.formatAmount(currentValue))
            }
        }

    interface OnValueChangedListener {
        fun onValueChanged(value: String)
    }
}
