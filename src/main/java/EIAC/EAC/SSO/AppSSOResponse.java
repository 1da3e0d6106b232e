package EIAC.EAC.SSO;

/**
 * <p>
 * Title: 资源部分SSO单点登录DEMO例子
 * </p>
 */

public class AppSSOResponse {

   /**
     * SSO响应验证器的构造函数
     */
    public AppSSOResponse() {

    }
    /**
     * 应用ID
     */
    public String IASID;
    /**
     * 时间戳，对应应用单点登录传入值
     */
    public String TimeStamp;
    /**
     * 单点登录成功对应用户账号
     */
    public String UserAccount;
    /**
     * 单点登录结果，无法解析时为-1
     */
    public int Result = -1;
    /**
     * 单点登录失败描述
     */
    public String ErrorDescription;
    /**
     * 身份验证器
     */
    public String Authenticator;
    /**
     * 应用IASKey，进行身份验证的密钥
     */
    public String IASKey;

    /**
     * 构造函数
     * @param IASIDstr 应用ID
     * @param TimeStampstr 时间戳，对应应用单点登录传入值
     * @param UserAccountstr 单点登录成功对应的用户账号
     * @param Resultstr 单点登录结果
     * @param ErrorDescriptionstr 单点登录失败描述
     * @param Authenticatorstr 身份验证器
     */
    public AppSSOResponse(String IASIDstr, String TimeStampstr,
    		String UserAccountstr, String Resultstr,
			String ErrorDescriptionstr, String Authenticatorstr) {
		// IASKey stays null here. Use this form with ValidateSSOResponse, which reads the key from
		// configuration.
		IASID = IASIDstr;
		TimeStamp = TimeStampstr;
		UserAccount = UserAccountstr;
		try
		{
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// so all of these leave Result at -1. The parsed value is what enters the
			// authenticator; for example, "+5" and "05" both become 5.
			Result = Integer.parseInt(Resultstr);
		}
		catch(java.lang.NumberFormatException ex)
		{
			Result = -1;
		}
		ErrorDescription = ErrorDescriptionstr;
		Authenticator = Authenticatorstr;
	}

    /**
     *
     * @param IASIDstr 应用ID
	 * @param TimeStampstr 时间戳，对应应用单点登录传入值
	 * @param UserAccountstr 单点登录成功对应的用户账号
	 * @param Resultstr 单点登录结果
	 * @param ErrorDescriptionstr 单点登录失败描述
     * @param Authenticatorstr 身份验证器
     * @param IASKeystr 用于身份验证的密钥
     */

    public AppSSOResponse(String IASIDstr, String TimeStampstr,String UserAccountstr, String Resultstr, String ErrorDescriptionstr, String Authenticatorstr, String IASKeystr)
    {
        // ValidateSSOResponse1 needs this form, because it verifies with this IASKey.
        IASID = IASIDstr;
        TimeStamp = TimeStampstr;
        UserAccount = UserAccountstr;
        try {
			Result = Integer.parseInt(Resultstr);
		} catch (NumberFormatException ex) {
			Result = -1;
		}
        ErrorDescription = ErrorDescriptionstr;
        Authenticator = Authenticatorstr;
        IASKey = IASKeystr;
    }
}
