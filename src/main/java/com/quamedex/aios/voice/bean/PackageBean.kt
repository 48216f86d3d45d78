/*
 * Lists membership packages alongside a points-redemption flag.
 */
package com.quamedex.aios.voice.bean

data class PackageBean(
        val membershipPackage: List<MemberShipPackage>,
        val pointsRedemption: Boolean
) {
    /**
     * isPoints is false unless passed explicitly.
     */
    data class MemberShipPackage(
            val packageId: String,
            val desc: String,
            val price: String,
            val isPoints: Boolean = false
    )
}
