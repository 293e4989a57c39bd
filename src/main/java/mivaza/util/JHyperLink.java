/*
 * Shows a label drawn with an underline that opens its URL in the system browser when clicked. On
 * hover the link shows the hover colour and a hand cursor. On exit it restores mouseOutDefault,
 * which press and click set to COLOR_ACTIVE, itself equal to the normal colour. The URL is read
 * from the field at click time, so setUrl can change the target after construction.
 */
package mivaza.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class JHyperLink extends JLabel {

    private String url;
    Color COLOR_NORMAL;
    Color COLOR_HOVER;
    Color COLOR_ACTIVE;
    
    /**
     * Only the colour constructor, which the icon constructor calls, installs the mouse listener,
     * so links built with the other constructors get no hover or click behaviour.
     */
    public JHyperLink() {
    }

    public JHyperLink(String text, String url) {
        super(text);
        this.url = url;
    }

    public JHyperLink(Color COLOR_NORMAL, Color COLOR_HOVER) {
        this.COLOR_NORMAL = COLOR_NORMAL;
        this.COLOR_HOVER = COLOR_HOVER;
        COLOR_ACTIVE = COLOR_NORMAL;
        addMouseListener();
        setForeground(COLOR_NORMAL);
        setBackground(null);
        mouseOutDefault = COLOR_NORMAL;

        // Sizes the label to its preferred size at this moment, before any text or icon has been
        // set. A layout manager may override the size later.
        setSize((int) getPreferredSize().getWidth(), (int) getPreferredSize().getHeight());
        setOpaque(true);
    }

    public JHyperLink(ImageIcon icon) {
        // Black text that turns white on hover. The icon is set only after the size above has been
        // computed.
        this(Color.BLACK, Color.WHITE);
        setIcon(icon);
    }
    
    public void setUrl(String url) {
        this.url = url;
        setText("" + super.getText());
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
    final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;
    Color mouseOutDefault;

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // underline the text
        g.drawLine(2, getHeight() - 1, (int) getPreferredSize().getWidth() - 2, getHeight() - 1);
    }

    public void addMouseListener() {
        addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent me) {

                setForeground((COLOR_ACTIVE));
                mouseOutDefault = COLOR_ACTIVE;
                try {
                    // getUrl() is read at click time. A null URL makes new URI throw
                    // NullPointerException, which these catch blocks do not handle.
                    // Desktop.getDesktop throws UnsupportedOperationException where desktop
                    // browsing is not supported.
                    Desktop.getDesktop().browse(new URI(getUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mousePressed(MouseEvent me) {
                // A press alone already sets the colour restored on exit, even if no click
                // follows.
                mouseOutDefault = COLOR_ACTIVE;
            }

            public void mouseEntered(MouseEvent me) {
                setForeground(COLOR_HOVER);
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent me) {
                setForeground(mouseOutDefault);
                setCursor(Cursor.getDefaultCursor());
            }
        });
    }
}
