/*
 * Draws status text and a progress bar onto the JVM startup splash screen using a Graphics2D taken
 * once in the constructor. setTextoPosicao is the usual entry point: while ativo is true it
 * repaints the text, then the bar, then sleeps DELAY milliseconds. With no splash configured the
 * constructor only prints a hint and leaves g null; the render methods and close then catch the
 * resulting exceptions, so callers can use the object either way.
 */
package serpro.dmed.controlador.splash;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.SplashScreen;

import serpro.dmed.util.Utils;

public class SplashControlador {

  public static final String MSG_INIT = "Iniciando o programa...";
  public static final String MSG_OPEN = "Iniciando o programa...";
  public static final String MSG_MAIN = "Carregando módulos principais...";
  public static final String MSG_VFDB = "Verificando bases de dados...";
  public static final String MSG_CPSG = "Verificando cópias de segurança...";
 
  private static final int X_TEXT = 40;
  private static final int Y_TEXT = 160;
  private static final int W_TEXT = 200;
  private static final int H_TEXT = 22;

  private static final int X_BAR = 292;
  private static final int Y_BAR = 160;
  private static final int W_BAR = 204;
  private static final int H_BAR = 12;
  
  private static final int DELAY = 10;
  private String texto;
  private int posicao;
  private boolean comBorda = false;
  private boolean ativo = true;
  SplashScreen splash = SplashScreen.getSplashScreen();

  Graphics2D g;
  
  private void renderText(Graphics2D g) {
    try {
      // Deleta o texto já existente
      g.setComposite(AlphaComposite.Clear);
      // The Clear composite makes the old text box transparent so a new message does not overlap
      // the previous one.
      g.fillRect(X_TEXT, Y_TEXT, W_TEXT, H_TEXT);
      g.setPaintMode();
      g.setColor(Color.BLACK);
      g.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
      // Baseline at Y_TEXT+11 keeps the glyphs inside the 22-pixel-high box.
      g.drawString(texto, X_TEXT, Y_TEXT+11);
      splash.update();
    } catch (Exception e) {
    }
  }

  private void renderProgressBar(Graphics2D g, int position) {
    try {
      // Zero or negative positions draw nothing, and the bar is never cleared, so a smaller value
      // leaves the earlier wider fill visible.
      if (position > 0) {
        g.setPaintMode();
        g.setColor(Color.BLACK);
        if (comBorda) g.drawRect(X_BAR, Y_BAR, W_BAR, H_BAR);
        g.setColor(Color.LIGHT_GRAY);
        // Treats position as a percentage of the inner width, e.g. 50 gives (204-1)*50/100 = 101
        // pixels, with integer division after multiplying.
        g.fillRect(X_BAR + 1, Y_BAR + 1, (W_BAR - 1) * position / 100, H_BAR - 1);
        splash.update();
      }
      
    } catch (Exception e) {
    }
  }

  public SplashControlador() {
    if (splash == null) {
      System.out.println("Para ativar splash screen, utilize o VM Argument -splash:bin/imagens/splash.jpg");
      return;
    }
    g = splash.createGraphics();
    if (g == null) {
      System.out.println("g is null");
      return;
    }
  }

  public String getTexto() {
    return texto;
  }

  public void setTexto(String texto) {
    this.texto = texto;
    renderText(g);
  }

  public int getPosicao() {
    return posicao;
  }

  public void setPosicao(int position) {
    this.posicao = position;
    renderProgressBar(g, position);
  }

  public boolean getComBorda() {
    return this.comBorda;
  }
  
  public void setComBorda(boolean valor) {
    this.comBorda = valor;
  }

  public boolean isAtivo() {
    return this.ativo;
  }
  
  public void setAtivo(boolean valor) {
    this.ativo = valor;
  }
  
  public void setTextoPosicao(String texto, int posicao) {
    if (ativo) {
      setTexto(texto);
      setPosicao(posicao);
      try {
        Thread.sleep(SplashControlador.DELAY);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // Restores the interrupt flag cleared by the exception so code further up can still see
        // it.
        Thread.currentThread().interrupt();
      }
    }
  }

  public void close() {
    try {
      splash.close();
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }
  
}
