/*
 * Builds and checks the encrypted authenticators an application exchanges with the EAC single
 * sign-on service, and offers timestamp and date-string helpers. On the way out, IASID, TimeStamp
 * and ReturnURL are joined, prefixed with their digest and encrypted with an IAS key, and the
 * PostString overloads wrap the fields and that authenticator in a self-submitting HTML form. On
 * the way back, ValidateFromEAC builds an AppSSOResponse, and ValidateSSOResponse checks it for
 * empty fields and then recomputes the authenticator from its fields and compares it with the one
 * received. Each step comes in two forms: the unsuffixed methods read the key from the "IASKey"
 * configuration entry, while those ending in 1 take the key carried on the request or response
 * object. The date helpers share the DateStyle pattern and create a new SimpleDateFormat on each
 * call.
 */
package EIAC.EAC.SSO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Title: 资源部分SSO单点登录DEMO例子
 * </p>
 * <p>
 * Description: 适用应用系统
 * </p>
 */

public class AppSSOBLL {

    /**
     * 格式化和解析日期、时间字符串时使用的格式
     */
    private static String DateStyle = "yyyy-MM-dd HH:mm:ss";

    /**
     * 根据SSO请求验证对象中的应用ID、时间戳和返回地址创建身份验证器Authenticator。 返回值： 如果计算中出错，则抛出含失败原因的异常；
     * 否则返回创建的身份验证器Authenticator
     */
    public static String CreateAuthenticator(AppSSORequest appssorequest)
        throws Exception {
        // The plaintext is IASID, TimeStamp and ReturnURL joined with no separator. For example,
        // "app1", "1000" and "/back" give "app11000/back". A null field is appended as the text
        // "null". The receiver can only recompute the same value if it uses this same order.
        String OriginalAuthenticator = new StringBuffer().append(
            appssorequest.IASID).append(appssorequest.TimeStamp)
            .append(
                appssorequest.ReturnURL).toString();
        String AuthenticatorDigest = "";
        try {
            AuthenticatorDigest = PSOCryptography.GenerateDigest(
                OriginalAuthenticator);
        } catch (Exception ex) {
            return new StringBuffer().append(
                "PSOCryptography.GenerateDigest() error:").append(ex.
                getMessage()).append(
                " AuthenticatorDigest:").append(AuthenticatorDigest).toString();
        }
        // The digest goes in front of the plaintext it was computed from, so the encrypted payload
        // is the digest followed by the same concatenation.
        String strTobeEnCrypted = new StringBuffer().append(
            AuthenticatorDigest).append(
            OriginalAuthenticator)
            .toString();
        // The key comes from the "IASKey" configuration entry. This is the only difference from
        // CreateAuthenticator1.
        String IASkey = ReadConfig.getString("IASKey");
        String strencrypted = "'";
        try {
            strencrypted = PSOCryptography.Encrypt(strTobeEnCrypted, IASkey,
                                                   PSOCryptography.defaultIV);
        } catch (Exception ex) {
            // An encryption failure is rethrown as a new Exception carrying the cause's message.
            // The PostString overloads catch it and turn it into a message string instead of a
            // form.
            throw new Exception(new StringBuffer().append(
                "function strencrypted error Encrypt:")
                .append(
                    ex.getMessage()).append("strencrypted:").append(strencrypted).
                toString());
        }
        return strencrypted;
    }

    /**
     * Builds the same digest-plus-plaintext payload as CreateAuthenticator, but encrypts it with
     * appssorequest.IASKey. TOEACAuthenticat1 and PostString1 use this method.
     */
    public static String CreateAuthenticator1(AppSSORequest appssorequest)
        throws Exception {
        String OriginalAuthenticator = new StringBuffer().append(
            appssorequest.
            IASID).append(appssorequest.TimeStamp)
            .append(
                appssorequest.ReturnURL).toString();
        String AuthenticatorDigest = "";
        try {
            AuthenticatorDigest = PSOCryptography.GenerateDigest(
                OriginalAuthenticator);
        } catch (Exception ex) {
            return new StringBuffer().append(
                "PSOCryptography.GenerateDigest() error:").append(ex.
                getMessage()).append(
                " AuthenticatorDigest:").append(AuthenticatorDigest)
                .toString();
        }
        String strTobeEnCrypted = new StringBuffer().append(
            AuthenticatorDigest).append(
            OriginalAuthenticator)
            .toString();
        // Only the six-argument AppSSORequest constructor sets IASKey; the four-argument one
        // leaves it null.
        String IASkey = appssorequest.IASKey;
        String strencrypted = "'";
        try {
            strencrypted = PSOCryptography.Encrypt(strTobeEnCrypted, IASkey,
                                                   PSOCryptography.defaultIV);
        } catch (Exception ex) {
            throw new Exception(new StringBuffer().append(
                "function strencrypted error Encrypt:")
                .append(ex.getMessage())
                .append("strencrypted:").append(strencrypted).toString());
        }
        return strencrypted;
    }

    /**
     * 根据 SSO响应验证对象中的身份验证器及其相关信息，创建身份验证器 为PSO与应用间得验证提供服务 验证对应用的身份验证通过时，则返回真值true
     */
    public static boolean ValidateIASAuthentor(AppSSOResponse appssoresponse) throws
        Exception {
        String Authenticator = appssoresponse.Authenticator;
        // The response plaintext is IASID, TimeStamp, UserAccount, Result as decimal text and
        // ErrorDescription, joined with no separator. For example, "a", "1000", "u", 0 and "" give
        // "a1000u0". An unparsable result contributes "-1", and null strings contribute "null".
        String OriginalAuthenticator = new StringBuffer().append(
            appssoresponse.IASID).append(appssoresponse.TimeStamp)
            .append(appssoresponse.UserAccount).append(String.valueOf(appssoresponse.Result))
            .append(appssoresponse.ErrorDescription).toString();
        // A digest failure here is not caught, so it propagates to the caller. Only an encryption
        // failure below is turned into false.
        String AuthenticatorDigest = PSOCryptography.GenerateDigest(
            OriginalAuthenticator);
        String strTobeEnCrypted = new StringBuffer().append(
            AuthenticatorDigest).append(OriginalAuthenticator)
            .toString();
        String EncryCurrentAuthenticator = "";
        String IASkey = ReadConfig.getString("IASKey");
        try {
            EncryCurrentAuthenticator = PSOCryptography.Encrypt(
                strTobeEnCrypted, IASkey,
                PSOCryptography.defaultIV);
        } catch (Exception ex) {
            // An encryption failure counts as a failed validation rather than an error.
            return false;
        }
        // The check re-encrypts with the same key and the shared defaultIV and compares the
        // ciphertext text exactly. A match therefore needs the same key, field order and field
        // values on both sides. If Authenticator is null, this call throws a NullPointerException.
        if (Authenticator.equals(EncryCurrentAuthenticator) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same recomputation and comparison as ValidateIASAuthentor, except the key is taken from
     * appssoresponse.IASKey.
     */
    public static boolean ValidateIASAuthentor1(AppSSOResponse appssoresponse) throws
        Exception {
        String Authenticator = appssoresponse.Authenticator;
        String OriginalAuthenticator = new StringBuffer().append(
            appssoresponse.IASID).append(appssoresponse.TimeStamp)
            .append(appssoresponse.UserAccount).append(String.valueOf(appssoresponse.Result))
            .append(appssoresponse.ErrorDescription).toString();
        String AuthenticatorDigest = PSOCryptography.GenerateDigest(
            OriginalAuthenticator);
        String strTobeEnCrypted = new StringBuffer().append(
            AuthenticatorDigest).append(OriginalAuthenticator)
            .toString();
        String EncryCurrentAuthenticator = "";
        String IASkey = appssoresponse.IASKey;
        try {
            EncryCurrentAuthenticator = PSOCryptography.Encrypt(
                strTobeEnCrypted, IASkey,
                PSOCryptography.defaultIV);
        } catch (Exception ex) {
            return false;
        }
        if (Authenticator.equals(EncryCurrentAuthenticator) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 为PSO与应用端单点登录提供服务的过程方法。 根据入参，实例化SSO请求对象，并创建身份验证器（如果传入的身份验证器对象Authenticator是空串或者null） 然后调用PostTOEAC()方法。
     *
     * @param IASIDstr 应用ID
     * @param TimeStampstr 时间戳，为GetTimeStamp()方法的返回值
     * @param ReturnURLstr 应用返回时的URL
     * @param Authenticatorstr 身份验证器，如果为空或null，则进行重新计算
     * @param SSOURL 应用单点登录入口URL
     * @param IASKey 应用的密钥
     */
    public static boolean TOEACAuthenticat1(String IASIDstr, String TimeStampstr,
                                            String
                                            ReturnURLstr,
                                            String Authenticatorstr,
                                            String SSOURL, String IASKey) {

        // The request carries all six values, including the key that CreateAuthenticator1 reads.
        AppSSORequest appssorequest = new AppSSORequest(IASIDstr, TimeStampstr,
            ReturnURLstr, Authenticatorstr, SSOURL, IASKey);

        // The empty-string test comes first, but "".equals(null) is false, so a null value still
        // reaches the second test and triggers recomputation.
        if ("".equals(Authenticatorstr) || Authenticatorstr == null) {
            try {
                Authenticatorstr = CreateAuthenticator1(appssorequest);
            } catch (Exception ex) {
                return false;
            }
            // The computed authenticator is stored on the request so that PostTOEAC's emptiness
            // check sees it rather than the original empty or null value.
            appssorequest.Authenticator = Authenticatorstr;
        }

        try {
            // Any exception from PostTOEAC, such as a failure reading the post URL, becomes false,
            // so this method never throws.
            return PostTOEAC(appssorequest);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 检查SSO请求的各项参数和配置的提交地址，参数为空串时返回false；并不实际提交请求
     */
    public static boolean PostTOEAC(AppSSORequest appssorequest) throws
        Exception {

        // The result is false when any of the four request fields or the configured post URL
        // equals the empty string, and true otherwise. A null field does not count as empty here,
        // because "".equals(null) is false.
        boolean IsOK = true;
        String PostURLstr = PSOConfig.GetPostUrl();
        if ("".equals(appssorequest.IASID) || "".equals(appssorequest.TimeStamp) ||
            "".equals(appssorequest.ReturnURL) || "".equals(appssorequest.Authenticator) ||
            "".equals(PostURLstr)) {
            IsOK = false;
        } else if (PostURLstr.indexOf("http") >= 0 ||
                   PostURLstr.indexOf("HTTP") >= 0) {
            IsOK = true;
        }
        return IsOK;
    }

    /**
     * 生成自动提交到EAC单点登录地址的HTML表单的多个重载方法之一。 配置项IASKey的值被用作密钥
     */
    public static String PostString(String IASID, String TimeStamp,
                                    String ReturnURL, String Authenticator,
                                    String url) {
        // If IASID, TimeStamp, ReturnURL or url is empty, the result is the empty string with no
        // form. Null values pass this check.
        String returnstr = "";
        if ("".equals(IASID) || "".equals(TimeStamp) || "".equals(ReturnURL) || "".equals(url)) {
            return returnstr;
        } else {
            // A missing authenticator is computed with the configured key through
            // CreateAuthenticator.
            if ("".equals(Authenticator) || Authenticator == null) {
                AppSSORequest appssorequest = new AppSSORequest(IASID,
                    TimeStamp,
                    ReturnURL,
                    Authenticator);
                try {
                    Authenticator = AppSSOBLL.CreateAuthenticator(appssorequest);
                } catch (Exception ex) {
                    // When computing the authenticator fails, a fixed message prefix plus the
                    // exception text is returned in place of the HTML. Callers can only tell the
                    // two apart by the content.
                    return new StringBuffer().append("\u53d1\u751f\u610f\u5916\u9519\u8bef:").append(ex.
                        getMessage()).toString();
                }
            }
            // The page's body onload submits Form1, so the browser posts the four hidden fields to
            // url without user action. Every value passes through htmlEncode, so a quote or angle
            // bracket is written as an entity and stays inside its attribute. A null value is
            // written as the text "null".
            returnstr = new StringBuffer().append(returnstr).append(
                "<html><head>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</head><body onload=\"document.Form1.submit()\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<form name='Form1' method='post' action='").append(htmlEncode(url)).
                append("'>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"IASID\" type=\"hidden\" value=\"").append(htmlEncode(IASID)).
                append("\">").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"TimeStamp\" type=\"hidden\" value=\"").append(
                htmlEncode(TimeStamp)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"ReturnURL\" type=\"hidden\" value=\"").append(
                htmlEncode(ReturnURL)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"Authenticator\" type=\"hidden\" value=\"").append(
                htmlEncode(Authenticator)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append("</form>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</body></html>").
                toString();

        }
        return returnstr;

    }

    /**
     * Same form as the five-argument overload, but the target URL is read from the "PostUrl"
     * configuration entry.
     */
    public static String PostString(String IASID, String TimeStamp,
                                    String ReturnURL,
                                    String Authenticator) {
        String returnstr = "";
        String url = "";
        try {
            url = ReadConfig.getString("PostUrl");
        } catch (Exception ex) {
            // If reading the configuration fails, the exception message itself becomes the
            // returned string.
            return ex.getMessage();
        }
        // Unlike the five-argument overload, empty input here returns a fixed error text followed
        // by the IASID and url values, instead of an empty string.
        if ("".equals(IASID) || "".equals(TimeStamp) || "".equals(ReturnURL) || "".equals(url)) {

            return new StringBuffer().append("\u53d1\u751f\u9519\u8bef\uff0c\u4f20\u5165\u53c2\u6570\u5f02\u5e38\uff01IASID:").append(IASID).
                append("ssourl:").append(url).
                toString(); // 系统发生错误

        } else {
            if ("".equals(Authenticator) || Authenticator == null) {
                AppSSORequest appssorequest = new AppSSORequest(IASID,
                    TimeStamp, ReturnURL, Authenticator);
                try {
                    Authenticator = AppSSOBLL.CreateAuthenticator(appssorequest);
                } catch (Exception ex) {
                    return new StringBuffer().append("CreateAuthenticator error:").
                        append(ex.
                               getMessage()).append("Authenticator error:").
                        append(Authenticator).
                        toString(); // 系统发生错误
                }
            }
            // The HTML is assembled in the same order, with the same htmlEncode escaping, as in
            // the five-argument overload.
            returnstr = new StringBuffer().append(returnstr).append(
                "<html><head>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</head><body onload=\"document.Form1.submit()\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<form name='Form1' method='post' action='").append(htmlEncode(url)).
                append("'>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"IASID\" type=\"hidden\" value=\"").append(htmlEncode(IASID)).
                append("\">").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"TimeStamp\" type=\"hidden\" value=\"").append(
                htmlEncode(TimeStamp)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"ReturnURL\" type=\"hidden\" value=\"").append(
                htmlEncode(ReturnURL)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"Authenticator\" type=\"hidden\" value=\"").append(
                htmlEncode(Authenticator)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append("</form>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</body></html>").
                toString();

        }

        return returnstr;
    }

    /**
     * Uses the given ssourl as the form action and the given IASKey for any authenticator it has
     * to compute. No configuration is read on this path.
     */
    public static String PostString1(String IASID, String TimeStamp,
                                     String ReturnURL,
                                     String Authenticator, String ssourl,
                                     String IASKey) {

        String returnstr = "";
        // Empty input returns the same error text as the four-argument overload, with ssourl
        // appended.
        if ("".equals(IASID) || "".equals(TimeStamp) || "".equals(ReturnURL) || "".equals(ssourl)) {

            return new StringBuffer().append("\u53d1\u751f\u9519\u8bef\uff0c\u4f20\u5165\u53c2\u6570\u5f02\u5e38\uff01IASID:").append(IASID).
                append("ssourl:").append(ssourl).
                toString(); // 系统发生错误

        } else {
            // The six-argument request constructor is needed here, because CreateAuthenticator1
            // reads the key from the request.
            if ("".equals(Authenticator) || Authenticator == null) {
                AppSSORequest appssorequest = new AppSSORequest(IASID,
                    TimeStamp, ReturnURL, Authenticator, ssourl, IASKey);
                try {
                    Authenticator = AppSSOBLL.CreateAuthenticator1(
                        appssorequest);
                } catch (Exception ex) {
                    return new StringBuffer().append("CreateAuthenticator error:").
                        append(ex.
                               getMessage()).append("Authenticator error:").
                        append(Authenticator).
                        toString(); // 系统发生错误

                }
            }
            returnstr = new StringBuffer().append(returnstr).append(
                "<html><head>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</head><body onload=\"document.Form1.submit()\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<form name='Form1' method='post' action='").append(htmlEncode(ssourl)).
                append("'>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"IASID\" type=\"hidden\" value=\"").append(htmlEncode(IASID)).
                append("\">").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"TimeStamp\" type=\"hidden\" value=\"").append(
                htmlEncode(TimeStamp)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"ReturnURL\" type=\"hidden\" value=\"").append(
                htmlEncode(ReturnURL)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "<input name=\"Authenticator\" type=\"hidden\" value=\"").append(
                htmlEncode(Authenticator)).
                append("\">").toString();
            returnstr = new StringBuffer().append(returnstr).append("</form>").
                toString();
            returnstr = new StringBuffer().append(returnstr).append(
                "</body></html>").
                toString();

        }

        return returnstr;
    }

    /**
     * 对写入HTML属性的值进行转义，null原样返回
     */
    private static String htmlEncode(String s) {
        // A null input is returned unchanged as null. Every other string is scanned once,
        // replacing & < > " and ' with entities and copying all other characters. For example,
        // a"b<c becomes a&quot;b&lt;c. Because & is escaped in the same pass, an existing entity
        // is escaped again: &amp; becomes &amp;amp;.
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 为EAC与应用端单点登录后验证返回值提供服务的过程方法。 根据入参，实例化SSO响应对象，并调用ValidateSSOResponse()方法，对创建身份验证器是否与SSO响应验证对象中的身份验证器相同，来判断单点登录的结果。
     *
     * @param IASIDstr string 应用ID
     * @param TimeStampstr string 时间戳，对应应用单点登录传入值
     * @param UserAccountstr string 单点登录成功对应用户账号
     * @param Resultstr string 单点登录结果
     * @param ErrorDescriptionstr string 单点登录失败描述
     * @param Authenticatorstr string 身份验证器
     */
    public static boolean ValidateFromEAC(String IASIDstr, String TimeStampstr,
                                          String UserAccountstr,
                                          String Resultstr,
                                          String ErrorDescriptionstr,
                                          String Authenticatorstr) throws
        Exception {
        // The AppSSOResponse constructor parses Resultstr; a null or non-numeric value becomes -1.
        // That -1 is then part of the recomputed plaintext. The key comes from configuration
        // through ValidateSSOResponse.
        AppSSOResponse appssoresponse = new AppSSOResponse(IASIDstr, TimeStampstr,
            UserAccountstr, Resultstr,
            ErrorDescriptionstr,
            Authenticatorstr);
        return ValidateSSOResponse(appssoresponse);
    }

    public static boolean ValidateFromEAC(String IASIDstr, String TimeStampstr,
                                          String UserAccountstr,
                                          String Resultstr,
                                          String ErrorDescriptionstr,
                                          String Authenticatorstr,
                                          String IASKey) throws Exception {
        // This overload carries the key on the response object, so it routes to
        // ValidateSSOResponse1.
        AppSSOResponse appssoresponse = new AppSSOResponse(IASIDstr, TimeStampstr,
            UserAccountstr,
            Resultstr,
            ErrorDescriptionstr,
            Authenticatorstr, IASKey);
        return ValidateSSOResponse1(appssoresponse);
    }

    /**
     * 根据 SSO响应验证对象中的各种属性，逐项对其进行检测，通过检测时返回真值（true），否则返回False
     */
    public static boolean ValidateSSOResponse(AppSSOResponse appssoresponse)
        throws Exception {
        boolean IsOK = false;
        // If IASID, TimeStamp, UserAccount or Authenticator is empty, the result is false without
        // any cryptography. Result and ErrorDescription are not checked, and null fields pass on
        // to ValidateIASAuthentor.
        if ("".equals(appssoresponse.IASID) || "".equals(appssoresponse.TimeStamp) ||
            "".equals(appssoresponse.UserAccount) || "".equals(appssoresponse.Authenticator)) {
            IsOK = false;
        } else {
            if (ValidateIASAuthentor(appssoresponse)) {
                IsOK = true;
            } else {
                IsOK = false;
            }
        }
        return IsOK;
    }

    public static boolean ValidateSSOResponse1(AppSSOResponse appssoresponse) throws
        Exception {
        boolean IsOK = false;
        // Same emptiness checks as ValidateSSOResponse, followed by the key-on-object comparison
        // in ValidateIASAuthentor1.
        if ("".equals(appssoresponse.IASID) || "".equals(appssoresponse.TimeStamp) ||
            "".equals(appssoresponse.UserAccount) || "".equals(appssoresponse.Authenticator)) {
            IsOK = false;
        } else {
            if (ValidateIASAuthentor1(appssoresponse)) {
                IsOK = true;
            } else {
                IsOK = false;
            }
        }
        return IsOK;
    }

    /**
     * 返回当前时间的时间戳String，即从GMT时间1970年1月1日到当前时间的毫秒数
     */
    public static String GetTimeStamp() {

        // Returns milliseconds since the epoch as decimal text, the same form that CheckTimeStamp,
        // GetDateTimeFromTimeStamp and ResetTimeStamp parse.
        Date d = new Date();
        return String.valueOf(d.getTime());

    }

    /**
     * 将传入的时间字符串按照DateStyle所指定的格式转换为时间戳
     */
    public static String GetTimeStamp(String strInDateTime) {
        // Blank input returns a fixed message string. Because the return type is shared, callers
        // must tell that message apart from a numeric timestamp.
        if (isNull(strInDateTime)) {
            return "\u65f6\u95f4\u5b57\u7b26\u4e32\u4e3a\u7a7a";
        }
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state and
        // must not be shared across threads. Parsing uses the JVM's default time zone.
        SimpleDateFormat s = new SimpleDateFormat(DateStyle);
        Date d = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            d = s.parse(strInDateTime);
        } catch (ParseException pEx) {
            return "\u65e0\u6548\u7684\u65f6\u95f4\u5b57\u7b26\u4e32";
        } catch (Exception Ex) {
            return new StringBuffer().append("\u53d1\u751f\u610f\u5916\u9519\u8bef:").append(Ex.getMessage()).toString();
        }
        return String.valueOf(d.getTime());
    }

    /**
     * 判断时间戳是否早于当前系统时间，时间戳为空或无效时返回true
     */
    public static boolean CheckTimeStamp(String strInTimeStamp) {
        // Starts as true, so blank or non-numeric input is reported as earlier than now.
        boolean flag = true;
        if (isNull(strInTimeStamp)) {
            return flag;
        }

        Date d = new Date();
        long nowTimeStamp = d.getTime();
        long inTimeStamp = 0;
        try {
            inTimeStamp = Long.parseLong(strInTimeStamp);
            // The comparison is strict. With now at 5000, "4999" gives true, "5000" gives false
            // and "abc" gives true.
            flag = (inTimeStamp < nowTimeStamp);
        } catch (NumberFormatException NumEx) {
            return flag;
        }
        return flag;
    }

    /**
     * 将时间戳（从1970/1/1到现在的毫秒数）转换为时间对象，然后按照DateStyle指定的格式。 转换为文本字符串后并返回
     */
    public static String GetDateTimeFromTimeStamp(String strInTimeStamp) {
        // Blank input and non-numeric input each return a different fixed message string instead
        // of a formatted date.
        if (isNull(strInTimeStamp)) {
            return "\u65f6\u95f4\u6233\u4e3a\u7a7a";
        }
        long intimestamp = 0;
        try {
            intimestamp = Long.parseLong(strInTimeStamp);
        } catch (NumberFormatException NumberEx) {
            return "\u65f6\u95f4\u6233\u65e0\u6548";
        } catch (Exception Ex) {
            return new StringBuffer().append("\u53d1\u751f\u610f\u5916\u9519\u8bef:").append(Ex.getMessage()).toString();
        }

        Date d = new Date();
        // The parsed milliseconds replace the current time just set by new Date(), which gives the
        // same result as constructing the Date from the value directly.
        d.setTime(intimestamp);
        return AppSSOBLL.FormatDate(d);
    }

    /**
     * 将时间戳加上lInTokenTimeSpan秒后返回新的时间戳
     * @param strInTimeStamp String
     * @param lInTokenTimeSpan long
     * @return String
     */
    public static String ResetTimeStamp(String strInTimeStamp,
                                        long lInTokenTimeSpan) {
        // Blank input and non-numeric input each return a fixed message string instead of a
        // number.
        if (isNull(strInTimeStamp)) {
            return "\u65f6\u95f4\u6233\u4e3a\u7a7a";
        }
        long intimestamp = 0;
        long newtimestamp = 0;
        try {
            intimestamp = Long.parseLong(strInTimeStamp);
        } catch (NumberFormatException NumberEx) {
            return "\u65f6\u95f4\u6233\u65e0\u6548";
        } catch (Exception Ex) {
            return new StringBuffer().append("\u53d1\u751f\u610f\u5916\u9519\u8bef:").append(Ex.getMessage()).toString();
        }

        // The span is in seconds and is converted to milliseconds. For example, "1000" with a span
        // of 60 gives 1000 + 60000 = 61000. A negative span moves the stamp earlier. The long
        // arithmetic wraps silently on overflow.
        newtimestamp = intimestamp + (lInTokenTimeSpan * 1000);
        return String.valueOf(newtimestamp);
    }

    /**
     * 将DateTime类型的变量转换为字符串型，字符串中的格式按照DateStyle指定的格式 如果入参为null，则将系统当前时间转换为字符串
     */
    public static String GetDateTimeString(Date inDTval) {
        // A null argument formats the current time, so FormatDate never receives null from this
        // method.
        Date d = inDTval == null ? new java.util.Date() : inDTval;
        return AppSSOBLL.FormatDate(d);
    }

    /**
     * 按照DateStyle所指定的格式将传入的字符串转换为DateTime类型数据，入参为空或无效时返回null
     */
    public static Date GetDateTimeByString(String DateTimeString) {
        if (isNull(DateTimeString)) {
            return null;
        }
        // The blank check is repeated inside FormatDate(String), which also returns null when
        // parsing fails.
        return AppSSOBLL.FormatDate(DateTimeString);
    }

    /**
     * 将DateTime类型数据转换为字符串型数据，并返回，格式为DateStyle
     */
    private static String FormatDate(Date inDate) {

        // A null date returns a fixed message string rather than null.
        if (inDate == null) {
            return "\u65e5\u671f\u5bf9\u8c61\u4e3a\u7a7a";
        }
        SimpleDateFormat formater = new SimpleDateFormat(DateStyle);
        return formater.format(inDate);
    }

    /**
     * 按照DateStyle所指定的格式将传入的字符串转换为DateTime类型数据，入参为空或无效时返回null
     */
    private static Date FormatDate(String inDateStr) {
        if (isNull(inDateStr)) {
            return null;
        }
        SimpleDateFormat formater = new SimpleDateFormat(DateStyle);
        Date d = null;
        try {
            // Both a ParseException and any other exception from parsing lead to null, so callers
            // see one result for every failure.
            d = formater.parse(inDateStr);
        } catch (ParseException pEx) {
            return null;
        } catch (Exception Ex) {
            return null;
        }
        return d;
    }

    /**
     * 判断收到的值是否为空 如为空或null则返回true
     */
    protected static boolean isNull(String s) {

        // The result is true for null, and for any string whose trimmed length is zero. For
        // example, "   " gives true and " a " gives false.
        if (s == null || s == "") {
            return true;
        }
        return ( (s.trim() == "") || ( (s.trim()).length() == 0));
    }

    protected static boolean isNull(String[] s) {
        // The result is true for a null array or a zero-length array.
        if (s == null) {
            return true;
        }
        return (s.length == 0);
    }

    protected static boolean isNull(byte[] b) {
        // The result is true for a null byte array or a zero-length byte array.
        if (b == null) {
            return true;
        }
        return (b.length == 0);
    }
}
