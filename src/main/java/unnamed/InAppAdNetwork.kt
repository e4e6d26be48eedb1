package unnamed

enum class InAppAdNetwork(val displayedName: String) {
    APPLOVIN("Applovin"),
    GAM("Gam"),
    ADMOB("AdMob"),
    APP_OPEN("AppOpen"),
    INTERSTITIAL ("Interstitial");

    /**
     * This empty companion lets extension functions be declared on InAppAdNetwork.Companion.
     */
    companion object
}
