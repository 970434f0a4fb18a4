package nl.syrira.gui.swing.images;

import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceEditor;

public class ImageLoader {

	private static final Logger LOGGER = LoggerFactory.getLogger(ImageLoader.class);
	
	/**
	 * Trailing slash lets file names be appended directly. With no prefix, ResourceEditor resolves
	 * the path on the classpath.
	 */
	public static final String DEFAULT_IMAGE_PACKAGE = "nl/syrira/gui/swing/images/";

    /**
     * Utility method for loading image as URL.
     * 
     * @param location location
     * @return URL or null
     */
    public static URL getImageURL(String location) {
        // Accepts Spring location strings such as "classpath:" or "file:" prefixes.
        ResourceEditor resourceEditor = new ResourceEditor();

        resourceEditor.setAsText(location);
        Resource imageResource = (Resource) resourceEditor.getValue();
        if (!imageResource.exists()) {
        	LOGGER.warn("file for location: {} does not exist", location);
            return null;
        }

        // Null is returned both for a missing resource and for an unreadable URL; both cases are
        // logged as warnings.
        URL url = null;
        try {
            url = imageResource.getURL();
        } catch (IOException e) {
            LOGGER.warn("could not retrieve URL for location: {}", location, e);
        }

        return url;
    }

    /**
     * Utility method for loading image as ImageIcon.
     * 
     * @param location location
     * @return image or null
     */
    public static ImageIcon getImage(String location) {
        URL imageURL = getImageURL(location);

        if (imageURL == null) {
            return null;
        }

        return new ImageIcon(imageURL);
    }

    /**
     * Utility method for loading image as ImageIcon.
     * 
     * @param fileName Name of the file. The path of the file is added.
     * @return image or null
     */
    public static ImageIcon getImageFromDefaultPackage(String fileName) {
    	return getImage(DEFAULT_IMAGE_PACKAGE + fileName);
    }

    
}
