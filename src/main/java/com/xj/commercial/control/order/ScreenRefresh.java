/*
 * A do-nothing IScreenRefresh whose refresh ignores the state it gets.
 */
package com.xj.commercial.control.order;

import android.os.Bundle;

public class ScreenRefresh implements IScreenRefresh {
    @Override
    public void refresh(Bundle state){}
}
