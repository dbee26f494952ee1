/*
 * Stand-in for the maker's gablib library (not to be had): the result of a query, done when new.
 */
package com.rentevik.gablib.entities;

import com.rentevik.gablib.basic.RentevikEntity;

public class SqlResultQueryEntity extends RentevikEntity {

    private static final long serialVersionUID = 1L;

    private boolean _done = true;

    public boolean isDone() {
        return _done;
    }

    public void setDone(boolean done) {
        _done = done;
    }
}
