/*
 * Labels an on/off state and parses a label back, giving null when none matches exactly.
 */
package unnamed

enum class ToggleState(val displayedName: String) {
    ENABLED("Enabled"),
    DISABLED("Disabled");

    companion object {
        @JvmStatic
        fun fromDisplayName(name: String): ToggleState? {
            return ToggleState.entries.find { it.displayedName == name }
        }
    }
}
