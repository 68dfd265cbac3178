package evvator.Vidofilm.Models;

/**
 * One font the user can choose: its stored id, shown name, asset path (empty for the device font)
 * and the scripts it covers.
 */
public class FontModel {

    private final int id;
    private final String name;
    private final String path;
    private final boolean latin;
    private final boolean arabic;
    private final boolean cyrillic;

    public FontModel(int id, String name, String path, boolean latin, boolean arabic, boolean cyrillic) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.latin = latin;
        this.arabic = arabic;
        this.cyrillic = cyrillic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean supportsLatin() {
        return latin;
    }

    public boolean supportsArabic() {
        return arabic;
    }

    public boolean supportsCyrillic() {
        return cyrillic;
    }
}
