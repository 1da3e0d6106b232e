package EIAC.SSO.Util;

import java.util.HexFormat;

/**
 * Hex digits to bytes, for the DESede key and the IV of PSOCryptography.
 */
public class Hex
{
  /**
   * @throws IllegalArgumentException if the text is not an even number of hex digits
   */
  public static byte[] decode(String data)
  {
    // Accepts both upper and lower case digits, with no separator between byte pairs.
    return HexFormat.of().parseHex(data);
  }
}
