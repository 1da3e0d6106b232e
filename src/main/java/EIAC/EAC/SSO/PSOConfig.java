/*
 * Reads single string settings from a properties file in the directory given by GetPath, and
 * offers getters for three fixed keys. The file name is static and shared, so setPropertyFile
 * changes it for every later read. Read failures come back as message strings instead of
 * exceptions, but a missing file is still thrown.
 */
package EIAC.EAC.SSO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PSOConfig  
{
    private static String PropertyFile = "EIACConfig.properties";
    private static String ClassPath = "";
    public String strpath()
    {
		String str=new GetPath().GetPathstr(); 
	    // Turns URL-encoded spaces back into spaces, e.g. "/my%20app" becomes "/my app".
	    str=str.replaceAll("%20"," ");
	    return(str); 
    }	
    
    public static String GetIASID() throws Exception 
    {
    	return getConfigInfo("IASID");
    }
    public static String GetPostUrl() throws Exception 
    {
    	return getConfigInfo("PostUrl");
    }
    public static String GetIASKey() throws Exception 
    {
    	return getConfigInfo("IASKey");
    }
    /**
     * 设置属性文件
     * @param path String
     */
	public static void setPropertyFile(String path)
    {
        PropertyFile = path;
    }

    /**
     * 获取配置文件里的信息
     * @param KeyWord String
     * @return String
     */
    public static String getConfigInfo(String KeyWord)
    throws Exception
    {
        String ErrorMessage;
        String returnValue = null;
        FileInputStream input = null;
        Properties pro = null;
	GetPath path = new GetPath();
	// Recomputed on every call, so the static field always holds the most recent directory.
	ClassPath = path.GetPathstr();
        if(AppSSOBLL.isNull(KeyWord))
        {
            throw new Exception("verify [KeyWorld]  error!");
        }
        if(AppSSOBLL.isNull(PropertyFile))
        {
            throw new Exception("Read [config.properties] from psoconfig file error!");
        }

        // Opened before the try, so a missing file is thrown to the caller. Example: "/app" plus
        // "/" plus "EIACConfig.properties" gives "/app/EIACConfig.properties".
        input =
            new FileInputStream(new File(new StringBuffer().append(ClassPath).append("/").
                                         append(PropertyFile).toString()));

        try
        {
            pro = new Properties();
            pro.load(input);
            // An absent key makes getProperty return null, so the NullPointerException is caught
            // below and its message text is returned. The bytes are re-decoded with the platform
            // default charset.
            returnValue = new String(pro.getProperty(KeyWord).getBytes());
	    pro.clear();
        }
        catch(IOException IOEx)
        {
            // The error text is returned in place of a value, so callers get a string either way.
            ErrorMessage = new StringBuffer().append("读取文件时发生I/O错误:").append(IOEx.getMessage()).toString();
            return ErrorMessage;
        }
        catch(Exception Ex)
        {
            ErrorMessage = new StringBuffer().append("读取文件时发生意外错误:").append(Ex.getMessage()).toString();
            return ErrorMessage;
        }
        finally
        {
            try
            {
	        // Closes the stream only while its descriptor is still valid.
	        if(input.getFD().valid()) { //file state
                         input.close();
                }
            }
            catch(IOException IOEx)
            {
                ErrorMessage = new StringBuffer().append("关闭文件时发生I/O错误:").append(IOEx.getMessage()).toString();
                return ErrorMessage;
            }
            catch(Exception CEx)
            {
                ErrorMessage = new StringBuffer().append("关闭文件时发生意外错误:").append(CEx.getMessage()).toString();
                return ErrorMessage;
            }
        }
        return returnValue;
    }


}
