/*
 * Fetches the signed-in user's profile and an access token through the game helper's Plus client.
 * It then reports the token, id and display name to native code through callBackSuccessGplusLogin.
 * A user-recoverable auth error launches that error's intent with request code 9001; every other
 * failure goes to callBackFailGplusLogin. The token is kept in manager.m_AccessToken and sent as a
 * refresh token on the next run.
 */
package jp.ixdaro.PanicFarm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

class GoogleTokenTask implements Runnable
{
	final GooglePlusManager manager;
	
	GoogleTokenTask(GooglePlusManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try {
			//ログイン情報を取得する
			//クライアントオブジェクト取得
			PlusClient plusClient = manager.m_GameHelper.getPlusClient();
			
			// Googleアカウント名を表示
			Log.d(GooglePlusManager.TAG, "AccountName:" + plusClient.getAccountName());
			
			//情報取得
			Person curUser = plusClient.getCurrentPerson();
			
			// With a null person, a login failure is reported and no token is requested.
			if (curUser == null)
			{
				Log.d(GooglePlusManager.TAG, "CurrentPerson is null.");
				PetitFarm.callBackFailGplusLogin("CurrentPerson is null.");
			}
			else
			{
			//アクセストークン取得
				if(manager.m_AccessToken != null)
				{
					Bundle bun = new Bundle();
					bun.putString("refresh_token", manager.m_AccessToken);
					bun.putString("grant_type", "refresh_token");
					manager.m_AccessToken = GoogleAuthUtil.getToken(manager.m_Activity, plusClient.getAccountName(), manager.m_GameHelper.getScopes(), bun);
				}
				else
				{
					// With no saved token yet, the getToken overload without extras is used.
					manager.m_AccessToken = GoogleAuthUtil.getToken(manager.m_Activity, plusClient.getAccountName(), manager.m_GameHelper.getScopes());
				}
				
				
				Log.d(GooglePlusManager.TAG, "AccessToken acquired.");
				
				String userId = curUser.getId();
				String displayName = curUser.getDisplayName();
				
				Log.d(GooglePlusManager.TAG, "ID:" + userId);
				Log.d(GooglePlusManager.TAG, "DisplayName:" + displayName);
				
				PetitFarm.callBackSuccessGplusLogin(manager.m_AccessToken, userId, displayName);
			}
			
		} catch (UserRecoverableAuthException e) {
			//ユーザーリカバリービリティ例外発生
			e.printStackTrace();
			
			//認証失敗時に認証を試みる画面を表示
			manager.m_Activity.startActivityForResult(e.getIntent(), 9001);
			
		} catch (IOException e) {
			//例外発生
			e.printStackTrace();
			
			PetitFarm.callBackFailGplusLogin(e.getMessage());
			
		} catch (GoogleAuthException e) {
			//認証例外発生
			e.printStackTrace();
			
			PetitFarm.callBackFailGplusLogin(e.getMessage());
			
		} catch (Exception e) {
			//例外発生
			e.printStackTrace();
			
			PetitFarm.callBackFailGplusLogin(e.getMessage());
		}
	}
}
