/*
 * Keys for the tracker's cipher, each found by its numeric index; fromIndex gives null for an
 * unknown index.
 */
package jp.co.talmetec.tracker;

enum CipherKey {
  XUNIQ(1, "tracker-xuniq-01");

  private final int index;
  private final byte[] keyBytes;

  private CipherKey(int index, String key) {
    this.index = index;
    this.keyBytes = key.getBytes();
  }

  final int getIndex() {
    return index;
  }

  /**
   * Hands out a copy, so a caller cannot change the stored key bytes.
   */
  final byte[] getKeyBytes() {
    return keyBytes.clone();
  }

  static CipherKey fromIndex(int index) {
    for (CipherKey key : values()) {
      if (key.index == index) {
        return key;
      }
    }
    return null;
  }
}
