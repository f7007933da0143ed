/*
 * Encrypts and decrypts strings with AES using keys looked up through CipherKey, and carries the
 * cipher text as lowercase hex. encrypt builds a token made of a one-digit algorithm index (always
 * 0), a one-digit key index from CipherKey.getIndex(), and then the hex. decrypt parses that same
 * layout, checks both indexes and reverses the steps. toHex and hexToBytes are the two halves of
 * the hex encoding.
 */
package jp.co.talmetec.tracker;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher {
  /**
   * Position in this array is the algorithm digit of a token, and with one entry only digit 0
   * passes decrypt's range check. Plain "AES" names no mode or padding, so the provider's defaults
   * apply.
   */
  private static final String[] ALGORITHMS = { "AES" };

  // Input format: one digit algorithm index, one digit key index, then hex cipher text.
  static String decrypt(String param)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    int algorithmIndex;
    try
    {
      // substring(0, 1) throws on an empty string and parseInt throws on a non-digit such as "x";
      // either becomes NoSuchAlgorithmException. A single character can't parse as negative, so
      // the range check below only rejects 1 to 9.
      algorithmIndex = Integer.parseInt(param.substring(0, 1));
    }
    catch (Exception e) {
      throw new NoSuchAlgorithmException(e.getMessage());
    }
    int keyIndex;
    try
    {
      keyIndex = Integer.parseInt(param.substring(1, 2));
    }
    catch (Exception e) {
      throw new InvalidKeyException(e.getMessage());
    }

    if ((algorithmIndex < 0) || (algorithmIndex >= ALGORITHMS.length)) {
      throw new NoSuchAlgorithmException("Invalid algorithm index.");
    }

    // A null from fromIndex and any exception it throws both end as InvalidKeyException. The throw
    // inside the try is itself caught and rethrown with the same message.
    try {
      if (CipherKey.fromIndex(keyIndex) == null) {
        throw new InvalidKeyException("Invalid key index.");
      }
    } catch (Exception e) {
      throw new InvalidKeyException("Invalid key index.");
    }

    String algorithm = ALGORITHMS[algorithmIndex];
    CipherKey keyId = CipherKey.fromIndex(keyIndex);
    // Everything after the two index digits is hex cipher text. For "01a3f0..." the algorithm is
    // index 0, "AES", and the key index is 1.
    String encryptedText = param.substring(2);

    Cipher cipher = Cipher.getInstance(algorithm);
    SecretKeySpec key = new SecretKeySpec(keyId.getKeyBytes(), algorithm);
    cipher.init(Cipher.DECRYPT_MODE, key);

    byte[] encryptedBytes = hexToBytes(encryptedText);
    byte[] original = cipher.doFinal(encryptedBytes);

    // Decodes with the platform default charset, matching value.getBytes() in encrypt, so both
    // sides must share that default for non-ASCII text to round-trip.
    return new String(original);
  
  }
  
  static String encrypt(String value, CipherKey keyId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String algorithm = ALGORITHMS[0];

    Cipher cipher = Cipher.getInstance(algorithm);
    SecretKeySpec key = new SecretKeySpec(keyId.getKeyBytes(), algorithm);
    cipher.init(Cipher.ENCRYPT_MODE, key);

    byte[] encryptedByte = cipher.doFinal(value.getBytes());

    String encryptedValue = toHex(encryptedByte);

    // decrypt reads exactly one character for the key index, so a round trip holds only while
    // getIndex() returns 0 to 9.
    StringBuilder builder = new StringBuilder(Integer.toString(0)).append(Integer.toString(keyId.getIndex())).append(encryptedValue);

    return builder.toString();
  }

  private static String toHex(byte[] value) {
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < value.length; i++) {
      // Masking maps the signed byte to 0..255: byte -1 becomes 255, written "ff", and byte 10
      // gives "a", padded to "0a". Each byte therefore takes exactly two characters.
      int tmp = value[i] & 0xFF;
      String add = Integer.toHexString(tmp);
      if (add.length() == 1) {
        buff.append("0");
      }
      buff.append(add);
    }
    return buff.toString();
  }

  static byte[] hexToBytes(String str)
  {
    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
    // Reads two characters per byte: "0aff" yields 10 and 255, and write keeps the low eight bits,
    // so 255 is stored as -1. An odd length makes the last substring throw
    // StringIndexOutOfBoundsException, a non-hex pair throws NumberFormatException, and decrypt
    // passes both on to its caller.
    for (int i = 0; i < str.length(); i += 2) {
      bytesOut.write(Integer.parseInt(str.substring(i, i + 2), 16));
    }

    return bytesOut.toByteArray();
  }
}
