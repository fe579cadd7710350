package com.cyrilio.sscmechanical;

public class SearchHelper1 {

    /**
     * Empty body; calling it has no effect at all.
     */
    static void initSearchHelper1() {
    }
}
