// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser.callback.input;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/** Asked for each key pressed in a browser's view. */
public interface PressKeyCallback {

    Response on(Params params);

    record Params(KeyPressed event) {
    }

    record KeyPressed(KeyCode keyCode, KeyModifiers keyModifiers) {
    }

    enum Response {
        /**
         * Only proceed exists here; JxBrowser's Response can also suppress the key press.
         */
        PROCEED;

        public static Response proceed() {
            return PROCEED;
        }
    }
}
