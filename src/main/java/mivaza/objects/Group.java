/*
 * A group's name can be changed through setName, while its id and icon keep the values given to
 * the constructor.
 */
package mivaza.objects;

import javax.swing.Icon;

/**
 * Holds one group: an id, a name and an icon.
 */
public class Group {

    String name;
    Icon image;
    int id;

    public Group(int id, String name, Icon image) {
        this.name = name;
        this.image = image;
        this.id = id;
    }

    public Icon getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getID() {
        return id;
    }

    /**
     * Returns the bare name, so a Swing list or combo box holding groups shows each group by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
