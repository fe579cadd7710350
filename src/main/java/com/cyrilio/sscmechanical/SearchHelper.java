/*
 * Static search hooks; MainActivity calls initSearchHelper, which reads KConstants.SEARCH_LIST,
 * only when search is enabled.
 */
package com.cyrilio.sscmechanical;

import com.cyrilio.commonframework.constants.KConstants;

public class SearchHelper {


    static void initSearchHelper() {
        KConstants.SEARCH_LIST.size();
    }

    static void initSearchHelper1() {
    }

    static void initSearchHelper2() {
    }

    static void initSearchHelper3() {
    }

}
