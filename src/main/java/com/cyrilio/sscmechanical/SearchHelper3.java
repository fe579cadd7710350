package com.cyrilio.sscmechanical;

public class SearchHelper3 {

    /**
     * Empty body; calling it has no effect at all.
     */
    static void initSearchHelper3() {
    }

}
