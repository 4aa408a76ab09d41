/*
 * Resolves the watermark text for a container's dwCPFileType and builds Paint objects for drawing
 * it. getWatermark picks its source by type: type 1 parses the JSON stored under gem_no_pw_config
 * in the UserSettings prefs, type 3 loads a GemDecodeLicenceVal, and type 4 reads the stored
 * DrmUSBCoppUserParam. Any other type returns the empty string. Both paint builders give
 * anti-aliased, normal-weight, filled text paints with a minimum text size.
 */
package site;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.common.UserSettings;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayNoPwConfig;
import com.quarefen.kernel.GemPlayNormalConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class Watermarks {

    public static String getWatermark(GemPlayNormalConfig config) {
        String watermark = "";
        long type = config.dwCPFileType;
        if (type == 1L) {
            GemPlayNoPwConfig noPwConfig = new GemPlayNoPwConfig();
            String json = UserSettings.getInstance().getPrefs().getString("gem_no_pw_config", "");
            // An empty or malformed stored string throws JSONException, which is printed. Parsing
            // stops at the first missing key, so later fields are not read.
            try {
                JSONObject jsonObject = new JSONObject(json);
                noPwConfig.szWatermark = jsonObject.getString("szWatermark");//水印内容
                noPwConfig.nPlayTime = jsonObject.getLong("nPlayTime");//试看时长
                noPwConfig.szMsg = jsonObject.getString("szMsg");//限看弹窗信息
                noPwConfig.nPlayCount = jsonObject.getLong("nPlayCount");//可播放总数
                noPwConfig.szPlayTimeOut = jsonObject.getString("szPlayTimeOut");//过期提示消息
            } catch (JSONException e) {
                e.printStackTrace();
            }
            watermark = noPwConfig.szWatermark;
        } else if (type == 3L) {
            GemDecodeLicenceVal val = new GemDecodeLicenceVal();
            UserSettings.getInstance().loadDecodeLicence(val);
            watermark = val.szWaterMark;
        } else if (type == 4L) {
            DrmUSBCoppUserParam param = UserSettings.getInstance().getPwConfig();
            // With no stored parameter, the empty string set at the top is returned.
            if (param != null) {
                return param.szWatermark;
            }
        }
        return watermark;
    }

    public static Paint createDrmPaint(DrmUSBCoppUserParam configParam) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFakeBoldText(false);
        String alphaColor = "";
        if (configParam != null) {
            // The font size is narrowed to int and raised to at least 15, so 12 gives 15 and 20
            // stays 20.
            int mFontSize = (int) configParam.nWatermarkFontSize;
            // The stored colour is narrowed to int and used as an ARGB colour.
            mPaint.setColor((int) configParam.nWatermarkClr);
            mPaint.setTextSize(Math.max(15, mFontSize));
        } else {
            // With no parameter, the text is black at size 15.
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(15);
        }
        if (!TextUtils.isEmpty(alphaColor)) {
            mPaint.setColor(Color.parseColor(""));
            mPaint.setStyle(Paint.Style.STROKE); //空心字
            mPaint.setStrokeWidth(1f);
            mPaint.setFakeBoldText(true);
        }
        return mPaint;
    }

    public static Paint createConfigPaint(GemPlayNormalConfig config) {
        String watermarkColor = config.szWatermarkClr;
        int mFontSize = (int) config.nWatermarkFontSize;
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // szWatermarkClr must be a colour string that Color.parseColor accepts, such as #RRGGBB,
        // or parseColor throws IllegalArgumentException.
        mPaint.setColor(Color.parseColor(watermarkColor));
        // Uses the same minimum size of 15 as the DRM paint, so 10 becomes 15.
        mPaint.setTextSize(Math.max(15, mFontSize));
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFakeBoldText(false);

        String alphaColor = "";
        //空心字
        if (!TextUtils.isEmpty(alphaColor) && !"".equals(watermarkColor)) {

            mPaint.setColor(Color.parseColor(""));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1f);
            mPaint.setFakeBoldText(true);

        }
        return mPaint;
    }
}
