/*
 * Passed to loadData, which picks the page and whether to show progress by it.
 */
package com.solsavex.merchantqrshow.utils;

/**
 * How a list loads: NOMAL and PULL_REFRSH load the first page again, UP_REFRESH the next one.
 */
public enum LoadMode {
    NOMAL, PULL_REFRSH, UP_REFRESH
}
