// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.MoveMouseWheelCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** A Swing component that shows a browser's page and hands its key presses and wheel turns to the browser. */
public final class BrowserView extends JComponent {

    private final Browser browser;

    /**
     * Unlike JxBrowser's view, which passes all mouse and keyboard input to the page, this stub
     * hands on only the four plus and minus keys and wheel turns, and only to a registered
     * callback; nothing reaches the page, and the callback's answer changes nothing.
     */
    private BrowserView(Browser browser) {
        this.browser = browser;
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                KeyCode keyCode = keyCode(e.getKeyCode());
                PressKeyCallback callback = browser.callback(PressKeyCallback.class);
                if (keyCode != null && callback != null) {
                    callback.on(new PressKeyCallback.Params(new PressKeyCallback.KeyPressed(keyCode, modifiers(e))));
                }
                repaint();
            }
        });
        addMouseWheelListener(e -> {
            MoveMouseWheelCallback callback = browser.callback(MoveMouseWheelCallback.class);
            if (callback != null) {
                callback.on(new MoveMouseWheelCallback.Params(
                        new MoveMouseWheelCallback.MouseWheelMoved(-e.getPreciseWheelRotation(), modifiers(e))));
            }
            repaint();
        });
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!browser.isClosed()) {
            g.drawImage(browser.bitmap(), 0, 0, null);
        }
    }

    private static KeyModifiers modifiers(InputEvent e) {
        return new KeyModifiers(e.isControlDown(), e.isMetaDown());
    }

    // The keys that the engine has codes for here; others are not handed on
    private static KeyCode keyCode(int awtKeyCode) {
        switch (awtKeyCode) {
            case KeyEvent.VK_ADD:
                return KeyCode.KEY_CODE_ADD;
            case KeyEvent.VK_PLUS:
            case KeyEvent.VK_EQUALS:
                return KeyCode.KEY_CODE_OEM_PLUS;
            case KeyEvent.VK_SUBTRACT:
                return KeyCode.KEY_CODE_SUBTRACT;
            case KeyEvent.VK_MINUS:
                return KeyCode.KEY_CODE_OEM_MINUS;
            default:
                return null;
        }
    }
}
