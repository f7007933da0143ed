package jp.ixdaro.PanicFarm;

import java.util.Arrays;
import java.util.List;

/**
 *
 * アプリに関連づけるパーミッションを集めたものです
 *
 */
public final class Permissions
{

    /**
     * パブリッシュに必要なパーミッションです。
     */
    public static final List<String> publishPermissions = Arrays.asList("publish_actions");
}
