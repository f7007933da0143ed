package jp.ixdaro.PanicFarm;

/**
 * A Metaps interstitial, as held by MetapsInterstitialReceivedTask; nothing creates one.
 */
class MetapsInterstitial {
}
