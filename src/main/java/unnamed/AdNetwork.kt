/*
 * Lists ad networks with display names; fromDisplayName returns the exact match, or null when none
 * matches.
 */
package unnamed

enum class AdNetwork(val displayedName: String) {
    APPLOVIN_NATIVE("Applovin Native"),
    APPLOVIN_MREC("Applovin Mrec"),
    GAM_NATIVE("Gam Native"),
    GAM_MREC("Gam Mrec"),
    AdMob("AdMob"),
    Null("Null");

    companion object {
        @JvmStatic
        fun fromDisplayName(name: String): AdNetwork? {
            return entries.firstOrNull { it.displayedName == name }
        }
    }
}
