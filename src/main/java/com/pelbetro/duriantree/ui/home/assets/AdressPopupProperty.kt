/*
 * Exposes the mAdressPopup field of one AssetsFragment as a Kotlin mutable property reference, so
 * code that takes a property can read and replace that popup. get and set go through the bound
 * receiver, and owner, signature and name describe the getter.
 */
package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.ui.screening.ScreeningAdressPopup
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AdressPopupProperty(fragment: AssetsFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? = (receiver as AssetsFragment).mAdressPopup

    /**
     * The cast throws if value is null or is not a ScreeningAdressPopup, so the field is never set
     * to anything else.
     */
    override fun set(value: Any?) {
        (receiver as AssetsFragment).mAdressPopup = value as ScreeningAdressPopup
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AssetsFragment::class.java)

    override fun getSignature(): String =
        "getMAdressPopup()Lcom/pelbetro/duriantree/ui/screening/ScreeningAdressPopup;"

    override val name: String get() = "mAdressPopup"
}
