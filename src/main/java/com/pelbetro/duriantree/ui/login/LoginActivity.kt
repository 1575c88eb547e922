/*
 * Runs four forms on one screen: password login, code login, registration with real name and ID
 * card, and password reset, switched through the mode field. showMode records the mode and shows
 * or hides the fields for it; onClick reads the fields and calls the LoginViewModel method that
 * the current mode picks. Results from mLogin and mVerify both go through onLoggedIn, and a
 * finished reset returns to password login. A sent code starts a 60-second countdown on tvSend,
 * kept in mDisposable until onDestroy.
 */
package com.pelbetro.duriantree.ui.login

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.core.base.manager.user.UserManager
import com.alnonor.frame.extend.color
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.LoginBean
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.login.viewmodel.LoginViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 登录：密码登录、验证码登录、注册（实名）、找回密码，都在这一页切换。
 * 登录或注册成功后保存用户，发出 "login_success" 并返回。
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * The two login modes are 0 and 1, so mode <= MODE_CODE tests for login. tvSend also passes
     * the mode number itself to sendSms.
     */
    companion object {
        private const val MODE_PASSWORD = 0
        private const val MODE_CODE = 1
        private const val MODE_REGISTER = 2
        private const val MODE_RESET = 3

        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private var mode = MODE_PASSWORD
    private var mDisposable: Disposable? = null
    /**
     * Countdown length in seconds after a code is sent.
     */
    private val totalTime = 60L

    override fun getLayoutId() = R.layout.activity_login

    override fun initViews() {
        listOf(mBack, tvPasswordLogin, tvCodeLogin, tvSend, btnSubmit, tvRegister, tvForget).forEach { it.setOnClickListener(this) }
        showMode(MODE_PASSWORD)
    }

    override fun observeData() {
        with(createViewModel(LoginViewModel::class.java)) {
            mLogin.observe(this@LoginActivity, Observer { onLoggedIn(it) })
            mVerify.observe(this@LoginActivity, Observer { onLoggedIn(it) })
            mResetPass.observe(this@LoginActivity, Observer {
                showToast(it ?: "")
                showMode(MODE_PASSWORD)
            })
            mSendSms.observe(this@LoginActivity, Observer {
                showToast(it ?: "")
                // intervalRange(0, 61, 0, 1 s) emits 0..60 at once and then every second. The
                // label runs from (60s) down to (0s), and onComplete then restores 重新获取. tvSend
                // stays disabled the whole time, so a second send cannot start another countdown.
                mDisposable = Flowable.intervalRange(0, totalTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { tvSend.isEnabled = false }
                    .doOnNext { tvSend.text = "(${totalTime - it}s)" }
                    .doOnComplete {
                        tvSend.text = "重新获取"
                        tvSend.isEnabled = true
                    }.subscribe()
            })
            mError.observe(this@LoginActivity, Observer { showToast(it ?: "") })
        }
    }

    /**
     * The user is saved before the event is posted, so a receiver reading UserManager on
     * "login_success" finds the new user.
     */
    private fun onLoggedIn(bean: LoginBean) {
        UserManager.getInstance().saveUser(bean)
        EventBus.getDefault().post("login_success")
        finish()
    }

    private fun showMode(newMode: Int) {
        mode = newMode
        tvPasswordLogin.setTextColor(color(if (mode == MODE_PASSWORD) R.color.green_018180 else R.color.gray_91929C))
        tvCodeLogin.setTextColor(color(if (mode == MODE_CODE) R.color.green_018180 else R.color.gray_91929C))
        mTitle.text = when (mode) {
            MODE_REGISTER -> "注册账号"
            MODE_RESET -> "找回密码"
            else -> "欢迎登录"
        }
        // Only the login modes show the login-type tabs; registration adds the name and ID card
        // fields.
        llLoginType.visibility = if (mode <= MODE_CODE) View.VISIBLE else View.GONE
        edRealName.visibility = if (mode == MODE_REGISTER) View.VISIBLE else View.GONE
        edIdCard.visibility = if (mode == MODE_REGISTER) View.VISIBLE else View.GONE
        // The code row appears in every mode but password login. The password field appears in
        // every mode but code login, and holds the new password during a reset.
        llCode.visibility = if (mode == MODE_PASSWORD) View.GONE else View.VISIBLE
        edPassword.visibility = if (mode == MODE_CODE) View.GONE else View.VISIBLE
        edPassword.hint = if (mode == MODE_RESET) "请输入新密码" else "请输入密码"
        btnSubmit.text = when (mode) {
            MODE_REGISTER -> "注册"
            MODE_RESET -> "确定"
            else -> "登录"
        }
        tvRegister.text = if (mode <= MODE_CODE) "注册账号" else "返回登录"
    }

    override fun onClick(v: View?) {
        // The phone is read and trimmed on every click, including the mode-switching ones.
        val phone = edPhone.text.toString().trim()
        val vm = createViewModel(LoginViewModel::class.java)
        when (v?.id) {
            R.id.mBack -> finish()
            R.id.tvPasswordLogin -> showMode(MODE_PASSWORD)
            R.id.tvCodeLogin -> showMode(MODE_CODE)
            // From either login mode this opens registration; from registration or reset it goes
            // back to password login.
            R.id.tvRegister -> showMode(if (mode <= MODE_CODE) MODE_REGISTER else MODE_PASSWORD)
            R.id.tvForget -> showMode(MODE_RESET)
            // the SMS type follows the mode: 1 login, 2 register, 3 reset
            R.id.tvSend -> vm.sendSms(phone, mode, loadingDialog)
            R.id.btnSubmit -> {
                // The password is taken untrimmed, unlike the phone and code.
                val password = edPassword.text.toString()
                val code = edVerifyCode.text.toString().trim()
                when (mode) {
                    // The fourth argument names the login kind: "1" with the password and an empty
                    // code, "2" with the code and an empty password.
                    MODE_PASSWORD -> vm.userLogin(phone, password, "", "1", loadingDialog)
                    MODE_CODE -> vm.userLogin(phone, "", code, "2", loadingDialog)
                    // certification takes ID card, real name, password, phone and code in that
                    // order.
                    MODE_REGISTER -> vm.certification(
                        edIdCard.text.toString().trim(), edRealName.text.toString().trim(), password, phone, code, loadingDialog
                    )
                    MODE_RESET -> vm.resetPassword(phone, password, code, loadingDialog)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it no longer updates tvSend once the screen is gone.
        mDisposable?.dispose()
    }
}
