/*
 * Checks that PSOConfig and ReadConfig give the same sample settings, PSOConfig from
 * EIACConfig.properties in the class path root and ReadConfig from resource bundles.
 */
package EIAC.EAC.SSO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;

import org.junit.Test;

public class ConfigTest
{
  @Test
  public void settingsFileInClassPathRoot() throws Exception
  {
    assertEquals("SampleApp", PSOConfig.GetIASID());
    assertEquals("http://localhost:8080/EAC/SSO", PSOConfig.GetPostUrl());
    assertEquals("0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF", PSOConfig.GetIASKey());
    // A missing key gives a string with an error prefix, not an exception.
    assertTrue(PSOConfig.getConfigInfo("NoSuchKey").startsWith("读取文件时发生意外错误:"));
    PSOConfig.setPropertyFile("NoSuchFile.properties");
    try
    {
      PSOConfig.getConfigInfo("IASID");
      fail();
    } catch (FileNotFoundException expected)
    {
    } finally
    {
      // The file name is static state, so it is put back for later tests.
      PSOConfig.setPropertyFile("EIACConfig.properties");
    }
  }

  @Test
  public void resourceBundles()
  {
    assertEquals("0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF", ReadConfig.getString("IASKey"));
    // ReadConfig wraps a missing key in exclamation marks.
    assertEquals("!NoSuchKey!", ReadConfig.getString("NoSuchKey"));
    assertEquals("http://localhost:8080/EAC/SSO", ReadConfig.getMap("config").get("PostUrl"));
    assertEquals("SampleApp", ReadConfig.getStringbyfile("config", "IASID"));
  }
}
