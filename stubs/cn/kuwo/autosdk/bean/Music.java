/*
 * Stand-in for the Kuwo car SDK's song bean: the fields its callers read (name, artist, album,
 * duration).
 */
package cn.kuwo.autosdk.bean;

public class Music {
    public String name;
    public String artist;
    public String album;
    public int duration;
}
