/*
 * Pairs a display name with a file, an icon and an id, all fixed at construction. toString returns
 * only the name, so a list or combo box that renders its items through toString shows just that
 * name.
 */
package mivaza.objects;

import java.io.File;

import javax.swing.Icon;

public class Description {

    String name;    
    File file;
    
    Icon image;
    int id;
    public Description(int id, String name, File file, Icon image) {
        this.name = name;
        this.file = file;
        this.image = image;
        this.id = id;
    }

    public Icon getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
    public File getFile() {
        return file;
    }
    public int getID() {
        return id;
    }
    @Override
    public String toString() {
        return name;
    }
    
}
