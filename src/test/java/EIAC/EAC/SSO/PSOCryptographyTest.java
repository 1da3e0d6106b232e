/*
 * Round-trips each kind of PSO message: a Generate call builds an SP request, reply URL-decodes
 * it, and the matching Parse call decrypts it and checks its digest. A parse result is a Vector
 * whose first element is the validity flag and whose second is the decrypted text: SP1, the return
 * URL, a number that changes from call to call, and then the fields, all joined by "$". The static
 * SPID is set before each round trip because every test shares it. Fixed vectors tie the digest,
 * Base64 and DESede output for "abc" to KEY and the default IV.
 */
package EIAC.EAC.SSO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.Test;

public class PSOCryptographyTest
{
  static final String KEY = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
  static final byte[] IV = PSOCryptography.defaultIV;
  static final String URL = "http://localhost/back";

  /** What the PSO would send back: the SP request after URLDecode. */
  private static String reply(String request) throws Exception
  {
    return PSOCryptography.URLDecode(request);
  }

  private static void assertParsed(Vector result, String fields)
  {
    // Element 0 is the result of the digest check.
    assertEquals(Boolean.TRUE, result.get(0));
    // \d+ matches the number the request puts between the URL and the fields, which differs per
    // call; Pattern.quote keeps each "$" literal.
    String expected = Pattern.quote("SP1$" + URL + "$") + "\\d+" + Pattern.quote(fields);
    assertTrue(result.get(1).toString(), Pattern.matches(expected, result.get(1).toString()));
  }

  @Test
  public void encodingDigestAndEncryption() throws Exception
  {
    // Known outputs for "abc" fix the digest and the cipher text, so any change to the algorithm,
    // the key handling or the IV shows up here.
    assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", PSOCryptography.GenerateDigest("abc"));
    assertEquals("nSvVB92G9ag=", PSOCryptography.Encrypt("abc", KEY, IV));
    assertEquals("abc", PSOCryptography.Decrypt("nSvVB92G9ag=", KEY, IV));
    assertEquals("abc", new String(PSOCryptography.Base64Decode(PSOCryptography.Base64Encode("abc".getBytes()))));
    assertEquals("a b$", PSOCryptography.URLDecode(PSOCryptography.URLEncode("a b$")));
    // defaultIV equals the bytes 1 to 8 parsed from hex.
    assertArrayEquals(IV, PSOCryptography.IVGenerator("0102030405060708"));
    // parseValues keeps the empty field between two adjacent separators.
    assertArrayEquals(new String[] {"a", "", "c"}, PSOCryptography.parseValues("a$$c", "$"));
  }

  @Test
  public void tokenRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    assertParsed(PSOCryptography.ParseSPToken(reply(PSOCryptography.GenerateSPTokenRequest(URL, KEY, IV)), KEY, IV), "");
    // a key that is not hex, or an IV that is not 8 bytes, fails the request and does not show the key
    Exception failure = assertThrows(Exception.class, () -> PSOCryptography.GenerateSPTokenRequest(URL, "not a hex key", IV));
    assertTrue(failure.getMessage(), failure.getMessage().startsWith("inner Encrypt creat key error"));
    assertFalse(failure.getMessage().contains("not a hex key"));
    // A 2-byte IV is shorter than the 8 bytes the cipher needs, so the request fails.
    assertThrows(Exception.class, () -> PSOCryptography.GenerateSPTokenRequest(URL, KEY, new byte[] {1, 2}));
  }

  @Test
  public void itemRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    String request = PSOCryptography.GenerateSPItemRequest(URL, "u1", "t1", "s1", "i1", "item", "10", "acc", KEY, IV);
    // The reply lists the fields in the same order as the arguments after the URL, ending with the
    // account.
    assertParsed(PSOCryptography.ParseSPItemResponse(reply(request), KEY, IV), "$u1$t1$s1$i1$item$10$acc");
  }

  @Test
  public void periodRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    String request = PSOCryptography.GenerateSPPeriodRequest(URL, "u1", "t1", "s1", "i1", "item", "10",
        "2024-01-01 00:00:00", "2024-02-01 00:00:00", "Y", KEY, IV);
    assertParsed(PSOCryptography.ParseSPPeriodResponse(reply(request), KEY, IV),
        "$u1$t1$s1$i1$item$10$2024-01-01 00:00:00$2024-02-01 00:00:00$Y");
  }

  @Test
  public void batchRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    // The int arguments come out as decimal text, 10 and 3 here.
    String request = PSOCryptography.GenerateSPBatchRequest(URL, "u1", "t1", "s1", "i1", "item", 10, 3, KEY, IV);
    assertParsed(PSOCryptography.ParseSPBatchResponse(reply(request), KEY, IV), "$u1$t1$s1$i1$item$10$3");
  }

  @Test
  public void batchUsageRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    String request = PSOCryptography.GenerateSPBatchUsageRequest(URL, "u1", "t0", "t1", "s1", "i1", "item", KEY, IV);
    assertParsed(PSOCryptography.ParseSPBatchUsageResponse(reply(request), KEY, IV), "$u1$t0$t1$s1$i1$item");
  }

  @Test
  public void lockRequestAndReply() throws Exception
  {
    PSOCryptography.SPID = "SP1";
    // The long 5L is written as 5.
    String request = PSOCryptography.GenerateSPLockRequest(URL, "u1", "t1", "s1", "i1", "item", "L", 5L,
        "2024-02-01 00:00:00", KEY, IV);
    assertParsed(PSOCryptography.ParseSPLockResponse(reply(request), KEY, IV),
        "$u1$t1$s1$i1$item$L$5$2024-02-01 00:00:00");
  }

  @Test
  public void replyWithWrongDigestIsInvalid() throws Exception
  {
    // The digest covers URL$1$u1 but the encrypted text carries u2, so the check must fail.
    String digest = PSOCryptography.GenerateDigest(URL + "$1$u1");
    // A reply is SP1, "$", and then the Base64 cipher text of the fields, followed by "$" and
    // their digest.
    String tampered = "SP1$" + PSOCryptography.Encrypt(URL + "$1$u2$" + digest, KEY, IV);
    Vector result = PSOCryptography.ParseSPItemResponse(tampered, KEY, IV);
    assertEquals(Boolean.FALSE, result.get(0));
    // Even when the check fails, element 1 holds the decrypted fields without the digest, so
    // callers must read element 0 first.
    assertEquals("SP1$" + URL + "$1$u2", result.get(1));
  }

  @Test
  public void authenticatorOverSource() throws Exception
  {
    // The authenticator is computed over any source text, here an HTML fragment.
    String authenticator = PSOCryptography.GenerateAuthenticator(KEY, IV, "<p>source</p>");
    assertFalse("".equals(authenticator));
    assertTrue(PSOCryptography.ValidateAuthenticator(KEY, IV, "<p>source</p>", authenticator));
    assertFalse(PSOCryptography.ValidateAuthenticator(KEY, IV, "<p>other</p>", authenticator));
    // A key that is not hex makes validation return false instead of throwing.
    assertFalse(PSOCryptography.ValidateAuthenticator("not a hex key", IV, "<p>source</p>", ""));
  }
}
