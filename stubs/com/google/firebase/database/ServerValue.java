// Stand-in for Firebase Realtime Database: server-side values, as the same {".sv": ...} maps
// the real client sends. The in-process tree resolves them when they are written:
// TIMESTAMP to System.currentTimeMillis(), increment(n) to the number already at that path plus
// n (or n when there is no number there).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP =
            Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }

    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }
}
