package app.core.base.manager.user

import android.preference.PreferenceManager
import com.pelbetro.duriantree.app.BaseApplication
import com.pelbetro.duriantree.bean.LoginBean

/**
 * The signed-in user, read from the preferences that login stores (sp_token, sp_name, sp_phone,
 * sp_is_certification, sp_staff_or_customer): the default preferences, which PreferenceCache reads too.
 */
class UserManager private constructor() {

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance)

    fun isLogin(): Boolean = !token().isNullOrEmpty()

    fun token(): String? = prefs.getString(KEY_TOKEN, null)

    /** 1 staff, 2 customer; 0 when nobody is signed in. */
    fun staffOrCustomer(): Int = prefs.getInt(KEY_STAFF_OR_CUSTOMER, 0)

    /** Stores what login or register returned. */
    fun saveUser(bean: LoginBean) {
        prefs.edit()
            .putString(KEY_TOKEN, bean.token)
            .putString("sp_name", bean.userName ?: "")
            .putString("sp_phone", bean.phone)
            .putBoolean("sp_is_certification", bean.isCertification)
            .putInt(KEY_STAFF_OR_CUSTOMER, bean.staffOrCustomer)
            .apply()
    }

    /** Forgets the user on logout. */
    fun clear() {
        prefs.edit().apply {
            listOf(KEY_TOKEN, "sp_name", "sp_phone", "sp_is_certification", KEY_STAFF_OR_CUSTOMER).forEach { remove(it) }
        }.apply()
    }

    companion object {
        const val KEY_TOKEN = "sp_token"
        const val KEY_STAFF_OR_CUSTOMER = "sp_staff_or_customer"

        private val INSTANCE = UserManager()

        fun getInstance(): UserManager = INSTANCE
    }
}
