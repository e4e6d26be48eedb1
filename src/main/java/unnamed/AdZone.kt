/*
 * Pairs a zone name with its ad profiles; both are mutable and default to empty.
 */
package unnamed

data class AdZone(
    var name: String = "",
    var adProfileList: List<AdProfile> = emptyList()
)
