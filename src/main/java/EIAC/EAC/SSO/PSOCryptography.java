package EIAC.EAC.SSO;

import EIAC.SSO.Util.Base64;
import EIAC.SSO.Util.Hex;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <pre>
 * Title: PSOCryptography
 * </pre>
 * <pre>
 * Description: The PSO cryptography class is the core class for PSO integration.
 * It provides basic function to encode message provided by service provider,
 * and parse message from PSO.
 * </pre>
 */

public class PSOCryptography
{
  /**
   * Digests and cipher texts are computed over the bytes of this charset, so both sides must use
   * the same one. "UTF8" is a name accepted by getBytes, URLEncoder and URLDecoder.
   */
  private static String CodingType = "UTF8";      //字串編碼型態
  private static String DigestAlgorithm = "SHA1";        //Hash演算
  private static String CryptAlgorithm = "DESede/CBC/PKCS5Padding";       //加解密演算
  private static String KeyAlgorithm = "DESede";         //加解密演算法
  
  /**
   * The Parse methods split on a literal "$" rather than this field, and parseValues uses only its
   * first character. This must therefore stay the single character "$".
   */
  private static String strSeparator = "$";       //遞增遞減字串分隔標示
  
  //預設IV
  public static byte[] defaultIV = {1,2,3,4,5,6,7,8};
  
  //SP提供給第三方的唯一識別名稱
  public static String SPID = null;
  
  /**
   * Registers SunJCE once, when the class loads. Security.addProvider returns -1 and changes
   * nothing if a provider of that name is already installed.
   */
  static
  {
    //注入支援Java Cryptography Extension的Provider
    Security.addProvider(new SunJCE());
  }
  
  /**
   * <pre>
   * Base64 encoding
   * </pre>
   *
   * @param data Raw binary data
   * @return Binary data that encoded by Base64 algorithm
   * @throws java.lang.Exception if there is any exception
   */
  public static byte[] Base64Encode(byte[] data) throws Exception
  {
    return Base64.encode(data);
  }
  
  /**
   * <pre>
   * Base64 decoding
   * </pre>
   *
   * @param data Raw binary data
   * @return Binary data that decoded by Base64 algorithm
   * @throws java.lang.Exception if there is any exception
   */
  public static byte[] Base64Decode(byte[] data) throws Exception
  {
    return Base64.decode(data);
  }
  
  /**
   * <pre>
   * Base64 decoding
   * </pre>
   *
   * @param encoded Raw binary data
   * @return Binary data that decoded by Base64 algorithm
   * @throws java.lang.Exception if there is any exception
   */
  public static byte[] Base64Decode(String encoded) throws Exception
  {
    return Base64.decode(encoded);
  }
  
  /**
   * <pre>
   * URL encoding
   * </pre>
   *
   * @param strToBeEncode Raw String to be encoded
   * @return Encoded String
   * @throws java.lang.Exception if there is any exception
   */
  public static String URLEncode(String strToBeEncode) throws Exception
  {
    // Encodes with UTF8 bytes, so "$" becomes "%24" and a space becomes "+".
    return URLEncoder.encode(strToBeEncode, CodingType);
  }
  
  /**
   * <pre>
   * URL decode
   * </pre>
   *
   * @param strToBeDecode String to be decoded
   * @return Decoded String
   * @throws java.lang.Exception if there is any exception
   */
  public static String URLDecode(String strToBeDecode) throws Exception
  {
    // Reverses URLEncode, turning "+" back into a space.
    return URLDecoder.decode(strToBeDecode, CodingType);
  }
  
  /**
   * <pre>
   * generate IV Algorithm
   * </pre>
   *
   * @param strIV Raw String of IV
   * @return Byte array format of IV
   * @throws java.lang.Exception if there is any exception
   */
  public static byte[] IVGenerator(String strIV) throws Exception
  {
    // Hex text of 16 characters gives the 8 bytes that DESede in CBC mode needs.
    return Hex.decode(strIV);
  }
  
  /**
   * @param strTobeDigest Raw String to be computed
   * @return Value of digest string after done Hash computing
   * @throws java.lang.Exception if there is any exception
   */
  public static String GenerateDigest(String strTobeDigest) throws Exception
  {
    // Failures here return a message instead of throwing, so a caller comparing digests sees a
    // mismatch rather than an exception. A null argument fails in getBytes and also ends up as
    // that message.
    byte[] input = null;
    byte[] output;
    try
    {
      input = strTobeDigest.getBytes(CodingType);
      output = null;
    } catch (Exception ex)
    {
      return "create AuthenticatorDigest getBytes error" + ex.getMessage();
    }
    try
    {
      MessageDigest DigestGenerator = MessageDigest.getInstance(DigestAlgorithm);
      DigestGenerator.update(input);
      output = DigestGenerator.digest();
    } catch (NoSuchAlgorithmException ex)
    {
      return "create GenerateDigest Authenticator SHA1 error:" + ex.getMessage();
    }
    // The raw SHA-1 result is 20 bytes. It is returned as Base64 text, the form the Parse methods
    // compare with String.equals.
    return new String(PSOCryptography.Base64Encode(output));
  }
  
  /**
   * <pre>
   * Data encryption
   * </pre>
   *
   * @param strTobeEnCrypted String to be encrypted
   * @param strKey String to be used as key for account
   * @param byteIV Byte array type of IV
   * @return Result of encoded string
   * @throws java.lang.Exception if there is any exception
   */
  public static String Encrypt(String strTobeEnCrypted, String strKey, byte[] byteIV) throws Exception
  {
    byte[] output = null;
    byte[] input = null;
    try
    {
      // A charset failure returns an error text in place of cipher text. Only the key and cipher
      // steps below raise exceptions.
      input = strTobeEnCrypted.getBytes(CodingType);
    } catch (UnsupportedEncodingException ex)
    {
      return "inner Encrypt creat input strTobeEnCrypted getBytes error:" + ex.getMessage();
    }
    java.security.Key secretKey;
    try
    {
      secretKey = KeyGenerator(strKey);
    } catch (Exception ex)
    {
      throw new Exception("inner Encrypt creat key error::" + ex.getMessage());
    }
    try
    {
      // An empty IV array falls back to defaultIV. A null one fails on .length and is reported as
      // an inner Encrypt error. DESede in CBC mode needs exactly 8 bytes, so any other length
      // fails in cipher.init.
      IvParameterSpec IVSpec = (byteIV.length == 0 ? IvGenerator(defaultIV) : IvGenerator(byteIV));
      Cipher cipher = Cipher.getInstance(CryptAlgorithm);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, IVSpec);
      output = cipher.doFinal(input);
    } catch (Exception ex)
    {
      throw new Exception("inner Encrypt error:" + ex.getMessage());
    }
    return new String((PSOCryptography.Base64Encode(output)), CodingType);
  }
  
  /**
   * Data decryption
   *
   * @param strTobeDeCrypted String to be decrypted
   * @param strKey String to be used as key for account
   * @param byteIV Byte array type of IV
   * @return Result string after decoding
   * @throws java.lang.Exception if there is any exception
   */
  public static String Decrypt(String strTobeDeCrypted, String strKey, byte[] byteIV) throws Exception
  {
    byte[] output;
    // The argument must be the Base64 cipher text alone, without the SPID prefix or URL encoding.
    // Unlike Encrypt, failures here are not wrapped. A wrong key or altered data usually fails the
    // PKCS5 padding check in doFinal, while a wrong IV only garbles the first 8 bytes of the plain
    // text.
    byte[] input = Base64Decode(strTobeDeCrypted);
    
    java.security.Key key = KeyGenerator(strKey);
    IvParameterSpec IVSpec = (byteIV.length == 0 ? IvGenerator(defaultIV) : IvGenerator(byteIV));
    Cipher cipher = Cipher.getInstance(CryptAlgorithm);
    cipher.init(Cipher.DECRYPT_MODE, key, IVSpec);
    
    //未解密之Token，放在secureToken變數中
    output = cipher.doFinal(input);
    
    //將解密Token轉回字串
    return new String(output, CodingType);
  }
  
  /**
   * @param ReturnURL Return URL
   * @param strKey String to be used as key for account
   * String to be shown after doing encryption process
   * @param byteIV Byte array type of IV
   * @return String to be shown atfer done encryption and URL encoding
   */
  public static String GenerateSPTokenRequest(String ReturnURL, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    // The digest input must equal originalStr minus its trailing "$" and digest. The receiver
    // recomputes the digest over everything before the last "$".
    String Digest = GenerateDigest(ReturnURL + strSeparator + TimeStamp);
    
    String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + Digest;
    // SPID precedes the cipher text in clear, split off at the first "$", so it must not contain
    // "$" itself. If SPID was never set, concatenation writes the text "null".
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    // URL encoding is the last step, so "$" leaves as "%24" and a space as "+". The Parse methods
    // need the decoded form.
    return URLEncode(resultStr);
  }
  
  /**
   ** @param strSPTokenResponse Return value from PSO for SP token request. PSO needs to
   * return: $ReturnURL$TimeStamp$Digest
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * result 0[0]:isValidOrNot , 1[0]:spid, 1[1]:ReturnURL$TimeStamp
   * @return 0[0]:isValidOrNot , 1[0]:spid, 1[1]:ReturnURL$TimeStamp
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPToken(String strSPTokenResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String oldDigest, newDigest, spid, originalStr;
    
    // The SPID travels in clear text before the first "$", and the cipher text follows it. A
    // response without any "$" makes indexOf return -1, and substring throws
    // StringIndexOutOfBoundsException. The input must already be URL-decoded, since the generators
    // send "$" as "%24".
    spid = strSPTokenResponse.substring(0, strSPTokenResponse.indexOf("$"));
    
    String tobeDecrypt = strSPTokenResponse.substring(strSPTokenResponse.indexOf("$") + 1);
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    //Old Digest
    oldDigest = strResult.substring(strResult.lastIndexOf("$") + 1);
    // Cutting at the last "$" keeps any "$" inside ReturnURL in the signed part, so only the
    // trailing digest field is split off.
    originalStr = strResult.substring(0, strResult.lastIndexOf("$"));
    
    //New Digest
    newDigest = GenerateDigest(originalStr);
    
    // The verdict goes into the result rather than into an exception, and a mismatch still returns
    // the decrypted fields.
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    // Element 1 holds spid, ReturnURL and TimeStamp joined with "$", without the digest. The
    // timestamp is not compared with the current time here.
    resultArray.add(1, spid + "$" + originalStr);
    
    return resultArray;
    
  }
  
  /**
   * generate SP Item Request
   *
   * @param ReturnURL Return URL
   * @param UserID User Identified ID of PSO
   * @param TransactionID Transaction ID that is specified by SP
   * @param ServiceID Service ID
   * @param ServiceItemID Service Item ID
   * @param ItemName System name of item
   * @param Fee Price of purchase(low level)
   * @param SPAccount SP account that will receive the fee
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return Cipher string after done encryption
   * @throws java.lang.Exception if parameter is invalid
   */
  public static String GenerateSPItemRequest(String ReturnURL, String UserID, String TransactionID, String ServiceID, String ServiceItemID, String ItemName, String Fee, String SPAccount, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    //Generate digest using original token
    String Digest = GenerateDigest(ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + SPAccount);
    
    //original data stream + digest key
    String originalStr = ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + SPAccount
        + strSeparator
        + Digest;
    // Same layout as GenerateSPTokenRequest: the clear SPID, "$", then the Base64 cipher text of
    // the fields and the trailing digest.
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    return URLEncode(resultStr);
  }
  
  /**
   * generate SP Item response
   *
   * @param strSPItemResponse Return value from PSO after SP item request is done
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * result 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @return 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPItemResponse(String strSPItemResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String oldDigest = "", newDigest = "", spid = "";
    
    spid = strSPItemResponse.substring(0, strSPItemResponse.indexOf("$"));
    
    String tobeDecrypt = strSPItemResponse.substring(strSPItemResponse.indexOf("$") + 1);
    //decrypted data ends with the digest as its last field
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    // Splitting and then rejoining every field but the last gives the same text as cutting at the
    // last "$". The digest is therefore recomputed over exactly what the sender hashed. The sender
    // must hash its fields in the same order and with the same separator.
    String[] tmp = parseValues(strResult, strSeparator);
    oldDigest = tmp[tmp.length - 1];
    
    // 組歸originalStr
    int length = length(tmp) - tmp[tmp.length - 1].length();
    // Capacity is the kept fields' characters plus one separator between each pair. For fields
    // ["u","t","D"] that is 2 + 1 = 3, exactly "u$t". Decrypted text with no "$" gives tmp.length
    // 1 and capacity -1, and StringBuffer throws NegativeArraySizeException.
    StringBuffer sb = new StringBuffer(length + tmp.length - 2);
    
    for (int i = 0; i < tmp.length - 1; i++)
    {
      sb.append(tmp[i]);
      if (i < tmp.length - 2)
      {
        sb.append(strSeparator);
      }
    }
    
    newDigest = GenerateDigest(sb.toString());
    
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    // Element 1 is a single string: spid, then "$", then the signed fields, with the digest
    // dropped. It is filled even when the digests differ, so element 0 must be checked first.
    resultArray.add(1, spid + "$" + sb.toString());
    
    return resultArray;
  }
  
  /**
   * generate SP period request
   *
   * @param ReturnURL Return URL
   * @param UserID User Identified ID of PSO
   * @param TransactionID Transaction ID that is specified by SP
   * @param ServiceID Service ID
   * @param ServiceItemID Service Item ID
   * @param ItemName System name of item
   * @param Fee Price of purchase(low level)
   * @param StartTime Start time of the service
   * @param EndTime End time of the service
   * @param IfExtend "Y" for continue service usage after end time
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return Cipher string after done encryption
   * @throws java.lang.Exception if parameter is invalid
   */
  public static String GenerateSPPeriodRequest(String ReturnURL, String UserID, String TransactionID, String ServiceID, String ServiceItemID, String ItemName, String Fee, String StartTime, String EndTime, String IfExtend, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    //parameter sequence:ReturnURL,TimeStamp,UserID,TransactionID,ServiceID,ServiceItemID,ItemName,Fee,StartTime,EndTime,IfExtend
    String Digest = GenerateDigest(ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + StartTime
        + strSeparator
        + EndTime
        + strSeparator
        + IfExtend);
    
    //original data stream + digest key
    String originalStr = ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + StartTime
        + strSeparator
        + EndTime
        + strSeparator
        + IfExtend
        + strSeparator
        + Digest;
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    return URLEncode(resultStr);
  }
  
  /**
   * generate SP period response
   *
   * @param strSPPeriodResponse Return value from PSO after SP period request
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @return 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPPeriodResponse(String strSPPeriodResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String oldDigest = "", newDigest = "", spid = "";
    
    spid = strSPPeriodResponse.substring(0, strSPPeriodResponse.indexOf("$"));
    
    String tobeDecrypt = strSPPeriodResponse.substring(strSPPeriodResponse.indexOf("$") + 1);
    //decrypted data ends with the digest as its last field
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    // Same rebuild as ParseSPItemResponse: every field but the last is rejoined with "$" and
    // hashed again.
    String[] tmp = parseValues(strResult, strSeparator);
    oldDigest = tmp[tmp.length - 1];
    
    // 組歸originalStr
    int length = length(tmp) - tmp[tmp.length - 1].length();
    StringBuffer sb = new StringBuffer(length + tmp.length - 2);
    
    for (int i = 0; i < tmp.length - 1; i++)
    {
      sb.append(tmp[i]);
      if (i < tmp.length - 2)
      {
        sb.append(strSeparator);
      }
    }
    
    newDigest = GenerateDigest(sb.toString());
    
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    resultArray.add(1, spid + "$" + sb.toString());
    
    return resultArray;
  }
  
  /**
   * generate SP batch request
   *
   * @param ReturnURL Return URL
   * @param UserID User Identified ID of PSO
   * @param TransactionID Transaction ID that is specified by SP
   * @param ServiceID Service ID
   * @param ServiceItemID Service Item ID
   * @param ItemName System name of item
   * @param Fee Price of purchase(low level)
   * @param Count Permission count
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return Cipher string after done encryption
   * @throws java.lang.Exception if parameter is invalid
   */
  public static String GenerateSPBatchRequest(String ReturnURL, String UserID, String TransactionID, String ServiceID, String ServiceItemID, String ItemName, int Fee, int Count, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    //calc digest
    String digestStr = GenerateDigest(ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + Count);
    
    //original data stream with digest
    String originalStr = ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + Fee
        + strSeparator
        + Count
        + strSeparator
        + digestStr;
    // Fee and Count are ints written as decimal text in both the digest input and the token, e.g.
    // Fee 150 becomes "150".
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    return URLEncode(resultStr);
  }
  
  /**
   * generate SP batch response
   *
   * @param strSPBatchResponse Return value from PSO after SP batch request
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @return 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPBatchResponse(String strSPBatchResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String spid, oldDigest, newDigest;
    
    spid = strSPBatchResponse.substring(0, strSPBatchResponse.indexOf("$"));
    
    //decrypt
    String tobeDecrypt = strSPBatchResponse.substring(strSPBatchResponse.indexOf("$") + 1);
    //decrypted data ends with the digest as its last field
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    // Same rebuild as ParseSPItemResponse. The int fields arrive here as their decimal text.
    String[] tmp = parseValues(strResult, strSeparator);
    oldDigest = tmp[tmp.length - 1];
    
    // 組歸originalStr
    int length = length(tmp) - tmp[tmp.length - 1].length();
    StringBuffer sb = new StringBuffer(length + tmp.length - 2);
    
    for (int i = 0; i < tmp.length - 1; i++)
    {
      sb.append(tmp[i]);
      if (i < tmp.length - 2)
      {
        sb.append(strSeparator);
      }
    }
    
    newDigest = GenerateDigest(sb.toString());
    
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    resultArray.add(1, spid + "$" + sb.toString());
    
    return resultArray;
  }
  
  /**
   * generate SP batch usage request
   *
   * @param ReturnURL Return URL
   * @param UserID User Identified ID of PSO
   * @param OriginalTransactionID Original transaction ID, which should be
   * specified previously with "BatchRequest"
   * @param CurrentTransactionID Current transaction ID, which is used for
   * current charge request
   * @param ServiceID Service ID
   * @param ServiceItemID Service Item ID
   * @param ItemName System name of item
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return Cipher string after done encryption
   * @throws java.lang.Exception if parameter is invalid
   */
  public static String GenerateSPBatchUsageRequest(String ReturnURL, String UserID, String OriginalTransactionID, String CurrentTransactionID, String ServiceID, String ServiceItemID, String ItemName, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    //calc digest
    String digestStr = GenerateDigest(ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + OriginalTransactionID
        + strSeparator
        + CurrentTransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName);
    
    //original data stream with digest
    String originalStr = ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + OriginalTransactionID
        + strSeparator
        + CurrentTransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + digestStr;
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    return URLEncode(resultStr);
  }
  
  /**
   * generate SP BatchUsaage response
   *
   * @param strSPBatchUsageResponse Return value from PSO after SP batch request
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return 0[0]:isValid , 1[0]:spid, 1[1]:UserID$TransactionID$ServiceID$ServiceItemID
   * result 0[0]:isValidOrNot , 1[0]:spid, 1[1]:no$UserID$OriginalTransactionID$CurrentTransactionID$ServiceID$ServiceItemID$FinalCount
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPBatchUsageResponse(String strSPBatchUsageResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String spid, oldDigest, newDigest;
    
    spid = strSPBatchUsageResponse.substring(0, strSPBatchUsageResponse.indexOf("$"));
    
    //decrypt
    String tobeDecrypt = strSPBatchUsageResponse.substring(strSPBatchUsageResponse.indexOf("$") + 1);
    //decrypted data ends with the digest as its last field
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    // Same rebuild as ParseSPItemResponse, over the eight fields the usage request signs.
    String[] tmp = parseValues(strResult, strSeparator);
    oldDigest = tmp[tmp.length - 1];
    
    // 組歸originalStr
    int length = length(tmp) - tmp[tmp.length - 1].length();
    StringBuffer sb = new StringBuffer(length + tmp.length - 2);
    
    for (int i = 0; i < tmp.length - 1; i++)
    {
      sb.append(tmp[i]);
      if (i < tmp.length - 2)
      {
        sb.append(strSeparator);
      }
    }
    
    newDigest = GenerateDigest(sb.toString());
    
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    resultArray.add(1, spid + "$" + sb.toString());
    
    return resultArray;
  }
  
  /**
   * generate SP Lock request
   *
   * @param ReturnURL Return URL
   * @param UserID User Identified ID of PSO
   * @param TransactionID Transaction ID that is specified by SP
   * @param ServiceID Service ID
   * @param ServiceItemID Service Item ID
   * @param ItemName System name of item
   * @param LockType Type of lock request
   * @param LockAccount Account count to be locked
   * @param ExpireTime Expired time
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   * @return Cipher string after done encryption
   * @throws java.lang.Exception if parameter is invalid
   */
  public static String GenerateSPLockRequest(String ReturnURL, String UserID, String TransactionID, String ServiceID, String ServiceItemID, String ItemName, String LockType, long LockAccount, String ExpireTime, String strKey, byte[] byteIV) throws Exception
  {
    //Add 8 hours
    String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 3600 * 8);
    
    //calc digest
    String digestStr = GenerateDigest(ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + LockType
        + strSeparator
        + LockAccount
        + strSeparator
        + ExpireTime);
    
    //original data stream with digest string
    String originalStr = ReturnURL
        + strSeparator
        + TimeStamp
        + strSeparator
        + UserID
        + strSeparator
        + TransactionID
        + strSeparator
        + ServiceID
        + strSeparator
        + ServiceItemID
        + strSeparator
        + ItemName
        + strSeparator
        + LockType
        + strSeparator
        + LockAccount
        + strSeparator
        + ExpireTime
        + strSeparator
        + digestStr;
    // LockAccount is a long written as decimal text in both the digest input and the token, e.g. 3
    // becomes "3".
    String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);
    
    return URLEncode(resultStr);
  }
  
  /**
   * generate SP locked response
   *
   * @param strSPLockResponse Return value from PSO after SP successfully locked
   * @param strKey String to be used together with SPSecret to generate Hash value
   * @param byteIV Byte array type of IV
   *  result 0[0]:isValidOrNot , 1[0]:spid, 1[1]:UserID$UniqueTransactionID$TransactionID$$ServiceID$ServiceItemID$LockedCount
   * @return 0[0]:isValidOrNot , 1[0]:spid, 1[1]:UserID$UniqueTransactionID$TransactionID$$ServiceID$ServiceItemID$LockedCount
   * @throws java.lang.Exception if data is invalid
   */
  public static Vector ParseSPLockResponse(String strSPLockResponse, String strKey, byte[] byteIV) throws Exception
  {
    Vector resultArray = new Vector(2);
    
    Boolean isValid = Boolean.FALSE;
    String spid, oldDigest, newDigest;
    
    spid = strSPLockResponse.substring(0, strSPLockResponse.indexOf("$"));
    
    //decrypt
    String tobeDecrypt = strSPLockResponse.substring(strSPLockResponse.indexOf("$") + 1);
    //decrypted data ends with the digest as its last field
    String strResult = Decrypt(tobeDecrypt, strKey, byteIV);
    
    // Same rebuild as ParseSPItemResponse. Element 1 keeps LockAccount as text.
    String[] tmp = parseValues(strResult, strSeparator);
    oldDigest = tmp[tmp.length - 1];
    
    // 組歸originalStr
    int length = length(tmp) - tmp[tmp.length - 1].length();
    StringBuffer sb = new StringBuffer(length + tmp.length - 2);
    
    for (int i = 0; i < tmp.length - 1; i++)
    {
      sb.append(tmp[i]);
      if (i < tmp.length - 2)
      {
        sb.append(strSeparator);
      }
    }
    
    newDigest = GenerateDigest(sb.toString());
    
    if (newDigest.equals(oldDigest))
    {
      isValid = Boolean.TRUE;
    } else
    {
      isValid = Boolean.FALSE;
    }
    resultArray.add(0, isValid);
    resultArray.add(1, spid + "$" + sb.toString());
    
    return resultArray;
  }
  
  /**
   * Parsing string to array
   *
   * @param source Source string
   * @param separator Separator to be used for parsing
   * @return String array format of source string
   */
  public static String[] parseValues(String source, String separator)
  {
    // Only the first character of separator is counted and compared, while indexOf below uses the
    // whole string. The two agree only for a one-character separator such as "$".
    char internalSeparator;
    internalSeparator = separator.charAt(0);
    int size, index;
    size = 1;
    index = 0;
    
    for (int i = 0; i < source.length(); i++)
    {
      if (source.charAt(i) == internalSeparator)
      {
        size++;
      }
    }
    
    // There is one slot per separator plus one. "a$$b" gives ["a", "", "b"], a trailing "$" gives
    // a last empty entry, and an empty source gives [""]. Every slot gets filled, so no entry is
    // null.
    String[] prop = new String[size];
    String tmp = source;
    
    // Each pass cuts off one field up to the next separator, and hasMoreElement rescans the
    // remainder each time.
    while (hasMoreElement(tmp, internalSeparator))
    {
      prop[index] = tmp.substring(0, tmp.indexOf(separator));
      tmp = tmp.substring(tmp.indexOf(separator) + 1);
      index++;
    }
    
    //最後一筆, 沒有最後的分隔號
    prop[index] = tmp;
    
    return prop;
  }
  
  /**
   * generate Authenticator for SP
   *
   * @param SPSecret Secure code to be used together for encoding data
   * @param SPIV Byte array format of IV
   * @param Source Source string that encoded html
   * @return String to be used as Auth code
   */
  public static String GenerateAuthenticator(String SPSecret, byte[] SPIV, String Source) throws Exception
  {
    // Only the 20-byte SHA-1 value of Source is encrypted, which PKCS5 padding turns into 24 bytes
    // of cipher text before Base64. SPSecret is the hex key. The call resolves to the private
    // Encrypt(key, iv, input), whose argument order differs from the public Encrypt.
    byte[] inArr = Hash(Source);
    return Encrypt(SPSecret, SPIV, inArr);
  }
  
  /**
   * Validate data from PSO
   *
   * @param SPSecret Secure code to be used together for encoding data
   * @param SPIV Byte array format of IV
   * @param Source Source string that encoded html
   * @param Authenticator String to be used to check data consistency
   * @return If source string is true data
   */
  public static boolean ValidateAuthenticator(String SPSecret, byte[] SPIV, String Source, String Authenticator)
  {
    boolean isRight = false;
    String authenticator = "";
    try
    {
      // The same key, IV and source always give the same cipher text, so a plain string comparison
      // is the check. Any exception, e.g. a short key or an IV that is not 8 bytes, yields false
      // instead of propagating.
      authenticator = GenerateAuthenticator(SPSecret, SPIV, Source);
      if (authenticator.equals(Authenticator))
      {
        isRight = true;
      }
    } catch (Exception Ex)
    {
      isRight = false;
    }
    return isRight;
  }
  
  /**
   ** Generate IV JUST FOR INNER CALL
   *
   * @param bytes New IV
   * @return IV of preset
   */
  private static IvParameterSpec IvGenerator(byte[] bytes) throws Exception
  {
    return new IvParameterSpec(bytes);
  }
  
  /**
   ** Generate key JUST FOR INNER CALL
   *
   * @param KeyStr String to be used as key
   * @return Key based on string type
   */
  private static java.security.Key KeyGenerator(String KeyStr) throws Exception
  {
    byte[] input = null;
    try
    {
      // The key is hex text, and DESedeKeySpec needs at least 24 bytes, i.e. 48 hex characters, of
      // which it uses only the first 24. A shorter key makes the constructor throw
      // InvalidKeyException, which is rethrown below with its message.
      input = Hex.decode(KeyStr);
    } catch (Exception ex)
    {
      throw new Exception("create key hex error:" + ex.getMessage());
    }
    
    try
    {
      DESedeKeySpec KeySpec = new DESedeKeySpec(input);
      SecretKeyFactory KeyFactory = SecretKeyFactory.getInstance(KeyAlgorithm);
      return KeyFactory.generateSecret(KeySpec);
    } catch (Exception ex)
    {
      throw new Exception("create key KeySpec error 6:04:" + ex.getMessage() + ":" + KeyAlgorithm);
    }
  }
  
  /**
   * JUST FOR INNER CALL
   *
   * @param Source Source string
   * @return Hash data array
   * @throws java.lang.Exception if there is any exception
   */
  private static byte[] Hash(String Source) throws Exception
  {
    byte[] input = null;
    byte[] output = null;
    
    //only one conversion
    input = Source.getBytes(CodingType);
    
    //hash calc
    MessageDigest DigestGenerator = MessageDigest.getInstance(DigestAlgorithm);
    DigestGenerator.update(input);
    // Returns the raw 20-byte SHA-1 value, not Base64 as GenerateDigest does.
    output = DigestGenerator.digest();
    return output;
  }
  
  /**
   * JUST FOR INNER CALL
   *
   * @param key
   * @param iv
   * @param input Byte array<pre>
   * default IV value is as following
   * byte[] IV={1,2,3,4,5,6,7,8};
   * </pre></br>
   * @return Encrypted Cipher string
   * @throws java.lang.Exception it may return exception
   */
  private static String Encrypt(String key, byte[] iv, byte[] input) throws Exception
  {
    Key secretKey = KeyGenerator(key);
    // Same IV rule as the public Encrypt. An empty array means defaultIV, any other array must be
    // 8 bytes, and a null one throws NullPointerException.
    IvParameterSpec IVSpec = (iv.length == 0 ? IvGenerator(defaultIV) : IvGenerator(iv));
    Cipher cipher = Cipher.getInstance(CryptAlgorithm);
    
    //Parameter Sequence:Operation mode，Cipher have 4 operation mode
    //(加密:ENCRypt_MODE、解密：DECRypt_MODE、加密鑰匙：WRAP_MODE、解密鑰匙：UNWRAP_MODE)
    //Preset 加密
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, IVSpec);
    byte[] output = cipher.doFinal(input);
    return new String((Base64.encode(output)), CodingType);
  }
  
  /**
   * Function to check if there are parameter needed to parse
   *
   * @param source
   * @param separator
   * @return True if pass parameter is possible
   */
  private static boolean hasMoreElement(String source, char separator)
  {
    int size;
    size = 0;
    for (int i = 0; i < source.length(); i++)
    {
      if (source.charAt(i) == separator)
      {
        size++;
      }
    }
    // True while at least one separator remains, so the loop in parseValues runs once per
    // separator.
    return size > 0;
  }
  
  /**
   * Length checking
   *
   * @param values Parameter string array
   * @return Length of parameter string
   */
  private static int length(String[] values)
  {
    int length = 0;
    for (int i = 0; i < values.length; i++)
    {
      // Null entries count as zero length.
      if (values[i] != null)
      {
        length += values[i].length();
      }
    }
    
    return length;
  }
  
}
