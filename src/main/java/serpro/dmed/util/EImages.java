/*
 * Lists image resources by classpath path and loads them through the thread's context class
 * loader. Each getImage call reads the file again, and the icon and thumbnail methods build on it.
 * A read failure gives null, while a path the loader cannot find makes ImageIO.read throw
 * IllegalArgumentException.
 */
package serpro.dmed.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdesktop.swingx.graphics.GraphicsUtilities;

public enum EImages
{
  
  BoxFundo("imagens/box_fundo.png"),  
  Novidade("imagens/botoes/novidade.gif");

  String imagefilename;

  EImages(String name)
  {
    imagefilename = name;
  }

  public BufferedImage getImage()
  {
    try
    {
      return ImageIO.read(Thread.currentThread().getContextClassLoader().getResource(imagefilename));
    }
    catch (IOException e)
    {
        return null;
    }
  }

  /**
   * Stretches the image by the given pixel amounts with bicubic interpolation; a value of zero or
   * below leaves that side as is, so a 100x50 image with (20, -5) becomes 120x50.
   */
  public BufferedImage getImagemMaior(int larguraAumentar, int alturaAumentar)
  {
    try
    {
        BufferedImage img = ImageIO.read(Thread.currentThread().getContextClassLoader().getResource(imagefilename));

         
        int w = img.getWidth();
        int h = img.getHeight();
        int newW = w;
        int newH = h;
        if (larguraAumentar>0) newW = w + larguraAumentar;
        if (alturaAumentar>0) newH = h + alturaAumentar;
        
        BufferedImage dimg = new BufferedImage(newW, newH,
                img.getType());
        Graphics2D g = dimg.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(img, 0, 0, newW, newH, 0, 0, w, h, null);
        g.dispose();
        
        return dimg; 
    }
    catch (IOException e)
    {
      return null;
    }
  } 
  public String getImageName()
  {
      return this.imagefilename;
  }
  public Icon getIcon()
  {
    return new ImageIcon(getImage());
  }

  private BufferedImage getImageThumb(int width, int height)
  {
    return GraphicsUtilities.createThumbnail(getImage(), width, height);
  }

  public Icon getIcon(int width, int height)
  {
    return new ImageIcon(getImageThumb(width, height));
  }

  /**
   * Returns null when the resource is missing, and does not read the image.
   */
  public URL getURL()
  {
    return Thread.currentThread().getContextClassLoader().getResource(imagefilename);
  } 

}
