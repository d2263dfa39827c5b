package zalrarix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the image files ImageIO can read.
 */
public class ImageFilter extends FileFilter {

    private static final String[] EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp"};

    /**
     * Folders are always shown so the user can move through them. A file is shown when its name
     * ends in one of the image extensions, in any case.
     */
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return "Images (jpg, jpeg, png, gif, bmp)";
    }
}
