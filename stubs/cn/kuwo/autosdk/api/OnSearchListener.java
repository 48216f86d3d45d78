/*
 * Stand-in for the Kuwo car SDK's OnSearchListener: the answer to KWAPI.searchOnlineMusic.
 */
package cn.kuwo.autosdk.api;

import java.util.List;

public interface OnSearchListener {
    void searchFinshed(SearchStatus status, boolean isLocal, List result, boolean isOver);
}
