package jp.ixdaro.PanicFarm;

/**
 * Records which Google Play Games action to retry after sign-in.
 */
enum RetryType
{
	NONE,		// なし
	UNLOCK,		// アチーブメントデータ取得、アンロックリクエスト時
	INCREMENT,	// アチーブメントデータ取得、インクリメントリクエスト時
	DISPLAY,	// 一覧表示、投稿処理再開時
};
