// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.ui;

/** The keys that the library reads: plus and minus on the numpad and on the main keys. */
public enum KeyCode {
    KEY_CODE_ADD,
    KEY_CODE_OEM_PLUS,
    KEY_CODE_SUBTRACT,
    KEY_CODE_OEM_MINUS
}
