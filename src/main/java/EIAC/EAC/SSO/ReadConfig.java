/*
 * Reads string values from classpath resource bundles: either the fixed "config" bundle, loaded
 * once when the class initializes, or any named bundle looked up on each call. Lookup failures
 * come back as return values rather than exceptions.
 */
package EIAC.EAC.SSO;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReadConfig
{
  private static final String BUNDLE_NAME = "config";
  
  /**
   * Loaded at class initialization, so a missing "config" bundle makes the first use of this class
   * fail.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
  
  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e)
    {
      // A missing key becomes a visible marker instead of null, e.g. "url" gives "!url!".
      return '!' + key + '!';
    }
  }
  
  public static HashMap getMap(String filename)
  {
    HashMap result=new HashMap();
    try {
      ResourceBundle bundle= ResourceBundle.getBundle(filename);
      Enumeration keys=bundle.getKeys();
      String keyname;
      while(keys.hasMoreElements())
      {
        keyname=(String)keys.nextElement();
        result.put(keyname,bundle.getString(keyname));
      }
      return result;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      // Returns whatever entries were copied before the failure, possibly none.
      return result;
    }
  }
  
  /**
   * 取得檔名filename中,鍵值為keyname的屬性值
   */
  public static String getStringbyfile(String filename,String keyname)
  {
    try {
      ResourceBundle bundle= ResourceBundle.getBundle(filename);
      return bundle.getString(keyname);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("\u5c5e\u6027\u6587\u4ef6\u9519\u8bef!");
      // Unlike getString, this gives null when either the bundle or the key is missing.
      return null;
    }
  }
  
}
