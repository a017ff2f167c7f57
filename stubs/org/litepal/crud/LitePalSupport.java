/*
 * Stand-in for LitePal's LitePalSupport (the LitePal library is not served by any registry here):
 * the base class of the stored beans, with the two members this app calls. The storage itself is
 * in the org.litepal.LitePal stand-in.
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collections;

public class LitePalSupport {

    /** Stores this bean as a new row, or updates its row when its id is already set. */
    public boolean save() {
        // A failing insert throws here, while LitePal's save catches the error and returns false.
        return LitePal.saveAll(Collections.singletonList(this));
    }

    /** Updates the rows matching the conditions with this bean's values, or saves it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        return LitePal.saveOrUpdate(this, conditions);
    }
}
