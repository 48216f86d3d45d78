/*
 * Stand-in for the Kuwo car SDK's SearchStatus. The stand-in KWAPI's search always finishes with
 * SUCCESS, with an empty list when nothing matches.
 */
package cn.kuwo.autosdk.api;

public enum SearchStatus {
    SUCCESS
}
