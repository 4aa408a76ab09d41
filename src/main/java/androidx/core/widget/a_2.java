package androidx.core.widget;

import com.rd.mhzm.gem.PlayerActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 1: PlayerActivity repeats the video that just ended, through its play button.
 * Kind 3: after the chapter cache ran (ImportTask), the reader (ReadController) takes up the
 * chapters it cached and redraws.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((PlayerActivity) target).playPauseButton.callOnClick();
                break;
            case 2:
                // TextActivity: loads what its intent names and hands it to the reader.
                loadText((com.rd.mhzm.gem.TextActivity) target);
                break;
            case 3:
                ((reader.ReadController) target).onChaptersCached();
                break;
            case 5:
                // ToastUtils, reposted to the main looper: target is the message.
                app.common.ToastUtils.showToast((String) target);
                break;
            default:
                throw new IllegalStateException("a_2: no job for kind " + kind);
        }
    }

    /**
     * TextActivity's content load (kind 2, on a pool thread). Message 11 tells the activity to
     * open the book. Passed text of type "txt" is JSON: {"title", "baseurl", "kanikey"?,
     * "item": [{"url"}, ...]}; the first item's chapter is fetched and becomes alternateId, the
     * text the reader shows. Empty text, a "book" list and a local or container file are opened
     * as they are. Bad JSON or a failed fetch sends nothing.
     */
    private static void loadText(com.rd.mhzm.gem.TextActivity activity) {
        if (android.text.TextUtils.isEmpty(activity.textString) || !activity.readerType.equals("txt")) {
            activity.handler.sendEmptyMessage(11);
            return;
        }
        try {
            org.json.JSONObject object = new com.rd.mhzm.model.JSONObjectEx(activity.textString);
            String baseUrl = object.getString("baseurl");
            String itemUrl = object.getJSONArray("item").getJSONObject(0).getString("url");
            String key = object.has("kanikey") ? object.getString("kanikey") : null;
            String content = reader.ReadController.fetchChapter(new reader.CategoryItem(object.getString("title"), baseUrl + itemUrl, key));
            if (content != null) {
                activity.alternateId = content;
                activity.handler.sendEmptyMessage(11);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
