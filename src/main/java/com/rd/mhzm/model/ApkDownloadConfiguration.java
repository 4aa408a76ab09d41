/*
 * Decides, for one advert item, whether to launch the already installed app, install a cached APK,
 * or download the APK and then install it. Downloads run on a thread-pool worker that uses OkHttp
 * to stream the response into a temp file named from the URL hash. The worker posts progress,
 * success and failure messages to a main-looper Handler, which calls the listener and the
 * installer on the UI thread. m_bDownloading blocks a second start until the handler reports an
 * outcome, and the volatile m_bStopDownload lets stopDownload end the worker loop. A listener must
 * be set before any download, because the callbacks call it without a null check.
 */
package com.rd.mhzm.model;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rd.cache.ImageCache;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.SysAlertDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkDownloadConfiguration 
{
	protected final static String TAG = "AdvertConfiguration";
	
	/**
	 * 8192 bytes, shared by the MD5 reader and the download copy loop.
	 */
	protected final static int BUFF_SIZE = 1024*8;
	
	/**
	 * Message codes for m_hlrDownApkFile; the three values must stay distinct.
	 */
	protected final static int DOWNLOAD_APK_WHAT_SUCCESS = 2;
	
	private final static int DOWNLOAD_APK_WHAT_PROGRESS = 1;
	
	private final static int DOWNLOAD_APK_WHAT_FAILED = 3;
	
	//instance
	private static ApkDownloadConfiguration g_instance;
	
	//context
	private Context 	mContext;
	
	/**
	 * Volatile because stopDownload writes it on the caller's thread while the worker loop reads
	 * it; it is cleared when a worker starts and in onDownloadApkSuccess.
	 */
	private volatile boolean 	m_bStopDownload = false;
	
	/**
	 * Set just before the worker is submitted and cleared only by the success and failure
	 * handlers, so a call made in between only shows the "please wait" toast.
	 */
	private boolean	m_bDownloading ;
	
	/**
	 * The network confirm dialog currently shown; any older one is dismissed before a new one
	 * replaces it.
	 */
	private Dialog mDialog;
	
	/**
	 * The item from the last onOpenOrDownloadApp call; the dialog click handlers read URL, size
	 * and MD5 from here at click time, not from downloadApkFile's arguments.
	 */
	private VideoTypeAdvertisItem m_AdvertisItem;
	
	private OnApkDownloadListener m_DownloadListener;
	
	public interface OnApkDownloadListener
	{
		void downloadApkFailed(String strFailedInfo);
		
		void downloadApkProgress(int progress , int max);
		
		void downloadApkSuccess(String strApkLocalPath);
	}
	
	/*
	 * get instance
	 */
	public static ApkDownloadConfiguration getInstance(Context context)
	{
		// Lazy singleton: only the context from the first call is kept, and later contexts are
		// ignored.
		if(g_instance == null)
		{
			g_instance = new ApkDownloadConfiguration(context);
		}
		return g_instance;
	}
	
	public ApkDownloadConfiguration(Context context)
	{
		mContext = context;
		
		m_bStopDownload = false;
		
		mDialog = null;
	}
	
	/**
	 * The worker checks this before each write and breaks out; it then skips the size/MD5 check
	 * and reports success, which onDownloadApkSuccess turns into a silent reset with no install.
	 */
	public void stopDownload()
	{
		//取消下载线程.
		m_bStopDownload = true;
	}
	
	public void setOnApkDownloadListener(OnApkDownloadListener apkDownloadListener)
	{	
		m_DownloadListener = apkDownloadListener;
	}
	
	public void onOpenOrDownloadApp(VideoTypeAdvertisItem advertisItem)
	{
		m_AdvertisItem = advertisItem;
		// A null item gets only a failure toast.
		if(m_AdvertisItem != null)
		{
			String strPackname = m_AdvertisItem.getApk_package();
			if(CoreUtils.isAppInstalled(mContext, strPackname))
			{
				CoreUtils.startApp(mContext, strPackname);
			}
			else
			{
				String strFileUrl = m_AdvertisItem.getFileurl();
				File f_ApkDownloadPath = getTempApkFile(strFileUrl);
				// A cached file is installed directly only if its byte length equals the item's
				// size and its MD5 matches, or no MD5 is given; otherwise the download path runs
				// with the network check enabled.
				if(f_ApkDownloadPath.exists() 
						&& f_ApkDownloadPath.length() == m_AdvertisItem.getFilesize()
						&& matchesMd5(f_ApkDownloadPath, m_AdvertisItem.getFilemd5()))
				{
					CoreUtils.installApp(mContext, f_ApkDownloadPath.getAbsolutePath());
				}
				else
				{
					String strMd5 = m_AdvertisItem.getFilemd5();
					downloadApkFile(strFileUrl, m_AdvertisItem.getFilesize(), strMd5, true);
				}
			}
		}
		else
		{
			SysAlertDialog.showAutoHideDialog(mContext, "", "该应用下载失败！", Toast.LENGTH_SHORT);
		}
	}
	
	protected void onDownloadApkProgress(int progress , int maxValue)
	{
		m_DownloadListener.downloadApkProgress(progress, maxValue);
	}
	
	/*
	 * on download advert apk file success, then will install app.
	 */
	protected void onDownloadApkSuccess(String strApkLocalPath)
	{
		// When a stop was requested, the listener and installer are skipped; both flags are reset
		// either way so the next download can start.
		if(!m_bStopDownload)
		{
			m_DownloadListener.downloadApkSuccess(strApkLocalPath);
			CoreUtils.installApp(mContext, strApkLocalPath);
		}
		m_bStopDownload = false;
		m_bDownloading = false;
	}
	
	/**
	 * Leaves m_bStopDownload untouched and only frees the downloading guard.
	 */
	protected void onDownloadApkFailed(String strFailedInfo)
	{
		Log.e(TAG, "download apk file failed," + strFailedInfo);
		m_DownloadListener.downloadApkFailed(strFailedInfo);
		m_bDownloading = false;
	}
	
	/**
	 * Temp dir plus the URL's disk hash plus ".0", so the same URL always maps to the same file
	 * and a later call finds the earlier download.
	 */
	private File getTempApkFile(String strApkUrl)
	{
		File f_ApkPath = PathUtils.getRdTempPath();
		String strApkPath = ImageCache.hashKeyForDisk(strApkUrl);
		File f_TempFile = new File(f_ApkPath, strApkPath + ".0");
		return f_TempFile;
	}
	
	private static boolean matchesMd5(File file, String strMd5)
	{
		// A null or blank expected MD5 counts as a match, which turns the check off.
		if(strMd5 == null || strMd5.trim().length() == 0)
			return true;
		InputStream in = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[BUFF_SIZE];
			int read;
			while((read = in.read(buffer)) != -1)
				digest.update(buffer, 0, read);
			StringBuilder sb = new StringBuilder();
			for(byte b : digest.digest())
				sb.append(String.format("%02x", b & 0xff));
			// The comparison trims the expected value and ignores case; any exception, such as a
			// missing file, returns false.
			return sb.toString().equalsIgnoreCase(strMd5.trim());
		}
		catch(Exception e)
		{
			return false;
		}
		finally
		{
			if(in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/*
	 * download advert apk file, when finished downloading, will install the app.
	 */
	protected void downloadApkFile(final String strApkUrl,final long lFileSize, final String strFileMd5, final boolean bCheckMobile)
	{	
		if(!m_bDownloading)
		{
			final File m_fTempFile = getTempApkFile(strApkUrl);
			// Even a valid cached file goes through the handler, so installing always happens on
			// the main thread.
			if(m_fTempFile.exists() && m_fTempFile.length() == lFileSize
					&& matchesMd5(m_fTempFile, strFileMd5))
			{
				//apk file is download finish, no need to download again, install now.
				Message message = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_SUCCESS, m_fTempFile.toString());
				m_hlrDownApkFile.sendMessage(message);
			}
			else
			{
				// RandomAccessFile "rw" does not truncate, so a longer stale file would keep its
				// old tail past the new bytes; deleting it first avoids that.
				if (m_fTempFile.exists())
				{
				    m_fTempFile.delete();
				}
				
				int re = CoreUtils.checkNetworkInfo(mContext);
				// Codes 1 and 2 from checkNetworkInfo each ask the user first, and any other code
				// starts the worker at once; bCheckMobile false skips both dialogs.
				if(re == 1 && bCheckMobile)
				{
					if(mDialog != null)
					{
						mDialog.dismiss();
						mDialog = null;
					}
					
					mDialog = SysAlertDialog.showAlertDialog(mContext, m_AdvertisItem.getBigTitle(), "您现在使用的是移动数据网络，下载需要花费流量，是否继续下载？", "是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Re-enters with bCheckMobile false, so this second pass goes straight
							// to the worker branch; the "no" button has no listener and only
							// closes the dialog.
							downloadApkFile(m_AdvertisItem.getFileurl(), m_AdvertisItem.getFilesize(), m_AdvertisItem.getFilemd5(), false);
							SysAlertDialog.showAutoHideDialog(mContext, "", "开始下载"+ m_AdvertisItem.getBigTitle() + "...", Toast.LENGTH_SHORT);
						}
					}, "否", null);						
				}
				else if(re == 2 && bCheckMobile)
				{
					if(mDialog != null)
					{
						mDialog.dismiss();
						mDialog = null;
					}
					
					mDialog = SysAlertDialog.showAlertDialog(mContext, m_AdvertisItem.getBigTitle(),  m_AdvertisItem.getSmallTitle(), "是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloadApkFile(m_AdvertisItem.getFileurl(), m_AdvertisItem.getFilesize(), m_AdvertisItem.getFilemd5(), false);
						}
					}, "否", null);						
				}
				 else
				{
					// Clearing the stop flag first keeps an earlier stopDownload from cancelling
					// this new run.
					m_bStopDownload = false;
					m_bDownloading = true;
					ThreadPoolUtils.execute(new Runnable() {

						private OkHttpClient mHttpGet;

						// 下载线程的文件流的大小
						private long m_iCurSize;
						// apk文件下载进度
						private int m_iDownload_precent;

						private RandomAccessFile m_rRandomAccessFile;

						@Override
						public void run() 
						{
							// A new client is built for each download.
							mHttpGet = new OkHttpClient();

							InputStream is = null;
							BufferedInputStream bis = null;
							byte[] buffer = new byte[BUFF_SIZE];
							int read = 0;
							long length = 0;
							try 
							{
								// Sends 0 of 100 first so the listener can reset its progress
								// display.
								Message msg = m_hlrDownApkFile.obtainMessage(
										DOWNLOAD_APK_WHAT_PROGRESS, 0,100);
								m_hlrDownApkFile.sendMessage(msg);
								
								Request.Builder reqBuilder = new Request.Builder();
								reqBuilder.url(strApkUrl);
								Call call = mHttpGet.newCall(reqBuilder.build());
								Response response = call.execute();
								if(response.isSuccessful()){
									ResponseBody rbody = response.body();
									// contentLength is -1 when the server sends no length; the
									// percent is then negative, no progress messages follow, and
									// the final check relies on MD5 alone.
									length = rbody.contentLength();
									is = rbody.byteStream();
							    }
								else
								{
									// On a non-success status, the body is closed and is stays
									// null, which leads to the failure message below.
									response.body().close();
								}
								
					
								if(is != null)
								{
									m_fTempFile.createNewFile();
									m_iCurSize = 0;
									//rw:可读写文件
								    m_rRandomAccessFile = new RandomAccessFile(m_fTempFile, "rw");
								    m_rRandomAccessFile.seek(m_iCurSize);
									bis = new BufferedInputStream(is);
									while ((read = bis.read(buffer)) != -1) 
									{
										// Checked after a read but before the write, so the chunk
										// just read is dropped when stopping.
										if(m_bStopDownload)
											break;
										
										m_iCurSize += read;
										m_rRandomAccessFile.write(buffer, 0, read);
		
										//计算完成的百分比
										int percent = (int) ((double) m_iCurSize	/ length * 100);
										if (percent - m_iDownload_precent >= 1) 
										{
											m_iDownload_precent = percent;
											
											Message message2 = m_hlrDownApkFile.obtainMessage(
													DOWNLOAD_APK_WHAT_PROGRESS,	percent, 100);
											m_hlrDownApkFile.sendMessage(message2);
										}
									}
									Log.d(TAG, "download byte:" + m_iCurSize);
									m_rRandomAccessFile.close();
									m_rRandomAccessFile = null;
									// It fails only when not stopped and either the known length
									// differs or the MD5 mismatches; the file is deleted so the
									// cache check cannot reuse it, and every other case, including
									// a stop, reports success.
									if(!m_bStopDownload
											&& ((length > 0 && m_iCurSize != length)
													|| !matchesMd5(m_fTempFile, strFileMd5)))
									{
										m_fTempFile.delete();
										Message message3 = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_FAILED, "下载失败");
										m_hlrDownApkFile.sendMessage(message3);
									}
									else
									{
										Message message1 = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_SUCCESS, m_fTempFile.toString());
										m_hlrDownApkFile.sendMessage(message1);
									}
								}
								else
								{
									Message message2 = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_FAILED, "下载失败");
									m_hlrDownApkFile.sendMessage(message2);
								}
							} 
							catch (IOException e) {
								// An I/O error leaves the partial file in place; the next call's
								// size and MD5 check deletes it before downloading again.
								Log.d(TAG, "breakPoint：" + m_iCurSize);
								
								Message message = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_FAILED, "下载失败");
								m_hlrDownApkFile.sendMessage(message);
								
							} catch (Exception e) {
								Message message = m_hlrDownApkFile.obtainMessage(DOWNLOAD_APK_WHAT_FAILED, "下载失败");
								m_hlrDownApkFile.sendMessage(message);
								
								Log.d(TAG, "Exception");
							}
							finally
							{
								try {
									// Both streams and the file are closed here because an
									// exception may skip the close in the loop path.
									if (is != null) {
										is.close();
									}
									if (bis != null) {
										bis.close();
									}
									if(m_rRandomAccessFile != null)
										m_rRandomAccessFile.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			 }
			}
			else
			{
				SysAlertDialog.showAutoHideDialog(mContext, "", "正在下载中请稍后...", Toast.LENGTH_SHORT);
			}
	}
	
	/*
	 * download apk file handle
	 */
	@SuppressLint("HandlerLeak")
	protected Handler m_hlrDownApkFile = new Handler(Looper.getMainLooper())
	{
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case DOWNLOAD_APK_WHAT_SUCCESS:
			{
				// obj carries the temp file path as text.
				onDownloadApkSuccess(String.valueOf(msg.obj));
			}
				break;
			case DOWNLOAD_APK_WHAT_PROGRESS:
			{
				// arg1 is the percent and arg2 is always 100.
				onDownloadApkProgress(msg.arg1, msg.arg2);
			}
			
				break;
			case DOWNLOAD_APK_WHAT_FAILED:
				onDownloadApkFailed(String.valueOf(msg.obj));
				
				break;
				
			}
		};
	};
	
}
