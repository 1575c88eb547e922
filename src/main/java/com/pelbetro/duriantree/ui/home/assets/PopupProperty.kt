package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.ui.screening.ScreeningPopup
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to AssetsFragment.mPopup, bound to one fragment instance; get and set go
 * through that fragment's accessors.
 */
internal class PopupProperty(fragment: AssetsFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? = (receiver as AssetsFragment).getPopupNonNull()

    /**
     * Only a non-null ScreeningPopup passes the cast.
     */
    override fun set(value: Any?) {
        (receiver as AssetsFragment).setScreenPopup(value as ScreeningPopup)
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AssetsFragment::class.java)

    override fun getSignature(): String =
        "getMPopup()Lcom/pelbetro/duriantree/ui/screening/ScreeningPopup;"

    override fun getName(): String = "mPopup"
}
