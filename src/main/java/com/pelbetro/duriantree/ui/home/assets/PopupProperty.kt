/*
 * Exposes the mPopup field of one AssetsFragment as a Kotlin mutable property reference for code
 * that takes a property. get and set work on the bound receiver, and owner, signature and name
 * describe the mPopup getter.
 */
package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.ui.screening.ScreeningPopup2
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PopupProperty(fragment: AssetsFragment) : MutablePropertyReference0(fragment) {

    /**
     * The !! makes a read throw NullPointerException while mPopup is still null, instead of
     * returning null.
     */
    override fun get(): Any? = (receiver as AssetsFragment).mPopup!!

    /**
     * Only a non-null ScreeningPopup2 passes the cast.
     */
    override fun set(value: Any?) {
        (receiver as AssetsFragment).mPopup = value as ScreeningPopup2
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AssetsFragment::class.java)

    override fun getSignature(): String =
        "getMPopup()Lcom/pelbetro/duriantree/ui/screening/ScreeningPopup2;"

    override val name: String get() = "mPopup"
}
