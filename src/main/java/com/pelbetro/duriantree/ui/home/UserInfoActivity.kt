/*
 * Runs the profile screen, which loads the user through UserViewModel and reacts to its LiveData.
 * The avatar and address dialogs store their value in the companion's static pending fields, then
 * call back here, and the callback reads those fields to start a request. An avatar path is first
 * turned into a file URL, that URL is saved as the profile avatar, and a successful save reloads
 * the profile. A logout reply and a logout error both end in signOut.
 */
package com.pelbetro.duriantree.ui.home

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.core.base.manager.user.UserManager
import coil.load
import coil.transform.CircleCropTransformation
import com.alnonor.frame.extend.sharedPreference
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.dialog.LogoutDialog
import com.pelbetro.duriantree.ui.login.viewmodel.LoginViewModel
import com.pelbetro.duriantree.ui.user.SafetyCertificateActivity
import com.pelbetro.duriantree.ui.user.dialog.ModifyAddressDialog
import com.pelbetro.duriantree.ui.user.dialog.ModifyAvatarDialog
import com.pelbetro.duriantree.ui.user.dialog.ModifyPhoneDialog
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 个人信息：头像、联系地址、手机号、实名认证、退出登录。
 * The dialogs hand their result over through updateAvatar/updateAddress, then call back here.
 */
class UserInfoActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * These fields are static, so they outlive the activity. They are not cleared after use,
         * so a later callback sends the last stored value again.
         */
        private var pendingAvatar: String? = null
        private var pendingAddress: String? = null

        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, UserInfoActivity::class.java))
        }

        /** The picked image's local path; uploaded when the avatar dialog calls back. */
        fun updateAvatar(path: String) {
            pendingAvatar = path
        }

        /** The address typed in the address dialog; saved when it calls back. */
        fun updateAddress(address: String) {
            pendingAddress = address
        }
    }

    /**
     * Holds the uploaded avatar URL between the fileUrl reply and the save reply, so only an
     * avatar save caches it. It is cleared on every successful save.
     */
    private var avatarUrl: String? = null

    override fun getLayoutId() = R.layout.activity_user_info

    override fun initViews() {
        listOf(mBack, llAvatar, llPhone, llAddress, btnVerify, btnLogout).forEach { it.setOnClickListener(this) }
    }

    override fun observeData() {
        with(createViewModel(UserViewModel::class.java)) {
            userInfo.observe(this@UserInfoActivity, Observer {
                mName.text = it.userName
                mAddress.text = it.address
                if (it.imgUrl.isNullOrEmpty()) {
                    mAvatar.load(R.mipmap.ic_head_default)
                } else {
                    mAvatar.load(it.imgUrl) {
                        placeholder(R.mipmap.ic_head_default)
                        error(R.mipmap.ic_head_default)
                        transformations(CircleCropTransformation())
                    }
                }
            })
            // the key was registered with the file server: its URL becomes the profile's avatar
            fileUrl.observe(this@UserInfoActivity, Observer {
                avatarUrl = it
                // The avatar is saved through the address update: an empty address, the URL and
                // type 2. Address edits use type 1 with no URL.
                updateAddress("", it, 2, loadingDialog)
            })
            getModifyAddress().observe(this@UserInfoActivity, Observer {
                // Both address and avatar saves report here; false or null does nothing.
                if (it == true) {
                    avatarUrl?.let { url ->
                        sharedPreference().put(this@UserInfoActivity, "avatar", url)
                        EventBus.getDefault().post("moidfyavatar")
                    }
                    avatarUrl = null
                    loadUserInfo(loadingDialog)
                }
            })
            identification.observe(this@UserInfoActivity, Observer {
                showToast(it ?: "")
                // Marks the user as certified locally and stores the name read from the field when
                // the reply arrives.
                sharedPreference().put(this@UserInfoActivity, "sp_is_certification", true)
                sharedPreference().put(this@UserInfoActivity, "sp_name", edRealName.text.toString().trim())
                EventBus.getDefault().post("identification_success")
                // Hides the verification form at once, then reloads the profile.
                showCertification()
                loadUserInfo(loadingDialog)
            })
            error.observe(this@UserInfoActivity, Observer { showToast(it ?: "") })
        }
        with(createViewModel(LoginViewModel::class.java)) {
            mLogout.observe(this@UserInfoActivity, Observer { signOut() })
            // a token the server no longer knows is forgotten here all the same
            mError.observe(this@UserInfoActivity, Observer {
                showToast(it ?: "")
                signOut()
            })
        }
    }

    private fun signOut() {
        // Clears the stored user and the cached avatar, then tells other screens through EventBus
        // before closing.
        UserManager.getInstance().clear()
        sharedPreference().remove(this, "avatar")
        EventBus.getDefault().post("logout")
        finish()
    }

    override fun initData() {
        createViewModel(UserViewModel::class.java).loadUserInfo(loadingDialog)
    }

    override fun onResume() {
        super.onResume()
        // a phone change stores the new number before coming back here
        mPhone.text = sharedPreference().get<String>(this, "sp_phone")
        showCertification()
    }

    private fun showCertification() {
        // Anything other than a stored true, including a missing key, counts as not certified.
        val certified = sharedPreference().get<Boolean>(this, "sp_is_certification") == true
        mRealNameState.text = if (certified) "已认证" else "未认证"
        llVerify.visibility = if (certified) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        val vm = createViewModel(UserViewModel::class.java)
        when (v?.id) {
            R.id.mBack -> finish()
            R.id.llAvatar -> ModifyAvatarDialog(this) {
                // Only the file name is kept, behind "avatar/", so /a/b/p.jpg becomes
                // avatar/p.jpg. If no path was ever stored, nothing is requested.
                pendingAvatar?.let { vm.loadFileUrl("avatar/" + File(it).name, loadingDialog) }
            }.show()
            R.id.llAddress -> ModifyAddressDialog(this, mAddress.text.toString()) {
                // Type 1 saves the typed address with an empty avatar URL.
                pendingAddress?.let { vm.updateAddress(it, "", 1, loadingDialog) }
            }.show()
            R.id.llPhone -> ModifyPhoneDialog(this, mPhone.text.toString()) {
                // Opens the verification screen with the current number; onResume later shows the
                // stored new one.
                SafetyCertificateActivity.start(this, mPhone.text.toString())
            }.show()
            // Both the ID number and the name are trimmed before the request.
            R.id.btnVerify -> vm.verifyIdentity(edIdCard.text.toString().trim(), edRealName.text.toString().trim(), loadingDialog)
            R.id.btnLogout -> LogoutDialog(this) {
                // A missing token is sent as an empty string.
                createViewModel(LoginViewModel::class.java).logout(UserManager.getInstance().token() ?: "", loadingDialog)
            }.show()
        }
    }
}
