package unnamed;

/** A font choice: the file name of a font in the app's assets. */
public class FontItem {
    private final String fileName;

    public FontItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
