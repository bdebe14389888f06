/*
 * Lazily creates one shared SDK object and gives the inherited game core its platform logic.
 */
package com.daltara.lib;

import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.platform.MgPlatform;

/**
 * sdk实例
 *
 */

public class HkGameSdk extends GameCore {

    public static HkGameSdk instance = null;

    public static byte[] lock = new byte[0];

    private HkGameSdk() {
    }

    public static HkGameSdk getInstance() {
        if (instance == null) {
            // Rechecking under the lock keeps racing threads from each creating an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new HkGameSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public ILogicApi getPlatform() {
        // Each call builds a fresh platform object.
        return new MgPlatform();
    }
}
