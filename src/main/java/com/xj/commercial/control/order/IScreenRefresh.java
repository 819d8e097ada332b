/*
 * A screen that can be asked to refresh itself from a Bundle of state.
 */
package com.xj.commercial.control.order;

import android.os.Bundle;

public interface IScreenRefresh {
    public void refresh(Bundle state);
}
