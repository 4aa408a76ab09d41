/*
 * Shows one PDF stored inside a container file as a zoomable page image, with an optional tiled
 * watermark and a preview page limit. onCreate reads the container path, inner file name and
 * password, blocks screenshots and starts a single-thread executor that takes the background work.
 * initGemFile copies the inner file into fileData and reads watermark and limit settings.
 * initPdfFile then loads fileData into a PDFReader document, and showPage and renderPage draw a
 * page from it. View changes go back to the main thread through PageMessageHandler messages and
 * runOnUiThread.
 */
package com.rd.mhzm.gem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.UserSettings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.quarefen.kernel.PDFBitmap;
import com.quarefen.kernel.PDFReader;
import com.google.android.material.search.j_2;
import com.google.android.material.search.m_2;
import com.google.android.material.search.n_2;
import com.google.firebase.crashlytics.internal.common.ShowRenderedPdfPage;
import com.rd.lss.util.FileUtil;
import com.rd.mhzm.BaseActivity;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.NavClickListener;
import com.alvaza.base.lib.utils.StatusBarUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import site.Watermarks;

public class PdfActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public SubsamplingScaleImageView pageImage;
    public TextView pageNumberView;


    public byte[] fileData;          // 存储文件数据的数组
    public String fileName;          // 文件名
    public String filePassword;      // 文件密码（如果有加密的话）
    /**
     * Set to null whenever the document is freed; renderPage and onDestroy check it together with
     * docHandle.
     */
    public PDFReader pdfReader;
    public long docHandle;           // 指向PDF文档的指针
    public int currentPage = 0;      // 当前Page的索引
    public int pageCount;            // pdf页数
    public String watermarkText;     // 水印字符串
    /**
     * Assigned only when watermarkText is non-empty, and renderPage uses it only under the same
     * test.
     */
    public Paint watermarkPaint;     // 水印画笔
    public int pageSizeX;            // 默认页宽度
    public int pageSizeY;            // 默认页高度
    public Bitmap cachedBitmap;      // 显示图片上一次Bitmap
    /**
     * Created in initGemFile; builds the watermark paint from the play config or from the stored
     * DRM parameters.
     */
    public Watermarks watermarkHelper;

    public long previewPageLimit = 0;   // 可预览页数
    public String filePath;     // 文件在手机上的路径
    public GemPlayNormalConfig playConfig;     //  GEM配置信息

    /**
     * Tasks run one at a time in submission order, which lets onDestroy queue the document free
     * behind any running or queued render.
     */
    public ExecutorService executor;  // 后台单线程执行器

    /**
     * Bound to the main looper, so messages sent from showPage on the executor thread change views
     * on the UI thread.
     */
    public final PageMessageHandler handler = new PageMessageHandler(Looper.getMainLooper());

    /**
     * Reallocated on every successful render with Stride × Height bytes.
     */
    public byte[] pixelBuffer;    // 解码像素流缓存
    public long bitmapWidth, bitmapHeight;  // 上一次的bitmap宽高

    /**
     * Without an intent the screen closes before the executor exists, which is why onDestroy
     * checks the executor for null.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_layout);

        if (null == getIntent()) {
            finish();
            return;
        }
        StatusBarUtil.setTranslucentStatus(this, true);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        pixelBuffer = null;
        bitmapWidth = bitmapHeight = 0;
        executor = Executors.newSingleThreadExecutor();
        filePath = getIntent().getStringExtra("kan_file_local_path");
        fileName = getIntent().getStringExtra("kan_file_inside_name");
        // TextUtils.isEmpty counts null as empty, so the name is never null when initGemFile
        // builds the inner path from it.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        // May be null; the same value opens both the container and the PDF document.
        filePassword = getIntent().getStringExtra("kan_file_inside_pw");
        pageNumberView = findViewById(R.id.tvPageNum);
        findViewById(R.id.ivTitleBack).setOnClickListener(new j_2(this, 2));
        ((TextView) findViewById(R.id.tvTitleName)).setText(FileUtil.getFileName(fileName));
        Log.e(TAG, "onCreate:  >" + filePath + " >" + fileName);
        pageImage = findViewById(R.id.ivPdf);
        findViewById(R.id.last).setOnClickListener(new NavClickListener(this, 2));
        findViewById(R.id.next).setOnClickListener(new m_2(this, 4));
        currentPage = 0;
        // First task on the executor; any later page request queues behind it.
        executor.execute(new androidx.appcompat.widget.PdfOpener(this, 3));
        findViewById(R.id.rotate).setOnClickListener(new n_2(this, 4));
    }

    /**
     * Blocks while reading and must finish before initPdfFile, which loads fileData. The container
     * is opened with filePassword, the play config is read for the same path, and the whole inner
     * file is copied into memory before both handles are closed.
     */
    public final void initGemFile() {
        final GemRead gemRead = new GemRead();
        Log.e(TAG, "initGemFile: " + filePath);
        long gemHandle = gemRead.gemOpen(EditorUtils.getSmartUriPath(PdfActivity.this, filePath), filePassword);
        playConfig = new GemPlayNormalConfig();
        gemRead.gemGetPlayNormalConfig(EditorUtils.getSmartUriPath(PdfActivity.this, filePath), playConfig);
        // Work that touches the window is posted to the main thread, here and in the DRM branch
        // below, because renderPage calls this method from the render thread.
        if (playConfig.nDisableSnapshot > 0) {
            runOnUiThread(new androidx.appcompat.app.a_2(this, 5));
        }

        Log.e(TAG, "initGemFile: " + playConfig);

        watermarkHelper = new Watermarks();
        // 获取水印信息（如果有的话）
        if (playConfig.dwCPFileType != 0L) {
            watermarkText = Watermarks.getWatermark(playConfig);
            if (!TextUtils.isEmpty(watermarkText)) {
                watermarkPaint = watermarkHelper.createConfigPaint(playConfig);
                // Alpha 50 out of 255 draws the watermark at about 20% opacity.
                watermarkPaint.setAlpha(50);
            }
            // Type 3 takes the page limit from the stored decode licence; type 4 takes it from the
            // stored DRM parameters and, when there is watermark text, rebuilds the paint from
            // them.
            if (playConfig.dwCPFileType == 3L) {
                GemDecodeLicenceVal licenceVal = new GemDecodeLicenceVal();
                UserSettings.getInstance().loadDecodeLicence(licenceVal);
                previewPageLimit = licenceVal.nPreDocPageCount;
            } else if (playConfig.dwCPFileType == 4L) {
                DrmUSBCoppUserParam param = UserSettings.getInstance().getPwConfig();
                // Without stored DRM parameters, the config-based paint and the earlier page limit
                // stay in place.
                if (null != param) {
                    if (!TextUtils.isEmpty(watermarkText)) {
                        watermarkPaint = watermarkHelper.createDrmPaint(param);
                        watermarkPaint.setAlpha(50);
                    }
                    if (param.nDisableSnapshot > 0) {
                        handler.post(new androidx.activity.a_2(this, 3));
                    }
                    previewPageLimit = param.nPlayPageCount;
                }
            }
        }


        // The inner path is the name with a leading backslash, so a file named report.pdf is
        // opened as \report.pdf.
        long fileHandle = gemRead.gemOpenFile(gemHandle, "\\" + fileName);

        gemRead.gemGetFileType(gemHandle, fileHandle);
        long fileSize = gemRead.gemGetFileSize(gemHandle, fileHandle);
        // The size is cast to int, so the whole inner file is read into one array of at most
        // Integer.MAX_VALUE bytes.
        fileData = new byte[(int) fileSize];
        gemRead.gemReadFileBuff(gemHandle, fileHandle, fileData, (int) fileSize);
        gemRead.gemCloseFile(gemHandle, fileHandle);
        // After both closes only fileData is used; the container handle is not kept.
        gemRead.gemClose(gemHandle);
    }

    /**
     * 初始化PDF信息
     */
    public final void initPdfFile() {
        // renderPage frees the previous document before calling this again, and pageCount read
        // here bounds the indexes that showPage accepts.
        pdfReader = new PDFReader();
        docHandle = pdfReader.PDFReader_Create(0);
        // 从文件数据中加载PDF文档
        pdfReader.PDFReader_LoadFromMemory(docHandle, fileData, fileData.length, filePassword);
        pageCount = pdfReader.PDFReader_GetPageCount(docHandle);
    }

    /**
     * Renders page curPage into an ARGB_8888 bitmap, adds the watermark when there is watermark
     * text, and hands both the shown and the unwatermarked bitmap to the UI thread. A zero page
     * handle makes it free the document, read the container and PDF again and retry once; if the
     * retry also gives zero, nothing is drawn. The page handle is freed at the end in every case.
     */
    public final void renderPage(int curPage) {
        long page = pdfReader.PDFReader_GetPage(docHandle, curPage);
        // 判断page是否有效
        if (page == 0L) {
            if (docHandle != 0 && pdfReader != null) {
                pdfReader.PDFReader_Free(docHandle);
                pdfReader = null;
            }
            initGemFile();
            initPdfFile();
            page = pdfReader.PDFReader_GetPage(docHandle, curPage);
        }
        pageSizeX = pdfReader.PDFReader_GetPageSizeX(docHandle, curPage);
        pageSizeY = pdfReader.PDFReader_GetPageSizeY(docHandle, curPage);
        if (page != 0L) {
            pdfReader.PDFReader_Page_GetRotation(page);
            long left = 0L;
            long top = 0L;
            long right = 0L;
            long bottom = 0L;
            int scaleWidth = pageSizeX;
            int scaleHeight = pageSizeY;
            PDFBitmap bitmap = new PDFBitmap();
            long gote = pdfReader.PDFReader_Page_GetBitmap(page,
                    (int) right, (int) bottom, scaleWidth, scaleHeight,
                    (int) left, (int) top, scaleWidth, scaleHeight,
                    0, 0, bitmap);
            if (gote != 0L) {
                // copyPixelsFromBuffer needs at least Width × Height × 4 bytes, for example 600 ×
                // 800 × 4 = 1,920,000, so Stride × Height must reach that.
                pixelBuffer = new byte[(int) (bitmap.Stride * bitmap.Height)];
                bitmapWidth = bitmap.Width;
                bitmapHeight = bitmap.Height;
                pdfReader.PDFReader_Get_Bytes(bitmap.Buffer, pixelBuffer, pixelBuffer.length);
                Bitmap sourceBitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
                sourceBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixelBuffer));
                Bitmap targetBitmap = sourceBitmap;
                // The page is drawn onto a new bitmap of the same size, then the text goes into a
                // saved layer rotated −60° about the centre; restore removes the rotation again.
                if (!TextUtils.isEmpty(watermarkText)) {
                    targetBitmap = Bitmap.createBitmap(
                            sourceBitmap.getWidth(),
                            sourceBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    Canvas canvas = new Canvas(targetBitmap);
                    Rect rect = new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
                    canvas.drawBitmap(sourceBitmap, null, rect, null);
                    canvas.saveLayer(0, 0,
                            canvas.getWidth(),
                            canvas.getHeight(),
                            null
                    );
                    canvas.rotate(-60,
                            canvas.getWidth() / 2,
                            canvas.getHeight() / 2
                    );
                    // 平铺水印：8 行 7 列，奇偶行错开
                    int rowStep = canvas.getWidth() / 4;
                    // With a 1200×1400 canvas and 250-pixel text: rowStep is 300, minGap is 200
                    // and textStep is max(250 + 100, 200) = 350, so the rows run from y = −600 to
                    // 1500.
                    int minGap = canvas.getHeight() / 7;
                    int textStep = (int) Math.max(watermarkPaint.measureText(watermarkText) + canvas.getWidth() / 12, minGap);
                    for (int row = 0; row < 8; row++) {
                        int y = row * rowStep + -rowStep * 2;
                        for (int col = 0; col < 7; col++) {
                            // Odd rows sit 0.5 × textStep to the right of even rows, from the
                            // offsets −0.3 and 0.2.
                            double offset = row % 2 == 0 ? -0.3 : 0.2;
                            int x = (int) (textStep * offset + col * textStep);
                            // Pushing each column 0.8 × textStep outward per step from column 3
                            // leaves the columns 1.8 × textStep apart; with textStep 350, even-row
                            // x runs −945, −315, 315, 945, 1575, 2205, 2835. Points outside the
                            // canvas can still land on it after the rotation.
                            if (col < 3) {
                                x = (int) (x - (3 - col) * textStep * 0.8);
                            } else if (col > 3) {
                                x = (int) ((col - 3) * textStep * 0.8 + x);
                            }
                            canvas.drawText(watermarkText, x, y, watermarkPaint);
                        }
                    }
                    canvas.restore();
                }
                // The shown bitmap and the source are the same object when there is no watermark
                // text.
                final Bitmap finalBitmap = targetBitmap;
                runOnUiThread(new ShowRenderedPdfPage(this,
                        1,
                        finalBitmap,
                        sourceBitmap)
                );

            }
            // The native bitmap can be freed here because copyPixelsFromBuffer has already copied
            // its bytes into the Java bitmap.
            pdfReader.PDFReader_Page_Bitmap_Free(gote);
        }
        pdfReader.PDFReader_Page_Free(page);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // The document is freed on the render thread, after any running or queued task. Later
            // submits would be rejected, so nothing may be queued after this.
            executor.execute(() -> {
                if (docHandle != 0 && pdfReader != null) {
                    pdfReader.PDFReader_Free(docHandle);
                    pdfReader = null;
                }
            });
            executor.shutdown(); // 任务执行完后关闭
            executor = null;
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Runs on the render thread. Moves to page index (an index outside the document is ignored).
     * Past the preview limit the limit panel replaces the page; otherwise the page is rendered.
     */
    public final void showPage(int index) {
        if (index < 0 || index >= pageCount) {
            return;
        }
        currentPage = index;
        // Messages from one thread are handled in sending order, so the page number updates before
        // the panel or the image is switched.
        handler.sendEmptyMessage(300);
        // A limit of 0 disables the check; with 5, indexes 0 to 4 render, and index 5 shows the
        // panel while the counter still reads 6/N.
        if (previewPageLimit > 0 && index >= previewPageLimit) {
            handler.sendEmptyMessage(301);
            return;
        }
        handler.sendEmptyMessage(302);
        // Rendering runs on this thread after the switch back to the page image has been queued.
        renderPage(index);
    }

    public final void updatePageNumber() {
        // The addition runs before the string concatenation, so index 0 of 12 shows 1/12.
        pageNumberView.setText(currentPage + 1 + "/" + pageCount);
    }

    /**
     * Maps showPage's codes to view changes: 300 refreshes the page counter, 301 shows the limit
     * panel in place of the page image, and 302 shows the page image again.
     */
    private final class PageMessageHandler extends Handler {
        public PageMessageHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    updatePageNumber();
                    break;
                case 301:
                    findViewById(R.id.docPageLimitLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ivPdf).setVisibility(View.GONE);
                    break;
                case 302:
                    findViewById(R.id.docPageLimitLayout).setVisibility(View.GONE);
                    findViewById(R.id.ivPdf).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
