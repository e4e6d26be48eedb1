package unnamed

enum class AdNetwork2(val displayedName: String) {
    APPLOVIN("Applovin"),
    GAM("Gam"),
    ADMOB("AdMob"),
    APP_OPEN("AppOpen"),
    INTERSTITIAL ("Interstitial");

    /**
     * This empty companion lets extension functions be declared on AdNetwork2.Companion.
     */
    companion object
}
