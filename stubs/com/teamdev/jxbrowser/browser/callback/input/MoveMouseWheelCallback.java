// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser.callback.input;

import com.teamdev.jxbrowser.ui.KeyModifiers;

/** Asked for each turn of the mouse wheel in a browser's view; deltaY is positive when the wheel turns up. */
public interface MoveMouseWheelCallback {

    Response on(Params params);

    record Params(MouseWheelMoved event) {
    }

    record MouseWheelMoved(double deltaY, KeyModifiers keyModifiers) {
    }

    enum Response {
        /**
         * Only proceed exists here; JxBrowser's Response can also suppress the event.
         */
        PROCEED;

        public static Response proceed() {
            return PROCEED;
        }
    }
}
