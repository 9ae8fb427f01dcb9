package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Stand-in for SwipyRefreshLayout's direction (the library is not on Maven Central): the edge of
 * the list that is pulled to refresh, from the top down or from the bottom up.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM
}
