/*
 * Reads an Android system property by reflectively calling android.os.SystemProperties.get,
 * returning null when the call throws or the value is empty.
 */
package app.common;

import android.text.TextUtils;

public final class SystemPropertyUtils
{
  public static String getSystemProperty(String prop)
  {
    String value = null;
    try 
    {
      value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, prop);
    } 
    catch(Throwable throwable) 
    {
      // reflective lookup failed; fall back to null
    }
    return !TextUtils.isEmpty(value) ? value : null;
  }

}
