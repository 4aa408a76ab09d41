package resources;

public final class Layouts {
    public static final int gsy_player_view = res.R.layout.gsy_player_view;
}
