/*
 * Static helpers for local file work: checking, reading and writing text files, creating files and
 * folders, extracting zip archives, deleting folder contents, locating external storage and
 * copying with progress callbacks. unzip relies on checkEntryPath to keep every extracted path
 * inside the target folder, and on buildFile to create parent folders. buildFile also drops a
 * .nomedia marker in any parent folder it has to create. deleteAll passes over .nomedia files when
 * it walks a folder's children. Most failures are printed and reported as a null or false result;
 * among the public methods only unzip declares IOException.
 */
package com.alvaza.base.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils
{
	/**
	 * Returns true only for an existing file of nonzero length. As a side effect, an existing
	 * zero-length file is deleted, so a later check on the same path finds nothing. A null or
	 * empty path gives false.
	 */
	public static boolean isExist(String filePath)
	{
		if(TextUtils.isEmpty(filePath))
		{
			return false;
		}
		
		boolean result = false;
		File file = new File(filePath);
		
		if(file.exists())
		{
			if(file.length() > 0)
			{
				result = true;
			}
			else
			{
				file.delete();
			}
		}
		
		return result;
	}
	
	/**
	 * Reads the file as UTF-8; the two-argument form shows how the lines and the result are built.
	 */
	public static String readTxtFile(String filePath)
	{
		return readTxtFile(filePath, "UTF-8");
	}

	/**
	 * As readTxtFile(String), with the file decoded in charsetName (for example "GB2312").
	 */
	public static String readTxtFile(String filePath, String charsetName)
	{
		// Any exception, such as an unknown charset name or a file vanishing between the check and
		// the open, is printed and ends in the null return. Null is also returned for an empty
		// path, a missing file or a zero-length file.
		try
		{
			if (!TextUtils.isEmpty(filePath))
			{
				File file = new File(filePath);
				if (file.exists() && file.length() != 0)
				{
					StringBuffer re = new StringBuffer();
					InputStream instream;

					instream = new FileInputStream(file);
					InputStreamReader inputreader = new InputStreamReader(instream, charsetName);
					BufferedReader buffreader = new BufferedReader(inputreader);

					try
					{
						String line = null;
						while ((line = buffreader.readLine()) != null)
						{
							// Each line is rejoined with a newline, so "a\r\nb\r\n" comes back as
							// "a\nb". The final trim drops the last newline together with any
							// leading or trailing whitespace of the whole text.
							re.append(line).append("\n");
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}finally
					{
						instream.close();
						inputreader.close();
						buffreader.close();
					}

					return re.toString().trim();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns a File for the path. When isDir is true it creates the whole folder tree. Otherwise
	 * it creates only missing parent folders and never the file itself, leaving the caller to open
	 * it for writing.
	 */
	public static File buildFile(String filePath, boolean isDir)
	{
		File file = new File(filePath);
		if (isDir)
			file.mkdirs();
		else
		{
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();

				// The marker is made only in a parent folder this call created; an existing parent
				// gets none. A failure to create it is ignored.
				File nomedia = new File(file.getParentFile(), ".nomedia");
				if (!nomedia.exists())
				{
					try
					{
						nomedia.createNewFile();
					}
					catch (IOException e)
					{
					}
				}

				file = new File(file.getAbsolutePath());
			}
		}
		return file;
	}
	
	/**
	 * Extracts the archive into strFolderPath or, when that is empty, into a folder named after
	 * the archive path without its extension; for example /sdcard/a/book.zip goes to
	 * /sdcard/a/book. Returns the path of the first directory entry met, or the target folder when
	 * the archive lists no directory entries.
	 */
	@SuppressLint("NewApi")
	public static String unzip(String strZipPath, String strFolderPath) throws IOException
	{
		ZipFile zipFile = null;
		InputStream is = null;
		OutputStream os = null;
		String strRootPath = null;		
		
		try
		{	
			zipFile = new ZipFile(strZipPath);
			
			if(TextUtils.isEmpty(strFolderPath))
				strFolderPath = strZipPath.substring( 0, strZipPath.lastIndexOf(".") );
			
			Enumeration<?> entries = zipFile.entries(); 
			if(entries == null)
				return strFolderPath;
			
			boolean isRoot = true;
			while (entries.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String strEntryPath = null;
				
				// Directory entries create nothing here; their folders appear when buildFile
				// writes files inside them. Only the first one is remembered, as the root path
				// returned at the end.
				if( entry.isDirectory() )
				{					
					strEntryPath = strFolderPath;
					if( strEntryPath.endsWith("/") )
						strEntryPath += entry.getName();
					else
						strEntryPath += File.separator + entry.getName();					

					if(isRoot)
					{
						strRootPath = strEntryPath;
						isRoot = false;
					}
					continue;
				}	
			    
				// Names are checked before anything is written for the entry, so a name that
				// resolves outside the folder, such as ../x, stops the whole extraction with an
				// IOException.
				String strOutPath = checkEntryPath(strFolderPath, entry.getName());
				// Entries whose recorded size is 0 or unknown (-1) are created as folders at
				// strOutPath instead of being written as files.
				if( entry.getSize() > 0 )
			    {
					File file = buildFile(strOutPath, false);
						
					//解压所有文件	
					os = new BufferedOutputStream(new FileOutputStream(file));
					is = zipFile.getInputStream(entry);
					byte[] b = new byte[4096];
					int length = 0;

					// read returns -1 at the end of the entry; a return of 0 writes nothing and
					// loops again.
					while ((length = is.read(b, 0, 4096)) >= 0)
						os.write(b, 0, length);

					os.flush();
					os.close();
					is.close();
			    }
				else
				{				
					buildFile(strOutPath, true);
				}
			}
		}
		catch (IOException e)
		{
			throw e;
		}	
		finally
		{
			if(zipFile != null)
				zipFile.close();

			if(is != null)
				is.close();
			
			if(os != null)
				os.close();			
		}
		
		return TextUtils.isEmpty(strRootPath) ? strFolderPath : strRootPath;
    }

	/**
	 * Resolves both paths canonically, which removes .. parts, and requires the target to equal
	 * the base or to start with the base plus a separator. The separator stops /data/out2/x from
	 * passing as inside /data/out. Returns the joined path, not its canonical form.
	 */
	private static String checkEntryPath(String strFolderPath, String strEntryName) throws IOException
	{
		String strOutPath = strFolderPath + File.separator + strEntryName;
		String strBase = new File(strFolderPath).getCanonicalPath();
		String strTarget = new File(strOutPath).getCanonicalPath();
		String strPrefix = strBase.endsWith(File.separator) ? strBase : strBase + File.separator;
		if (!strTarget.equals(strBase) && !strTarget.startsWith(strPrefix))
			throw new IOException("Zip entry outside target folder: " + strEntryName);
		return strOutPath;
	}

	/**
	 * For a folder with children, each child except .nomedia files is cleared recursively and then
	 * deleted; a subfolder is removed only once it is empty. The folder itself is kept. An empty
	 * folder or a plain file is deleted directly. When list() returns null, nothing is deleted.
	 * Exceptions are printed, not thrown.
	 */
	public static void deleteAll(File file)
	{
		try
		{
			if(file == null)
				return;

			if (!file.isFile())
			{
				String[] children = file.list();
				if (children == null || children.length != 0)
				{
					File[] files = file.listFiles();
					if (files != null && file.length() > 0)
					{
						for(File child : files)
						{
							if(child.isFile() && child.getName().equals(".nomedia"))
							{
								continue;
							}

							deleteAll(child);
							child.delete();
						}
					}
					return;
				}
			}

			file.delete();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void deleteAll(String filePath)
	{
		if(TextUtils.isEmpty(filePath))
			return;
		
		File file = new File(filePath);
		deleteAll(file);
	}
	
	/**
	 * Overwrites the file with the text as UTF-8 and returns true once the stream has closed. An
	 * empty path or an I/O failure gives false. Parent folders are not created.
	 */
	public static boolean writeText2File(String strText, String strFilePath)
	{
		boolean result = false;
		
		try
		{
			if(!TextUtils.isEmpty(strFilePath))
			{
				File file = new File(strFilePath);
				FileOutputStream dataOS = new FileOutputStream(file);
				try
				{
				dataOS.write(strText.getBytes("UTF-8"));	
				}
				finally
				{
					dataOS.close();
				}
				
				result = true;
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Uses the app-specific external folder for type when storage is mounted and that folder
	 * exists as a directory. Otherwise it returns a path named type directly under the external
	 * storage root, without creating it.
	 */
	public static File getExternalFilesDirEx(Context context, String type)
	{
		File file;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			file = context.getExternalFilesDir(type);

			if(file != null && file.isDirectory())
			{
				return file;
			}
		}
		file = new File(Environment.getExternalStorageDirectory(), type);

		return file;
	}

	/**
	 * Copies in 4 KB blocks. Progress is reported as 0 first, then each new whole percent below
	 * 100, then 100 once at the end; an I/O failure calls onError instead of the final 100. The
	 * total comes from available(), so 10000 bytes report 40 (4096/10000), 81, and then 100.
	 */
	public static void copyFile(File src, File dst, IExport export)
	{
		final boolean canCallback = export != null;
		int percent = 0, percent_temp = 0;
		long all = 0, sum = 0;
		int n = 0;
		FileInputStream inputstream = null;
		FileOutputStream outputstream = null;
		try
		{
			inputstream = new FileInputStream(src);
			outputstream = new FileOutputStream(dst);
			byte[] buffer = new byte[1024 * 4];

			if(canCallback)
			{
				export.onProgress(percent);
			}
			all = inputstream.available();
			while ((n = inputstream.read(buffer)) != -1)
			{
				outputstream.write(buffer, 0, n);

				if(canCallback)
				{
					sum += n;
					percent = (int) ( (sum + 0.0f) / all * 100);

					if(percent > percent_temp)
					{
						if(percent < 100)
						{
							export.onProgress(percent);
						}
						percent_temp = percent; //防止多次回调
					}
				}
			}
			if(canCallback)
			{
				export.onProgress(100); //最后再回调100
			}
			inputstream.close();
			outputstream.close();
		}
		catch (IOException e){
			e.printStackTrace();
			if(canCallback)
			{
				export.onError();
			}
		}
		finally
		{
			IOUtils.close(inputstream);
			IOUtils.close(outputstream);
		}
	}

	/**
	 * Receives copyFile progress as a whole percent from 0 to 100, or an error notice.
	 */
	public interface IExport
	{
		public void onProgress(int progress);
		public void onError();
	}
}
