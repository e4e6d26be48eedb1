/*
 * Mutable holder for a titled, dated entry with a color, a variant and a selection flag. variant
 * is set only through the constructor and has no setter, and toString shows title, color and date
 * but not variant or selection.
 */
package unnamed;

public class TitledEntry {
    private String title;
    private long date;
    private int color;

    private int variant;

    private boolean selected;

    public TitledEntry(String title, long date, int color, int variant, boolean selected) {
        this.title = title;
        this.date = date;
        this.color = color;
        this.variant = variant;
        this.selected = selected;
    }

    @Override
    public String toString(){
        return "Title: " + title + ", Color: " + color + ", Date: " + date;
    }

    public int getColor(){
        return color;
    }

    public void setColor(int color){
        this.color = color;
    }

    public void setDate(long time) { date = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() { return title; }

    public long getDate() { return date; }

    public int getVariant() {
        return variant;
    }

    public boolean isSelected() { return selected;}
}
