package com.velrolix.gui;

public class Message {

    private String msg;
    private long time;

    /**
     * Set a message and the time of
     * sending.
     *
     * @param msg - message
     */
    public void setMessage(String msg) {
        // The time lets PaintPanel show the message for 10 seconds after it is set.
        this.msg = msg;

        // Set time
        time = System.currentTimeMillis();
    }

    /**
     * Get message.
     *
     * @return String
     */
    public String getMessage() {
        return msg;
    }

    /**
     * Get time.
     *
     * @return long
     */
    public long getTime() {
        return time;
    }
}
