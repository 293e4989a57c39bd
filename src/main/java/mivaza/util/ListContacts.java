/*
 * Runs a standalone demo window that lists four entries, each with multi-line HTML text and an
 * icon, drawn by a custom renderer. main installs the Substance Nebula look and feel, then builds
 * and shows the frame, and prints any failure to standard output. The renderer reuses one label
 * for every cell.
 */
package mivaza.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import org.jvnet.substance.skin.SubstanceNebulaLookAndFeel;

public class ListContacts extends JFrame {

  private class Value {

    String value;
    Icon image;

    Value(String value, Icon image) {
      this.value = value;
      this.image = image;
    }
  }

  // always returns the person icon, whatever name is given
  private Icon getIcon(String name) {
      // new ImageIcon(String) reads from a file path relative to the working directory, not from
      // the classpath. The image therefore appears only when the program runs from a directory
      // that contains that path.
      return new ImageIcon("mivaza/resources/icons/person.png");
  }

  public ListContacts() {
    super("Simple JList Example");
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // The html prefix makes JLabel render the text as HTML, so the br tag splits each entry over
    // two lines.
    final Value[] values = {
      new Value("<html><body>One for<br>      the road",
        getIcon("mivaza/resources/icons/clock.png")),
      new Value("<html><body>Two pear<br>      trees",
        getIcon("Copy24.gif")),
      new Value("<html><body>Three<br>      stooges",
        getIcon("Cut24.gif")),
      new Value("<html><body>Four<br>      bauld tires",
        getIcon("Edit24.gif")),
    };

    // Every element must be a Value, because the renderer casts each value it receives.
    JList list = new JList(values);
    list.setCellRenderer(new SimpleCellRenderer());

    getContentPane().add(list);

    pack();
  }

  public static void main(String[] args) {
    try {
        UIManager.setLookAndFeel(new SubstanceNebulaLookAndFeel());

      new ListContacts().setVisible(true);
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

  class SimpleCellRenderer extends JLabel implements ListCellRenderer {

    public SimpleCellRenderer() {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

      // Throws ClassCastException for any list element that is not a Value.
      Value val = (Value) value;

      setText(val.value);
      setIcon(val.image);
      // index & 1 tests the lowest bit, so row 0 is light grey, row 1 white and row 2 light grey
      // again. A selected row overrides this with a black background and white text.
      setBackground(isSelected
        ? Color.black : (index & 1) == 0
        ? Color.LIGHT_GRAY : Color.WHITE);
      setForeground(isSelected
        ? Color.white : Color.black);

      // Returns the same label for every cell. JList paints it once per row, so every call must
      // set all of its appearance afresh.
      return this;
    }
  }
}
