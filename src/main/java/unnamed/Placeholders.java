package unnamed;

/**
 * Holds the placeholder base class that PlaceholderExtension extends; nothing else is known of it.
 */
public class Placeholders {
    public static class PlaceholderBase {
    }
}
