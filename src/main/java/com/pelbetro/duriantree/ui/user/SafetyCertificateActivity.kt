/*
 * Lets the user confirm their current phone before changing it: the screen shows the number passed
 * to start, sends an SMS code to the stored phone, and submits that code with a password for
 * verification. UserViewModel makes the requests, and observeData reacts to its results. It toasts
 * errors, opens ModifyPhoneActivity on success and runs a resend countdown after each code is
 * sent. The Next button is enabled only while both inputs hold text.
 */
package com.pelbetro.duriantree.ui.user

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.alnonor.frame.extend.sharedPreference
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_safety_certificate.*

class SafetyCertificateActivity : BaseActivity(),
    View.OnClickListener {

    companion object Navigator {
        /**
         * This lives in the companion, so every instance shares it, and initViews reads it to
         * build the current-phone label.
         */
        var phoneNumber = ""

        fun start(activity: AppCompatActivity, phone: String) {
            val intent = Intent(activity, SafetyCertificateActivity::class.java)
            activity.startActivity(intent)
            phoneNumber = phone
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_safety_certificate
    }

    private var disposable: Disposable? = null
    // This is the countdown length in seconds, used both for the number of ticks and for the label
    // arithmetic.
    private val totalTime = 60L

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mNext -> {
                // The phone sent here is the one saved under "sp_phone", not phoneNumber.
                createViewModel(UserViewModel::class.java).verifyOldPhone(
                    sharedPreference().get<String>(this, "sp_phone").toString(),
                    edVerifyCode.text.toString(),
                    edPassword.text.toString(), loadingDialog
                )
            }
            R.id.mBack -> {
                finish()
            }
            R.id.mSend -> {
                createViewModel(UserViewModel::class.java).sendSms(
                    sharedPreference().get<String>(this, "sp_phone").toString(),
                    4,
                    loadingDialog
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != disposable) {
            // Disposing the countdown stops its callbacks from touching views after the activity
            // is destroyed.
            if (!disposable!!.isDisposed) disposable!!.dispose()
        }
    }

    override fun initViews() {
        tvCurrenPhone.text = getString(R.string.modifyphone_safety_currenphone) + phoneNumber
        bindTextWatchers(edVerifyCode, edPassword)
        mNext.setOnClickListener(this)
        mBack.setOnClickListener(this)
        mSend.setOnClickListener(this)
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).error.observe(this, Observer {
            showToast(it)
        })
        createViewModel(UserViewModel::class.java).getModifyPhone().observe(this, Observer {
            if (it) {
                ModifyPhoneActivity.start(this)
                finish()
            }
        })
        // On each sent SMS this toasts the result and starts intervalRange(0, 61, 0, 1, SECONDS),
        // which emits 0 through 60, the first at once and then one per second. With totalTime 60
        // the label runs from "(60s)" down to "(0s)" before completion.
        createViewModel(UserViewModel::class.java).sendSms.observe(this, Observer {
            showToast(it)
            //开始倒计时
            disposable = Flowable.intervalRange(
                0,
                totalTime + 1,
                0,
                1,
                TimeUnit.SECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The button stays disabled for the whole countdown, so no further code can be
                    // requested until it ends.
                    mSend.isEnabled = false
                }
                .doOnNext {
                    //倒计时显示
                    mSend.text = "(${totalTime - it}s)"
                }
                .doOnComplete {
                    //倒计时结束
                    mSend.text = "重新获取"
                    // Resending is allowed again only after the last tick has completed.
                    mSend.isEnabled = true
                }.subscribe()
        })
    }

    private fun bindTextWatchers(vararg textViews: EditText) {
        textViews.forEach { textView ->
            textView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Both fields are checked, not just the edited one, so either watcher gives
                    // the same result; for example, code "1234" with an empty password leaves Next
                    // disabled.
                    mNext.isEnabled =
                        !(TextUtils.isEmpty(edVerifyCode.text.toString()) || TextUtils.isEmpty(edPassword.text.toString()))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }
}
