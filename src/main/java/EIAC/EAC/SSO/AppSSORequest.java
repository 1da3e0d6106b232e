package EIAC.EAC.SSO;

/**
 * <p>Title: 资源部分SSO单点登录DEMO例子</p>
 */

public class AppSSORequest {

	/**
	 * SSO请求参数之应用ID
	 */
	public  String IASID;
	
		
	/**
	 * 时间戳
	 */
	public  String TimeStamp;
	
	/**
	 * SSO请求参数之URL，单点登录完成后转向的地址
	 */
	public String ReturnURL;
	
	
	/**
	 * SSO请求参数之身份验证器
	 */
	public String Authenticator;
	
	/**
	 * 应用SSO请求入口URL
	 */
	public String PostUrl;
	
	/**
	 * 单点登录时进行身份验证的密钥
	 */
	public String IASKey;
	
    /**
     * All fields stay null until they are assigned.
     */
    public AppSSORequest()
    {
		
    }
    
	
	/**
	 * SSO请求对象构造函数
	 * @param IASIDstr 应用ID
	 * @param TimeStampstr 时间戳
	 * @param ReturnURLstr 应用返回时的URL
	 * @param Authenticatorstr 身份验证器
	 */
	public AppSSORequest(String IASIDstr,String TimeStampstr,String ReturnURLstr,String Authenticatorstr)
	{
		// PostUrl and IASKey stay null here. This form suits CreateAuthenticator, which reads the
		// key from configuration.
		IASID = IASIDstr;
		TimeStamp = TimeStampstr;
		ReturnURL = ReturnURLstr;
		Authenticator = Authenticatorstr;
	}

	/**
	 * 
	 * @param IASIDstr 应用ID
	 * @param TimeStampstr 时间戳
	 * @param ReturnURLstr 应用返回时的URL
	 * @param Authenticatorstr 身份验证器
	 * @param PostUrlstr 应用单点登录入口URL
	 * @param IASKeystr 用于身份验证的密钥
	 */
	public AppSSORequest(String IASIDstr,String TimeStampstr,String ReturnURLstr,String Authenticatorstr,String PostUrlstr,String IASKeystr)
	{
		// CreateAuthenticator1 needs this form, because it encrypts with the IASKey field.
		IASID = IASIDstr;
		TimeStamp = TimeStampstr;
		ReturnURL = ReturnURLstr;
		Authenticator = Authenticatorstr;
		IASKey = IASKeystr;
		PostUrl = PostUrlstr;
	}

	
}
