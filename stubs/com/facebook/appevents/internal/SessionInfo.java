// Stand-in for the Facebook SDK's session info (SessionInfo), used by a_2: one session's times,
// interruptions and source. The stored session is kept for the process's life only.
package com.facebook.appevents.a;

import java.util.UUID;

class f {
    private static f stored;

    private final Long sessionStartTime;
    private Long sessionLastEventTime;
    private int interruptionCount;
    private final UUID sessionId = UUID.randomUUID();
    private h sourceApplicationInfo;

    f(Long sessionStartTime, Long sessionLastEventTime) {
        this.sessionStartTime = sessionStartTime;
        this.sessionLastEventTime = sessionLastEventTime;
    }

    // The last stored session, or null.
    static synchronized f a() {
        return stored;
    }

    static synchronized void b() {
        stored = null;
    }

    UUID g() {
        return sessionId;
    }

    void a(h sourceApplicationInfo) {
        this.sourceApplicationInfo = sourceApplicationInfo;
    }

    Long c() {
        return sessionLastEventTime;
    }

    void e() {
        interruptionCount++;
    }

    void a(Long sessionLastEventTime) {
        this.sessionLastEventTime = sessionLastEventTime;
    }

    void j() {
        synchronized (f.class) {
            stored = this;
        }
    }

    @Override
    public String toString() {
        long length = sessionLastEventTime == null || sessionStartTime == null ? 0 : sessionLastEventTime - sessionStartTime;
        return "session " + sessionId + ", length " + length + " ms, interruptions " + interruptionCount + ", source " + sourceApplicationInfo;
    }
}
