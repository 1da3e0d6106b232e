/*
 * Wraps the standard encoder and decoder of java.util.Base64, so text is padded and has no line
 * breaks, and bad input throws IllegalArgumentException.
 */
package EIAC.SSO.Util;

/**
 * Standard Base64 text for PSOCryptography, done by java.util.Base64.
 */
public class Base64
{
  public static byte[] encode(byte[] data)
  {
    return java.util.Base64.getEncoder().encode(data);
  }

  public static byte[] decode(byte[] data)
  {
    return java.util.Base64.getDecoder().decode(data);
  }

  public static byte[] decode(String data)
  {
    return java.util.Base64.getDecoder().decode(data);
  }
}
