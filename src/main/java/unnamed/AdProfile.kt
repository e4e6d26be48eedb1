package unnamed

data class AdProfile(
    val id: String = "",
    val provider: String = "",
    val adSize: String = "",
    val adUnitId: String = "", // The ad unit ID string
    var zone: String = "",
    val adTimeout: Long = 3600000 // Default 1 hour
)
