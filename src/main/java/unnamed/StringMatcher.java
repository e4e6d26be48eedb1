/*
 * Wraps one string and reports whether it contains a query; a null wrapped string gives false.
 */
package unnamed;

public class StringMatcher {
    private String text = "";


    public StringMatcher(String stringMatch){
        setText(stringMatch);
    }

     public boolean containsText(String query) {
        if (getText() == null) {
            return false;
        }
        // query must be non-null, since String.contains throws on null.
        return getText().contains(query);
    }


    private String getText() {
        return text;
    }

    private void setText(String text) {
        this.text = text;
    }
}
