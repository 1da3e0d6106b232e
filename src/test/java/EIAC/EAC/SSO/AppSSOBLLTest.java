/*
 * Tests both halves of the single sign-on exchange in AppSSOBLL: building the login form that an
 * application posts to EAC, and checking the fields that EAC posts back. Each expected
 * Authenticator is rebuilt here as a digest followed by the joined fields, encrypted under the
 * 48-hex-digit key and PSOCryptography.defaultIV, so the tests fix the exact plaintext layout. The
 * overloads that take no key or URL use the settings file, whose IASKey equals KEY and whose post
 * URL is the localhost EAC address. Time stamps are also round-tripped through the date helpers.
 */
package EIAC.EAC.SSO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppSSOBLLTest
{
  static final String KEY = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
  static final String OTHER_KEY = "FEDCBA9876543210FEDCBA9876543210FEDCBA9876543210";
  static final String SSO = "http://localhost/sso";
  static final String BACK = "http://localhost/back";

  /**
   * Returns the value of the hidden input with this name, assuming the form has that input and the
   * value holds no double quote.
   */
  private static String field(String form, String name)
  {
    String start = "<input name=\"" + name + "\" type=\"hidden\" value=\"";
    int from = form.indexOf(start) + start.length();
    return form.substring(from, form.indexOf("\"", from));
  }

  /** The Authenticator that EAC puts on its reply. */
  private static String eacAuthenticator(String s, String key) throws Exception
  {
    // The digest comes first and the plain fields follow, for example
    // digest("app1"+ts+"user1"+"0"+"ok") followed by that same text, and the whole string is
    // encrypted.
    return PSOCryptography.Encrypt(PSOCryptography.GenerateDigest(s) + s, key, PSOCryptography.defaultIV);
  }

  @Test
  public void loginFormCarriesTheRequestsAuthenticator() throws Exception
  {
    String ts = AppSSOBLL.GetTimeStamp();
    // Decrypting with KEY works, which shows the keyless overload uses the configured IASKey; the
    // plaintext is digest + IASID + TimeStamp + ReturnURL, and the empty last field adds nothing.
    String configured = AppSSOBLL.CreateAuthenticator(new AppSSORequest("app1", ts, BACK, ""));
    String s = "app1" + ts + BACK;
    assertEquals(PSOCryptography.GenerateDigest(s) + s,
        PSOCryptography.Decrypt(configured, KEY, PSOCryptography.defaultIV));

    String form = AppSSOBLL.PostString("app1", ts, BACK, "", SSO);
    assertTrue(form.contains("action='" + SSO + "'"));
    assertEquals("app1", field(form, "IASID"));
    assertEquals(configured, field(form, "Authenticator"));

    // Without a URL argument, the form's action comes from the configured post URL.
    form = AppSSOBLL.PostString("app1", ts, BACK, "");
    assertTrue(form.contains("action='http://localhost:8080/EAC/SSO'"));
    assertEquals("app1", field(form, "IASID"));
    assertEquals(configured, field(form, "Authenticator"));

    // PostString1 takes its own key, so the same fields give an Authenticator that differs from
    // the configured one.
    form = AppSSOBLL.PostString1("app1", ts, BACK, "", SSO, OTHER_KEY);
    assertEquals("app1", field(form, "IASID"));
    assertEquals(ts, field(form, "TimeStamp"));
    assertEquals(BACK, field(form, "ReturnURL"));
    assertEquals(AppSSOBLL.CreateAuthenticator1(new AppSSORequest("app1", ts, BACK, "", SSO, OTHER_KEY)),
        field(form, "Authenticator"));
    assertFalse(configured.equals(field(form, "Authenticator")));

    // With an empty IASID, PostString returns an empty string, while PostString1 returns a fixed
    // error text that goes on after "IASID:".
    assertEquals("", AppSSOBLL.PostString("", ts, BACK, "", SSO));
    assertTrue(AppSSOBLL.PostString1("", ts, BACK, "", SSO, KEY)
        .startsWith("\u53d1\u751f\u9519\u8bef\uff0c\u4f20\u5165\u53c2\u6570\u5f02\u5e38\uff01IASID:"));
  }

  @Test
  public void loginRequestIsCheckedBeforePosting() throws Exception
  {
    String ts = AppSSOBLL.GetTimeStamp();
    // The keyed check accepts the full fields and refuses an empty IASID; PostTOEAC refuses a
    // request with an empty ReturnURL.
    assertTrue(AppSSOBLL.TOEACAuthenticat1("app1", ts, BACK, "", SSO, KEY));
    assertFalse(AppSSOBLL.TOEACAuthenticat1("", ts, BACK, "", SSO, KEY));
    assertFalse(AppSSOBLL.PostTOEAC(new AppSSORequest("app1", ts, "", "auth")));
  }

  @Test
  public void replyFromEACIsChecked() throws Exception
  {
    String ts = AppSSOBLL.GetTimeStamp();
    // The reply fields are joined in the order IASID, TimeStamp, UserAccount, Result,
    // ErrorDescription before they are digested.
    String auth = eacAuthenticator("app1" + ts + "user1" + "0" + "ok", KEY);
    assertTrue(AppSSOBLL.ValidateFromEAC("app1", ts, "user1", "0", "ok", auth));
    assertTrue(AppSSOBLL.ValidateFromEAC("app1", ts, "user1", "0", "ok", auth, KEY));
    // Changing one field, or the key, breaks the match.
    assertFalse(AppSSOBLL.ValidateFromEAC("app1", ts, "user2", "0", "ok", auth));
    assertFalse(AppSSOBLL.ValidateFromEAC("app1", ts, "user1", "0", "ok", auth, OTHER_KEY));
    // An empty UserAccount is refused even though this Authenticator matches the joined fields.
    assertFalse(AppSSOBLL.ValidateFromEAC("app1", ts, "", "0", "ok", eacAuthenticator("app1" + ts + "0ok", KEY)));
  }

  @Test
  public void timeStampsAndDates() throws Exception
  {
    // Text in yyyy-MM-dd HH:mm:ss form round-trips through a time stamp.
    String ts = AppSSOBLL.GetTimeStamp("2024-01-02 03:04:05");
    assertEquals("2024-01-02 03:04:05", AppSSOBLL.GetDateTimeFromTimeStamp(ts));
    assertEquals("2024-01-02 03:04:05", AppSSOBLL.GetDateTimeString(AppSSOBLL.GetDateTimeByString("2024-01-02 03:04:05")));
    // ResetTimeStamp shifts by seconds: 03:04:05 plus 60 gives 03:05:05.
    assertEquals("2024-01-02 03:05:05", AppSSOBLL.GetDateTimeFromTimeStamp(AppSSOBLL.ResetTimeStamp(ts, 60)));
    // CheckTimeStamp accepts this past stamp but refuses one set an hour ahead of now.
    assertTrue(AppSSOBLL.CheckTimeStamp(ts));
    assertFalse(AppSSOBLL.CheckTimeStamp(AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600)));

    // Bad input comes back as fixed message strings rather than exceptions, and an unparsable date
    // string gives null.
    assertEquals("\u65f6\u95f4\u5b57\u7b26\u4e32\u4e3a\u7a7a", AppSSOBLL.GetTimeStamp(""));
    assertEquals("\u65e0\u6548\u7684\u65f6\u95f4\u5b57\u7b26\u4e32", AppSSOBLL.GetTimeStamp("2024/01/02"));
    assertEquals("\u65f6\u95f4\u6233\u65e0\u6548", AppSSOBLL.GetDateTimeFromTimeStamp("abc"));
    assertNull(AppSSOBLL.GetDateTimeByString("abc"));
  }
}
