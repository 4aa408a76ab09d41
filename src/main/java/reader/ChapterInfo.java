package reader;

/**
 * One chapter of the open text: its number (id, from 0), its title and the character range
 * [start, end) of its body in the whole text.
 */
public class ChapterInfo {
    public int id;
    public String title;
    public int start;
    public int end;

    public ChapterInfo(int id, String title, int start, int end) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
