/*
 * Gathers launchers for system settings, dialer, SMS, mail, browser and app-store screens into one
 * lazily created singleton, plus a list of registered activities. Most methods build one Intent
 * and start it straight from the caller's context, keeping no state between calls.
 * openAppNotificationSettings and openUnknownAppSourcesSettings choose the action and extras by
 * Build.VERSION.SDK_INT. The activity list lives in the companion object, so all callers share it:
 * addActivity appends, removeActivity drops, and finishAll finishes live entries and empties it.
 * None of the launchers catches ActivityNotFoundException, which startActivity throws when no
 * installed app handles the Intent.
 */
package app.http

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import frame.logger.Logger
import java.util.LinkedList

/**
 * The constructor is private, so getInstance is the only way to obtain the object.
 */
class SettingsLauncher private constructor() {

    companion object {

        @Volatile
        private var instance: SettingsLauncher? = null

        /**
         * Tag passed to Logger.d by addActivity and removeActivity.
         */
        val TAG = "ActivityManager"

        // 已登记的 Activity 栈
        private val activityStack by lazy {
            // Built on first access; because it sits in the companion object it outlives any
            // single activity and keeps every entry referenced until it is removed or the list is
            // cleared.
            LinkedList<AppCompatActivity>()
        }

        @Synchronized
        fun getInstance(): SettingsLauncher {
            // The null check runs under the companion's lock, so two threads cannot both see null
            // and create two instances.
            if (instance == null) {
                instance = SettingsLauncher()
            }
            return instance!!
        }
    }

    /**
     * 打开语言设置界面
     *
     * @param context 上下文
     */
    public fun openLocaleSettings(context: Context) {
        // Pass an Activity context here and in the other launchers: no FLAG_ACTIVITY_NEW_TASK is
        // added, and Android requires that flag when starting from a non-Activity context.
        context.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
    }

    /**
     * 打开内部存储空间设置
     *
     * @param context 上下文
     */
    public fun openInternalStorageSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
    }

    /**
     * 打开已安装应用程序列表
     *
     * @param context 上下文
     */
    public fun openApplicationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_SETTINGS))
    }

    /**
     * 打开飞行模式的设置界面
     *
     * @param context 上下文
     */
    public fun openAirplaneModeSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS))
    }

    /**
     * 打开辅助功能设置界面
     *
     * @param context 上下文
     */
    public fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }

    /**
     * 打开地图位置信息源设置
     *
     * @param context 上下文
     */
    public fun openLocationSourceSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 打开添加账户界面
     *
     * @param context 上下文
     */
    public fun openAddAccountSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_ADD_ACCOUNT))
    }

    /**
     * 打开指定应用程序的详细设置界面
     *
     * @param packageName 应用包名
     */
    public fun openAppDetails(context: Context, packageName: String) {
        // The package: scheme URI picks whose details page opens, for example
        // package:com.example.app.
        context.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${packageName}")
            )
        )
    }

    /**
     * 打开管理叠加的设置界面
     *
     * @param context 上下文
     */
    public fun openOverlayPermissionSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
    }

    /**
     * 打开与开发相关的设置界面
     *
     * @param context 上下文
     */
    public fun openDevelopmentSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
    }

    /**
     * 打开应用市场
     * */
    public fun openAppMarketPage(context: Context) {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${context.packageName}")
            )
        )
    }

    /**
     * 打开蓝牙设置界面
     *
     * @param context 上下文
     */
    public fun openBluetoothSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    /**
     * 打开浏览器浏览网页数据
     *
     * @param context 上下文
     * @param website 网页地址
     */
    public fun openWebsite(context: Context, website: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))
    }

    /**
     * 发送邮件
     *
     * @param email      邮件接收者
     * @param subject    邮件标题
     * @param body       邮件内容
     * @param otherEmail 邮件抄送人，可以为空数组
     */
    public fun sendEmail(
        context: Context,
        email: String,
        subject: String,
        body: String,
        vararg otherEmail: String,
    ) {
        // ACTION_SENDTO with a mailto: URI limits matches to mail apps; the address is inserted
        // unencoded, so a ? or & inside it is read as URI syntax.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        // The vararg arrives as Array<String>, the String[] form EXTRA_CC expects; with no extra
        // addresses an empty array is sent.
        intent.putExtra(Intent.EXTRA_CC, otherEmail)
        // createChooser shows a picker with this title every time instead of silently using a
        // default mail app.
        context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"))
    }

    /**
     * 发送短信的页面
     *
     * @param context 上下文
     * @param phone   电话号码
     * @param body    短信内容，可以为 null
     */
    public fun sendSms(context: Context, phone: String, body: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${phone}"))
        // sms_body is the extra messaging apps use to prefill text; when body is null it is left
        // out and the composer opens empty.
        if (body != null) {
            intent.putExtra("sms_body", body) //短信内容
        }
        context.startActivity(intent)
    }

    /**
     * 进入系统桌面
     *
     * @param context 上下文
     */
    public fun goHome(context: Context) {
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        // ACTION_MAIN with CATEGORY_HOME resolves to the launcher, like pressing Home; the calling
        // app is not finished.
        launcherIntent.addCategory(Intent.CATEGORY_HOME)
        context.startActivity(launcherIntent)
    }

    /**
     * 进入系统根界面
     *
     * @param context 上下文
     */
    public fun openSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    /**
     * 直接拨打电话，未授予拨号权限时不做任何操作
     *
     * @param context 上下文
     * @param phone   电话号码
     */
    @SuppressLint("MissingPermission")
    public fun callPhone(context: Context, phone: String) {
        // ACTION_CALL places the call at once and throws SecurityException without CALL_PHONE, so
        // the grant is checked first; a missing grant returns silently, with no permission
        // request.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        context.startActivity(intent)
    }

    /**
     * 进入拨号键盘
     *
     * @param context 上下文
     * @param phone   电话号码
     */
    public fun dialPhone(context: Context, phone: String) {
        // ACTION_DIAL only fills the dialer keypad, so no permission is needed and the user must
        // press call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * 打开APN设置界面
     *
     * @param context 上下文
     */
    public fun openApnSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APN_SETTINGS))
    }

    /**
     * 打开数据漫游设置界面
     *
     * @param context 上下文
     */
    public fun openDataRoamingSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
    }

    /**
     * 打开日期和时间设置界面
     *
     * @param context 上下文
     */
    public fun openDateSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    /**
     * 系统信息
     *
     * @param context 上下文
     */
    public fun openDeviceInfoSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_DEVICE_INFO_SETTINGS))
    }

    /**
     * 打开显示相关设置界面
     *
     * @param context 上下文
     */
    public fun openDisplaySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_DISPLAY_SETTINGS))
    }

    /**
     * 打开系统的屏保设置
     *
     * @param context 上下文
     */
    public fun openDreamSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_DREAM_SETTINGS))
    }

    /**
     * 打开无线网络设置界面
     *
     * @param context 上下文
     */
    public fun openWifiSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * 无线网IP设置
     *
     * @param context 上下文
     */
    public fun openWifiIpSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIFI_IP_SETTINGS))
    }

    /**
     * 用来打开输入法设置
     */
    public fun openInputMethodSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
    }

    /**
     * 用来打开一般的同步设置
     */
    public fun openSyncSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SYNC_SETTINGS))
    }

    /**
     * 用来打开一般的隐私选项设置
     */
    public fun openPrivacySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_PRIVACY_SETTINGS))
    }

    /**
     * 用来打开快速跳转的设置选项
     */
    public fun openQuickLaunchSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_QUICK_LAUNCH_SETTINGS))
    }

    /**
     * 用来打开一般的搜索选项设置
     */
    public fun openSearchSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SEARCH_SETTINGS))
    }

    /**
     * 用来打开关于安全的设置选项
     */
    public fun openSecuritySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS)) // 系统安全设置
    }

    /**
     * 用来打开用户字典
     */
    public fun openUserDictionarySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS))
    }

    /**
     * 用来打开网络运营商设置界面
     */
    public fun openNetworkOperatorSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
    }

    /**
     * 用来打开有关近场通信的设置
     */
    public fun openNfcSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    /**
     * 用来打开近场通信共享的设置选项
     */
    public fun openNfcSharingSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_NFCSHARING_SETTINGS))
    }

    /**
     * 用来打开通知权限管理界面
     * */
    public fun openAppNotificationSettings(context: Context) {
        // Traced by level: API 26 gets EXTRA_APP_PACKAGE, API 23 gets app_package and app_uid, API
        // 19 opens app details, and API 20 falls through to the last branch, which also opens app
        // details but adds FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action =
                Settings.ACTION_APP_NOTIFICATION_SETTINGS//android 8.0引导
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.action =
                Settings.ACTION_APP_NOTIFICATION_SETTINGS //android 5.0-7.0
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context.packageName)
        } else { //其他
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //9,10,,.. 其它情况一律跳到应用信息界面
            // ACTION_APPLICATION_DETAILS_SETTINGS exists only from API 9, so API 8 and below name
            // the settings app's class directly and pass the package in an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Uri.fromParts yields the same package:<name> form that the KITKAT branch parses
                // from a string.
                intent.data = Uri.fromParts("package", context.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // 8及一下的低版本
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.setting.InstalledAppDetails"
                )
                intent.putExtra(
                    "com.android.settings.ApplicationPkgName",
                    context.packageName
                )
            }
        }
        context.startActivity(intent)
    }

    /**
     * 打开未知来源应用安装提示
     * */
    public fun openUnknownAppSourcesSettings(
        activity: AppCompatActivity,
        requestCode: Int,
    ) {
        val intent = Intent()
        // The package URI goes only with the API 26 screen; the security settings screen used
        // before takes none. The result is delivered to the activity's onActivityResult under
        // requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.data = Uri.parse("package:${activity.packageName}")
            intent.action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
        } else {
            intent.action = Settings.ACTION_SECURITY_SETTINGS
        }
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 将 Activity 移出栈
     */
    public fun removeActivity(activity: AppCompatActivity) {
        Logger.d(TAG, "removeActivity:${activity::class.java.canonicalName}")
        // LinkedList.remove drops only the first matching entry and does nothing when absent, so a
        // second removal, or one after finishAll, is harmless; an activity added twice needs two
        // removals.
        activityStack.remove(activity)
    }

    /**
     * 将 Activity 加入栈尾
     */
    public fun addActivity(activity: AppCompatActivity) {
        Logger.d(TAG, "addActivity:${activity::class.java.canonicalName}")
        // There is no duplicate check, so registering the same activity again stores a second
        // entry.
        activityStack.addLast(activity)
    }

    /**
     * 结束栈中所有未销毁的 Activity 并清空栈
     */
    public fun finishAll() {
        // Only activities not yet destroyed get finish(); finish only asks them to close, so some
        // may still be alive when the list is cleared below.
        for (activity in activityStack) {
            if (!activity.isDestroyed) {
                activity.finish()
            }
        }
        // The list is emptied whether or not each activity has finished, so later removeActivity
        // calls for these activities find nothing to remove.
        activityStack.clear()
    }
}
