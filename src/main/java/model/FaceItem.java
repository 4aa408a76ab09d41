package model;

/**
 * One face slot of a face swap: the face the source shows (originalPath, with its type) and the
 * face chosen to put there (path). replacedPath is a chosen face that a slot shows instead of its
 * original until it is cleared.
 */
public class FaceItem {
    private final int faceType;
    private final String originalPath;
    private String path;
    private String replacedPath;

    public FaceItem(int faceType, String path) {
        this.faceType = faceType;
        this.originalPath = path;
        this.path = path;
    }

    public int getFaceType() {
        return faceType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReplacedPath() {
        return replacedPath;
    }

    public void setReplacedPath(String replacedPath) {
        this.replacedPath = replacedPath;
    }
}
