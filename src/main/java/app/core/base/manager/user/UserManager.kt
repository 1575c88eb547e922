package app.core.base.manager.user

import app.cache.PreferenceCache
import com.pelbetro.duriantree.app.BaseApplication
import com.pelbetro.duriantree.bean.LoginBean

/**
 * The signed-in user, read from the preferences that login stores (sp_token, sp_name, sp_phone,
 * sp_is_certification, sp_staff_or_customer).
 */
class UserManager private constructor() {

    private val prefs get() = PreferenceCache.getInstance()

    fun isLogin(): Boolean = !token().isNullOrEmpty()

    fun token(): String? = prefs.get<String>(BaseApplication.instance, KEY_TOKEN)

    /** 1 staff, 2 customer; 0 when nobody is signed in. */
    fun staffOrCustomer(): Int = prefs.get<Int>(BaseApplication.instance, KEY_STAFF_OR_CUSTOMER) ?: 0

    /** Stores what login or register returned. */
    fun saveUser(bean: LoginBean) {
        val context = BaseApplication.instance
        prefs.put(context, KEY_TOKEN, bean.token)
        prefs.put(context, "sp_name", bean.userName ?: "")
        prefs.put(context, "sp_phone", bean.phone)
        prefs.put(context, "sp_is_certification", bean.isCertification)
        prefs.put(context, KEY_STAFF_OR_CUSTOMER, bean.staffOrCustomer)
    }

    /** Forgets the user on logout. */
    fun clear() {
        listOf(KEY_TOKEN, "sp_name", "sp_phone", "sp_is_certification", KEY_STAFF_OR_CUSTOMER)
            .forEach { prefs.remove(BaseApplication.instance, it) }
    }

    companion object {
        const val KEY_TOKEN = "sp_token"
        const val KEY_STAFF_OR_CUSTOMER = "sp_staff_or_customer"

        private val INSTANCE = UserManager()

        fun getInstance(): UserManager = INSTANCE
    }
}
