package garrifen.com.android.Chemicals;

/**
 * One entry of a checkbox spinner: its title and whether it is ticked.
 * Plain holder: values are stored as given, with no checks; the title is null and the tick
 * false until set.
 */
public class StateVO {

    String title;
    boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
