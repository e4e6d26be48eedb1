/*
 * Two modes with display names; fromDisplayName returns the exact, case-sensitive match, or null.
 */
package unnamed

enum class SegmentMode(val displayedName: String) {
    SEQUENTIAL("Sequential"),
    PARALLEL("Parallel");

    companion object {
        @JvmStatic
        fun fromDisplayName(name: String): SegmentMode? =
            entries.firstOrNull { it.displayedName == name }
    }
}
