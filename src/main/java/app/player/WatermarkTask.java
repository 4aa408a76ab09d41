/*
 * TimerTask that moves a watermark image on PlayerActivity's video view while playback is active.
 * Each run asks the IWatermark for its random mode. Mode 1 picks a corner index different from
 * activity.playIndex and places the image there. Mode 2 picks a random offset, and other modes do
 * nothing. Positions go to updateImagePos as fractions of the video size, rounded half-up to two
 * decimals, after subtracting the image size so the image stays inside the frame.
 */
package app.player;

import android.util.Log;

import com.quarefen.kernel.IWatermark;
import com.rd.mhzm.gem.PlayerActivity;

import java.math.BigDecimal;
import java.util.Random;
import java.util.TimerTask;

/**
 * 水印定时任务 - 处理水印位置的定时更新
 */
public final class WatermarkTask extends TimerTask {
    public final PlayerActivity activity;
    public final IWatermark watermark;
    /**
     * The image size is subtracted directly from getVideoWidth and getVideoHeight, so it must be
     * in the same units.
     */
    public final int imageWidth;
    public final int imageHeight;

    // 配置常量
    private static final int PLAY_INDEX_MAX = 3;         // 最大播放索引

    public WatermarkTask(PlayerActivity activity, IWatermark watermark, int imageWidth, int imageHeight) {
        this.activity = activity;
        this.watermark = watermark;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void run() {
        // Nothing moves unless videoView reports a playback state.
        if (!activity.videoView.isInPlaybackState()) {
            return;
        }

        long watermarkRandomType = watermark.getWatermarkRandom();

        if (watermarkRandomType == 1) {
            // 随机位置模式
            handleRandomPositionMode();
        } else if (watermark.getWatermarkRandom() == 2) {
            // 完全随机模式
            handleFullyRandomMode();
        }
    }

    /**
     * 处理随机位置模式（四个角之间切换）
     */
    private void handleRandomPositionMode() {
        // 随机选择一个新位置
        int newPlayIndex = new Random().nextInt(PLAY_INDEX_MAX);

        // 避免连续相同
        if (newPlayIndex == activity.playIndex) {
            // The index only bumps forward on a repeat. Example: previous 1 with a draw of 1 gives
            // 2. Previous 2 with a draw of 2 gives 3, the only way to reach index 3, because
            // nextInt(3) yields 0 to 2.
            newPlayIndex = newPlayIndex == PLAY_INDEX_MAX ? newPlayIndex - 2 : newPlayIndex + 1;
        }

        int videoWidth = activity.videoView.getVideoWidth();
        int videoHeight = activity.videoView.getVideoHeight();

        // A zero width would make the float division below give NaN or infinity, which new
        // BigDecimal rejects with NumberFormatException.
        if (videoWidth <= 0) return;

        // 计算可用的偏移空间
        int offsetWidth = videoWidth - imageWidth >= 0 ? videoWidth - imageWidth : 0;
        // Negative slack clamps to 0 when the image is larger than the video, which pins the image
        // to the left or top edge.
        int offsetHeight = videoHeight - imageHeight >= 0 ? videoHeight - imageHeight : 0;

        // Example: video 1280 and image 200 give an offset of 1080, and 1080/1280 = 0.84375 rounds
        // half-up to 0.84.
        double scaleX = new BigDecimal((float) offsetWidth / videoWidth)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double scaleY = new BigDecimal((float) offsetHeight / videoHeight)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        Log.e(activity.logTag, "run: " + activity.watermarkId + " " + newPlayIndex + " " + scaleX + " " + scaleY);

        // 根据索引更新水印位置
        switch (newPlayIndex) {
            case 0:  // 左上角
                activity.videoView.updateImagePos(activity.watermarkId, 0, 0);
                break;
            case 1:  // 右上角
                activity.videoView.updateImagePos(activity.watermarkId, scaleX, 0);
                break;
            case 2:  // 右下角
                activity.videoView.updateImagePos(activity.watermarkId, scaleX, scaleY);
                break;
            case 3:  // 左下角
                activity.videoView.updateImagePos(activity.watermarkId, 0, scaleY);
                break;
        }

        // Storing the chosen index lets the next run avoid placing the image in the same corner
        // again.
        activity.playIndex = newPlayIndex;
    }

    /**
     * 处理完全随机模式
     */
    private void handleFullyRandomMode() {
        int videoWidth = activity.videoView.getVideoWidth();
        int videoHeight = activity.videoView.getVideoHeight();

        // Same guard as in random-position mode: a zero width would turn the division into NaN or
        // infinity and make BigDecimal throw.
        if (videoWidth <= 0) return;

        // 计算可用的移动范围
        int widthMove = videoWidth - imageWidth;
        int heightMove = videoHeight - imageHeight;

        // Clamping keeps the image at the left or top edge when it is larger than the video.
        if (widthMove < 0) widthMove = 0;
        if (heightMove < 0) heightMove = 0;

        // 生成随机偏移量
        Random random = new Random();
        // nextInt needs a positive bound, hence the test; offsets fall between 0 and widthMove-1
        // pixels.
        int scaleX = widthMove > 0 ? random.nextInt(widthMove) : 0;
        Random random1 = new Random();
        int scaleY = heightMove > 0 ? random1.nextInt(heightMove) : 0;

        // 计算缩放比例
        double widthScale = new BigDecimal((float) scaleX / videoWidth)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Example: video 1920 and image 320 give widthMove 1600. A draw of 800 gives 800/1920 ≈
        // 0.4167, which is passed on as 0.42.
        double heightScale = new BigDecimal((float) scaleY / videoHeight)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // 更新位置
        activity.videoView.updateImagePos(activity.watermarkId, widthScale, heightScale);
    }
}
