/* Stand-in for the maker's serpro.ppgd.formatosexternos.barcode.Barcode (not served): written from the DMED program's callers. */
package serpro.ppgd.formatosexternos.barcode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

public class Barcode {
	/** Grava em arquivo (JPEG) a imagem do código de barras de numero, intercalado 2 de 5 (zxing). */
	public static void gerarBarcode(String numero, String arquivo) {
		try {
			BitMatrix barras = new ITFWriter().encode(numero, BarcodeFormat.ITF, 1300, 100);
			BufferedImage imagem = new BufferedImage(barras.getWidth(), barras.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
			for (int x = 0; x < barras.getWidth(); x++) {
				for (int y = 0; y < barras.getHeight(); y++) {
					imagem.setRGB(x, y, barras.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			new File(arquivo).getAbsoluteFile().getParentFile().mkdirs();
			ImageIO.write(imagem, "jpg", new File(arquivo));
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível gravar o código de barras em " + arquivo, e);
		}
	}
}
