/*
 * Pairs each ad unit type with a display label and finds a type by its label.
 */
package unnamed

enum class AdUnitType(val displayedName: String) {
    APPLOVIN_NATIVE("Applovin Native"),
    APPLOVIN_MREC("Applovin Mrec"),
    APPLOVIN_BANNER("Applovin Banner"),
    GAM_NATIVE("Gam Native"),
    GAM_MREC("Gam Mrec"),
    GAM_BANNER("Gam Banner"),
    ADMOB_NATIVE("AdMob Native"),
    Null("Null");

    companion object {
        @JvmStatic
        fun fromDisplayName(name: String): AdUnitType? {
            // Exact, case-sensitive match; an unknown label gives null, not the Null entry.
            return AdUnitType.entries.find { it.displayedName == name }
        }
    }
}
