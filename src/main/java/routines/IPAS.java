/*
 * Static helpers that decode Base64 image text, re-encode images as JPEG bytes (optionally scaling
 * them down) and write bytes to or read images from files. resize and image_to_jpg catch every
 * error and return null, while FileToByteArray and byteArrayToFile let errors reach the caller.
 * Each JPEG step checks the boolean from ImageIO.write and throws when no writer accepted the
 * image.
 */
package routines;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

public class IPAS {
	/**
	 * The MIME decoder ignores line breaks and other characters outside the Base64 alphabet, so
	 * wrapped text still decodes.
	 */
	public static byte [] base64toByteArray (String image) throws Exception {
		return Base64.getMimeDecoder().decode(image);
	}
	
	public static byte[] resize(byte[] imageInByte, int sizeMax) throws Exception {
        // Rescans the classpath so ImageIO reader and writer plugins found there are registered
        // before the input is read.
        ImageIO.scanForPlugins();
        try {
             InputStream in = new ByteArrayInputStream(imageInByte);
             BufferedImage originalImage = ImageIO.read(in);
             int width = originalImage.getWidth();
             int height = originalImage.getHeight();        
             BufferedImage resizedImage;
             // Images within sizeMax on both sides keep their size but are still re-encoded as
             // JPEG. Otherwise Scalr keeps the aspect ratio and fits the longer side, so 1600x1200
             // with sizeMax 800 becomes 800x600.
             if ((width <= sizeMax) && (height <= sizeMax)) {
                resizedImage = originalImage;
     		} else {
     			resizedImage = Scalr.resize(originalImage, sizeMax);
     		}
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             // ImageIO.write returns false when no writer takes the image, as for one with an
             // alpha channel.
             if (!ImageIO.write(resizedImage, "jpg", baos)) {
                 throw new IOException("no JPEG writer for this image");
             }
             baos.flush();
             imageInByte = baos.toByteArray();
             baos.close();
             resizedImage.flush();
             originalImage.flush();
             return imageInByte;
       } catch (Exception e) {
            System.out.println("image format error. deleting");
            return null;
       }    
	}
	
	/**
	 * Creates the file or overwrites an existing one; try-with-resources closes the stream even if
	 * the write fails.
	 */
	public static void byteArrayToFile(byte []input, String filepath) throws Exception {
		File fp = new File(filepath);
		try (FileOutputStream fos = new FileOutputStream(fp)) {
			fos.write(input);
		}
	}
	
    /**
     * Reads any format ImageIO supports and returns JPEG bytes; unlike resize, failures propagate
     * to the caller instead of giving null.
     */
    public static byte [] FileToByteArray(String filepath) throws IOException {
        ImageIO.scanForPlugins();
        BufferedImage image = ImageIO.read(new File(filepath));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "jpg", baos)) {
            throw new IOException("no JPEG writer for " + filepath);
        }
        baos.flush();
        byte[] imageInByte = baos.toByteArray();
        baos.close();
        image.flush();
        return imageInByte;
    }

    /**
     * Same re-encoding as resize without the size check; failures print a stack trace and return
     * null.
     */
    public static byte[] image_to_jpg(byte[] imageInByte) throws Exception {
        try {
             InputStream in = new ByteArrayInputStream(imageInByte);
             BufferedImage originalImage = ImageIO.read(in);
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             if (!ImageIO.write(originalImage, "jpg", baos)) {
                 throw new IOException("no JPEG writer for this image");
             }
             baos.flush();
             imageInByte = baos.toByteArray();
             baos.close();
             originalImage.flush();
             return imageInByte;
       } catch (Exception exp) {
             exp.printStackTrace();
             return null;
       }    
   }  
}
