/*
 * Plain public data holder: title, url, summary, user, timestamp, rank, count.
 */
package com.taldedor.player.content;

public final class Ticket {
    public String title;
    public String url;
    public String summary;
    public String user;
    public long timestamp;
    public int rank;
    public int count;
}
