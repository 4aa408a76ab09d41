package reader;

/**
 * One row of the reader's chapter list (the drawer). chapterName is shown; url and key locate a
 * chapter that is fetched separately (a "book" list), and are empty for chapters cut from one
 * text. isSelected marks the current chapter.
 */
public class CategoryItem {
    public String chapterName;
    public String url;
    public String key;
    public boolean isSelected;

    public CategoryItem() {
    }

    public CategoryItem(String chapterName, String url, String key) {
        this.chapterName = chapterName;
        this.url = url;
        this.key = key;
    }
}
