// Stand-in for the Facebook SDK's SessionInfo, used by ActivityLifecycleTracker: one session's
// times, interruptions and source. The stored session is kept for the process's life only.
package com.facebook.appevents.internal;

import java.util.UUID;

class SessionInfo {
    private static SessionInfo stored;

    private final Long sessionStartTime;
    private Long sessionLastEventTime;
    private int interruptionCount;
    private final UUID sessionId = UUID.randomUUID();
    private SourceApplicationInfo sourceApplicationInfo;

    SessionInfo(Long sessionStartTime, Long sessionLastEventTime) {
        this.sessionStartTime = sessionStartTime;
        this.sessionLastEventTime = sessionLastEventTime;
    }

    // The last stored session, or null.
    static synchronized SessionInfo getStoredSessionInfo() {
        return stored;
    }

    static synchronized void clearStoredSession() {
        stored = null;
    }

    UUID getSessionId() {
        return sessionId;
    }

    void setSourceApplicationInfo(SourceApplicationInfo sourceApplicationInfo) {
        this.sourceApplicationInfo = sourceApplicationInfo;
    }

    Long getSessionLastEventTime() {
        return sessionLastEventTime;
    }

    void incrementInterruptionCount() {
        interruptionCount++;
    }

    void setSessionLastEventTime(Long sessionLastEventTime) {
        this.sessionLastEventTime = sessionLastEventTime;
    }

    /**
     * Stores this very object, so later changes show through getStoredSessionInfo; the SDK writes
     * the fields to shared preferences.
     */
    void storeSession() {
        synchronized (SessionInfo.class) {
            stored = this;
        }
    }

    @Override
    public String toString() {
        long length = sessionLastEventTime == null || sessionStartTime == null ? 0 : sessionLastEventTime - sessionStartTime;
        return "session " + sessionId + ", length " + length + " ms, interruptions " + interruptionCount + ", source " + sourceApplicationInfo;
    }
}
