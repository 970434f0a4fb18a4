/*
 * Writes a 16x8 PNG to a temporary directory, loads it through a "file:" location and checks its
 * size; a missing file gives null instead of an exception.
 */
package nl.syrira.gui.swing.images;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoaderTest {

    @Test
    void loadsAnImageFromALocationOrGivesNull(@TempDir Path directory) throws Exception {
        File png = directory.resolve("icon.png").toFile();
        // An empty ARGB image is enough, since only the dimensions are checked.
        ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB), "png", png);

        ImageIcon icon = ImageLoader.getImage("file:" + png.getAbsolutePath());
        assertEquals(16, icon.getIconWidth());
        assertEquals(8, icon.getIconHeight());
        assertNull(ImageLoader.getImage("file:" + directory.resolve("missing.png")));
    }
}
