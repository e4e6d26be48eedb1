/*
 * Lists two button variants, PRIMARY and SECONDARY, with no data attached.
 */
package unnamed

enum class ButtonVariant {
    PRIMARY,
    SECONDARY,
}
