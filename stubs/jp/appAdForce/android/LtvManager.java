// Stand-in for FOX's LtvManager: collects parameters and records the LTV send with them.
package jp.appAdForce.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class LtvManager {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public LtvManager(AdManager adManager) {
    }

    public void a(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** Sends the LTV of the given condition id with the parameters set so far. */
    public void a(int conditionId) {
        AdManager.record("LtvManager.a(" + conditionId + ", " + params + ")");
    }
}
