package com.cyrilio.sscmechanical;

public class SearchHelper2 {

    /**
     * Empty body; calling it has no effect at all.
     */
    static void initSearchHelper2() {
    }
}
