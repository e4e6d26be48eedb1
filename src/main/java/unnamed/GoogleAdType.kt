/*
 * Pairs each of two ad types with a lowercase string value.
 */
package unnamed

enum class GoogleAdType(val value: String) {
    GAM("gam"),
    ADMOB("admob")
}
