package project;

import java.util.List;

/**
 * A face-swap template's configuration (the config.json of its local folder, read by
 * util.FaceStorage.loadConfig): its face slots, each a picture file of the folder and a face type.
 */
public class ItemConfig {
    public List<Item> items;

    public static class Item {
        public String fileName;
        public int faceType;
    }
}
