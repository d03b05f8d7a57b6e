package com.obviren.university.app.rxdownload.download;

/**
 * The state of a download task; the number is what DownInfo keeps in the store (0 START, 1 DOWN,
 * 2 PAUSE, 3 STOP, 4 ERROR, 5 FINISH, 6 WAIT).
 */
public enum DownState {
    START(0),
    DOWN(1),
    PAUSE(2),
    STOP(3),
    ERROR(4),
    FINISH(5),
    WAIT(6);

    private final int state;

    DownState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
