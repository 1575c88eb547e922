/*
 * Does the same as PopupProperty for the mPopup field of one AssetsFragment. It reports the same
 * owner, getter signature and name, so it also reads and writes that fragment's ScreeningPopup2
 * through the property-reference interface.
 */
package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.ui.screening.ScreeningPopup2
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PopupPropertyCopy(fragment: AssetsFragment) : MutablePropertyReference0(fragment) {

    /**
     * A read throws NullPointerException while mPopup is null, and a set throws unless the value
     * is a non-null ScreeningPopup2.
     */
    override fun get(): Any? = (receiver as AssetsFragment).mPopup!!

    override fun set(value: Any?) {
        (receiver as AssetsFragment).mPopup = value as ScreeningPopup2
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AssetsFragment::class.java)

    override fun getSignature(): String =
        "getMPopup()Lcom/pelbetro/duriantree/ui/screening/ScreeningPopup2;"

    override val name: String get() = "mPopup"
}
