/*
 * Screen for changing the account's bound phone number: the user types a new number and an SMS
 * code, requests the code, then submits both. Clicks go to UserViewModel's sendSms and
 * bindNewPhone. observeData reacts to the view model's LiveData: errors become toasts, and a
 * confirmed SMS send starts a countdown on the send button. A successful change saves the new
 * number under "sp_phone" and closes the screen. The countdown subscription lives in mDisposable
 * until onDestroy disposes it.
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
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import com.pelbetro.duriantree.utils.isMobileNumber
import com.alnonor.frame.extend.showToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_modify_phone.*
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

class ModifyPhoneActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_modify_phone

    override fun initViews() {
        tvSend.setOnClickListener(this)
        mBack.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        addTextWatchers(edVerifyCode, edPhone)
    }

    private fun addTextWatchers(vararg texts: EditText) {
        for (editText in texts) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // One watcher is attached to each field, so it reads both fields instead of s;
                    // the next button is enabled only while neither field is empty.
                    btnNext.isEnabled = !TextUtils.isEmpty(edVerifyCode.text.toString()) && !TextUtils.isEmpty(edPhone.text.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBack -> finish()
            // The code is requested only when the number passes isMobileNumber; otherwise only a
            // toast is shown.
            R.id.tvSend -> if (isMobileNumber(edPhone.text.toString())) createViewModel(UserViewModel::class.java).sendSms(edPhone.text.toString(), 5, loadingDialog) else showToast("手机号码格式错误")
            R.id.btnNext -> createViewModel(UserViewModel::class.java).bindNewPhone(sharedPreference().get<String>(this, "sp_phone").toString(), edPhone.text.toString(), edVerifyCode.text.toString(), loadingDialog)
            else -> {
            }
        }
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).error.observe(this, Observer<String> { s -> showToast(s) })

        createViewModel(UserViewModel::class.java).sendSms.observe(this, Observer<String> { s ->
            showToast(s)
            // intervalRange(0, 61, 0, 1 s) emits 0 through 60 starting at once, so the label runs
            // from 60s down to 0s. Completion then restores the label and re-enables the button,
            // which stays disabled from subscription on to block repeat requests.
            mDisposable = Flowable.intervalRange(0, totalTime + 1, 0L, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer<Subscription> { tvSend.isEnabled = false })
                    .doOnNext { aLong -> tvSend.text = "(" + (totalTime - aLong).toString() + "s)" }
                    .doOnComplete {
                        tvSend.text = "重新获取"
                        tvSend.isEnabled = true
                    }.subscribe()
        })

        createViewModel(UserViewModel::class.java).getModifyPhone().observe(this, Observer<Boolean> { aBoolean ->
            if (aBoolean) {
                showToast("手机号修改成功")
                // Saving the new number makes it the old number for the next change.
                sharedPreference().put(this@ModifyPhoneActivity, "sp_phone", edPhone.text.toString())
                finish()
            }
        })
    }

    /**
     * 重发短信
     */
    private var mDisposable: Disposable? = null
    private val totalTime = 60L

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it no longer writes to this activity's views after
        // destruction.
        if (mDisposable != null && !mDisposable!!.isDisposed) mDisposable!!.dispose()
    }

    companion object {
        /**
         * Starts the screen without extras; it reads no intent data.
         */
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, ModifyPhoneActivity::class.java))
        }
    }
}
