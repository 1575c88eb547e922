/*
 * Hosts the main screen: a bottom tab bar with three fragments (home, assets, mine) switched
 * inside one container. At start it sends the push device id, asks HomeViewModel for data, builds
 * the tabs and, after a short delay, resets the system bar style. An update record observed from
 * the view model leads to a storage permission request and then, if both permissions are granted
 * and the address is a web link, to an update dialog. Each resume checks whether notifications are
 * enabled and, if they are not, offers a dialog that opens the system notification settings.
 */
package com.pelbetro.duriantree.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.UpDataBean
import com.pelbetro.duriantree.ui.base.BaseDefaultActivity
import com.pelbetro.duriantree.ui.dialog.NotificationDialog
import com.pelbetro.duriantree.ui.dialog.UpdateDialog
import com.pelbetro.duriantree.ui.home.assets.AssetsFragment
import com.pelbetro.duriantree.ui.home.assets.HomeFragment
import com.pelbetro.duriantree.ui.home.assets.MineFragment
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX
import com.alnonor.frame.extend.showToast

/**
 * 首页
 */
class HomeActivity : BaseDefaultActivity() {

    companion object {
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }
    }

    /**
     * This list is replaced in setupTabs. Its order must match the tab entities, because the
     * positions in onTabSelect index into it.
     */
    private var mFragments = ArrayList<Fragment>()

    var handler = Handler()


    /**
     * The update dialog is shown only when both storage permissions are granted and the address
     * begins with "http". A denial shows a toast, and an address that does not begin with "http"
     * does nothing.
     */
    private fun requestPermissionAndDownload(bean : UpDataBean) {
        PermissionX
            .init(this)
            .permissions(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            .request { allGranted: Boolean, _: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    if (bean.addressUrl.startsWith("http")) {
                        showUpdateDialog(bean)
                    }
                } else {
                    showToast("请授权储存权限用于app在线更新示使用！")
                }
            }
    }

    /**
     * Each of the three tab entities gives a title and selected and unselected icons. The order of
     * the list fixes the tab positions 0, 1 and 2 used below.
     */
    private fun setupTabs() {
        val tabEntities = ArrayList<CustomTabEntity>()
        tabEntities.add(object : CustomTabEntity {
            override fun getTabTitle(): String {
                return getString(R.string.home)
            }

            override fun getTabSelectedIcon(): Int {
                return R.mipmap.ic_home_tab_home_selected
            }

            override fun getTabUnselectedIcon(): Int {
                return R.mipmap.ic_home_tab_home_normal
            }
        })
        tabEntities.add(object : CustomTabEntity {
            override fun getTabTitle(): String {
                return getString(R.string.assets)
            }

            override fun getTabSelectedIcon(): Int {
                return R.mipmap.ic_home_tab_assets_selected
            }

            override fun getTabUnselectedIcon(): Int {
                return R.mipmap.ic_home_tab_assets_normal
            }
        })
        tabEntities.add(object : CustomTabEntity {
            override fun getTabTitle(): String {
                return getString(R.string.my)
            }

            override fun getTabSelectedIcon(): Int {
                return R.mipmap.ic_home_tab_my_selected
            }

            override fun getTabUnselectedIcon(): Int {
                return R.mipmap.ic_home_tab_my_normal
            }
        })

        mFragments = arrayListOf(
            HomeFragment.newInstance(),
            AssetsFragment.newInstance(0, showBackTitle = false),
            MineFragment.newInstance()
        )

        // Passing the container id and the fragment list hands fragment switching to the tab
        // layout, which places the selected fragment in mLayoutContainer.
        findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(tabEntities, activity,
            R.id.mLayoutContainer, mFragments)


        this.findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Each tab restyles the status bar to suit its page. Home gets light text over a
                // transparent bar. Assets gets dark text on white, with msearchBar as the title
                // bar. Mine gets dark text on gray green, with ll_top as the title bar.
                when (position) {

                    0 -> {
                        ImmersionBar.with(this@HomeActivity)
                            .transparentStatusBar().statusBarDarkFont(false).init()

                    }

                    1 -> {
                        ImmersionBar.with(this@HomeActivity)
                            .statusBarColor(R.color.white).transparentStatusBar().titleBar(R.id.msearchBar).statusBarDarkFont(true).init()
                    }

                    2 -> {
                        val fragment = mFragments[2]
                        ImmersionBar.with(this@HomeActivity)
                            .statusBarColor(R.color.color_gray_green).statusBarDarkFont(true).titleBar(R.id.ll_top).init()
                        // onResume is called by hand each time the mine tab is selected, so
                        // whatever that fragment does on resume runs again every time the tab is
                        // picked.
                        fragment.onResume()
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * 权限请求弹窗
     */
    private var notificationDialog: NotificationDialog? = null

    private fun showPermissionDialog() {
        // one prompt at a time: a resume while it shows opens no second one
        if (notificationDialog?.isShowing == true) return
        notificationDialog = NotificationDialog(this) {
            openNotificationSettings()
        }.apply { show() }
    }

    /**
     * The dialog's callback is left empty, so this screen takes no action when the dialog calls
     * back.
     */
    private fun showUpdateDialog(bean: UpDataBean) {
        UpdateDialog(this, bean) {

        }.show()
    }

    /**
     * 跳转到通知设置, 构造 Intent 逻辑
     */
    private fun openNotificationSettings() {
        // This first tries the per-app notification settings screen, setting the package and uid
        // under two sets of extra names. If starting it throws, the general app details screen for
        // this package is opened instead.
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.intent.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }

    /**
     * This check runs on every resume, so the dialog reappears whenever the user comes back with
     * notifications still disabled and it is not already showing.
     */
    override fun onResume() {
        super.onResume()
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
        if (!areNotificationsEnabled){
            showPermissionDialog()
        }
    }

    override fun observeData() {
        getViewModel(HomeViewModel::class.java).upDataLiveData().observe(this) {
            // Records whose address is null or empty are dropped here, so
            // requestPermissionAndDownload only receives records that have an address.
            if (it.addressUrl.isNullOrEmpty().not()) {
                requestPermissionAndDownload(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initViews() {
        // The push service's device id is sent through UserViewModel as the first step of
        // initViews.
        getViewModel(UserViewModel::class.java).uploadDeviceId(PushServiceFactory.getCloudPushService().deviceId)

        getViewModel(HomeViewModel::class.java).fetchData()

        // This runs once, 800 ms after initViews. It hides the navigation bar and applies a
        // transparent status bar with light text, which replaces any bar style set earlier during
        // startup.
        handler.postDelayed({
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()

            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        }, 800)

        setupTabs()
    }
}
