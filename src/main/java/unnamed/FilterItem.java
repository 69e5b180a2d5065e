package unnamed;

/** A filter choice, known by its name (returned as the very string given). */
public class FilterItem {
    private final String name;

    public FilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
