/*
 * A concrete subclass of Placeholders.PlaceholderBase that adds no members of its own.
 */
package unnamed

class PlaceholderExtension : Placeholders.PlaceholderBase()
