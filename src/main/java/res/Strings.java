package res;

/** Strings of the AI module's draft list and preview. */
public final class Strings {
    public static final int ai_download_progress = R.string.ai_download_progress;
    public static final int ai_error_download = R.string.ai_error_download;
    public static final int common_share = R.string.common_share;
    public static final int common_share_no_app = R.string.common_share_no_app;
    public static final int save2album_success = R.string.save2album_success;
    public static final int save2local = R.string.save2local;
    public static final int task_statue_doing = R.string.task_statue_doing;
    public static final int task_statue_failed = R.string.task_statue_failed;
    public static final int task_statue_other = R.string.task_statue_other;
    public static final int task_statue_success = R.string.task_statue_success;
    public static final int task_update_time = R.string.task_update_time;
    public static final int task_update_time_hour = R.string.task_update_time_hour;
    public static final int task_update_time_now = R.string.task_update_time_now;
    public static final int task_update_time_seconds = R.string.task_update_time_seconds;
    public static final int task_type_face_swap_image = R.string.task_type_face_swap_image;
    public static final int task_type_face_swap_video = R.string.task_type_face_swap_video;

    private Strings() {
    }
}
