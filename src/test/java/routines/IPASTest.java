/*
 * Tests the IPAS image helpers on PNGs made in memory: Base64 decoding, resizing, re-encoding as
 * JPEG and the file round trip. The jpeg helper checks the JPEG start marker before decoding, so
 * every result must be a real JPEG and not the input passed through. Images of type TYPE_INT_ARGB
 * are expected to be refused: resize and image_to_jpg return null, and FileToByteArray throws an
 * IOException.
 */
package routines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IPASTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static byte[] png(int width, int height) throws Exception {
		return png(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Encodes a new, all-black image of the given size and type as PNG. Only sizes and types
	 * matter to these tests, so the pixels need no content.
	 */
	private static byte[] png(int width, int height, int type) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, type), "png", out);
		return out.toByteArray();
	}

	private static BufferedImage jpeg(byte[] bytes) throws Exception {
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xD8, bytes[1] & 0xFF);
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	@Test
	public void decodesBase64WithLineBreaks() throws Exception {
		byte[] data = png(30, 30);
		// The MIME encoder wraps lines with CRLF. The assertion makes sure line breaks are really
		// present before decoding is checked.
		String text = Base64.getMimeEncoder().encodeToString(data);
		assertEquals(true, text.contains("\r\n"));
		assertArrayEquals(data, IPAS.base64toByteArray(text));
	}

	@Test
	public void resizesLargestSideAndNeverEnlarges() throws Exception {
		// For 2000x1000 with a limit of 500, the longer side becomes 500 and the 2:1 ratio gives a
		// height of 250. For 1000x400 the result is 500x200, while 300x200 already fits and keeps
		// its size.
		BufferedImage small = jpeg(IPAS.resize(png(2000, 1000), 500));
		assertEquals(500, small.getWidth());
		assertEquals(250, small.getHeight());
		BufferedImage wide = jpeg(IPAS.resize(png(1000, 400), 500));
		assertEquals(500, wide.getWidth());
		assertEquals(200, wide.getHeight());
		BufferedImage fitting = jpeg(IPAS.resize(png(300, 200), 500));
		assertEquals(300, fitting.getWidth());
		assertEquals(200, fitting.getHeight());
		assertNull(IPAS.resize("no image".getBytes(), 500));
		assertNull(IPAS.resize(png(800, 600, BufferedImage.TYPE_INT_ARGB), 500));
	}

	@Test
	public void reencodesAsJpegOfSameSize() throws Exception {
		BufferedImage image = jpeg(IPAS.image_to_jpg(png(40, 30)));
		assertEquals(40, image.getWidth());
		assertEquals(30, image.getHeight());
		assertNull(IPAS.image_to_jpg("no image".getBytes()));
		assertNull(IPAS.image_to_jpg(png(40, 30, BufferedImage.TYPE_INT_ARGB)));
	}

	@Test
	public void writesFileAndReadsItBackAsJpeg() throws Exception {
		String path = new File(folder.getRoot(), "in.png").getPath();
		IPAS.byteArrayToFile(png(64, 48), path);
		// FileToByteArray is expected to return JPEG bytes even though a PNG was written to the
		// file.
		BufferedImage image = jpeg(IPAS.FileToByteArray(path));
		assertEquals(64, image.getWidth());
		assertEquals(48, image.getHeight());
	}

	@Test(expected = IOException.class)
	public void refusesToReadAnImageWithAlphaAsEmptyJpeg() throws Exception {
		String path = new File(folder.getRoot(), "clear.png").getPath();
		IPAS.byteArrayToFile(png(64, 48, BufferedImage.TYPE_INT_ARGB), path);
		IPAS.FileToByteArray(path);
	}
}
