// Stand-in for AllenVersionChecker v2 (com.allenliu.versionchecklib.v2), which no registry serves.
// Written from the app's callers: requestVersion() starts a version request, cancelAllMission() stops running ones.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    public void cancelAllMission() {
        DownloadBuilder.cancelAll();
    }
}
