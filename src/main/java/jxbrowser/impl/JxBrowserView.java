package jxbrowser.impl;

import com.teamdev.jxbrowser.ObjectClosedException;
import com.teamdev.jxbrowser.browser.callback.input.MoveMouseWheelCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JxBrowserView extends JComponent {

    private static final Logger logger = LoggerFactory.getLogger(JxBrowserView.class);

    private final BrowserView browserView;
    private final JxBrowser browser;

    public static boolean zoomShortcutsEnabled = false;

    public JxBrowserView(JxBrowser browser) {
        this.browser = browser;
        this.setLayout(new BorderLayout());
        this.browserView = BrowserView.newInstance(browser.getBrowser());

        browser.setPressKeyCallback(params -> {
            changeBrowserZoomKeyEvent(params);
            return PressKeyCallback.Response.proceed();
        });

        browser.setMouseWheelCallBack(mouseParams -> {
            if (mouseParams.event().keyModifiers().isControlDown() || mouseParams.event().keyModifiers().isMetaDown()) {
                if (mouseParams.event().deltaY() > 0) {
                    browser.zoomIn();
                } else if (mouseParams.event().deltaY() < 0) {
                    browser.zoomOut();
                }
            }
            return MoveMouseWheelCallback.Response.proceed();
        });


        this.add(browserView);
    }

    public JxBrowser getBrowser() {
        return browser;
    }

    public BrowserView getBrowserView() {
        return browserView;
    }

    public void changeBrowserZoomKeyEvent(PressKeyCallback.Params params) {
        if (params.event().keyModifiers().isControlDown() || params.event().keyModifiers().isMetaDown()){
            if (params.event().keyCode() == KeyCode.KEY_CODE_ADD || params.event().keyCode() == KeyCode.KEY_CODE_OEM_PLUS) {
                browser.zoomIn();
            } else if (params.event().keyCode() == KeyCode.KEY_CODE_SUBTRACT || params.event().keyCode() == KeyCode.KEY_CODE_OEM_MINUS){
                browser.zoomOut();
            }
        }
    }

    @Override
    public void addMouseListener(MouseListener listener) {
        browserView.addMouseListener(listener);
    }

    @Override
    public void addKeyListener(KeyListener listener) {
        browserView.addKeyListener(listener);
    }

    @Override
    public void addComponentListener(ComponentListener listener) {
        browserView.addComponentListener(listener);
    }

    @Override
    public void addMouseMotionListener(MouseMotionListener listener) {
        browserView.addMouseMotionListener(listener);
    }

    @Override
    public void addMouseWheelListener(MouseWheelListener listener) {
        browserView.addMouseWheelListener(listener);
    }

    @Override
    public void setVisible(boolean aFlag) {
        try {
            super.setVisible(aFlag);
        } catch (ObjectClosedException e) {
            logger.warn(warningMessage, aFlag);
        }
    }

    private static final String warningMessage = unmask("@\rf\u0019\u0013z\u0011c\u0016fKQa\r4\u0006oV\u0002m\u001a/EwQ\u0014(\u0008}\u0000t\u0019\u0012g\u000bx\u0001#W\u001e|^v\u0000#T\u0010l\u001b4\u0013jJ\u0018j\u0012q_#B\u000c");

    // Restores a string by XOR-ing each character with a rotating seven-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 113;
                    break;
                case 5:
                    key = 8;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
