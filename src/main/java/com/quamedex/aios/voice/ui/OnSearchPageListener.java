package com.quamedex.aios.voice.ui;

import java.util.List;

/**
 * Callbacks of a paged result card (adapter.SearchVPAdapter and the list holders). As the callers
 * pass them: onPageChange(1-based page, page size, rows on that page); onSelectItem(0-based page,
 * page size, page count, row within the page, that page's items).
 */
public interface OnSearchPageListener {
    void onPageChange(int page, int pageSize, int rowCount);

    void onSelectItem(int page, int pageSize, int pageCount, int index, List data);
}
