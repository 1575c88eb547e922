/*
 * Shows the user's own profile tab: the name and certification badge come from shared preferences,
 * the avatar and bidding counts from UserViewModel LiveData, and an unread badge from the
 * customer-service chat SDK. initView wires the click listeners, registers with EventBus and calls
 * refreshUserInfo, and observeData binds the view model results to the views. The EventBus string
 * events rerun refreshUserInfo, and onResume reloads the counts and the unread badge. onClick
 * routes each click by the current login state, so the same views either open feature screens or
 * lead to login. The EventBus registration made in initView is released in onDestroy.
 */
package com.pelbetro.duriantree.ui.home.assets

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.core.base.manager.user.UserManager
import coil.load
import coil.transform.CircleCropTransformation
import com.gyf.immersionbar.ImmersionBar
import com.alnonor.frame.extend.showToast
import com.alnonor.frame.extend.sharedPreference
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.X5WebActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.data.DataStatisticsActivity
import com.pelbetro.duriantree.ui.home.MyBiddingActivity
import com.pelbetro.duriantree.ui.home.UserInfoActivity
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import com.pelbetro.duriantree.ui.login.LoginActivity
import com.pelbetro.duriantree.ui.me.MyFollowingActivity
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.umeng.socialize.utils.DeviceConfigInternal
import kotlinx.android.synthetic.main.fragment_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my

    /**
     * Registration happens here rather than in a lifecycle callback, so onDestroy checks
     * isRegistered before it unregisters.
     */
    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().titleBar(R.id.ll_top).init()

        mPrivacy.setOnClickListener(this)
        mHelp.setOnClickListener(this)
        mNotLogin.setOnClickListener(this)
        mSettings.setOnClickListener(this)
        mProgress.setOnClickListener(this)
        mReceived.setOnClickListener(this)
        mNotReceived.setOnClickListener(this)
        mMyAssets.setOnClickListener(this)
        mDataStatistics.setOnClickListener(this)
        mMyFollows.setOnClickListener(this)
        llCustomerService.setOnClickListener(this)

        EventBus.getDefault().register(this)
        refreshUserInfo()
    }

    /**
     * When logged in, the certified flag shows the badge and the stored name. When it is false or
     * missing, including when context is null, the badge is hidden and an empty name falls back to
     * the stored phone. For example, a name of "" with a stored phone shows the phone.
     */
    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            val name = sharedPreference().get<String>(requireContext(), "sp_name")
            val certified = context?.let { sharedPreference().get<Boolean>(it, "sp_is_certification") }
            if (certified == true) {
                mRealName.visibility = View.VISIBLE
                mUserName.text = name
            } else {
                mRealName.visibility = View.GONE
                mUserName.text = if (TextUtils.isEmpty(name)) {
                    sharedPreference().get<String>(mActivity, "sp_phone")
                } else name
            }

            // These loads fill the biddingCount and userInfo LiveData that observeData renders.
            // Their results are not read here.
            createViewModel<UserViewModel>().loadBiddingCount(loadingDialog)
            createViewModel<UserViewModel>().loadUserInfo(loadingDialog)
        }else{
            // The logged-out branch resets the counters to zero, the avatar to the default and
            // hides the unread badge. This clears what a previous session left behind after a
            // logout event.
            mRealName.visibility = View.GONE
            mUserName.text = "请登录"
            mTvProgress.text = "0"
            mTvNotReceived.text = "0"
            mTvReceived.text = "0"
            mAvatar.load(R.mipmap.ic_head_default)
            tvUnread.visibility = View.GONE
        }
    }

    override fun observeData() {
        // The three fields map in order to the in-progress, received and not-received counters,
        // which match tab indexes 0, 1 and 2 in onClick.
        createViewModel<UserViewModel>().biddingCount.observe(this, Observer {
            mTvProgress.text = it.bidding.toString()
            mTvReceived.text = it.bidSuccess.toString()
            mTvNotReceived.text = it.bidFail.toString()
        })
        // Blank error messages are dropped so that no empty toast appears.
        createViewModel<UserViewModel>().error.observe(this, Observer { msg ->
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg)
            }
        })
        createViewModel<UserViewModel>().userInfo.observe(this, Observer {
            // A null or empty URL loads the bundled default directly. Otherwise the default serves
            // as both placeholder and error image, and the loaded picture is cropped to a circle.
            if (it.imgUrl.isNullOrEmpty()) {
                mAvatar.load(R.mipmap.ic_head_default)
            } else {
                mAvatar.load(it.imgUrl) {
                    placeholder(R.mipmap.ic_head_default)
                    error(R.mipmap.ic_head_default)
                    transformations(CircleCropTransformation())
                }
            }
            //根据lookState显示或隐藏数据统计
            if (it.lookState != null && it.lookState == 1) {
                mDataStatistics.visibility = View.VISIBLE
            } else {
                mDataStatistics.visibility = View.GONE
            }
        })
    }

    override fun onClick(view: View?) {
        // Login state is read on each click, not cached, so a click right after logging in or out
        // takes the new branch.
        val isLogin = UserManager.getInstance().isLogin()
        if (isLogin) {
            when (view?.id) {
                // Both the not-logged-in header and settings open the same user info screen.
                R.id.mNotLogin -> UserInfoActivity.start(mActivity)
                R.id.mSettings -> UserInfoActivity.start(mActivity)
                R.id.mHelp -> X5WebActivity.launch(mActivity, "帮助中心", "https://h5.app.example/help")
                R.id.mPrivacy -> X5WebActivity.launch(
                    mActivity,
                    "隐私政策",
                    "https://app.example/pages/yinsi.html"
                )
                R.id.mProgress -> MyBiddingActivity.start(mActivity, 0)
                R.id.mReceived -> MyBiddingActivity.start(mActivity, 1)
                R.id.mNotReceived -> MyBiddingActivity.start(mActivity, 2)
                // The assets entry calls the overload without a tab index.
                R.id.mMyAssets -> MyBiddingActivity.start(mActivity)
                R.id.mDataStatistics -> DataStatisticsActivity.start(mActivity)
                R.id.mMyFollows -> MyFollowingActivity.start(mActivity)
                R.id.llCustomerService -> {
                    // This global SDK flag is set before the intent is built, so it applies to the
                    // chat screen being opened.
                    com.meiqia.meiqiasdk.util.MQConfig.isShowClientAvatar = true

                    val param = HashMap<String, String>()
                    // Name and phone are always put, using toString on the nullable preference
                    // value. The avatar key is added only when non-empty.
                    param["name"] = sharedPreference().get<String>(mActivity, "sp_name").toString()
                    if (!sharedPreference().get<String>(mActivity, "avatar").isNullOrEmpty()) {
                        param["avatar"] = sharedPreference().get<String>(mActivity, "avatar").toString()
                    }
                    param["tel"] = sharedPreference().get<String>(mActivity, "sp_phone").toString()

                    val intent: Intent = MQIntentBuilder(mActivity)
                        .setClientInfo(param)
                        .build()
                    startActivity(intent)
                }
            }
        } else {
            // When logged out, only help and privacy open their pages; every other listener set up
            // in initView sends the user to the login screen instead.
            when (view?.id) {
                R.id.mHelp -> X5WebActivity.launch(mActivity, "帮助中心", "https://h5.app.example/help")
                R.id.mPrivacy -> X5WebActivity.launch(
                    mActivity,
                    "隐私政策",
                    "https://app.example/pages/yinsi.html"
                )
                else -> {
                    LoginActivity.start(mActivity)
                }
            }
        }
    }

    /**
     * The isRegistered guard keeps unregister from running for an instance that never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so refreshUserInfo can touch views. Only
     * the four listed strings trigger a refresh, and every other String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(messageEvent: String) {
        when (messageEvent) {
            "identification_success", "login_success", "logout", "moidfyavatar" -> {
                refreshUserInfo()
            }
        }
    }

    /**
     * Each resume while logged in reloads the bidding counts and the unread badge. User info is
     * reloaded only through refreshUserInfo.
     */
    override fun onResume() {
        super.onResume()
        val isLogin = UserManager.getInstance().isLogin()
        if (isLogin) {
            createViewModel<UserViewModel>().loadBiddingCount(loadingDialog)

            // The SDK manager is obtained with DeviceConfigInternal.context rather than the
            // fragment's context.
            com.meiqia.core.MQManager.getInstance(DeviceConfigInternal.context).getUnreadMessages(object :
                com.meiqia.core.callback.OnGetMessageListCallback {
                override fun onSuccess(list: List<com.meiqia.core.bean.MQMessage>?) {
                    // The badge shows how many items the callback returned; an empty or null list
                    // hides it. A reply after the view is gone is dropped.
                    if (view == null) return
                    if (!list.isNullOrEmpty()) {
                        tvUnread.visibility = View.VISIBLE
                        tvUnread.text = "${list.size}"
                    } else {
                        tvUnread.visibility = View.GONE
                    }
                }

                // On failure the badge keeps whatever state it already had.
                override fun onFailure(code: Int, message: String?) {

                }
            })
        }
    }

}
